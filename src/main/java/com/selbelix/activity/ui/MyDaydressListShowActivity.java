/*
 * Lists saved day-dress entries that are filtered either by a day ("dataString") or by a tag
 * ("daydressTag"). The list loads in pages of 20 inside an XListView with pull-to-refresh and
 * load-more. Each load runs in a LoadDataThread, which captures the page index and a load
 * generation when it is created. The thread posts its rows to mHandler, and the handler replaces
 * or appends them and then advances paging. Results carrying an older generation than mLoadGen are
 * dropped, so a refresh wins over loads still in flight. Tapping an entry either opens its detail
 * screen or returns its id, depending on the activity status.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyDaydressShowListAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoDayDress;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilWMYC;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyDaydressListShowActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, XListView.IXListViewListener {

	private static final String TAG = MyDaydressListShowActivity.class.getSimpleName();
	
	//data
	private Context _context;
	
	//activity status
	private int mStatus;
	/**
	 * Passed through unchanged to the caller as "resultCode" when leaving.
	 */
	private int mRequestCode;
	private boolean mUpdate;
	/**
	 * The page index is kept in mIndexShow, which the worker reads when a load starts.
	 */
	private int mIndexStart;
	private int mIndexShow;
	/**
	 * Increments on every replacing load (type 1). For example, if a load-more starts at
	 * generation 0 and the user then refreshes, the generation becomes 1. The load-more result
	 * arrives tagged 0, so the handler only stops its spinner.
	 */
	private int mLoadGen;
	private String mDateString;
	private String mTag;
	
	//daodata
	private DaoDayDress mDaoDaydress;
	
	//list
	private ArrayList<InfoDayDress> mArrData;
	/**
	 * Holds the last page of rows the handler received.
	 */
	private ArrayList<InfoDayDress> mArrDataTemp;
	
	private MyDaydressShowListAdapter mAdp;
	private SimpleDateFormat mSdf;
	//title
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	
	//layout
	private LinearLayout mLinMain;
	private LinearLayout mLinNone;

	//lin none
	private Button mBtnAdd;
	
	//main
	private XListView mFallView;
	
	//dialog
	private MyDialog mDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_daydress_listshow);

		initVars();
		initComponent();
		
		loadData(2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK && requestCode == 1) {
			if(data != null) {
				mUpdate = data.getBooleanExtra("isUpdate", false);
				if(mUpdate) {
					mIndexShow = 0;
					mIndexStart = 0;
					// reload from the first page, replacing the current list
					loadData(1);
				}
			}
		}
	}
	
	@Override
	public void initVars() {
		_context = this;
		
		mIndexShow = 0;
		mIndexStart = 0;
		mDateString = null;
		mTag = null;
		
		mStatus = 1;
		mRequestCode = -1;
		mUpdate = false;
		
		Bundle mBl = this.getIntent().getExtras();
		if(mBl != null) {
			mDateString = mBl.getString("dataString");
			mTag = mBl.getString("daydressTag");
			
			// When extras exist but hold no status, mStatus becomes -1, and tapping an entry does
			// nothing.
			mStatus = mBl.getInt("activityStatus", -1);
			mRequestCode = mBl.getInt("resultCode", -1);
		}
		
		mDaoDaydress = new DaoDayDress(_context);
		
		mArrData = new ArrayList<InfoDayDress>();
		mArrDataTemp = new ArrayList<InfoDayDress>();
		mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		// Expects Constant.mLocalUser to be set before this screen opens.
		mTxtTitle.setText(UtilWMYC.getSubString(Constant.mLocalUser.getUserName(), 5) + getString(R.string.mydaydress_title));
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		
		mLinMain = (LinearLayout) findViewById(R.id.my_daydress_listshow_main);
		mFallView = (XListView) findViewById(R.id.my_daydress_listshow_fallview);
		mAdp = new MyDaydressShowListAdapter(_context, mArrData);
		mFallView.setAdapter(mAdp);
		mFallView.setPullLoadEnable(true);
		mFallView.setXListViewListener(this);
		mFallView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// The list counts one leading row before the data, so the data index is
				// position-1.
				InfoDayDress info = mArrData.get(position-1);
				switch(mStatus) {
				case 1:
					Intent it = new Intent(_context, MyDaydressShowActivity.class);
					it.putExtra("activityStatus", mStatus);
					it.putExtra("id", info.getId());
					// Request code 1 is the one onActivityResult checks for the "isUpdate" reply.
					startActivityForResult(it, 1);
					break;
				case 3:
					Intent intent = new Intent();
					intent.putExtra("id", info.getId());
					setResult(Activity.RESULT_OK, intent);
					finish();
					break;
				}
			}});
		
		mLinNone = (LinearLayout)findViewById(R.id.my_daydress_listshow_none);
		mBtnAdd = (Button)findViewById(R.id.my_daydress_listshow_none_btn);
		mBtnAdd.setOnClickListener(this);
		
	}

	@Override
	public void loadData() {
		
	}
	
	/**
	 * Type 1 replaces the list, as on a refresh or a reload after an edit. Type 2 appends the next
	 * page.
	 */
	public void loadData(int type) {
		if(type == 1) {
			mLoadGen++;
		}
		new Thread(new LoadDataThread(type)).start();
	}

	/**
	 * Shows the list layout when there are rows and the empty layout with the add button when
	 * there are none.
	 */
	private void showData() {
		if(mArrData.size() > 0) {
			if(mLinNone.isShown()) {
				mLinNone.setVisibility(View.GONE);
			}
			if(!mLinMain.isShown()) {
				mLinMain.setVisibility(View.VISIBLE);
			}
			mAdp.notifyDataSetChanged();
		}else {
			if(mLinMain.isShown()) {
				mLinMain.setVisibility(View.GONE);
			}
			if(!mLinNone.isShown()) {
				mLinNone.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Ends the refresh or load-more animation that matches the load type.
	 */
	private void stopData(XListView list, int type) {
		switch(type) {
		case 1:
			list.stopRefresh();
			break;
		case 2:
			list.stopLoadMore();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mAdp.notifyDataSetChanged();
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
		switch(v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.my_daydress_listshow_none_btn:
			mDlg = new MyDialog(this);
			mDlg.setOnCameraClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDlg != null && mDlg.isShowing()) {
						mDlg.dismiss();
					}
					mDlg = null;
					mStrPicPath = UtilImage
							.callCamera(MyDaydressListShowActivity.this);
				}
			});
			mDlg.initOnLocalClick(this);
			mDlg.setContentView(mDlg.setCameraLayout(this, this));
			mDlg.showDialog(0, 0, false);
			break;
		}
		
	}
	
	/**
	 * Always returns RESULT_OK, carrying the caller's request code and whether an opened entry
	 * reported a change.
	 */
	private void goBack() {
		clear();
		Intent intent = new Intent();
		intent.putExtra("resultCode", mRequestCode);
		intent.putExtra("isUpdate", mUpdate);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	private void clear() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class LoadDataThread implements Runnable {
		
		private int type;
		private int index;
		private int gen;
		
		/**
		 * The page index and generation are copied here on the calling thread, so later changes do
		 * not affect this load.
		 */
		public LoadDataThread(int type) {
			this.type = type;
			this.index = mIndexShow;
			this.gen = mLoadGen;
		}

		@Override
		public void run() {
			ArrayList<InfoDayDress> temp = mArrDataTemp;
			// The chosen day is turned into an inclusive range from 00:00:00 to 23:59:59 in epoch
			// milliseconds. If parsing fails, both bounds stay 0.
			if(mDateString != null) {
				long minDate = 0;
				long maxDate = 0;
				try {
					Date dateMin = mSdf.parse(new StringBuilder(mDateString).append(" 00:00:00").toString());
					Date dateMax = mSdf.parse(new StringBuilder(mDateString).append(" 23:59:59").toString());
					minDate = dateMin.getTime();
					maxDate = dateMax.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The page index taken from mIndexShow at start is passed to the DAO.
				temp = mDaoDaydress.getAllByDate(index, minDate, maxDate);
			}else if(mTag != null) {
				temp = mDaoDaydress.getAllByTag(index, mTag);
			}
			// A result is posted only when temp is non-null; otherwise the spinner is not stopped
			// by this load.
			if(temp != null) {
				Message msg = new Message();
				msg.arg1 = type;
				msg.arg2 = gen;
				msg.obj = temp;
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}
		
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			
			switch (msg.what) {
			case 1:
				if (msg.arg2 != mLoadGen) {
					stopData(mFallView, msg.arg1);
					break;
				}
				mArrDataTemp = (ArrayList<InfoDayDress>) msg.obj;
				switch(msg.arg1) {
				case 1:
					mArrData.clear();
					mArrData.addAll(mArrDataTemp);
					break;
				case 2:
					mArrData.addAll(mArrDataTemp);
					break;
				}
				// Page size is 20. mIndexShow advances only when the list is exactly full, e.g. 40
				// rows at mIndexShow 1 move it to 2.
				if (mArrData.size() == (mIndexShow + 1) * 20) {
					mIndexShow++;
				}
				// A page shorter than 20 rows means the end has been reached, so load-more is
				// turned off until a full page arrives.
				if (mArrDataTemp.size() < 20) {
					mFallView.setPullLoadEnable(false);
				} else {
					mFallView.setPullLoadEnable(true);
				}
				
				//reset list
				stopData(mFallView, msg.arg1);
				
				showData();
				break;
			}
		}
	};

	/**
	 * Restarts paging at the first page; loadData(1) also bumps the generation, so pending loads
	 * are discarded.
	 */
	@Override
	public void onRefresh() {
		mIndexShow = 0;
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		loadData(2);
	}
	
}
