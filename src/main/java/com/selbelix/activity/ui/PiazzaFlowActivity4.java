/*
 * Shows a paged, pull-to-refresh list of shared photo posts, with a side bar for choosing the
 * ranking (hot, new, weekly) and a keyword search box. Each load starts a worker thread that calls
 * NetFlow.getFlowList2 until it gets a result, then posts a Message to mHandler. On the main
 * thread the handler merges the page into mHotArrData and updates the footer, loading and empty
 * views. mType picks which loader refresh and load-more use, mIndexChecked picks the ranking, and
 * mHotIndexShow holds the next page number, shared by worker and handler. Joining opens a dialog
 * whose picker result onActivityResult chains into a join screen and then a reload.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaFlowShowListAdapterFor2;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.pulllistview.XListViewFor2;
import com.selbelix.info.InfoFlow;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;

public class PiazzaFlowActivity4 extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener, 
	RadioGroup.OnCheckedChangeListener, XListViewFor2.IXListViewListener{
	private static final String TAG = PiazzaFlowActivity4.class.getSimpleName();
	private BaseActivity _context;
	private Button mImgLeft, mBtnRight;
	private TextView mTxtTitle;
	/**
	 * mFlag counts finished side-bar animations, and its parity tells checkSlidingVisible which
	 * way to slide. mType is 0 for ranking lists and 1 for keyword search. mTypeDialog records
	 * which join picker was opened (2 camera, 1 local) and is forwarded as the join screen's
	 * flowType.
	 */
	int mFlag,mType = 0,mTypeDialog = 0;
	LinearLayout mSlidingAll;
	ListView mSlidingLv;
	TextView mSlidingTv;
	List<MySlidingBean> mSlidingData;
	PizzaSlidingLvAdapter mSlidingLvAdapter;
	EditText mSearchEdt;
	Button mSearchBtn;
	String mSearchKey;
	TranslateAnimation animationIn,animationOut;
	private LinearLayout mLinHot, mLinLoding, mLinNone;
	
	private ArrayList<InfoFlow> mHotArrData, mArrDataTemp;
	private XListViewFor2 mFallHot;
	private PiazzaFlowShowListAdapterFor2 mAdpHot;
	/**
	 * mHotIndexShow is the next page to request and starts at 1. mIndexChecked is the ranking code
	 * sent to the server: 3 hot, 0 new, 2 weekly. mStatus is -1 unless the intent carries
	 * activityStatus. flowType is sent with every request and picks the empty-view background in
	 * showData.
	 */
	private int mHotIndexShow, mIndexChecked, mStatus, flowType = 0;
	/**
	 * Volatile because the worker's retry loop and onDestroy on the main thread both write it;
	 * clearing it ends a retry loop after its current attempt.
	 */
	private volatile boolean isRunning;
	private MyDialog mDlg;
	
	private static final int HEIGHT_BTN = 40, DIV_BORDER = 10;
	private static final int MSG_FOOTVIEWGONE = 11;
	/**
	 * Built without a Looper, so it binds to the thread creating the activity and every case below
	 * runs on the main thread. what: 1 list page, 5 search page, 4 no network, 2 server error, 11
	 * hide load-more; arg1 is the request type (1 refresh, 2 load more) and arg2 the page that was
	 * requested.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first closes the inherited _dialog if it is showing.
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			Bundle data = msg.getData();
			switch (msg.what) {
				case MSG_FOOTVIEWGONE:
					mFallHot.setPullLoadEnable(false);
					break;
				case 1:// 加载数据成功
					// Pages are 1-based. A refresh asks for page 1, so after success the next
					// load-more asks for page 2.
					if (msg.arg1 == 2 && msg.arg2 != mHotIndexShow) {
						stopData(mFallHot, msg.arg1);
						break;
					}
					mArrDataTemp = (ArrayList<InfoFlow>) msg.obj;
					mHotIndexShow = msg.arg2 + 1;
					addData(mHotArrData, mArrDataTemp, msg.arg1);
					// A page with fewer than 20 items is taken as the last one, so load-more is
					// disabled through a queued MSG_FOOTVIEWGONE; a full page of 20 re-enables it.
					if (mArrDataTemp.size() < 20)
						mHandler.sendEmptyMessage(MSG_FOOTVIEWGONE);
					else
						mFallHot.setPullLoadEnable(true);
					stopData(mFallHot, msg.arg1);
					showData();
					break;
				case 4:// 网络不可用
					Toast.makeText(_context, "网络不可用", Toast.LENGTH_SHORT).show();
					stopData(mFallHot, msg.arg1);
					break;
				case 5:// 搜索数据加载成功
					// Same staleness rule as the list reply above.
					if (msg.arg1 == 2 && msg.arg2 != mHotIndexShow) {
						stopData(mFallHot, msg.arg1);
						break;
					}
					mArrDataTemp = (ArrayList<InfoFlow>) msg.obj;
					mHotIndexShow = msg.arg2 + 1;
					addData(mHotArrData, mArrDataTemp, msg.arg1);
					if (mArrDataTemp.size() < 20)
						mHandler.sendEmptyMessage(MSG_FOOTVIEWGONE);
					else
						mFallHot.setPullLoadEnable(true);
					stopData(mFallHot, msg.arg1);
					showData();
					// An empty page, whether from refresh or load-more, means the keyword matched
					// nothing.
					if (mArrDataTemp.size() == 0)
						Toast.makeText(_context, "此关键词没有图片", Toast.LENGTH_SHORT).show();
					break;
				case 2:// 加载失败
					// The worker puts the server's error text under "error" when the reply carried
					// one.
					if (null != data)
						Toast.makeText(_context, data.getString("error"), Toast.LENGTH_LONG).show();
					else
						Toast.makeText(_context, getString(R.string.piazzaflow_msg_load_fail), Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_flow4);	
		initVars();
		initComponent();
		// The first load is a load-more of page mHotIndexShow (1) appended to the empty list; its
		// reply passes the staleness check because arg2 1 equals mHotIndexShow 1.
		loadData(2);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request code 12 comes from the join pickers, 14 from the join screen, 1 from the detail
		// pager.
		if (resultCode == this.RESULT_OK) {
			switch (requestCode) {
				case 12:
					Intent activity = new Intent(_context, PiazzaShaiyishaiJoinActivity.class);
					// The picker returns the chosen item as the "id" extra; -1 means it sent none
					// and no join screen opens.
					int id = data.getIntExtra("id", -1);
					if (id != -1) {
						activity.putExtra("id", id);
						activity.putExtra("flowType", mTypeDialog);
						startActivityForResult(activity, 14);
					}
				break;
				case 1:// 删除晒晒后刷新列表
					onRefresh();
				break;
				case 14:// 参与完成后刷新列表
					// After joining, the list switches to the "new" ranking in list mode and
					// reloads from page 1.
					mIndexChecked = 0;// fall--new
					mType = 0;
					mHotArrData.clear();
					mAdpHot.notifyDataSetChanged();
					loadData(1);
				break;
			}
		}
	}
	@Override
	public void initVars() {	
		_context = this;
		mStatus = -1;
		// The ranking defaults to hot (3) unless the intent passes "type".
		mIndexChecked = 3;
		Bundle data = this.getIntent().getExtras();
		if(data != null){
			mStatus = data.getInt("activityStatus");
			mIndexChecked = data.getInt("type", 3);
		}
		mSlidingData = new ArrayList<MySlidingBean>();
		// 瀑布列表
		mFlag = 0;
		mHotIndexShow = 1;
		mHotArrData = new ArrayList<InfoFlow>();	
	}
	
	@Override
	public void initComponent() {
		// 搜索图片
		mSearchEdt = (EditText) findViewById(R.id.my_page_fans_edt_search);
		mSearchEdt.setHint("输入关键字");
		mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A non-empty key switches to search mode, which refresh and load-more keep using
				// until a side-bar pick or a join resets mType to 0; an empty key returns false so
				// the editor's default action runs.
				mSearchKey = mSearchEdt.getText().toString();
				if (mSearchKey != null && !"".equals(mSearchKey)) {
					mType = 1;
					mHotArrData.clear();
					mAdpHot.notifyDataSetChanged();
					loadSearchData(1);
					return true;
				}
				return false;
			}
		});
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mTxtTitle.setText(R.string.pizzamain_share);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.mydaydressshow_dlg_join);
		
		mFallHot = (XListViewFor2) this.findViewById(R.id.piazza_flow_fall_hot);
		mAdpHot = new PiazzaFlowShowListAdapterFor2(_context, mHotArrData);
		mFallHot.setAdapter(mAdpHot);
		
		mFallHot.setPullLoadEnable(true);
		mFallHot.setXListViewListener(this);
		mFallHot.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// The adapter position is shifted by one, so position 1 maps to the first item in
				// mHotArrData.
				onImgClick(mHotArrData.get(position-1), position-1);
			}
		});
		int w = UtilPhone.getScreenWidth(_context);
		int h = UtilPhone.getScreenHeight(_context) - UtilPhone.getPxFromDip(_context, 90);
		// Shrinks one side of a third-of-screen cell so it matches the usable screen's aspect
		// ratio. E.g. w 1080, h 1800: hTpW 0.6, wImg 340, hImg 578, W_img ≈0.588 < 0.6, so hImg
		// becomes (int)(340 / 0.6) = 566.
		float hTpW = ((float)w) / ((float)h);
		int wImg = w / 3 - DIV_BORDER * 2;
		int hImg = h / 3 - DIV_BORDER * 2 - 2;
		float W_img = 1.0f * wImg / hImg;
		if(W_img > hTpW)
			wImg = (int) (hImg * hTpW);
		else if(W_img < hTpW)
			hImg = (int) (wImg / hTpW);
		mLinHot = (LinearLayout) this.findViewById(R.id.piazza_flow_lin_hot);
		mLinNone = (LinearLayout) this.findViewById(R.id.piazza_flow_lin_none);
		mLinLoding = (LinearLayout) this.findViewById(R.id.piazza_flow_lin_loading);
		
		//侧滑栏
		mSlidingAll = (LinearLayout) this.findViewById(R.id.sliding_all);
		mSlidingLv = (ListView) this.findViewById(R.id.sliding_lv);
		mSlidingTv = (TextView) this.findViewById(R.id.sliding_tv);
		//初始化数据
		mSlidingData.add(new MySlidingBean(true, "热门"));
		mSlidingData.add(new MySlidingBean(false, "最新"));
		mSlidingData.add(new MySlidingBean(false, "周榜"));
		mSlidingLvAdapter = new PizzaSlidingLvAdapter(mSlidingData, _context);
		mSlidingLv.setAdapter(mSlidingLvAdapter);
		mSlidingTv.setOnClickListener(this);
		// The bar rests with its left margin at w - 45dp, leaving a 45dp strip on screen.
		// animationIn slides it 100dp left and its end handler moves it to w - 145dp; animationOut
		// slides it back to w - 45dp.
		int timeDur = 400;
		int moveDistanse = UtilPhone.getPxFromDip(_context, 100);
		int allDistanse = UtilPhone.getPxFromDip(_context, 145);
		int leaveDistanse = UtilPhone.getPxFromDip(_context, 45);
		animationIn = new TranslateAnimation(0.0f, -moveDistanse, 0.0f, 0.0f);
		animationIn.setDuration(timeDur);
		animationIn.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// A TranslateAnimation only moves the drawing, so the margins are reset to where
				// the slide ended; without this the bar would jump back.
				mSlidingAll.clearAnimation();
		        RelativeLayout.LayoutParams phoneLp = new RelativeLayout.LayoutParams(mSlidingAll.getLayoutParams());
		        phoneLp.setMargins(w-allDistanse, leaveDistanse, 0, 0);
		        mSlidingAll.setLayoutParams(phoneLp); 
		        // Each finished slide flips the parity that checkSlidingVisible reads.
		        mFlag++;
			}
			
		});
		animationOut = new TranslateAnimation(0.0f, moveDistanse, 0.0f, 0.0f);
		animationOut.setDuration(timeDur);
		animationOut.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				mSlidingAll.clearAnimation();
		        RelativeLayout.LayoutParams phoneLp = new RelativeLayout.LayoutParams(mSlidingAll.getLayoutParams());
		        phoneLp.setMargins(w-leaveDistanse, leaveDistanse, 0, 0);
		        mSlidingAll.setLayoutParams(phoneLp); 
		        mFlag++;
			}
			
		});
		
        // Places the bar in its collapsed position before any animation runs.
        RelativeLayout.LayoutParams phoneLp = new RelativeLayout.LayoutParams(mSlidingAll.getLayoutParams());
        phoneLp.setMargins(w-leaveDistanse, leaveDistanse, 0, 0);
        mSlidingAll.setLayoutParams(phoneLp); 
        mSlidingLv.setOnItemClickListener(onItemClickListener);
	}
	
	@Override
	public void loadData() {}
	
	public void loadData(final int type) {
		// Syncs the side-bar icon and highlighted row with mIndexChecked before each load; index 1
		// matches no case and leaves them as they are.
		switch (mIndexChecked) {
			case 0:// 最新
				mSlidingTv.setBackgroundResource(R.drawable.sliding_bar_new);
				mSlidingData.get(0).setSelected(false);
				mSlidingData.get(1).setSelected(true);
				mSlidingData.get(2).setSelected(false);
				break;
			case 2:// 周榜
				mSlidingTv.setBackgroundResource(R.drawable.sliding_bar_week);
				mSlidingData.get(0).setSelected(false);
				mSlidingData.get(1).setSelected(false);
				mSlidingData.get(2).setSelected(true);
				break;
			case 3:// 热门
				mSlidingTv.setBackgroundResource(R.drawable.sliding_bar_hot);
				mSlidingData.get(0).setSelected(true);
				mSlidingData.get(1).setSelected(false);
				mSlidingData.get(2).setSelected(false);
				break;

		}
		mSlidingLvAdapter.notifyDataSetChanged();
		// Each call starts a new thread; earlier loads keep running and their replies are filtered
		// by the handler's page check.
		new Thread(new LoadDataThread(type)).start();
	}
	public void loadSearchData(final int type) {
		new Thread(new LoadSearchDataThread(type)).start();
	}
	private class LoadSearchDataThread implements Runnable{
		private int type;
		public LoadSearchDataThread(final int type){
			this.type = type;
		}
		@Override
		public void run() {
			if(UtilNet.isNetAvailable(_context))
				loadFallSearchData(type);
			else{
				mHandler.obtainMessage(4, type, 0).sendToTarget();// 网络不可用
			}
		}
		
	}
	
	private class LoadDataThread implements Runnable{
		private int type;
		public LoadDataThread(final int type){
			this.type = type;
		}

		@Override
		public void run() {
			if(UtilNet.isNetAvailable(_context))
				loadFallData(type);
			else{
				mHandler.obtainMessage(4, type, 0).sendToTarget();// 网络不可用
			}
		}
		
	}
	/**
	 * Runs on a worker thread. The page's list and number travel in the message, so the handler
	 * reads this request's page.
	 */
	private void loadFallSearchData(int type) {
		ArrayList<InfoFlow> list = new ArrayList<InfoFlow>();
		Object[] arrays = null;
		// The page is read from the shared mHotIndexShow when the request starts, and a refresh
		// forces page 1.
		int page = mHotIndexShow;
		isRunning = true;
		// 请求失败时一直重试
		while (isRunning) {
			if (type == 1)
				page = 1;

			// Unlike loadFallData, this passes -1 instead of mIndexChecked, 2 instead of 1 as the
			// fifth argument, and mSearchKey as the last argument.
			arrays = NetFlow.getFlowList2(page, flowType, -1, null, 2, -1, -1, 1, "160", mSearchKey);
			if (arrays != null)
				isRunning = false;
			else
				retryPause();
		}

		if (arrays != null) {
			// arrays[0] is read as the status: 0 means success with the list in arrays[3];
			// otherwise arrays[2] may hold error text.
			if ((Integer) arrays[0] == 0) {
				list = (ArrayList<InfoFlow>) arrays[3];
				Message msg = new Message();
				msg.what = 5;
				msg.arg1 = type;
				msg.arg2 = page;
				msg.obj = list;
				mHandler.sendMessage(msg);
			} else {
				Bundle data = new Bundle();
				if (arrays[2] != null)
					data.putString("error", arrays[2].toString());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * An interrupt during the sleep clears isRunning so the retry loop exits.
	 */
	private void retryPause() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			isRunning = false;
		}
	}
	private void loadFallData(int type) {
		ArrayList<InfoFlow> list = new ArrayList<InfoFlow>();
		Object[] arrays = null;
		int page = mHotIndexShow;
		isRunning = true;
		// 请求失败时一直重试
		while (isRunning) {
			if (type == 1)
				page = 1;

			// The ranking comes from mIndexChecked as read on this worker thread at call time.
			arrays = NetFlow.getFlowList2(page, flowType, mIndexChecked, null, 1, -1, -1, 1, "160", "");
			if (arrays != null)
				isRunning = false;
			else
				retryPause();
		}

		if (arrays != null) {
			if ((Integer) arrays[0] == 0) {
				list = (ArrayList<InfoFlow>) arrays[3];
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = type;
				msg.arg2 = page;
				msg.obj = list;
				mHandler.sendMessage(msg);
			} else {
				Bundle data = new Bundle();
				if (arrays[2] != null)
					data.putString("error", arrays[2].toString());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Type 1 replaces the list (refresh) and type 2 appends (load more); any other type leaves dst
	 * unchanged.
	 */
	private void addData(ArrayList<InfoFlow> dst, ArrayList<InfoFlow> src, int type) {
		switch (type) {
			case 1:
				dst.clear();
				dst.addAll(src);
				break;
			case 2:
				dst.addAll(src);
				break;
		}
	}
	/**
	 * Stops the spinner that matches the request kind: the header for a refresh, the footer for a
	 * load-more.
	 */
	private void stopData(XListViewFor2 view, int type){
		switch(type){
			case 1:
				view.stopRefresh();
				break;
			case 2:
				view.stopLoadMore();
				break;
		}
	}
	/**
	 * Hides the loading view, then shows the list or the empty view depending on whether
	 * mHotArrData has items.
	 */
	private void showData() {
		switch (flowType) {
			case 1:
				mLinNone.setBackgroundResource(R.drawable.null_share);
				break;
			case 2:
				mLinNone.setBackgroundResource(R.drawable.null_share);
				break;
		}
		// 加载中隐藏
		if (mLinLoding.isShown())
			mLinLoding.setVisibility(View.GONE);
		// 显示数据--热门
		if (mHotArrData.size() > 0) {
			if (mLinNone.isShown())
				mLinNone.setVisibility(View.GONE);
			if (!mLinHot.isShown())
				mLinHot.setVisibility(View.VISIBLE);
		} else {
			if (mLinHot.isShown())
				mLinHot.setVisibility(View.GONE);
			if (!mLinNone.isShown())
				mLinNone.setVisibility(View.VISIBLE);
			
		}
		mAdpHot.notifyDataSetChanged();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Logs an analytics event on every resume.
		MobclickAgent.onEvent(this, "square_click_shaishai");
		switch (mIndexChecked) {
			case 3:// 热门
					mAdpHot.notifyDataSetChanged();
				break;
		}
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
		// Lets any running retry loop end instead of polling after the activity is gone.
		isRunning = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.frame_title_img_left:
				goBack();
				break;
			case R.id.frame_title_img_right:
				join();
				break;
			case R.id.sliding_tv:
				checkSlidingVisible();
				break;
			case R.id.piazza_flow_btn_hot: 
				switchView(3);
				break;// 热门
			case R.id.piazza_flow_btn_new: 
				switchView(0);
				break;// 最新
			case R.id.piazza_flow_btn_week: 
				switchView(2);
				break;// 周榜
			case R.id.piazza_flow_btn_me: 
				// The "me" view needs a logged-in user; otherwise the registration dialog is
				// shown.
				if (Constant.mLocalUser == null) {
					UtilDialog.showDlgReg(this);
				} else
					switchView(1);
				// 我自己
				break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.piazza_flow_btn_hot: 
				switchView(3);
				break;// 热门
			case R.id.piazza_flow_btn_new: 
				switchView(0);
				break;// 最新
			case R.id.piazza_flow_btn_week: 
				switchView(2);
				break;// 周榜
			case R.id.piazza_flow_btn_me: 
				if (Constant.mLocalUser == null) {
					UtilDialog.showDlgReg(this);
				} else
					switchView(1);
				// 我自己
				break;
		}
	}
	private void goBack() {
		clear();
		this.finish();
	}
	private void clear() {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity through goBack on ACTION_UP; other actions go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
				case KeyEvent.ACTION_UP:
					goBack();
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reselecting the current index does nothing. Any other index hides the list, and only hot (3)
	 * reloads (when empty) or redisplays it.
	 */
	private void switchView(int index) {
		if(mIndexChecked == index)
			return;
		else
			mIndexChecked = index;
		mLinHot.setVisibility(View.GONE);
		switch (index) {
			case 3:// 热门
				if (mHotArrData.size() == 0) {
					mLinLoding.setVisibility(View.VISIBLE);
					loadData(2);
				} else
					showData();
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}	
	// 进入详情页
	private void onImgClick(InfoFlow bean, int position) {
		// 已登录时
		UtilLog.log(TAG, "onImgClick");
		// Opens the detail pager only when noLoginClick returns false, passing the whole list and
		// the tapped index; request code 1 makes a deletion there refresh this list.
		if(!UtilWMYC.noLoginClick(_context)){
			Intent intent = new Intent(_context, PiazzaFlowShowPagerActivityForFengshang.class);
			intent.putExtra("flowType", 2);
			intent.putExtra("list", mHotArrData);
			intent.putExtra("event_id", position);
			startActivityForResult(intent, 1);
		}
	}
	@Override
	public void onRefresh() {
		// mType decides whether a pull uses the ranking loader or the keyword loader.
		if(mType == 0)
			loadData(1);
		else
			loadSearchData(1);
	}
	@Override
	public void onLoadMore() {
		if(mType == 0)
			loadData(2);
		else
			loadSearchData(2);
	}
	public void checkSlidingVisible(){
		// An even count means the bar is collapsed, so it slides in; an odd count slides it back
		// out.
		if(mFlag%2 == 0){
			mSlidingAll.startAnimation(animationIn);
		}else{
			mSlidingAll.startAnimation(animationOut);
		}
	}
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			MySlidingBean sbean = mSlidingData.get(position);
			// A newly picked row moves the highlight and collapses the bar. Re-picking the
			// selected row skips this but still reloads below.
			if (!sbean.isSelected()) {
				for (int i = 0; i < mSlidingData.size(); i++) {
					if (position == i) {
						mSlidingData.get(i).setSelected(true);
					} else {
						mSlidingData.get(i).setSelected(false);
					}
				}
				mSlidingLvAdapter.notifyDataSetChanged();
				mSlidingAll.startAnimation(animationOut);
			}
			// Maps side-bar rows to ranking codes: row 0 to 3 (hot), row 1 to 0 (new), row 2 to 2
			// (weekly).
			switch (position) {
			case 0:
				mIndexChecked = 3;
				break;
			case 1:
				mIndexChecked = 0;
				break;
			case 2:
				mIndexChecked = 2;
				break;

			default:
				break;
			}
			// Any pick leaves search mode and reloads page 1 of the chosen ranking.
			mType = 0;
			mHotArrData.clear();
			mAdpHot.notifyDataSetChanged();
			loadData(1);
		}
	};
	private void join(){
		// Only a logged-in user gets the join dialog. Camera opens MyClothActivity2 and local
		// opens MyDaydressActivity, both with activityStatus 3 and request code 12, so
		// onActivityResult continues the join.
		if(!UtilWMYC.noLoginClick(_context)){
			mDlg = new MyDialog(_context);
			mDlg.setOnCameraClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDlg != null && mDlg.isShowing())
						mDlg.dismiss();
					mDlg = null;
					mTypeDialog = 2;
					Intent intent = new Intent(_context, MyClothActivity2.class);
					intent.putExtra("activityStatus", 3);
					startActivityForResult(intent, 12);
				}
			});
			mDlg.setOnLocalClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDlg != null && mDlg.isShowing())
						mDlg.dismiss();
					mDlg = null;
					mTypeDialog = 1;
					Intent intent = new Intent(_context, MyDaydressActivity.class);
					intent.putExtra("activityStatus", 3);
					startActivityForResult(intent, 12);
				}
			});
			mDlg.setContentView(mDlg.setJoinLayout2(this, this));
			mDlg.showDialog(0, 0, false);
		}
	}

}
