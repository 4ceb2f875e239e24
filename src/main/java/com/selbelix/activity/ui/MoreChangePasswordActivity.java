/*
 * Lets the logged-in user change the password. The confirm button runs check on the three fields.
 * When check passes, a progress dialog is shown and SaveThread sends the old, new and repeated
 * password through NetUser.userChangePassword. On status 0 the worker stores the new password
 * through DaoUser and in Constant.mLocalUser, then posts code 1, and the handler shows success and
 * finishes the activity. Failures post code 2, or code 4 when there is no network. loadData does
 * nothing here.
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
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

public class MoreChangePasswordActivity extends BaseActivity implements BaseInterface, View.OnClickListener {
	private static final String TAG = MoreChangePasswordActivity.class.getSimpleName();

	private Context _context;

	// 控件
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private EditText mEdtOld;
	private EditText mEdtNew;
	private EditText mEdtReNew;	

	private DaoUser mDaoUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_changepassword);

		this.initVars();
		this.initComponent();
		this.loadData();
	}

	@Override
	public void initVars() {
		this._context = this;
		
		// DaoUser is built with this activity as context and is used from the worker thread to
		// save the new password.
		this.mDaoUser = new DaoUser(this._context);
	}

	@Override
	public void initComponent() {
		this.mTxtTitle = (TextView) this.findViewById(R.id.frame_title_txt);
		this.mImgLeft = (Button) this.findViewById(R.id.frame_title_img_left);
		this.mBtnRight = (Button) this.findViewById(R.id.frame_title_img_right);

		this.mTxtTitle.setText(R.string.moremydata_msg_title_changepwd);
		this.mImgLeft.setOnClickListener(this);
		this.mImgLeft.setVisibility(View.VISIBLE);

		// The right title button is relabelled and becomes the submit button; onClick tells it
		// apart from the back button by view id.
		this.mBtnRight.setText(R.string.morefeedback_btn_ok);
		this.mBtnRight.setOnClickListener(this);
		this.mBtnRight.setVisibility(View.VISIBLE);
		
		this.mEdtOld = (EditText) this.findViewById(R.id.more_changepassword_et_old);
		this.mEdtNew = (EditText) this.findViewById(R.id.more_changepassword_et_new);
		this.mEdtReNew = (EditText) this.findViewById(R.id.more_changepassword_et_newagain);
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
			this.goBack();
			break;
		case R.id.frame_title_img_right:
			// 保存までのValidation
			if (check()) {
				// The dialog is created on the first submit only and reused afterwards; the
				// handler dismisses it whatever the result.
				if (this._dialog == null) {
					this._dialog = new ProgressDialog(this);
					this._dialog.setMessage(getString(R.string.progressdialog_msg_changepassword));
				}
				this._dialog.show();

				new Thread(new SaveThread()).start();
			}
			break;
		}
	}

	private void goBack() {
		this.finish();
	}
	
	/**
	 * 保存前的check：非空、两次密码的一致性以及最小长度的check<br>
	 * 
	 * @return check是否通过
	 */
	private boolean check() {
		String oldStr = this.mEdtOld.getText().toString();
		String newStr = this.mEdtNew.getText().toString();
		String new2Str = this.mEdtReNew.getText().toString();
		
		// Only the lengths of the three entries are logged, not their text.
		UtilLog.log(TAG, "oldStr length: " + oldStr.length() + ",newStr length: " + newStr.length() + ",new2Str length: " + new2Str.length());
		
		// 非空Check
		if (oldStr == null || newStr == null || new2Str == null || oldStr.equals("") || newStr.equals("") || new2Str.equals("")) {
			Toast.makeText(this._context, "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!newStr.equals(new2Str)) {   // 两次输入check
			Toast.makeText(this._context, "两次输入密码不一致！", Toast.LENGTH_SHORT).show();
		} else if (oldStr.length() < 6 || newStr.length() < 6 || new2Str.length() < 6) {  // 密码最小长度6
			Toast.makeText(this._context, "密码长度为6~16之间！", Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}

		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle b = msg.getData();

			if(_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				// The success toast is followed by finish, which returns to the previous screen.
				Toast.makeText(_context, R.string.morechangepassword_txt_changepassword_ok, Toast.LENGTH_SHORT).show();
				goBack();
				break;

			case 2:
				// Shows the server message when the failure carried one, otherwise the generic
				// change-failure string.
				if (b != null && b.getString("error") != null) {
					Toast.makeText(_context, b.getString("error"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.morechangepassword_txt_changepassword_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	private class SaveThread implements Runnable {
		private final String mOldStr = mEdtOld.getText().toString();
		private final String mNewStr = mEdtNew.getText().toString();
		private final String mReNewStr = mEdtReNew.getText().toString();

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				// The fields are read once when the thread is created on the main thread, so the
				// values sent and stored are those present at submit.
				InfoNetReturn rt = NetUser.userChangePassword(mOldStr, mNewStr, mReNewStr);

				Message msg = new Message();
				Bundle data = new Bundle();

				if (rt != null && rt.getStatus() == 0) {
					// 密码更新
					mDaoUser.updatePassword(mNewStr);
					// 同步更新内存中当前用户的密码
					Constant.mLocalUser.setPassword(mNewStr);
					// 成功
					msg.what = 1;
				} else {
					// A null result from NetUser leaves the bundle empty, so the handler falls
					// back to the default failure text.
					if (rt != null) {
						data.putString("error", rt.getMessage());
					}
					msg.what = 2;
				}

				msg.setData(data);
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
}
