/*
 * Shows a plaza home screen with five image tabs that open other screens, above a banner carousel
 * filled from the network. Each time the screen resumes with no banners yet, a background thread
 * checks connectivity, calls NetFlow.getPizzaBanners and posts a message code to mHandler. On the
 * main thread, mHandler copies mDataTemp into mData, and updateView rebuilds the pager pages and
 * dot indicators from it. Each page carries its index as a tag, so onClick can map a tapped banner
 * back to mData and choose a target screen by the banner's type.
 */
package com.selbelix.activity.ui;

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
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;

public class PiazzaMainActivity3 extends BaseActivity implements
		BaseInterface, AdapterView.OnItemClickListener,View.OnClickListener{
	private static final String TAG = PiazzaMainActivity3.class.getSimpleName();
	private BaseActivity _context;
	private ArrayList<MyMainListAdapterInfo> mLstData = new ArrayList<MyMainListAdapterInfo>();
	private MyMainListAdapter mAdapter;
	private TextView mTxtTitle;
	
	
	/**
	 * Chooses a target screen by the tapped view's id. The ivshai tab passes flowType 2 and the
	 * ivstar tab passes 1, while the other three tabs start their screens with no extras.
	 */
	View.OnClickListener Tabclick = new View.OnClickListener() { 

        Intent intent = null;
        int index = -1;
        int type = -1;
	@Override 
	public void onClick(View v) { 
	switch (v.getId()) { 
		case R.id.ivshai:
			type = 2;
			intent = new Intent(_context, PiazzaFlowActivity4.class);
			intent.putExtra("flowType", type);
			startActivity(intent);
			break;
		case R.id.ivknow:
			intent = new Intent(_context, PiazzaKnowActivity2.class);
			startActivity(intent);
			break;
		case R.id.ivdesigner:
			intent = new Intent(_context, PiazzaDesignerActivity.class);
			startActivity(intent);
			break;
		case R.id.ivstar:
			type = 1;
			intent = new Intent(_context, PiazzaMasterShowActivity2.class);
			intent.putExtra("flowType", type);
			startActivity(intent);
			break;
		case R.id.ivfengshang:
			intent = new Intent(_context, PiazzaFengShangActivity.class);
			startActivity(intent);
			break;
		}
	} 
	}; 
	
	 ImageView ivShai;//爱搭照
	    ImageView ivStar;//名师秀
	    ImageView ivKnow;//知识库
	    ImageView ivDesigner;//设计师
	    ImageView ivFengshang;//风尚
	    ImageView ivFengshang2;
	    ImageView ivFengshang3;
	
	
	private List<InfoBanner> mData;//存放用于展示的图片
    private List<InfoBanner> mDataTemp;//临时存放要请求的数据
    ViewPager viewPager;
    List<View> views;
    myAdapter mPagerAdapter;
    LinearLayout group;
    RelativeLayout mLayout;
    /**
     * Dot indicators under the carousel, one per banner; index i marks pager page i.
     */
    TextView[] textViews;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLog.log(TAG, "======PiazzaMainActivity onCreate=============");
		setContentView(R.layout.piazza_main3);
		// initVars must run first, because initComponent builds myAdapter over the views list that
		// initVars creates.
		initVars();
		initComponent();
	}

	@Override
	public void initVars() {
		_context = this;
		views = new ArrayList<View>();
		mData = new ArrayList<InfoBanner>();
	}

	@Override
	public void initComponent() {
		//Tab
        ivShai = (ImageView) findViewById(R.id.ivshai);
        ivStar = (ImageView) findViewById(R.id.ivstar);
        ivKnow = (ImageView) findViewById(R.id.ivknow);
        ivDesigner = (ImageView) findViewById(R.id.ivdesigner);
    ivFengshang = (ImageView) findViewById(R.id.ivfengshang);
        ivShai.setOnClickListener(Tabclick);
        ivStar.setOnClickListener(Tabclick);
        ivKnow.setOnClickListener(Tabclick);
        ivDesigner.setOnClickListener(Tabclick);
        ivFengshang.setOnClickListener(Tabclick);
     // 轮播控件，高度按640x476的比例随屏幕宽度计算
     		mLayout = (RelativeLayout) findViewById(R.id.layout);
     		viewPager = (ViewPager) findViewById(R.id.viewPager);
     		
     		int width_layout = UtilPhone.getScreenWidth(_context);
     		// For a screen width of 1080, this gives 1080 / 640.0 * 476 = 803.25, which is
     		// truncated to 803.
     		int height_layout = (int) ((width_layout / 640.0) * 476);
     		UtilLog.log(TAG, width_layout + "--" + height_layout);
     		LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(
     				width_layout, height_layout);
     		mLayout.setLayoutParams(lp_layout);
     		group = (LinearLayout) findViewById(R.id.viewgroup);
     		// The adapter keeps this same list object, so the clear and add calls in updateView
     		// change what the pager shows once notifyDataSetChanged is called.
     		mPagerAdapter = new myAdapter(views);
     		viewPager.setAdapter(mPagerAdapter);
	}

	@Override
	public void loadData() {
		new Thread(new LoadDataThread()).start();
	}

	/**
	 * Runs on the worker thread. Results go into mDataTemp, and mData, which the UI reads, is
	 * changed only by mHandler on the main thread. A status of 0 in arrays[0] takes the list from
	 * arrays[3]; any other status sends code 2 with arrays[2] as text when present. A null result
	 * posts nothing.
	 */
	private void loadFallData(){
		mDataTemp = new ArrayList<InfoBanner>();
		Object[] arrays = NetFlow.getPizzaBanners();
		if(arrays != null){
			if((Integer)arrays[0] == 0){
				mDataTemp = (ArrayList<InfoBanner>)arrays[3];
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}else{
				Bundle data = new Bundle();
				if(arrays[2] != null)
					data.putString("error", arrays[2].toString());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Maps list positions 0 to 3 to four screens, with flowType 2 for position 0 and 1 for
	 * position 1. Any other position starts nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    Intent intent = null;
    int type = -1;
    switch (position) {
		case 0:
			type = 2;
			intent = new Intent(this, PiazzaFlowActivity4.class);
			intent.putExtra("flowType", type);
			startActivity(intent);
			break;
		case 1:
			type = 1;
			intent = new Intent(this, PiazzaMasterShowActivity2.class);
			intent.putExtra("flowType", type);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(this, PiazzaKnowActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this, PiazzaActionActivity.class);
			startActivity(intent);
			break;
		}
	}
    
	protected void onResume(){
		super.onResume();
		// Banners are fetched only while none are held. After a successful load, returning to the
		// screen does not refetch, but after a failure mData stays empty, so the next resume tries
		// again.
		if(mData.size() == 0)
			loadData();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		UtilLog.log(TAG, "======PiazzaMainActivity onPause=============");
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		UtilLog.log(TAG, "======PiazzaMainActivity onStop=============");
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		UtilLog.log(TAG, "======PiazzaMainActivity onDestroy=============");
	}
	
	/**
	 * 将按键事件交给父Activity处理
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Whatever the parent activity returns is reported as this activity's result.
	return getParent().onKeyDown(keyCode, event) ; 
	}

	/**
	 * Posts code 4 when no network is available; otherwise loadFallData posts code 1 or 2.
	 */
	class LoadDataThread implements Runnable {

		@Override
		public void run() {
			if(UtilNet.isNetAvailable(_context)){
				loadFallData();
			}else{
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	/**
	 * Created as a field while the activity is constructed, so it is bound to that thread's
	 * looper. It dismisses any showing _dialog before acting on codes 1 (banners loaded), 2
	 * (server error) or 4 (no network); other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			switch (msg.what) {
			case 1:
				// Clearing and refilling keeps the same mData object, which onClick and onResume
				// also read.
				mData.clear();
				mData.addAll(mDataTemp);
				updateView();
				break;
			case 2:
				String error = msg.getData().getString("error");
				if(error != null)
					Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
     * 加载轮播界面上的view
     */
	public void updateView() {
    	// Both the pages and the dots are rebuilt from scratch, so calling this again after a
    	// reload leaves no stale entries.
    	views.clear();
    	group.removeAllViews();
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < mData.size(); i++) {
			InfoBanner bean = mData.get(i);
			ImageView imageView = new ImageView(_context);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The pager's instantiateItem later replaces this URL tag with the page index, and
			// onClick relies on that index.
			imageView.setTag(bean.getPhotoUrl());
			ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), imageView,MyApplication.options_common_160);
			views.add(imageView);
		}
		// Called after views is filled, so getCount already reflects the new banner count.
		mPagerAdapter.notifyDataSetChanged();
		textViews = new TextView[mData.size()];
		// One LayoutParams object is shared by every dot. Its margins are half the width on the
		// left, right and bottom; with a width of 16 that gives 8, 8 and 8.
		int width = UtilPhone.getPxFromDip(_context, 8);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width);
		for (int i = 0; i < mData.size(); i++) {
			TextView textView = new TextView(this);
			lp.setMargins(width / 2, 0, width / 2, width / 2);
			textView.setLayoutParams(lp);
			textView.setPadding(0, 0, 2, 0);
			textViews[i] = textView;
			// Only the first dot starts with the selected drawable.
			if (i == 0) {
				textViews[i].setBackgroundResource(R.drawable.radio_sel);
			} else {
				textViews[i].setBackgroundResource(R.drawable.radio);
			}
			group.addView(textViews[i]);
		}
		// Each updateView call replaces the listener. On page selection, dot arg0 gets radio_sel
		// and every other dot gets radio.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				for (int i = 0; i < textViews.length; i++) {
					textViews[arg0]
							.setBackgroundResource(R.drawable.radio_sel);
					if (arg0 != i) {
						textViews[i].setBackgroundResource(R.drawable.radio);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
			// Banner taps are handled only when UtilWMYC.noLoginClick returns false.
			if (!UtilWMYC.noLoginClick(_context)) {
				v.getId();
				// Reads the page index that myAdapter.instantiateItem stored as the tag.
				int j = (Integer) v.getTag();
				InfoBanner infoBanner = mData.get(j);
				switch (infoBanner.getType()) {
				case 1:
					// For types 1, 2, 4, 5 and 6, the link is parsed as an int id, and a
					// non-numeric link throws NumberFormatException. Type 3 passes the link as a
					// URL, and any other type does nothing.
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
					String url = infoBanner.getLink();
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
					intent = new Intent(_context, PiazzaKnowKnowledgeDetialActivity.class);
					intent.putExtra("id", Integer.parseInt(infoBanner.getLink()));
					startActivity(intent);
					break;
				case 6:
					int brand_uid = Integer.parseInt(infoBanner.getLink());
					intent = new Intent(_context, ZoneOfBrandActivity.class);
					intent.putExtra("id", brand_uid);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		}
	
	/**
	 * Pages are the ImageViews themselves, so isViewFromObject compares by identity with what
	 * instantiateItem returns. instantiateItem also tags each page with its position and makes the
	 * activity its click listener; destroyItem removes the view at that position from the
	 * container.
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
			tempView.setOnClickListener(PiazzaMainActivity3.this);
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));

		}
	}
}
