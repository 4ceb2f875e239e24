/*
 * Shows whether the current user's gesture lock is on and opens MoreLockSettingActivity when the
 * switch is flipped. Each onResume removes the switch listener, then loadData shows a progress
 * dialog and runs SaveThread, which reads the stored lock password for Constant.mLocalUser's uid
 * from UtilSharedP and sets mIsLockOpened. The worker posts what 1 to mHandler, which on the UI
 * thread sets the switch to that state and only then attaches the listener, so the programmatic
 * setChecked does not launch the settings screen. The switch's new state goes to that screen as
 * the "categoryId" extra.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.Switch;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilSharedP;

public class MoreLockActivity extends BaseActivity implements BaseInterface, View.OnClickListener {

	private static final String TAG = MoreLockActivity.class.getSimpleName();

	private Context _context;
	// 点击事件
	private Button mImgLeft;
	private TextView mTxtTitle;
	private Button mBtnRight;
	private Intent mIntent;

	private EditText mEdtMsg;
	UtilSharedP mSp ;
	/**
	 * Its checked state mirrors whether a lock password is stored; its listener is attached only
	 * after that state has been loaded.
	 */
	private Switch mSwitch;
	/**
	 * Written by the worker thread and read by the handler after the message arrives; true only
	 * when the stored password is non-empty.
	 */
	boolean mIsLockOpened ;//启用手势锁标识。

	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_setting_lock);

		// 初始化Vars
		initVars();
		// 初始化Components
		initComponent();
	}

	// 初始化变量值
	public void initVars() {

		_context = this;
		mSp=new UtilSharedP(_context);

	}

	// 初始化组件Components
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mTxtTitle.setText(R.string.morelock_msg_title);

		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.morefeedback_btn_ok);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.GONE);
		
		mSwitch =(Switch) findViewById(R.id.switchBtn);
	}

	
	public void loadData() {
		// Runs on every resume, so coming back from the lock settings screen rereads the stored
		// password.
		showProgress(getResources().getString(R.string.progressdialog_msg_loaddata));
		new Thread(new SaveThread()).start();
	}
	
	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		//一定要先加null，不让调用OncheckedChanged，否则每次都调用
		mSwitch.setOnCheckedChangeListener(null);
		super.onResume();
		loadData();		
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;

		case R.id.frame_title_img_right:

			if (mEdtMsg.getText().toString() != null && !"".equals(mEdtMsg.getText().toString())) {

				if (_dialog == null) {
					_dialog = new ProgressDialog(this);
					_dialog.setMessage(getString(R.string.progressdialog_msg_feedback));
				}
				_dialog.show();
				new Thread(new SaveThread()).start();
			} else {
				Toast.makeText(_context, R.string.morefeedback_msg_null, Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	/**
	 * 读取当前用户是否已设置锁密码
	 */
	private class SaveThread implements Runnable {
		/**
		 * Constant.mLocalUser must be set here; a null or empty stored password means the lock is
		 * off.
		 */
		public void run() {
			
			String lockPasswd=mSp.getLock(Constant.mLocalUser.getUid());
			if(lockPasswd!=null&&lockPasswd.length()>0){
				mIsLockOpened = true;
			}else{
				mIsLockOpened=false;
			}
			
			Message msg = new Message();
			msg.what = 1;
			// Sent every time, because the switch may only be changed on the UI thread, inside the
			// handler.
			mHandler.sendMessage(msg);
			}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:	
				
				// setChecked runs while no listener is attached, so this state change opens
				// nothing.
				mSwitch.setChecked(mIsLockOpened);
				mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
						mIntent = new  Intent();
						mIntent.setClass(_context,MoreLockSettingActivity.class);
						// isChecked true means the user turned the lock on, false that they turned
						// it off.
						mIntent.putExtra("categoryId", isChecked);
						startActivity(mIntent);
						
						
					}
				});
				
				break;
			case 2:	
				
				if(data!=null){
					Toast.makeText(MoreLockActivity.this._context, data.getString("error"),
						Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(MoreLockActivity.this._context, R.string.morefeedback_msg_save_fail,
							Toast.LENGTH_SHORT).show();
				}				
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	private void goBack() {
		this.finish();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Back on ACTION_UP finishes and consumes the event; any other key or action goes to super
		// and its result is returned.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
			goBack();
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}



}
