/*
 * Shows a screen with one button that opens the login screen and one that opens the registration
 * screen. onCreate sets the layout, then runs initVars, loadData and initComponent in that order.
 * Key presses are handed to the hosting parent activity.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.selbelix.activity.R;

public class MyLoginActivity extends BaseActivity implements BaseInterface,View.OnClickListener  {
	/**log***/
	private static final String TAG = MyLoginActivity.class.getSimpleName();
	private Context _context;
	private Button mBtnLogin,mBtnRec;

	/**
	 * Its only work is closing the inherited _dialog when it is showing; nothing in this class
	 * sends it a message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_login);
		// Must run before initComponent attaches the listeners, because onClick builds both
		// intents from _context.
		initVars();
		loadData();
		initComponent();
		
	}
	

	@Override
	public void initVars() {
		_context=this;
	}

	@Override
	public void initComponent() {
		mBtnLogin=(Button) findViewById(R.id.my_login_login);
		mBtnRec=(Button) findViewById(R.id.my_login_rec);
		mBtnLogin.setOnClickListener(this);
		mBtnRec.setOnClickListener(this);
		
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
		// Both buttons share this listener, so the view id picks the target screen; any other id
		// does nothing.
		switch (v.getId()) {
		case R.id.my_login_login:
			Intent intent=new Intent(_context,MoreSettingLoginActivity2.class);
			startActivity(intent);
			break;
		case R.id.my_login_rec:
			Intent in=new Intent(_context,MoreSettingRegistActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Every key event goes to the parent activity, so this screen must be embedded in a host;
		// getParent() returns null otherwise.
		return getParent().onKeyDown(keyCode, event);
	}
}
