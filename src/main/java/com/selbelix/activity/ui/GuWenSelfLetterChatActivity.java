/*
 * Shows a private-message conversation between a consultant and one customer, with three tabs: the
 * message history, a dress-up contest entry and the customer's profile report. Worker threads
 * fetch pages of letters or the profile over the network and post the outcome to mHandler, which
 * updates mArrData and the views on the main thread. Scrolling to the top of the list loads an
 * older page. A polling thread started in onResume asks the handler to reload the first page once
 * the flags isCanRefresh and isRefreshing allow it and at least 15 seconds have passed since
 * refreshTime.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenSelfReportGalleryAdapter;
import com.selbelix.activity.adapter.MoreLetterChatLstAdapter;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.info.InfoLetterBase;
import com.selbelix.info.InfoPerMsg;
import com.selbelix.net.NetGuWen;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 
 * 类名称：GuWenSelfLetterChatActivity 类描述：私信对话 ，自助管理顾问页
 */
public class GuWenSelfLetterChatActivity extends BaseActivity implements BaseInterface, View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnTouchListener {
	private static final String TAG = MoreLetterChatActivity.class.getSimpleName();

	private BaseActivity mContext;
	/**
	 * Rows backing the list adapter. A first-page load replaces the contents, and older pages are
	 * inserted at index 0, so the list grows upward.
	 */
	private ArrayList<InfoLetterBase> mArrData;
	private MoreLetterChatLstAdapter mAdapter;
	private ListView mLst;
	private LayoutInflater mLayoutInflater;

	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	/**
	 * Set once mArrData holds at least totalPage rows. While it is true, scrolling to the top no
	 * longer starts a load.
	 */
	private boolean isBottom1 = false;
	/**
	 * Starts at 1 and goes up by one each time the handler applies a page, so the next fetch asks
	 * for the following page.
	 */
	private int mIndexShow;// 显示第几页
	/**
	 * Set by NetRefreshThread: 0 after a full page of 20 rows, otherwise the row count of the
	 * short page.
	 */
	private int mIndexStart;

	private int mUid;
	private String mName;
	/**
	 * Taken from the "bool" extra and passed unchanged to the reply screen.
	 */
	private int mConstant;

	/**
	 * The most recent page fetched by a worker thread. The handler reads it on the main thread
	 * after the matching message arrives.
	 */
	private ArrayList<InfoLetterBase> list;

	/**
	 * Parsed from a string extra, so a missing or non-numeric value makes Integer.parseInt throw
	 * during initVars.
	 */
	private int consultant_id;

	/**
	 * 0 for the consulting tab, 1 for the contest tab and 2 for the report tab.
	 */
	private int tabIndex = 0;
	private RadioButton btn_consulting; // 咨询记录
	private RadioButton btn_dapei; // 搭配大赛
	private RadioButton btn_report; // 客户资料
	private LinearLayout layout_consulting; // 咨询记录
	private LinearLayout layout_dapei; // 搭配大赛
	private LinearLayout layout_report; // 客户资料
	private View vw_report;
	private LinearLayout lin_btn_report; // 键盘按钮
	private LinearLayout lin_btn_dapei;
	private LinearLayout lin_gallery; // 照片布局
	private LinearLayout lin_hint; // 提示布局
	private String consultant_uid;
	private Button btn_reply; // 回复按钮

	/**
	 * Toggled by the customer-info header in showReportData to show or hide that section.
	 */
	private boolean isShowCustomerInfo = false;

