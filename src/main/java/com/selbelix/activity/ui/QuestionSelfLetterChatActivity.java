/*
 * Shows one question's conversation thread for the local user, with three tabs: the chat, an
 * outfit tab and a customer report. onResume clears the paging state and the list, then loadData
 * runs LoadDataThread and a new RefreshThread begins polling. Worker threads call NetQuestion or
 * NetGuWen and post result codes to mHandler, which copies the shared list or mInfoPreMsg into the
 * views on the main thread. The flags isCanRefresh, isRefreshing, isActivityResume and refreshTime
 * are shared between the UI thread and the poller. Leaving the screen depends on isAnswer.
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

/**
 * 普通会话
 */
public class QuestionSelfLetterChatActivity extends BaseActivity implements BaseInterface,
       View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener{
	private static final String TAG = MoreLetterChatActivity.class.getSimpleName();
	private BaseActivity mContext;
	private ListView mLst;
	/**
	 * Backs the chat adapter. Each successful load replaces its whole content with the contents of
	 * list, and entry 0 is the question whose id the rating screen reads.
	 */
	private ArrayList<InfoGuWenReply> mArrData;

	private GuWenServiceReplyAdapter mAdapter;
	
	private LayoutInflater mLayoutInflater;
	private RadioButton btn_consulting,btn_report,btn_dapei;
	private Button mImgLeft;
	private TextView mTxtTitle;

	/**
	 * Taken from the "id" extra and -1 when the intent has no extras. It is sent to the report
	 * request and to the outfit screen.
	 */
	private int mUid;
	private String mName;
	/**
	 * Taken from the "bool" extra and forwarded to the reply screen. The value 2 shows the bonus
	 * popup one second after setup.
	 */
	private int mConstant;
	/**
	 * Page counter, set back to 1 on resume, on refresh and on a return to the chat tab.
	 * NetRefreshThread advances it only when a page comes back with exactly 20 entries.
	 */
	private int mIndexShow;
    /**捕获的具体问答内容的id*/
    public int last_grab_question_id;
	/**
	 * The handler also matches the literals 1002, 1003 and 1004, which are these same refresh
	 * codes.
	 */
	private static final int MSG_RESRESH= 1001, MSG_SUC_REFRSH =1002, MSG_FAIL_REFRSH=1003, MSG_NET_FAIL_REFRSH=1004,MSG_BONUS=1005;
	private boolean isBottom1 = false;
	private int mIndexStart;
	private Button btn_reply;
	/**顾问咨询的详细界面的根布局*/
	private LinearLayout  layout_consulting,layout_report,layout_dapei,lin_btn_report,lin_btn_dapei,lin_gallery,lin_hint;
	private View vw_report;
	/**
	 * Written by the load and refresh threads before they post code 1 or 1002. The handler copies
	 * it into mArrData rather than giving it to the adapter.
	 */
	private ArrayList<InfoGuWenReply> list;
	/**
	 * 0 is the chat, 1 the outfits and 2 the report. Only tab 0 turns polling back on after a
	 * load.
	 */
	private int tabIndex = 0;
	private ArrayList<String> mGalleryData ;
	/**
	 * Flipped by the report panel's header to show or hide the customer details.
	 */
	private boolean isShowCustomerInfo = false;
	private int question_id;
	public int questionPos = 0;
	/**是否已经回答*/
	public boolean isAnswer = false;
	/**客户的原始信息*/
	public InfoPerMsg mInfoPreMsg;
	
	/**
	 * Handles replies from every worker thread on the main thread. Code 1 is the chat load's
	 * reply and code 3 the report load's. Any progress dialog is
	 * dismissed first, whatever the message.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Only the chat tab turns polling back on here. refreshTime restarts so the poller
				// waits a further 15 s from now.
				if(tabIndex==0){
					isCanRefresh=true;
					refreshTime=new Date().getTime();
				}
				
				if(list!=null){
					isRefreshing=false;
		    		mArrData.clear();
		    		mArrData.addAll(list);
					// The posted selection runs after this message, so it runs after
					// notifyDataSetChanged below and scrolls to the newest entry of the updated
					// list.
					mHandler.post(new Runnable() {
						public void run() {
							mLst.setSelection(mArrData.size()-1);
						}
					});					
		    		mAdapter.notifyDataSetChanged();
		    		// Entry 0 is the question. Any later entry from the local user marks the
		    		// question as answered, which then lets the back button and the left title
		    		// button close the screen.
		    		for(int i=1;i<mArrData.size();i++){
		    			if(mArrData.get(i).isMe()){
		    				isAnswer=true;
		    				break;
		    			}
		    		}
				}
				break;
			case 3:
				showReportData(vw_report);
				break;
				
			// Refresh result (MSG_SUC_REFRSH). Unlike code 1, it leaves isAnswer and refreshTime
			// alone. Once 15 s have passed since the last full load, every poll tick therefore
			// starts another refresh.
			case 1002:
				mArrData.clear();
				mArrData.addAll(list);
				mAdapter.notifyDataSetChanged();
				mHandler.post(new Runnable() {
					public void run() {
						mLst.setSelection(mArrData.size()-1);
					}
				});
				isRefreshing=false;
				break;
			// Sent by RefreshThread. The refresh starts here on the main thread because it shows a
			// progress dialog.
			case MSG_RESRESH:
				refreshConsultingData();
				break;
			// A failed refresh only clears isRefreshing so the poller can try again. The error
			// text in msg.obj is not shown.
			case 1003:
				isRefreshing=false;
				break;
			case 1004:
				isRefreshing=false;
				break;
				
			// A failed chat or report load. Message.getData() creates a Bundle when none is set,
			// so the first branch runs and shows the error text carried in msg.obj.
			case 2:
				isCanRefresh=true;
				if (bundle != null) {
					String str = (String) msg.obj;
					Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext,
							R.string.moreletter_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				}
				break;
				
			// No network was available when a load thread started.
			case 4:
			  isCanRefresh=true;
			  Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
			  break;
			// The bonus notice is anchored to the title text.
			case MSG_BONUS:
					mBonusPopDialog = new ToastPopDialog(mContext);
					String temp_str = getResources().getString(R.string.hint_guwen_self_quest_good_news);
					mBonusPopDialog.setContent(temp_str);
					mBonusPopDialog.showPopUp(mTxtTitle);
				break;
			default:
				break;
			}
		};
	};
	private Button mBtnRight;
	private ToastPopDialog mBonusPopDialog;
	/**
	 * Created lazily on the first blocked exit and reused afterwards.
	 */
	private ToastPopDialog mNoQuestPopDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gquest_letterchat);
		initVars();
		initComponent();
		isDestroyed=false;
	}
	/**
	 * Static, so this flag is shared by every instance of the screen. onCreate sets it to false
	 * and onDestroy sets it to true.
	 */
	private static boolean isDestroyed=false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed=true;
		
	}
	@Override
	public void initVars() {
		mContext = this;
		mIndexShow=1;
		isBottom1=false;
		mIndexStart=0;
		mUid = -1;
		mName = null;
		// Without extras, mUid stays -1 and mName stays null, while mConstant and question_id keep
		// 0.
		Bundle inBundle = getIntent().getExtras();
		if (inBundle != null) {
			mUid = inBundle.getInt("id");
			mName = inBundle.getString("name");
			mConstant = inBundle.getInt("bool");
			question_id = inBundle.getInt("question_id");
		}
		mLayoutInflater = LayoutInflater.from(mContext);
		mArrData = new ArrayList<InfoGuWenReply>();
	
		
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mTxtTitle.setText(R.string.hint_guwen_questlist_nobuy_title_title);//设置标题
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.hint_showpingjia);
		btn_consulting = (RadioButton) findViewById(R.id.btn_consulting);
		btn_consulting.setOnClickListener(this);
		btn_report = (RadioButton) findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);
		btn_dapei= (RadioButton) findViewById(R.id.btn_dapei);
		btn_dapei.setOnClickListener(this);
		mLst = (ListView) findViewById(R.id.more_letterchat_lst_msg);
		mAdapter = new GuWenServiceReplyAdapter(mContext, mArrData);
		mLst.setAdapter(mAdapter);
		mLst.setOnItemClickListener(this);
		mLst.setOnTouchListener(this);
		layout_dapei = (LinearLayout) findViewById(R.id.lin_dapei);
		layout_report = (LinearLayout) findViewById(R.id.lin_report);
		// The report view is inflated once here and kept in vw_report, and showReportData rebinds
		// this same view on each report load. Its layout_report_all part starts hidden.
		vw_report = mLayoutInflater.inflate(R.layout.view_report, null);
		layout_report.addView(vw_report);
		LinearLayout layout_report_all = (LinearLayout) vw_report.findViewById(R.id.layout_report_all);
		layout_report_all.setVisibility(View.GONE);
		layout_consulting = (LinearLayout) findViewById(R.id.lin_consulting);
		lin_btn_report = (LinearLayout) findViewById(R.id.lin_btn_report);
		lin_btn_report.setOnClickListener(this);
		lin_btn_report.setVisibility(View.GONE);//顾客提问列表不进入用户报告
		lin_btn_dapei = (LinearLayout) findViewById(R.id.lin_btn_dapei);
		TextView tv_btn_dapei = (TextView) lin_btn_dapei.findViewById(R.id.tv_btn_dapei);
		tv_btn_dapei.setText(R.string.btn_guwen_self_quest_showcloth);
		lin_btn_dapei.setOnClickListener(this);
		TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setText(R.string.hint_guwen_self_quest_showcloth);
		lin_gallery = (LinearLayout) findViewById(R.id.lin_gallery);
		lin_hint = (LinearLayout) findViewById(R.id.lin_hint);
		TextView tv_hint_personmsg = (TextView) lin_hint.findViewById(R.id.tv_hint_personmsg);
		tv_hint_personmsg.setText(R.string.hint_guwen_self_quest_personmsg);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		btn_reply.setOnClickListener(this);
		// The delayed message reaches the handler, which builds and shows the popup.
		if(mConstant==2){
			mHandler.sendEmptyMessageDelayed(MSG_BONUS, 1000);
		}
	}

	@Override
	public void loadData() {
		// A new dialog is created on each call. The handler dismisses it whenever any message
		// arrives.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		// Setting the time before the request keeps the poller from firing during the first 15 s.
		refreshTime=new  Date().getTime();
		new Thread(new LoadDataThread()).start();
	}
	@Override
	protected void onResume() {
		// Each return to the screen, for example from the reply screen, clears the list and
		// reloads it so new replies appear. The new poller replaces mRefreshThread, so any older
		// poller fails its currentThread check and exits after its current sleep.
		super.onResume();
		mIndexShow=1;
		isBottom1 = false;
		mIndexStart=0;
		mArrData.clear();
		questionPos = 0;
		loadData();
		isActivityResume=true;
		mRefreshThread = new Thread(new RefreshThread());
		mRefreshThread.start();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing this ends the poller's loop when it next wakes.
		isActivityResume=false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// A return from another tab clears the list and reloads it. Tapping the chat tab while
		// already on it only turns polling back on.
		case R.id.btn_consulting://顾问咨询
			layout_consulting.setVisibility(View.VISIBLE);
			layout_report.setVisibility(View.GONE);
			layout_dapei.setVisibility(View.GONE);
			btn_reply.setVisibility(View.VISIBLE);
			if(tabIndex != 0){
				mArrData.clear();
				mAdapter.notifyDataSetChanged();
				mIndexShow= 1;
				loadData();
			}
			tabIndex = 0;
			isCanRefresh=true;
			break;
		// Polling stops and nothing is loaded. The tab only offers the outfit upload entry.
		case R.id.btn_dapei://用户搭配
			isCanRefresh=false;
			layout_consulting.setVisibility(View.GONE);
			layout_report.setVisibility(View.GONE);
			layout_dapei.setVisibility(View.VISIBLE);
			btn_reply.setVisibility(View.GONE);
			tabIndex = 1;
			break;

		// The hint stays visible and the gallery hidden until showReportData decides which to
		// show. The profile is fetched again each time this tab is chosen.
		case R.id.btn_report://用户报告
			isCanRefresh=false;
			layout_consulting.setVisibility(View.GONE);
			layout_report.setVisibility(View.VISIBLE);
			layout_dapei.setVisibility(View.GONE);
			btn_reply.setVisibility(View.GONE);
			lin_hint.setVisibility(View.VISIBLE);//只有用户没有上传照片的时候才会显示
			lin_gallery.setVisibility(View.GONE);
			loadReportData();
			tabIndex = 2;
			break;
			
		case R.id.lin_btn_dapei://用户搭配中上传衣服
			Intent intent2 =new Intent(this,GuWenSelfShowClothActivity.class);
			Bundle bundle2 = new Bundle();
			// The outfit screen receives the customer id as a string under "CUSTOMER_ID".
			bundle2.putString("CUSTOMER_ID", new StringBuilder(String.valueOf(mUid)).toString());
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		/**跳转到 编辑个人信息*/
		case R.id.lin_btn_report:
			Intent intent = new Intent(this,PersonMessage1.class);
			startActivity(intent);
			break;
		/**
		 * 点击回复
		 * */
		case R.id.btn_reply:
			// The reply screen receives the same identifiers this screen got, with the name passed
			// under "username".
			Intent intent1 = new Intent(mContext, QuestionSelfQuestNoBuyActivity.class);
			intent1.putExtra("id", mUid);
			intent1.putExtra("bool", mConstant);
			intent1.putExtra("username", mName);
			intent1.putExtra("question_id", question_id);
			startActivity(intent1);
			break;
		// Leaving is blocked until some reply from the local user is found after the question.
		// Until then a popup is shown instead.
		case R.id.frame_title_img_left:
			//判断是否已经被某个顾问某法
			if(isAnswer){
				goBack();
			}else{
				if(mNoQuestPopDialog == null){
					mNoQuestPopDialog = new ToastPopDialog(mContext);
					mNoQuestPopDialog.setContent(R.string.guwneselfletterchatactivity_dialog_noanswer);
				}
				mNoQuestPopDialog.showPopUp(mImgLeft);
			}
			break;
		// The rating screen needs the question id from entry 0, so nothing happens until the list
		// has loaded. It always asks for rate_type 4 with the local user as consultant.
		case R.id.frame_title_img_right:
			if (mArrData.size() > 0) {
				Intent intent3 = new Intent(mContext, GuWenSelfPingJiaShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("question_id", mArrData.get(0).getConsultant_question_id());
				bundle.putInt("rate_type", 4);
				bundle.putInt("consultant_uid", Constant.mLocalUser.getUid());
				intent3.putExtras(bundle);
				startActivity(intent3);
			}
			break;
		default:
			break;
		}
	}
	private void goBack(){
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed (true), so the system never closes the screen directly.
		// Only goBack does, once isAnswer is set.
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			//判断是否已经被某个顾问某法
			if(isAnswer){
				goBack();
			}else{
				if(mNoQuestPopDialog == null){
					mNoQuestPopDialog = new ToastPopDialog(mContext);
					mNoQuestPopDialog.setContent(R.string.guwneselfletterchatactivity_dialog_noanswer);
				}
				mNoQuestPopDialog.showPopUp(mImgLeft);
			}
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	/**
	 * 刷新等待详情列表的消息
	 */
	public void refreshConsultingData() {
		// The dialog is reused if one exists. isRefreshing stays true until code 1002, 1003 or
		// 1004 arrives, which keeps the poller from overlapping requests.
		mIndexShow = 1;
		isBottom1 = false;
		if (_dialog == null){
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		isRefreshing=true;
		new Thread(new NetRefreshThread()).start();
	}
	/**
	 * Makes the same request as LoadDataThread but reports through the refresh codes. Result slot
	 * 0 is the status, where 0 means success, slot 2 is the error text and slot 3 is the reply
	 * list.
	 */
	private class NetRefreshThread implements Runnable {

		@Override
		public void run() {
			if(UtilNet.isNetAvailable(mContext)){
				Message msg = new Message();
				Bundle bundle = new Bundle();
				Object[] result;
				result = NetQuestion.grabQuestionDetail(mContext, question_id,-1);
				if (result != null && (Integer) result[0] == 0) {
					list = (ArrayList<InfoGuWenReply>) result[3];
					// A full page of 20 moves to the next page and sets the offset to 0. Otherwise
					// the offset becomes the count: 7 replies give mIndexStart = 7.
					if(list.size()==20){
						mIndexShow++;
						mIndexStart=0;
					}else{
						mIndexStart=list.size();
					}
					
					mHandler.sendEmptyMessage(MSG_SUC_REFRSH);
				} else {
					if (result != null && result[2] != null) {
						UtilLog.log(TAG, result[2].toString());
						msg = new Message();
						msg.what = MSG_FAIL_REFRSH;
						msg.obj = result[2];
						mHandler.sendMessage(msg);
					} else {
						msg = new Message();
						msg.what = MSG_FAIL_REFRSH;
						msg.obj = mContext.getResources().getString(
								R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
				}
			}else {
				mHandler.sendEmptyMessage(MSG_NET_FAIL_REFRSH);
			}
		}
	}
	/**
	 * Initial load. It reports 1 on success, 2 with an error text, or 4 when there is no network.
	 */
	private class LoadDataThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				Object[] result;
				result = NetQuestion.grabQuestionDetail(mContext, question_id,-1);
				if (result != null && (Integer) result[0] == 0) {
					list = (ArrayList<InfoGuWenReply>) result[3];
					mHandler.sendEmptyMessage(1);
				} else {
					if (result != null && result[2] != null) {
						UtilLog.log(TAG, result[2].toString());
						msg = new Message();
						msg.what = 2;
						msg.obj = result[2];
						mHandler.sendMessage(msg);
					} else {
						msg = new Message();
						msg.what = 2;
						msg.obj = mContext.getResources().getString(
								R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isCanRefresh ) {
				isCanRefresh=false;
				isChangeByTouch = true;
			} else
				isChangeByTouch = false;
			break;
		case MotionEvent.ACTION_UP:
			if (isChangeByTouch) {
				isCanRefresh=true;
			}
			break;
		}
		return false;
	}
	private int pullposition=0;
	private long refreshTime=0;
	private boolean isCanRefresh = true;
	private boolean isChangeByTouch;
	private boolean isActivityResume;
	/**
	 * Volatile because the poller thread compares itself with this field to learn whether it has
	 * been replaced.
	 */
	private volatile Thread mRefreshThread;
	private boolean isRefreshing = false;
	/**
	 * Wakes every 20 s and posts MSG_RESRESH only when polling is allowed, the screen is resumed,
	 * no refresh is running, this thread is still current and at least 15 s have passed since
	 * refreshTime. For example, a load at t=0 and a tick at t=20 s give 20000 ≥ 15000, so a
	 * refresh is posted.
	 */
	private class RefreshThread implements Runnable {

		@Override
		public void run() {

			while(isActivityResume && Thread.currentThread()==mRefreshThread) {
					try {
						Thread.sleep(20000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (isCanRefresh&&isActivityResume&&!isRefreshing&&Thread.currentThread()==mRefreshThread) {
						long end=new Date().getTime();
						if((end - refreshTime)>=15000){
							mHandler.sendEmptyMessage(MSG_RESRESH);
						}
					}
					
				}

		}
	}
	/**
	 * 加载用户报告
	 */
	private void loadReportData() {
		// The handler dismisses this dialog when code 3 or a failure code arrives.
		if (_dialog == null){
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetLoadReportThread()).start();
	    
	}
	//用来加载用户报告的线程
	private class NetLoadReportThread implements Runnable {

		@Override
		public void run() {
			if(UtilNet.isNetAvailable(mContext)){
				Object [] result = NetGuWen.getCustormInfo(mUid, Constant.mLocalUser.getUid());
				// Success stores the customer profile, then sends handler code 3 to draw it.
				if(result!=null&&result[0]!=null&&(Integer)result[0] == 0){
					mInfoPreMsg = (InfoPerMsg) result[3];
					mHandler.sendEmptyMessage(3);
				}else if(result!=null&&result[2]!=null){
					UtilLog.log(TAG,result[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = result[2];
					mHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			}else{
				mHandler.sendEmptyMessage(4);
			}
		}
	
	}
	
	/**
	 *初始化化报告的前台数据 
	 * 
	 * */
	protected void showReportData(final View layout) {
		// Runs on code 3, which is sent only after mInfoPreMsg is set. Each call builds a new
		// gallery list and adapter for the reused report view.
		mGalleryData = new ArrayList<String>();
		final Gallery gallery_images = (Gallery) layout.findViewById(R.id.gallery_images2);
		GuWenSelfReportGalleryAdapter mGalleryAdapter = new GuWenSelfReportGalleryAdapter(mContext,mGalleryData);
		gallery_images.setAdapter(mGalleryAdapter);
		gallery_images.setOnItemClickListener(this);
		RelativeLayout btn_left_pre = (RelativeLayout) layout.findViewById(R.id.btn_left_pre);
		btn_left_pre.setOnClickListener(this);
		RelativeLayout btn_right_next = (RelativeLayout) layout.findViewById(R.id.btn_right_next);
		btn_right_next.setOnClickListener(this);
		final ImageView iv_push_customerinfo = (ImageView) layout.findViewById(R.id.iv_push_customerinfo);
		final LinearLayout layout_customerinfo = (LinearLayout) layout.findViewById(R.id.layout_customerinfo);
		TextView tv_hint = (TextView) layout.findViewById(R.id.tv_hint);
		LinearLayout layout_custorm_all = (LinearLayout) layout.findViewById(R.id.layout_custorm_all);
		//用户信息
		TextView tv_height = (TextView) layout.findViewById(R.id.tv_height);//身高
		TextView tv_weight = (TextView) layout.findViewById(R.id.tv_weight);//体重
		TextView tv_shoulder_circuit = (TextView) layout.findViewById(R.id.tv_shoulder_circuit);//肩围
		TextView tv_waistline = (TextView) layout.findViewById(R.id.tv_waistline);//腰围
		TextView tv_bust = (TextView) layout.findViewById(R.id.tv_bust);//胸围
		TextView tv_hips = (TextView) findViewById(R.id.tv_hips);//臀围
		ImageView iv_color = (ImageView) layout.findViewById(R.id.iv_color);//肤色
		ImageView iv_face = (ImageView) layout.findViewById(R.id.iv_face);//脸型
		ImageView iv_hair_color = (ImageView) layout.findViewById(R.id.iv_hair_color);//发色
		ImageView iv_makeup = (ImageView) layout.findViewById(R.id.iv_makeup);//妆容
		ImageView iv_figure = (ImageView) layout.findViewById(R.id.iv_figure);//体型
		TextView tv_style = (TextView) layout.findViewById(R.id.tv_style);//风格或者喜欢的风格
		TextView tv_age = (TextView) layout.findViewById(R.id.tv_age);//年龄
		TextView tv_profession = (TextView) layout.findViewById(R.id.tv_profession);//职业
		TextView tv_description = (TextView) layout.findViewById(R.id.tv_description);//描述
		LinearLayout layout_report_detail = (LinearLayout) layout.findViewById(R.id.layout_report_detail);
		LinearLayout layout_report = (LinearLayout) layout.findViewById(R.id.layout_report);
		final RelativeLayout layout_push_customerinfo = (RelativeLayout) layout.findViewById(R.id.layout_push_customerinfo);
		// The header toggles the details panel, and isShowCustomerInfo keeps the current state.
		layout_push_customerinfo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!isShowCustomerInfo ){
					layout_customerinfo.setVisibility(View.VISIBLE);
					isShowCustomerInfo = true;
				}else{
					layout_customerinfo.setVisibility(View.GONE);
					isShowCustomerInfo = false;
				}
			}
		});
		//设置用户个人信息
		if(mInfoPreMsg.bitmaps.size()>0){
			lin_hint.setVisibility(View.GONE);//隐藏图片的提示
			lin_gallery.setVisibility(View.VISIBLE);//启用图片的gallery
			for(Iterator<String> iterator = mInfoPreMsg.bitmaps.keySet().iterator();iterator.hasNext();){
				mGalleryData.add(mInfoPreMsg.bitmaps.get(iterator.next()));
			}
			mGalleryAdapter.notifyDataSetChanged();
			gallery_images.setSelection(1);
		}else{
			lin_hint.setVisibility(View.VISIBLE);//显示图片的提示
			lin_gallery.setVisibility(View.GONE);//隐藏图片的gallery
		}
		
		// Each numeric field is shown as its decimal text.
		tv_height.setText(new StringBuilder(String.valueOf(mInfoPreMsg.getHeight())).toString());
		tv_weight.setText(new StringBuilder(String.valueOf(mInfoPreMsg.getWeight())).toString());
		tv_shoulder_circuit.setText(new StringBuilder(String.valueOf(mInfoPreMsg.getShoulder_circuit())).toString());
		tv_waistline.setText(new StringBuilder(String.valueOf(mInfoPreMsg.getWaistline())).toString());
		tv_bust.setText(new StringBuilder(String.valueOf(mInfoPreMsg.getBust())).toString());
		tv_hips.setText(new StringBuilder(String.valueOf(mInfoPreMsg.getHips())).toString());
		tv_style.setText(new StringBuilder(String.valueOf(mInfoPreMsg.getStyle())).toString());
		tv_age.setText(new StringBuilder(String.valueOf(mInfoPreMsg.getAge())).toString());
		tv_profession.setText(new StringBuilder(String.valueOf(mInfoPreMsg.getProfession())).toString());
		tv_description.setText(new StringBuilder(String.valueOf(mInfoPreMsg.getDescription())).toString());
		// Codes are 1-based indexes into GuwenSelfReportActivity's image arrays: color 3 shows
		// drawable_fuses[2]. A value of 0 or less leaves the layout's image as it was.
		if(mInfoPreMsg.getColor()>0){
			iv_color.setImageResource(GuwenSelfReportActivity.drawable_fuses[mInfoPreMsg.getColor()-1]);
		}
		if(mInfoPreMsg.getFace()>0){
			iv_face.setImageResource(GuwenSelfReportActivity.drawable_lianxings[mInfoPreMsg.getFace()-1]);
		}
		if(mInfoPreMsg.getHair_color()>0){
			iv_hair_color.setImageResource(GuwenSelfReportActivity.drawable_fases[mInfoPreMsg.getHair_color()-1]);
		}
		if(mInfoPreMsg.getMakeup()>0){
			iv_makeup.setImageResource(GuwenSelfReportActivity.drawable_zhuangrongs[mInfoPreMsg.getMakeup()-1]);
		}
		if(mInfoPreMsg.getFigure()>0){
			iv_figure.setImageResource(GuwenSelfReportActivity.drawable_tixings[mInfoPreMsg.getFigure()-1]);
		}
		
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		switch (adapterView.getId()) {
		case R.id.gallery_images2:
			Intent intent = new Intent();
			intent.setClass(mContext,ImageShowViewPagerActivity.class);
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
			mContext.startActivityForResult(intent,
					15);		
			break;

		default:
			break;
		}
	}

	
}
