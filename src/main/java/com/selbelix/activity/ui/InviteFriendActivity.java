/*
 * Shows the user's invite code and the friends who joined with it, offers sharing through Weibo or
 * a WeChat dialog, and lets the user submit someone else's code. loadData shows a progress dialog
 * and starts NetThread, which stores the code and invite list in fields and posts a message to
 * mHandler to fill the views on the main thread. Code submission takes the same path through
 * saveData and NetWriteInviteThread, and both background threads report failure with the shared
 * message 2. Every mHandler message dismisses the progress dialog first.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.info.InfoInvite;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWeiboSSO;

import java.util.ArrayList;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = MainTabActivity.class.getSimpleName();
	private static final int MSG_SUC_SUBMIT = 1001;
	private FlowLayout layout_avatars;
	private UtilWeiboSSO mUtilWeibo;
	private BaseActivity mContext;
	private LinearLayout more_lin_weibo, more_lin_weixin, more_lin_code;
	// title
	private TextView mTxtTitle;
	private Button mBtnLeft, mBtnRight;
	private MyDialog mDlg;
	private String invite_code;
	private TextView tv_code, tv_hint;
	/**
	 * NetThread replaces this wholesale with the server's list; it starts empty, so size checks
	 * work before loading.
	 */
	private ArrayList<InfoInvite> array_inviList = new ArrayList<InfoInvite>();
	private int index; // 遍历layout_as的角标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_invitefriend);
		initVars();
		// loadData runs before initComponent binds the views, yet mHandler runs on the main thread
		// and cannot handle the reply until onCreate returns, so the views are bound by then.
		loadData();
		initComponent();
	}
	
	protected void showAvatar() {
		// Adds one inflated avatar-and-name view per invited friend to the flow layout, in list
		// order.
		for (int i = 0; i < array_inviList.size(); i++) {
			this.index = i;
			View mView = LayoutInflater.from(mContext).inflate(R.layout.view_invite_avatar, null);
			ImageView iv_avatar = (ImageView) mView.findViewById(R.id.iv_avatar);
			TextView tv_avatar = (TextView) mView.findViewById(R.id.tv_avatar);
			InfoInvite mInfoInvite = array_inviList.get(i);
			ImageLoader.getInstance().displayImage(mInfoInvite.getInvited_avatar(), iv_avatar,
					MyApplication.options_avaster);
			tv_avatar.setText(mInfoInvite.getInvited_username());
			layout_avatars.addView(mView);
		}
	}

	public void initVars() {
		mContext = this;
		mUtilWeibo = new UtilWeiboSSO(this, mContext);
	}

	public void initComponent() {
		this.initTitle();
		more_lin_weibo = (LinearLayout) findViewById(R.id.more_lin_weibo);
		more_lin_weibo.setOnClickListener(this);
		more_lin_weixin = (LinearLayout) findViewById(R.id.more_lin_weixin);
		more_lin_weixin.setOnClickListener(this);
		more_lin_code = (LinearLayout) findViewById(R.id.more_lin_code);
		more_lin_code.setOnClickListener(this);
		this.layout_avatars = (FlowLayout) findViewById(R.id.layout_avatars);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.invitefriends_title);
		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
	}

	public void loadData() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetThread()).start();
	}

	@Override
	public void onClick(View v) {
		// Any tap first closes a progress dialog that is still open.
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			this.goback();
			break;
		case R.id.more_lin_weibo: // 微博
			mUtilWeibo.shareWeibo(getResources().getString(R.string.moresetting_msg_mobile)+invite_code, "");
			break;
		// Each tap builds a new dialog from the current invite code, replacing mDlg.
		case R.id.more_lin_weixin: // 微信
			mDlg = new MyDialog(mContext);
			mDlg.setContentView(mDlg.setWeixinLayout(mContext, mContext,invite_code));
			mDlg.showDialog(0, 0, false);
			break;
		case R.id.more_lin_code: // 写邀请码
			this.showDialogWriteInvite();
			break;
		}
	}
	
	private void goback(){
		finish();
	}
	
	private class NetThread implements Runnable {
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] arrays = NetGuWen.createInviteCode();
				// Status 0 in slot 0 is success, with the code in slot 3 and the invite list in
				// slot 4; otherwise slot 2 carries the error text.
				if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
					invite_code = (String) arrays[3];
					array_inviList = (ArrayList<InfoInvite>) arrays[4];
					mHandler.sendEmptyMessage(1);
				} else {
					if (arrays != null) {
						UtilLog.log(TAG, arrays[2].toString());
					}
					Message msg = new Message();
					msg.what = 2;
					// When there is no reply at all, the toast shows the network failure.
					msg.obj = arrays != null ? arrays[2].toString() : null;
					mHandler.sendMessage(msg);
				}
			} else {
				// With no network the request is skipped and the network-failure toast is shown.
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1: // 成功
				// Appends the code to whatever text the label already holds.
				tv_code.setText(tv_code.getText() + invite_code);
				// The hint is shown whether or not anyone has joined; avatars are added only for a
				// non-empty list.
				if (array_inviList.size() > 0) {
					tv_hint.setVisibility(View.VISIBLE);
					showAvatar();
				} else {
					tv_hint.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			case 2: // 错误
				// Message 2 serves both loading and submission failures, so an open write-invite
				// dialog is closed too.
				if (dialogWriteInvite != null && dialogWriteInvite.isShowing()) {
					dialogWriteInvite.dismiss();
				}
				String msgStr = (String) msg.obj;
				Toast.makeText(mContext, msgStr != null ? msgStr : getString(R.string.handler_msg_net_fail), Toast.LENGTH_SHORT).show();
				break;
			case MSG_SUC_SUBMIT:
				// Only NetWriteInviteThread posts this, after the dialog was opened, so
				// dialogWriteInvite is set.
				dialogWriteInvite.dismiss();
				Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private MyDialog dialogWriteInvite;
	private EditText et_invite_code;
	private Button bt_submit;

	/**
	 * 显示dialog
	 *
	 */
	public void showDialogWriteInvite() {
		// The dialog is built once and reused, so later opens show the same dialog with its
		// earlier input; its width is stretched to the display width.
		if (dialogWriteInvite == null) {
			dialogWriteInvite = new MyDialog(mContext);
			LinearLayout layout = (LinearLayout) LinearLayout.inflate(mContext, R.layout.dialog_writeinvite, null);
			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			layout.setLayoutParams(linParams);
			dialogWriteInvite.setContentView(layout);

			bt_submit = (Button) layout.findViewById(R.id.bt_submit);
			et_invite_code = (EditText) layout.findViewById(R.id.et_invite_code);
			bt_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					saveData();
				}
			});

			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialogWriteInvite.getWindow().getAttributes();
			lp.width = display.getWidth();
			dialogWriteInvite.getWindow().setAttributes(lp);
		}
		dialogWriteInvite.showDialog(0, 0, true);
	}

	/**
	 * dialog 提交数据
	 */
	public void saveData() {
		// Reuses the progress dialog from loading if it exists, changing only its message.
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
		_dialog.show();
		new Thread(new NetWriteInviteThread()).start();
	}

	/**
	 * 提交invite
	 */
	private class NetWriteInviteThread implements Runnable {
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				// Sends the code typed into the dialog; a status of 0 in slot 0 counts as success.
				Object[] arrays = NetGuWen.invite(et_invite_code.getText().toString(), mContext);
				if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
					mHandler.sendEmptyMessage(MSG_SUC_SUBMIT);
				} else {
					if (arrays != null) {
						UtilLog.log(TAG, arrays[2].toString());
					}
					Message msg = new Message();
					msg.what = 2;
					// A null reply leaves obj null, so the toast falls back to the network-failure
					// text.
					msg.obj = arrays != null ? arrays[2] : null;
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
}
