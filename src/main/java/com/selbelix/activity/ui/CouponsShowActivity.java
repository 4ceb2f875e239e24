/*
 * Lists the user's coupons page by page and, when opened with status 1, returns the tapped coupon
 * to the caller. loadData shows a progress dialog and starts NetThread, which fetches one page of
 * 20 and posts the outcome to mHandler. The handler appends the page to mData, the list the
 * adapter shows, and decides whether another page exists. The scroll listener calls loadData again
 * when the list rests at its last row, with isLoading and isLoadMore gating repeat requests.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.CouponsShowAdapter;
import com.selbelix.info.InfoCoupons;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

/**
 * 控制优惠券显示
 * 
 */
public class CouponsShowActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final static String TAG = MainTabActivity.class.getSimpleName();
	private BaseActivity mContext;
	private TextView mTxtTitle;
	private Button mBtnLeft, mBtnRight;
	/**
	 * Next page number to request, starting at 1; it only advances after a full page arrives.
	 */
	private int mIndexShow = 1;

	private ArrayList<InfoCoupons> mData;

	private ListView mListView;

	private CouponsShowAdapter mAdapter;
	/**
	 * Page handed from the worker thread to the handler; NetThread writes it just before sending
	 * message 1.
	 */
	private ArrayList<InfoCoupons> mCouponsDataTemp;

	/**
	 * isLoadMore is true only after the last page held exactly 20 items. isLoading is set by
	 * loadData and cleared by every handler message, so a failed request still lets the next
	 * scroll retry.
	 */
	private boolean isLoadMore;
	private boolean isLoading;
	/**
	 * Read from the "status" extra; 1 turns item taps into a selection, and the value is also sent
	 * with each page request.
	 */
	private int status;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_coupons_show);
		initVars();
		// loadData runs before initComponent creates mData and mAdapter; this holds because
		// mHandler delivers on the main thread, which only processes the result after onCreate
		// returns.
		this.loadData();
		initComponent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "my_chuanyiriji");
	}

	public void initVars() {
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.status = bundle.getInt("status");
		}
	}

	public void initComponent() {
		initTitle();
		mListView = (ListView) findViewById(R.id.lv_coupons_list);
		mData = new ArrayList<InfoCoupons>();
		mAdapter = new CouponsShowAdapter(mData, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible; with 20 rows loaded,
				// getLastVisiblePosition() must be 19.
				if (!isLoading && isLoadMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount()-1) {
					loadData();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
	}

	/** 加载头部组件 */
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.coupons_titile);
		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
	}

	public void loadData() {
		// The dialog is created once and reused for every page.
		if (_dialog == null)
			_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		isLoading = true;
		new Thread(new NetThread()).start();
	}

	@Override
	public void onClick(View v) {
		// Any open loading dialog is closed before the click is handled.
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goback();
			break;
		}
	}

	private void goback() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1,
			int position, long arg3) {
		// With any other status, taps do nothing; position indexes mData directly since the
		// adapter shows that list.
		if(this.status==1){
			Intent in=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("voucher",mData.get(position));
			in.putExtras(bundle);
			setResult(RESULT_OK, in);
			finish();
		}
		
	}

	private class NetThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] arrays = NetGuWen.getVoucherList(mIndexShow, 20,status);
				// arrays[0] is the result code, 0 meaning success, with the list in arrays[3] and
				// a message in arrays[2].
				if (arrays != null && arrays[0] != null
						&& ((Integer) arrays[0]) == 0) {
					mCouponsDataTemp = (ArrayList<InfoCoupons>) arrays[3];
					mHandler.sendEmptyMessage(1);
				} else {
					if (arrays != null) {
						UtilLog.log(TAG, String.valueOf(arrays[2]));
						Message msg = new Message();
						msg.what = 2;
						msg.obj = arrays[2];
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mContext.getResources().getString(
								R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
				}
			} else {
				// Message 4 signals that no network was available, so no request was made.
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			isLoading = false;
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				// A page of exactly 20 means more may follow: 20 items moves mIndexShow from 1 to
				// 2 and keeps paging on, while 7 items stops further requests.
				if (mCouponsDataTemp.size() == 20) {
					mIndexShow++;
					isLoadMore = true;
				} else {
					isLoadMore = false;
				}
				// Pages are appended, not replaced, so the list grows with each load.
				mData.addAll(mCouponsDataTemp);
				mAdapter.notifyDataSetChanged();
				break;

			case 2:
				// A missing server message falls back to a generic hint.
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

}
