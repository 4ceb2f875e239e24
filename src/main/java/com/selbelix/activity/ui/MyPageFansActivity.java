/*
 * Shows a grid of either the fans or the followed users of one user, chosen by the "type" extra,
 * and fetches them page by page from NetUser.getUserRelation on a worker thread. Each batch goes
 * into mDataTemp, and handler message 1 then appends it to mData on the UI thread. Typing a search
 * resets paging and reloads. Scrolling to the bottom loads the next page only while the last batch
 * was full. Tapping a cell opens that user's page, and result code 14 from it closes this screen
 * as well.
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

public class MyPageFansActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener{

	private static final String TAG = MyPageFansActivity.class.getSimpleName();
	
	private TextView mTxtTitle;
	private Button mImgLeft,mBtnRight;
	private Button mBtnSearch;
	private EditText mEdtSearch;
	
	private GridView mGrdFans;
	
	private MyPageFansGridAdapter mAdapter;
	
	private ArrayList<InfoUserRelation> mData;
	private ArrayList<InfoUserRelation> mDataTemp;
	
	private Context _context;
	
	private String mUserName;
	
	/**
	 * mIndexShow is the 1-based page to request next. mIndexStart is 0 while another page may
	 * exist; otherwise it holds the size of the short last batch, which blocks further scroll
	 * loads.
	 */
	private int mIndexShow,mIndexStart;	//服务器加载页面下标，起始位置下标
	private int mType;	//当前页面加载类型--1.粉丝,2.关注
	private int mUid;	//当前页面展示用户ID
	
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
		// Only result code 14 matters, and only when it differs from RESULT_OK; it closes this
		// screen too.
		if (resultCode != RESULT_OK) {
			if (resultCode == 14) {
				finish();
			}
		}
	}

	@Override
	public void initVars() {
		
		_context = this;
		
		// Defaults apply when no extras are passed: page 1, fans, id -1. With extras present, a
		// missing "type" or "id" key reads as 0.
		mIndexShow = 1;
		mIndexStart = 0;
		
		mType = 1;
		
		mUid = -1;
		
		Bundle b = getIntent().getExtras();
		if(null != b) {
			mType = b.getInt("type");	//得到当前页面加载类型
			mUserName = b.getString("pageShareUserName");	//得到当前页面展示用户名字
			mUid = b.getInt("id");	//得到当前页面展示用户ID
		}
		
		mData = new ArrayList<InfoUserRelation>();
		mDataTemp = new ArrayList<InfoUserRelation>();
	}

	@Override
	public void initComponent() {
		
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		
		// The name is cut by getSubString to 5 before the suffix. A type other than 1 or 2 leaves
		// the layout's title as it is.
		switch(mType) {
			case 1:{	//头部标题--我的粉丝
				mTxtTitle.setText(UtilWMYC.getSubString(mUserName, 5) + this.getString(R.string.mypagefans_txt_title_fans));
				break;
			}
			case 2:{	//头部标题--我关注的人
				mTxtTitle.setText(UtilWMYC.getSubString(mUserName, 5) + this.getString(R.string.mypagefans_txt_title_attention));
				break;
			}
			default:{
				break;
			}
		}
		
		mImgLeft.setVisibility(View.VISIBLE);
		
		mImgLeft.setOnClickListener(this);
		
		mGrdFans = (GridView) findViewById(R.id.my_page_fans_grd_fans);
		
		mAdapter = new MyPageFansGridAdapter(_context, mData);
		mGrdFans.setAdapter(mAdapter);
		mGrdFans.setOnItemClickListener(this);
		mGrdFans.setOnScrollListener(this);
		
		mEdtSearch = (EditText) findViewById(R.id.my_page_fans_edt_search);
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Key events other than ACTION_DOWN are swallowed, so one Enter press triggers a
				// single reload; IME actions arrive with a null event and always reload.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				// Paging restarts from page 1, and the grid is emptied before the filtered
				// request.
				mIndexShow = 1;
				mIndexStart = 0;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				loadData();
				return true;
			}
		});
	}

	/**
	 * 从服务器获取我的粉丝、我关注的人信息（mType区分类型）
	 */
	@Override
	public void loadData() {

		// The handler dismisses this dialog on any message, whether the load succeeded or failed.
		_dialog = new ProgressDialog(_context);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new LoadDataThread()).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Refreshes the grid when coming back from a user page.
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
		case R.id.frame_title_img_right:
			break;
		}
	}
	
	private void goBack(){
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean flag = true;
		
		// Only a back event with ACTION_UP closes the screen; every other event goes to the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}

	/**
	 * Handler处理程序
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(_dialog!=null&&_dialog.isShowing()){
				_dialog.dismiss();
			}

			switch (msg.what) {
	
				case 1: { // 成功加载数据
	
					// A batch of 20 is treated as a full page, so the next page becomes eligible
					// (start back at 0). A batch of 7 sets start to 7, which stops scroll loading.
					// An empty batch leaves start at 0, so reaching the bottom requests the same
					// page again.
					if(mDataTemp.size() == 20) {
						mIndexShow ++;
						mIndexStart = 0;
					}else {
						mIndexStart = mDataTemp.size();
					}
					
					// Batches are appended, so pages accumulate until a search clears mData.
					mData.addAll(mDataTemp);
					
					mAdapter.notifyDataSetChanged();
					break;
				}
	
				case 2: { // 加载失败
					
					Toast.makeText(_context, R.string.mypagefans_msg_load_fail, Toast.LENGTH_SHORT).show();
					break;
				}
	
				case 4: { // 网络连接失败
	
					Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
					break;
				}
	
				default: {
					break;
				}
			}
		}
	};
	
	private class LoadDataThread implements Runnable {
	
		public LoadDataThread() {
		}
	
		@Override
		public void run() {
			// The worker reads the type, the page, the search text and the user id at run time. A
			// status of 0 in arrays[0] means success, arrays[3] holds the list and arrays[2] holds
			// a message that is logged on failure.
			Object[] arrays = NetUser.getUserRelation(mType, mIndexShow, mEdtSearch.getText().toString(), mUid);
			if (arrays != null && (Integer) arrays[0] == 0) { // 获取数据成功
				
				// The reference is replaced rather than filled, so the handler sees only the
				// newest batch.
				mDataTemp = (ArrayList<InfoUserRelation>) arrays[3];
	
				mHandler.sendEmptyMessage(1);
			} else {
				
				if(arrays != null) {
					UtilLog.log(TAG, arrays[2].toString());
				}
				
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
		
		Intent i = new Intent(_context, MyPageActivity3.class);
		
		int uId = -1;	//用户ID

		InfoUserRelation bean = mData.get(position);	//用户信息

		// Relation type 1 opens the follower's uid and type 2 the followed uid; any other type
		// passes id -1.
		switch (bean.getRelationType()) {
	
			case 1: {	// 粉丝
	
				InfoFans infoFans = (InfoFans) bean;
				uId = infoFans.getFollower_uid();
				break;
			}
			case 2: {	// 关注
	
				InfoAttention infoAtt = (InfoAttention) bean;
				uId = infoAtt.getFollowing_uid();
				break;
			}
			default:
	
				break;
		}

		i.putExtra("id", uId);
		i.putExtra("pageShareUserName", bean.getUserName());
		// Request code 1 lets onActivityResult catch the closing result 14.
		startActivityForResult(i, 1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A load needs all three: scrolling has stopped, the last cell is visible, and the
		// previous batch was full.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && mIndexStart == 0) {
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		
	}
}
