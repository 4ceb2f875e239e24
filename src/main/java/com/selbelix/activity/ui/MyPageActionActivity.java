/*
 * Shows a paged list of events for the id passed in the launching intent, fetching each page on a
 * background thread and handing it to the main thread through mHandler. loadData shows a progress
 * dialog and starts LoadThread. LoadThread checks connectivity, asks NetFlow.getEventListById for
 * page mIndexShow, and stores that page in mDataTemp before sending message 1. It sends message 2
 * on a server failure and 4 when there is no network. The handler appends each page to mData, the
 * list given to the adapter, and tapping a row opens PiazzaActionShowActivity for that event.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyPageActionListAdapter;
import com.selbelix.info.InfoActivity;
import com.selbelix.net.NetFlow;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

public class MyPageActionActivity extends BaseActivity implements BaseInterface,
		View.OnClickListener, AdapterView.OnItemClickListener{
	private static final String TAG = MyPageActionActivity.class.getSimpleName();
	private Context _context;
	private TextView mTxtTitle;
	private Button mImgLeft, mBtnRight;
	private ListView mLst;
	private MyPageActionListAdapter mAdapter;
	/**
	 * mData gathers every page shown so far; mDataTemp holds only the latest page, written by the
	 * worker thread and read by the handler after message 1.
	 */
	private ArrayList<InfoActivity> mData, mDataTemp;
	private boolean isRunning;
	/**
	 * mIndexShow is the 1-based page sent to the server, mIndexStart the row count of a partial
	 * last page, and mId the intent's id or -1 without extras.
	 */
	private int mIndexShow, mIndexStart, mId;
	/**
	 * Created as a field on the main thread, so every list and adapter change happens there rather
	 * than on LoadThread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			// Dismissing before the switch closes the progress dialog on every outcome, success or
			// failure.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// A page of exactly 20 counts as full. For example, 20 rows move from page 1 to
				// page 2 and reset mIndexStart to 0, while 13 rows keep page 1 and set mIndexStart
				// to 13, so the next request asks for the same page.
				if (mDataTemp.size() == 20) {
					mIndexShow += 1;
					mIndexStart = 0;
				} else {
					mIndexStart = mDataTemp.size();
				}
				// Rows are appended, never replaced, so the adapter must be told after mData
				// changes.
				mData.addAll(mDataTemp);
				mAdapter.notifyDataSetChanged();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_action);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads only when request code 1 returns OK with isUpdate set to true; any
		// other result leaves it unchanged.
		if(resultCode == RESULT_OK)
		{
			if(requestCode == 1)
			{
				if(data != null)
				{
					if(data.getBooleanExtra("isUpdate", false))
					{
						loadData();
					}
				}
			}
		}
	}
	
	@Override
	public void initVars() {
		_context = this;
		mIndexShow = 1;
		mIndexStart = 0;
		mId = -1;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// If extras exist but hold no "id", Bundle.getInt returns 0 rather than keeping -1.
			mId = b.getInt("id");
		}
		mData = new ArrayList<InfoActivity>();
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.mypage_lst_action);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mLst = (ListView) findViewById(R.id.piazza_action_lst);
		// The adapter is built on mData, so initVars must run before initComponent, and both
		// before loadData, whose handler uses mAdapter.
		mAdapter = new MyPageActionListAdapter(mData, _context);
		mLst.setAdapter(mAdapter);
		mLst.setOnItemClickListener(this);
	}

	@Override
	public void loadData() {
		showProgress(getString(R.string.progressdialog_msg_loaddata));
		new Thread(new LoadThread()).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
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
		}
	}

	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		switch (keyCode) {
		// Back is always consumed and finishes the screen; other keys get default handling.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			bRet = true;
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}

		return bRet;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mData directly, matching the adapter's rows.
		InfoActivity info = mData.get(position);
		Intent intent = new Intent(_context, PiazzaActionShowActivity.class);
		intent.putExtra("id", info.getEventId());
		intent.putExtra("event_name", info.getEventName());
		intent.putExtra("event_desc", info.getEventDesc());
		startActivity(intent);
	}
	
	private class LoadThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context) == true) {
				Object[] result = NetFlow.getEventListById(mIndexShow, mId);
				// Index 0 of the result is the status, where 0 means success. Index 2 holds error
				// text that is logged on failure, and index 3 holds the page of events.
				if (null != result && ((Integer) result[0]).intValue() == 0) {
					mDataTemp = (ArrayList<InfoActivity>) result[3];
					mHandler.sendEmptyMessage(1);
				} else {
					if (result != null) {
						UtilLog.log(TAG, result[2].toString());
					}

					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

}
