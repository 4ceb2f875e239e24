/*
 * Edits the special-service text and the reply-type flag held in the static
 * GuWenSelfSettingsActivity.mInfoGuWenSelfApply, then uploads the whole object on a background
 * thread. onCreate fills the text box and the check box from that object. The title's right button
 * writes them back and calls saveData, whose NetSaveThread reports through mHandler. Unlike the
 * price page, every outcome ends the page, and a failed save leaves the new values in the shared
 * object.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

//特殊服务设置页面，包括：特殊项目设置
public class GuWenSelfSettingsSpecialServiceActivity extends BaseActivity implements View.OnClickListener{

	private static final String	TAG		= MainTabActivity.class.getSimpleName();
	
	//文本框
	private EditText et_specialservice;
	//顶部的
	private Button mBtnLeft, mBtnRight;
	private TextView mTxtTitle;
	
	private CheckBox cb_reply_type;
	
	private Context mContext;
	
	/**
	 * Bound to the UI thread at construction, so each message runs there. Each message closes the
	 * progress dialog; 2 and 4 show a toast, and all three handled messages finish the page.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			switch (msg.what) {
				//提交失败
				case 2:
					if(msg.obj != null){
						String msgStr = (String) msg.obj;
						Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
					}
					goback();
					break;
				//网络不可用
				case 4:
					Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
					goback();
					break;
				//提交成功
				case 6:
					goback();
					break;
				default:
					break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guwenself_settings_specialsevice);
		initVars();
		initComponent();
		showData();
	}
	
	public void initVars(){
		mContext = this;
	}
	
	public void initComponent(){
		//基础组件
		initTitle();
		//特殊服务文本框
		et_specialservice = (EditText) findViewById(R.id.et_specialservice);
		et_specialservice.setText(GuWenSelfSettingsActivity.mInfoGuWenSelfApply.getSpecial());
	}
	
	private void showData() {
		// 状态
		cb_reply_type = (CheckBox) findViewById(R.id.cb_reply_type);
		// Any positive reply type checks the box; otherwise the box keeps its layout default.
		if(GuWenSelfSettingsActivity.mInfoGuWenSelfApply.getReply_type() > 0){
			cb_reply_type.setChecked(true);
		}
	}
	
	//设置顶部
	private void initTitle(){
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwenself_settings_specialservice_title_title);
		
		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
		
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);	
		mBtnRight.setText(R.string.hint_commit);
	}
	
	@Override
	public void onClick(View v) {
		if (_dialog != null && _dialog.isShowing())
			_dialog.dismiss();
		
		switch (v.getId()) {
			case R.id.frame_title_img_left:
				goback();
				break;
			case R.id.frame_title_img_right:
				GuWenSelfSettingsActivity.mInfoGuWenSelfApply.setSpecial(et_specialservice.getText().toString());
				// The flag is stored as 1 when checked and 0 otherwise.
				if(cb_reply_type.isChecked()){
					GuWenSelfSettingsActivity.mInfoGuWenSelfApply.setReply_type(1);
				}else{
					GuWenSelfSettingsActivity.mInfoGuWenSelfApply.setReply_type(0);
				}
				saveData();
				break;
			default:
				break;
		}
	}
	
	//保存数据
	private void saveData(){
		if(_dialog == null)
			_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
		_dialog.show();
		
		//开始异步联网线程，提交用户信息给服务端
		new Thread(new NetSaveThread()).start();
	}
	
	//返回
	private void goback(){
		finish();
	}

	//联网保存提交到服务端
	private class NetSaveThread implements Runnable{

		@Override
		public void run() {
			if(UtilNet.isNetAvailable(mContext)){
				// Passes false where the price page passes true. Success is status 0 at index 0,
				// and on failure the server message at index 2 becomes the toast text.
				Object[] arrays = NetGuWen.updateMemberConsultant(GuWenSelfSettingsActivity.mInfoGuWenSelfApply, false);
				if(arrays != null && arrays[0] != null && ((Integer) arrays[0]).intValue() == 0){
					mHandler.sendEmptyMessage(6);
				}else{
					if(arrays != null && arrays[2] != null){
						//服务端返回失败
						UtilLog.log(TAG, arrays[2].toString());
						Message msg = new Message();
						msg.what = 2;
						msg.obj = arrays[2];
						mHandler.sendMessage(msg);
					}else{
						//联网异常
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
				}
			}else{
				// With no network, message 4 shows a toast and ends the page.
				mHandler.sendEmptyMessage(4);
			}
		}
	}

}
