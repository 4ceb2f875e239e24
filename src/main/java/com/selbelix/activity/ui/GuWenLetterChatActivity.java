/*
 * Shows a chat between a user and a consultant in the first of three tabs, a customer report in
 * the third, and a link to a clothing screen in the second. Letters load 20 per page on worker
 * threads: LoadDataThread fetches older pages and NetRefreshThread the newest page. Each thread
 * writes the shared list and totalPage fields, then posts a message code to mHandler, which merges
 * the data into mArrData on the main thread. onResume resets paging and starts RefreshThread,
 * which every 20 seconds asks for a reload of page 1 when isCanRefresh is set, no refresh is
 * running and 15 seconds have passed since refreshTime. The report tab fetches an InfoPerMsg
 * through NetLoadReportThread and fills the inflated report view in showReportData.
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
import com.selbelix.info.InfoMyGuWen;
import com.selbelix.info.InfoPerMsg;
import com.selbelix.net.NetGuWen;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 聊天
 * 
 */
public class GuWenLetterChatActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener,View.OnTouchListener {
	/**
	 * Log tag passed to UtilLog when a fetch returns an error text; it takes the simple name of
	 * MoreLetterChatActivity.
	 */
	private static final String TAG = MoreLetterChatActivity.class
			.getSimpleName();
	private static boolean isDestroyed = false;
	/**
	 * Codes 1001 to 1004 drive the periodic refresh of page 1, while codes 1 to 4 in mHandler
	 * belong to page loads, report loads and their failures.
	 */
	private static final int MSG_RESRESH = 1001;
	private static final int MSG_SUC_REFRSH = 1002;
	private static final int MSG_FAIL_REFRSH = 1003;
	private static final int MSG_NET_FAIL_REFRSH = 1004;
	/**
	 * Sent when no InfoMyGuWen came with the intent; mHandler has no case for it, so its only
	 * effect is dismissing the progress dialog.
	 */
	private static final int MSG_NULL = 1005;
	private MoreLetterChatLstAdapter mAdapter;
	private Button mImgLeft;
	private Button btn_reply;
	private TextView mTxtTitle;
	private BaseActivity mContext;
	/**
	 * Letters shown by mAdapter, oldest first; the adapter holds this same list, so it is cleared
	 * and refilled in place rather than replaced.
	 */
	private ArrayList<InfoLetterBase> mArrData;
	private ListView mLst;
	private LayoutInflater mLayoutInflater;
	/**
	 * 1-based page number for the next fetch; reset to 1 on resume, on a refresh and on returning
	 * to the consulting tab, and advanced after each page merged in case 1.
	 */
	private int mIndexShow;
	private int mUid;
	private String mName;
	private int mConstant;
	private int mIndexStart;
	/**
	 * Taken from slot 4 of the letter fetch and compared against mArrData.size(), so once the list
	 * holds that many letters no further older pages are merged.
	 */
	private int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guwen_letterchat);
		initVars();
		initComponent();
		isDestroyed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}

	/**
	 * Runs on the main thread and is where mArrData is changed after a fetch; every message first
	 * dismisses the progress dialog, whatever its code.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Only while the consulting tab is showing does a page load re-enable the
				// auto-refresh and restart its 15-second timer.
				if(tabIndex==0){
					isCanRefresh = true;
					refreshTime = new Date().getTime();
				}
				// Case 1 is LoadDataThread's reply; NetLoadReportThread's is case 3. list holds one
				// page of letters; mIndexShow is the page number that was requested.
				if (list != null) {
					isRefreshing = false;
					// Once mArrData holds totalPage letters paging stops: isBottom1 blocks further
					// scroll loads and mIndexShow is not advanced. With an empty mArrData and
					// totalPage 0, nothing is shown.
					if(totalPage <= mArrData.size()){
							isBottom1 = true;
							Log.v("aa", "isBottom1"+isBottom1);

						return;
					}else if (mIndexShow == 1) {
						mArrData.clear();
						mArrData.addAll(list);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mLst.setSelection(mArrData.size() - 1);
							}
						});
						mAdapter.notifyDataSetChanged();
						pullposition = mArrData.size();
					} else if (!isBottom1 && list.size() > 0) {
						// Scan the page from its end; each match against an existing messageId
						// moves firstPos down, so it ends at the lowest page index already shown.
						// Example: shown ids [5,6,7] and page ids [2,3,4,5] give firstPos 3, so
						// only 2, 3 and 4 are inserted, giving [2,3,4,5,6,7].
						boolean isSkip=false;
						int firstPos=list.size()-1;
				        for(int i=list.size()-1;i>=0;i--){
				        	if(mArrData.size()>0){
				        		for(int j=mArrData.size()-1;j>=0;j--){
				        			if(mArrData.get(j).getMessageId()==list.get(i).getMessageId()){
				        				firstPos=i;
				        				isSkip=true;
				        				break;
				        			}
				        		}      			      			
				        	}
				        }
				        // Both branches insert from their start index down to the first, so the page
				        // keeps its own order at the head of mArrData.
				        if(isSkip){
				        	for (int m = firstPos - 1; m >= 0; m--) {						
								mArrData.add(0, list.get(m));
							}
				        }else{
					       for (int lin = firstPos; lin >= 0; lin--) {						
							mArrData.add(0, list.get(lin));
				       }					        
				        }
				        
					if(totalPage <= mArrData.size()){
						isBottom1 = true;
					}
					// pullposition is the size before this page, so selection is the last newly
					// inserted row, just above the row that was on top. Example: 20 rows before
					// and 40 after give selection 19.
					final int selection = mArrData.size() - pullposition - 1;
					pullposition = mArrData.size();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mLst.setSelection(selection);
						}
					});
						mAdapter.notifyDataSetChanged();

					}
					// Advanced after the first page and after later ones alike, so the next scroll
					// to the top asks for the following page.
					mIndexShow++;
				}

				break;
			case 3:
				// Report fetch succeeded; NetLoadReportThread set mInfoPreMsg before sending this
				// code.
				showReportData(vw_report);
				break;
			case 2:
				// Fetch failed: msg.obj holds either the server's error text or the generic
				// network-failure string.
				isCanRefresh = true;
				if (data != null) {
					String msgString = (String) msg.obj;
					Toast.makeText(mContext, msgString, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(mContext, R.string.moreletter_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				isCanRefresh =  true;
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			// Sent by RefreshThread; stamping refreshTime here keeps the next automatic refresh at
			// least 15 seconds away.
			case MSG_RESRESH:
				refreshTime = new Date().getTime();
				refreshConsultingData();
				break;
			case MSG_SUC_REFRSH:
				// A refresh shows only the newest page, dropping older pages loaded by scrolling,
				// then jumps to the bottom.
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
			// Failures of the automatic refresh show nothing; clearing isRefreshing lets
			// RefreshThread and scroll loads run again.
			case MSG_FAIL_REFRSH:
				isRefreshing = false;
				break;
			case MSG_NET_FAIL_REFRSH:
				isRefreshing = false;
				break;
			}
		}
	};
	private String consultant_id;

	/**
	 * Reads the chat partner from the intent extras: id and bool are passed on to the reply
	 * screen, consultant_id goes into each letter fetch, and obj is the InfoMyGuWen the report tab
	 * needs. Without extras mUid stays -1 and mName null.
	 */
	public void initVars() {
		mContext = this;
		mIndexShow = 1;
		isBottom1 = false;
			mIndexStart = 0;
			mUid = -1;
			mName = null;
			Bundle data = getIntent().getExtras();
			if (data != null) {
				mUid = data.getInt("id");
				mName = data.getString("name");
				mConstant = data.getInt("bool");
				consultant_id = data.getString("consultant_id");
				mInfoMyGuWen = (InfoMyGuWen) getIntent().getSerializableExtra("obj");
			}
			mLayoutInflater = LayoutInflater.from(mContext);
			mArrData = new ArrayList<InfoLetterBase>();
	}

	/**
	 * True when no older page remains; checked before a scroll load and in case 1 before
	 * prepending.
	 */
	private boolean isBottom1 = false;
	private RadioButton btn_consulting;
	private RadioButton btn_dapei;
	private RadioButton btn_report;
	private LinearLayout layout_dapei;
	private LinearLayout layout_report;
	private LinearLayout layout_consulting;
	/**
	 * 0 is consulting, 1 dapei, 2 report; it gates scroll loading and, in case 1, the auto-refresh
	 * timer.
	 */
	private int tabIndex=0;
	private LinearLayout lin_btn_report;
	private LinearLayout lin_btn_dapei;
	private LinearLayout lin_gallery;
	private LinearLayout lin_hint;
	/**
	 * Expanded state of the customer info panel in the report view; kept across calls to
	 * showReportData.
	 */
	private boolean isShowCustomerInfo=false;
	public InfoPerMsg mInfoPreMsg;
	private ArrayList<String> mGalleryData;
	private InfoMyGuWen mInfoMyGuWen;

	/**
	 * Must run after initVars: the adapter is built on mArrData and the report view is inflated
	 * with mLayoutInflater.
	 */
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
		// The report view is inflated and attached once here; showReportData only fills it, and
		// layout_report_all stays hidden.
		vw_report = mLayoutInflater.inflate(R.layout.view_report, null);
		layout_report.addView(vw_report);
		LinearLayout layout_report_all=(LinearLayout)vw_report.findViewById(R.id.layout_report_all);
		layout_report_all.setVisibility(View.GONE);
		layout_consulting = (LinearLayout) findViewById(R.id.lin_consulting);
		
		lin_btn_report = (LinearLayout) findViewById(R.id.lin_btn_report);
		lin_btn_report.setOnClickListener(this);
		lin_btn_dapei = (LinearLayout) findViewById(R.id.lin_btn_dapei);
		lin_btn_dapei.setOnClickListener(this);
		
		// Loads the next older page when the consulting list comes to rest with its first row
		// visible, unless a refresh is running or the last page has been reached.
		mLst.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(tabIndex ==0){
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getFirstVisiblePosition() == 0) {
						if(!isRefreshing){
							if(!isBottom1){
								loadData();
							}
						}
					}
				}
			}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		lin_gallery = (LinearLayout) findViewById(R.id.lin_gallery);
		lin_hint = (LinearLayout) findViewById(R.id.lin_hint);
		TextView tv_hint_personmsg=(TextView)lin_hint.findViewById(R.id.tv_hint_personmsg);
		tv_hint_personmsg.setText(R.string.hint_guwen_quest_personmsg);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		btn_reply.setOnClickListener(this);

	}

	/**
	 * Shows a new progress dialog, stamps the refresh timer and fetches page mIndexShow on a new
	 * thread; the result returns to mHandler as code 1, 2 or 4.
	 */
	@Override
	public void loadData() {
			_dialog = new ProgressDialog(this);
			_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
			_dialog.show();
			refreshTime = new Date().getTime();
			new Thread(new LoadDataThread()).start();
			
	}
	
	private class LoadDataThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Message msg = new Message();
				Bundle data = new Bundle();
				// 20 letters per page; NetRefreshThread uses the same size.
				Object[] arrays = NetUser.getLetterListByUid(mIndexShow,
						mUid,consultant_id, 20);
				// Status 0 in slot 0 is success: slot 3 holds the letters and slot 4 the total;
				// otherwise slot 2 may hold an error text. list and totalPage are written here and
				// read later by mHandler.
				if (arrays != null && (Integer) arrays[0] == 0) {			
					list = (ArrayList<InfoLetterBase>) arrays[3];
					totalPage= (Integer)arrays[4];
					mHandler.sendEmptyMessage(1);
				} else {
					if (arrays != null && arrays[2] != null) {
						UtilLog.log(TAG, arrays[2].toString());
						msg = new Message();
						msg.what = 2;
						msg.obj = arrays[2];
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
				// No network at all: code 4 shows the network-failure toast.
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen starts from page 1 with an empty list. Storing the new
		// RefreshThread in mRefreshThread makes any older refresh thread stop at its next check.
		mIndexShow = 1;
		isBottom1 = false;
		mIndexStart =0;
			mArrData.clear();
			loadData();
			isActivityResume = true;
			mRefreshThread = new Thread(new RefreshThread());
			mRefreshThread.start();
	}

	private boolean isActivityResume;
	/**
	 * volatile so each RefreshThread sees the latest assignment made on the main thread and exits
	 * once it is no longer the current one.
	 */
	private volatile Thread mRefreshThread;

	/**
	 * 刷新数据，控制刷新时间
	 * */
	private class RefreshThread implements Runnable {
		@Override
		public void run() {
			// Loops while the activity is resumed and this is still the current refresh thread;
			// onPause ends it after at most one more 20-second sleep.
			while (isActivityResume && Thread.currentThread() == mRefreshThread) {
				try {
					Thread.sleep(20000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isCanRefresh && isActivityResume && !isRefreshing
						&& Thread.currentThread() == mRefreshThread) {
					long end = new Date().getTime();
					// Polling every 20 seconds against a 15-second threshold means a refresh fires
					// about 20 seconds after the last load, unless refreshTime was reset in
					// between.
					if ((end - refreshTime) >= 15000) {
						mHandler.sendEmptyMessage(MSG_RESRESH);
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops RefreshThread; onResume starts a new one.
		isActivityResume = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_consulting:
			layout_consulting.setVisibility(View.VISIBLE);
			layout_report.setVisibility(View.GONE);
			layout_dapei.setVisibility(View.GONE);
			btn_reply.setVisibility(View.VISIBLE);
			// Returning from another tab reloads page 1; tapping the consulting tab while it
			// already shows leaves the list as it is.
			if(tabIndex !=0){
			mArrData.clear();
			mIndexShow=1;
			loadData();
			}
			tabIndex=0;
			isCanRefresh = true;
			break;
			case R.id.btn_dapei:
			// Leaving the consulting tab disables the automatic refresh until the consulting tab
			// is chosen again.
			isCanRefresh = false;
			layout_consulting.setVisibility(View.GONE);
			layout_report.setVisibility(View.GONE);
			layout_dapei.setVisibility(View.VISIBLE);
			btn_reply.setVisibility(View.GONE);
			tabIndex=1;
			break;
			case R.id.btn_report:
				isCanRefresh =  false;
				layout_consulting.setVisibility(View.GONE);
				layout_report.setVisibility(View.VISIBLE);
				layout_dapei.setVisibility(View.GONE);
				lin_hint.setVisibility(View.VISIBLE);
				lin_gallery.setVisibility(View.GONE);
				btn_reply.setVisibility(View.GONE);
				// The report is fetched again each time this tab is chosen.
				loadReportData();
				tabIndex=2;
				break;
			case R.id.lin_btn_dapei:
			intent = new Intent(this, GuWenOpenClothActivity.class);
			startActivity(intent);
			break;
			case R.id.lin_btn_report:

			intent = new Intent(this, PersonMessage1.class);
			startActivity(intent);
			break;
		// Opens the reply screen with the id and bool extras this screen received; the name goes
		// under the key username.
		case R.id.btn_reply:
			intent = new Intent(mContext, GuWenQuestNoBuyActivity.class);
			intent.putExtra("id", mUid);
			intent.putExtra("bool",mConstant);
			intent.putExtra("username", mName);
			startActivity(intent);
			break;
		case R.id.frame_title_img_left:
			goBack();
			break;
		}
	}


	private void goBack() {
		finish();
	}

	/**
	 * Back closes the screen through goBack, like the title button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private ArrayList<InfoLetterBase> list;
	/**
	 * Size of mArrData after the last page merged in case 1, used to keep the user's place when
	 * older letters are prepended.
	 */
	private int pullposition = 0;
	/**
	 * Time of the last load or refresh in milliseconds; RefreshThread compares it with the current
	 * time.
	 */
	private long refreshTime = 0;
	/**
	 * Cleared while a non-consulting tab shows, and by onTouch while a finger is down.
	 */
	private boolean isCanRefresh = true;
	/**
	 * Set while a refresh of page 1 is in flight; blocks scroll loads and further automatic
	 * refreshes.
	 */
	private boolean isRefreshing = false;

	/**
	 * Reloads page 1 in the background and hands it to mHandler as MSG_SUC_REFRSH; unlike loadData
	 * it reuses an existing progress dialog.
	 */
	public void refreshConsultingData(){
		mIndexShow = 1;
		isBottom1 = false;
		if(_dialog==null){
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		isRefreshing = true;
		new Thread(new NetRefreshThread()).start();
	}
	/**
	 * 聊天详情刷新自线程
	 * */
	private class NetRefreshThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Message msg = new Message();
				Bundle data = new Bundle();
				Object[] arrays = NetUser.getLetterListByUid(mIndexShow,
						mUid,consultant_id, 20);
				if (arrays != null && (Integer) arrays[0] == 0) {
					list = (ArrayList<InfoLetterBase>) arrays[3];
					// A full page of 20 means more may follow, so mIndexShow moves to 2 and the
					// next scroll-up fetches the following page; a shorter page leaves mIndexShow
					// at 1.
					if (list.size() == 20) {
						mIndexShow++;
						mIndexStart = 0;
					} else {
						mIndexStart = list.size();
					}
					mHandler.sendEmptyMessage(MSG_SUC_REFRSH);
				} else {
					if (arrays != null && arrays[2] != null) {
						UtilLog.log(TAG, arrays[2].toString());
						msg = new Message();
						msg.what = MSG_FAIL_REFRSH;
						msg.obj = arrays[2];
						mHandler.sendMessage(msg);
					} else {
						msg = new Message();
						msg.what = MSG_FAIL_REFRSH;
						msg.obj = mContext.getResources().getString(
								R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
				}
			} else {
				mHandler.sendEmptyMessage(MSG_NET_FAIL_REFRSH);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pauses the automatic refresh while a finger is down. ACTION_DOWN clears isCanRefresh
		// only if it was set and records that in isChangeByTouch, so ACTION_UP restores it only
		// when the touch cleared it, keeping the false set by other tabs. Returning false lets the
		// view handle the event too.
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
	private View vw_report;

	/**
	 * Shows the progress dialog and fetches the customer report on a new thread; results arrive as
	 * code 3, 2, 4 or MSG_NULL.
	 */
	private void loadReportData() {
			if(_dialog==null){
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
				if (mInfoMyGuWen == null) {
					mHandler.sendEmptyMessage(MSG_NULL);
					return;
				}
				// The customer and consultant ids are held as strings in InfoMyGuWen and parsed to
				// int for the request.
				Object[] arrays = NetGuWen.getCustormInfo(
						Integer.parseInt(mInfoMyGuWen.getCustorm_uid()),
						Integer.parseInt(mInfoMyGuWen.getConsultant_uid()));
				// A missing array or a missing or nonzero status in slot 0 is a failure, reported
				// as code 2 like a failed letter fetch.
				if (arrays == null || arrays[0]==null || (Integer) arrays[0] != 0) {
					if (arrays != null && arrays[2] != null) {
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
					return;
				}
				mInfoPreMsg = (InfoPerMsg) arrays[3];
				mHandler.sendEmptyMessage(3);
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Fills the report view from mInfoPreMsg. A new gallery list and adapter are made on each
	 * call, so images from an earlier fetch are not kept; when mInfoPreMsg is null only the
	 * listeners are set and the text fields keep their earlier contents.
	 */
	protected void showReportData(View view) {
		mGalleryData = new ArrayList<String>();
		Gallery gallery_images = (Gallery) view.findViewById(R.id.gallery_images2);
		GuWenSelfReportGalleryAdapter mGalleryAdapter = new GuWenSelfReportGalleryAdapter(mContext,mGalleryData);
		gallery_images.setAdapter(mGalleryAdapter);
		gallery_images.setOnItemClickListener(this);
		RelativeLayout btn_left_pre=(RelativeLayout) view.findViewById(R.id.btn_left_pre);
		btn_left_pre.setOnClickListener(this);
		RelativeLayout btn_right_next=(RelativeLayout) view.findViewById(R.id.btn_right_next);
		btn_right_next.setOnClickListener(this);
		ImageView iv_push_customerinfo=(ImageView)view.findViewById(R.id.iv_push_customerinfo);
		final LinearLayout layout_customerinfo=(LinearLayout)view.findViewById(R.id.layout_customerinfo);
		TextView tv_hint=(TextView)view.findViewById(R.id.tv_hint);
		LinearLayout layout_custorm_all=(LinearLayout)view.findViewById(R.id.layout_custorm_all);
		TextView tv_height=(TextView)view.findViewById(R.id.tv_height);
		TextView tv_weight=(TextView)view.findViewById(R.id.tv_weight);
		TextView tv_shoulder_circuit=(TextView)view.findViewById(R.id.tv_shoulder_circuit);
		TextView tv_waistline=(TextView)view.findViewById(R.id.tv_waistline);
		TextView tv_bust=(TextView)view.findViewById(R.id.tv_bust);
		TextView tv_hips=(TextView)findViewById(R.id.tv_hips);
		ImageView iv_color=(ImageView)view.findViewById(R.id.iv_color);
		ImageView iv_face=(ImageView)view.findViewById(R.id.iv_face);
		ImageView iv_hair_color=(ImageView)view.findViewById(R.id.iv_hair_color);
		ImageView iv_makeup=(ImageView)view.findViewById(R.id.iv_makeup);
		ImageView iv_figure=(ImageView)view.findViewById(R.id.iv_figure);
		TextView tv_style=(TextView)view.findViewById(R.id.tv_style);
		TextView tv_age=(TextView)view.findViewById(R.id.tv_age);
		TextView tv_profession=(TextView)view.findViewById(R.id.tv_profession);
		TextView tv_description=(TextView)view.findViewById(R.id.tv_description);
		LinearLayout layout_report_detail=(LinearLayout) view.findViewById(R.id.layout_report_detail);
		LinearLayout layout_report=(LinearLayout) view.findViewById(R.id.layout_report);
		RelativeLayout layout_push_customerinfo=(RelativeLayout)view.findViewById(R.id.layout_push_customerinfo);
		// Toggles the customer info panel; the state lives in isShowCustomerInfo so it survives
		// repeated calls.
		layout_push_customerinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowCustomerInfo){
					layout_customerinfo.setVisibility(View.GONE);
					isShowCustomerInfo=false;
				}else{
					layout_customerinfo.setVisibility(View.VISIBLE);
					isShowCustomerInfo=true;
				}
			}
		});
		if(mInfoPreMsg!=null){
		if(mInfoPreMsg.bitmaps.size()>0){
			lin_hint.setVisibility(View.GONE);
			lin_gallery.setVisibility(View.VISIBLE);
	        // Gallery entries are the values of the bitmaps map in its key iteration order.
	        Iterator it = mInfoPreMsg.bitmaps.keySet().iterator();
	        while(it.hasNext()){
	        	mGalleryData.add(mInfoPreMsg.bitmaps.get(it.next()));
	        }
	        mGalleryAdapter.notifyDataSetChanged();
	        // Starts the gallery at index 1, the second image.
	        gallery_images.setSelection(1);
		}else{
			// With no images the hint replaces the gallery.
			lin_hint.setVisibility(View.VISIBLE);
			lin_gallery.setVisibility(View.GONE);
		}
		// Values become text by string concatenation, so a null string getter shows as the text
		// null.
		tv_height.setText(mInfoPreMsg.getHeight()+"");
		tv_weight.setText(mInfoPreMsg.getWeight()+"");
		tv_shoulder_circuit.setText(mInfoPreMsg.getShoulder_circuit()+"");
		tv_waistline.setText(mInfoPreMsg.getWaistline()+"");
		tv_bust.setText(mInfoPreMsg.getBust()+"");
		tv_hips.setText(mInfoPreMsg.getHips()+"");
		tv_style.setText(mInfoPreMsg.getStyle()+"");
		tv_age.setText(mInfoPreMsg.getAge()+"");
		tv_profession.setText(mInfoPreMsg.getProfession()+"");
		tv_description.setText(mInfoPreMsg.getDescription()+"");
		// Color, face, hair color, makeup and figure are 1-based codes into
		// GuwenSelfReportActivity's drawable arrays; code 3 picks index 2, and 0 or less leaves
		// the image as it was.
		if(mInfoPreMsg.getColor()>0)
			iv_color.setImageResource(GuwenSelfReportActivity.drawable_fuses[mInfoPreMsg.getColor()-1]);
		if(mInfoPreMsg.getFace()>0)
			iv_face.setImageResource(GuwenSelfReportActivity.drawable_lianxings[mInfoPreMsg.getFace()-1]);
		if(mInfoPreMsg.getHair_color()>0)
			iv_hair_color.setImageResource(GuwenSelfReportActivity.drawable_fases[mInfoPreMsg.getHair_color()-1]);
		if(mInfoPreMsg.getMakeup()>0)
			iv_makeup.setImageResource(GuwenSelfReportActivity.drawable_zhuangrongs[mInfoPreMsg.getMakeup()-1]);
		if(mInfoPreMsg.getFigure()>0)
			iv_figure.setImageResource(GuwenSelfReportActivity.drawable_tixings[mInfoPreMsg.getFigure()-1]);

		}

		
	
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int position,
			long arg3) {
		// Only the report gallery is handled; taps on chat rows do nothing. Every gallery URL goes
		// to the image viewer as an InfoKnowImage, with the tapped position under id so the viewer
		// opens at that image.
		switch(adapterView.getId()){
		case R.id.gallery_images2:
			Intent intent = new Intent();
			intent.setClass(mContext,
					ImageShowViewPagerActivity.class);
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
			mContext.startActivityForResult(intent, 15);
			break;
		
		}
		
	}


}
