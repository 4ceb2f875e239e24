/*
 * Shows a paged grid of consultant service-count records for the user id passed in the launching
 * intent. Each load shows a progress dialog and fetches a page of 20 on a background thread
 * through NetGuWen.showCustorm. It then posts the outcome to a main-thread Handler, which appends
 * the page and updates the paging state. The worker thread and the Handler share mDataTemp,
 * mIndexShow and mIndexStart, and the Handler is the only place the list shown on screen grows.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenServiceCountAdapter;
import com.selbelix.info.InfoMyGuWen;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;

/**
 * 顾问服务次数
 *
 */
public class GuWenServiceCountActivity extends BaseActivity implements
		BaseInterface, OnClickListener, OnItemClickListener, OnScrollListener {
	private static final String TAG = MyPageFansActivity.class.getSimpleName();

	private Context _context;

	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private Button mBtnSearch;
	private EditText mEdtSearch;
	
	private GridView mGrdFans;
	private GuWenServiceCountAdapter mAdapter;

	private String mUid;//用户id
	private String mUserName;//用户名

	private ArrayList<InfoMyGuWen> mData;//数据
	/**
	 * Holds the page most recently returned by the worker thread; the thread replaces it by
	 * reference and the Handler appends it to mData.
	 */
	private ArrayList<InfoMyGuWen> mDataTemp;
	
	/**
	 * One-based page number sent with each request; it advances only after a full page of 20 comes
	 * back.
	 */
	private int mIndexShow;
	/**
	 * Set to 0 after a full page and to the size of a short page otherwise; scroll-triggered
	 * loading runs only while it is 0.
	 */
	private int mIndexStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_page_fans);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			// A result code of 14 from a child activity closes this screen too, but only when it
			// is not RESULT_OK.
			if (resultCode == 14) {
				finish();
			}
		}
	}

	@Override
	public void initVars() {
		_context = this;
		mIndexShow = 1;
		mIndexStart = 0;
		
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mUid = data.getString("id");//用户id
		}
		mData = new ArrayList<InfoMyGuWen>();
		mDataTemp = new ArrayList<InfoMyGuWen>();
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_service_count_guwen_detail_2);

		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		
		findViewById(R.id.frame_search_layout).setVisibility(View.GONE);
		
		mGrdFans = (GridView)findViewById(R.id.my_page_fans_grd_fans);
		// The adapter keeps this same list, so mData is changed in place with clear and addAll and
		// never reassigned.
		mAdapter = new GuWenServiceCountAdapter(this, mData);
		mGrdFans.setAdapter(mAdapter);
		mGrdFans.setOnItemClickListener(this);
		mGrdFans.setOnScrollListener(this);
		
		mEdtSearch = (EditText)findViewById(R.id.my_page_fans_edt_search);
		mEdtSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Events that are not ACTION_DOWN, such as a key release, are consumed without
				// loading, so one press reloads once. A null event from a soft-keyboard action
				// goes on to load.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				// Restarts paging from the first page and empties the grid before the reload
				// appends fresh results.
				mIndexShow = 1;
				mIndexStart = 0;
				mData.clear();
				loadData();
				return true;
			}
		});
	}

	@Override
	public void loadData() {
		_dialog = new ProgressDialog(_context);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new LoadDataThread()).start();
	}

	protected void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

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
	
	private void goBack(){
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		// Back is consumed and closes the screen only on ACTION_UP; every other key event gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requests the next page when scrolling stops with the last item visible.
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1){
			//加载更多数据
			if (mIndexStart == 0) {
				loadData();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed first, whatever the outcome, since every load opens a new
			// one.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Worked example: a page of 20 moves to page 2 and keeps mIndexStart at 0, so
				// scrolling loads again. A page of 7 sets mIndexStart to 7, which stops further
				// scroll loading.
				if (mDataTemp.size() == 20) {
					mIndexShow++;
					mIndexStart = 0;
				} else {
					mIndexStart = mDataTemp.size();
				}
				mData.addAll(mDataTemp);
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				// Shows the server's message when one was sent, otherwise a generic
				// unstable-network hint.
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(_context, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.hint_net_unstable,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	private class LoadDataThread implements Runnable {
		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			Object[] arrays;
			// Result layout as read here: element 0 is a status where 0 means success, element 2
			// is an error message, and element 3 is the list of records.
			arrays = NetGuWen.showCustorm(mUid + "", 20, mIndexShow);
			if (arrays != null && (Integer) arrays[0] == 0) {
				mDataTemp = (ArrayList<InfoMyGuWen>) arrays[3];
				mHandler.sendEmptyMessage(1);
			} else if (arrays != null && arrays[2] != null) {
				UtilLog.log(TAG, arrays[2].toString());
				Message msg = new Message();
				msg.what = 2;
				msg.obj = arrays[2];
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = _context.getResources().getString(
						R.string.handler_msg_net_fail2);
				mHandler.sendMessage(msg);
			}
		}
	}
}
