/*
 * Shows one brand's new products as swipeable image pages with a row of dot indicators, and opens
 * a detail screen when a page is tapped. The brand id comes from the "id" string extra. A
 * background Runnable fetches the list through NetFlow.getBrandNewList into mDataTemp and posts a
 * code to mHandler. On code 1 the handler copies the result into mData and calls updateView, which
 * builds one page and one dot per item. The shared views list is read by myAdapter, and each
 * page's position tag lets onClick find its item in mData.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

public class PinPaiNewProductActivity extends BaseActivity implements
		BaseInterface, AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String TAG = PinPaiNewProductActivity.class
			.getSimpleName();

	private Context _context;
	private Button mBtnLeft;// Left上方的按钮
	private TextView mTxtTitle;
	private ArrayList<MyMainListAdapterInfo> mLstData = new ArrayList<MyMainListAdapterInfo>();
	private MyMainListAdapter mAdapter;
	private Intent intent;
	private RelativeLayout mLayout;
	private ViewPager viewPager;// 用来放置界面切换
	private myAdapter mPagerAdapter;// 初始化adapter
	/**
	 * The same list instance is handed to myAdapter, so appending pages here and notifying the
	 * adapter is how new pages reach the pager.
	 */
	private List<View> views;// Tab页面列表
	/**
	 * One dot per item, indexed by page position; it is rebuilt in updateView and read by the
	 * page-change listener.
	 */
	private TextView[] textViews;// 显示当前页面
	private LinearLayout group;

	/**
	 * Stays 0 when the extra is missing or empty; a non-numeric value makes parseInt throw
	 * NumberFormatException.
	 */
	private int mIdBrand;
	private List<InfoBanner> mData;
	/**
	 * Written on the loader thread and read only by the handler after message code 1, so the list
	 * is assigned before that message is sent.
	 */
	private List<InfoBanner> mDataTemp;

	/**
	 * Created on the main thread, so the loader thread posts results here. Every message closes
	 * the progress dialog first; a code other than 1, 2 or 4 does only that.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Clearing and refilling keeps the same mData object, which onClick indexes by
				// page position.
				mData.clear();
				mData.addAll(mDataTemp);
				updateView();
				break;
			case 2:
				// Set by loadFallData only when the response carried error text; otherwise the
				// generic network-failure string is shown.
				String error = msg.getData().getString("error");
				if (error != null) {
					Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.handler_msg_net_fail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLog.log(TAG, "======PiazzaMainActivity onCreate=============");

		setContentView(R.layout.pinpai_new);

		// Order matters: initVars creates views and mData before initComponent passes views to the
		// pager adapter, and loading starts last so the handler finds both ready.
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void initVars() {
		_context = this;
		views = new ArrayList<View>();
		mData = new ArrayList<InfoBanner>();
		String idStr = getIntent().getStringExtra("id");
		if (idStr != null && !idStr.equals("")) {
			mIdBrand = Integer.parseInt(idStr);
		}
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(getString(R.string.brand_show_new));
		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mLayout = (RelativeLayout) findViewById(R.id.layout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		group = (LinearLayout) findViewById(R.id.viewgroup);
		mPagerAdapter = new myAdapter(views);
		viewPager.setAdapter(mPagerAdapter);
	}

	@Override
	public void loadData() {
		// Each call starts a new thread, and nothing cancels it when the activity finishes.
		new Thread(new LoadDataThread()).start();
	}

	class LoadDataThread implements Runnable {

		@Override
		public void run() {
			// Without a local user nothing is posted, so the pager stays empty and no message
			// closes a dialog.
			if (Constant.mLocalUser != null) {
				if (UtilNet.isNetAvailable(_context)) {
					loadFallData();// 异步加载网络数据
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}
		}

	}

	/**
	 * Expects objs[0] to be an Integer status (0 = success), objs[3] the item list and objs[2]
	 * optional error text. A null result posts no message at all.
	 */
	private void loadFallData() {
		mDataTemp = new ArrayList<InfoBanner>();
		Object[] objs = NetFlow.getBrandNewList(1, 1, mIdBrand);
		if (objs != null) {
			if (((Integer) objs[0]) == 0) {
				mDataTemp = (ArrayList<InfoBanner>) objs[3];
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				Bundle bundle = new Bundle();
				if (objs[2] != null) {
					bundle.putString("error", objs[2].toString());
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
		// Positions 0 to 3 each open a different activity, and 0 and 1 also pass a flowType of 2
		// and 1. Any other position does nothing.
		switch (position) {
		case 0: {
			int flowType = 2;
			Intent intent = new Intent(this, PiazzaFlowActivity4.class);
			intent.putExtra("flowType", flowType);
			startActivity(intent);
			break;
		}
		case 1: {
			int flowType = 1;
			Intent intent = new Intent(this, PiazzaMasterShowActivity2.class);
			intent.putExtra("flowType", flowType);
			startActivity(intent);
			break;
		}
		case 2: {
			Intent intent = new Intent(this, PiazzaKnowActivity2.class);
			startActivity(intent);
			break;
		}
		case 3: {
			Intent intent = new Intent(this, PiazzaActionActivity.class);
			startActivity(intent);
			break;
		}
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

	/**
	 * Pages and dots are appended to whatever views and group already hold; nothing is removed
	 * first.
	 */
	public void updateView() {
		LayoutInflater inflater = LayoutInflater.from(_context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		for (int i = 0; i < mData.size(); i++) {
			InfoBanner bean = mData.get(i);
			View view = inflater.inflate(R.layout.brand_new_fragment_img, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);
			TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
			imageView.setTag(bean.getPhotoUrl());
			ImageLoader.getInstance().displayImage(bean.getPhotoUrl(),
					imageView, MyApplication.options_common_160);
			nameTv.setText(bean.getName());
			views.add(view);
		}
		// Called after all pages are added so the pager reads the new getCount in one pass.
		mPagerAdapter.notifyDataSetChanged();
		textViews = new TextView[mData.size()];
		// 小圆圈的大小
		int dotSize = UtilPhone.getPxFromDip(_context, 10);
		params = new LinearLayout.LayoutParams(dotSize, dotSize);
		for (int i = 0; i < mData.size(); i++) {
			TextView txtView = new TextView(this);
			// All dots share this one params object, so each pass sets the same margins again.
			params.setMargins(dotSize / 2, 0, dotSize / 2, dotSize / 2);
			txtView.setLayoutParams(params);
			txtView.setPadding(0, 0, 2, 0);
			textViews[i] = txtView;
			// The first dot starts selected to match page 0, which the pager shows first.
			if (i == 0) {
				textViews[i]
						.setBackgroundResource(R.drawable.pinpai_new_radio_selected);
			} else {
				textViews[i]
						.setBackgroundResource(R.drawable.pinpai_new_radio_default);
			}
			group.addView(textViews[i]);
		}

		// 切换页面时画面也变
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// For position 2 of 4 dots, each pass marks dot 2 selected and resets the current
				// j unless it equals 2, leaving only dot 2 selected.
				for (int j = 0; j < textViews.length; j++) {
					textViews[position]
							.setBackgroundResource(R.drawable.pinpai_new_radio_selected);
					if (position != j)
						textViews[j]
								.setBackgroundResource(R.drawable.pinpai_new_radio_default);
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
	 * Serves prebuilt views rather than inflating them; the page count is the size of the shared
	 * list.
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
			// Identity holds because instantiateItem returns the page view itself as its key.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup arg0, int arg1) {
			View tempView = views.get(arg1);
			// The position tag matches the index in mData because pages were built from mData in
			// order; onClick relies on this.
			tempView.setTag(arg1);
			tempView.setOnClickListener(PinPaiNewProductActivity.this);
			arg0.addView(tempView);
			return views.get(arg1);
		}

		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			arg0.removeView(views.get(arg1));
		}

	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in instantiateItem, so a view without that tag would fail
		// here.
		int pos = Integer.valueOf(v.getTag().toString());
		InfoBanner bean = mData.get(pos);
		Intent intent = new Intent(_context, ImageShowDesignPagerActivity.class);
		intent.putExtra("id", bean.getId());
		// The target receives the item id as "id", the brand id as "ids", the item name and a
		// fixed type of 6.
		intent.putExtra("ids", mIdBrand);
		intent.putExtra("name", bean.getName());
		intent.putExtra("type", 6);
		startActivity(intent);
	}

}
