/*
 * Lets the user clear the local lock password by entering the account password. The first field
 * shows the current user name; the right title button shows a progress dialog and starts
 * SaveThread, which compares the trimmed second field with Constant.mLocalUser's password and
 * posts what 1 on a match and 2 otherwise. mHandler, on the UI thread, dismisses the dialog; on 1
 * it stores an empty lock for the user's uid through UtilSharedP, which MoreLockActivity reads as
 * lock off, sets RESULT_OK and finishes, and on 2 it shows a failure toast.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.dao.DaoUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilSharedP;

public class MoreLockFrogetPwdActivity extends BaseActivity implements BaseInterface, View.OnClickListener {

	private static final String TAG = MoreLockFrogetPwdActivity.class.getSimpleName();

	private Context _context;
	// 点击事件
	private Button mImgLeft;
	private TextView mTxtTitle;
	private Button mBtnRight;
	private EditText mEdtOld;
	private EditText mEdtNew;
	private EditText mEdtReNew;
	private DaoUser mDaoUser;
	/**
	 * Store that receives the cleared lock password for the current uid.
	 */
	UtilSharedP msp;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_froget_password);

		// 初始化Vars
		initVars();
		// 初始化Components
		initComponent();
		loadData();
	}

	// 初始化变量值
	public void initVars() {
		_context = this;
		mDaoUser = new DaoUser(_context);
		msp=new UtilSharedP(_context);

	}

	// 初始化组件Components
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mTxtTitle.setText(R.string.morelock_msg_set_pwd_froget_title);

		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.morelettersend_txt_finish);
		mBtnRight.setOnClickListener(this);		
		mBtnRight.setVisibility(View.VISIBLE);

		mEdtOld = (EditText) findViewById(R.id.more_changepassword_et_old);
		// The first field only shows the account name; only mEdtNew is compared with the password.
		mEdtOld.setText(Constant.mLocalUser.getUserName());
		mEdtNew = (EditText) findViewById(R.id.more_changepassword_et_new);
		mEdtReNew = (EditText) findViewById(R.id.more_changepassword_et_newagain);
	}

	
	public void loadData() {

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

	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;

		case R.id.frame_title_img_right:
			
			// Created on the first tap and reused on later taps.
			if (_dialog == null) {
				_dialog = new ProgressDialog(this);
				_dialog.setMessage(getString(R.string.progressdialog_msg_updatedata));
			}
			_dialog.show();
			new Thread(new SaveThread()).start();
			
			break;

		}
	}

	private class SaveThread implements Runnable {
		public void run() {

			
			// Read on the worker thread and trimmed, so a stored password "abc" matches the input
			// " abc ".
			String emailPwd = mEdtNew.getText().toString().trim();

			// Empty input is not compared and sends what=2, as a wrong password does.
			if(emailPwd!=null&&emailPwd.length()!=0){			
				Message msg = new Message();
				if(emailPwd.equals(Constant.mLocalUser.getPassword())){					
					// what=1 only on an exact match, otherwise what=2 (also for a Weibo/QQ login,
					// which has no stored password).
					msg.what = 1;
				}else{
					msg.what = 2;
				}						
				mHandler.sendMessage(msg);
			}else{
				mHandler.sendEmptyMessage(2);
			}
			
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {

			case 1:
				
				Toast.makeText(_context, R.string.morelock_msg_set_toast, Toast.LENGTH_SHORT).show();
				// An empty string is stored for the uid; MoreLockActivity treats length 0 as the
				// lock being off.
				msp.setLock(Constant.mLocalUser.getUid(), "");
				// The result is set before finishing so the calling activity receives RESULT_OK.
				setResult(RESULT_OK);
				goBack();
						
				break;
			case 2:
				
				Toast.makeText(_context, R.string.morelock_msg_set_toast_fail, Toast.LENGTH_SHORT).show();
		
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

	/**
	 * 验证输入合法性.
	 */
	private boolean check() {
		// Returns true only when all three fields are non-empty, the two new fields are equal and
		// every field has at least 6 characters; otherwise it shows a toast and returns false. For
		// example, "12345" entered twice passes the equality test but fails the length test.
		boolean ret = false;
		String oldStr=mEdtOld.getText().toString();
		String newStr=mEdtNew.getText().toString();
		String new2Str=mEdtReNew.getText().toString();
		
		UtilLog.log(TAG,"oldStr length: "+oldStr.length()+",newStr length: "+newStr.length()+",new2Str length: "+new2Str.length());
		
		if (oldStr==null || newStr==null || new2Str==null || oldStr.equals("") || newStr.equals("") || new2Str.equals("")) {
			Toast.makeText(_context, "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if ( !newStr.equals(new2Str)) {
			Toast.makeText(_context, "两次输入密码不一致！", Toast.LENGTH_SHORT).show();
		} else if (oldStr.length() < 6 || newStr.length() < 6 || new2Str.length() < 6) {
			Toast.makeText(_context, "密码长度为6~16之间！", Toast.LENGTH_SHORT).show();
		}else {
			ret = true;
		}
		return ret;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Back on ACTION_UP finishes and consumes the event; any other key or action goes to
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
			goBack();
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

}
