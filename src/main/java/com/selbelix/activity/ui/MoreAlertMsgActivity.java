/*
 * Shows two paged lists, comment alerts and feedback entries, switched by a radio group, and loads
 * their pages on a background thread. LoadDataThread reads mIndexChecked to pick a list, fetches
 * its current page through NetUser and posts the result to mHandler. On the UI thread, mHandler
 * appends the page and calls showData, which toggles between that list and an empty-state layout.
 * A full page of 20 advances the page number, and a shorter one stores its size, which stops
 * further end-of-list loads. mLoading blocks a second scroll load until the handler replies.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MoreSettingAlertMsgListAdapter;
import com.selbelix.activity.adapter.MoreSettingFeedbackListAdapter;
import com.selbelix.info.InfoAlertMsg;
import com.selbelix.info.InfoFeedback;
import com.selbelix.info.InfoFlow;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

/**
 * 评论提醒
 */
public class MoreAlertMsgActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener{
	/** TAG */
	private static final String TAG = MoreAlertMsgActivity.class.getSimpleName();
	/** flag 评论*/
	private static final int FLAG_COMMENT = 1;
	/** flag 意见反馈*/
	private static final int FLAG_FEEDBACK = 2;
	
	/**Context*/
	private Context _context;
	
	/** 标题栏 标题 */
	private TextView mTxtTitle;
	/** 标题栏 后退 返回 */
	private Button mImgLeft;
	/** 标题栏 确认 完成 刷新*/
	private Button mBtnRight;
	
	/** RadioGroup 消息 评论 意见反馈*/
	private RadioGroup mRdg;
	/**RadioButton 评论 */
	private RadioButton mBtnComment;
	/**RadioButton 意见反馈*/
	private RadioButton mBtnFeedback;
	
	/** 评论 LinearLayout*/
	private LinearLayout mLinComment;
	/** 评论 ListView*/
	private ListView mLstComment;
	
	/** 意见反馈 LinearLayout*/
	private LinearLayout mLinFeedback;
	/** 意见反馈 ListView*/
	private ListView mLstFeedback;
	
	/**提示无数据 图片 LinearLayout*/
	private LinearLayout mLinNone;
	
	/** 评论数据 */
	private ArrayList<InfoAlertMsg> mArrComment;
	/** 意见反馈数据 */
	private ArrayList<InfoFeedback> mArrFeedback;
	
	/** comment  Adapter */
	private MoreSettingAlertMsgListAdapter mAdpComment;
	/** feedback  Adapter */
	private MoreSettingFeedbackListAdapter mAdpFeedback;
	
	/**comment 当前获取数据的位置 */
	private int mIndexShowComment;
	/**feedback 当前获取数据的位置 */
	private int mIndexShowFeedback;
	/**comment 开始获取数据的位置 */
	private int mIndexStartComment;
	/**feedback 开始获取数据的位置 */
	private int mIndexStartFeedback;
	
	/** 选中状态 */
	private int mIndexChecked;
	/** A page load started from scrolling is still in flight */
	private boolean mLoading;
	
	/** 处理加载结果 */
	private Handler mHandler = new Handler() {
		// What 1 carries a page for the tab given in arg1. What 2 is a load error. What
		// 4 means there is no network. The progress dialog is closed in every case.
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Cleared on every reply, errors included, so a later end-of-list scroll can start
			// another load after a failure.
			mLoading = false;
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// The page is appended and the adapter refreshed for the tab that loaded it, given
				// in arg1.
				switch (msg.arg1) {
				case FLAG_COMMENT:
					// mArrComment is the same list handed to the adapter in initComponent, so
					// appending to it and notifying refreshes the rows without a new adapter.
					mArrComment.addAll((ArrayList<InfoAlertMsg>) msg.obj);
					mAdpComment.notifyDataSetChanged();
					break;
				case FLAG_FEEDBACK:
					mArrFeedback.addAll((ArrayList<InfoFeedback>) msg.obj);
					mAdpFeedback.notifyDataSetChanged();
					break;
				}
				showData();
				break;
			case 2:
				// The toast uses the server text the thread put under "error" when it had one, and
				// otherwise a generic load-failure string.
				if (data != null && data.getString("error") != null) {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.morealertmsg_msg_loadfail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_alert_msg);	
		initVars();
		initComponent();		
		loadData();
	}
	
