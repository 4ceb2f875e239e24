/*
 * Searches users by name and shows the matches page by page in a grid. With type 0 it searches the
 * "name" extra at once and opens a user page on tap. With type 1 it waits for input, and a tap
 * returns the chosen user name to the caller through setResult. The editor action starts a fresh
 * search, and scrolling to the bottom loads the next page. Each page is fetched by LoadDataThread
 * into mDataTemp and merged into mData by mHandler on the main thread.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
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
import com.selbelix.activity.adapter.MoreSearchUserGridAdapter;
import com.selbelix.info.InfoUser;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;

/**搜索用户界面**/

public class MoreSearchUserActivity extends BaseActivity implements BaseInterface,View.OnClickListener,AdapterView.OnItemClickListener,AbsListView.OnScrollListener {
	private static final String TAG = MoreSearchUserActivity.class.getSimpleName();
	
	private Button mImgLeft;
	private Button mBtnRight;
	private TextView mTxtTitle;
	
	private Context _context;
	
	private GridView mGrdFans;
	
	/**
	 * Page number sent with the next search, starting at 1. It is reset to 1 by each new search.
	 */
	private int mIndexShow;
	/**
	 * 0 while the last page was full; otherwise the size of the short last page, which blocks
	 * further loads.
	 */
	private int mIndexStart;
	private EditText mEdtSearch;
	private ArrayList<InfoUser> mData;
	/**
	 * Most recent page. The worker thread writes it before sending message 1, and mHandler reads
	 * it when that message runs.
	 */
	private ArrayList<InfoUser> mDataTemp;
	private MoreSearchUserGridAdapter mAdapter;
	
	private Button mBtnSearch;
	private String mSearchName;
	int mType;//0,搜索，１选取
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_searchuser);
		initVars();
		initComponent();
		// Picking mode does not search on open; it waits for the user to enter a name.
		if (mType == 0) {
			loadData();
		}
	}
	@Override
	public void initVars() {
		_context = this;
		mIndexShow = 1;
		mIndexStart = 0;
		
		mSearchName = null;
		mSearchName = getIntent().getStringExtra("name");
		mType = getIntent().getIntExtra("type", 0);
		
		mData = new ArrayList<InfoUser>();
		mDataTemp = new ArrayList<InfoUser>();
	}
	@Override
	public void initComponent() {
		mTxtTitle = (TextView)findViewById(R.id.frame_title_txt);
		mTxtTitle.setText("查找用户");
		
		mImgLeft = (Button)findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button)findViewById(R.id.frame_title_img_right);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		
		mEdtSearch = (EditText)findViewById(R.id.my_page_fans_edt_search);
		mEdtSearch.setHint(R.string.mypagefans_edt_search_hint_friends);
		mGrdFans = (GridView)findViewById(R.id.more_searchuser_grd);
		mAdapter = new MoreSearchUserGridAdapter(_context, mData);
		mGrdFans.setAdapter(mAdapter);
		mGrdFans.setOnItemClickListener(this);
		mGrdFans.setOnScrollListener(this);
		
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Empty input returns false and leaves the action unhandled. Otherwise paging is
				// reset and the grid cleared before page 1 of the new name loads, so results of
				// two names never mix.
				String searchName = mEdtSearch.getText().toString().trim();
				if (searchName != null && !"".equals(searchName)) {
					mSearchName = searchName;
					mIndexShow = 1;
					mIndexStart = 0;
					mData.clear();
					mAdapter.notifyDataSetChanged();
					loadData();
				} else {
					return false;
				}
				return true;
			}
		});
	}
	
	@Override
	public void loadData() {
		// With no name yet, no dialog is shown and nothing is fetched, so scrolling an empty grid
		// does nothing.
		if (mSearchName != null) {
			showProgress(getString(R.string.progressdialog_msg_loaddata));
			new Thread(new LoadDataThread()).start();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid from mData whenever the activity comes back to the foreground.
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
		switch(v.getId())
		{
			case R.id.frame_title_img_left:
				goBack();
				break;
		}
	}
	
	private void goBack(){
		finish();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		//两个按键同时按下，先抬起的事件给监听到，因此采用多回调一次，return true,使BACK_ACTION_UP只在系统被调用一次
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			goBack();
			isFinish = true;
		}
		else
		{
			isFinish = super.onKeyDown(keyCode, event);
		}
			
		return isFinish;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes mData, the list the adapter was built with. mType decides between
		// opening the user's page and returning a pick.
		InfoUser bean = mData.get(position);
		if (mType == 0) {
			Intent intent = new Intent(_context,MyPageActivity3.class);
			intent.putExtra("id", bean.getUid());
			intent.putExtra("pageShareUserName", bean.getUserName());
			_context.startActivity(intent);
		} else {
			Intent temp = new Intent();
			temp.putExtra("name", bean.getUserName());
			// RESULT_OK together with the "name" extra passes the picked user to the activity that
			// started this one for a result.
			setResult(Activity.RESULT_OK, temp);
			finish();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when scrolling stops at the last cell and the last page was full. Example: 20
		// rows allow page 2; 12 rows set mIndexStart to 12, and no more loads happen until a new
		// search.
		if (mIndexStart == 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				loadData();	
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}
	
	private class LoadDataThread implements Runnable {

		@Override
		public void run() {
				// Runs on a worker thread. Status 0 in arrays[0] means success, and arrays[3]
				// holds the users.
				Object[] arrays = NetUser.searchUser(mIndexShow, mSearchName);
				
				if (arrays != null && (Integer)arrays[0] == 0) {
					mDataTemp = (ArrayList<InfoUser>)arrays[3];
					mHandler.sendEmptyMessage(1);
				} else {
					if (arrays != null && arrays[2] != null) {
						UtilLog.log(TAG, arrays[2].toString());
					}
					// A server error text is only logged here. Message 2 always shows a fixed
					// failure toast.
					mHandler.sendEmptyMessage(2);
				}
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The progress dialog is closed on every result before the message is handled.
			if(null != _dialog && _dialog.isShowing()) _dialog.dismiss();
			switch(msg.what)
			{
				case 1:
					// A full page of 20 advances the page number; a shorter one records its size
					// and ends paging.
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
					Toast.makeText(_context, R.string.mypagefans_msg_load_fail, Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
