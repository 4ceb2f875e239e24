/*
 * Shows one notification message fetched by its id. onCreate reads the id from the launching
 * Intent, wires the title bar and detail views, then shows a progress dialog and starts a
 * background thread. The thread checks connectivity, calls NetUser.getMsgById, stores the result
 * in mInfoNotifyMsg and posts a result code to mHandler. The handler dismisses the dialog, then
 * either fills the title, HTML body, author and time, or shows a toast. The back key and the title
 * bar's left button both finish the activity.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.InfoNotifyMsg;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilNet;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息详情
 */
public class MoreMsgDetailShowActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener {

	private static final String TAG = MoreMsgDetailShowActivity.class
			.getSimpleName();

	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private Context _context;
	private TextView mTxtTitleMsg;
	private WebView mTxtContent;// 消息内容
	private TextView mTxtUser;// 发信人
	private TextView mTxtTime;// 时间
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private int mMsgId;// 消息id

	private InfoNotifyMsg mInfoNotifyMsg;// 消息详情

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_detail_msg_show);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void initVars() {
		_context = this;
		// The id stays -1 when the Intent has no extras; if there are extras but no "id" key,
		// getInt yields 0. Either value is still sent to the server.
		mMsgId = -1;
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			mMsgId = bundle.getInt("id");
		}

	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.moredetailmsgshow_msg_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mTxtTitleMsg = (TextView) findViewById(R.id.more_detail_msg_show_txt_title);
		mTxtContent = (WebView) findViewById(R.id.more_detail_msg_show_txt_content);
		mTxtUser = (TextView) findViewById(R.id.more_detail_msg_show_txt_user);
		mTxtTime = (TextView) findViewById(R.id.more_detail_msg_show_txt_time);

	}

	@Override
	public void loadData() {
		// The dialog stays up until mHandler receives any reply code, since the handler dismisses
		// it before its switch.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		Thread thread = new Thread(new LoadDataThread());
		thread.start();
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
			goBack();
			break;

		default:
			break;
		}

	}

	/**
	 * 退回
	 */
	private void goBack() {
		finish();
	}

	/**
	 * 
	 * 如果return true，表示处理事件，false为未处理。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	private class LoadDataThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// The result goes into a field rather than the message, so case 1 of the handler
				// reads it later. That case relies on it being non-null with status 0.
				mInfoNotifyMsg = NetUser.getMsgById(mMsgId);
				// Status 0 counts as success. A null result or any other status falls to code 2,
				// which carries the server's message when one exists.
				if (mInfoNotifyMsg != null && mInfoNotifyMsg.getStatus() == 0) {
					mHandler.sendEmptyMessage(1);
				} else {
					if (mInfoNotifyMsg != null
							&& mInfoNotifyMsg.getMessage() != null) {
						bundle.putString("error", mInfoNotifyMsg.getMessage());
					}
					msg.what = 2;
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			} else {
				// Code 4 means no network, and no request is made.
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Dismissing comes first, so the dialog closes for every code, including unknown ones.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				mTxtTitleMsg.setText(mInfoNotifyMsg.getTitle());
				// The body is rendered as UTF-8 HTML with an empty base URL, so any relative links
				// in it have no base to resolve against.
				mTxtContent.loadDataWithBaseURL("",
						mInfoNotifyMsg.getContent(), "text/html", "UTF-8", "");
				mTxtUser.setText(mInfoNotifyMsg.getAuthor());
				// getTime is passed to Date as milliseconds and shown as a 24-hour time to the
				// minute.
				mTxtTime.setText(mDateFormat.format(new Date(mInfoNotifyMsg
						.getTime())));
				break;
			case 2:
				// Without a server message, the generic load-failure string is shown instead.
				if (null != bundle && bundle.getString("error") != null) {
					Toast.makeText(_context, bundle.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context,
							R.string.moredetailmsgshow_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	};
}
