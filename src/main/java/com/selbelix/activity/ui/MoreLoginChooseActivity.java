/*
 * After an OAuth login, offers a choice between binding an existing account and filling in more
 * registration details. initVars reads the OAuth extras and a serialized InfoUser. The bind button
 * forwards the four OAuth values to MoreLoginBindActivity, and the data button forwards them
 * together with infoUser to MoreSettingRegistActivity. A receiver registered for the login-success
 * broadcast closes this screen once login completes elsewhere.
 */
package com.selbelix.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoUser;

/**
 * 登录，OAuth后，在此选择绑定账号或填写更多资料
 */
public class MoreLoginChooseActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener {
	private static final String TAG = MoreLoginChooseActivity.class.getSimpleName();
	private Context _context;
	
	private Button mImgLeft;
	private Button mBtnRight;
	
	private TextView mTxtTitle;
	private Button mBtnBind, mBtnData;
	
	private int mOauthType;
	private String mOauthId, mOauthToken;
	private long mExpires;
	
	/**
	 * Registered in initComponent and unregistered only in clear(), which runs from goBack() or
	 * onDestroy(), whichever comes first.
	 */
	private MainTabBroadcast mBroadcast;
	
	private InfoUser mInfoUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_login_choose);
		this.initVars();
		this.loadData();
		this.initComponent();
	}

	@Override
	public void initVars() {
		_context = this;
		mOauthType = -1;
		mOauthToken = null;
		mOauthId = null;
		mExpires = -1L;
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			mOauthType = bundle.getInt("oauth_type"); 
			mOauthId = bundle.getString("oauth_uid");
			mOauthToken = bundle.getString("access_token");  
			mExpires = bundle.getLong("expires_in");
			// infoUser is passed on only to the registration screen, not to the bind screen.
			mInfoUser = (InfoUser) bundle.getSerializable("infoUser");
		}
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText("登录");
		mBtnBind = (Button) findViewById(R.id.more_login_choose_btn_bind);
		mBtnData = (Button) findViewById(R.id.more_login_choose_btn_data);
		mBtnBind.setOnClickListener(this);
		mBtnData.setOnClickListener(this);
		
		mBroadcast = new MainTabBroadcast();//接收广播器，广播登录成功事件
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbelix.activity.maintabactivity.login");
		registerReceiver(mBroadcast, filter);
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
		clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key always closes the screen. Other keys are handed to getParent(), so this
		// path needs a parent activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {  
			flag = true;
			goBack();
		}else{   
			flag = getParent().onKeyDown(keyCode, event);  
		}
		return flag;   
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.more_login_choose_btn_bind:
			Intent bInt = new Intent(_context, MoreLoginBindActivity.class);
			bInt.putExtra("oauth_type", mOauthType); 
			bInt.putExtra("oauth_uid", mOauthId);
			bInt.putExtra("access_token", mOauthToken);
			bInt.putExtra("expires_in", mExpires);
			startActivity(bInt);
			break;
		case R.id.more_login_choose_btn_data:
			Intent dInt = new Intent(_context, MoreSettingRegistActivity.class);
			dInt.putExtra("oauth_type", mOauthType); 
			dInt.putExtra("oauth_uid", mOauthId);
			dInt.putExtra("access_token", mOauthToken);
			dInt.putExtra("expires_in", mExpires);
			dInt.putExtra("infoUser", mInfoUser);
			startActivity(dInt);
			break;
		}
	}
	
	/**
	 * 注销广播接收器并关闭本页
	 */
	private void goBack() {
		clear();
		MoreLoginChooseActivity.this.finish();
	}
	
	/**
	 * Nulling the field makes a second call do nothing. goBack followed by onDestroy therefore
	 * unregisters the receiver only once, since unregistering an unregistered receiver throws
	 * IllegalArgumentException.
	 */
	private void clear() {
		if (mBroadcast != null) {
			unregisterReceiver(mBroadcast);
			mBroadcast = null;
		}
	}
	
	/**
	 * 广播接收器，收到登录成功的广播后关闭本页
	 */
	private class MainTabBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.selbelix.activity.maintabactivity.login")) {
				goBack();
			}
		}
	}
}
