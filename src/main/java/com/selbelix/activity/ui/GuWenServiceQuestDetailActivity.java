/*
 * Shows the replies to one help question, passed in as the serializable extra "obj". Each onResume
 * resets to page 1, clears the shown list and calls loadData, which shows a progress dialog and
 * starts a NetThread. That worker thread checks the network and calls NetGuWen.replyList_customer.
 * It then posts code 1, 2 or 4 to mHandler. The handler dismisses the dialog and either appends
 * the fetched replies or shows a toast. The reply button and the right title button open other
 * screens, carrying the question's id.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenServiceReplyAdapter;
import com.selbelix.info.InfoGuWenQuestion;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

/****************************************************
 * 场景名称:求助记录-回复列表
 ****************************************************/
public class GuWenServiceQuestDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = MainTabActivity.class.getSimpleName();

	private ListView				lv_reply;
	private GuWenServiceReplyAdapter mGuWenServiceReplyAdapter;
	private ArrayList<InfoGuWenReply> mGuWenServiceReplyData;
	/**
	 * The worker thread replaces this reference with the fetched page before posting message 1,
	 * and the handler then copies it into mGuWenServiceReplyData.
	 */
	private ArrayList<InfoGuWenReply> mGuWenServiceReplyDataTemp = new ArrayList<InfoGuWenReply>();
	private Button					btn_reply;

	/**
	 * Reset to 1 on every resume and incremented by the handler only when a page returns exactly
	 * 20 replies.
	 */
	private int						mIndexShow			= 1;					// 请求的页码
	private int						mIndexStart;									// 列表开始项的位置
	private boolean					isLoadMore;
	private Context					mContext;
	private int						mTypePull;
	static final private int		TYPE_PULLDOWN		= 1;
	static final private int		TYPE_PULLUP			= 2;
	
	private Button					mBtnRight,mImgLeft;
	private TextView				mTxtTitle;

	/**
	 * Its id and uid go into the reply request, and its id and question type go to the screens
	 * opened from onClick.
	 */
	private InfoGuWenQuestion		mInfoGuWenQuestion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVars();
		// initComponent creates mGuWenServiceReplyData, which onResume clears right after
		// onCreate, so it must run here first.
		initComponent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIndexShow = 1;
		// Clearing before reloading keeps a return from the reply screen from adding the same rows
		// twice.
		mGuWenServiceReplyData.clear();
		loadData();
	}

	// 初始化变量
	public void initVars() {
		mContext = this;
		mInfoGuWenQuestion = (InfoGuWenQuestion) getIntent().getSerializableExtra("obj");
	}

	// 初始化界面
	public void initComponent() {
		this.setContentView(R.layout.activity_guwen_quest_detail);
		initTitle();
		lv_reply = (ListView) findViewById(R.id.lv_reply);
		mGuWenServiceReplyData = new ArrayList<InfoGuWenReply>();
		mGuWenServiceReplyAdapter = new GuWenServiceReplyAdapter(this, mGuWenServiceReplyData);
		lv_reply.setAdapter(mGuWenServiceReplyAdapter);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		btn_reply.setOnClickListener(this);
	}
	

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwen_service_quest_detail_title);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.GONE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.hint_guwen_service_quest_detail_title_rightbtn);
	}


	public void loadData() {
		if (_dialog == null)
			_dialog = new ProgressDialog(this);
		// The dialog is reused across loads; every handler message dismisses it if it is showing.
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetThread()).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_reply:
				Intent intent = new Intent(mContext, GuWenServiceReplyActivity.class);
				Bundle bundle = new Bundle();
				// The reply screen reads the question id under the key "question_id".
				bundle.putInt("question_id", mInfoGuWenQuestion.getConsultant_question_id());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.frame_title_img_left:
				this.finish();
				break;
			case R.id.frame_title_img_right:
				Intent intent2 = new Intent(mContext,GuWenPingJiaActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putInt("question_id", mInfoGuWenQuestion.getConsultant_question_id());
				// The rating screen gets the question type as "rate_type" next to the question id.
				bundle2.putInt("rate_type", mInfoGuWenQuestion.getQuestion_type());
				intent2.putExtras(bundle2);
				startActivity(intent2);
				break;
			default:
				break;
		}
	}

	private class NetThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				// Asks for page mIndexShow with page size 1000, for this question's id and uid.
				Object[] arrays = NetGuWen.replyList_customer(mIndexShow, 1000,
						mInfoGuWenQuestion.getConsultant_question_id(), mInfoGuWenQuestion.getQuestion_uid());
				Message msg;
				// Index 0 holds the status code, where 0 means success; index 3 then holds the
				// reply list, while index 2 holds an error text on failure.
				if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
					mGuWenServiceReplyDataTemp = (ArrayList<InfoGuWenReply>) arrays[3];
					mHandler.sendEmptyMessage(1);
				}
				else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());
					msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				}
				else {
					msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			}
			else {
				// Code 4 means no network was available, so no request was made.
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Created with no Looper argument while the activity is built, so handleMessage runs on the
	 * main thread and may touch views.
	 */
	private Handler	mHandler	= new Handler() {
									public void handleMessage(Message msg) {
										if (_dialog != null && _dialog.isShowing())
											_dialog.dismiss();
										switch (msg.what) {
											case 1:
												// A page of exactly 20 replies moves the next
												// request to the following page; for example, 20
												// replies on page 1 set mIndexShow to 2, while 7
												// replies leave it at 1 and clear isLoadMore.
												if (mGuWenServiceReplyDataTemp.size() == 20) {
													mIndexShow++;
													isLoadMore = true;
												}
												else {
													isLoadMore = false;
												}
												mGuWenServiceReplyData.addAll(mGuWenServiceReplyDataTemp);// 将mGuWenServiceReplyDataTemp中的数据添加到mGuWenServiceReplyData中并在adapter中显示出来
												// The right title button is hidden only when exactly
												// one reply is shown; any other count makes it
												// visible.
												if(mGuWenServiceReplyData.size() == 1){
													mBtnRight.setVisibility(View.GONE);
												}else{
													mBtnRight.setVisibility(View.VISIBLE);
												}
												mGuWenServiceReplyAdapter.notifyDataSetChanged();
												// Scrolls to the newest reply, which is the last row
												// after appending.
												lv_reply.setSelection(mGuWenServiceReplyData.size() - 1);
												break;
											case 2:// 掉网络请求接口出错返回的提示
												if (msg.obj != null) {
													String msgStr = (String) msg.obj;
													Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
												}
												else {
													Toast.makeText(mContext, R.string.hint_net_unstable,
															Toast.LENGTH_SHORT).show();
												}
												break;
											case 4:
												Toast.makeText(mContext, R.string.handler_msg_net_fail,
														Toast.LENGTH_SHORT).show();
												break;
										}
									}
								};

}
