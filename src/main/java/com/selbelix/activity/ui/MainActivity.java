/*
 * Shows the question home screen, with entry points for asking a question, an adviser-matching
 * page, a page of similar users and a self-application page, and routes each tap in onClick to the
 * matching activity. initVars loads the question limit and the shared-preference helper that the
 * ask path reads, and initComponent finds the views and builds two popup tips. Asking needs a
 * logged-in user in Constant.mLocalUser and a stored question count below the limit. Without a
 * user the login screen opens, and at the limit a popup is shown instead. A static success flag on
 * AddGrabQuestionActivity is read and cleared in onResume to show a success tip.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.view.ToastPopDialog;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilSharedP;

/**
 * 提问页面
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = MainTabActivity.class.getSimpleName();
	/** Context */
	private BaseActivity mContext;
	private ImageView iv_interview;// 导入面试答案
	private RelativeLayout rl_askfree;// 免费提问
	private RelativeLayout rl_collocation;// 顾问搭配
	private RelativeLayout rl_asklike;// 问人像你这样的
	private RelativeLayout rl_apply_collocation;// 申请自荐
	private TextView tv_apply_collocation;// 申请自荐text
	private TextView tv_asklike;// 问人像你这样的text
	private UtilSharedP mUtilSharedP;
	/**
	 * Maximum number of questions, read from an integer resource; the ask path goes ahead only
	 * while the stored count is strictly below it.
	 */
	private int questionCountLimit;
	/** 提问次数已达限制对话框 */
	private ToastPopDialog mQuestCountAddDialog;
	/** 提问成功tip */
	private ToastPopDialog mSuccessAddDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_main);

		initVars();
		initComponent();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计传益日记
		MobclickAgent.onEvent(this, "my_chuanyiriji");
		
		// Resetting the flag after showing the tip keeps it from reappearing on every later
		// resume.
		if(AddGrabQuestionActivity.success){
			mSuccessAddDialog.setContent(R.string.questionuseractivity_dialog_addsuccess);
			mSuccessAddDialog.showPopUp(tv_asklike);
			AddGrabQuestionActivity.success = false;
		}
	}

	/**
	 * 初始化变量
	 */
	public void initVars() {
		mContext = this;
		mUtilSharedP = new UtilSharedP(this);
		questionCountLimit = getResources().getInteger(R.integer.question_count_limit);
	}

	/**
	 * 初始化控件
	 */
	public void initComponent() {
		//导入面试答案
		iv_interview = (ImageView) findViewById(R.id.iv_interview);
		iv_interview.setOnClickListener(this);
		// Constant.switch_qufenqi decides whether the image entry exists on screen; when it is
		// GONE it cannot receive taps.
		if (Constant.switch_qufenqi) {
			iv_interview.setVisibility(View.VISIBLE);
			iv_interview.setOnClickListener(this);
		}else {
			iv_interview.setVisibility(View.GONE);
		}
		//免费提问
		rl_askfree = (RelativeLayout) findViewById(R.id.rl_askfree);
		rl_askfree.setOnClickListener(this);
		//顾问搭配
		rl_collocation = (RelativeLayout) findViewById(R.id.rl_collocation);
		rl_collocation.setOnClickListener(this);
		//问人像你这样的rl_asklike
		rl_asklike = (RelativeLayout) findViewById(R.id.rl_asklike);
		rl_asklike.setOnClickListener(this);
		tv_asklike = (TextView) findViewById(R.id.tv_asklike);
		// Html.fromHtml with u tags renders the resource text underlined.
		tv_asklike.setText(Html.fromHtml("<u>"+mContext.getResources().getString(R.string.asklike)+"</u>"));
		//申请自荐
		rl_apply_collocation = (RelativeLayout) findViewById(R.id.rl_apply_collocation);
		rl_apply_collocation.setOnClickListener(this);
		tv_apply_collocation = (TextView) findViewById(R.id.tv_apply_collocation);
		tv_apply_collocation.setText(Html.fromHtml("<u>"+mContext.getResources().getString(R.string.apply_collocation)+"</u>"));
		// 提问次数已达限制对话框
		mQuestCountAddDialog = new ToastPopDialog(mContext);
		mQuestCountAddDialog.setContent(R.string.toast_questioncountlimit);
		// 提问成功tip
		mSuccessAddDialog = new ToastPopDialog(mContext);
	}

	/**
	 * click 事件处理
	 * */
	@Override
	public void onClick(View v) {
		// An open progress dialog from the base class is closed before the tap is handled.
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		switch (v.getId()) {
		// The image entry and the free-question row share one path and differ only in the
		// "payment" extra of 1 that the image adds.
		case R.id.iv_interview:
		case R.id.rl_askfree:
			if (Constant.mLocalUser != null) {

				// 提问限制
				int questionCount = mUtilSharedP.getQuestionCount();
				// 提问次数达到限制，不让出价提问
				if (questionCount < questionCountLimit) {

					Intent intent = new Intent(mContext, AddGrabQuestionActivity.class);
					intent.putExtra("id", Constant.mLocalUser.getUid());
					
					if(v.getId() == R.id.iv_interview){
						// 趋分期跳转标识
						intent.putExtra("payment", 1);
					}
					
					startActivity(intent);
					mUtilSharedP.setQuestionCount(questionCount);
				} else {
					mQuestCountAddDialog.showPopUp(rl_askfree);
				}

			} else {

				// With no logged-in user the login screen opens with the extra "bool" set to true.
				Intent intent = new Intent(this, MoreSettingLoginActivity2.class);
				intent.putExtra("bool", true);
				startActivity(intent);
			}
			
			break;
		case R.id.rl_collocation:
			//顾问搭配
			Intent intent1 = new Intent(mContext, GunWenMainActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_asklike:
			//问人像你这样的
			Intent intent2 = new Intent(mContext, QuestionUserActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_apply_collocation:
			//申请自荐
			if (Constant.mLocalUser != null) {
				Intent intent3 = new Intent(mContext, GuWenSelfApply1Activity.class);
				startActivity(intent3);
			} else {
				Intent intent = new Intent(this, MoreSettingLoginActivity2.class);
				intent.putExtra("bool", true);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Message what 2 shows the string in obj, or a network-unstable text when obj is null, and
	 * what 4 shows a network-failure text. Any other code only closes the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 2:
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	/**
	 * 返回
	 */
	private void goback() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Key handling is handed to the hosting parent activity, so Back and other keys behave as
		// the parent decides.
		return getParent().onKeyDown(keyCode, event);
	}
	
}
