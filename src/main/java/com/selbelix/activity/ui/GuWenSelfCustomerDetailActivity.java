/*
 * Shows one consulting service to the consultant in three tabs: consulting replies (tab 0), dapei
 * replies (tab 1) and the customer's report data (tab 2). The two reply tabs share one ListView.
 * Each load starts a new background thread that calls NetGuWen. The thread stores its results in
 * fields and posts a message code to mHandler. The handler dismisses the progress dialog and
 * merges the fetched page into the list of whichever tab is current. Scrolling to the top of the
 * list prepends older pages. While the activity is resumed, a polling thread reloads the first
 * consulting page; isCanRefresh and isRefreshing gate that poll and the tab switches.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.selbelix.activity.adapter.GuWenServiceConsultingAdapter;
import com.selbelix.activity.adapter.GuWenServiceDapeiAdapter;
import com.selbelix.activity.adapter.GuWenServiceReplyAdapter;
import com.selbelix.info.InfoGuWenQuestion;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoGuwenSelfReport;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.info.InfoMyGuWen;
import com.selbelix.info.InfoPerMsg;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class GuWenSelfCustomerDetailActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private static final String TAG = MainTabActivity.class.getSimpleName();
	/**
	 * Codes above 1000 belong to the periodic refresh path. The plain load threads use 1 for
	 * success, 2 for an error with a text and 4 for no network.
	 */
	private static final int MSG_RESRESH = 1001;
	/**
	 * Static, so it is shared by every instance of this activity. It is set false on each resume
	 * and true on destroy.
	 */
	public static boolean isDestroyed = false;
	private static final int MSG_SUC_REFRSH = 1002;
	private static final int MSG_FAIL_REFRSH = 1003;
	private static final int MSG_NET_FAIL_REFRSH = 1004;
	private BaseActivity mContext;
	private Button mBtnLeft;
	private Button mBtnRight;
	private TextView mTxtTitle;
	private RadioButton btn_consulting;
	private RadioButton btn_dapei;
	private LinearLayout lin_btn_dapei;
	private ListView lv_consulting;
	private LinearLayout layout_consulting;
	private RadioButton btn_report;
	private LinearLayout layout_report;
	private LinearLayout lin_btn_report;
	private Button btn_reply;
	private GuWenServiceDapeiAdapter mGuWenServiceDapeiAdapter;
	/**
	 * Older pages are inserted at the front, so index 0 holds the oldest loaded reply. Its reply
	 * id anchors the next page request.
	 */
	private ArrayList<InfoGuWenReply> mGuWenServiceDapeiData;
	private GuWenServiceReplyAdapter mGuWenServiceConsultingAdapter;
	private ArrayList<InfoGuWenReply> mGuWenServiceConsultingData;
	private GuWenServiceConsultingAdapter mAdapter;
	private String cid;
	private LayoutInflater mLayoutInflater;

	public InfoPerMsg mInfoPreMsg;
	private LinearLayout lin_hint;
	private String custormer_id;
	private ArrayList<String> mGalleryData;
	private LinearLayout lin_gallery;
	private String consultant_uid;
	private View vw_report;
	private int bonus_result;
	private ArrayList<InfoGuWenQuestion> mData;
	private ArrayList<InfoGuWenQuestion> mDataTemp;
	private int mIndexStart;
	private int mTypePull;
	private boolean isLoadMore;
	private boolean isLoadMoreDapei;
	private boolean isLoadMoreConsulting;
	private InfoMyGuWen mInfoMyGuWen;

	private static final int TYPE_PULLDOWN = 1;
	private static final int TYPE_PULLUP = 2;
	/** 存储函询服务 回复的数据临时数据 */
	private ArrayList<InfoGuWenReply> mGuWenServiceConsultingDataTemp = new ArrayList<InfoGuWenReply>();
	/** 存储搭配 回复的数据临时数据 */
	private ArrayList<InfoGuWenReply> mGuWenServiceDapeiDataTemp = new ArrayList<InfoGuWenReply>();
	private int mIndexShowConsulting = 1;
	private int mIndexShowDapei = 1;
	private int tabIndex = 0;

	/**
	 * Next page to request for the consulting (page1) and dapei (page2) lists. A value of 1 makes
	 * the handler clear the list and reload from the first page. The handler increments it after
	 * each non-empty page.
	 */
	private int page1 = 1;
	private int page2 = 1;

	/**
	 * Set from objs[4] of the last successful fetch. While true, scrolling to the top no longer
	 * requests another page for that tab.
	 */
	private boolean isBottom1 = false;
	private boolean isBottom2 = false;
	private int mIndexShow = 1;

	/**
	 * Created while the activity is constructed on the UI thread, so messages from the load
	 * threads are handled there. Every message first dismisses the progress dialog. Code 1 is
	 * shared by the consulting, dapei and report loaders, so the branch is chosen by the current
	 * tabIndex, not by which thread sent it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			switch (msg.what) {
			// 重新获得所有的数据
			case MSG_SUC_REFRSH:
				// Refresh result: the list is replaced with the first page only, so any older
				// pages already scrolled in are dropped.
				if (tabIndex == 0 && mGuWenServiceConsultingDataTemp != null) {
					page1 = 1;
					mGuWenServiceConsultingData.clear();
					mGuWenServiceConsultingAdapter.notifyDataSetChanged();
					if (mGuWenServiceConsultingDataTemp.size() > 0) {
						// Walking the page backwards and inserting each item at index 0 keeps the
						// page's own order at the front. Example: list [c, d], page [a, b]: i = 1
						// gives [b, c, d], then i = 0 gives [a, b, c, d].
						for (int i = mGuWenServiceConsultingDataTemp.size() - 1; i >= 0; i--) {
							InfoGuWenReply info = mGuWenServiceConsultingDataTemp
									.get(i);
							mGuWenServiceConsultingData.add(0, info);
						}
						if (page1 == 1) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									lv_consulting
											.setSelection(mGuWenServiceConsultingData
													.size() - 1);
								}
							});
						}
						// page1 was reset to 1 above, so after a non-empty refresh the
						// next scroll to the top asks for page 2.
						page1++;
						mGuWenServiceConsultingAdapter.notifyDataSetChanged();
					}
					// Restarting the timer here pushes back the next automatic refresh, because
					// RefreshThread waits until 15 s have passed since refreshTime.
					refreshTime = new Date().getTime();
					isRefreshing = false;
				}
				break;

			case 1:
				// Any successful load shown on the consulting tab re-enables the poll and restarts
				// its timer.
				if (tabIndex == 0) {
					isCanRefresh = true;
					refreshTime = new Date().getTime();
				}

				if (tabIndex == 0 && mGuWenServiceConsultingDataTemp != null) {
					// A first-page load replaces the list; later pages are prepended to what is
					// already there.
					if (page1 == 1) {
						mGuWenServiceConsultingData.clear();
						mGuWenServiceConsultingAdapter.notifyDataSetChanged();
					}
					// position is the count before prepending, so after an older page arrives the
					// selection lands just above the old top. Example: 20 items plus 20 older
					// gives size 40, and the selection is 40 - 20 - 1 = 19, the last of the new
					// items.
					final int position = mGuWenServiceConsultingData.size();
					if (mGuWenServiceConsultingDataTemp.size() > 0) {
						for (int i = mGuWenServiceConsultingDataTemp.size() - 1; i >= 0; i--) {
							InfoGuWenReply info = mGuWenServiceConsultingDataTemp
									.get(i);
							mGuWenServiceConsultingData.add(0, info);
						}

						// On the first page the list jumps to its last entry. The selection is set
						// now and again in a posted runnable that runs after this message is
						// handled.
						if (page1 == 1) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									lv_consulting
											.setSelection(mGuWenServiceConsultingData
													.size() - 1);
								}
							});
							lv_consulting
									.setSelection(mGuWenServiceConsultingData
											.size() - 1);
						} else {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									lv_consulting
											.setSelection(mGuWenServiceConsultingData
													.size()
													- position - 1);
								}
							});
						}

						page1++;
						mGuWenServiceConsultingAdapter.notifyDataSetChanged();
					}
				} else if (tabIndex == 1 && mGuWenServiceDapeiDataTemp != null) {
					if (page2 == 1) {
						mGuWenServiceDapeiData.clear();
						mGuWenServiceDapeiAdapter.notifyDataSetChanged();
					}
					if (mGuWenServiceDapeiDataTemp.size() > 0) {

						for (int i = mGuWenServiceDapeiDataTemp.size() - 1; i >= 0; i--) {
							InfoGuWenReply info = mGuWenServiceDapeiDataTemp
									.get(i);
							mGuWenServiceDapeiData.add(0, info);
						}
						if (page2 == 1) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									lv_consulting
											.setSelection(mGuWenServiceDapeiData
													.size() - 1);
								}
							});
						}
						page2++;
						mGuWenServiceDapeiAdapter.notifyDataSetChanged();

					}
				} else if (tabIndex == 2) {
					// 流程----根据是否填写过体型数据隐藏
					showReportData(vw_report);
				}
				break;
			// Error from any loader: shows the text carried in msg.obj, or a generic
			// unstable-network text when there is none.
			case 2:
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable,
							Toast.LENGTH_SHORT).show();
				}
				if (tabIndex == 0) {
					isCanRefresh = true;
				}
				break;
			// No network at request time. On the consulting tab the poll is allowed again so it
			// can retry later.
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				if (tabIndex == 0) {
					isCanRefresh = true;
				}
				break;
			// Posted by RefreshThread; the reload itself runs on another thread.
			case MSG_RESRESH:
				refreshConsultingData();
				break;
			// Both refresh failure codes only release the isRefreshing lock, so a later poll may
			// try again. No toast is shown.
			case MSG_FAIL_REFRSH:
				isRefreshing = false;
				break;
			case MSG_NET_FAIL_REFRSH:
				isRefreshing = false;
				break;
			}
		}

	};

	private int questionid;
	/**
	 * Time in millis of the last successful consulting load or refresh. RefreshThread compares it
	 * against the clock.
	 */
	private long refreshTime = 0L;
	private boolean isActivityResume;
	/**
	 * Marks which poll thread is current. It is volatile so that a thread started by an earlier
	 * onResume sees the replacement and leaves its loop.
	 */
	private volatile Thread mRefreshThread;
	/**
	 * Whether the consulting poll may fire. It is cleared while a consulting page load runs, on
	 * the dapei and report tabs and on a touch down. Success, error and no-network messages set it
	 * back while on tab 0.
	 */
	private boolean isCanRefresh = true;
	/**
	 * True from refreshConsultingData until its result arrives. While set, it blocks the poll,
	 * scroll-top loading on tab 0 and switches to the dapei or report tab.
	 */
	private boolean isRefreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guwenself_customerdetail);
		initVars();
		initComponent();
	}

	/**
	 * Each resume reloads the current reply list from its first page and starts a fresh poll
	 * thread. The report tab (2) is not reloaded here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (tabIndex == 0) {
			page1 = 1;
			loadData();
		} else if (tabIndex == 1) {
			page2 = 1;
			loadDapeiData();
		}

		isActivityResume = true;
		isDestroyed = false;
		// Replacing mRefreshThread retires any poll thread left from an earlier resume; that
		// thread exits after its sleep because it no longer matches.
		mRefreshThread = new Thread(new RefreshThread());
		mRefreshThread.start();
	}

	/**
	 * Clearing the flag ends the poll loop, but only once its current 20 s sleep has finished.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isActivityResume = false;
	}

	/**
	 * id becomes cid, which is sent with every message request. CUSTOMER_ID and CONSULTANT_UID are
	 * later parsed as ints for the report request.
	 */
	public void initVars() {
		mContext = this;
		cid = getIntent().getStringExtra("id");
		consultant_uid = getIntent().getStringExtra("CONSULTANT_UID");
		custormer_id = getIntent().getStringExtra("CUSTOMER_ID");
		mLayoutInflater = LayoutInflater.from(mContext);
		bonus_result = getIntent().getIntExtra("bonus_result", 0);
	}

	/**
	 * Must run after initVars because it uses mLayoutInflater. The ListView starts with the
	 * consulting adapter, and onClick swaps in the dapei adapter.
	 */
	public void initComponent() {
		initTitle();
		// 初始化初始状态的变量
		btn_consulting = (RadioButton) findViewById(R.id.btn_consulting);
		btn_consulting.setOnClickListener(this);
		btn_dapei = (RadioButton) findViewById(R.id.btn_dapei);
		btn_dapei.setOnClickListener(this);

		layout_consulting = (LinearLayout) findViewById(R.id.layout_consulting);
		layout_consulting.setVisibility(View.VISIBLE);
		lin_btn_dapei = (LinearLayout) findViewById(R.id.lin_btn_dapei);
		lin_btn_dapei.setVisibility(View.GONE);
		lin_btn_dapei.setOnClickListener(this);

		lv_consulting = (ListView) findViewById(R.id.lv_consulting);
		mGuWenServiceConsultingData = new ArrayList<InfoGuWenReply>();
		mGuWenServiceConsultingAdapter = new GuWenServiceReplyAdapter(mContext,
				mGuWenServiceConsultingData);
		lv_consulting.setAdapter(mGuWenServiceConsultingAdapter);

		mGuWenServiceDapeiData = new ArrayList<InfoGuWenReply>();
		mGuWenServiceDapeiAdapter = new GuWenServiceDapeiAdapter(mContext,
				mGuWenServiceDapeiData);
		// When scrolling stops with the first row visible, the next older page is requested for
		// the current tab unless that tab has reached its bottom. Tab 0 also waits while a refresh
		// runs. Every tab other than 0 takes the dapei path here.
		lv_consulting.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				if (absListView.getFirstVisiblePosition() == 0) {
					if (tabIndex == 0) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& absListView.getFirstVisiblePosition() == 0
								&& !isRefreshing && !isBottom1) {
							loadData();
						}
					} else {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& absListView.getFirstVisiblePosition() == 0
								&& !isBottom2) {

							loadDapeiData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

		btn_reply = (Button) findViewById(R.id.btn_reply);
		btn_reply.setOnClickListener(this);
		btn_report = (RadioButton) findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);

		layout_report = (LinearLayout) findViewById(R.id.layout_report);

		// vw_report is inflated once and kept, so showReportData fills the same view each time the
		// report loads.
		vw_report = mLayoutInflater.inflate(R.layout.view_report, null);
		LinearLayout layout_report2 = (LinearLayout) layout_report
				.findViewById(R.id.layout_report2);
		layout_report2.addView(vw_report);

		lin_btn_report = (LinearLayout) findViewById(R.id.lin_btn_report);
		lin_btn_report.setOnClickListener(this);

		lin_gallery = (LinearLayout) findViewById(R.id.lin_gallery);
		// 如果没有数据的时候显示
		lin_hint = (LinearLayout) findViewById(R.id.lin_hint);
		TextView tv_hint_personmsg = (TextView) lin_hint
				.findViewById(R.id.tv_hint_personmsg);
		tv_hint_personmsg.setText(R.string.hint_guwen_self_quest_personmsg);

	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwen_service_title_title);
		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText("评价");
	}

	private void goback() {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Switching to dapei or report is refused while a refresh is running; the radio selection is
	 * then forced back to consulting.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.btn_consulting:// 咨询
			lin_btn_dapei.setVisibility(View.GONE);
			layout_consulting.setVisibility(View.VISIBLE);
			layout_report.setVisibility(View.GONE);
			lv_consulting.setAdapter(mGuWenServiceConsultingAdapter);
			// Only a real change of tab reloads; clicking the selected consulting tab again keeps
			// the list as it is.
			if (tabIndex != 0) {
				mGuWenServiceConsultingData.clear();
				mGuWenServiceConsultingAdapter.notifyDataSetChanged();
				page1 = 1;
				loadData();
			}
			tabIndex = 0;
			btn_reply.setVisibility(View.VISIBLE);
			isCanRefresh = true;
			break;
		case R.id.btn_dapei:// 搭配

			layout_consulting.setVisibility(View.VISIBLE);
			layout_report.setVisibility(View.GONE);

			btn_reply.setVisibility(View.GONE);
			lin_btn_dapei.setVisibility(View.VISIBLE);
			if (!isRefreshing) {
				isCanRefresh = false;
				lv_consulting.setAdapter(mGuWenServiceDapeiAdapter);
				if (tabIndex != 1) {
					// Cleared here; after a successful fetch, the handler's page-1 branch clears
					// it again and notifies the adapter.
					mGuWenServiceDapeiData.clear();
					page2 = 1;
					loadDapeiData();
				}
				tabIndex = 1;

			} else {
				btn_dapei.setChecked(false);
				btn_consulting.setChecked(true);
			}
			break;
		case R.id.btn_report:// 报告
			layout_consulting.setVisibility(View.GONE);
			layout_report.setVisibility(View.VISIBLE);
			btn_reply.setVisibility(View.GONE);

			if (!isRefreshing) {
				isCanRefresh = false;
				lin_btn_dapei.setVisibility(View.GONE);
				tabIndex = 2;
				// Until the report arrives, the no-data hint is shown and the gallery hidden.
				// showReportData swaps them when the customer has images.
				lin_hint.setVisibility(View.VISIBLE);
				lin_gallery.setVisibility(View.GONE);
				loadReportData();
				layout_consulting.setVisibility(View.GONE);
				layout_report.setVisibility(View.VISIBLE);
				btn_reply.setVisibility(View.GONE);
			} else {
				btn_report.setChecked(false);
				btn_consulting.setChecked(true);
			}

			break;
		case R.id.lin_btn_dapei:
			intent = new Intent(mContext, GuwenSelfDapeiActivity.class);
			bundle = new Bundle();
			bundle.putString("service_id", cid);
			bundle.putString("CUSTOMER_ID", custormer_id);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.lin_btn_report:
			intent = new Intent(mContext, GuwenSelfReportDetailActivity.class);
			bundle = new Bundle();
			// mInfoPreMsg stays null until the report has loaded once.
			bundle.putSerializable("obj", mInfoPreMsg);
			bundle.putString("id", getIntent().getStringExtra("id"));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_reply:// 回复咨询
			// questionid comes from objs[5] of the last consulting load. With an empty list the
			// button does nothing.
			if (tabIndex == 0) {
				if (mGuWenServiceConsultingData.size() > 0) {
					intent = new Intent(mContext, GuWenSelfTalkActivity.class);
					bundle = new Bundle();
					bundle.putInt("questionid", questionid);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}

			break;
		case R.id.frame_title_img_left:
			goback();
			break;
		case R.id.frame_title_img_right:
			// Opens the rating screen for the question id of the consulting entry at index 0;
			// nothing happens while the list is empty.
			if (mGuWenServiceConsultingData.size() > 0) {
				intent = new Intent(mContext, GuWenSelfPingJiaShowActivity.class);
				bundle = new Bundle();
				bundle.putInt("question_id", mGuWenServiceConsultingData.get(0)
						.getConsultant_question_id());
				bundle.putInt("rate_type", 1);
				intent.putExtras(bundle);

				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the progress dialog, creating it on first use, and fetches page2 on a new thread.
	 * Unlike loadData, it leaves isCanRefresh unchanged.
	 */
	public void loadDapeiData() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(GuWenSelfCustomerDetailActivity.this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		Thread thread = new Thread(new NetDapeiThread());
		thread.start();
	}

	/**
	 * For page 2 onward, it sends the reply id of the entry at index 0 and the current count as
	 * the anchor for the request; page 1 sends -1 and 0. The fourth argument is 2 here and 1 for
	 * consulting.
	 */
	private class NetDapeiThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] objs = null;
				if (page2 > 1) {
					int totalCount = mGuWenServiceDapeiData.size();
					int consultant_question_id = mGuWenServiceDapeiData.get(0)
							.getConsultant_reply_id();
					objs = NetGuWen.getNewConsultantMsg(cid, page2, 20, 2,
							consultant_question_id, totalCount, 1);
				} else {
					objs = NetGuWen
							.getNewConsultantMsg(cid, page2, 20, 2, -1, 0, 1);
				}

				// Result layout as used here: objs[0] is the status (0 on success), objs[2] an
				// error text, objs[3] the reply list and objs[4] the bottom flag. Results pass
				// through fields, not the message, so the handler reads whatever the latest load
				// stored.
				if (objs != null && objs[0] != null
						&& ((Integer) objs[0]).intValue() == 0) {

					mGuWenServiceDapeiDataTemp = (ArrayList<InfoGuWenReply>) objs[3];
					isBottom2 = (Boolean) objs[4];
					mHandler.sendEmptyMessage(1);

				} else if (objs != null && objs[2] != null) {
					UtilLog.log(TAG, objs[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = objs[2];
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

	/**
	 * Clears isCanRefresh before starting, so the poll cannot fire while a page load is in flight.
	 * Success, error and no-network messages set it back while on tab 0.
	 */
	public void loadData() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(GuWenSelfCustomerDetailActivity.this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		isCanRefresh = false;
		Thread thread = new Thread(new NetThread());
		thread.start();
	}

	/**
	 * Same request scheme as NetDapeiThread with type 1 and last argument 0. It also stores
	 * objs[5], the question id used by the reply button.
	 */
	private class NetThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] objs = null;
				if (page1 > 1) {
					int totalCount = mGuWenServiceConsultingData.size();
					int consultant_question_id = mGuWenServiceConsultingData
							.get(0).getConsultant_reply_id();
					objs = NetGuWen.getNewConsultantMsg(cid, page1, 20, 1,
							consultant_question_id, totalCount, 0);
				} else {
					objs = NetGuWen
							.getNewConsultantMsg(cid, page1, 20, 1, -1, 0, 0);
				}

				if (objs != null && objs[0] != null
						&& ((Integer) objs[0]).intValue() == 0) {
					mGuWenServiceConsultingDataTemp = (ArrayList<InfoGuWenReply>) objs[3];
					isBottom1 = (Boolean) objs[4];
					questionid = (Integer) objs[5];
					mHandler.sendEmptyMessage(1);
				} else if (objs != null && objs[2] != null) {
					UtilLog.log(TAG, objs[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = objs[2];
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

	/**
	 * Always refetches page 1 of the consulting list, whatever page1 holds.
	 */
	public void refreshConsultingData() {
		isRefreshing = true;
		if (_dialog == null) {
			_dialog = new ProgressDialog(GuWenSelfCustomerDetailActivity.this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		isRefreshing = true;
		Thread thread = new Thread(new NetRefreshThread());
		thread.start();
	}

	/**
	 * Every failure kind is mapped to MSG_NET_FAIL_REFRSH, and the handler ignores that message's
	 * text.
	 */
	private class NetRefreshThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] objs = NetGuWen.getNewConsultantMsg(cid, 1, 20, 1,
						-1, 0, 0);
				if (objs != null && objs[0] != null
						&& ((Integer) objs[0]).intValue() == 0) {
					mGuWenServiceConsultingDataTemp = (ArrayList<InfoGuWenReply>) objs[3];
					isBottom1 = (Boolean) objs[4];
					questionid = (Integer) objs[5];
					mHandler.sendEmptyMessage(MSG_SUC_REFRSH);
				} else if (objs != null && objs[2] != null) {
					UtilLog.log(TAG, objs[2].toString());
					Message msg = new Message();
					msg.what = MSG_NET_FAIL_REFRSH;
					msg.obj = objs[2];
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_NET_FAIL_REFRSH;
					msg.obj = mContext.getResources().getString(
							R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(MSG_NET_FAIL_REFRSH);
			}
		}
	}

	/**
	 * Touch down pauses the poll, and lifting the finger on the consulting tab allows it again.
	 * Returning false leaves the event to the view's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isCanRefresh = false;
			break;
		case MotionEvent.ACTION_UP:
			if (tabIndex == 0) {
				isCanRefresh = true;
			}

			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}

	/**
	 * Wakes every 20 s and requests a refresh when the poll is allowed, no refresh is running and
	 * at least 15 s have passed since refreshTime. Example: the thread starts at 0 s and a load
	 * succeeds at 8 s. The wake at 20 s sees 12 000 ms and skips; the wake at 40 s sees 32 000 ms
	 * and posts MSG_RESRESH.
	 */
	private class RefreshThread implements Runnable {

		@Override
		public void run() {
			while (isActivityResume && Thread.currentThread() == mRefreshThread) {
				try {
					// An interrupt only prints its trace; the loop then rechecks its conditions as
					// usual.
					Thread.sleep(20000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("线程 isCanRefresh" + isCanRefresh);
				System.out.println("线程 isActivityResume" + isActivityResume);
				if (isCanRefresh && isActivityResume && !isRefreshing
						&& Thread.currentThread() == mRefreshThread) {
					long end = new Date().getTime();
					System.out.println("用时 =" + (end - refreshTime));
					if (end - refreshTime >= 15000) {// 15s
						mHandler.sendEmptyMessage(MSG_RESRESH);
					}
				}
			}
		}
	}

	/**
	 * Toggle states of the two expandable sections. Being fields, they keep their values across
	 * report reloads.
	 */
	private boolean isShowCustomerInfo = false;
	private boolean isShowReport = false;
	/**
	 * Report entry views added by the last showReportData call. Each is removed from its parent
	 * before the next fill, so entries are not doubled.
	 */
	private ArrayList<View> mReportItemViews = new ArrayList<View>();

	private void loadReportData() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(GuWenSelfCustomerDetailActivity.this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		Thread thread = new Thread(new NetLoadReportThread());
		thread.start();
	}

	/**
	 * Both ids go through Integer.parseInt, so the extras must hold decimal integers. A null or
	 * non-numeric value throws on this thread, and no message is sent.
	 */
	private class NetLoadReportThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] objs = NetGuWen.getCustormInfo(
						Integer.parseInt(custormer_id),
						Integer.parseInt(consultant_uid));
				if (objs != null && objs[0] != null
						&& ((Integer) objs[0]).intValue() == 0) {
					// The handler renders this record only if tabIndex is still 2 when code 1
					// arrives.
					mInfoPreMsg = (InfoPerMsg) objs[3];
					mHandler.sendEmptyMessage(1);
				} else if (objs != null && objs[2] != null) {
					UtilLog.log(TAG, objs[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = objs[2];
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

	/**
	 * Needs mInfoPreMsg to be loaded. A positive weight is taken to mean the customer has filled
	 * in data, and then measurements, pictures and report entries are shown. Otherwise only a hint
	 * is shown and both sections are hidden.
	 */
	protected void showReportData(View parent) {
		// A new gallery list and adapter are built on every call. onItemClick reads mGalleryData,
		// so it always sees the latest fill.
		mGalleryData = new ArrayList<String>();
		Gallery gallery_images = (Gallery) parent
				.findViewById(R.id.gallery_images2);
		GuWenSelfReportGalleryAdapter mGalleryAdapter = new GuWenSelfReportGalleryAdapter(mContext,
				mGalleryData);
		gallery_images.setAdapter(mGalleryAdapter);
		gallery_images.setOnItemClickListener(this);

		RelativeLayout btn_left_pre = (RelativeLayout) parent
				.findViewById(R.id.btn_left_pre);
		btn_left_pre.setOnClickListener(this);
		RelativeLayout btn_right_next = (RelativeLayout) parent
				.findViewById(R.id.btn_right_next);
		btn_right_next.setOnClickListener(this);

		final ImageView iv_push_customerinfo = (ImageView) parent
				.findViewById(R.id.iv_push_customerinfo);

		// 客户档案的部分
		final LinearLayout layout_customerinfo = (LinearLayout) parent
				.findViewById(R.id.layout_customerinfo);
		final TextView tv_hint = (TextView) parent.findViewById(R.id.tv_hint);

		final LinearLayout layout_report_all = (LinearLayout) parent
				.findViewById(R.id.layout_report_all);
		LinearLayout layout_custorm_all = (LinearLayout) parent
				.findViewById(R.id.layout_custorm_all);

		if (mInfoPreMsg.getWeight() > 0) {
			TextView tv_height = (TextView) parent.findViewById(R.id.tv_height);
			TextView tv_weight = (TextView) parent.findViewById(R.id.tv_weight);

			TextView tv_shoulder_circuit = (TextView) parent
					.findViewById(R.id.tv_shoulder_circuit);
			TextView tv_waistline = (TextView) parent
					.findViewById(R.id.tv_waistline);
			TextView tv_bust = (TextView) parent.findViewById(R.id.tv_bust);
			TextView tv_hips = (TextView) findViewById(R.id.tv_hips);

			ImageView iv_color = (ImageView) parent.findViewById(R.id.iv_color);
			ImageView iv_face = (ImageView) parent.findViewById(R.id.iv_face);
			ImageView iv_hair_color = (ImageView) parent
					.findViewById(R.id.iv_hair_color);
			ImageView iv_makeup = (ImageView) parent
					.findViewById(R.id.iv_makeup);
			ImageView iv_figure = (ImageView) parent
					.findViewById(R.id.iv_figure);

			TextView tv_style = (TextView) parent.findViewById(R.id.tv_style);
			TextView tv_age = (TextView) parent.findViewById(R.id.tv_age);
			TextView tv_profession = (TextView) parent
					.findViewById(R.id.tv_profession);
			TextView tv_description = (TextView) parent
					.findViewById(R.id.tv_description);

			final LinearLayout layout_report_detail = (LinearLayout) parent
					.findViewById(R.id.layout_report_detail);
			final LinearLayout layout_report = (LinearLayout) parent
					.findViewById(R.id.layout_report);
			// 顾客档案的点击
			RelativeLayout layout_push_customerinfo = (RelativeLayout) parent
					.findViewById(R.id.layout_push_customerinfo);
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

			final RelativeLayout layout_push_report = (RelativeLayout) parent
					.findViewById(R.id.layout_push_report);
			layout_push_report.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isShowReport) {
						layout_report_detail.setVisibility(View.GONE);

						isShowReport = false;
					} else {
						layout_report_detail.setVisibility(View.VISIBLE);

						isShowReport = true;
					}

				}
			});

			// Gallery entries are the values of the bitmaps map, in its key-set iteration order.
			if (mInfoPreMsg.bitmaps.size() > 0) {
				lin_hint.setVisibility(View.GONE);
				lin_gallery.setVisibility(View.VISIBLE);
				Set<String> mSet = mInfoPreMsg.bitmaps.keySet();
				for (Iterator<String> it = mSet.iterator(); it.hasNext();) {
					String key = it.next();
					mGalleryData.add(mInfoPreMsg.bitmaps.get(key));
				}
				mGalleryAdapter.notifyDataSetChanged();
				gallery_images.setSelection(1);
			} else {// 当 数据空白是 显示数据
				lin_hint.setVisibility(View.VISIBLE);
				lin_gallery.setVisibility(View.GONE);
			}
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

			// Codes are 1-based: 0 or less leaves the image unchanged, and code n picks entry n -
			// 1 of the matching drawable array. Example: color 3 shows drawable_fuses[2].
			if (mInfoPreMsg.getColor() > 0) {
				iv_color.setImageResource(GuwenSelfReportActivity.drawable_fuses[mInfoPreMsg
						.getColor() - 1]);
			}
			if (mInfoPreMsg.getFace() > 0) {
				iv_face.setImageResource(GuwenSelfReportActivity.drawable_lianxings[mInfoPreMsg
						.getFace() - 1]);
			}
			if (mInfoPreMsg.getHair_color() > 0) {
				iv_hair_color.setImageResource(GuwenSelfReportActivity.drawable_fases[mInfoPreMsg
						.getHair_color() - 1]);
			}
			if (mInfoPreMsg.getMakeup() > 0) {
				iv_makeup.setImageResource(GuwenSelfReportActivity.drawable_zhuangrongs[mInfoPreMsg
						.getMakeup() - 1]);
			}
			if (mInfoPreMsg.getFigure() > 0) {
				iv_figure.setImageResource(GuwenSelfReportActivity.drawable_tixings[mInfoPreMsg
						.getFigure() - 1]);
			}

			boolean isShowAll = false;
			for (View vw_old : mReportItemViews) {
				((ViewGroup) vw_old.getParent()).removeView(vw_old);
			}
			mReportItemViews.clear();

			for (int i = 0; i < mInfoPreMsg.reports.size(); i++) {
				InfoGuwenSelfReport mInfoGuwenSelfReport = mInfoPreMsg.reports
						.get(i);
				// Entries with a null title or empty content are skipped and add no view.
				if (mInfoGuwenSelfReport.getReport_title() == null
						|| mInfoGuwenSelfReport.getReport_content().equals("")) {
					continue;
				}

				View vw_reportitem = mLayoutInflater.inflate(
						R.layout.item_guwenself_report_reportitem, null);
				TextView tv_title = (TextView) vw_reportitem
						.findViewById(R.id.tv_title);
				TextView tv_content = (TextView) vw_reportitem
						.findViewById(R.id.tv_content);

				tv_title.setText(mInfoGuwenSelfReport.getReport_title());
				tv_content.setText(mInfoGuwenSelfReport.getReport_content());
				mReportItemViews.add(vw_reportitem);

				// Only the first surviving report entry goes into the always-visible layout. The rest go
				// into layout_report_detail, which the push row shows and hides.
				if (!isShowAll) {
					layout_report.addView(vw_reportitem);
				} else {
					layout_report_detail.addView(vw_reportitem);
				}
				isShowAll = true;
			}
			// isShowAll means at least one entry was shown. Otherwise the report section is hidden
			// and a fixed hint is shown in its place.
			if (isShowAll) {
				layout_report_all.setVisibility(View.VISIBLE);
				tv_hint.setVisibility(View.GONE);
			} else {
				layout_report_all.setVisibility(View.GONE);
				tv_hint.setVisibility(View.VISIBLE);
				tv_hint.setText("您的顾客已给您提供相关数据，请您在服务截止前，给您的顾客出据报告");
			}

		} else {
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText("您的顾客还没有填写数据，上传近照，请联系顾客，否则无法为他（她）提供报告服务");
			layout_custorm_all.setVisibility(View.GONE);
			layout_report_all.setVisibility(View.GONE);
		}

	}

	/**
	 * Wraps each gallery image source in an InfoKnowImage with fixed sizes. It then opens the
	 * image viewer at the tapped position, which is passed as the "id" extra.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gallery_images2:
			Intent intent = new Intent();
			intent.setClass(mContext, ImageShowViewPagerActivity.class);
			Bundle bundle = new Bundle();

			ArrayList<InfoKnowImage> mImages = new ArrayList<InfoKnowImage>();
			for (int i = 0; i < mGalleryData.size(); i++) {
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
			mContext.startActivityForResult(intent, 0x00f);
			break;

		default:
			break;
		}

	}

	/**
	 * Clickable text span; a click opens the PersonMessage1 screen.
	 */
	class MyURLSpan extends ClickableSpan {
		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(mContext, PersonMessage1.class);
			startActivity(intent);
		}
	}

}