	@Override
	public void initVars() {
		_context = this;
		// Page numbers start at 1 and the remainders at 0. The first end-of-list load therefore
		// happens only after page 1 came back with a full 20 rows.
		mIndexShowComment = 1;
		mIndexStartComment = 0;
		mIndexShowFeedback = 1;
		mIndexStartFeedback = 0;
		mIndexChecked = FLAG_COMMENT;
		
		mArrComment = new ArrayList<InfoAlertMsg>();
		mArrFeedback = new ArrayList<InfoFeedback>();
		
	}
	@Override
	public void initComponent() {
		// 标题
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		
		mTxtTitle.setText(R.string.morealertmsg_msg_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		
		///////////// 消息 评论 意见反馈 /////////////////////////
		mRdg = (RadioGroup) findViewById(R.id.more_alert_msg_rdg);
		mBtnComment = (RadioButton) findViewById(R.id.more_alert_msg_btn_comment);
		mBtnFeedback = (RadioButton) findViewById(R.id.more_alert_msg_btn_feedback);
		
		mRdg.setOnCheckedChangeListener(this);
		
		/////////////评论 /////////////////////////
		mLinComment = (LinearLayout) findViewById(R.id.more_alert_msg_lin_comment);
		mLstComment = (ListView) findViewById(R.id.more_alert_msg_lst_comment);
		mAdpComment = new MoreSettingAlertMsgListAdapter(_context, mArrComment);
		mLstComment.setAdapter(mAdpComment);
		mLstComment.setOnItemClickListener(this);
	    mLstComment.setOnScrollListener(new AbsListView.OnScrollListener() {  
            public void onScrollStateChanged(AbsListView view, int scrollState) {  
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { 
                	System.out.println(view.getLastVisiblePosition()+"==="+view.getCount());
                    // Loads more only when the last row is visible, the previous page was full
                    // (remainder 0) and no load is pending. Example: 20 rows shown, last visible
                    // position 19 equals count - 1, so page 2 is fetched.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && mIndexStartComment == 0 && !mLoading) { 
                    	mLoading = true;
                    	// The progress dialog is shown only if one exists; loadData is what
                    	// creates it.
                    	if (_dialog != null) {
            				_dialog.show();
            			}
                       new Thread(new LoadDataThread()).start();
                    }  
                } 
            }  
            public void onScroll(AbsListView view, int firstVisibleItem,  
                    int visibleItemCount, int totalItemCount) {  
            }  
        });
	    /////////////意见反馈/////////////////////////
	    mLinFeedback = (LinearLayout) findViewById(R.id.more_alert_msg_lin_feedback);
	    mLstFeedback = (ListView) findViewById(R.id.more_alert_msg_lst_feedback);
	    mAdpFeedback = new MoreSettingFeedbackListAdapter(_context, mArrFeedback);
	    mLstFeedback.setAdapter(mAdpFeedback);
	    mLstFeedback.setOnItemClickListener(this);
	    mLstFeedback.setOnScrollListener(new AbsListView.OnScrollListener() {  
            public void onScrollStateChanged(AbsListView view, int scrollState) {  
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { 
                	System.out.println(view.getLastVisiblePosition()+"==="+view.getCount());
                	// Same rule as the comment list, using the feedback remainder; mLoading is
                	// shared, so a pending load on either tab blocks both.
                	if (view.getLastVisiblePosition() == view.getCount() - 1 && mIndexStartFeedback == 0 && !mLoading) { 
                		mLoading = true;
                		if (_dialog != null) {
                			_dialog.show();
                		}
                		new Thread(new LoadDataThread()).start();
                	}  
                } 
            }  
            public void onScroll(AbsListView view, int firstVisibleItem,  
                    int visibleItemCount, int totalItemCount) {  
            }  
        });
		
		/////////////提示无数据 图片/////////////////////////
		mLinNone = (LinearLayout) findViewById(R.id.more_alert_msg_lin_none);
	}
	
