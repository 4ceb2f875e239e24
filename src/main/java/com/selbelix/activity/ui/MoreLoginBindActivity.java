/*
 * Binds an OAuth identity, passed in as intent extras, to an existing account entered by username
 * or email plus password. bind() checks that both fields are filled, shows a progress dialog and
 * starts BindThread. BindThread calls NetUser.bindByOauth, stores the returned user in mInfoUser
 * and Constant.mLocalUser, and posts a result code to mHandler. On success the handler marks the
 * user as logged in within the local DaoUser table, opens MainTabActivity and finishes. Leaving by
 * the back key or the title button also opens MainTabActivity rather than just closing.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoUser;
import com.selbelix.info.InfoUserReturn;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;

/**
 * 绑定
 */
public class MoreLoginBindActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener {
	private static final String TAG = MoreLoginBindActivity.class.getSimpleName();
	private Context _context;
	
	private Button mImgLeft;
	private Button mBtnRight;
	
	private TextView mTxtTitle;
	private EditText mEdtUserName, mEdtPassword;
	private Button mBtnLogin, mBtnGetPassword;
	
	/**
	 * These keep their -1 or null defaults when the intent has no extras, and they are sent to
	 * bindByOauth unchanged.
	 */
	private int mOauthType;
	private String mOauthId, mOauthToken;
	private long mExpires;
	
	private String mStrUserName, mStrPassword;
	
	private DaoUser mDaoUser;//数据库操作跟DAO
	/**
	 * BindThread assigns this before posting code 1, and the handler saves it into the local
	 * table.
	 */
	private InfoUser mInfoUser;

	/**
	 * Handles the codes BindThread posts: 1 for a successful bind, 2 for a failure with an
	 * optional "error" text, 4 when there is no network or all three attempts returned nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
			    // 设置状态为已登录
                if (!mDaoUser.isEmailExist(Constant.mLocalUser.getEmail())
                        && !mDaoUser.isUserExist(Constant.mLocalUser.getUserName())) { // 表中没有记录
                    // A new row is saved only when the local table has neither the email nor the
                    // username of Constant.mLocalUser; otherwise the stored flag is updated to 1.
                    mInfoUser.setFlat(1);
                    mDaoUser.save(mInfoUser);// 存在则不存了
                } else { // 表中已有记录
                    mDaoUser.updateFlat(1);// 更新为已登录
                }
                Intent intent = new Intent(_context, MainTabActivity.class);
                startActivity(intent);
                
                MoreLoginBindActivity.this.finish();
				
				break;
			case 2:
				if (bundle != null) {
					// The server message is appended to the generic login-failure text.
					Toast.makeText(_context, getString(R.string.moresettinglogin_error_login2) + bundle.getString("error"), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(_context, getString(R.string.moresettinglogin_error_login), Toast.LENGTH_LONG).show();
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_login_bind);
		this.initVars();
		this.loadData();
		this.initComponent();
	}

	@Override
	public void initVars() {
		_context = this;
		mStrUserName = null;
		mStrPassword = null;
		mOauthType = -1;
		mOauthToken = null;
		mExpires = -1L;
		mOauthId = null;
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			mOauthType = bundle.getInt("oauth_type"); 
			mOauthId = bundle.getString("oauth_uid");
			mOauthToken = bundle.getString("access_token");  
			mExpires = bundle.getLong("expires_in");
		}
		
		mDaoUser = new DaoUser(_context);
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		
		mTxtTitle.setText(R.string.moresettinglogin_msg_title);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		
		mEdtUserName = (EditText) findViewById(R.id.more_login_bind_edt_username);
		mEdtPassword = (EditText) findViewById(R.id.more_login_bind_edt_password);
		mBtnLogin = (Button) findViewById(R.id.more_login_bind_btn_login);
		mBtnLogin.setOnClickListener(this);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;  
		// Any back key event, down or up, is consumed and goes through goBack.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {  
			flag = true;
			goBack();
		}else{   
			flag = super.onKeyDown(keyCode, event);  
		}
		return flag;   
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.more_login_bind_btn_login:
			bind();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回主页面
	 */
	private void goBack() {
		// Leaving always goes to MainTabActivity, so this screen never just pops back to the one
		// beneath it.
		Intent intent = new Intent(_context, MainTabActivity.class);
		startActivity(intent);
		
		MoreLoginBindActivity.this.finish();
	}
	
	private void bind() {
		mStrUserName = mEdtUserName.getText().toString();
		mStrPassword = mEdtPassword.getText().toString();
		// Both fields must be non-empty; no trimming is done, so a field holding only spaces
		// passes.
		if (mStrUserName == null || "".equals(mStrUserName) 
				|| mStrPassword == null || "".equals(mStrPassword)) {
			Toast.makeText(_context, R.string.moresettinglogin_error_null, Toast.LENGTH_SHORT).show();
		} else {
			// Each bind attempt creates a fresh dialog, which the handler dismisses on any result
			// code.
			_dialog = new ProgressDialog(MoreLoginBindActivity.this);
			_dialog.setMessage(getString(R.string.progressdialog_msg_login));
			_dialog.show();
			new Thread(new BindThread()).start();
		}
	}
	
	private class BindThread implements Runnable {
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				String mail = null, userName = null;
				if (mStrUserName.indexOf("@") != -1) {
					mail = mStrUserName;
				} else {
					userName = mStrUserName;
				}
				String pswd = mStrPassword;
				
				InfoUserReturn result = null;
				int i = 0;
				boolean retry = true;
				// 最多重试3次
				while (retry) {
					i++;
		            result = NetUser.bindByOauth(mOauthType, mOauthToken, mExpires, mOauthId, userName, pswd, mail);
					if (result == null) {
						if (i == 3) {
							mHandler.sendEmptyMessage(4);
							return;
						}
					} else {
						retry = false;
					}
				}
				if (result != null && result.getStatus() == 0) {
				    mInfoUser = result.getUserBean();
		            // Constant.mLocalUser is set here on the worker thread, before code 1 is
		            // posted, because the handler reads its email and username.
		            Constant.mLocalUser = mInfoUser;//存入全局变量
					mHandler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					if (result != null) {
						bundle.putString("error", result.getMessage());
					}
					msg.setData(bundle);
					// Any non-zero status lands here; the bundle carries "error" only when a
					// result came back.
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
}
