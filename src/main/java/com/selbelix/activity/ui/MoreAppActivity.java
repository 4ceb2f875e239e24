/*
 * Shows a paged list of apps fetched from the server and opens an app's Android link in a browser
 * when it is tapped. loadData shows a progress dialog and starts LoadDataThread for page 1. The
 * worker calls NetUser.getApp, updates the paging counters, and posts the page to mHandler, which
 * appends it to mArrData on the main thread and refreshes the adapter. When scrolling stops on the
 * last row, another load starts, but only while mIndexStart is 0. mIndexShow and mIndexStart are
 * shared between the worker and the scroll listener.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.selbelix.activity.adapter.MoreAppListAdapter;
import com.selbelix.info.InfoApp;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

public class MoreAppActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = MoreAppActivity.class.getSimpleName();

	private Context _context;

	// 控件
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	
	private ListView mLst;
	private MoreAppListAdapter mAdapter;
	private ArrayList<InfoApp> mArrData;
	/**
	 * Page number sent to NetUser.getApp; it starts at 1 and grows by one after each full page of
	 * 20.
	 */
	private int mIndexShow;   //加载更多 页码
	/**
	 * 0 means more pages may exist; a nonzero value is the size of the last short page and stops
	 * further loading.
	 */
	private int mIndexStart;  //显示列表  起始位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_applist);

		this.initVars();
		this.initComponent();
		this.loadData();
	}

	@Override
	public void initVars() {
		this._context = this;
		
		//页码
		this.mIndexShow = 1;
		//起始位置
		this.mIndexStart = 0;
		
		//数据源
		this.mArrData = new ArrayList<InfoApp>();
	}

	@Override
	public void initComponent() {
		this.mTxtTitle = (TextView) this.findViewById(R.id.frame_title_txt);
		this.mImgLeft = (Button) this.findViewById(R.id.frame_title_img_left);
		this.mBtnRight = (Button) this.findViewById(R.id.frame_title_img_right);

		this.mTxtTitle.setText(R.string.moreapplist_title);
		this.mImgLeft.setOnClickListener(this);
		this.mImgLeft.setVisibility(View.VISIBLE);
		
		this.mLst = (ListView) this.findViewById(R.id.more_applist_lst);
		// The adapter holds this same list instance, so new items are added to mArrData and then
		// notifyDataSetChanged is called, as the handler does.
		this.mAdapter = new MoreAppListAdapter(this._context, this.mArrData);
		this.mLst.setAdapter(this.mAdapter);
		this.mLst.setOnItemClickListener(this);
		this.mLst.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// True when the final row is visible once scrolling stops; for example, with
					// 20 rows loaded, last visible position 19 equals count 20 minus 1.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {// 此示当前状态为最后一条时
						// 只有mIndexStart为0时才继续加载
						if (MoreAppActivity.this.mIndexStart == 0) {
							// _dialog is created in loadData, which runs right after this listener
							// is set, so it exists before any scroll can happen.
							if(_dialog != null) {
								_dialog.show();
							}
							new Thread(new LoadDataThread()).start();
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void loadData() {
		// A new dialog replaces any earlier one, and the scroll listener later reuses this
		// instance.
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
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle b = msg.getData();

			if(_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				// Runs on the main thread and appends the worker's page to mArrData, the
				// list the adapter was built on.
				MoreAppActivity.this.mArrData.addAll((ArrayList<InfoApp>) msg.obj);
				MoreAppActivity.this.mAdapter.notifyDataSetChanged();
				break;
			case 2:
				if (b != null && b.getString("error") != null) {
					Toast.makeText(_context, b.getString("error"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.moreletter_msg_loadfail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//启动浏览器
		String url = this.mArrData.get(position).getAppUrlAndroid();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri c_uri = Uri.parse(url);
		intent.setData(c_uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity throws when no app can handle the URI; the exception is only printed, so
		// such a tap has no visible effect.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class LoadDataThread implements Runnable {

		@Override
		public void run() {
			// With no network, the worker sends only code 4 and leaves both paging counters
			// unchanged.
			if (UtilNet.isNetAvailable(_context)) {
				Message msg = new Message();
				Bundle b = new Bundle();

				Object[] rets = NetUser.getApp(mIndexShow);

				// Status 0 in rets[0] means success. rets[3] holds the page and rets[2] the error
				// text that gets logged and shown.
				if (rets != null && (Integer)rets[0] == 0) {
					ArrayList<InfoApp> arr = (ArrayList<InfoApp>)rets[3];

					// 如果列表绝对值为20，则说明本页数据已满，可继续加载
					if (arr.size() == 20) {
						// 只有当加载完成时，index才自增
						mIndexShow = mIndexShow + 1;
						mIndexStart = 0;
					} else {
						// 如果列表绝对值不为20，则说明已加载全部数据
						mIndexStart = arr.size();
					}
					
					// obtainMessage stores the list in msg.obj, which the handler casts back to
					// ArrayList<InfoApp> before appending.
					Message page = mHandler.obtainMessage(1, arr);

					mHandler.sendMessage(page);
				} else {
					// A null result or missing error text sends code 2 with an empty bundle, and
					// the handler then shows the generic load-failure string.
					if (rets != null && rets[2] != null) {
						UtilLog.log(TAG, rets[2].toString());
						b.putString("error", rets[2].toString());
					}
					msg.what = 2;
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
		
	}
}
