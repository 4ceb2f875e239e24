/*
 * Shows the withdrawable balance and bank details and submits a withdrawal amount. onCreate starts
 * a background fetch through NetGuWen.drawCash before binding views. The fetch posts its result to
 * a main-thread Handler, which cannot run until onCreate returns, so showData always sees bound
 * views. Submitting parses the typed amount and runs NetGuWen.addDrawCash on another thread. Its
 * result comes back through the same Handler codes: 1 shows the data, 2 toasts an error, 4 reports
 * no network, and 6 closes the screen after a successful submit.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.DrawCrash;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

/**
 * 个人信息 收益提现
 *
 */
public class GuWenSelfSettingsWithdrawalActivity extends BaseActivity
		implements View.OnClickListener {

	private static final String TAG = MainTabActivity.class.getSimpleName();

	private Context mContext;

	private Button mBtnLeft, mBtnRight;
	private TextView mTxtTitle;
	private TextView tv_total_amount;	//<!-- 可提现金额-->
	private TextView tv_bank_name;		//<!-- 开户行 -->
	private TextView tv_bank_account;	//<!-- 银行账户 -->
	private EditText et_money;			//<!-- ¥ -->
	private TextView tv_commit;			//<!-- 提交 -->

	/**
	 * Written on the fetch thread just before message 1 is sent and read only by showData on the
	 * main thread.
	 */
	private DrawCrash mDrawCrash;		//收益提现
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guwenself_settings_withdrawal);
		initVars();
		loadData();
		initComponent();
	}

	protected void showData() {
		// Each line fills a format string resource with one field of the fetched record; this runs
		// only after message 1, so mDrawCrash is set.
		tv_total_amount.setText(String.format(
				getString(R.string.hint_guwenself_settings_withdrawal_sum),
				mDrawCrash.getTotal_amount()));
		tv_bank_name.setText(String.format(
				getString(R.string.hint_guwenself_settings_withdrawal_bank),
				mDrawCrash.getBank_name()));
		tv_bank_account.setText(String.format(
				getString(R.string.hint_guwenself_settings_withdrawal_card),
				mDrawCrash.getBank_cardnum()));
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
		initTitle();
		tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bank_account = (TextView) findViewById(R.id.tv_bank_account);
		et_money = (EditText) findViewById(R.id.et_money);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
	}

	/**
	 * 初始化主界面标题栏
	 */
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwenself_settings_income_withdrawal);

		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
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
		// Clicking anything, including the back button during loading, closes a visible progress
		// dialog.
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goback();
			break;
		// 提交
		case R.id.tv_commit:
			
			String money_str = et_money.getText().toString();
			float money = 0.0f;
			// Empty input shows a hint and sends nothing. Text that is not a number, such as
			// "abc", shows the same hint and sends nothing.
			if(money_str != null && !money_str.equals("")){
				try {
					// For example, "12.5" becomes 12.5f and goes to saveData.
					money = Float.parseFloat(et_money.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(mContext,R.string.toast_guwenself_settings_withdrawal_money, Toast.LENGTH_SHORT).show();
					break;
				}
				saveData(money);
			}else{
				Toast.makeText(mContext,R.string.toast_guwenself_settings_withdrawal_money, Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}

	private void goback() {
		finish();
	}
	
	/**
	 * 保存数据
	 */
	public void saveData(float money) {
		// Reuses the dialog created by loadData and only changes its message to the saving text.
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
		_dialog.show();
		new Thread(new NetSaveThread(money)).start();
	}

	private class NetThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] netInfo = NetGuWen.drawCash();
				// Index 0 of the reply is a status where 0 means success and index 3 carries the
				// payload. Otherwise index 2, when present, is error text for the user, else a
				// generic network failure string is sent instead.
				if (netInfo != null && netInfo[0] != null && (Integer) netInfo[0] == 0) {
					mDrawCrash = (DrawCrash) netInfo[3];
					mHandler.sendEmptyMessage(1);
				} else if(netInfo!=null && netInfo[2]!=null) {
					UtilLog.log(TAG, netInfo[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = netInfo[2];
					mHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	private class NetSaveThread implements Runnable {
		/**
		 * The amount is captured at construction, so the thread submits the value parsed at click
		 * time even if the field is edited afterwards.
		 */
		float money;
		public NetSaveThread(float money) {
			this.money = money;
		}
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] netInfo = NetGuWen.addDrawCash(money);
				// Uses the same reply layout as the fetch: status 0 at index 0 is success, and
				// index 2 holds the error text.
				if (netInfo != null && netInfo[0] != null && (Integer) netInfo[0] == 0) {
					int drawId = (Integer) netInfo[3];
					mHandler.sendEmptyMessage(6);
				} else if(netInfo!=null && netInfo[2]!=null) {
					UtilLog.log(TAG, netInfo[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = netInfo[2];
					mHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so every message from the
	 * worker threads is handled there, where views and toasts can be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				showData();
				break;
			case 2:
				// An error message without text falls back to a generic unstable-network hint.
				if(msg.obj != null){
					String msgStr = (String)msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// A successful submission closes the withdrawal screen and confirms it with a
				// toast.
				finish();
				Toast.makeText(mContext, R.string.hint_submit3, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

}
