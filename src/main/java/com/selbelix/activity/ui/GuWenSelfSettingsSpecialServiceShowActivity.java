/*
 * Displays the special-service text held by the static apply record on GuWenSelfSettingsActivity.
 * The title bar's left button closes the screen and its right button opens
 * GuWenSelfSettingsSpecialServiceActivity for editing. onCreate binds the views, and onResume
 * refills the text every time the screen comes to the front. Because onCreate always runs before
 * onResume, the text view is bound before it is written.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.util.UtilNet;

/**
 * 专家服务-特别服务 展示
 *
 */
public class GuWenSelfSettingsSpecialServiceShowActivity extends BaseActivity
		implements View.OnClickListener {

	private static final String TAG = MainTabActivity.class.getSimpleName();

	private Context mContext;
	
	private Button mBtnLeft, mBtnRight;
	private TextView mTxtTitle;
	private TextView tv_specialservice_content;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guwenself_settings_specialsercie_show);
		initVars();
		initComponent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The text is read on every resume rather than once in onCreate, so text changed on the
		// editing screen appears when the user comes back to this one.
		tv_specialservice_content.setText(GuWenSelfSettingsActivity.mInfoGuWenSelfApply.getSpecial());
	}
	
	/**
	 * 初始化Variables
	 */
	public void initVars() {
		mContext = this;
	}

	/**
	 * 初始化组件
	 */
	public void initComponent() {
		// The title bar is set up before the content view so both buttons already route clicks to
		// onClick.
		initTitle();
		tv_specialservice_content = (TextView) findViewById(R.id.tv_specialservice_content);
		
	}

	/**
	 * 初始化主界面标题栏
	 */
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwenself_settings_specialservice_title_title);

		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
		
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.hint_guwenself_settings_specialservice_show_title_rightbtn);
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetThread()).start();
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		// Any progress dialog still showing is dismissed first, whichever view was clicked.
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goback();
			break;
		//编辑
		case R.id.frame_title_img_right:
			// The editing screen opens on top while this one stays on the back stack, so returning
			// from it triggers onResume and refreshes the shown text.
			Intent intent=new Intent(mContext,GuWenSelfSettingsSpecialServiceActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void goback() {
		finish();
	}

	private class NetThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Each message on the main thread first closes the progress dialog opened by loadData.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {

			}
		}
	};

}
