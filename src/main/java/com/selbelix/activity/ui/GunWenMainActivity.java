/*
 * Shows a paged list of consultants and opens a consultant's detail page when a row is tapped.
 * loadData shows a progress dialog and starts NetThread, which fetches one page of 20 from
 * NetGuWen, with or without login, and posts the outcome to mHandler as message 1, 2 or 4. On the
 * main thread the handler closes the dialog and then either appends the page to the list or shows
 * a toast. onResume empties the list and restarts from page 1. Scrolling to the bottom requests
 * the next page while isLoadMore is set.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenMainListAdapter;
import com.selbelix.info.InfoGuWen;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

/**
 * 顾问咨询首页
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class GunWenMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		DialogInterface.OnKeyListener {
	private static final String TAG = "GunWenMainActivity";
	private Button mBtnLeft;
	private Button mBtnRight;
	private TextView mTxtTitle;
	private ListView mGuWenList;
	private GuWenMainListAdapter mGuWenAdapter;
	private ArrayList<InfoGuWen> mGuWenData;
	private ArrayList<InfoGuWen> mGuwenDataTemp;
	private Intent intent;
	private BaseActivity mContext;
	public final String UID = "UID";
	// 上拉加载更多的控制条件(当上次加载的数据小于指定条数时，不让进行下次加载)
	private boolean isLoadMore;
	// 加载的页码
	private int mIndexShow = 1;
	// Consultant flag from the last successful logged-in fetch. It is static, so every instance
	// shares it and it outlives this screen. It is also copied into Constant.mLocalUser.identify.
	public static int is_consultant = -1;
	// Registration flag from the same fetch. When it is 1 and is_consultant is also 1, the handler
	// opens the self-settings screen instead of showing the list.
	private int is_reg = 0;
	// Set once the self-settings screen has been opened, so the next successful load shows the
	// list instead of opening that screen again.
	private boolean isFromSetting;
	private LinearLayout layout_guwen_in;
	private LinearLayout layout_guwen_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 主窗口引用

		mContext = this;
		// 初始化
		initComponent();
		isFromSetting=false;
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(getResources().getString(R.string.title_guwen_txt));
		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setOnClickListener(this);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setBackgroundResource(R.drawable.search_icon2);
		mBtnRight.setVisibility(Button.VISIBLE);
		mBtnRight.setOnClickListener(this);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnRight
				.getLayoutParams();
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(params);
		mBtnRight.setText("");
	}

	@Override
	public void onClick(View v) {
		// Without a logged-in user, every click opens the login screen instead of acting,
		// including the back button.
		if (Constant.mLocalUser == null) {
			Intent intent2 = new Intent(GunWenMainActivity.this,
					MoreSettingLoginActivity2.class);
			intent2.putExtra("bool", true);
			startActivity(intent2);
		}else{
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			finish();
			break;
		case R.id.frame_title_img_right:
			intent = new Intent(mContext, GuWenSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_guwen_in:
			layout_guwen_in.setVisibility(View.GONE);
			layout_guwen_list.setVisibility(View.VISIBLE);
			loadData();
			finish();
			break;
		default:
			break;
		}
	}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume clears the list and resets to page 1, so returning from another screen
		// reloads from the start and does not append the same rows twice.
		mGuWenData.clear();
		mGuWenAdapter.notifyDataSetChanged();
		mIndexShow = 1;
		loadData();

	}

	/** 加载数据 */
	public void loadData() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		// The key listener lets onKey stop the back key from closing the loading dialog.
		_dialog.setOnKeyListener(this);

		new Thread(new NetThread()).start();

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (!UtilWMYC.noLoginClick(mContext)) {
			// 传递uid，进入详情页面
			Intent intent = new Intent(GunWenMainActivity.this,
					GuWenDetailActivity.class);
			Bundle bundle = new Bundle();
			// The consultant's uid goes to the detail page under the key "id".
			bundle.putString("id", mGuWenData.get(position).getUid());
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	public void initComponent() {
		setContentView(R.layout.main_activity_gunwen);
		// 初始化title
		initTitle();
		layout_guwen_in = (LinearLayout) findViewById(R.id.layout_guwen_in);
		layout_guwen_in.setVisibility(View.GONE);
		layout_guwen_list = (LinearLayout) findViewById(R.id.layout_guwen_list);
		layout_guwen_list.setVisibility(View.VISIBLE);
		mGuWenList = (ListView) findViewById(R.id.lv_guwen_list);
		mGuWenData = new ArrayList<InfoGuWen>();
		mGuWenAdapter = new GuWenMainListAdapter(mGuWenData, this);
		mGuWenList.setAdapter(mGuWenAdapter);
		mGuWenList.setOnItemClickListener(this);
		findViewById(R.id.btn_guwen_in).setOnClickListener(this);
		mGuWenList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when the last page was full, scrolling has stopped and the final row
				// is visible. For example, with 20 rows the last visible position 19 equals
				// getCount() - 1.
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

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consumes the first back press while the dialog is shown, so loading cannot be cancelled
		// by it. Repeats and other keys fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		} else {
			return false;
		}
	}

	// 创建Handler等待接收结果
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			msg.getData();

			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// For a logged-in consultant (1) who is registered (1), the first successful load
				// opens self-settings and skips appending the page. When this screen resumes it
				// reloads, and the flag, now true, lets the list show.
				if (!isFromSetting&& is_consultant == 1&&is_reg==1) {
					Intent intent = new Intent(GunWenMainActivity.this,
							GuWenSelfSettingsActivity.class);
					intent.putExtra("bool", true);
					startActivity(intent);
					isFromSetting=true;
				}
				else{
				isFromSetting=false;
				// A full page of 20 means more may follow. If page 1 returns 20 rows, mIndexShow
				// moves to 2 and load-more turns on. If a later page returns 7 rows, the index
				// stays and load-more turns off.
				if (mGuwenDataTemp.size() == 20) {
					mIndexShow++;
					isLoadMore=true;
				} else {
					isLoadMore=false;
				}
				// Consultants get no back button.
				if (is_consultant == 1) {
					mBtnLeft.setVisibility(View.GONE);
				} else {
					mBtnLeft.setVisibility(View.VISIBLE);
				}
				mGuWenData.addAll(mGuwenDataTemp);
				mGuWenAdapter.notifyDataSetChanged();
				}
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
	

	private class NetThread implements Runnable {

		@Override
		public void run() {

			// Without a network the request is skipped, and message 4 shows the network-failure
			// toast.
			if (!UtilNet.isNetAvailable(mContext)) {
				mHandler.sendEmptyMessage(4);
				return;
			}

			Object[] arrays = null;
			if (Constant.mLocalUser == null) {
				arrays = NetGuWen.getConsultantListNoLogin(20, mIndexShow);
			} else {
				arrays = NetGuWen.getConsultantList(20, mIndexShow);
			}

			// arrays[0] is the status code and 0 means success. The page list is at index 3, the
			// consultant and registration flags are at 4 and 5, and an error message is at 2.
			if (arrays != null && null != arrays[0]
					&& ((Integer) arrays[0]).intValue() == 0) {
				// The page is passed through a field that is assigned before message 1 is sent, so
				// the handler reads the new list.
				mGuwenDataTemp = (ArrayList<InfoGuWen>) arrays[3];
				if (null != Constant.mLocalUser) {
					if (null != arrays[4]) {
						is_consultant = (Integer) arrays[4];
						Constant.mLocalUser.identify = is_consultant;
					}
					if (null != arrays[5]) {
						is_reg = (Integer) arrays[5];
					}
				}
				mHandler.sendEmptyMessage(1);
			} else {
				// A failure carries the server text from arrays[2] when present, otherwise a
				// generic network string, and is sent as message 2 in both cases.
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

}
