/*
 * Shows a consultant's customers filtered by one service status, fetching them from the network in
 * pages of 20. The status comes from the intent extra "id" (default 1). It picks the title, the
 * adapter mode and the screen a tapped row opens. Every onResume clears the list, resets to page
 * 1, shows the progress dialog and starts a NetThread. The thread leaves the page in mDataTemp and
 * posts a what-code to mHandler, which runs on the UI thread, dismisses the dialog and then either
 * appends the page to mData or shows a toast.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenSelfCustomerListAdapter;
import com.selbelix.info.InfoMyGuWen;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

/**
 * 
 * @Description: 顾问按服务状态查看的客户列表
 */
public class GuwenSelfCustomerListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = MainTabActivity.class.getSimpleName();
	public static final String CONSULTANT_UID = "CONSULTANT_UID";
	public static final String CUSTOMER_ID = "CUSTOMER_ID";

	private static final int TYPE_PULLDOWN = 1;
	private static final int TYPE_PULLUP = 2;
	private boolean isLoadMore;
	private int mTypePull;

	private TextView mTxtTitle;
	private Button mBtnLeft;
	private Button mBtnRight;

	private Context mContext;
	private ListView lv_customerlist;
	private BaseAdapter mAdapter;

	/**
	 * Written by the worker thread with the latest page and read by the handler after message 1,
	 * which appends it to mData.
	 */
	ArrayList<InfoMyGuWen> mDataTemp = new ArrayList<InfoMyGuWen>();
	ArrayList<InfoMyGuWen> mData = new ArrayList<InfoMyGuWen>();

	private int mIndexStart;
	/**
	 * One-based page number sent to NetGuWen.myCustorm; it advances only when a full page of 20
	 * comes back.
	 */
	private int mIndexShow = 1;
	private int service_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guwenself_customerlist);
		initVars();
		initComponent();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and restarting at page 1 makes each return to this screen reload from the first
		// page rather than append the same rows again.
		mData.clear();
		mIndexShow = 1;
		loadData();
	}

	public void initVars() {
		this.mContext = this;
		service_status = getIntent().getIntExtra("id", 1);
	}

	public void initComponent() {
		initTitle();
		lv_customerlist = (ListView) findViewById(R.id.lv_customerlist);
		// The adapter keeps this list, so later clear and addAll calls on mData show up after
		// notifyDataSetChanged.
		mData = new ArrayList<InfoMyGuWen>();
		mAdapter = new GuWenSelfCustomerListAdapter(mData, this, service_status);
		lv_customerlist.setAdapter(mAdapter);
		lv_customerlist.setOnItemClickListener(this);
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		int title_id = 0;
		// Status codes 1, 2 and 4 each select their own title string.
		switch (service_status) {
		case 1:
			title_id = R.string.hint_guwenself_mycustomer_item_consulting;
			break;
		case 2:
			title_id = R.string.hint_guwenself_mycustomer_item_serving;
			break;
		case 4:
			title_id = R.string.hint_guwenself_mycustomer_item_served;
			break;
		default:
			break;
		}
		mTxtTitle.setText(title_id);

		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
	}

	public void loadData() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		// The network call runs off the UI thread; its outcome comes back only through mHandler
		// messages.
		new Thread(new NetThread()).start();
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

		default:
			break;
		}
	}

	private void goback() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> lv, View view, int position, long id) {
		switch (lv.getId()) {
		case R.id.lv_customerlist:
			switch (service_status) {
			// Status 1 opens the chat screen; the customer uid goes through Integer.parseInt,
			// which throws NumberFormatException if it is not numeric.
			case 1: {
				Intent intent = new Intent(mContext, GuWenSelfLetterChatActivity.class);
				intent.putExtra("name", mData.get(position).getUsername());
				intent.putExtra("id", Integer.parseInt(mData.get(position).getCustorm_uid()));
				intent.putExtra("bool", 1);
				intent.putExtra("consultant_id", mData.get(position).getConsultant_id());
				startActivity(intent);
				break;
			}
			case 2:
			// Statuses 2 and 4 both open the detail screen, passing consultant and customer ids as
			// strings in a bundle.
			case 4: {
				Intent intent = new Intent(mContext, GuWenSelfCustomerDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", mData.get(position).getConsultant_id() + "");
				bundle.putString(CONSULTANT_UID, mData.get(position).getConsultant_uid() + "");
				bundle.putString(CUSTOMER_ID, mData.get(position).getCustorm_uid() + "");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	private class NetThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {// 连通了网络
				Object[] arrays = NetGuWen.myCustorm(20, mIndexShow, service_status);
				// Index 0 holds a result code where 0 means success; index 3 then holds the page,
				// and index 2 holds an error message otherwise.
				if (arrays != null && arrays[0] != null && ((Integer) arrays[0]).intValue() == 0) {// 检测返回的第一个参数，看是否有网络异常，0表示正常
					mDataTemp = (ArrayList<InfoMyGuWen>) arrays[3];
					mHandler.sendEmptyMessage(1);
				} else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				} else {
					// With no message from the server, a fixed failure string is sent so the toast
					// still has text.
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {// 网络不可用
				// Code 4 signals that no network was available, so no request was made.
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog is dismissed whatever the message code, so it closes after failures as
			// well as successes.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:// 1-从网络拿到数据API成功
				if (mDataTemp != null) {

					// Example: 20 rows on page 1 move mIndexShow to 2 and set isLoadMore; 7 rows
					// leave the page at 1 and clear isLoadMore.
					if (mDataTemp.size() == 20) {
						mIndexShow++;
						isLoadMore = true;
					} else {
						// 没有更多数据
						isLoadMore = false;
					}
					
					mData.addAll(mDataTemp);
					mAdapter.notifyDataSetChanged();
				}
				break;

			case 2:// 网络获取数据失败
				// Case 2 carries either a server message or a fixed string as obj; if obj is null,
				// a generic unstable-network hint is shown instead.
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:// 网络不可用
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

}
