/*
 * Shows one question's conversation with a consultant across three tabs: a chat list, an answer
 * page and the customer's self-report. Network calls run on plain background threads. They store
 * their results in shared fields (list, mInfoPreMsg) and post integer codes to mHandler, which
 * updates views on the main thread and dismisses the shared progress dialog. onResume reloads the
 * chat and starts a polling thread; every 20 seconds it asks the handler to refresh, provided
 * polling is allowed, no request is pending and 15 seconds have passed since the last load. After
 * each chat load, judgeCount works out how many question-answer rounds remain, and judgeBuyOrAsk
 * picks the reply or the buy button.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.selbelix.activity.adapter.GuWenServiceReplyAdapter;
import com.selbelix.activity.view.ToastPopDialog;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.info.InfoPerMsg;
import com.selbelix.net.NetGuWen;
import com.selbelix.net.NetQuestion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class QuestionLetterChatActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener
{
	private static final String TAG = MoreLetterChatActivity.class.getSimpleName();

	/**
	 * mUid, mName and mConstant come from the intent extras "id", "name" and "bool" and are only
	 * passed on to the reply screen. question_id and consultant_uid select the conversation on the
	 * server.
	 */
	private int mUid, mConstant, question_id, consultant_uid;
	private String mName;
	private BaseActivity mContext;
	private LayoutInflater mLayoutInflater;
	// 菜单按钮
	private Button btn_reply, btn_buy;
	private TextView btn_rate, btn_restart, btn_qufenqi ;
	private RelativeLayout layout_add ;
	
	
	// 主碎片按钮
	private RadioButton btn_consulting, btn_report, btn_dapei;

	// 记录数据结构
	private ArrayList<InfoGuWenReply> mArrData;
	// 界面列表
	private ListView mLst;
	// 界面列表适配器
	private GuWenServiceReplyAdapter mAdapter;
	// 屏幕显示页数
	private int mIndexShow;
	// 最近一次请求记录的起始位置
	private int mIndexStart;
	// 单页最大显示条目
	private int pageSize = 60;
	// 是否在列表底端
	private boolean isBottom1 = false;
	// 标头部分控件
	private Button mImgLeft, mBtnRight;
	private TextView mTxtTitle;
	private ToastPopDialog mToastPopDialog;
	// 下方三个按钮的布局，用于判断显示哪个页面
	private LinearLayout layout_consulting, layout_report, layout_dapei, lin_btn_dapei, lin_btn_report;

	// 个人信息部分
	private View vw_report;

	// 照片集与提示布局
	private LinearLayout lin_gallery, lin_hint;

	// 0代表正在显示咨询界面，1代表 正在显示答案 界面，2代表 正在显示自我报告界面
	private int tabIndex = 0;
	/**
	 * Written by NetLoadReportThread on its worker thread and read by showReportData on the main
	 * thread once code 1 arrives.
	 */
	public InfoPerMsg mInfoPreMsg;
	// 照片集数据指针
	private ArrayList<String> mGalleryData;
	private boolean isShowCustomerInfo = false;
	
	/**
	 * Maximum number of question-answer rounds, read from an integer resource in initVars;
	 * judgeCount counts down from it.
	 */
	private int question_limit;

	// 消息显示列表
	private ArrayList<InfoGuWenReply> list;
	/**
	 * 判断问答次数
	 */
	public int questionCount_user = 0;
	public int questionCount_dapei = 0;
	/**
	 * Rounds still available, recomputed by judgeCount; the starting 6 is replaced on the first
	 * successful chat load. With isLimitCount false, judgeCount does nothing and judgeBuyOrAsk
	 * always shows the buy button.
	 */
	public int questionAndAnswerCount = 6;
	public boolean isLimitCount = true;

	/**
	 * Codes for the refresh and resubmission paths, handled by the first switch in mHandler; codes
	 * 1, 2 and 4 are handled by the second switch.
	 */
	private static final int MSG_RESRESH = 1001;
	private static final int MSG_SUC_REFRSH = 1002;
	private static final int MSG_FAIL_REFRSH = 1003;
	private static final int MSG_NET_FAIL_REFRSH = 1004;

	private static final int MSG_NULL = 1005;
	private static final int MSG_SUC_REQUEST = 1006;
	private static final int MSG_FAIL_REQUEST = 1007;

	/**
	 * Starts from question_limit and subtracts one for each of the user's messages that is
	 * directly followed by a reply, stepping past that reply so it is not paired twice. For user,
	 * consultant, user, user, consultant with a limit of 3, the pairs at positions 0-1 and 3-4
	 * leave 1, so the reply button stays; with a limit of 2 the result is 0 and the buy button is
	 * shown.
	 */
	protected void judgeCount()
	{
		// 先判断是否限制次数，然后再判断是否需要显示button

		if (isLimitCount)
		{
			questionAndAnswerCount = question_limit;
			for (int i = 0; i < mArrData.size(); i++)
			{
				if (mArrData.get(i).isMe())
				{
					if ((i + 1) < mArrData.size() && !mArrData.get(i + 1).isMe())
					{
						questionAndAnswerCount--;
						i++;
					}
				}
			}
			judgeBuyOrAsk();
		}
	}

	/**
	 * Created with the activity on the main thread, so worker threads reach the views only through
	 * these messages. Every message, whatever its code, first dismisses the shared progress
	 * dialog.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle b = null;

			// Messages that arrive after onDestroy are dropped, so late worker results never touch
			// the views of a finished activity.
			if (!isDestroyed)
			{

				b = msg.getData();
				// 关闭加载对话框
				if (_dialog != null && _dialog.isShowing())
				{
					_dialog.dismiss();
				}

				switch (msg.what)
				{
				// Sent by RefreshThread. Stamping refreshTime before the request keeps the poller
				// from asking again within 15 seconds.
				case MSG_RESRESH:
				{
					refreshTime = new Date().getTime();
					refreshConsultingData();
				}
					break;
				case MSG_SUC_REFRSH:
				{
					// Replaces the whole list with the server result rather than appending to it,
					// so a refresh never shows the same message twice.
					mArrData.clear();
					mArrData.addAll(list);
					mAdapter.notifyDataSetChanged();
					// Posted so the selection is applied after the list has taken in the data
					// change; it scrolls to the newest message.
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							mLst.setSelection(mArrData.size() - 1);
						}
					});
					// Clearing isRefreshing lets RefreshThread poll again; judgeCount then updates
					// the bottom buttons from the new messages.
					isRefreshing = false;
					judgeCount();
				}
					break;
				case MSG_FAIL_REFRSH:
					isRefreshing = false;
					break;
				case MSG_NET_FAIL_REFRSH:
					isRefreshing = false;
					break;
				// Resubmission succeeded: polling may resume, and a pop-up anchored to the title's
				// right button confirms it.
				case MSG_SUC_REQUEST:
				{
					isRefreshing = false;

					mToastPopDialog.setContent("重新问提交成功，会有新的搭配师回答您的本条问题");
					mToastPopDialog.showPopUp(mBtnRight);
				}
					break;
				case MSG_FAIL_REQUEST:

					break;
				default:
					break;
				}

				// Codes 1, 2 and 4 are shared by the initial chat load, the self-report load and
				// the resubmission, so branches check tabIndex to decide what a result applies to.
				switch (msg.what)
				{
				// A success of either the chat load or the report load arrives here, and the
				// current tab, not the sender, decides what is shown. A result that arrives while
				// the other tab is showing is not applied, and on tab 1 neither is shown.
				case 1:
				{ // 请求问提主页面数据
					// Only the chat tab re-enables polling and restarts the 15-second window from
					// now.
					if (tabIndex == 0)
					{
						isCanRefresh = true;
						refreshTime = new Date().getTime();
					}
					if (tabIndex == 0 && list != null)
					{

						isRefreshing = false;

						mArrData.clear();
						mArrData.addAll(list);
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								mLst.setSelection(mArrData.size() - 1);
							}
						});
						mAdapter.notifyDataSetChanged();
						judgeCount();
					} else if (tabIndex == 2 && mInfoPreMsg != null)
					{
						// 请求自我报告界面返回的数据
						showReportData(vw_report);
					}
				}
					break;
				case 2:
				{ // 主页面请求失败
					// A failure on the chat tab also allows automatic refresh again, so polling goes
					// on after an error. It also ends a pending resubmission.
					if (tabIndex == 0)
						isCanRefresh = true;
					isRefreshing = false;
					if (b != null)
					{
						// The error text travels in msg.obj: either the server's message or the
						// generic network-failure string.
						String msgString = (String) msg.obj;
						Toast.makeText(mContext, msgString,
								Toast.LENGTH_SHORT).show();
					} else
					{
						Toast.makeText(mContext,
								R.string.moreletter_msg_loadfail,
								Toast.LENGTH_SHORT).show();
					}
				}
					break;

				// No network: shown as a toast only; unlike code 2, this leaves isRefreshing
				// unchanged.
				case 4:
				{
					if (tabIndex == 0)
						isCanRefresh = true;
					Toast.makeText(mContext, R.string.handler_msg_net_fail,
							Toast.LENGTH_SHORT).show();
				}
					break;

				default:
					break;
				}

			}
		}
	};

	/**
	 * Time of the last chat load in milliseconds; RefreshThread refreshes only once at least 15
	 * seconds have passed since it.
	 */
	private long refreshTime = 0;
	/**
	 * Polling gate: false on the answer and report tabs and while a finger is down on the chat
	 * list.
	 */
	private boolean isCanRefresh = true;
	/**
	 * Records whether the current touch cleared isCanRefresh, so ACTION_UP restores only what the
	 * touch itself changed.
	 */
	private boolean isChangeByTouch;
	private boolean isActivityResume;
	/**
	 * Set in onDestroy; once it is true, mHandler ignores every message.
	 */
	private boolean isDestroyed = false;
	/**
	 * True while a refresh or resubmission request is in flight; RefreshThread posts no further
	 * refresh until a result clears it.
	 */
	private boolean isRefreshing = false;
	/**
	 * Volatile because worker threads read it; each RefreshThread compares its own copy against
	 * it.
	 */
	private volatile int refreshRound = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gquest_letterchat);

		// initVars must run before initComponent, because the adapter is built around the mArrData
		// list created there.
		initVars();
		// 初始化主菜单列表
		initComponent();
		isDestroyed = false;

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isDestroyed = true;
	}

	@Override
	public void initVars()
	{
		mContext = this;
		mIndexShow = 1;
		isBottom1 = false;
		mIndexStart = 0;
		mUid = -1;
		mName = null;
		question_limit = mContext.getResources().getInteger(R.integer.question_limit);
		// Without extras, the ids stay 0 and mUid stays -1, and requests go out with those values.
		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			mUid = b.getInt("id");
			mName = b.getString("name");
			mConstant = b.getInt("bool");
			question_id = b.getInt("question_id");
			consultant_uid = b.getInt("consultant_uid");
		}
		mLayoutInflater = LayoutInflater.from(mContext);
		mArrData = new ArrayList<InfoGuWenReply>();

	}

	@Override
	public void initComponent()
	{
		initTitle();

		// 获取主碎片按钮控件，并显示相应碎片
		btn_consulting = (RadioButton) findViewById(R.id.btn_consulting);
		btn_consulting.setOnClickListener(this);
		btn_report = (RadioButton) findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);
		btn_dapei = (RadioButton) findViewById(R.id.btn_dapei);
		btn_dapei.setOnClickListener(this);

		mLst = (ListView) findViewById(R.id.more_letterchat_lst_msg);
		// The adapter holds mArrData itself, so the handler updates the list by changing mArrData
		// in place and calling notifyDataSetChanged. The field must not be reassigned after this
		// point.
		mAdapter = new GuWenServiceReplyAdapter(mContext, mArrData);
		mLst.setAdapter(mAdapter);
		mLst.setOnItemClickListener(this);
		// The touch listener pauses polling while the user drags the list; see onTouch.
		mLst.setOnTouchListener(this);

		layout_dapei = (LinearLayout) findViewById(R.id.lin_dapei);
		layout_report = (LinearLayout) findViewById(R.id.lin_report);
		// The report view is inflated once and reused; showReportData refills it each time report
		// data arrives, and its outer section starts hidden.
		vw_report = mLayoutInflater.inflate(R.layout.view_report, null);
		layout_report.addView(vw_report);
		LinearLayout layout_report_all = (LinearLayout) vw_report.findViewById(R.id.layout_report_all);
		layout_report_all.setVisibility(View.GONE);

		layout_consulting = (LinearLayout) findViewById(R.id.lin_consulting);

		lin_btn_report = (LinearLayout) findViewById(R.id.lin_btn_report);
		lin_btn_report.setOnClickListener(this);
		lin_btn_dapei = (LinearLayout) findViewById(R.id.lin_btn_dapei);
		lin_btn_dapei.setOnClickListener(this);
		lin_gallery = (LinearLayout) findViewById(R.id.lin_gallery);

		lin_hint = (LinearLayout) findViewById(R.id.lin_hint);
		TextView tv_hint = (TextView) lin_hint.findViewById(R.id.tv_hint_personmsg);
		tv_hint.setText(R.string.hint_guwen_quest_personmsg);

		btn_reply = (Button) findViewById(R.id.btn_reply);
		btn_reply.setOnClickListener(this);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(this);

		// 初始化菜单
		layout_add = (RelativeLayout) findViewById(R.id.layout_add);
		layout_add.setOnClickListener(this);
		btn_restart = (TextView) findViewById(R.id.btn_restart);
		btn_restart.setOnClickListener(this);

		btn_rate = (TextView) findViewById(R.id.btn_rate);
		btn_rate.setOnClickListener(this);
		btn_qufenqi = (TextView) findViewById(R.id.btn_qufenqi);
		// The menu entry that opens QuFenQiActivity is shown and clickable only when the global
		// switch is on.
		if(Constant.switch_qufenqi)
		{
			btn_qufenqi.setVisibility(View.VISIBLE);
			btn_qufenqi.setOnClickListener(this);
		}else
		{
			btn_qufenqi.setVisibility(View.GONE);
		}
		
		mToastPopDialog = new ToastPopDialog(mContext);
	}

	private void initTitle()
	{
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);

		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mTxtTitle.setText(R.string.hint_guwen_questlist_nobuy_title_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setBackgroundResource(R.drawable.tabclosth_more);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		// The right title button becomes a wrap-content icon with no text; tapping it shows the
		// drop-down menu layout_add.
		RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
		paramsRight.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		paramsRight.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(paramsRight);
		mBtnRight.setText("");

	}

	@Override
	public void loadData()
	{
		// Each call creates a new dialog that replaces any earlier one; the handler dismisses
		// whatever _dialog refers to when the result arrives.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		// Stamping the time here keeps the poller from refreshing within 15 seconds of this load.
		refreshTime = new Date().getTime();
		new Thread(new LoadDataThread()).start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Every return to the foreground resets the paging fields and reloads the chat from
		// scratch.
		mIndexShow = 1;
		isBottom1 = false;
		mIndexStart = 0;
		mArrData.clear();
		loadData();
		// Must be true before the thread starts, or its loop ends at once. onPause sets it false,
		// which stops that thread after its current sleep. Each onResume starts a new one and
		// advances refreshRound, which also stops any older one.
		isActivityResume = true;
		refreshRound++;
		new Thread(new RefreshThread()).start();
	}

	@Override
	protected void onPause()
	{

		super.onPause();
		isActivityResume = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

		case R.id.btn_consulting: // 选择主页面
			layout_consulting.setVisibility(View.VISIBLE);
			layout_report.setVisibility(View.GONE);
			layout_dapei.setVisibility(View.GONE);
			// Restores the reply or buy button hidden by the other tabs, using the count from the
			// last chat load.
			judgeBuyOrAsk();
			// Coming back from another tab clears the list and reloads it; tapping the chat tab
			// while it is already showing only re-enables polling.
			if (tabIndex != 0)
			{
				mArrData.clear();
				mAdapter.notifyDataSetChanged();
				mIndexShow = 1;
				loadData();
			}
			tabIndex = 0;
			isCanRefresh = true;
			break;
		case R.id.btn_dapei: // 选择答案页面
			// Polling stops here and on the report tab so a background refresh cannot overwrite
			// the chat while it is hidden. Both bottom buttons are hidden too.
			isCanRefresh = false;
			layout_consulting.setVisibility(View.GONE);
			layout_report.setVisibility(View.GONE);
			layout_dapei.setVisibility(View.VISIBLE);
			btn_buy.setVisibility(View.GONE);
			btn_reply.setVisibility(View.GONE);
			tabIndex = 1;
			break;
		case R.id.btn_report: // 选择自我报告页面
			isCanRefresh = false;
			layout_consulting.setVisibility(View.GONE);
			layout_report.setVisibility(View.VISIBLE);
			layout_dapei.setVisibility(View.GONE);
			lin_hint.setVisibility(View.VISIBLE);
			lin_gallery.setVisibility(View.GONE);
			btn_buy.setVisibility(View.GONE);
			btn_reply.setVisibility(View.GONE);

			// The report is fetched on every visit to this tab. Setting tabIndex after starting
			// the thread is fine: the result is handled on the main thread only after this click
			// returns, when tabIndex is already 2.
			loadReportData();
			tabIndex = 2;
			break;
		case R.id.lin_btn_dapei:
		{// 进入底部的btn1
			Intent intent = new Intent(this, GuWenOpenClothActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.lin_btn_report:
		{
			// 进入个人信息页面
			Intent intent = new Intent(this, PersonMessage1.class);
			startActivity(intent);
		}
			break;
		case R.id.btn_reply:
		{ // 底部回复按钮，跳转到提问页面
			Intent intent = new Intent(mContext, QuestionQuestNoBuyActivity.class);
			intent.putExtra("id", mUid);
			intent.putExtra("bool", mConstant);
			intent.putExtra("username", mName);
			// The reply screen receives the remaining round count as askcount.
			intent.putExtra("askcount", questionAndAnswerCount);
			intent.putExtra("question_id", question_id);
			startActivity(intent);

		}
			break;
		case R.id.btn_buy:
		{
			// 跳转到搭配师详情界面
			Intent intent1 = new Intent(mContext,
					GuWenDetailActivity.class);
			Bundle b = new Bundle();
			// The consultant id is passed as a string under "id".
			b.putString("id", consultant_uid + "");
			intent1.putExtras(b);
			mContext.startActivity(intent1);
		}
			break;

		/**************************以下是顶部菜单按钮**********************************/
		case R.id.layout_add:// 菜单背景布局
			layout_add.setVisibility(View.GONE);
			break;
		case R.id.btn_restart:// 重新提交按钮
			reQuest();
			layout_add.setVisibility(View.GONE);
			break;
		case R.id.btn_rate:// 评价按钮
			// Rating needs the question id stored on the first message, so with no messages the
			// menu just closes.
			if (mArrData.isEmpty())
			{
				layout_add.setVisibility(View.GONE);
				break;
			}
			Intent intent = new Intent(mContext, GuWenPingJiaActivity.class);
			Bundle b = new Bundle();
			b.putInt("question_id", mArrData.get(0).getConsultant_question_id());
			b.putInt("rate_type", 4);
			b.putInt("other_linked_id", consultant_uid);
			intent.putExtras(b);
			startActivity(intent);
			layout_add.setVisibility(View.GONE);
			
			break;
		case R.id.btn_qufenqi:
			intent = new Intent(mContext, QuFenQiActivity.class);
			startActivity(intent);
			layout_add.setVisibility(View.GONE);
			break;
		case R.id.frame_title_img_left: // 点击顶部返回按钮
			goBack();
			break;
		case R.id.frame_title_img_right: // 点击顶部菜单按钮
			layout_add.setVisibility(View.VISIBLE);
			break;
		}

	}

	private void goBack()
	{
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A back key reported with ACTION_UP closes the screen and is consumed; any other key goes
		// to the default handling, and its result is returned.
		boolean r = true;
		// 监听到后退键的时候
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			goBack();
		} else
		{
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	/************ 跟服务器交互部分 *********************************/
	/**
	 * 主页面线程 请求 服务器数据
	 * 
	 */
	private class LoadDataThread implements Runnable
	{
		@SuppressWarnings("unchecked")
		@Override
		public void run()
		{
			// 检测网络是否连接
			if (UtilNet.isNetAvailable(mContext))
			{
				Message msg = new Message();
				Bundle b = new Bundle();

				// Every worker here reads the result array the same way: obj[0] is the status with
				// 0 for success, obj[2] an error message and obj[3] the payload.
				Object[] obj = NetQuestion.grabQuestionDetail(mContext, question_id, consultant_uid);
				if (obj != null && (Integer) obj[0] == 0)
				{
					// list is written on this worker thread and handed over to mHandler by the
					// message posted below.
					list = (ArrayList<InfoGuWenReply>) obj[3];
					try
					{
						// Holds a successful result for one second before posting it; failures are
						// posted at once.
						Thread.sleep(1000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					// Code 1 is also sent by the report loader; the handler decides by tabIndex.
					mHandler.sendEmptyMessage(1);
				} else if (obj != null && obj[2] != null)
				{
					UtilLog.log(TAG, obj[2].toString());
					msg = new Message();
					msg.what = 2;
					msg.obj = obj[2];

					mHandler.sendMessage(msg);
				} else
				{
					msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else
			{
				// Code 4 shows the "no network" toast and allows automatic refresh again on the chat tab.
				mHandler.sendEmptyMessage(4);
			}

		}

	}

	/**
	 * 主页面线程 刷 服务器数据
	 * 
	 */
	private class RefreshThread implements Runnable
	{
		/**
		 * Captured when the object is created in onResume, just after refreshRound is incremented,
		 * so only the newest poller matches the current round.
		 */
		private final int round = refreshRound;

		@Override
		public void run()
		{
			// The same conditions are checked again after the sleep below, because a pause or a
			// newer poller can occur during those 20 seconds.
			while (isActivityResume && round == refreshRound)
			{

				try
				{
					Thread.sleep(20000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				// Example: after a load at 0 s, the check at 20 s sees 20 000 ms, at least 15 000,
				// and refreshes. If the chat tab reloaded at 10 s, the check at 20 s sees only 10
				// s and waits for the check at 40 s.
				if (isCanRefresh && isActivityResume && round == refreshRound && !isRefreshing)
				{
					long end = new Date().getTime();
					if ((end - refreshTime) >= 15 * 1000)
					{
						mHandler.sendEmptyMessage(MSG_RESRESH);
					} else
					{
						continue;
					}
				}
			}
		}
	}

	public void refreshConsultingData()
	{
		mIndexShow = 1;
		isBottom1 = false;
		// Reuses the existing dialog when there is one; the handler dismisses it on the result.
		if (_dialog == null)
		{
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		// Set before the worker starts, so the poller cannot start a second request meanwhile.
		isRefreshing = true;
		new Thread(new NetRefreshThread()).start();

	}

	/**
	 * Sends the same request as LoadDataThread, but with no delay, and posts the refresh codes, so
	 * the handler clears isRefreshing on every outcome. It also records paging state in mIndexShow
	 * and mIndexStart.
	 */
	private class NetRefreshThread implements Runnable
	{

		@SuppressWarnings("unchecked")
		@Override
		public void run()
		{
			// 检测网络是否连接
			if (UtilNet.isNetAvailable(mContext))
			{
				Message msg = new Message();
				Bundle b = new Bundle();

				Object[] obj = NetQuestion.grabQuestionDetail(mContext, question_id, consultant_uid);
				if (obj != null && (Integer) obj[0] == 0)
				{
					list = (ArrayList<InfoGuWenReply>) obj[3];
					// 刚好满一页（20条）时页码加一、起始位置归零
					// 否则起始位置就是当前结果集的大小
					if (list.size() == 20)
					{
						mIndexShow = mIndexShow + 1;
						mIndexStart = 0;
					} else
					{
						mIndexStart = list.size();
					}
					mHandler.sendEmptyMessage(MSG_SUC_REFRSH);
				} else if (obj != null && obj[2] != null)
				{
					UtilLog.log(TAG, obj[2].toString());
					msg = new Message();
					msg.what = MSG_FAIL_REFRSH;
					msg.obj = obj[2];
					mHandler.sendMessage(msg);
				} else
				{
					msg = new Message();
					msg.what = MSG_FAIL_REFRSH;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else
			{
				mHandler.sendEmptyMessage(MSG_NET_FAIL_REFRSH);
			}

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Pauses polling for the length of a touch. ACTION_DOWN clears isCanRefresh only if it was
		// set, and ACTION_UP sets it back only in that case, so a touch on a tab where polling is
		// off never turns it on.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN: // 按下
			if (isCanRefresh)
			{
				isCanRefresh = false;
				isChangeByTouch = true;
			} else
			{
				isChangeByTouch = false;
			}
			break;
		case MotionEvent.ACTION_UP: // 抬起
			if (isChangeByTouch)
			{
				isCanRefresh = true;
			}

			break;
		}
		// Returning false leaves the event to the list, so scrolling and item clicks still work.
		return false;
	}

	/**************** 自我报告部分 *****************************/
	/**
	 * 加载 自我报告界面
	 */
	private void loadReportData()
	{
		// Shares _dialog with the chat loads; the handler dismisses it when the result arrives.
		if (_dialog == null)
		{
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetLoadReportThread()).start();
	}

	/**
	 * 自我报告 线程请求 服务器数据
	 */
	private class NetLoadReportThread implements Runnable
	{
		@Override
		public void run()
		{
			// 检测网络是否连接
			if (UtilNet.isNetAvailable(mContext))
			{
				// Requested with the logged-in user's uid and consultant_uid.
				Object obj[] = NetGuWen.getCustormInfo(Constant.mLocalUser.getUid(), consultant_uid);
				if (obj != null && obj[0] != null && (Integer) obj[0] == 0)
				{
					// mInfoPreMsg is replaced only on success, so a failed load keeps any earlier
					// report.
					mInfoPreMsg = (InfoPerMsg) obj[3];
					// Shares code 1 with the chat load; the report is shown only while tabIndex is
					// 2.
					mHandler.sendEmptyMessage(1);
				} else if (obj != null && obj[2] != null)
				{
					UtilLog.log(TAG, obj[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = obj[2];

					mHandler.sendMessage(msg);
				} else
				{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else
			{
				mHandler.sendEmptyMessage(4);
			}

		}

	}

	/**
	 * 点击自我报告以后，请求完服务端数据以后展示
	 */
	protected void showReportData(View parent)
	{
		// 照片集

		mGalleryData = new ArrayList<String>();
		Gallery gallery_images = (Gallery) parent.findViewById(R.id.gallery_images2);
		// A fresh list and adapter are built on every call, so images from an earlier report are
		// not kept.
		GuWenSelfReportGalleryAdapter mGalleryAdapter = new GuWenSelfReportGalleryAdapter(mContext, mGalleryData);
		gallery_images.setAdapter(mGalleryAdapter);

		gallery_images.setOnItemClickListener(this);
		RelativeLayout btn_left_pre = (RelativeLayout) parent.findViewById(R.id.btn_left_pre);
		btn_left_pre.setOnClickListener(this);
		RelativeLayout btn_right_next = (RelativeLayout) parent.findViewById(R.id.btn_right_next);
		btn_right_next.setOnClickListener(this);

		// 显示用户隐私信息
		ImageView view = (ImageView) parent.findViewById(R.id.iv_push_customerinfo);

		final LinearLayout layout_customerinfo = (LinearLayout) parent.findViewById(R.id.layout_customerinfo);

		final TextView view1 = (TextView) parent.findViewById(R.id.tv_hint);
		final LinearLayout layout = (LinearLayout) parent.findViewById(R.id.layout_custorm_all);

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

		LinearLayout layout1 = (LinearLayout) parent.findViewById(R.id.layout_report_detail);
		LinearLayout layout2 = (LinearLayout) parent.findViewById(R.id.layout_report);

		RelativeLayout layout_push_customerinfo = (RelativeLayout) parent.findViewById(R.id.layout_push_customerinfo);
		// A new listener is set on each call. It toggles the customer-info section, and
		// isShowCustomerInfo keeps the toggle state across report loads.
		layout_push_customerinfo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isShowCustomerInfo)
				{
					layout_customerinfo.setVisibility(View.GONE);
					isShowCustomerInfo = false;
				} else
				{
					layout_customerinfo.setVisibility(View.VISIBLE);
					isShowCustomerInfo = true;
				}
			}
		});

		// With at least one image, the gallery replaces the hint; the image strings are the map's
		// values, taken in its key iteration order.
		if (mInfoPreMsg.bitmaps.size() > 0)
		{
			lin_hint.setVisibility(View.GONE);
			lin_gallery.setVisibility(View.VISIBLE);
			for (Iterator<String> iterator = mInfoPreMsg.bitmaps.keySet().iterator(); iterator.hasNext();)
			{
				String key = iterator.next();
				mGalleryData.add(mInfoPreMsg.bitmaps.get(key));
			}
			mGalleryAdapter.notifyDataSetChanged();
			gallery_images.setSelection(1);
		} else
		{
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

		// Stored options are 1-based: a value n picks element n - 1 of the matching drawable
		// array, so a color of 3 shows drawable_fuses[2]. A value of 0 or less leaves the image as
		// it was.
		if (mInfoPreMsg.getColor() > 0)
			iv_color.setImageResource(GuwenSelfReportActivity.drawable_fuses[mInfoPreMsg.getColor() - 1]);

		if (mInfoPreMsg.getFace() > 0)
			iv_face.setImageResource(GuwenSelfReportActivity.drawable_lianxings[mInfoPreMsg.getFace() - 1]);
		if (mInfoPreMsg.getHair_color() > 0)
			iv_hair_color.setImageResource(GuwenSelfReportActivity.drawable_fases[mInfoPreMsg.getHair_color() - 1]);
		if (mInfoPreMsg.getMakeup() > 0)
			iv_makeup.setImageResource(GuwenSelfReportActivity.drawable_zhuangrongs[mInfoPreMsg.getMakeup() - 1]);
		if (mInfoPreMsg.getFigure() > 0)
			iv_figure.setImageResource(GuwenSelfReportActivity.drawable_tixings[mInfoPreMsg.getFigure() - 1]);

	}

	/************ 点击照片集以后进入的ImageShowViewPagerActivity **********************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = null;
		// Only the report gallery opens the viewer; clicks on chat list items match no case and do
		// nothing.
		switch (parent.getId())
		{
		case R.id.gallery_images2:

			intent = new Intent();
			intent.setClass(mContext, ImageShowViewPagerActivity.class);

			Bundle bundle = new Bundle();
			ArrayList<InfoKnowImage> mImages = new ArrayList<InfoKnowImage>();
			InfoKnowImage mInfoImage;
			// Each gallery string becomes an image entry with a fixed width and height of "80".
			for (int i = 0; i < mGalleryData.size(); i++)
			{
				mInfoImage = new InfoKnowImage();
				mInfoImage.setSource(mGalleryData.get(i));
				mInfoImage.setWidth("80");
				mInfoImage.setHeight("80");
				mImages.add(mInfoImage);
			}
			bundle.putSerializable("list", mImages);
			// The tapped position goes out as "id", and the viewer is started with request code
			// 15.
			intent.putExtra("id", position);
			intent.putExtra("type", 2);
			intent.putExtras(bundle);
			mContext.startActivityForResult(intent, 15);
			break;
		}

	}

	/******************* 判断显示购买按钮还是回复按钮*********************************/
	private void judgeBuyOrAsk()
	{
		// Afterwards exactly one of the two bottom buttons is visible: reply while rounds remain,
		// buy once they are used up or when no limit applies. For example, a count of 0 or -1
		// shows buy.
		if (isLimitCount)
		{
			if (questionAndAnswerCount <= 0)
			{
				btn_buy.setVisibility(View.VISIBLE);
				btn_reply.setVisibility(View.GONE);
			} else
			{
				btn_reply.setVisibility(View.VISIBLE);
				btn_buy.setVisibility(View.GONE);
			}
		} else
		{
			btn_buy.setVisibility(View.VISIBLE);
			btn_reply.setVisibility(View.GONE);

		}
	}

	/*********************** 重新提交请求 *********************************/
	public void reQuest()
	{
		if (_dialog == null)
		{
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		// Blocks polling until the resubmission result arrives. Every outcome of NetReQuestThread
		// clears it: success through MSG_SUC_REQUEST, failure through code 2, and no network
		// through MSG_NET_FAIL_REFRSH.
		isRefreshing = true;
		new Thread(new NetReQuestThread()).start();

	}

	private class NetReQuestThread implements Runnable
	{
		@Override
		public void run()
		{
			// 检测网络是否连接
			if (UtilNet.isNetAvailable(mContext))
			{
				Message msg = new Message();
				Bundle b = new Bundle();

				// Calls NetQuestion.cancelGrabQuestion with question_id. Success shows the
				// confirmation pop-up; a failure falls into code 2 and its error toast.
				Object[] obj = NetQuestion.cancelGrabQuestion(question_id);
				if (obj != null && (Integer) obj[0] == 0)
				{
					mHandler.sendEmptyMessage(MSG_SUC_REQUEST);
				} else if (obj != null && obj[2] != null)
				{
					UtilLog.log(TAG, obj[2].toString());
					msg = new Message();
					msg.what = 2;
					msg.obj = obj[2];

					mHandler.sendMessage(msg);
				} else
				{
					msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else
			{
				mHandler.sendEmptyMessage(MSG_NET_FAIL_REFRSH);
			}

		}

	}

}