	@Override
	public void loadData() {		
		// Each call builds a new progress dialog and replaces the previous _dialog reference.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new LoadDataThread()).start();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.frame_title_img_left:
			goBack();
			break;
		}
	}
	/**退出*/
	private void goBack() {
		finish();
	}

	/***
	 * 重写onKeyDown方法，返回键抬起时退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is acted on at key-up only, which finishes the screen; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	private void showData(){
		
		// Both tabs set the same empty-state drawable on mLinNone.
		switch (mIndexChecked) {
			case FLAG_COMMENT:
				
				mLinNone.setBackgroundResource(R.drawable.null_share);
				break;
			case FLAG_FEEDBACK:
				
				mLinNone.setBackgroundResource(R.drawable.null_share);
				break;
		}
		
		// Shows the active tab's layout when its list has rows, and the empty-state layout
		// otherwise; the isShown checks skip changes that are already in effect.
		if (mIndexChecked == FLAG_COMMENT) {
			if (mArrComment.size() > 0) {
				if (mLinNone.isShown()) {
					mLinNone.setVisibility(View.GONE);
				}
				if (!mLinComment.isShown()) {
					mLinComment.setVisibility(View.VISIBLE);
				}
			} else {
				if (mLinComment.isShown()) {
					mLinComment.setVisibility(View.GONE);
				}
				if (!mLinNone.isShown()) {
					mLinNone.setVisibility(View.VISIBLE);
				}
				
			}
		} else if (mIndexChecked == FLAG_FEEDBACK) {
			if (mArrFeedback.size() > 0) {
				if (mLinNone.isShown()) {
					mLinNone.setVisibility(View.GONE);
				}
				if (!mLinFeedback.isShown()) {
					mLinFeedback.setVisibility(View.VISIBLE);
				}
			} else {
				if (mLinFeedback.isShown()) {
					mLinFeedback.setVisibility(View.GONE);
				}
				if (!mLinNone.isShown()) {
					mLinNone.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	private class LoadDataThread implements Runnable {
		public void run() {
			// Without a network connection only message 4 is sent, and the page counters stay
			// unchanged.
			if (UtilNet.isNetAvailable(_context)) {
				Object[] arrObj;
				ArrayList<InfoAlertMsg> arrComment;
				ArrayList<InfoFeedback> arrFeedback;
				
				Message msg = new Message();
				Bundle data = new Bundle();
				switch (mIndexChecked) {
					case FLAG_COMMENT:
						// The arrObj slots as read here are [0] an Integer status where 0 means
						// success, [2] an error text and [3] the list of items.
						arrObj = NetUser.getAlertMsgByPage(mIndexShowComment);
						if (arrObj != null && ((Integer) arrObj[0]).intValue() == 0) {
							arrComment = (ArrayList<InfoAlertMsg>) arrObj[3];
							// Example: 20 items advance to the next page and reset the remainder
							// to 0. 7 items keep the page and set the remainder to 7, which stops
							// scroll loading. 0 items leave the remainder at 0, so a later scroll
							// requests the same page again.
							if(arrComment.size() == 20){
								mIndexShowComment++;
								mIndexStartComment = 0;
								
							}else {
								mIndexStartComment = arrComment.size();
							}
							// arg1 names the tab the request was made for, so the handler appends
							// to that list even if the user switched tabs while the load ran.
							mHandler.obtainMessage(1, FLAG_COMMENT, 0, arrComment).sendToTarget();
							
						} else {
							if (arrObj != null && arrObj[2] != null) {
								UtilLog.log(TAG, arrObj[2].toString());
								data.putString("error", arrObj[2].toString());
							}
							msg.what = 2;
							msg.setData(data);
							mHandler.sendMessage(msg);
						}

						break;
					case FLAG_FEEDBACK:
						arrObj = NetUser.getFeedbackListByPage(mIndexShowFeedback);
						if (arrObj != null && ((Integer) arrObj[0]).intValue() == 0) {
							arrFeedback = (ArrayList<InfoFeedback>) arrObj[3];
							if(arrFeedback.size() == 20){
								mIndexShowFeedback++;
								mIndexStartFeedback = 0;
							}else {
								mIndexStartFeedback = arrFeedback.size();
							}
							mHandler.obtainMessage(1, FLAG_FEEDBACK, 0, arrFeedback).sendToTarget();
							
						} else {
							if (arrObj != null && arrObj[2] != null) {
								UtilLog.log(TAG, arrObj[2].toString());
								data.putString("error", arrObj[2].toString());
							}
							msg.what = 2;
							msg.setData(data);
							mHandler.sendMessage(msg);
						}

						break;
				}
				
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	/**
	 * Reused on every comment tap: it is cleared and then filled with one InfoFlow that carries
	 * only the feed link id.
	 */
	ArrayList<InfoFlow> listSend = new ArrayList<InfoFlow>();
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InfoAlertMsg bean ;
		InfoFlow infoFlow;
		InfoFeedback info;
		Intent intent;
		switch (mIndexChecked) {
		case FLAG_COMMENT:
			
			// The tapped position indexes mArrComment directly, the list backing this adapter.
			bean = mArrComment.get(position);
			intent = new Intent();
				intent.setClass(this, PiazzaFlowShowPagerActivityForFengshang.class);
				infoFlow = new InfoFlow();
				infoFlow.setId(bean.getFeed_linkid());
				listSend.clear();
				listSend.add(infoFlow);
				intent.putExtra("list", listSend);
				intent.putExtra("event_id", 0);
				intent.putExtra("flowType", bean.getFeed_class());
				startActivity(intent);
			break;
		case FLAG_FEEDBACK:
			info = mArrFeedback.get(position);
			
			intent = new Intent();
			intent.setClass(this, MoreAlertMsgDetailShowActivity.class);
			// The whole InfoFeedback entry is passed under "obj" for the detail screen to display.
			intent.putExtra("obj", info);
			startActivity(intent);
			
			break;
		}
	}
	
	/**切换状态*/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.more_alert_msg_btn_comment:
				switchView(FLAG_COMMENT);
				break;
			case R.id.more_alert_msg_btn_feedback:
				switchView(FLAG_FEEDBACK);
				break;
		}
	}
	private void switchView(int index) {
		// Reselecting the current tab does nothing. On a switch the other layout is hidden, and a
		// tab with no rows yet triggers loadData while one with rows only refreshes its view.
		if (mIndexChecked != index) {
			mIndexChecked = index;
			mLinComment.setVisibility(index == FLAG_COMMENT ? View.VISIBLE : View.GONE);
			mLinFeedback.setVisibility(index == FLAG_FEEDBACK ? View.VISIBLE : View.GONE);

			switch (mIndexChecked) {
				case FLAG_COMMENT:
					if (mArrComment.size() == 0) {
						loadData();
					}
					else {
						showData();
					}
					
					
					break;
				case FLAG_FEEDBACK:
					if (mArrFeedback.size() == 0) {
						loadData();
					}
					else {
						showData();
					}
					break;
			}
		}
	}
}
