/*
 * Shows a banner carousel loaded from the network above a row of image shortcuts, and sends taps
 * on to other screens. onResume starts a background LoadDataThread only while mData is empty. That
 * thread calls NetFlow.getPizzaBanners and reports back to mHandler on the UI thread with message
 * 1 (banners in mDataTemp), 2 (server error text) or 4 (no network). On message 1 the handler
 * copies mDataTemp into mData, and updateView rebuilds the pager pages and the indicator dots.
 * Each page is tagged with its index, so the activity's onClick can find its banner in mData and
 * open a screen chosen by the banner's type.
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

public class Tab3Activity extends BaseActivity implements BaseInterface,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String TAG = Tab3Activity.class.getSimpleName();

	private BaseActivity _context;

	private TextView mTxtTitle;

	/**
	 * Banners now on screen; pager page i and dot i both come from entry i. Only the UI thread
	 * touches this list.
	 */
	private List<InfoBanner> mData;
	/**
	 * Filled by the worker thread and read by the handler on message 1. It is assigned before
	 * sendMessage, so the handler sees the new list.
	 */
	private List<InfoBanner> mDataTemp;
	Intent intent;
	ImageView ivShai;
	ImageView ivStar;
	ImageView ivFengshang;
	RelativeLayout mLayout;
	/**
	 * Indicator dots, one per banner, rebuilt by updateView and read by the page-change listener.
	 */
	TextView[] textViews;
	ViewPager viewPager;
	LinearLayout group;
	myAdapter mPagerAdapter;
	/**
	 * Page views shared by reference with mPagerAdapter, so updateView's clear and add change what
	 * the adapter reports after notifyDataSetChanged.
	 */
	List<View> views;

	private ArrayList<MyMainListAdapterInfo> mLstData = new ArrayList<MyMainListAdapterInfo>();
	private MyMainListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLog.log(TAG, "======PiazzaMainActivity onCreate=============");
		setContentView(R.layout.tab_3);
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
		ivShai = (ImageView) findViewById(R.id.ivshai);
		ivStar = (ImageView) findViewById(R.id.ivstar);
		ivFengshang = (ImageView) findViewById(R.id.ivfengshang);

		// All five shortcut images share Tabclick, which chooses the target screen by view id.
		ivShai.setOnClickListener(Tabclick);
		ivStar.setOnClickListener(Tabclick);
		ivFengshang.setOnClickListener(Tabclick);
		findViewById(R.id.ivknow).setOnClickListener(Tabclick);
		findViewById(R.id.ivdesigner).setOnClickListener(Tabclick);

		mLayout = (RelativeLayout) findViewById(R.id.layout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		group = (LinearLayout) findViewById(R.id.viewgroup);
		// The adapter starts with no pages; pages appear only once updateView fills views.
		mPagerAdapter = new myAdapter(views);
		viewPager.setAdapter(mPagerAdapter);

	}

	@Override
	public void loadData() {
		// Network work runs off the UI thread, and results come back through mHandler.
		new Thread(new LoadDataThread()).start();
	}

	private void loadFallData() {
		// Reset on each run; the handler reads it only on message 1.
		mDataTemp = new ArrayList<InfoBanner>();

		Object[] arrays = NetFlow.getPizzaBanners();
		// A null result sends no message, so the screen stays as it was, and the next onResume
		// retries while mData is still empty.
		if (arrays != null) {

			// Element 0 is a status code where 0 means success; element 3 then holds the banner
			// list, and element 2 may hold error text.
			if ((Integer) arrays[0] == 0) {

				mDataTemp = (ArrayList<InfoBanner>) arrays[3];

				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);

			} else {
				Bundle data = new Bundle();
				// With no error text, the handler falls back to the generic network-failure
				// string.
				if (arrays[2] != null) {
					data.putString("error", arrays[2].toString());
				}
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any progress dialog from BaseActivity is closed whatever the outcome.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// The list is replaced rather than appended to, so repeated loads don't duplicate
				// banners.
				mData.clear();
				mData.addAll(mDataTemp);
				updateView();

				break;

			case 2:
				String error = msg.getData().getString("error");
				if (error != null) {
					Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.handler_msg_net_fail,
							Toast.LENGTH_SHORT).show();
				}
				break;

			// Sent by LoadDataThread when no network is available.
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map to screens: 0 is the flow list with flowType 2, 1 is master show with
		// flowType 1, 2 is knowledge and 3 is actions; any other position does nothing.
		if (position == 0) {

			int type = 2;
			Intent intent = new Intent(Tab3Activity.this,
					PiazzaFlowActivity4.class);
			intent.putExtra("flowType", type);
			Tab3Activity.this.startActivity(intent);
		} else if (position == 1) {
			int type = 1;
			Intent intent = new Intent(Tab3Activity.this,
					PiazzaMasterShowActivity2.class);
			intent.putExtra("flowType", type);
			Tab3Activity.this.startActivity(intent);
		} else if (position == 2) {
			Intent intent = new Intent(Tab3Activity.this,
					PiazzaKnowActivity.class);
			Tab3Activity.this.startActivity(intent);
		} else if (position == 3) {
			Intent intent = new Intent(Tab3Activity.this,
					PiazzaActionActivity.class);
			Tab3Activity.this.startActivity(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads only while no banners are held, so coming back to the tab after a successful load
		// does not fetch again.
		if (mData.size() == 0) {
			loadData();
		}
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

		// Key presses go to the hosting parent activity, so this activity expects to run embedded
		// in one.
		return getParent().onKeyDown(keyCode, event);
	}

	public void updateView() {
		// Old pages and dots are dropped before rebuilding from mData.
		views.clear();
		group.removeAllViews();
		// 设置轮播图的参数为宽高等于父窗口大小
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// 创建一个imageview列表
		ImageView imageView;
		for (int i = 0; i < mData.size(); i++) {
			final InfoBanner bean = mData.get(i);
			imageView = new ImageView(_context);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setTag(bean.getPhotoUrl());
			ImageLoader.getInstance().displayImage(bean.getPhotoUrl(),
					imageView, MyApplication.options_common_160);// 设置图片路径地址
			views.add(imageView);

		}
		// Must follow the list changes so that getCount matches the new page count.
		mPagerAdapter.notifyDataSetChanged();// 通知适配器更新
		textViews = new TextView[mData.size()]; // 主要用于底下的点，

		// 8 dp converted to pixels sets each dot's width and height; the margins are half that, so
		// each dot gets 4 dp left, right and bottom.
		int width = UtilPhone.getPxFromDip(_context, 8);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width);

		// 设置点的大小，第一个为radio_sel，其余为radio
		for (int i = 0; i < mData.size(); i++) {
			TextView textView = new TextView(this);
			lp.setMargins(width / 2, 0, width / 2, width / 2);
			textView.setLayoutParams(lp);
			textView.setPadding(0, 0, 2, 0);
			textViews[i] = textView;

			// The first dot starts selected, matching page 0.
			if (i == 0) {
				textViews[i]
						.setBackgroundResource(R.drawable.radio_sel);
			} else {
				textViews[i].setBackgroundResource(R.drawable.radio);
			}
			group.addView(textViews[i]);
		}

		// 设置监听事件，选中哪页，哪页对应的点就是on
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// The selected dot gets radio_sel and every other dot gets radio; for example, with 3
			// banners and position 1, dots 0 and 2 become radio.
			@Override
			public void onPageSelected(int position) {
				// 循环所有的点
				for (int i = 0; i < textViews.length; i++) {
					// 设置当前选中的点为radio_...
					textViews[position]
							.setBackgroundResource(R.drawable.radio_sel);

					if (position != i) {
						// 其他页都是radio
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

	/**
	 * ivshai and ivstar open flow screens with flowType 2 and 1; the other ids open their screens
	 * with no extras. intent and type live in the listener between clicks but are rewritten on
	 * each one.
	 */
	View.OnClickListener Tabclick = new View.OnClickListener() {
		Intent intent = null;
		int index = -1;
		int type = -1;

		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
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


	@Override
	public void onClick(View v) {
		// When UtilWMYC.noLoginClick returns true, the banner tap is dropped.
		if (UtilWMYC.noLoginClick(_context)) {
			return;
		}
		int id = v.getId();

		// The tag was set to the page index in myAdapter.instantiateItem.
		int position = (Integer) v.getTag();
		final InfoBanner infoBanner = mData.get(position);

		// Types 1, 2, 4, 5 and 6 read the link as an integer id, and Integer.parseInt throws
		// NumberFormatException on non-numeric text; type 3 passes the link on as a url; other
		// types do nothing.
		switch (infoBanner.getType()) {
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
			String url = infoBanner.getLink();
			intent = new Intent(_context, WebActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(_context,
					PiazzaKnowQuestionDetialActivity.class);
			intent.putExtra("id", Integer.parseInt(infoBanner.getLink()));
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(_context,
					PiazzaKnowKnowledgeDetialActivity.class);
			intent.putExtra("id", Integer.parseInt(infoBanner.getLink()));
			startActivity(intent);
			break;
		case 6:
			int brand_uid = Integer.parseInt(infoBanner.getLink());
			intent = new Intent(_context, ZoneOfBrandActivity.class);
			intent.putExtra("id", brand_uid);
			startActivity(intent);
			break;

		}

	}

	class LoadDataThread implements Runnable {

		@Override
		public void run() {
			// Connectivity is checked first; without it, message 4 is sent instead of calling the
			// server.
			if (UtilNet.isNetAvailable(_context)) {
				loadFallData();
			} else {
				mHandler.sendEmptyMessage(4);
			}

		}
	}

	/**
	 * Each page is the stored view itself, tagged with its index and wired to the activity's
	 * onClick.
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
		public boolean isViewFromObject(View v, Object o) {
			// instantiateItem returns the page view as its key, so an identity comparison is
			// enough.
			return v == o;// 固定写法
		}



		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View tempView = views.get(position);

			tempView.setTag(position);
			tempView.setOnClickListener(Tab3Activity.this);

			container.addView(tempView);// 注意这里别写成了removeview

			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the stored view for that position from the container; it stays in views for
			// reuse.
			container.removeView(views.get(position));
		}

	};

}
