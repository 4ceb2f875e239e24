/*
 * Shows an achievements page whose one action is a share button, which opens a dialog with three
 * share routes: WeChat text, a prefilled SMS screen and a Weibo share through the SSO helper.
 * onCreate calls initVars, initComponent and then loadData in that order, because the click
 * handlers use fields that the earlier steps set. loadData starts a background thread that only
 * checks whether the network is available. When it is not, the thread posts message 4 to mHandler,
 * which runs on the main thread, dismisses the inherited _dialog if it is showing, and shows a
 * toast.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWeiboSSO;
import com.selbelix.util.UtilWeixin;

public class MyAchievementMoreActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener {
	private static final String TAG = MyAchievementMoreActivity.class
			.getSimpleName();

	/**
	 * Set to the activity itself in initVars, and used as the context for toasts, the WeChat call
	 * and the network check, including from the background thread.
	 */
	private Context _context;

	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;

	private Button mBtn;
	private UtilWeiboSSO mUtilWeibo;//分享sso
	private MyDialog mShareDlg;//分享dlg

	private String mUserName;
	private int mUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_achievement_more);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void initVars() {
		_context = this;

		// These defaults, -1 and null, remain when the launching intent carries no extras.
		mUid = -1;
		mUserName = null;
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			mUid = bd.getInt("id", -1);
			mUserName = bd.getString("pageShareUserName");
		}

		// Built once here so the Weibo listener in onClick can reuse it, so onClick relies on
		// initVars having already run.
		mUtilWeibo = new UtilWeiboSSO(this,_context);
	}

	@Override
	public void initComponent() {
		// 标题
		mTxtTitle = (TextView) this.findViewById(R.id.frame_title_txt);
		mTxtTitle.setText( getString(R.string.myachievementmore_txt_title));
		mImgLeft = (Button) this.findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) this.findViewById(R.id.frame_title_img_right);
		// The right button is hidden, but onClick still maps its id to setResult(14) followed by
		// finish.
		mBtnRight.setVisibility(View.GONE);
		mBtnRight.setOnClickListener(MyAchievementMoreActivity.this);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(MyAchievementMoreActivity.this);

		mBtn = (Button) findViewById(R.id.myachievementmore_btn);
		mBtn.setOnClickListener(this);
	}

	@Override
	public void loadData() {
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
		// 返回
		case R.id.frame_title_img_left: {
			goBack();
			break;
		}
		case R.id.frame_title_img_right: {
			setResult(14);
			finish();
			break;
		}
		// 点击分享按钮
		case R.id.myachievementmore_btn:{
			// A new dialog is built on every tap, and each listener dismisses it and nulls
			// mShareDlg before acting, so the next tap starts from a fresh instance.
			mShareDlg = new MyDialog(this);
			mShareDlg.setOnCameraClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mShareDlg != null && mShareDlg.isShowing()) {
						mShareDlg.dismiss();
					}
					mShareDlg = null;
					UtilWeixin.sendText(_context, "");// 调用微信框架
				}
			});
			// 短信分享
			mShareDlg.setOnLocalClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mShareDlg != null && mShareDlg.isShowing()) {
						mShareDlg.dismiss();
					}
					mShareDlg = null;
					// ACTION_VIEW with the MMS-SMS type asks the system to open a messaging
					// screen, with sms_body holding the prefilled text.
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sendIntent.putExtra("sms_body", getString(R.string.moresetting_msg_mobile));
					sendIntent.setType("vnd.android-dir/mms-sms");// 设置短信类型
					startActivity(sendIntent);
				}
			});
			mShareDlg.setOnWeiboClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mShareDlg != null && mShareDlg.isShowing()) {
						mShareDlg.dismiss();
					}
					mShareDlg = null;
					mUtilWeibo.shareWeibo(
							getResources().getString(R.string.moresetting_msg_mobile), "");
				}
			});
			// 设置分享布局
			mShareDlg.setContentView(mShareDlg.setInviteLayout(this,this));
			mShareDlg.showDialog(0, 0, false);
			break;
		}
		default:
			break;
		}
	}

	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, returning true, and routed through goBack, and every other key
		// goes to the base class.
		boolean rtn = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			rtn = true;
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}

	// 显示数据
	private void updateView() {
	}



	/**************************************************
	 * 
	 * 线程控制
	 * 
	 **************************************************/
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			// Every message dismisses the progress dialog first, whichever case follows.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			// 显示数据
			case 1: {
				updateView();
				break;
			}
			case 2:{
				if (bd != null) {
					Toast.makeText(_context, bd.getString("error"), Toast.LENGTH_SHORT).show();
					break;
				}
				Toast.makeText(_context,R.string.myachievement_msg_loadfail,Toast.LENGTH_SHORT).show();
				break;
			}
			case 4:{
				Toast.makeText(_context, 
						R.string.handler_msg_net_fail, 
						Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};



	// 检查网络状态
	private class LoadDataThread implements Runnable {
		@Override
		public void run() {
			// 网络状态
			if (!UtilNet.isNetAvailable(_context)) {
				// This runs off the main thread, so the failure goes through mHandler for the
				// toast, and nothing is posted when the network is available.
				mHandler.sendEmptyMessage(4);
				return;
			}
		}
	}

}
