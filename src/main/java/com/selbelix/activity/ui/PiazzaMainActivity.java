/*
 * Builds a square screen with a fixed four-entry menu list and a banner carousel filled from the
 * network. onCreate calls initVars, initComponent and loadData in that order. loadData runs
 * LoadDataThread off the main thread, which fetches banners into mDataTemp and posts a message to
 * mHandler. On the main thread the handler copies them into mData and calls updateView, which
 * builds the image pages and indicator dots. The pager adapter shares the views list the activity
 * fills, and a banner click maps the page index in the view's tag back to mData to pick a target
 * screen.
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
import android.widget.ListView;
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

public class PiazzaMainActivity extends BaseActivity implements
		BaseInterface, AdapterView.OnItemClickListener, View.OnClickListener {
	private final static String TAG = PiazzaMainActivity.class.getSimpleName();
	private Context _context;
	private TextView mTxtTitle;
	
	private ListView mLst;
	
	/**
	 * Entry order here must match the position cases in onItemClick.
	 */
	private ArrayList<MyMainListAdapterInfo> mLstData = new ArrayList<MyMainListAdapterInfo>();
	
	private MyMainListAdapter mAdapter;
	RelativeLayout mLayout;
	ViewPager viewPager;
	myAdapter mPagerAdapter;
	List<View> views;
	LinearLayout group;
	TextView[] textViews;

	/**
	 * mDataTemp is written on the worker thread; mData is only changed on the main thread, when
	 * the handler copies mDataTemp into it.
	 */
	private List<InfoBanner> mData, mDataTemp;
	
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLog.log(TAG, "======PiazzaMainActivity onCreate=============");
		setContentView(R.layout.piazza_main);
		
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void initVars() {
		_context = this;
		// views must exist before initComponent, because myAdapter keeps this same list reference
		// rather than its own.
		views = new ArrayList<View>();
		mData = new ArrayList<InfoBanner>();
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.piazza_main_txt_title);
		mTxtTitle.setText("广场");
	
		mLst = (ListView) findViewById(R.id.piazza_main_lst_main);
		mLstData.add(new MyMainListAdapterInfo(R.drawable.clothshare,
				R.string.pizzamain_share));
		mLstData.add(new MyMainListAdapterInfo(R.drawable.master,
				R.string.pizzamain_master));
		mLstData.add(new MyMainListAdapterInfo(R.drawable.share_icon_wenda,
				R.string.pizzamain_know));
		mLstData.add(new MyMainListAdapterInfo(R.drawable.action,
				R.string.pizzamain_action));
		mAdapter = new MyMainListAdapter(mLstData, _context);
		mLst.setAdapter(mAdapter);
		mLst.setOnItemClickListener(this);
		
		
		mLayout = (RelativeLayout) findViewById(R.id.layout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		int width = UtilPhone.getScreenWidth(_context); 
		// banner area keeps a 640:250 aspect ratio
		int height =(int) (width / 640.0 * 250);
		UtilLog.log(TAG, width + "--" + height);
		// For example, a 1080 px wide screen gives 1080 / 640.0 * 250 = 421.875, truncated to 421
		// px tall.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		mLayout.setLayoutParams(lp);
		
		
		group = (LinearLayout) findViewById(R.id.viewgroup);
		// The adapter starts with an empty list; updateView adds pages later and calls
		// notifyDataSetChanged.
		mPagerAdapter = new myAdapter(views);
		viewPager.setAdapter(mPagerAdapter);
	}

	@Override
	public void loadData() {
		// The network call must not run on the main thread, so results reach the UI only through
		// mHandler messages.
		new Thread(new LoadDataThread()).start();
	}
	
	/**
	 * Result array convention used here: index 0 is a status code, and 0 means success with the
	 * banner list at index 3; otherwise index 2 may hold an error text. A null result sends no
	 * message.
	 */
	private void loadFallData() {
		mDataTemp = new ArrayList<InfoBanner>();
		Object[] result =  NetFlow.getPizzaBanners();
		if (result != null) {
			int key = (Integer) result[0];
			if (key == 0) {
				mDataTemp = (ArrayList<InfoBanner>) result[3];
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				Bundle bundle = new Bundle();
				if (result[2] != null) {
					bundle.putString("error", result[2].toString());
				}
				Message msg = new Message();
				msg.setData(bundle);
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of mLstData; the first two entries also pass a flowType of 2
		// and 1.
		switch (position) {
		case 0:
			int type = 2;
			Intent service = new Intent(this, PiazzaFlowActivity4.class);
			service.putExtra("flowType", type);
			startActivity(service);			
			break;
		case 1:
			type = 1;
			service = new Intent(this, PiazzaMasterShowActivity2.class);
			service.putExtra("flowType", type);
			startActivity(service);			
			break;
		case 2:
			service = new Intent(this, PiazzaKnowActivity.class);
			startActivity(service);			
			break;
		case 3:
			service = new Intent(this, PiazzaActionActivity.class);
			startActivity(service);			
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UtilLog.log(TAG, "======PiazzaMainActivity onPause=============");
	}

	@Override
	protected void onStop() {
		super.onStop();
		UtilLog.log(TAG, "======PiazzaMainActivity onStop=============");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UtilLog.log(TAG, "======PiazzaMainActivity onDestroy=============");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key handling is handed to the hosting parent activity instead of this one.
		return getParent().onKeyDown(keyCode, event);
	}
	
	/**
	 * Appends one full-size ImageView per banner in mData to the shared views list, then one
	 * indicator dot per banner in group.
	 */
	public void updateView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		for(int i = 0; i < mData.size(); i++) {
			InfoBanner bean = mData.get(i);
			ImageView imageView = new ImageView(_context);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// This tag is replaced by the page position in instantiateItem, which is what onClick
			// reads.
			imageView.setTag(bean.getPhotoUrl());
			ImageLoader.getInstance().displayImage(bean.getPhotoUrl(),
					imageView, MyApplication.options_common_160);
			views.add(imageView);
		}

		mPagerAdapter.notifyDataSetChanged();

		textViews = new TextView[mData.size()];
		// Dots are 8 dp squares with half that as left, right and bottom margin.
		int w = UtilPhone.getPxFromDip(_context, 8);
		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(w, w);
		for (int i = 0; i < mData.size(); i++) {
			TextView radioButton = new TextView(this);
			tParams.setMargins(w/2, 0, w/2, w/2);
			radioButton.setLayoutParams(tParams);
			radioButton.setPadding(0, 0, 2, 0);
			textViews[i] = radioButton;
			// The first dot starts selected to match page 0, which the pager shows initially.
			if (i == 0) {
				textViews[i].setBackgroundResource(R.drawable.radio_sel);
			} else {
				textViews[i].setBackgroundResource(R.drawable.radio);
			}
			group.addView(textViews[i]);
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Highlights the dot of the selected page and resets the rest; with three banners and
			// page 2 selected, dots 0 and 1 get radio and dot 2 gets radio_sel.
			public void onPageSelected(int arg0) {
				for (int i = 0; i < textViews.length; i++) {
					textViews[arg0].setBackgroundResource(R.drawable.radio_sel);
					if (arg0 != i) {
						textViews[i].setBackgroundResource(R.drawable.radio);
					}
				}
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Serves prebuilt views as pages; instantiateItem returns the view itself, so isViewFromObject
	 * can compare by identity.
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
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View tempView = views.get(position);
			// The tag links the page to mData by index, so views and mData must stay in the same
			// order.
			tempView.setTag(position);
			tempView.setOnClickListener(PiazzaMainActivity.this);
			container.addView(tempView);
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the container; it stays in the list for reuse when
			// the page returns.
			container.removeView(views.get(position));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Banner type picks the target: 1 event, 2 user page, 3 web URL, 4 question, 5 knowledge
		// item. Types 1, 2, 4 and 5 expect link to hold a decimal integer id. Any other type does
		// nothing.
		int index = (Integer) v.getTag();
		InfoBanner info = mData.get(index);
		switch(info.getType()) {
		case 1:
			int eventId = Integer.parseInt(info.getLink());
			intent = new Intent(_context, PiazzaActionShowActivity.class);
			intent.putExtra("id", eventId);
			startActivity(intent);
			break;
		case 2:
			int uid = Integer.parseInt(info.getLink());
			intent = new Intent(_context, MyPageActivity3.class);
			intent.putExtra("id", uid);
			startActivity(intent);
			break;
		case 3:
			String url = info.getLink();
			intent = new Intent(_context, WebActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(_context, PiazzaKnowQuestionDetialActivity.class);
			intent.putExtra("id", Integer.parseInt(info.getLink()));
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(_context, PiazzaKnowKnowledgeDetialActivity.class);
			intent.putExtra("id", Integer.parseInt(info.getLink()));
			startActivity(intent);
			break;
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there. Codes: 1
	 * success, 2 server error, 4 no network. Every message first dismisses the progress dialog if
	 * it is showing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				mData.clear();
				mData.addAll(mDataTemp);
				updateView();
				break;
			case 2:
				String error = msg.getData().getString("error");
				if (error != null) {
					Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:// 网络连接错误
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	class LoadDataThread implements Runnable {
		@Override
		public void run() {
			// Nothing is fetched, and no message is sent, while no local user is set.
			if (Constant.mLocalUser != null) {
				if (UtilNet.isNetAvailable(_context)) {
					loadFallData();
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}
		}
	}
}
