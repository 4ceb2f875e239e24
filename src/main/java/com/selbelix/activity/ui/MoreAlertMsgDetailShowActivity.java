/*
 * Shows one feedback entry and its reply, both taken from the launching intent's extras under "id"
 * and "obj". onCreate reads the extras, binds the title bar and text views, and then fills them.
 * initVars must therefore run before loadData, and initComponent must run before any setText call.
 * Everything displayed comes from the serialized InfoFeedback, and no network request is started
 * here. The back button and the back key both finish the activity.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.InfoFeedback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MoreAlertMsgDetailShowActivity extends BaseActivity implements BaseInterface, View.OnClickListener {
	private static final String TAG = MoreAlertMsgDetailShowActivity.class.getSimpleName();

	private Context _context;

	// 控件
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private TextView mTxtFeedbackContent;     // 反馈内容
	private TextView mTxtFeedbackTime;        // 反馈时间
	private TextView mTxtReplyContent;        // 回复内容
	private TextView mTxtReplyTime;           // 回复时间
	
	private InfoFeedback mInfoFeedback;
	/**
	 * Stays -1 when the intent carries no extras; otherwise it is whatever Bundle.getInt returns
	 * for "id", which is 0 if the key is absent.
	 */
	private int mMsgId;
	/**
	 * Formats to minute precision on a 24-hour clock. SimpleDateFormat is not thread-safe, and
	 * here it is used only from onCreate on the main thread.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_detail_alert_msg_show);

		this.initVars();
		this.initComponent();
		this.loadData();
	}

	@Override
	public void initVars() {
		this._context = this;
		this.mMsgId = -1;
		
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			// "obj" must hold an InfoFeedback; any other Serializable value makes this cast throw
			// ClassCastException.
			this.mMsgId = b.getInt("id");
			this.mInfoFeedback = (InfoFeedback) b.getSerializable("obj");
		}
	}

	@Override
	public void initComponent() {
		this.mTxtTitle = (TextView) this.findViewById(R.id.frame_title_txt);
		this.mImgLeft = (Button) this.findViewById(R.id.frame_title_img_left);
		this.mBtnRight = (Button) this.findViewById(R.id.frame_title_img_right);

		this.mTxtTitle.setText(R.string.moredetailmsgshow_msg_title);
		this.mImgLeft.setOnClickListener(this);
		this.mImgLeft.setVisibility(View.VISIBLE);
		
		this.mTxtFeedbackContent = (TextView) this.findViewById(R.id.more_detail_alert_msg_txt_feedbackcontent);
		this.mTxtFeedbackTime = (TextView) this.findViewById(R.id.more_detail_alert_msg_txt_feedbacktime);
		this.mTxtReplyContent = (TextView) this.findViewById(R.id.more_detail_alert_msg_txt_replycontent);
		this.mTxtReplyTime = (TextView) this.findViewById(R.id.more_detail_alert_msg_txt_replytime);
	}

	@Override
	public void loadData() {
		// Without a feedback object, every view keeps the text the layout gives it.
		if (this.mInfoFeedback != null) {
			this.mTxtFeedbackContent.setText(this.mInfoFeedback.getContent());
			// The stored feedback time is handed to Date as milliseconds since the epoch and then
			// formatted.
			this.mTxtFeedbackTime.setText(this.mDateFormat.format(new Date(this.mInfoFeedback.getFeedback_time())));
			
			// 回复状态为0时表示未回复
			if (this.mInfoFeedback.getReply_status() == 0) {
				this.mTxtReplyContent.setText("尚未回复");
			} else {
				// Any nonzero status counts as replied, so both reply text and reply time are
				// filled; when the status is 0, the reply-time view is left untouched.
				this.mTxtReplyContent.setText(this.mInfoFeedback.getReply());
				this.mTxtReplyTime.setText(this.mDateFormat.format(new Date(this.mInfoFeedback.getReply_time())));
			}
		}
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
		}
	}

	private void goBack() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key whose event action is ACTION_UP is consumed here; every other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle b = msg.getData();

			// Whatever the message code, a showing progress dialog is dismissed first.
			if(_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			// Code 2 shows the "error" string from the message data, falling back to a
			// load-failure string when no bundle is present; code 4 reports that the network is
			// unavailable.
			case 2:
				if (b != null) {
					Toast.makeText(_context, b.getString("error"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.moredetailmsgshow_msg_loadfail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
