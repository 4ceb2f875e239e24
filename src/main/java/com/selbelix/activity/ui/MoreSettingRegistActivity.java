/*
 * Registers a user account in one of two ways: from a form with email, nickname, password and sex,
 * or, when a user object arrives in the intent extras from a third-party sign-in, by filling in
 * only the email and possibly the nickname. onCreate reads the extras before building the views,
 * because the layout shown depends on whether that user object exists. The title bar's right
 * button checks the visible fields, shows a progress dialog and runs NetRegThread on a new thread.
 * That thread calls NetUser.userReg and reports back to mHandler with what 1 for success, 2 for a
 * refused registration and 4 for a network failure.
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoUser;
import com.selbelix.info.InfoUserReturn;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;

import java.util.regex.Pattern;

public class MoreSettingRegistActivity extends BaseActivity implements BaseInterface, View.OnClickListener{

	private static final String TAG = MoreSettingRegistActivity.class.getSimpleName();
	
	private TextView 		mTxtTitle;
	private Button			mImgLeft;
	private Button			mBtnRight;
	
	private EditText		mEdtUserName;
	private EditText 		mEdtPetName;
	private EditText		mEdtPassword;
	private RadioGroup		mRdgSex;
	
	private LinearLayout	mLinQqWeibo;
	private LinearLayout	mLinRegist;
	
	private EditText		mEdtUserName2;
	private EditText 		mEdtPetName2;
	
	private DaoUser			mDaoUser;
	
	private Context			_context;
	
	//Values passed in through the intent extras
	private InfoUser		mInfoUser;
	
	/**
	 * Written by NetRegThread on its worker thread; mHandler reads it on the main thread after
	 * message 1.
	 */
	private InfoUserReturn	mInfoUserReturn;
	
	/**
	 * The -1 and null defaults set in initVars stand for no third-party token. These four values
	 * go unchanged to NetUser.userReg in every registration path.
	 */
	private int 	 		mOauthType;
	private String			mOauthToken;
	private long			mExpires;
	private String 			mOauthId;
	
	/**
	 * Set from the "bool" extra. When true, a successful registration also finishes
	 * MoreSettingLoginActivity2.myActivity.
	 */
	private boolean			isFromCanFinish=false;
	private boolean			isFromThird;
	private boolean			isFromThirdNoUserName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_setting_regist2);
		this.initVars();
		this.initComponent();
		this.loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initVars() {
		_context=this;
		mOauthType=-1;
		mOauthToken=null;
		mExpires=-1;
		mOauthId=null;
		isFromThird=false;
		isFromThirdNoUserName=false;
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null){
			isFromCanFinish=mBundle.getBoolean("bool", false);
			// This defaults to true, so any extras bundle without this key still has its oauth
			// fields and "infoUser" read.
			boolean isFromQQorWeibo=mBundle.getBoolean("isFromQQorWeibo",true);
			if(isFromQQorWeibo){
				mOauthType=mBundle.getInt("oauth_type");
				mOauthId=mBundle.getString("oauth_uid");
				mOauthToken=mBundle.getString("access_token");
				mExpires=mBundle.getLong("expires_in");
				mInfoUser=(InfoUser)mBundle.getSerializable("infoUser");
			}
		}
		mDaoUser=new DaoUser(_context);
		
	}

	@Override
	public void initComponent() {
		mTxtTitle=(TextView) findViewById(R.id.frame_title_txt);
		mImgLeft=(Button) findViewById(R.id.frame_title_img_left);
		mBtnRight=(Button)findViewById(R.id.frame_title_img_right);
		
		mTxtTitle.setText(R.string.moresettingregist_msg_title);
		mTxtTitle.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		
		mBtnRight.setText(R.string.moresettingregist_btn_reg);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
		
		mEdtUserName=(EditText) findViewById(R.id.more_setting_regist_edt_username);
		mEdtPetName=(EditText) findViewById(R.id.more_setting_regist_edt_petname);
		mEdtPassword=(EditText) findViewById(R.id.more_setting_regist_edt_password);
		mRdgSex=(RadioGroup) findViewById(R.id.more_setting_regist_rdg_sex);
		//linearlayout
		mLinQqWeibo=(LinearLayout) findViewById(R.id.more_setting_regist_lin_qqweibo);
		mLinRegist=(LinearLayout) findViewById(R.id.more_setting_regist_lin_regist);
		mEdtUserName2=(EditText) findViewById(R.id.more_setting_regist_edt_username2);
		mEdtPetName2=(EditText) findViewById(R.id.more_setting_regist_edt_petname2);
		
		// A user object from the extras switches the screen to the third-party form. This is why
		// initVars must run before initComponent.
		if(mInfoUser!=null){
			isFromThird=true;
			mLinRegist.setVisibility(View.GONE);
			mLinQqWeibo.setVisibility(View.VISIBLE);
			// A user name that is non-empty and not the text "null" sets isFromThirdNoUserName and
			// hides the nickname row, so only the email is asked for.
			if(mInfoUser.getUserName()!=null&&!mInfoUser.getUserName().equals("")&&!mInfoUser.getUserName().equals("null")){
				isFromThirdNoUserName=true;
				LinearLayout mLin=(LinearLayout)findViewById(R.id.more_setting_regist_lin_name2);
				mLin.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void loadData() {
		
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before every outcome, including message codes the switch
			// does not handle.
			if(_dialog!=null&&_dialog.isShowing()){
				_dialog.dismiss();
			}
			Bundle mBundle=msg.getData();
			switch(msg.what){
			case 1:
				// The returned user is flagged with 1, becomes the app-wide local user, and is
				// saved through DaoUser before any activity is closed.
				mInfoUserReturn.getUserBean().setFlat(1);
				Constant.mLocalUser=mInfoUserReturn.getUserBean();
				mDaoUser.save(mInfoUserReturn.getUserBean());
				//sendbroadcast
				Intent intent=new Intent();
				intent.setAction("com.selbelix.activity.maintabactivity.register");
				sendBroadcast(intent);
				
				if(isFromCanFinish){
					MoreSettingLoginActivity2.myActivity.finish();
				}
				MoreSettingRegistActivity.this.finish();
				break;
			case 2:
				// When the server's message is present, it is appended to the generic failure
				// text. When the reply was null, the bundle has no "error" key and only the
				// generic text is shown.
				if(mBundle.getString("error")!=null){
					Toast.makeText(_context, getString(R.string.moresettinglogin_error_regist2)+mBundle.getString("error"),Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(_context, getString(R.string.moresettinglogin_error_regist),Toast.LENGTH_LONG).show();
				}
				break;
			case 4:
				Toast.makeText(_context,R.string.handler_msg_net_fail,Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	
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
		boolean result = true;
		// Only a back key event whose action is ACTION_UP goes to goBack. Every other key or
		// action is passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			//register and login
			if(isFromThird){
				if(isFromThirdNoUserName){
					// In this branch only the email is checked and set on the user object. The
					// user object keeps its existing user name.
					if(checkReg2(false)){
						mInfoUser.setEmail(mEdtUserName2.getText().toString().trim());
						if (_dialog == null) {
							_dialog = new ProgressDialog(_context);
							_dialog.setMessage(getString(R.string.progressdialog_msg_regist));
						}
						_dialog.show();
						new Thread(new NetRegThread()).start();
					}
				}else{
					// With short-circuit evaluation, the nickname is checked first. The email is
					// checked only if the nickname passes, so at most one toast appears.
					if(checkReg2(true)&&checkReg2(false)){
						mInfoUser.setUserName(mEdtPetName2.getText().toString().trim());
						mInfoUser.setEmail(mEdtUserName2.getText().toString().trim());
						if (_dialog == null) {
							_dialog = new ProgressDialog(_context);
							_dialog.setMessage(getString(R.string.progressdialog_msg_regist));
						}
						_dialog.show();
						new Thread(new NetRegThread()).start();
					}
				}
			}else{
				if(checkReg()){
					mInfoUser=new InfoUser();
					mInfoUser.setUserName(mEdtPetName.getText().toString().trim());
					mInfoUser.setEmail(mEdtUserName.getText().toString().trim());
					mInfoUser.setPassword(mEdtPassword.getText().toString());
					//sex
					int checkid=mRdgSex.getCheckedRadioButtonId();
					switch(checkid){
					case R.id.more_setting_regist_rdo_sex_male:{
						mInfoUser.setSex(0);
						break;
					}
					case R.id.more_setting_regist_rdo_sex_female:{
						mInfoUser.setSex(1);
						break;
					}
					}
					if(_dialog==null){
						_dialog=new ProgressDialog(_context);
						_dialog.setMessage(getString(R.string.progressdialog_msg_regist));
					}
					_dialog.show();
					new Thread(new NetRegThread()).start();
				}
			}
			break;
		}
	}
	
	/**
	 * Going back always opens MainTabActivity and then closes this screen, whatever screen was
	 * opened before it.
	 */
	private void goBack(){
		Intent mIntent=new Intent(_context,MainTabActivity.class);
		startActivity(mIntent);
		MoreSettingRegistActivity.this.finish();
	}
	
	/**
	 * Checks stop at the first failure and show its own toast. The email must be non-empty and
	 * match the pattern, the nickname must be 1 to 16 characters, and the password at least 4.
	 * Text is trimmed for these checks; "  ab  " counts as 2. The email and nickname are sent
	 * trimmed, the password untrimmed.
	 */
	private boolean checkReg(){
		boolean pass=false;
		String userStr=mEdtUserName.getText().toString().trim();
		String petNameStr=mEdtPetName.getText().toString().trim();
		String password=mEdtPassword.getText().toString().trim();
		if(userStr.equals("")){
			Toast.makeText(_context, R.string.moresettingregist_msg_null_username, Toast.LENGTH_SHORT).show();
		}else{
			String str="\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
			if(!Pattern.matches(str, userStr)){
				Toast.makeText(_context, R.string.moresettingregist_msg_error_username, Toast.LENGTH_SHORT).show();
			}else{
				if(petNameStr.equals("")||petNameStr.length()>16){
					Toast.makeText(_context, R.string.moresettingregist_msg_null_petname, Toast.LENGTH_SHORT).show();
				}else{
					if(password.equals("")||password.length()<4){
						Toast.makeText(_context, R.string.moresettingregist_msg_null_password, Toast.LENGTH_SHORT).show();
					}else{
						pass=true;
					}
				}
			}
		}
		return pass;
	}
	
	/**
	 * When b is true, only the nickname in the third-party form is checked (1 to 16 characters
	 * after trimming). When b is false, only the email is checked, with the same rules and pattern
	 * as checkReg.
	 */
	private boolean checkReg2(boolean b){
		boolean pass=false;
		if(!b){
			String userStr=mEdtUserName2.getText().toString().trim();
			if(userStr.equals("")){
				Toast.makeText(_context, R.string.moresettingregist_msg_null_username, Toast.LENGTH_SHORT).show();
			}else{
				String str="\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
				if(!Pattern.matches(str, userStr)){
					Toast.makeText(_context, R.string.moresettingregist_msg_error_username, Toast.LENGTH_SHORT).show();
				}else{
					pass=true;
				}
			}
		}else{
			String petNameStr=mEdtPetName2.getText().toString().trim();
			if(petNameStr.equals("")||petNameStr.length()>16){
				Toast.makeText(_context, R.string.moresettingregist_msg_null_petname, Toast.LENGTH_SHORT).show();
			}else{
				pass=true;
			}
		}
		return pass;
	}

	/**
	 * This flag controls the retry loop in run(). It is cleared as soon as a reply arrives or
	 * after the third attempt.
	 */
	private boolean isRunning=false;
	private class NetRegThread implements Runnable{

		@Override
		public void run() {
			if(UtilNet.isNetAvailable(_context)){
				isRunning=true;
				int i=0;
				// up to three attempts before reporting a network failure
				while(isRunning){
					i++;
					// A null return counts as a failed attempt and is retried. Any non-null reply
					// ends the loop, whether its status is success or not.
					mInfoUserReturn=NetUser.userReg(mInfoUser,mOauthType, mOauthToken, mExpires, mOauthId);
					if(mInfoUserReturn!=null){
						isRunning=false;
					}else{
						if(i==3){
							isRunning=false;
							mHandler.sendEmptyMessage(4);
							return;
						}
					}
				}
				// Status 0 means success and sends message 1. Any other status sends message 2
				// with the server's message.
				if(mInfoUserReturn!=null&&mInfoUserReturn.getStatus()==0){
					mHandler.sendEmptyMessage(1);
				}else{
					//Message
					Message mMessage=new Message();
					Bundle mBundle=new Bundle();
					// mInfoUserReturn cannot be null at this point, because a null reply after
					// three attempts returns early with message 4.
					if(mInfoUserReturn!=null)
					mBundle.putString("error", mInfoUserReturn.getMessage());
					mMessage.setData(mBundle);
					mMessage.what=2;
					mHandler.sendMessage(mMessage);
				}
			}else{
				// When no network is available, no request is attempted and message 4 is sent at
				// once.
				mHandler.sendEmptyMessage(4);
			}
		}
		
	}
}
