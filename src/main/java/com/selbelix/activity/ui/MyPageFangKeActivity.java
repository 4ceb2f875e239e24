/*
 * Shows a searchable, paged grid of user relations for one uid, either fans (type 1) or followed
 * users (type 2), with the user's name in the title. loadData reads the search box, and a changed
 * term resets paging and clears the grid. It then shows a progress dialog while LoadDataThread
 * fetches page mIndexShow through NetUser.getUserRelation. The handler appends each page to mData
 * and moves to the next page after a full page of 20, and scrolling to the end while idle triggers
 * the next load. Tapping a cell opens MyPageActivity3 for that user, and result code 14 from it
 * closes this screen too.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyPageFansGridAdapter;
import com.selbelix.info.InfoAttention;
import com.selbelix.info.InfoFans;
import com.selbelix.info.InfoUserRelation;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class MyPageFangKeActivity extends BaseActivity implements BaseInterface,
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private static final String TAG = MyPageFangKeActivity.class.getSimpleName();

	private Context _context;
	private TextView mTxtTitle;
	private Button mImgLeft, mBtnRight, mBtnSearch;
	private EditText mEdtSearch;
	private GridView mGrdFans;
	/**
	 * mData grows page by page; mDataTemp starts empty and is replaced by the worker on each
	 * successful load.
	 */
	private ArrayList<InfoUserRelation> mData, mDataTemp;
	private MyPageFansGridAdapter mAdapter;
	/**
	 * mType defaults to 1 (fans), mIndexShow is the 1-based page, mIndexStart is the row count of
	 * a partial last page, and mUid is the target uid or -1 without extras.
	 */
	private int mType, mIndexShow, mIndexStart, mUid;
	private String mUserName;
	/**
	 * The term used by the latest load starts as null, and key.equals(null) is false, so the first
	 * loadData always counts as a new search and resets paging.
	 */
	private String mSearchKey;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				// Exactly 20 rows count as a full page: the page number advances and mIndexStart
				// becomes 0, which lets onScrollStateChanged load more. Fewer rows store their
				// count and stop further scroll loads.
				if (mDataTemp.size() == 20) {
					mIndexShow += 1;
					mIndexStart = 0;
				} else {
					mIndexStart = mDataTemp.size();
				}
				// Appending here means a new search relies on loadData having already cleared
				// mData.
				mData.addAll(mDataTemp);
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(_context, R.string.mypagefans_msg_load_fail,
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
		setContentView(R.layout.my_page_fans);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
		} else if (resultCode == 14) {
			// Result 14 from the opened profile closes this screen as well; RESULT_OK and other
			// codes do nothing.
			finish();
		}
	}

	@Override
	public void initVars() {
		_context = this;
		mIndexShow = 1;
		mIndexStart = 0;
		mType = 1;
		mUid = -1;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// If extras exist without "type", mType becomes 0 and neither title case below
			// matches, leaving the title unset.
			mType = b.getInt("type");
			mUserName = b.getString("pageShareUserName");
			mUid = b.getInt("id");
		}

		mData = new ArrayList<InfoUserRelation>();
		mDataTemp = new ArrayList<InfoUserRelation>();
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		// The title is the user name passed through UtilWMYC.getSubString with 5, followed by the
		// fans or following label.
		switch (mType) {
		case 1:// get fans
			mTxtTitle.setText(UtilWMYC.getSubString(mUserName, 5) + getString(R.string.mypagefans_txt_title_fans));
			break;
		case 2:// get attention
			mTxtTitle.setText(UtilWMYC.getSubString(mUserName, 5) + getString(R.string.mypagefans_txt_title_attention));
			break;
		}
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mEdtSearch = (EditText) findViewById(R.id.my_page_fans_edt_search);
		mGrdFans = (GridView) findViewById(R.id.my_page_fans_grd_fans);
		mAdapter = new MyPageFansGridAdapter(_context, mData);
		mGrdFans.setAdapter(mAdapter);
		mGrdFans.setOnItemClickListener(this);
		mGrdFans.setOnScrollListener(this);
	}

	@Override
	public void loadData() {
		String key = mEdtSearch.getText().toString();
		// For example, typing "ab" after browsing two pages resets to page 1, start 0 and an empty
		// grid before the request goes out.
		if (!key.equals(mSearchKey)) {
			mSearchKey = key;
			mIndexShow = 1;
			mIndexStart = 0;
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		// A new dialog replaces _dialog on each load; the handler dismisses whichever one is
		// current.
		_dialog = new ProgressDialog(_context);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		new Thread(new LoadDataThread()).start();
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
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the screen only when the event's action is ACTION_UP; other actions
			// get default handling.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				goBack();
				bRet = true;
			} else {
				bRet = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}

		return bRet;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		int uId = -1;
		Intent intent = new Intent(_context, MyPageActivity3.class);
		InfoUserRelation bean = mData.get(position);
		
		// The relation type picks the uid field and the subclass cast; types other than 1 and 2
		// leave uId at -1.
		switch (bean.getRelationType()) 
		{
			case 1:// fans
				InfoFans infoFans = (InfoFans) bean;
				uId = infoFans.getFollower_uid();
				break;
			case 2:// attention
				InfoAttention infoAtt = (InfoAttention) bean;
				uId = infoAtt.getFollowing_uid();
				break;
		}

		intent.putExtra("id", uId);
		intent.putExtra("pageShareUserName", bean.getUserName());
		
		// Request code 1 is used here; onActivityResult reacts only to the result code, with 14
		// finishing this screen.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Load the next page once scrolled to the end and the last page was full
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				// mIndexStart is 0 only before the first page or after a full page. After a page
				// of 13 it holds 13, so scrolling loads nothing more unless the search term changed.
				if (mIndexStart == 0 || !mEdtSearch.getText().toString().equals(mSearchKey)) {
					loadData();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private class LoadDataThread implements Runnable {

		@Override
		public void run() {
			// mType, mIndexShow, mSearchKey and mUid are read on the worker thread as loadData
			// left them; every failure, including a null result, ends in message 2.
			Object[] result = NetUser.getUserRelation(mType, mIndexShow,
					mSearchKey, mUid);
			// Index 0 is the status (0 means success), index 2 the error text logged on failure,
			// and index 3 the page of relations.
			if (null != result && ((Integer) result[0]).intValue() == 0) {
				mDataTemp = (ArrayList<InfoUserRelation>) result[3];
				mHandler.sendEmptyMessage(1);
			} else {
				if (result != null) {
					UtilLog.log(TAG, result[2].toString());
				}
				mHandler.sendEmptyMessage(2);
			}
		}
	}
}