	private ArrayList<String> mGalleryData;// 封面图片
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guwen_letterchat);

		// initVars must run first, because initComponent builds the list adapter around the
		// mArrData it creates.
		initVars();
		initComponent();
		isDestroyed = false;
	}

	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	private static boolean isDestroyed = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * every message below runs on the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// The progress dialog is closed for every message, including MSG_RESRESH, whose
			// refresh then shows it again.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			// The letter list load ends in message 1 and the report load in message 3, so each
			// result is applied on its own. getData() never returns null, so in case 2 the toast text always
			// comes from msg.obj.
			switch (msg.what) {
			case 1:
				// Automatic refresh is re-enabled only while the consulting tab is current.
				if (tabIndex == 0) {
					isCanRefresh = true;
					refreshTime = new Date().getTime();
				}

				if (list != null) {
					isRefreshing = false;
					// totalPage is compared with the row count, so the server's total is treated
					// as a number of rows here.
					if (totalPage <= mArrData.size()) {
						isBottom1 = true;
						Log.v("aa", "isBottom1" + isBottom1);
					}
					// The first page replaces everything. The posted selection runs after
					// notifyDataSetChanged, so the view lands on the last row.
					if (mIndexShow == 1) {
						mArrData.clear();
						mArrData.addAll(list);

						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mLst.setSelection(mArrData.size() - 1);
							}
						});
						mAdapter.notifyDataSetChanged();
					} // 下拉
					else if (!isBottom1) {
						// Row count before the prepend, used below to keep the old top row in
						// place.
						pullposition = mArrData.size();
						int size = list.size();
						if (size > 0) {
							int j;
							boolean isSkip = false;
							int firstPos = list.size() - 1;
							// This scan sets isSkip when any row of the new page has a message id
							// already in the list; firstPos is then the first such row. With no
							// match, firstPos stays at the last index and the whole page is prepended.
							for (int i = list.size() - 1; i >= 0; i--) {
								if (mArrData.size() > 0) {
									for (j = mArrData.size() - 1; j >= 0; j--) {
										if (mArrData.get(j).getMessageId() == list.get(i).getMessageId()) {
											firstPos = i;
											isSkip = true;
											break;
										}
									}
								}
							}

							if (isSkip == true) {
								// Only the rows before firstPos are new. Inserting at 0 from the last
								// to the first keeps the page's own order. For example, a page of
								// [a, b, c] in front of [c, d] gives [a, b, c, d].
								for (j = firstPos - 1; j >= 0; j--) {
									mArrData.add(0, list.get(j));
								}
							} else {
								// With no overlap, the whole page goes in front, from its last row
								// down to row 0.
								for (int j1 = firstPos; j1 >= 0; j1--) {
									mArrData.add(0, list.get(j1));
								}
							}
							if (totalPage <= mArrData.size()) {
								isBottom1 = true;
							}
							// After n rows are prepended, size - pullposition - 1 equals n - 1,
							// the newest-inserted row just above the old top. For example, 20 old
							// rows plus 20 new rows selects index 19.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mLst.setSelection(mArrData.size() - pullposition - 1);
								}
							});
							mAdapter.notifyDataSetChanged();
						}
					}
					// Advances even when isBottom1 skipped the insert, so page numbers keep moving
					// forward.
					mIndexShow++;
				}
				break;
			case 3:
				// The profile has already been stored in mInfoPreMsg by NetLoadReportThread.
				showReportData(vw_report);
				break;
			case 2:
				isCanRefresh = true;
				if (data != null) {
					String msgString = (String) msg.obj;
					Toast.makeText(mContext, msgString, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.moreletter_msg_loadfail, Toast.LENGTH_SHORT).show();

				}
				break;
			case 4:
				isCanRefresh = true;
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			// Sent by RefreshThread. The timestamp is updated before reloading, so the next poll
			// waits another 15 seconds.
			case MSG_RESRESH:
				refreshTime = new Date().getTime();
				refreshConsultingData();
				break;
			case MSG_SUC_REFRSH:
				// A refresh reloads the first page and replaces all rows, dropping any older pages
				// loaded earlier.
				mArrData.clear();
				mArrData.addAll(list);

				mAdapter.notifyDataSetChanged();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mLst.setSelection(mArrData.size() - 1);
					}
				});
				isRefreshing = false;
				break;
			// No toast is shown for either refresh failure. Clearing isRefreshing lets polling and
			// pulls start again.
			case MSG_FAIL_REFRSH:
				isRefreshing = false;
				break;
			case MSG_NET_FAIL_REFRSH:
				isRefreshing = false;
				break;
			}
		}
	};

	@Override
	public void initVars() {

		this.mContext = this;
		this.mIndexShow = 1;
		this.isBottom1 = false;
		mIndexStart = 0;
		this.mUid = -1;
		this.mName = null;

		// Without extras, mUid stays -1 and mName stays null.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			this.mUid = data.getInt("id");
			this.mName = data.getString("name");
			mConstant = data.getInt("bool");
			consultant_id = Integer.parseInt(data.getString("consultant_id"));
			consultant_uid = data.getString("consultant_uid");
		}

		mLayoutInflater = LayoutInflater.from(this.mContext);
		mArrData = new ArrayList<InfoLetterBase>();
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mTxtTitle.setText(R.string.hint_guwen_questlist_nobuy_title_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		btn_consulting = (RadioButton) findViewById(R.id.btn_consulting);
		btn_consulting.setOnClickListener(this);
		btn_report = (RadioButton) findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);
		btn_dapei = (RadioButton) findViewById(R.id.btn_dapei);
		btn_dapei.setOnClickListener(this);

		mLst = (ListView) findViewById(R.id.more_letterchat_lst_msg);
		mAdapter = new MoreLetterChatLstAdapter(mContext, mArrData);
		mLst.setAdapter(mAdapter);
		mLst.setOnItemClickListener(this);

		layout_dapei = (LinearLayout) findViewById(R.id.lin_dapei);

		layout_report = (LinearLayout) findViewById(R.id.lin_report);
		// The report view is inflated once and kept in vw_report, which showReportData fills on
		// each load.
		vw_report = mLayoutInflater.inflate(R.layout.view_report, null);
		layout_report.addView(vw_report);

		LinearLayout layout_report_all = (LinearLayout) vw_report.findViewById(R.id.layout_report_all);
		layout_report_all.setVisibility(View.GONE);

		layout_consulting = (LinearLayout) findViewById(R.id.lin_consulting);

		lin_btn_report = (LinearLayout) findViewById(R.id.lin_btn_report);
		lin_btn_report.setOnClickListener(this);

		// 隐藏键盘
		lin_btn_report.setVisibility(View.GONE);

		lin_btn_dapei = (LinearLayout) findViewById(R.id.lin_btn_dapei);
		((TextView) lin_btn_dapei.findViewById(R.id.tv_btn_dapei)).setText(R.string.btn_guwen_self_quest_showcloth);
		lin_btn_dapei.setOnClickListener(this);
		// When scrolling stops with row 0 visible, an older page is requested, unless a refresh is
		// running or all rows are present.
		mLst.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (view.getFirstVisiblePosition() == 0) {
							if (!isRefreshing) {
								if (!isBottom1) {
									loadData();
								}
							}
						}
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setText(R.string.hint_guwen_self_quest_showcloth);
		lin_gallery = (LinearLayout) findViewById(R.id.lin_gallery);
		lin_hint = (LinearLayout) findViewById(R.id.lin_hint);
		((TextView) lin_hint.findViewById(R.id.tv_hint_personmsg)).setText(R.string.hint_guwen_self_quest_personmsg);

		btn_reply = (Button) findViewById(R.id.btn_reply);
		btn_reply.setOnClickListener(this);

	}

	/**
	 * Assigned by LoadDataThread from arrays[4] and compared with the row count by the handler.
	 */
	private int totalPage;

	@Override
	public void loadData() {
		// 等待精灵
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		// Stamped at request time, so the polling thread counts its 15 seconds from the start of
		// this load.
		refreshTime = new Date().getTime();
		new Thread(new LoadDataThread()).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume resets paging and empties the list before reloading page 1.
		mIndexShow = 1;
		isBottom1 = false;
		mIndexStart = 0;
		mArrData.clear();
		loadData();
		isActivityResume = true;
		// Replacing mRefreshThread makes any earlier polling thread exit at its next check,
		// because it only loops while it is the current mRefreshThread.
		mRefreshThread = new Thread(new RefreshThread());
		mRefreshThread.start();
	}

	/**
	 * Volatile because the polling thread reads these fields while the main thread writes them.
	 */
	private volatile boolean isActivityResume;
	private volatile Thread mRefreshThread;

	@Override
	protected void onPause() {
		super.onPause();
		// The polling loop stops after its current sleep, once it sees this flag cleared.
		isActivityResume = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private class LoadDataThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Message msg = new Message();
				Bundle data = new Bundle();
				// Requests page mIndexShow with 20 rows. In the result, arrays[0] is the status (0
				// on success), arrays[2] an error text, arrays[3] the rows and arrays[4] the
				// total.
				Object[] arrays = NetUser.getLetterListByUid(mIndexShow, mUid, consultant_id + "",
						20);
				if (arrays != null && ((Integer) arrays[0]).intValue() == 0) {
					// list and totalPage are written on this worker thread before message 1 is
					// sent, and the handler reads them after it arrives.
					list = (ArrayList<InfoLetterBase>) arrays[3];
					totalPage = (Integer) arrays[4];
					mHandler.sendEmptyMessage(1);

				} else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());

					msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				} else {
					msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					;
					mHandler.sendMessage(msg);
				}

			} else {
				// No connection: message 4 shows a network toast and re-enables refresh.
				mHandler.sendEmptyMessage(4);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_consulting:
			layout_consulting.setVisibility(View.VISIBLE);
			layout_report.setVisibility(View.GONE);
			layout_dapei.setVisibility(View.GONE);
			btn_reply.setVisibility(View.VISIBLE);
			// The letter list is reloaded only when returning from another tab, not on repeated
			// taps.
			if (tabIndex != 0) {
				mArrData.clear();
				mIndexShow = 1;
				loadData();
			}
			tabIndex = 0;
			isCanRefresh = true;
			break;
		case R.id.btn_dapei:
			// Turning isCanRefresh off keeps the polling thread from reloading letters while this
			// tab is shown.
			isCanRefresh = false;
			layout_consulting.setVisibility(View.GONE);
			layout_report.setVisibility(View.GONE);
			layout_dapei.setVisibility(View.VISIBLE);
			btn_reply.setVisibility(View.GONE);
			tabIndex = 1;
			break;
		case R.id.btn_report:
			isCanRefresh = false;
			layout_consulting.setVisibility(View.GONE);
			layout_report.setVisibility(View.VISIBLE);
			layout_dapei.setVisibility(View.GONE);
			btn_reply.setVisibility(View.GONE);
			lin_hint.setVisibility(View.VISIBLE);
			lin_gallery.setVisibility(View.GONE);

			// The profile is fetched again every time the report tab is selected.
			loadReportData();
			tabIndex = 2;
			break;
		case R.id.lin_btn_dapei:// 搭配大赛
			Intent myintent = new Intent(mContext, GuWenSelfShowClothActivity.class);

			Bundle bundle = new Bundle();
			// The customer id is passed as a string under "CUSTOMER_ID".
			bundle.putString("CUSTOMER_ID", mUid + "");
			myintent.putExtras(bundle);
			startActivity(myintent);
			break;
		case R.id.lin_btn_report:// 跳转到健康档案
			Intent reportIntent = new Intent(mContext, PersonMessage1.class);
			startActivity(reportIntent);
			break;
		case R.id.btn_reply:// 回复按钮
			Intent intent = new Intent(mContext, GuWenSelfQuestNoBuyActivity.class);
			intent.putExtra("id", mUid);
			intent.putExtra("bool", mConstant);
			intent.putExtra("username", mName);
			startActivity(intent);
			break;
		case R.id.frame_title_img_left:
			goBack();
			break;
		default:
			break;
		}
	}

	private void goBack() {
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here only when the event action is ACTION_UP. Any other key event goes
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Row count before the last prepend, read by the posted selection runnable.
	 */
	private int pullposition = 0;

	/**
	 * These codes lie outside 1 to 4, so refresh results never mix with ordinary load results in
	 * handleMessage.
	 */
	private static final int MSG_RESRESH = 1001;
	private static final int MSG_SUC_REFRSH = 1002;
	private static final int MSG_FAIL_REFRSH = 1003;
	private static final int MSG_NET_FAIL_REFRSH = 1004;

	/**
	 * Resets paging to page 1 and sets isRefreshing before the thread starts. Scroll loads and
	 * polling skip while the flag is set.
	 */
	public void refreshConsultingData() {
		mIndexShow = 1;
		isBottom1 = false;
		if(_dialog == null){
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		isRefreshing = true;
		new Thread(new NetRefreshThread()).start();
	}

	private class NetRefreshThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Message msg = new Message();
				Bundle data = new Bundle();
				Object[] arrays = NetUser.getLetterListByUid(mIndexShow, mUid, consultant_id + "",
						20);
				if (arrays != null && ((Integer) arrays[0]).intValue() == 0) {
					list = (ArrayList<InfoLetterBase>) arrays[3];
					// A full page of 20 moves mIndexShow to 2, so the next pull asks for page 2. A
					// shorter page leaves it at 1, because MSG_SUC_REFRSH does not advance it.
					if (list.size() == 20) {
						mIndexShow += 1;
						mIndexStart = 0;
					} else {
						mIndexStart = list.size();
					}
					mHandler.sendEmptyMessage(MSG_SUC_REFRSH);

				} else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());

					msg = new Message();
					// The handler only clears isRefreshing for MSG_FAIL_REFRSH, so msg.obj is not
					// displayed on this path.
					msg.what = MSG_FAIL_REFRSH;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				} else {
					msg = new Message();
					msg.what = MSG_FAIL_REFRSH;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					;
					mHandler.sendMessage(msg);
				}

			} else {
				mHandler.sendEmptyMessage(MSG_NET_FAIL_REFRSH);
			}
		}

	}

	/**
	 * Milliseconds of the last load or refresh start, compared by RefreshThread against the
	 * 15-second gap.
	 */
	private long refreshTime = 0;
	private boolean isCanRefresh = true;
	private boolean isRefreshing = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isCanRefresh) {
				isCanRefresh = false;
				isChangeByTouch = true;
			} else {
				isChangeByTouch = false;
			}

			break;
		case MotionEvent.ACTION_UP:
			if (isChangeByTouch) {
				isCanRefresh = true;
			}
			break;
		}
		return false;
	}

	private boolean isChangeByTouch;

	private class RefreshThread implements Runnable {

		@Override
		public void run() {
			// Example: a load at 0 s passes the check at the 20 s poll. A scroll load at 10 s
			// gives a gap of 10 s at 20 s, so the reload waits until the 40 s poll.
			while (isActivityResume && mRefreshThread == Thread.currentThread()) {
				try {
					Thread.sleep(20000);
				} catch (InterruptedException e) {
					// An interrupt only cuts the sleep short. The checks below still run, and the
					// loop continues while its conditions hold.
					e.printStackTrace();
				}
				if (isCanRefresh) {
					if (isActivityResume && mRefreshThread == Thread.currentThread()) {
						if (!isRefreshing) {
							long end = new Date().getTime();
							if (end - refreshTime >= 15000) {
								mHandler.sendEmptyMessage(MSG_RESRESH);
							}
						}

					}
				}
			}

		}
	}

	/**
	 * Reuses an existing dialog if there is one, then fetches the profile on a new thread.
	 */
	private void loadReportData() {
		if(_dialog == null){
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetLoadReportThread()).start();
	}

	private class NetLoadReportThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				// Asks for the profile of customer mUid as seen by the signed-in user. arrays[0]
				// is null-checked before being cast.
				Object[] arrays = NetGuWen.getCustormInfo(mUid, Constant.mLocalUser.getUid());
				if (arrays != null && arrays[0] != null && ((Integer) arrays[0]).intValue() == 0) {
					// An empty InfoPerMsg is stored instead of null, so showReportData still has
					// an object to read.
					if (arrays[3] == null) {// 还未填写信息
						mInfoPreMsg = new InfoPerMsg();
					} else {
						mInfoPreMsg = (InfoPerMsg) arrays[3];
					}
					mHandler.sendEmptyMessage(3);
				} else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					;
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}

	}

	/**
	 * Written by NetLoadReportThread and read by showReportData after message 3.
	 */
	public InfoPerMsg mInfoPreMsg;

	/**
	 * Builds a new gallery list and adapter on each call and attaches listeners again, so a
	 * repeated load replaces the earlier gallery.
	 */
	protected void showReportData(View parent) {
		mGalleryData = new ArrayList<String>();
		Gallery gallery_images = (Gallery) parent.findViewById(R.id.gallery_images2);
		GuWenSelfReportGalleryAdapter mGalleryAdapter = new GuWenSelfReportGalleryAdapter(mContext, mGalleryData);
		gallery_images.setAdapter(mGalleryAdapter);
		gallery_images.setOnItemClickListener(this);
		RelativeLayout btn_left_pre = (RelativeLayout) parent.findViewById(R.id.btn_left_pre);
		btn_left_pre.setOnClickListener(this);
		RelativeLayout btn_right_next = (RelativeLayout) parent.findViewById(R.id.btn_right_next);
		btn_right_next.setOnClickListener(this);

		final ImageView iv_push_customerinfo = (ImageView) parent.findViewById(R.id.iv_push_customerinfo);
		final LinearLayout layout_customerinfo = (LinearLayout) parent.findViewById(R.id.layout_customerinfo);

		final TextView tv_hint = (TextView) parent.findViewById(R.id.tv_hint);
		final LinearLayout layout_custorm_all = (LinearLayout) parent.findViewById(R.id.layout_custorm_all);
		TextView tv_height = (TextView) parent.findViewById(R.id.tv_height);
		TextView tv_weight = (TextView) parent.findViewById(R.id.tv_weight);
		TextView tv_shoulder_circuit = (TextView) parent.findViewById(R.id.tv_shoulder_circuit);
		TextView tv_waistline = (TextView) parent.findViewById(R.id.tv_waistline);
		TextView tv_bust = (TextView) parent.findViewById(R.id.tv_bust);
		TextView tv_hips = (TextView) findViewById(R.id.tv_hips);

		ImageView iv_color = (ImageView) parent.findViewById(R.id.iv_color);
		ImageView iv_face = (ImageView) parent.findViewById(R.id.iv_face);
		ImageView iv_hair_color = (ImageView) parent.findViewById(R.id.iv_hair_color);
		ImageView iv_makeup = (ImageView) parent.findViewById(R.id.iv_makeup);
		ImageView iv_figure = (ImageView) parent.findViewById(R.id.iv_figure);

		TextView tv_style = (TextView) parent.findViewById(R.id.tv_style);
		TextView tv_age = (TextView) parent.findViewById(R.id.tv_age);
		TextView tv_profession = (TextView) parent.findViewById(R.id.tv_profession);
		TextView tv_description = (TextView) parent.findViewById(R.id.tv_description);

		LinearLayout layout_report_detail = (LinearLayout) parent.findViewById(R.id.layout_report_detail);
		LinearLayout layout_report = (LinearLayout) parent.findViewById(R.id.layout_report);

		RelativeLayout layout_push_customerinfo = (RelativeLayout) parent.findViewById(R.id.layout_push_customerinfo);
		layout_push_customerinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCustomerInfo) {
					layout_customerinfo.setVisibility(View.GONE);
					isShowCustomerInfo = false;
				} else {
					layout_customerinfo.setVisibility(View.VISIBLE);
					isShowCustomerInfo = true;
				}
			}
		});

		// Gallery sources are the map's values, added in the order its key iterator yields them.
		// The gallery then starts on position 1.
		if (mInfoPreMsg.bitmaps.size() > 0) {
			// 设置封面图片
			lin_hint.setVisibility(View.GONE);
			lin_gallery.setVisibility(View.VISIBLE);
			Iterator<String> iterator = mInfoPreMsg.bitmaps.keySet().iterator();
			while (iterator.hasNext()) {
				mGalleryData.add(mInfoPreMsg.bitmaps.get(iterator.next()));
			}

			mGalleryAdapter.notifyDataSetChanged();
			gallery_images.setSelection(1);
		} else {
			lin_hint.setVisibility(View.VISIBLE);
			lin_gallery.setVisibility(View.GONE);
		}

		// Appending "" turns each value into text, so a null object field shows as "null".
		tv_height.setText(mInfoPreMsg.getHeight() + "");
		tv_weight.setText(mInfoPreMsg.getWeight() + "");
		tv_shoulder_circuit.setText(mInfoPreMsg.getShoulder_circuit() + "");
		tv_waistline.setText(mInfoPreMsg.getWaistline() + "");
		tv_bust.setText(mInfoPreMsg.getBust() + "");
		tv_hips.setText(mInfoPreMsg.getHips() + "");
		tv_style.setText(mInfoPreMsg.getStyle() + "");
		tv_age.setText(mInfoPreMsg.getAge() + "");
		tv_profession.setText(mInfoPreMsg.getProfession() + "");
		tv_description.setText(mInfoPreMsg.getDescription() + "");

		// Codes are 1-based indexes into the drawable arrays. For example, colour 3 uses
		// drawable_fuses[2], and a code of 0 or less leaves the image unchanged.
		if (mInfoPreMsg.getColor() > 0) {
			iv_color.setImageResource(GuwenSelfReportActivity.drawable_fuses[mInfoPreMsg.getColor() - 1]);
		}
		if (mInfoPreMsg.getFace() > 0) {
			iv_face.setImageResource(GuwenSelfReportActivity.drawable_lianxings[mInfoPreMsg.getFace() - 1]);
		}
		if (mInfoPreMsg.getHair_color() > 0) {
			iv_hair_color.setImageResource(GuwenSelfReportActivity.drawable_fases[mInfoPreMsg.getHair_color() - 1]);
		}
		if (mInfoPreMsg.getMakeup() > 0) {
			iv_makeup.setImageResource(GuwenSelfReportActivity.drawable_zhuangrongs[mInfoPreMsg.getMakeup() - 1]);
		}
		if (mInfoPreMsg.getFigure() > 0) {
			iv_figure.setImageResource(GuwenSelfReportActivity.drawable_tixings[mInfoPreMsg.getFigure() - 1]);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		switch (adapterView.getId()) {
		case R.id.gallery_images2:
			Intent intent = new Intent();
			intent.setClass(mContext, ImageShowViewPagerActivity.class);
			Bundle bundle = new Bundle();
			ArrayList<InfoKnowImage> mImages = new ArrayList<InfoKnowImage>();
			for (int i = 0; i < mGalleryData.size(); i++) {// 换数据
				InfoKnowImage mInfoImage = new InfoKnowImage();
				mInfoImage.setSource(mGalleryData.get(i));
				mInfoImage.setWidth("80");
				mInfoImage.setHeight("80");
				mImages.add(mInfoImage);
			}
			bundle.putSerializable("list", mImages);
			intent.putExtra("id", position);
			intent.putExtra("type", 2);
			intent.putExtras(bundle);
			mContext.startActivityForResult(intent, 15);
			break;
		}
	}
}
