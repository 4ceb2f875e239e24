/*
 * Sends free-text feedback to the server. The confirm button rejects an empty message with a
 * toast. Otherwise it shows a progress dialog and starts SaveThread, which calls
 * NetUser.userFeedback and posts code 1, 2 or 4 to mHandler. The handler dismisses the dialog,
 * shows the matching toast, and finishes the activity only on success.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilNet;

public class MoreFeekBackActivity extends BaseActivity implements BaseInterface, View.OnClickListener {
	private static final String TAG = MoreFeekBackActivity.class.getSimpleName();

	private Context _context;

	// 控件
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private EditText mEdtMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_setting_feedback);

		this.initVars();
		this.initComponent();
		this.loadData();
	}

	@Override
	public void initVars() {
		this._context = this;
	}

	@Override
	public void initComponent() {
		this.mTxtTitle = (TextView) this.findViewById(R.id.frame_title_txt);
		this.mImgLeft = (Button) this.findViewById(R.id.frame_title_img_left);
		this.mBtnRight = (Button) this.findViewById(R.id.frame_title_img_right);

		this.mTxtTitle.setText(R.string.morefeedback_msg_title);
		this.mImgLeft.setOnClickListener(this);
		this.mImgLeft.setVisibility(View.VISIBLE);

		// The right title button becomes the submit button; onClick tells it apart from the back
		// button by view id.
		this.mBtnRight.setText(R.string.morefeedback_btn_ok);
		this.mBtnRight.setOnClickListener(this);
		this.mBtnRight.setVisibility(View.VISIBLE);
		
		this.mEdtMsg = (EditText) this.findViewById(R.id.morefeedback_et_feedback);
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
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			this.goBack();
			break;
		case R.id.frame_title_img_right:
			// Only a completely empty field is rejected; text made only of spaces passes and is
			// sent.
			if (this.mEdtMsg.getText().toString() == null || "".equals(this.mEdtMsg.getText().toString())) {
				Toast.makeText(this._context, R.string.morefeedback_msg_null, Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is made once and reused on later submits; the handler dismisses it on
				// any result.
				if (this._dialog == null) {
					this._dialog = new ProgressDialog(this);
					this._dialog.setMessage(getString(R.string.progressdialog_msg_feedback));
				}
				this._dialog.show();
				
				new Thread(new SaveThread()).start();
			}
			break;
		}
	}

	private void goBack() {
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle b = msg.getData();

			if(_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				// Code 1 shows success and closes the screen; codes 2 and 4 keep it open with the
				// typed text in place.
				Toast.makeText(_context, R.string.morefeedback_msg_save_ok, Toast.LENGTH_SHORT).show();
				goBack();
				break;
			case 2:
				// Shows the server's message when the failure carried one, otherwise a generic
				// save-failure string.
				if (b != null && b.getString("error") != null) {
					Toast.makeText(_context, b.getString("error"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.morefeedback_msg_save_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private class SaveThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				// The text is read when the worker runs, not at click time, so it is whatever the
				// field holds at that moment.
				InfoNetReturn rt = NetUser.userFeedback(mEdtMsg.getText().toString());

				Message msg = new Message();
				Bundle data = new Bundle();

				// Status 0 is the only success; any other status, or a null result, becomes code
				// 2.
				if (rt != null && rt.getStatus() == 0) {
					msg.what = 1;
				} else {
					if (rt != null) {
						data.putString("error", rt.getMessage());
					}
					msg.what = 2;
				}

				msg.setData(data);
				mHandler.sendMessage(msg);
			} else {
				// Without a network connection no request is made, and only code 4 is sent.
				mHandler.sendEmptyMessage(4);
			}
		}		
	}
}
