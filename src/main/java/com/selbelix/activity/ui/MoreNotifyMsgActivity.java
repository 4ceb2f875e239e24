/*
 * Shows a paged list of notification messages and opens a detail screen for the tapped one.
 * onCreate calls initVars, initComponent and loadData in that order, since the adapter is built on
 * mArrData and the first load needs the list already in place. LoadDataThread fetches page
 * mIndexShow off the main thread and reports back through mHandler, which dismisses the progress
 * dialog and then either refreshes the adapter or shows a toast. Scrolling to the bottom starts
 * another fetch only while mIndexStart is 0.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MoreSettingNotifyMsgListAdapter;
import com.selbelix.info.InfoNotifyMsg;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

/**设置中心消息界面--通知消息
 * */

public class MoreNotifyMsgActivity extends BaseActivity implements BaseInterface,View.OnClickListener,AdapterView.OnItemClickListener {
	private static final String TAG = MoreNotifyMsgActivity.class.getSimpleName();
	
	private TextView mTxtTitle;
	private Button mImgLeft,mBtnRight;
	
	private ListView mLst;
	private MoreSettingNotifyMsgListAdapter mAdapter;
	
	private Context _context;
	
	/**
	 * Rows shown by the list. The adapter holds this same list, so rows are added only on the main
	 * thread, each time followed by notifyDataSetChanged.
	 */
	private ArrayList<InfoNotifyMsg> mArrData;
	/**
	 * Next page number to request. It starts at 1 and is advanced only after a full page of 20
	 * rows.
	 */
	private int mIndexShow;
	/**
	 * Stays 0 while more pages may follow. A short last page sets it to its row count, which stops
	 * the scroll listener. Example: pages of 20 and then 7 rows leave mIndexShow at 2 and
	 * mIndexStart at 7.
	 */
	private int mIndexStart;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_notify_msg);
		initVars();
		initComponent();
		loadData();
	}
	@Override
	public void initVars() {
		this._context = this;
		
		mIndexShow = 1;
		mIndexStart = 0;
		
		mArrData = new ArrayList<InfoNotifyMsg>();
	}
	@Override
	public void initComponent() {
		mTxtTitle = (TextView)findViewById(R.id.frame_title_txt);
		mImgLeft = (Button)findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button)findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.monotifymsg_msg_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		
		mLst = (ListView)findViewById(R.id.more_notify_msg_lst);
		mAdapter = new MoreSettingNotifyMsgListAdapter(_context, mArrData);
		mLst.setAdapter(mAdapter);
		mLst.setOnItemClickListener(this);
		mLst.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					System.out.println(view.getLastVisiblePosition() + "===" + view.getCount());
					// 滚动到底部且上一页已满时加载下一页
					if (view.getLastVisiblePosition() == view.getCount() - 1 && mIndexStart == 0) {
						showProgress("加载中");
						new Thread(new LoadDataThread()).start(); 
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {	
				
			}
		});
	}
	@Override
	public void loadData() {
		// The first load builds its own dialog here. mHandler dismisses _dialog on every result,
		// success or failure.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new LoadDataThread()).start();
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
		// Only the release of Back finishes the activity and consumes the event. Every other key
		// event, including the press of Back, goes to the superclass.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into mArrData, the list handed to the adapter. The
		// message id goes on as the "id" extra.
		InfoNotifyMsg bean = mArrData.get(position);
		Intent intent = new Intent(_context,MoreMsgDetailShowActivity.class);
		intent.putExtra("id", bean.getId());
		startActivity(intent);
	}
	
	private class LoadDataThread implements Runnable{
		@Override
		public void run()
		{
			if (UtilNet.isNetAvailable(_context)) {
				Message msg = new Message();
				Bundle data = new Bundle();
				Object[] arrays = NetUser.getMsgByPage(mIndexShow);
				// arrays[0] is a status code where 0 means success. The rows are read from
				// arrays[3], and any error text from arrays[2].
				if (arrays != null && ((Integer)(arrays[0])) == 0) {
					final ArrayList<InfoNotifyMsg> list = (ArrayList<InfoNotifyMsg>)arrays[3];
					// The post and the sendEmptyMessage(1) after it enter the same main-thread
					// queue in that order. So the rows are appended before message 1 runs
					// notifyDataSetChanged.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// A full page of 20 means more rows may exist, so the page number
							// moves on and paging stays open.
							if (list.size() == 20) {
								mIndexShow++;
								mIndexStart = 0;
							} else {
								mIndexStart = list.size();
							}
							// Rows are appended on the main thread. The adapter learns of them
							// when message 1 follows.
							mArrData.addAll(list);
						}
					});
					mHandler.sendEmptyMessage(1);
				} else {
					if (arrays != null && arrays[2] != null) {
						UtilLog.log(TAG, arrays[2].toString());
						data.putString("error", arrays[2].toString());
					}
					// Message 2 carries the server's error text when there is one. Otherwise the
					// handler falls back to a fixed load-failure string.
					msg.what = 2;
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			} else {
				// Without a network nothing is requested, and message 4 only shows the
				// network-failure toast.
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	/**
	 * Built during activity construction with the default constructor, so handleMessage and posted
	 * runnables run on the main thread. what 1, 2 and 4 mean success, load failure and no network.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			Bundle data = msg.getData();
			if(null != _dialog && _dialog.isShowing()) _dialog.dismiss();
			switch(msg.what)
			{
				case 1:
					mAdapter.notifyDataSetChanged();
					break;
				case 2:
					if(data != null && data.getString("error") != null) Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
					else Toast.makeText(_context, R.string.morealertmsg_msg_loadfail, Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
