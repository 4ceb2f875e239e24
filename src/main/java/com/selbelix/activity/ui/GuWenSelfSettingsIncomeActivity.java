/*
 * Shows the user's income total and a paged list of buyer records, 20 per page, and opens the
 * withdrawal screen from the title bar. Each onResume restarts at page 1, clears the list and
 * loads. A worker thread fetches one page through NetGuWen.income and stores it in mInfoIncome and
 * mIncomeDataTemp, then posts code 1 to mHandler. The handler shows the total from the first page,
 * appends the page to the list shown by the adapter, and decides whether scrolling to the end may
 * fetch another page.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenSelfSettingsIncomeListAdapter;
import com.selbelix.info.InfoBuyer;
import com.selbelix.info.InfoIncome;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

public class GuWenSelfSettingsIncomeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = GuWenSelfSettingsIncomeActivity.class.getSimpleName();
    private static final int TYPE_PULLDOWN = 1;
    private static final int TYPE_PULLUP = 2;
    private int mTypePull;
	private boolean isLoadMore;// 是否还有更多数据
	private TextView mTxtTitle;
	private Button mBtnLeft;
	private Button mBtnRight;
	private ListView mListView;
	private int mIndexStart;
	/**
	 * One-based number of the page to request next. The handler advances it only after a full page
	 * arrives.
	 */
	private int mIndexShow = 1;
	private InfoIncome mInfoIncome;
	private ArrayList<InfoBuyer> mIncomeData;
	private ArrayList<InfoBuyer> mIncomeDataTemp;
	private GuWenSelfSettingsIncomeListAdapter mAdapter;
	
	
	private Context mContext;

	private TextView tv_total_amount;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			String msgStr;
			switch (msg.what) {

			case 1:
				// mIndexShow still holds the page just loaded here, because it is advanced below.
				// So the total is refreshed only from the answer for page 1.
				if (mIndexShow == 1) {
					showData();
				}
				// A page of exactly 20 rows means more may follow. With 45 records, pages 1 and 2
				// bring 20 each and move mIndexShow to 3, then page 3 brings 5 and turns
				// isLoadMore off. With 40 records, a third request that returns 0 rows stops it.
				if (mIncomeDataTemp.size() == 20) {
					mIndexShow++;
					isLoadMore = true;
				} else {
					isLoadMore = false;
				}
				mIncomeData.addAll(mIncomeDataTemp);
				mAdapter.notifyDataSetChanged();
				break;

			case 2:
				// 验证失败
				if (msg.obj != null) {
					msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 4:
				// 网络不给力
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				// No network leaves the list as it is and keeps this screen open.
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gunwenself_settings_income);
		initVars();
		initComponent();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The reset must come before loadData so that the worker asks for page 1. Because this
		// runs on every resume, returning from the withdrawal screen also shows fresh data.
		mIndexShow = 1;
		mIncomeData.clear();
		mAdapter.notifyDataSetChanged();
		loadData();

	}

	protected void showData() {
		tv_total_amount.setText(mInfoIncome.getTotal_amount());
		
	}

	public void initVars() {
		mContext = this;
	}

	public void initComponent() {
		initTitle();
		
		tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
		mListView = (ListView) findViewById(R.id.lv_income_list);
		mIncomeData = new ArrayList<InfoBuyer>();
		// mIncomeData is handed to the adapter. The handler appends to it and then calls
		// notifyDataSetChanged.
		mAdapter = new GuWenSelfSettingsIncomeListAdapter(mIncomeData, this);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only when scrolling stops with the last row visible and the
				// previous page was full.
				if (isLoadMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						loadData();
					}
				}
			}
		});

	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwenself_settings_income_title_title);
		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);

		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.hint_guwenself_settings_income_withdrawal);


	}

	public void loadData() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetThread()).start();
	}


	private class NetThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				// 按当前页码请求，每页20条
				Object arrays[] = NetGuWen.income(20,mIndexShow);
				if (null != arrays && null != arrays[0]
						&& ((Integer) arrays[0]).intValue() == 0) {
					// Both fields must be set before code 1 is sent, because the handler reads
					// them as soon as the message arrives. On success, index 3 holds the
					// InfoIncome.
					mInfoIncome = (InfoIncome) arrays[3];
					mIncomeDataTemp = mInfoIncome.getmInfoBuyers();
					mHandler.sendEmptyMessage(1);

				} else if (null != arrays && null != arrays[2]) {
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
			} else {
				mHandler.sendEmptyMessage(4);
			}

		}

	}

	@Override
	public void onClick(View v) {
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}

		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goback();
			break;
		case R.id.frame_title_img_right:
			// Opens the withdrawal screen. When it closes, onResume reloads this list from page 1.
			Intent intent = new Intent(mContext, GuWenSelfSettingsWithdrawalActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void goback() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
