/*
 * Shows a paged list of events and loads each page from the network on a background thread.
 * loadData shows a progress dialog and starts LoadThread, which requests page mIndexShow, stores
 * the result in mDataTemp and posts a result code to mHandler. On the UI thread the handler closes
 * the dialog, then either appends the page to mData and advances the page index, or shows a toast.
 * Scrolling to the last row while idle loads the next page, until a short page clears isLoadMore.
 * Tapping a row opens PiazzaActionShowActivity with request code 14.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaActionListAdapter;
import com.selbelix.info.InfoActivity;
import com.selbelix.net.NetFlow;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

/**
 * 广场 活动
 * 
 */
public class PiazzaActionActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = PiazzaActionActivity.class.getSimpleName();
	private BaseActivity _context;
	
	private TextView mTxtTitle;
	private Button mImgLeft,mBtnRight;
	private ListView mLst;

	private ArrayList<InfoActivity> mData;
	private ArrayList<InfoActivity> mDataTemp;
	private PiazzaActionListAdapter mAdapter;

	// 下一次要加载的页码
	private int mIndexShow;
	/**
	 * Cleared once a page returns fewer than 20 items, and the scroll listener makes no further
	 * requests after that.
	 */
	private boolean isLoadMore;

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
		// Code 1 reloads only when the result carries isUpdate true; code 14 is the request sent
		// by onItemClick, and an OK result from it closes this list as well.
		if (requestCode == 1){
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					boolean isUpdate = data.getBooleanExtra("isUpdate", false);
					if (isUpdate) {
						loadData();
					}
				}
			}
		}else if(requestCode == 14){
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		}
	}

	@Override
	public void initVars() {
		_context = this;
		// Page numbers start at 1, so the first loadData from onCreate requests page 1.
		mIndexShow = 1;
		isLoadMore = true;

		mData = new ArrayList<InfoActivity>();
		mDataTemp = new ArrayList<InfoActivity>();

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

		// The adapter is built on mData, so appending to mData and calling notifyDataSetChanged is
		// how new rows appear.
		mAdapter = new PiazzaActionListAdapter(mData, _context);
		mLst.setAdapter(mAdapter);
		mLst.setOnItemClickListener(this);
		mLst.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when scrolling has stopped with the final row visible; for example,
				// with 20 rows loaded and position 19 on screen, page 2 is requested.
				if (isLoadMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1) {
					loadData();
				}
			}
		});
	}

	@Override
	public void loadData() {
		// The dialog is created once and reused by every later load.
		if (null == _dialog) {
			_dialog = new ProgressDialog(_context);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		// The network call runs off the UI thread, and results reach the views only through
		// mHandler messages.
		Thread t = new Thread(new LoadThread());
		t.start();
	}

	@Override
	protected void onResume() {
		super.onResume();

		mAdapter.notifyDataSetChanged();
		MobclickAgent.onEvent(this, "square_click_huodong");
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

		// The back key is consumed, returning true, and closes the screen through goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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

			// The dialog is dismissed before the switch, so it closes on success and on both
			// failure codes.
			if (null != _dialog && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				// A full page of 20 means more may exist, so the next load asks for the following
				// page. For example, 20 items on page 1 lead to page 2, while 7 items are appended
				// and stop further loads; an empty page also stops them.
				if (mDataTemp.size() == 20){
					mIndexShow++;
				}else{
					isLoadMore = false;
				}
				mData.addAll(mDataTemp);
				mAdapter.notifyDataSetChanged();
				break;
			// Code 2 covers a failed request or a non-zero status, and code 4 means no network.
			// mIndexShow is unchanged, so the next scroll retries the same page.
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
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The detail screen opens only when UtilWMYC.noLoginClick returns false.
		if(!UtilWMYC.noLoginClick(_context)){
			InfoActivity mItem = mData.get(position);
			Intent i = new Intent(_context,PiazzaActionShowActivity.class);
			i.putExtra("id", mItem.getEventId());
			i.putExtra("event_name", mItem.getEventName());
			i.putExtra("event_desc", mItem.getEventDesc());
			i.putExtra("event_end_time", mItem.getEventEndTime());
			i.putExtra("bool", mItem.isEventStatus()?true:false);
			// The recommend flag is passed as true only when the status equals 1.
			i.putExtra("bool_recomment", mItem.getEventRecommendStatus()==1?true:false);
			startActivityForResult(i, 14);
		}
	}

	private class LoadThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {

				// Element 0 of the response is the status code (0 means success), element 2 is the
				// message logged on failure, and element 3 is the page's event list.
				final Object[] response = NetFlow.getEventList(mIndexShow,null);
				if (response != null
						&& (Integer) response[0] == 0) {
					// The previous page is replaced, not added to; the handler copies it into
					// mData.
					mDataTemp = (ArrayList<InfoActivity>) response[3];
					mHandler.sendEmptyMessage(1);
				} else {
					if (response != null) {
						UtilLog.log(TAG, response[2].toString());
					}
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}

		}
	}

}
