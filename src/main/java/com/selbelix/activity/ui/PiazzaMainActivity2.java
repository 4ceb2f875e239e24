/*
 * Builds a section menu of image tiles and a swipeable banner pager that is filled from the
 * network. onCreate runs initVars, initComponent and loadData in that order, so the shared views
 * list exists before the pager adapter wraps it. loadData fetches banners on a worker thread and
 * reports to mHandler on the main thread with message codes 1, 2 or 4. Code 1 copies the banners
 * into mData, and updateView then builds one page and one indicator dot per banner. Tapping a page
 * reads its position tag and opens a screen chosen by that banner's type.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyMainListAdapter;
import com.selbelix.activity.adapter.MyMainListAdapterInfo;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoBanner;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.List;

public class PiazzaMainActivity2 extends BaseActivity implements BaseInterface,AdapterView.OnItemClickListener,View.OnClickListener{

	private static final String TAG = PiazzaMainActivity2.class.getSimpleName();
	 ImageView ivShai,ivStar,ivKnow,ivHuodong,ivDesigner,ivPinpai,ivFengshang,ivFengshang2,ivFengshang3;
	private MyMainListAdapter mAdapter;
	private ArrayList<MyMainListAdapterInfo> mLstData = new ArrayList<MyMainListAdapterInfo>();	
	private Context _context;
	private TextView mTxtTitle;
	ViewPager viewPager;
	RelativeLayout mLayout;
	LinearLayout group;
	/**
	 * mDataTemp is written by the worker thread and only copied into mData inside the handler, so
	 * mData is touched on the main thread. Positions in mData match pager positions and page tags.
	 */
	private List<InfoBanner> mData,mDataTemp;
	
	myAdapter mPagerAdapter;
	
	TextView[] textViews;
	/**
	 * The same list object is handed to myAdapter, so pages appended here show up once the adapter
	 * is notified.
	 */
	List<View> views;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLog.log(TAG,"======PiazzaMainActivity onCreate=============");
		setContentView(R.layout.piazza_main2);
		// initVars must run before initComponent, because initComponent passes views to the
		// adapter and a null list would fail in getCount.
		initVars();
		initComponent();
		loadData();
	}
	
	@Override
	public void initVars() {
		_context = this;
		
		views = new ArrayList<View>();
		mData = new ArrayList<InfoBanner>();
	}
	
	@Override
	public void initComponent() {
		ivShai = (ImageView)findViewById(R.id.ivshai);
		ivStar = (ImageView)findViewById(R.id.ivstar);
		ivKnow = (ImageView)findViewById(R.id.ivknow);
		ivHuodong = (ImageView)findViewById(R.id.ivhuodong);
		ivDesigner = (ImageView)findViewById(R.id.ivdesigner);
		ivPinpai = (ImageView)findViewById(R.id.ivpinpai);
		ivFengshang = (ImageView)findViewById(R.id.ivfengshang);
		ivFengshang2 = (ImageView)findViewById(R.id.ivfengshang2);
		ivFengshang3 = (ImageView)findViewById(R.id.ivfengshang3);
		
		ivShai.setOnClickListener(Tabclick);
		ivStar.setOnClickListener(Tabclick);
		ivKnow.setOnClickListener(Tabclick);
		ivHuodong.setOnClickListener(Tabclick);
		ivDesigner.setOnClickListener(Tabclick);
		ivPinpai.setOnClickListener(Tabclick);
		ivFengshang.setOnClickListener(Tabclick);
		
		 // three tiles per row, 20dp padding on each side
		 int width_iv = (int)((UtilPhone.getScreenWidth(_context)-UtilPhone.getPxFromDip(_context, 40))/3.0);
		 // Example: if the screen is 1080px wide and 40dp comes back as 120px, each tile is
		 // (1080-120)/3 = 320px wide and (int)(1.1989...*320) = 383px tall.
		 int height_iv = (int) (1.1989247311827957 * width_iv);
		
		 // Only the height is overridden; each tile keeps the width its layout gives it.
		 ViewGroup.LayoutParams lp1 = ivShai.getLayoutParams();
		 lp1.height = height_iv;
		 ivShai.setLayoutParams(lp1);
		 
		 ViewGroup.LayoutParams lp2 = ivStar.getLayoutParams();
		 lp2.height = height_iv;
		 ivStar.setLayoutParams(lp2); 
		 
		 ViewGroup.LayoutParams lp3 = ivKnow.getLayoutParams();
		 lp3.height = height_iv;
		 ivKnow.setLayoutParams(lp3);
		 
		 ViewGroup.LayoutParams lp4 = ivHuodong.getLayoutParams();
		 lp4.height = height_iv;
		 ivHuodong.setLayoutParams(lp4);
		 
		 ViewGroup.LayoutParams lp5 = ivDesigner.getLayoutParams();
		 lp5.height = height_iv;
		 ivDesigner.setLayoutParams(lp5);
		 
		 ViewGroup.LayoutParams lp6 = ivPinpai.getLayoutParams();
		 lp6.height = height_iv;
		 ivPinpai.setLayoutParams(lp6);
		 
		 ViewGroup.LayoutParams lp7 = ivFengshang.getLayoutParams();
		 lp7.height = height_iv;
		 ivFengshang.setLayoutParams(lp7);
		 
		 ViewGroup.LayoutParams lp8 = ivFengshang2.getLayoutParams();
		 lp8.height = height_iv;
		 ivFengshang2.setLayoutParams(lp8);
		 
		 ViewGroup.LayoutParams lp9 = ivFengshang3.getLayoutParams();
		 lp9.height = height_iv;
		 ivFengshang3.setLayoutParams(lp9);
		 
		 
		mLayout = (RelativeLayout)findViewById(R.id.layout);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		
		// banner keeps a 640x476 aspect ratio across the screen width
		int width = UtilPhone.getScreenWidth(_context);
		// Example: a 1080px-wide screen gives 1080/640*476 = 803.25, truncated to an 803px-high
		// banner.
		int height = (int)((double)width/640*476);
		UtilLog.log(TAG, width+"--"+height);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		mLayout.setLayoutParams(layoutParams);
		group = (LinearLayout) findViewById(R.id.viewgroup);
		// The adapter starts with an empty list, so the pager shows no pages until updateView
		// fills views.
		mPagerAdapter = new myAdapter(views); 
		viewPager.setAdapter(mPagerAdapter);
	}

	/**
	 * Pages are the ImageViews from the shared list. instantiateItem returns the view itself,
	 * which is why isViewFromObject can compare by identity. Each page is tagged with its position
	 * and given the activity as click listener, and onClick uses that tag to index mData.
	 */
	class myAdapter extends PagerAdapter {
		
		List<View> views;
		
		public myAdapter(List<View> views) {
			this.views = views;
		}
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { 
			View tempView = views.get(position);
			tempView.setTag(position);
			tempView.setOnClickListener(PiazzaMainActivity2.this);
			container.addView(tempView); 
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// The view is looked up by position in the shared list instead of using the object
			// argument; both refer to the same view here.
			container.removeView(views.get(position));
		}

	}
	
	@Override
	public void loadData() {
		// The request runs off the main thread, and results come back only through mHandler
		// messages.
		new Thread(new LoadDataThread()).start();
	}

	class LoadDataThread implements Runnable {

		@Override
		public void run() {
			// With no logged-in user nothing is fetched and no message is sent, so the banner
			// stays empty.
			if(Constant.mLocalUser!=null){
				if(UtilNet.isNetAvailable(_context)){
					loadFallData();
				}else{
					mHandler.sendEmptyMessage(4);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void loadFallData() {
		mDataTemp = new ArrayList<InfoBanner>();
		// The result array holds a status Integer at index 0 (0 means success), an error message
		// at index 2 and the banner list at index 3. A null result returns without sending any
		// message.
		Object[] arrays = NetFlow.getPizzaBanners();
		if(arrays == null){
			return;
		}
		if ((Integer)arrays[0] == 0) {
			mDataTemp = (ArrayList<InfoBanner>) arrays[3];
			// mDataTemp is set before the message is sent, so the handler reads the new list when
			// it runs.
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}else{
			Bundle data = new Bundle();
			// A failure with no message still sends code 2; the handler then shows no toast.
			if(arrays[2]!=null){
				data.putString("error", arrays[2].toString());
			}
			Message msg = new Message();
			msg.setData(data);
			msg.what = 2;
			mHandler.sendMessage(msg);
		}
	}
	
	
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message closes the progress dialog inherited from the base class if it is
			// showing, whether the load succeeded or failed.
			if(_dialog!=null && _dialog.isShowing()){
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Clearing first replaces mData instead of appending, so its indices stay aligned
				// with the new response.
				mData.clear();
				mData.addAll(mDataTemp);
				updateView();
				break;
			case 2:
				String error = msg.getData().getString("error");
				if(error!=null){
					Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
				}
				break;
			// Code 4 comes from the worker when the network is unavailable. After the toast it
			// falls into default, which only breaks.
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 switch (position) {
		case 0:
			int type = 2;
			Intent intent = new Intent(this,PiazzaFlowActivity4.class);
			intent.putExtra("flowType", type);
			startActivity(intent);
			break;
		case 1:
			type = 1;
			Intent intent2 = new Intent(this, PiazzaMasterShowActivity2.class);
			intent2.putExtra("flowType", type);
			startActivity(intent2);
			break;
		case 2:
			Intent intent3 = new Intent(this, PiazzaKnowActivity.class);
			startActivity(intent3);
			break;
		case 3:
			Intent intent4 = new Intent(this, PiazzaActionActivity.class);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}
	 
	 /**
	  * Shared by the tile listener and the banner click handler. Each branch builds a new intent
	  * here before starting it.
	  */
	 Intent intent;
	 View.OnClickListener Tabclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = -1;
	    	    int type = -1;
				// Dispatch is by view id. Only the seven tiles given this listener in
				// initComponent can reach it.
				switch (v.getId()) {
				case R.id.ivshai:
					type = 2;
					intent = new Intent(_context, PiazzaFlowActivity4.class);
					intent.putExtra("flowType", type);
					startActivity(intent);
					break;
				case R.id.ivstar:
					type = 1;
					intent = new Intent(_context, PiazzaMasterShowActivity2.class);
					intent.putExtra("flowType", type);
					startActivity(intent);
					break;
				case R.id.ivknow:
					 intent = new Intent(_context, PiazzaKnowActivity.class);
					startActivity(intent);
					break;
				case R.id.ivhuodong:
					 intent = new Intent(_context, PiazzaActionActivity.class);
					startActivity(intent);
					break;
				case R.id.ivpinpai:
					intent = new Intent(_context, PinPaiMainActivity.class);
					startActivity(intent);
					break; 
				case R.id.ivdesigner:
					intent = new Intent(_context, PiazzaDesignerActivity.class);
					startActivity(intent);
					break;
				case R.id.ivfengshang:
					intent = new Intent(_context, PiazzaFengShangActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UtilLog.log(TAG,"======PiazzaMainActivity onPause=============");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		UtilLog.log(TAG,"======PiazzaMainActivity onStop=============");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UtilLog.log(TAG,"======PiazzaMainActivity onDestroy=============");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events are handed to the activity that embeds this one, so back and other keys are
		// handled there.
		return getParent().onKeyDown(keyCode, event);
	}

	public void updateView() {
		LinearLayout.LayoutParams layoutParams;
		// Each banner gets a full-size ImageView with FIT_XY, so the picture is stretched to fill
		// the fixed-ratio banner box. The image loads asynchronously through the shared
		// ImageLoader.
		for(int i=0; i<mData.size(); i++){
			InfoBanner bean = mData.get(i);
			ImageView imgIv = new ImageView(_context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			imgIv.setLayoutParams(layoutParams);
			imgIv.setScaleType(ImageView.ScaleType.FIT_XY);
			String picUrl = bean.getPhotoUrl();
			imgIv.setTag(picUrl);
			ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), imgIv, MyApplication.options_common_160);
			views.add(imgIv);
		}
		mPagerAdapter.notifyDataSetChanged();
		
		// The dots are square, 8dp on each side, with half that as left, right and bottom margin.
		// At 2px per dp that is 16px dots spaced 8px apart. All dots share one LayoutParams
		// instance with identical margins.
		textViews = new TextView[mData.size()];
		int width = UtilPhone.getPxFromDip(_context, 8.0F);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		for(int i=0; i<mData.size(); i++){
			TextView textView = new TextView(this);
			lp.setMargins(width/2, 0, width/2, width/2);
			textView.setLayoutParams(lp);
			textView.setPadding(0, 0, 2, 0);  
			textViews[i] = textView;
			// The first dot starts selected because the pager opens on page 0.
			if (i == 0) {  
				textViews[i].setBackgroundResource(R.drawable.radio_sel); 
			} else {
				textViews[i].setBackgroundResource(R.drawable.radio); 
			}  
			group.addView(textViews[i]);  
		}
		
		// On each page change the selected dot gets radio_sel and every other dot gets radio. For
		// example, selecting position 2 of 4 highlights dot 2 and resets dots 0, 1 and 3.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				for(int i=0;i < textViews.length; i++){
					textViews[position].setBackgroundResource(R.drawable.radio_sel);
					if (position != i) {  
						textViews[i].setBackgroundResource(R.drawable.radio); 
					}  
				}  
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	

	@Override
	public void onClick(View v) {
		// The tag is the position stored in instantiateItem, so it indexes the banner that the
		// tapped page shows.
		int currentIndex =  (Integer) v.getTag();   
		InfoBanner infoBanner = mData.get(currentIndex);
		
		int type = infoBanner.getType();
		// The banner type picks the target screen: 1 is an event, 2 a user page, 3 a web URL, 4 a
		// question and 5 a knowledge entry. For types 1, 2, 4 and 5 the link must be a decimal
		// integer string, since Integer.parseInt throws NumberFormatException otherwise. Any other
		// type does nothing.
		switch (type) {
		case 1:
			int eventId = Integer.parseInt(infoBanner.getLink());
			intent = new Intent(_context, PiazzaActionShowActivity.class);
			intent.putExtra("id", eventId);
			startActivity(intent);
			break;
		case 2:
			int uid = Integer.parseInt(infoBanner.getLink());
			intent = new Intent(_context, MyPageActivity3.class);
			intent.putExtra("id", uid);
			startActivity(intent);
			break;
		case 3:
			// For type 3 the link is passed through unchanged as the page to load.
			String url =infoBanner.getLink();
			intent = new Intent(_context, WebActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(_context, PiazzaKnowQuestionDetialActivity.class);
			intent.putExtra("id", Integer.parseInt(infoBanner.getLink()));
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(_context,PiazzaKnowKnowledgeDetialActivity.class);
			intent.putExtra("id", Integer.parseInt(infoBanner.getLink()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	 
	
}
