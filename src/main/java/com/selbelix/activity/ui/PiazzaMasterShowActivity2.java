/*
 * Shows a screen of masters in two views: a paged grid loaded from NetFlow.getMasterList and
 * narrowed by a ranking popup and a style popup, and a list of early entries loaded from
 * NetFlow.getMasterEarlyList. Each load starts a new background thread that calls the network
 * layer and posts a Message to mHandler. The handler applies the result on the main thread, tracks
 * paging in mWeekIndexShow and mWeekIndexStart, and drops stale pages by comparing a captured
 * generation with mLoadGen. Choosing a filter resets paging and clears the grid before it reloads,
 * and scrolling to the last cell asks for the next page. Style names come from the shared
 * Constant.masterType list, or from NetUser.getMasterType when that list is null or empty, and are
 * then cached back into it.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaFlowGridAdapter2WithDesignerIcon;
import com.selbelix.activity.adapter.PiazzaMasterEarlyListAdapter;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.info.InfoBanner;
import com.selbelix.info.InfoFlow;
import com.selbelix.info.InfoUserRelation;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetFlow;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;

/**
 *	描述: 达人界面
 */
public class PiazzaMasterShowActivity2 extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private static final String	 TAG		= PiazzaMasterShowActivity2.class.getSimpleName();
	private BaseActivity _context;
	private int mIndexShow;
	private int mIndexStart;
	private int mIndexChecked;//1代表排行；2代表风格；3代表早期；

	private Button mImgLeft;
	private Button mBtnRight;
	private TextView mTxtTitle;

	private int mUid;//需要分享的用户ID
	private String mUserName;//需要分享用户的用户名

	private int mType;
	private ArrayList<InfoUserRelation> mData;
	private ArrayList<InfoUserRelation> mDataTemp;
	private static final int DIV_BORDER = 10;

	private static final int HEIGHT_BTN = 40;
	//瀑布流
	private GridView mGrdWeek;
	private PiazzaFlowGridAdapter2WithDesignerIcon mAdapter;
	/**
	 * Cleared by onDestroy or by an interrupted retry pause, which ends the retry loop in
	 * loadFallData. It is volatile because the main thread writes it while a worker thread reads
	 * it.
	 */
	private volatile boolean isRunning;
	/**
	 * Generation of the current grid query. Each filter change increments it, and the handler
	 * discards any page that was requested under an older generation.
	 */
	private volatile int mLoadGen;
	/**
	 * Set when a scroll starts a next-page load, so that a second load is not started. It is
	 * cleared by a grid result, a load failure or a network failure.
	 */
	private boolean mLoadingMore;
	private ArrayList<InfoFlow> mArrDataTemp;

	//搜索头部
	private TextView mTabWeek;//本周
	private TextView mTabStyle;//风格



	private TextView mTabOlder;//早期

	//风格筛选
	List<MySlidingBean> mDataStyle;//风格数据
	List<String> mDataStyleNet;//风格数据
	PizzaSlidingLvAdapter mAdapterStyle;//风格适配器
	MyDialog lvDialog;//风格弹出框

	//排行筛选
	List<MySlidingBean> mDataStyle_tab1;//排行数据
	PizzaSlidingLvAdapter mAdapterStyle_tab1;//排行适配器
	MyDialog lvDialog_tab1;//排行弹出框

	//达人提示
	MyDialog dialog_tip;
	//早期
	RelativeLayout mLayoutEarly;
	ListView mLvEarly;
	ArrayList<InfoBanner> mDataEarlyAll;
	ArrayList<InfoBanner> mDataEarlyTemp;

	PiazzaMasterEarlyListAdapter mAdpEarly;

	String field;
	int flowType =1;
	int type_order, recommend;// type_order 排序方式 recommend 风格（从1计数）
	//历史最热
	private ArrayList<InfoFlow> mHotArrData;
	private int mHotIndexShow;
	//本周最热的数据
	private ArrayList<InfoFlow> mWeekArrData;
	/**
	 * Page number sent to getMasterList. It starts at 1 and advances only after a full page of 20
	 * arrives.
	 */
	private int mWeekIndexShow;
	/**
	 * -1 means the last page was full, so more pages may exist. Any other value is the size of a
	 * short final page, and it blocks further next-page loads.
	 */
	private int mWeekIndexStart;
	/**
	 * Ends the pull-to-refresh spinner for type 1 or the load-more footer for type 2. Any other
	 * type does nothing.
	 */
	private void stopData(XListView lv,int type)
	{
		switch(type)
		{
			case 1:
				lv.stopRefresh();
				break;
			case 2:
				lv.stopLoadMore();
				break;
		}
	}

	private void showData()
	{

		mAdapter.notifyDataSetChanged();

	}
	/**
	 * Type 1 replaces the contents of arrData with arrDataTemp, and type 2 appends them. Any other
	 * type leaves arrData unchanged.
	 */
	private void addData(ArrayList<InfoFlow> arrData,ArrayList<InfoFlow> arrDataTemp,int type)
	{
		switch(type)
		{
			case 1:
				arrData.clear();
				arrData.addAll(arrDataTemp);
				break;
			case 2:
				arrData.addAll(arrDataTemp);
				break;
		}
	}

	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Every message, whether success or failure, first closes _dialog if it is showing.
			if(_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			switch(msg.what)
			{
				case 1:
					// arg1 3 only comes from loadEarlyData, which sets the early list from
					// mDataEarlyTemp. Grid loads use arg1 1 or 2, and both append here, because
					// filter changes already clear mWeekArrData before reloading.
					if (msg.arg1 == 3) {
						mDataEarlyAll.clear();
						mDataEarlyAll.addAll(mDataEarlyTemp);
						mAdpEarly.notifyDataSetChanged();
					} else {
						// A page fetched before the last filter change carries an old generation
						// in arg2 and is ignored. mLoadingMore then stays unchanged.
						if (msg.arg2 != mLoadGen)
							break;
						mLoadingMore = false;
						ArrayList<InfoFlow> page = (ArrayList<InfoFlow>) msg.obj;
						// A page of exactly 20 means more may follow: for example, page 1 with 20
						// items moves to page 2. A page of 7 stores 7, so onScrollStateChanged
						// stops asking.
						if (page.size() == 20) {
							mWeekIndexShow++;
							mWeekIndexStart = -1;
						} else {
							mWeekIndexStart = page.size();
						}
						mWeekArrData.addAll(page);
						showData();
					}
					break;
				case 2:
					mLoadingMore = false;
					Toast.makeText(_context, R.string.mypagefans_msg_load_fail, Toast.LENGTH_SHORT).show();
					break;
				case 4:
					mLoadingMore = false;
					Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
					break;
				case 5:
					// Starts at index 1, so the first server entry gets no dialog row. Row
					// position p shows mDataStyleNet.get(p + 1), which matches recommend =
					// position + 1 in styleItemClick.
					for (int i = 1; i < mDataStyleNet.size(); i++) {
						mDataStyle.add(new MySlidingBean(false, mDataStyleNet.get(i)));
					}
					mAdapterStyle.notifyDataSetChanged();
					// Caches the list so that later instances of this screen skip the network
					// fetch in loadDataType.
					Constant.masterType = mDataStyleNet;
				// Case 5 falls through to default, which only breaks.
				default:
					break;
			}
		}
	};

	/**
	 * initVars must run before initComponent because the adapters are built on its lists. The
	 * first grid load uses type 2 with generation 0, and the handler appends it.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pizza_master_show);
		initVars();
		initComponent();
		loadDataType();//加载风格数据
		loadData(2);
	}

	/**
	 * A child screen that returns result code 14 also closes this screen. RESULT_OK and other
	 * codes are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode != RESULT_OK)
		{
			if(resultCode == 14)
			{
				this.finish();
			}
		}
	}

	public void initVars()
	{
		_context = this;
		mIndexShow = 1;
		mIndexStart = 0;
		mType = 1;
		mUid = -1;
		// Without extras, mType stays 1 and mUid stays -1.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			mType = bundle.getInt("type");
			mUserName = bundle.getString("pageShareUserName");
			mUid = bundle.getInt("id");
		}
		mData = new ArrayList<InfoUserRelation>();
		mDataTemp = new ArrayList<InfoUserRelation>();

		//筛选数据
		mDataStyle = new ArrayList<MySlidingBean>();
		// Constant.masterType may be null here. loadDataType checks for that before anything reads
		// it.
		mDataStyleNet = Constant.masterType;
		mDataStyle_tab1 = new ArrayList<MySlidingBean>();
		mDataStyle_tab1.add(new MySlidingBean(false, "总榜"));
		// "最新" starts selected, which matches the initial type_order of 0.
		mDataStyle_tab1.add(new MySlidingBean(true, "最新"));
		//本周最热
		mWeekIndexShow = 1;
		mWeekIndexStart = -1;
		mWeekArrData = new ArrayList<InfoFlow>();
		//初始排序方式和风格都为0
		type_order=0;
		recommend=0;


		//早期
		mDataEarlyAll = new ArrayList<InfoBanner>();
		mDataEarlyTemp = new ArrayList<InfoBanner>();
		mAdpEarly = new PiazzaMasterEarlyListAdapter(mDataEarlyAll, _context);

		mIndexChecked = 1;
	}

	public void initComponent()
	{
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setText(getString(R.string.pizzamain_master_apply));
		mBtnRight.setVisibility(View.GONE);
		mTxtTitle.setText(getString(R.string.pizzamain_master));
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);

		//tab组成部分
		mTabWeek = (TextView) findViewById(R.id.tab_1);
		mTabStyle = (TextView) findViewById(R.id.tab_2);
		mTabOlder = (TextView) findViewById(R.id.tab_3);
		mTabWeek.setOnClickListener(this);
		mTabStyle.setOnClickListener(this);
		mTabOlder.setOnClickListener(this);

		mTabWeek.setBackgroundResource(R.drawable.tab_corner_pressed);
		mTabWeek.setTextColor(getResources().getColor(R.color.color_white));

		//早期
		mLayoutEarly = (RelativeLayout) findViewById(R.id.layoutOlder);
		mLvEarly = (ListView) findViewById(R.id.lv_older);
		mLvEarly.setAdapter(mAdpEarly);
		mLvEarly.setOnItemClickListener(this);

		//风格筛选
		lvDialog = new MyDialog(_context, R.style.Dialog_pop);
		lvDialog.setOnItemclick(styleItemClick);
		mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, _context);
		lvDialog.setContentView(lvDialog.setLvLayout(_context, mAdapterStyle));


		lvDialog_tab1 = new MyDialog(_context, R.style.Dialog_pop);
		lvDialog_tab1.setOnItemclick(styleItemClicktab1);
		mAdapterStyle_tab1 = new PizzaSlidingLvAdapter(mDataStyle_tab1, _context);
		lvDialog_tab1.setContentView(lvDialog_tab1.setLvLayout(_context, mAdapterStyle_tab1));

		//达人提示
		dialog_tip = new MyDialog(_context, R.style.Dialog_pop);
		dialog_tip.setContentView(dialog_tip.setMasterTip(_context));
		//数据加载
		mGrdWeek = (GridView) findViewById(R.id.piazza_flow_grd_week);
		mGrdWeek.setOnItemClickListener(this);
		mGrdWeek.setOnScrollListener(this);

		// Each cell is a third of the screen width minus 20 px. On a 1080 px wide screen that is
		// 340 px, and the height adds 20 dp, so 400 px at density 3.
		int wScreenWidth =  UtilPhone.getScreenWidth(_context);
		int hScreenHeight = UtilPhone.getScreenHeight(_context) - UtilPhone.getPxFromDip(_context, 90);
		float zoom = 1.0f * wScreenWidth / hScreenHeight ;

		int imgWidth = wScreenWidth / 3 -20;
		int imgHeight =  imgWidth + UtilPhone.getPxFromDip(_context, 80f / 4);

		mAdapter = new PiazzaFlowGridAdapter2WithDesignerIcon(_context, mWeekArrData, imgWidth, imgHeight, 5, R.drawable.icon_ismaster);
		mGrdWeek.setAdapter(mAdapter);


	}

	public void loadData()
	{

	}

	public void loadData(int type)
	{

		// Every call starts a new thread, and no check stops two loads from running at once.
		Thread t = new Thread(new LoadDataThread(type));
		t.start();
	}
	public void loadDataType()
	{
		// Fetches the names only when no cached list exists. Otherwise message 5 fills the dialog
		// straight from the cache.
		if (mDataStyleNet == null || mDataStyleNet.size() == 0) {
			Thread t = new Thread(new LoadDataTypeThread());
			t.start();
		} else {
			mHandler.sendEmptyMessage(5);
		}
	}
	/**
	 * 加载风格的数据
	 */
	private class LoadDataTypeThread implements Runnable {
		public void run() {
			Object[] arr = NetUser.getMasterType();
			if (arr == null)
				return;
			// A result counts as success only when arr[0] is 0, and the names are then in arr[3].
			// A null array or any other code leaves the style dialog empty.
			if (arr[0] != null && ((Integer) arr[0]).intValue() == 0) {
				mDataStyleNet = (List<String>) arr[3];
				mHandler.sendEmptyMessage(5);
			}
		}
	}
	private class LoadDataThread implements Runnable {
		private int type;

		public LoadDataThread(int type) {
			this.type = type;
		}

		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				// mIndexChecked is read when the thread runs, so the tab chosen at that moment
				// decides which list loads. Tab 3 loads the early list, and every other value
				// loads the grid.
				if (mIndexChecked == 3) {
					loadEarlyData();
				} else {
					loadFallData(type);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	/**
	 * 早期加载
	 */
	private void loadEarlyData() {
		Object[] arr = NetFlow.getMasterEarlyList();
		if (arr == null)
			return;
		// Code 0 means success, and the list is in arr[3]. Any other code sends message 2 with
		// arr[2] as the error text.
		if (((Integer) arr[0]).intValue() == 0) {
			mDataEarlyTemp = (ArrayList<InfoBanner>) arr[3];
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		} else {
			Bundle b = new Bundle();
			if (arr[2] != null) {
				b.putString("error", arr[2].toString());
			}
			Message msg = new Message();
			msg.setData(b);
			msg.what = 2;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * <p>
	 * 获取瀑布流的达人数据，请求失败时一直重试
	 * </p>
	 *
	 * @param type
	 *  1 刷新  2 加载更多
	 */
	private void loadFallData(int type) {
		// The generation is captured before the blocking request, so the handler can tell whether
		// a filter changed while this request was in flight.
		int gen = mLoadGen;
		mArrDataTemp = new ArrayList<InfoFlow>();
		Object[] arr = null;
		isRunning = true;
		// This blocks the worker thread until getMasterList returns non-null. A null result
		// repeats the request after a pause; once the screen is destroyed it stops with arr null.
		while (isRunning) {
			// mWeekIndexShow, type_order and recommend are read on each attempt. A retry therefore
			// uses the values current at that moment.
			arr = NetFlow.getMasterList(mWeekIndexShow, type_order,recommend);
			if (arr != null)
				isRunning = false;
			else
				retryPause();
		}
		if (arr == null)
			return;
		if (arr[0] != null && ((Integer) arr[0]).intValue() == 0) {
			mArrDataTemp = (ArrayList<InfoFlow>) arr[3];
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = type;
			msg.arg2 = gen;
			msg.obj = mArrDataTemp;
			mHandler.sendMessage(msg);
		} else {
			Bundle b = new Bundle();
			if (arr[2] != null) {
				b.putString("error", arr[2].toString());
			}
			Message msg = new Message();
			msg.setData(b);
			msg.what = 2;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Waits one second between retries. An interrupt ends the loop instead of retrying.
	 */
	private void retryPause() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			isRunning = false;
		}
	}

	protected void onResume() {
		super.onResume();
		// Logs an analytics event on every resume, then redraws the grid.
		MobclickAgent.onEvent(this, "square_click_meichuzhixing");
		mAdapter.notifyDataSetChanged();
	}

	protected void onPause() {

		super.onPause();

	}

	protected void onStop() {

		super.onStop();
	}

	/**
	 * Stops any retry loop in loadFallData, which then returns without posting a message.
	 */
	protected void onDestroy() {
		isRunning = false;
		super.onDestroy();
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{

			case R.id.frame_title_img_left:
				goBack();
				break;
			case R.id.frame_title_img_right:
				if (dialog_tip.isShowing()) {
					dialog_tip.dismiss();
				} else {
					// Places the tip popup 250 dp from the right screen edge and 40 dp down, with
					// a size of 250 by 130.
					int left = UtilPhone.getScreenWidth(_context) - UtilPhone.getPxFromDip(_context, 250);
					int top = UtilPhone.getPxFromDip(_context, 40);
					dialog_tip.showDialog(left, top, true, _context, 250,130);
				}
				break;
			case R.id.tab_1://排行
				if (lvDialog_tab1.isShowing()) {
					lvDialog_tab1.dismiss();
				} else {
					int leftTab1,topTab1;
					leftTab1 = mTabWeek.getLeft();
					topTab1 = mTabWeek.getBottom() + UtilPhone.getPxFromDip(_context, 50);
					// The popup height is the row count times 40. The two ranking rows give 80.
					int heightTab1 = mDataStyle_tab1.size() * HEIGHT_BTN;
					lvDialog_tab1.showDialog(leftTab1, topTab1, true, _context, 70,heightTab1);
				}
				break;
			case R.id.tab_2://风格
				if (lvDialog.isShowing()) {
					lvDialog.dismiss();
				} else {
					int leftTab,topTab;
					leftTab = mTabStyle.getLeft();
					topTab = mTabStyle.getBottom() + UtilPhone.getPxFromDip(_context, 50);
					int heightTab = mDataStyle.size() * HEIGHT_BTN;
					lvDialog.showDialog(leftTab, topTab, true, _context, 70,heightTab);
				}
				break;
			case R.id.tab_3://早期
				mTabOlder.setBackgroundResource(R.drawable.tab_corner_pressed);
				mTabOlder.setTextColor(getResources().getColor(R.color.color_white));

				mTabStyle.setBackgroundResource(R.drawable.tab_corner_normal);
				mTabStyle.setTextColor(getResources().getColor(R.color.color_black));

				mTabWeek.setBackgroundResource(R.drawable.tab_corner_normal);
				mTabWeek.setTextColor(getResources().getColor(R.color.color_black));
				mIndexChecked = 3;
				mLayoutEarly.setVisibility(View.VISIBLE);
				mGrdWeek.setVisibility(View.GONE);
				// The early list is fetched only the first time it is needed. Afterwards,
				// switching to this tab only swaps the visible view.
				if (mDataEarlyAll.size() == 0)
					loadData(1);
				break;
			default:
				break;

		}

	}

	private void goBack()
	{
		this.finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only a back key whose action is ACTION_UP closes the screen and consumes the event.
		// Every other key event goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Item taps open a profile only when UtilWMYC.noLoginClick returns false.
		if (!UtilWMYC.noLoginClick(_context)) {
			Intent intent;
			switch(parent.getId()){

				case R.id.piazza_flow_grd_week:
					//每个小的item的点击事件
					intent = new Intent(_context, MyPageActivity3.class);
					InfoFlow infoFlow = mWeekArrData.get(position);
					intent.putExtra("id", infoFlow.getuId());
					intent.putExtra("pageShareUserName", infoFlow.getUserName());
					startActivityForResult(intent, 1);
					break;
				case R.id.lv_older:
					intent = new Intent(_context, MyPageActivity3.class);
					// The early entry's link text is parsed as the user id. Text that is not a
					// number makes parseInt throw.
					intent.putExtra("id", Integer.parseInt(mDataEarlyAll.get(position).getLink()));
					startActivity(intent);
					break;

			}


		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Fires once scrolling stops with the last cell visible, for example position 19
				// of 20 cells. It loads only while more pages may exist and no next-page load is
				// pending.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					if (mWeekIndexStart == -1 && !mLoadingMore) {
						mLoadingMore = true;
						loadData(2);
					}
				}
				break;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 风格筛选
	 */
	AdapterView.OnItemClickListener styleItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			lvDialog.dismiss();
			//筛选按钮边框样式
			mTabWeek.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabWeek.setTextColor(getResources().getColor(R.color.color_black));

			mTabOlder.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabOlder.setTextColor(getResources().getColor(R.color.color_black));

			mTabStyle.setBackgroundResource(R.drawable.tab_corner_pressed);
			mTabStyle.setTextColor(getResources().getColor(R.color.color_white));



			MySlidingBean item = mDataStyle.get(position);
			for (int i = 0; i < mDataStyle.size(); i++) {
				if (position == i) {
					mDataStyle.get(i).setSelected(true);
				} else {
					mDataStyle.get(i).setSelected(false);
				}
			}
			mAdapterStyle.notifyDataSetChanged();
			// Style ids start at 1, with 0 meaning no style filter. The first row, position 0,
			// sends recommend 1.
			recommend = position + 1;

			type_order=0;
			// Bumping the generation and resetting paging makes any in-flight page stale. The grid
			// then restarts from page 1 with an empty list.
			mLoadGen++;
			mWeekIndexShow = 1;
			mWeekIndexStart = -1;
			mWeekArrData.clear();
			mAdapter.notifyDataSetChanged();
			mIndexChecked=2;
			mLayoutEarly.setVisibility(View.GONE);
			mGrdWeek.setVisibility(View.VISIBLE);
			loadData(1);
		}
	};


	/**
	 * 排行筛选
	 */
	AdapterView.OnItemClickListener styleItemClicktab1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			lvDialog_tab1.dismiss();
			//筛选按钮边框样式
			mTabWeek.setBackgroundResource(R.drawable.tab_corner_pressed);
			mTabWeek.setTextColor(getResources().getColor(R.color.color_white));

			mTabStyle.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabStyle.setTextColor(getResources().getColor(R.color.color_black));

			mTabOlder.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabOlder.setTextColor(getResources().getColor(R.color.color_black));



			MySlidingBean item = mDataStyle_tab1.get(position);
			for (int i = 0; i < mDataStyle_tab1.size(); i++) {
				if (position == i) {
					mDataStyle_tab1.get(i).setSelected(true);
				} else {
					mDataStyle_tab1.get(i).setSelected(false);
				}
			}
			mAdapterStyle_tab1.notifyDataSetChanged();
			recommend = 0;
			// Row 0 ("总榜") maps to type_order 1 and row 1 ("最新") to 0. recommend is reset to 0, so
			// a ranking choice clears any style filter.
			if (position == 0) {//总榜
				type_order = 1;
			} else if (position == 1) {//最新
				type_order = 0;
			}

			mLoadGen++;
			mWeekIndexShow = 1;
			mWeekIndexStart = -1;
			mWeekArrData.clear();
			mAdapter.notifyDataSetChanged();
			mIndexChecked=1;
			mLayoutEarly.setVisibility(View.GONE);
			mGrdWeek.setVisibility(View.VISIBLE);
			loadData(1);
		}
	};

}
