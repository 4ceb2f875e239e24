/*
 * Lets the user edit the bank account, bank name and card number kept in the apply object shared
 * through GuWenSelfSettingsActivity.mInfoGuWenSelfApply, then upload it. The fields are filled
 * from that object on creation. A commit click checks that no field is empty, writes the non-empty
 * texts back into the shared object, and starts a worker thread that sends the whole object
 * through NetGuWen.updateMemberConsultant. The worker reports only by posting codes to mHandler,
 * which closes the progress dialog and then either finishes the screen or shows a toast.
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
import com.selbelix.info.InfoGuWenSelfApply;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilView;

public class GuWenSelfSettingsBankCardActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = GuWenSelfSettingsBankCardActivity.class.getSimpleName();
	private TextView mTxtTitle;
	private Button mBtnLeft;
	private Button mBtnRight;
	private EditText et_accountnum;
	private EditText et_bankname;
	private EditText et_cardnum;
	
	private Button btn_commit;


	private Context mContext;

	/**
	 * Created with no looper argument, so it runs on the main thread that built the activity; this
	 * is how the worker reaches the dialog and toasts. Code 1 means the upload succeeded, 2 means
	 * it failed with optional text in obj, and 4 means there is no network. Every code first
	 * dismisses the dialog shown by saveData.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			String msgStr;
			switch (msg.what) {

			case 1:
				goback();
				break;

			case 2:
				// 验证失败
				if (msg.obj != null) {
					msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 4:
				// 网络不给力
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				// No request was made, but the edited values already sit in the shared apply
				// object when the screen closes.
				goback();
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gunwenself_settings_bankcard);
		initVars();
		initComponent();

		showData();
	}

	/**
	 * Fills the fields with the saved values as text. initComponent must run first because it
	 * looks up the three EditText views used here.
	 */
	private void showData() {
		et_accountnum.setText(GuWenSelfSettingsActivity.mInfoGuWenSelfApply.getBank_account());
		et_bankname.setText(GuWenSelfSettingsActivity.mInfoGuWenSelfApply
				.getBank_name());
		et_cardnum.setText(GuWenSelfSettingsActivity.mInfoGuWenSelfApply
				.getBank_cardnum());

	}

	public void initVars() {
		mContext = this;
	}

	public void initComponent() {
		initTitle();
		
		et_accountnum = (EditText) findViewById(R.id.et_accountnum);
		InfoGuWenSelfApply mInfoGuWenSelfApply = GuWenSelfSettingsActivity.mInfoGuWenSelfApply;
		// Each saved value that is not null also becomes the field's hint, which shows when the
		// user clears the field.
		if (mInfoGuWenSelfApply.getBank_account() != null) {
			et_accountnum.setHint(mInfoGuWenSelfApply.getBank_account());
		}
		
		et_cardnum = (EditText) findViewById(R.id.et_cardnum);
		if (mInfoGuWenSelfApply.getBank_cardnum() != null) {
			et_cardnum.setHint(mInfoGuWenSelfApply.getBank_cardnum());
		}
		
		et_bankname = (EditText) findViewById(R.id.et_bankname);
		if (mInfoGuWenSelfApply.getBank_name() != null) {
			et_bankname.setHint(mInfoGuWenSelfApply.getBank_name());
		}
		
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);

	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwenself_settings_bankcard_title_title);
		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);



	}

	@Override
	public void onClick(View v) {
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}

		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goback();
			break;
		case R.id.btn_commit:
			// 验证输入框

			boolean isNull[] = new boolean[3];
			isNull[0] = true;
			isNull[1] = true;
			isNull[2] = true;
			boolean canCommit = true;
			String tip_content = getResources().getString(R.string.hint_notnull);
			
			String tip_title1 = getResources().getString(R.string.hint_guwenself_settings_bankcard_accountnum);
			// Drops the last character of the label string so it can serve as the field name in
			// the empty-field hint. An eight-character label keeps its first seven characters, and
			// an empty label would throw.
			tip_title1 = tip_title1.substring(0, tip_title1.length()-1);
			// All three checks run before any result is read, so a failure here does not skip the
			// later fields.
			isNull[0] = UtilView.isEditTextNull(et_accountnum, tip_content,
					tip_title1, mContext);
			
		
			tip_content = getResources().getString(R.string.hint_notnull);
			String tip_title2 = getResources().getString(R.string.hint_guwenself_settings_bankcard_cardnum);
			tip_title2 = tip_title2.substring(0, tip_title2.length()-1);
			
			isNull[1] = UtilView.isEditTextNull(et_cardnum, tip_content,
					tip_title2, mContext);
					
			
				tip_content = getResources().getString(R.string.hint_notnull);
				String tip_title3 = getResources().getString(R.string.hint_guwenself_settings_bankcard_bankname);
				tip_title3 = tip_title3.substring(0, tip_title3.length()-1);
				
				isNull[2] = UtilView.isEditTextNull(et_bankname, tip_content,
					tip_title3, mContext);

		
			
			// Commit is allowed only if no check reported an empty field. For {false, true, false}
			// the scan stops at index 1 with canCommit false.
			for (int i = 0; i < isNull.length; i++) {
				if (isNull[i]) {
					canCommit = false;
					break;
				} else {
					canCommit = true;
					continue;
				}
			}

			// 上传信息到服务器
			if (canCommit) {
				
				// The values go into the shared apply object before the upload, so they stay there
				// whatever the server answers.
				// A field left empty shows the saved value as its hint and keeps that value.
				if (et_accountnum.getText().length() > 0)
					GuWenSelfSettingsActivity.mInfoGuWenSelfApply.setBank_account(et_accountnum.getText().toString());
				if (et_bankname.getText().length() > 0)
					GuWenSelfSettingsActivity.mInfoGuWenSelfApply.setBank_name(et_bankname.getText().toString());
				if (et_cardnum.getText().length() > 0)
					GuWenSelfSettingsActivity.mInfoGuWenSelfApply.setBank_cardnum(et_cardnum.getText().toString());
				
				// Shows the dialog and starts the upload. The result arrives later through
				// mHandler.
				saveData();
			}
			break;
		}
	}

	private void saveData() {
		// A dialog that already exists is reused, so repeated commits share one instance.
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetSaveThread()).start();

	}

	/**
	 * Runs off the main thread, so it touches no views and speaks only through mHandler. Index 0
	 * of the result holds the status code, where 0 means success, and index 2 holds the failure
	 * text. With no text, a generic failure string is sent instead.
	 */
	private class NetSaveThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object arrays[] = NetGuWen.updateMemberConsultant(
						GuWenSelfSettingsActivity.mInfoGuWenSelfApply, false);
				if (null != arrays && null != arrays[0]
						&& ((Integer) arrays[0]).intValue() == 0) {

					mHandler.sendEmptyMessage(1);

				} else if (null != arrays && null != arrays[2]) {
					UtilLog.log(TAG, arrays[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(
							R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}

		}

	}
	
	
	/**
	 * Only finishes the activity; no result is handed back.
	 */
	private void goback() {
		finish();
	}
}
