/*
 * Shows one event's details, using the id and name from the launching intent. loadData shows a
 * progress dialog and starts LoadThread, which checks the network, fetches the event by id into
 * mInfoActivity and posts a result code to mHandler. On code 1 the handler calls notifyView to
 * fill four text views; codes 2 and 4 show toasts. The title comes from the intent name and is set
 * before any data arrives.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.InfoActivity;
import com.selbelix.net.NetFlow;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;

/**
 * 广场活动详细信息
 * 
 */
public class PiazzaActionDetailActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {

	private final static String TAG = PiazzaActionDetailActivity.class.getSimpleName();
	private Context _context;
	
	private TextView mTxtTitle,mTxtTime,mTxtPrize,mTxtJoin,mTxtDesc;
	private Button mImgLeft,mBtnRight;

	/**
	 * Stays -1 when the intent has no id, and that value is still sent to getEventDetail.
	 */
	private int mEventId;
	private String mEventName;
	private InfoActivity mInfoActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_action_detail);

		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only for request code 1 with an OK result whose isUpdate extra is true.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				if (data != null) {
					boolean isUpdate = data.getBooleanExtra("isUpdate", false);
					if (isUpdate) {
						loadData();
					}
				}
			} 
		} 
	}

	@Override
	public void initVars() {
		_context = this;

		mEventId = -1;
		mEventName = "";
		// The defaults remain when there are no extras. If extras exist without event_name,
		// getString returns null.
		Bundle b = getIntent().getExtras();
		if (null != b) {
			mEventId = b.getInt("id",-1);
			mEventName = b.getString("event_name");
		}
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		// The title is set once from the intent, not from the loaded event.
		mTxtTitle.setText(UtilWMYC.getSubString(mEventName, -1));

		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mTxtTime = (TextView) findViewById(R.id.piazza_action_detail_txt_time);
		mTxtPrize = (TextView) findViewById(R.id.piazza_action_detail_txt_prize);
		mTxtJoin = (TextView) findViewById(R.id.piazza_action_detail_txt_join);
		mTxtDesc = (TextView) findViewById(R.id.piazza_action_detail_txt_desc);
		
	}

	@Override
	public void loadData() {
		if (null == _dialog) {
			_dialog = new ProgressDialog(_context);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		// The fetch runs off the UI thread, and the views change only after mHandler receives a
		// message.
		Thread t = new Thread(new LoadThread());
		t.start();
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

	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed and closes the screen.
			goBack();
		} else {
			r = super.onKeyDown(keyCode, event);
		}

		return r;
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle b = msg.getData();

			// The dialog closes before the switch, so it goes away on every result code.
			if (null != _dialog && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			case 1: {
				notifyView();
			}
				break;
			case 2:
				Toast.makeText(_context, R.string.attenmain_msg_load_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	private void notifyView(){

		// Guards against a handler message arriving before any event has been stored.
		if(null != mInfoActivity){
			
			mTxtTime.setText(mInfoActivity.getEventTime());
			mTxtPrize.setText(mInfoActivity.getEventPrize());
			mTxtJoin.setText(mInfoActivity.getEventJoinModel());
			mTxtDesc.setText(mInfoActivity.getEventDesc());
		}
	}
	
	/**
	 * Row taps are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	}

	private class LoadThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {

				// The field is written on the background thread and read by notifyView on the UI
				// thread after message 1. A non-null event with a non-zero status is still stored
				// but posts code 2, so the views are not filled.
				mInfoActivity = NetFlow.getEventDetail(mEventId);
				if (null != mInfoActivity && mInfoActivity.getStatus() == 0) {
					
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}

		}
	}

}
