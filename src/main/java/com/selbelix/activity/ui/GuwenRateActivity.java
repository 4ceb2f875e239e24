/*
 * Lists the comments left for one consultant, whose uid arrives in the launching Intent under
 * "id". loadData shows a progress dialog and starts NetThread, which requests a page of 20
 * comments from NetGuWen.getComment. NetThread reports to mHandler with message 1 (page ready), 2
 * (error text) or 4 (no network). The handler dismisses the dialog, then appends the page or shows
 * a toast. Each onResume clears the list and restarts at page 1, and reaching the bottom while
 * isLoadMore is set fetches the next page.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenRateAdapter;
import com.selbelix.info.InfoGuWenComment;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

public class GuwenRateActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Context mContext;
	private Button mBtnLeft;
	private Button mBtnRight;
	private TextView mTxtTitle;
	// ListView数据
	private ArrayList<InfoGuWenComment> mData;
	// 声明Adapter
	private GuWenRateAdapter mAdapter;
	// 请求类型 1下拉 2上拉
	private static final int TYPE_PULLDOWN = 1;
	private static final int TYPE_PULLUP = 2;
	private int mTypePull;
	private static final String TAG = MainTabActivity.class.getSimpleName();
	// 请求开始的页数
	private int mIndexStart;
	// 加载的页码
	private int mIndexShow = 1;
	private ListView lv_ratelist;
	private ArrayList<InfoGuWenComment> mDataTemp;
	/**
	 * Set only after a page of exactly 20 comments, so the scroll listener asks for more only when
	 * another page may exist.
	 */
	private boolean isLoadMore;
	/**
	 * Consultant uid sent with every comment request. It is read once in initVars and is null if
	 * the Intent has no "id" extra.
	 */
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guwenrate);

		initVars();
		initComponent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting to page 1 and clearing the list on each resume reloads the comments from the
		// start, so returning here shows fresh data without duplicates.
		mIndexShow=1;
		 mData.clear();
		 mAdapter.notifyDataSetChanged();
		 loadData();
	}

	// 初始化变量
	public void initVars() {
		mContext = this;
		uid = getIntent().getStringExtra("id");
	}

	// 初始化控件
	public void initComponent() {
		// 初始化标题
		initTitle();
		lv_ratelist = (ListView) findViewById(R.id.lv_ratelist);
		mData = new ArrayList<InfoGuWenComment>();
		mAdapter = new GuWenRateAdapter(this, mData);
		lv_ratelist.setAdapter(mAdapter);
		lv_ratelist.setOnItemClickListener(this);
		lv_ratelist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when the previous page was full, scrolling has stopped
				// and the last row is visible.
				if (isLoadMore && scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}

	/** 初始化标题 */
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_ratelist);
		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		new Thread(new NetThread()).start();
	}

	@Override
	public void onClick(View v) {
		// Any click first closes an open loading dialog.
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goback();
			break;
		default:
			break;
		}
	}

	private void goback() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> lv, View arg1, int position,
			long arg3) {
		switch (lv.getId()) {
		default:
			break;
		}
	}

	private class NetThread implements Runnable {

		@Override
		public void run() {
			if (!UtilNet.isNetAvailable(mContext)) {
				mHandler.sendEmptyMessage(4);
				return;
			}

			// Requests page mIndexShow of 20 comments for uid. A full page of 20 in reply lets the
			// handler advance the page.
			Object[] arrays = NetGuWen.getComment(uid, 20, mIndexShow);
			
			// Status 0 in arrays[0] means success, with the comment list at arrays[3]. Otherwise
			// arrays[2] may hold an error message.
			if (arrays != null && null != arrays[0]
					&& ((Integer) arrays[0]).intValue() == 0) {
				// Assigned on this background thread before message 1 is sent, so the handler
				// reads the new page.
				mDataTemp = (ArrayList<InfoGuWenComment>) arrays[3];
				mHandler.sendEmptyMessage(1);
			} else {
				// Error text from the response is logged and shown. Without it, a generic
				// network-failure string is sent instead.
				if (null != arrays && null != arrays[2]) {
					UtilLog.log(TAG, arrays[2].toString());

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
		}
	}

	// 创建Handler等待接收结果
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Example: page 1 with 20 comments moves mIndexShow to 2 and enables load-more.
				// Page 2 with 5 comments keeps the index at 2 and disables load-more.
				if (mDataTemp.size() == 20) {
					mIndexShow++;
					isLoadMore=true;
				} else {
					isLoadMore=false;
				}
				mData.addAll(mDataTemp);
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				if (msg.obj != null) {
					String info = (String) msg.obj;
					Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

}
