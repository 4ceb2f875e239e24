/*
 * Sets or clears a four-digit lock code that UtilSharedP stores under the current user's uid. The
 * boolean extra "categoryId" picks the mode. When it is true, the code is typed twice and compa()
 * saves it if both entries match. When it is false, the typed code is checked against the stored
 * one, and a match clears it. A text watcher on the single input field drives both modes.
 * SaveThread runs a network call on a worker thread and reports back through mHandler, which
 * dismisses the progress dialog before acting on the result code.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilSharedP;

/**
 * 密码锁 设置
 */
public class MoreLockSettingActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener {

	private Button mImgLeft;
	private Button mBtnRight;
	TextView mTvTip;

	private EditText mEdtMsg;

	private TextView mTxtTitle;

	private Context _context;

	private static final String TAG = MoreLockSettingActivity.class
			.getSimpleName();

	/**
	 * True means a new code is being set and false means the existing lock is being closed;
	 * initVars reads it from the "categoryId" extra, defaulting to false.
	 */
	private boolean mChecked;
	private UtilSharedP mSp;

	/**
	 * Holds 1 while waiting for the first entry and 2 while waiting for the confirmation; compa()
	 * sets it back to 1 on every outcome.
	 */
	int mTryTime;
	TextView mTvFrogetPwd;
	/**
	 * Runs on the main thread for the codes SaveThread posts: 1 for success, 2 for a failure with
	 * an optional "error" text, 4 for no network.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			// 成功
			case 1:
				Toast.makeText(_context, R.string.morefeedback_msg_save_ok,
						Toast.LENGTH_SHORT).show();
				goBack();
				break;
			case 2:
				if (bundle != null) {
					Toast.makeText(_context,
							bundle.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context,
							R.string.morefeedback_msg_save_fail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 网络错误
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * In set mode this holds the first entry; in close mode it holds the code just typed. It is
	 * nulled after any mismatch.
	 */
	String mPwdFirstTime;

	String mPwdSecondTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_setting_lock_set);
		// initVars must run before initComponent, because initComponent reads mChecked to pick the
		// title, the tip and whether the forgot link is shown.
		this.initVars();
		this.initComponent();
		this.loadData();
	}

	@Override
	public void initVars() {
		_context = this;
		mTryTime = 1;
		mSp = new UtilSharedP(_context);
		mChecked = this.getIntent().getBooleanExtra("categoryId", false);

	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.morefeedback_btn_ok);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.GONE);
		mEdtMsg = (EditText) findViewById(R.id.edt_lock);
		mTvTip = (TextView) findViewById(R.id.tv_tip);
		mTvFrogetPwd = (TextView) findViewById(R.id.pwd_froget);
		mTvFrogetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(_context, MoreLockFrogetPwdActivity.class);
				// Request code 1 is the one onActivityResult checks to decide whether to close
				// this screen.
				startActivityForResult(mIntent, 1);
			}
		});
		mEdtMsg.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Because the text is trimmed, surrounding spaces are not counted, and nothing
				// happens until exactly four characters remain.
				String temp = mEdtMsg.getText().toString().trim();
				if (temp.length() == 4) {
					if (mChecked) {
						// Example in set mode: typing 1234 stores it as the first entry, switches
						// the tip and empties the field; typing 1234 again reaches compa().
						if (mTryTime == 1) {
							mPwdFirstTime = temp;
							mTryTime = 2;
							mTvTip.setText(getResources().getString(
									R.string.morelock_msg_set_tip_retry));
							// Emptying the field fires afterTextChanged again with empty text,
							// which the length check ignores.
							mEdtMsg.setText("");
						} else if (mTryTime == 2) {
							mPwdSecondTime = temp;
							// 进行比较
							compa();
						}
					} else {

						mPwdFirstTime = temp;
						// equals is called on the typed text, so a null stored value simply counts
						// as a mismatch.
						String localPass = mSp.getLock(Constant.mLocalUser
								.getUid());
						if (mPwdFirstTime.equals(localPass)) {
							// Storing an empty string for the uid is how the lock is removed.
							mSp.setLock(Constant.mLocalUser.getUid(), "");
							Toast.makeText(
									_context,
									getResources().getString(
											R.string.morelock_msg_set_toast),
									Toast.LENGTH_SHORT).show();
							MoreLockSettingActivity.this.finish();
						} else {
							mEdtMsg.setText("");
							Toast.makeText(
									_context,
									getResources()
											.getString(
													R.string.morelock_msg_set_toast_fail),
									Toast.LENGTH_SHORT).show();
							mPwdFirstTime = null;
						}

					}
				}
			}
		});

		// The forgot link appears only in close mode, where an existing code has to be entered.
		if (mChecked) {
			mTxtTitle.setText(R.string.morelock_msg_set_title);
			mTvTip.setText(R.string.morelock_msg_set_tip);

			mTvFrogetPwd.setVisibility(View.GONE);
		} else {
			mTxtTitle.setText(R.string.morelock_msg_set_title_close);
			mTvTip.setText(R.string.morelock_msg_set_tip_close);
			mTvFrogetPwd.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Compares the two set-mode entries. A match saves the code for the current uid, clears
	 * Constant.isLockOpened and closes the screen; a mismatch discards both entries and restarts
	 * at the first step.
	 */
	public void compa() {
		if (mPwdSecondTime.equals(mPwdFirstTime)) {
			mSp.setLock(Constant.mLocalUser.getUid(), mPwdFirstTime);
			Constant.isLockOpened = false;
			Toast.makeText(_context,
					getResources().getString(R.string.morelock_msg_set_toast),
					Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			// Example: 1234 followed by 1243 empties the field, shows the mismatch toast and
			// restores the first-step tip.
			mEdtMsg.setText("");
			Toast.makeText(
					_context,
					getResources().getString(
							R.string.moresettingregist_msg_same_password),
					Toast.LENGTH_SHORT).show();
			mPwdFirstTime = null;
			mPwdSecondTime = null;

			mTvTip.setText(getResources()
					.getString(R.string.morelock_msg_set_tip));
		}

		mTryTime = 1;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the forgot-password screen started with request 1 closes this
		// screen; any other result leaves it open.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			MoreLockSettingActivity.this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void loadData() {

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

		case R.id.frame_title_img_right:
			// An empty field only shows a toast and starts no thread.
			if (mEdtMsg.getText().toString() == null
					|| "".equals(mEdtMsg.getText().toString())) {
				Toast.makeText(_context, R.string.morefeedback_msg_null,
						Toast.LENGTH_SHORT).show();
			} else {
				// The progress dialog is built once and reused on later clicks; the handler
				// dismisses it.
				if (_dialog == null) {
					_dialog = new ProgressDialog(MoreLockSettingActivity.this);
					_dialog.setMessage(getString(R.string.progressdialog_msg_feedback));
				}
				_dialog.show();
				new Thread(new SaveThread()).start();
			}
			break;
		default:
			break;

		}
	}

	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is consumed and closes the screen only on ACTION_UP; every other event goes
		// to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_UP) {
			flag = true;
			goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private class SaveThread implements Runnable {
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn result = NetUser.userFeedback(mEdtMsg.getText()
						.toString());
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// Status 0 counts as success; any other status or a null result becomes code 2,
				// carrying the server message when one exists.
				if (result != null && result.getStatus() == 0) {
					msg.what = 1;
				} else {
					if (result != null) {
						bundle.putString("error",
								result.getMessage());
					}
					msg.what = 2;
				}
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			} else {
				// Without a network no request is made, and code 4 triggers the network-failure
				// toast.
				mHandler.sendEmptyMessage(4);
			}
		}
	}

}
