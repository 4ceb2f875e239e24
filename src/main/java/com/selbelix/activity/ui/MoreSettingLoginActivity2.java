/*
 * Signs the user in on this screen, either with a typed user name or e-mail and password, or
 * through QQ or Weibo authorization. Button clicks and SDK callbacks set `mIndexClick` and the
 * credentials, then start `LoginThread`, which calls `NetUser` off the main thread and reports
 * back to `mHandler` with a message code. The handler saves or updates the local user, broadcasts
 * the result and can close the screen. A refused QQ or Weibo login instead opens the
 * bind-or-register screen. The handler and the thread share the activity's fields, so each path
 * must set them before the thread starts.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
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

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoQQ;
import com.selbelix.info.InfoUser;
import com.selbelix.info.InfoUserReturn;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilJSON;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilSharedP;
import com.selbelix.util.UtilWeiboSSO;

import java.io.IOException;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class MoreSettingLoginActivity2 extends BaseActivity implements BaseInterface,View.OnClickListener,UtilWeiboSSO.OnWeiboAuthSuc {
	
	private static final String TAG = MoreSettingLoginActivity2.class
			.getSimpleName();
	/**
	 * Chooses the broadcast sent after a successful login: 0 for the password path, 1 for the QQ
	 * and Weibo paths.
	 */
	private int login_type=0;	// 标识 登录
	private String mStrUserName;
	private String mStrPassword;

	private Context _context;
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;	//右边注册按钮

	private EditText mEdtUserName;
	private EditText mEdtPassword;
	private Button mBtnGetPassword;	//忘记密码按钮
	private Button mBtnLogin;		//登录按钮

	private TextView mLinLoginQQ;
	private TextView mLinLoginWeibo;

	private DaoUser mDaoUser;

	private InfoUser mInfoUser;
	// weibo
	private UtilWeiboSSO mUtilWeibo;
	// qq
	private Tencent mTencent;

	/**
	 * Holds the live instance from `onCreate` until `onDestroy`, so it is null whenever no such
	 * screen exists.
	 */
	public static BaseActivity myActivity = null;

	/**
	 * These codes share the handler with the plain codes 1, 2 and 4 that `LoginThread` sends, so
	 * they must stay distinct from those.
	 */
	private final static int MSG_OAUTH_NOBIND = 11; // 未绑定
	private final static int MSG_OAUTH_LOGINSUC = 12; // 已绑定

	/**
	 * 11 (`LOGINT_DEFAULT`) means the password login, 1 means Weibo and 2 means QQ. The value
	 * picks the `NetUser` call in `LoginThread` and is sent as `oauth_type` when an account is not
	 * bound.
	 */
	private int mIndexClick;// 点击标记

	private final static int LOGINT_DEFAULT = 11;

	private String mOpenId;
	private String mAccessToken;
	/**
	 * Only the Weibo callback sets this, so a QQ login passes on whatever value it last held.
	 */
	private long mExpiresIn;
	private BroadcastReceiver mQQReceiver;

	private String mWeiboId;
	
	/**
	 * Read from the `bool` extra and passed on to the register screen. When true, a successful
	 * login finishes this activity.
	 */
	boolean isFromCanFinish;
	

	/**
	 * Built as a field with no looper argument, so it is tied to the looper of the thread that
	 * creates the activity, the main thread. That lets `LoginThread` post results here and have
	 * them touch the UI safely.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message first closes the progress dialog that `login()` or the OAuth branch
			// opened. This is also why the OAuth branch below must create a new one.
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();

			Bundle bundle = msg.getData();
			switch (msg.what) {

			case MSG_OAUTH_LOGINSUC:

				_dialog = new ProgressDialog(_context);
				_dialog.setMessage(getString(R.string.progressdialog_msg_login));
				_dialog.show();
				
						Random rand = new Random();

						// `nextInt(3)` gives 0, 1 or 2, one index for each of the three entries in
						// `smsList`. For example, 2 selects the third string.
						int radm = rand.nextInt(3);


						int[] smsList = {R.string.weibo_for_wmyc1, R.string.weibo_for_wmyc2,
								R.string.weibo_for_wmyc3};
						

						
						
						// Posts a status with the Weibo token stored by `UtilWeiboSSO`, on both
						// the QQ and the Weibo path. The listener only logs, so a failed post does
						// not stop the login below.
						StatusesAPI api = new StatusesAPI(
								
								UtilWeiboSSO.readAccessToken(MoreSettingLoginActivity2.this));
						
					
						
						api.update(
								MoreSettingLoginActivity2.this.getString(smsList[radm]),
								"90.0",
								"90.0", new RequestListener() {
									
									@Override
									public void onIOException(IOException e) {
										
										UtilLog.log("sina", "onIOException");
									}
									
									@Override
									public void onError(WeiboException e) {
										UtilLog.log("sina", "onError");
										
									}
									
									@Override
									public void onComplete(String response) {
										UtilLog.log("sina", "onComplete");
										
									}
								});
								
						// Marks the result as coming from OAuth, so case 1 broadcasts the register
						// action instead of the login action.
						login_type = 1;
						new Thread(new LoginThread()).start();

				break;
			case MSG_OAUTH_NOBIND:
				// Reached when the server refuses an OAuth login. It hands the provider type, that
				// provider's user id, the token and the expiry to the choose screen, plus the
				// empty `InfoUser` that `LoginThread` just created.
				Intent intent = new Intent(_context,
						MoreLoginChooseActivity.class);

				intent.putExtra("oauth_type", mIndexClick);
				if (mIndexClick == 2) {
					intent.putExtra("oauth_uid", mOpenId);
				} else if (mIndexClick == 1) {
					intent.putExtra("oauth_uid", mWeiboId);

				}

				intent.putExtra("access_token", mAccessToken);
				intent.putExtra("expires_in", mExpiresIn);
				intent.putExtra("infoUser", mInfoUser);
				
				startActivity(intent);
				break;

			case 1:
				// Saves a new local user with flag 1 only when neither its e-mail nor its user
				// name is stored yet. Otherwise it updates the flag of the existing record.
				if (!mDaoUser.isEmailExist(Constant.mLocalUser.getEmail()) && !mDaoUser.isUserExist(Constant.mLocalUser.getUserName())) {

					mInfoUser.setFlat(1);
					mDaoUser.save(mInfoUser);
				} else {
					mDaoUser.updateFlat(1);
				}
				
				// save bg url to sharedPerference
				UtilSharedP util=new UtilSharedP(_context);
				// The background URL is stored under the user's uid, so each account keeps its own
				// value.
				util.setUidBgNetUrl(Constant.mLocalUser.getUid()+"", mInfoUser.getUserBgUrl());
				
				Intent intent_login = new Intent();
				
				// Value 0 comes only from `login()`. Any OAuth login reaches here with 1.
				if(login_type==0){
					intent_login.setAction("com.selbelix.activity.maintabactivity.login");
				}else{
					intent_login.setAction("com.selbelix.activity.maintabactivity.register");
				}
				MoreSettingLoginActivity2.this.sendBroadcast(intent_login);
				
				if(isFromCanFinish)finish();
				
				
				break;
				
			case 2:
				// For code 2, `LoginThread` always attaches a bundle whose `error` key holds the
				// server message, and the toast appends that message.
				if(bundle!=null){
					
					Toast.makeText(
							_context,
							getString(R.string.moresettinglogin_error_login2)+bundle.getString("error"),
							Toast.LENGTH_LONG).show();
				}else{
					
					Toast.makeText(
							_context,
							getString(R.string.moresettinglogin_error_login),
							Toast.LENGTH_LONG).show();
				}
				
				break;

			// Sent when no network is available or when three attempts in a row return no result.
			case 4:
				Toast.makeText(_context,
						R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `initVars` must run before `initComponent`, because it sets `_context` and the DAO that
		// the click listeners and handler use.
		myActivity = this;

		setContentView(R.layout.more_setting_login2);

		initVars();
		loadData();
		initComponent();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both SDKs receive every activity result. Each picks out its own request code, which
		// completes the Weibo SSO or QQ login flow.
		mUtilWeibo.setCallback(requestCode, resultCode, data);

		if (mTencent != null) {

			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void initVars() {
		_context = this;
		mIndexClick = LOGINT_DEFAULT;

		mStrUserName = null;
		mStrPassword = null;
		mDaoUser = new DaoUser(_context);

		// weibo
		mUtilWeibo = new UtilWeiboSSO(MoreSettingLoginActivity2.this, _context);
		mUtilWeibo.setOnWeiboAuthSuc(this);

		// qq
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				this.getApplicationContext());
		

		// The extras can be absent, and then `isFromCanFinish` keeps its default of false.
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null){
			isFromCanFinish=mBundle.getBoolean("bool", false);

		}

	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mTxtTitle.setText(R.string.moresettinglogin_msg_title);
		mBtnRight.setText(R.string.moresettinglogin_btn_reg);
		mBtnRight.setVisibility(Button.VISIBLE);
		mBtnRight.setOnClickListener(this);

		mEdtUserName = (EditText) findViewById(R.id.more_setting_login_edt_username);
		mEdtPassword = (EditText) findViewById(R.id.more_setting_login_edt_password);
		mBtnLogin = (Button) findViewById(R.id.more_setting_login_btn_login);
		mBtnLogin.setOnClickListener(this);
		mBtnGetPassword = (Button) findViewById(R.id.more_setting_login_btn_forgetpwd);
		mBtnGetPassword.setOnClickListener(this);

		mLinLoginQQ = (TextView) findViewById(R.id.more_setting_login_lin_loginqq);
		mLinLoginQQ.setOnClickListener(this);
		mLinLoginWeibo = (TextView) findViewById(R.id.more_setting_login_lin_loginweibo);
		mLinLoginWeibo.setOnClickListener(this);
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
		myActivity = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this activity is embedded in a parent activity, the parent handles the key, so it
		// sees Back presses.
		if (getParent() == null)
			return super.onKeyDown(keyCode, event);
		else
			return getParent().onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;

		case R.id.frame_title_img_right:

			Intent intent = new Intent(_context, MoreSettingRegistActivity.class);
			intent.putExtra("isFromQQorWeibo", false);
			intent.putExtra("bool", isFromCanFinish);
			
			this.startActivity(intent);

			break;

		case R.id.more_setting_login_lin_loginweibo:

			// Clears any stored Weibo token before starting a new authorization. A successful
			// authorization reaches `onWeiboAuthSucListener`.
			UtilWeiboSSO.clear(_context);
			mUtilWeibo.shareWeibo("", "");

			System.out.println("aaa");
			break;

		case R.id.more_setting_login_lin_loginqq:
			// The result arrives in `BaseUiListener`, which relies on `onActivityResult`
			// forwarding to `mTencent`.
			mTencent.login(this, "get_user_info,get_simple_userinfo",
					new BaseUiListener());

			System.out.println("aaa");
			break;

		case R.id.more_setting_login_btn_login:
			login();

			break;

		case R.id.more_setting_login_btn_forgetpwd:
			showDialogQQ();
			break;
		}
	}

	
	MyDialog dialogQQ;
	/**
	 * The dialog is created once and reused. Its button dismisses it and drops the reference, so
	 * the next call builds a fresh one.
	 */
	public void showDialogQQ(){
		if(dialogQQ==null){
			dialogQQ=new MyDialog(_context);
			dialogQQ.setOnCameraClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogQQ.dismiss();
					dialogQQ=null;
				}
			});
			dialogQQ.setContentView(dialogQQ.setPWDTip(_context));
		}
		dialogQQ.showDialog(0, 0,  false);
	}


	private void goBack() {
		clear();
	}

	private void clear() {
	}

	private void login() {
		mStrUserName = mEdtUserName.getText().toString();
		mStrPassword = mEdtPassword.getText().toString();
		// An empty name or password shows a toast and returns before any dialog or thread is
		// created.
		if (mStrUserName == null || "".equals(mStrUserName) || mStrPassword == null
				|| "".equals(mStrPassword)) {
			Toast.makeText(_context, R.string.moresettinglogin_error_null,
					Toast.LENGTH_SHORT).show();
			return;
		}

		_dialog = new ProgressDialog(_context);
		_dialog.setMessage(getString(R.string.progressdialog_msg_login));
		_dialog.show();
		// Resets a value that a previous QQ or Weibo attempt may have left, so the thread uses the
		// password call.
		mIndexClick = LOGINT_DEFAULT;
		login_type=0;	// 登录
		new Thread(new LoginThread()).start();
	}

	private class LoginThread implements Runnable {

		@Override
		public void run() {

			if (UtilNet.isNetAvailable(_context)) {

				// Only the password path builds a request user. OAuth paths send the token fields
				// instead.
				if (mIndexClick == LOGINT_DEFAULT) {
					mInfoUser = new InfoUser();

					if (mStrUserName.indexOf("@") != -1) {
						mInfoUser.setEmail(mStrUserName);
					} else { // 用户名
						mInfoUser.setUserName(mStrUserName);
					}
					mInfoUser.setPassword(mStrPassword);
					mInfoUser.setLoginTime(new Date().getTime());
				}
				
				// 最多尝试 3 次
				InfoUserReturn infoReturn = null;
				boolean isReLogin = true;
				int i = 0;
				// A null result is retried. After three nulls in a row (i reaches 3) code 4 is
				// sent and the thread ends. Any non-null result ends the loop at once.
				while (isReLogin) {
					i++;
					if (mIndexClick == LOGINT_DEFAULT) {
						infoReturn = NetUser.userLogin(mInfoUser);
					} else if (mIndexClick == 2) {
						infoReturn = NetUser.loginByQq(mAccessToken, mOpenId);
					} else if (mIndexClick == 1) {
						infoReturn = NetUser.loginByWeibo(mAccessToken,
								mExpiresIn, mWeiboId);
					}
					if (infoReturn == null) {
						if (i == 3) {
							mHandler.sendEmptyMessage(4);
							return;
						}
					} else {
						isReLogin = false;
					}
				}
				// Status 0 is success. The returned user replaces the request user and becomes the
				// global `Constant.mLocalUser` before case 1 reads it.
				if (infoReturn != null && infoReturn.getStatus() == 0) {// 成功
					mInfoUser = infoReturn.getUserBean();
					Constant.mLocalUser = mInfoUser;
					mHandler.sendEmptyMessage(1);
				} else if (infoReturn != null && infoReturn.getStatus() != 0) {// 返回失败信息
					
					Message msg=new Message();
					Bundle bundle=new Bundle();
					if(infoReturn!=null){
					bundle.putString("error", infoReturn.getMessage());
					}
					msg.setData(bundle);
					
					msg.what=2;
					// A refused QQ or Weibo sign-in is not bound yet: offer to bind or register it.
					if (mIndexClick != LOGINT_DEFAULT) {
						mInfoUser = new InfoUser();
						msg.what = MSG_OAUTH_NOBIND;
					}
					mHandler.sendMessage(msg);
				}

			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	// WEIBO 相关
	@Override
	public void onWeiboAuthSucListener(String weiboId, String token,
			String expires_in) {
		UtilLog.log(TAG, "weiboId:  " + weiboId + ", expires_in: " + expires_in);
		// Records that this is a Weibo login and stores the id, token and expiry that
		// `LoginThread` and the choose screen read.
		mIndexClick = 1;
		mWeiboId = weiboId;
		mAccessToken = token;
		// The expiry arrives as text and is stored as a number, because `loginByWeibo` and the
		// `expires_in` extra take a long.
		mExpiresIn = Long.parseLong(expires_in);

		mHandler.sendEmptyMessage(MSG_OAUTH_LOGINSUC);
	}

	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(JSONObject response) {
			System.out.println("onComplete");
			doComplete(response);

		}

		/**
		 * Takes the openid and token from the QQ response, then follows the same handler path as
		 * Weibo. `mExpiresIn` is left unchanged.
		 */
		protected void doComplete(JSONObject values) {
			InfoQQ qq = UtilJSON.parseQQLogin(values.toString());

			mIndexClick = 2;
			mOpenId = qq.openid;
			mAccessToken = qq.access_token;
			mHandler.sendEmptyMessage(MSG_OAUTH_LOGINSUC);

		}

		/**
		 * A QQ error or a cancel is only printed. No dialog is open at that point and no login
		 * thread is started.
		 */
		@Override
		public void onError(UiError e) {
			System.out.println("onError " + e.errorMessage);
		}

		@Override
		public void onCancel() {
			System.out.println("onCancel");
		}
	}
	
	

}
