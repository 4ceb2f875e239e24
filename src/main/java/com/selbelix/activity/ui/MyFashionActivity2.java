/*
 * Runs the screen that lists the signed-in user's outfits. It has a seven-day grid tab and a
 * two-column list filtered by a season or occasion tag picked from two popup lists. Every list
 * load goes through loadData, which shows the shared progress dialog and starts LoadDataThreadNet;
 * that thread calls NetFashion.getFashionsList with the page counter mIndexShow, mTagId and
 * searchTag, then posts the outcome to mHandler, which merges it into mLstFashion on the main
 * thread and stops the refresh or load-more gesture. Load type 1 restarts at page 1 and replaces
 * the list, while type 2 appends the next page. When started with activityStatus 3, tapping a list
 * item runs AddPlanThread instead, and a success closes the screen with an isUpdate extra.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.FashionListAdapterFor2;
import com.selbelix.activity.adapter.MyFashionWeekGridAdapter;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.pulllistview.XListViewFor2;
import com.selbelix.dao.DaoFashion;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFashionWeek;
import com.selbelix.info.InfoTagCount;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetFashion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilString;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 我的穿衣 主界面
 * @description 用户的穿衣日记界面
 */

public class MyFashionActivity2 extends BaseActivity implements BaseInterface,
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		XListViewFor2.IXListViewListener {

	private static final String TAG = MyFashionActivity2.class.getSimpleName();
	/**
	 * what code that turns off load-more; kept apart from the thread result codes 1, 2, 4, 5 and
	 * 9.
	 */
	private static final int MSG_FOOTVIEWGONE = 11;
	/**
	 * TYPE_WEEK also equals the refresh load type 1, so loadData(TYPE_WEEK) means reload from page
	 * 1, not anything week-specific.
	 */
	private static final int TYPE_WEEK = 1;
	private static final int TYPE_SEASON = 2;
	private static final int TYPE_OCCASION = 3;
	private static final String TAG_ALL = "全部";
	private static final String TAG_OTHER = "其他";
	/**
	 * Last isUpdate flag returned by a child screen started with request code 1.
	 */
	private boolean mUpdate;
	/**
	 * Row height unit for the popup lists: the dialog height is entries times 40, e.g. 4 seasons
	 * give 160.
	 */
	private static final int HEIGHT_BTN = 40;
	private static final int DIV_BORDER = 10;
	private Context _context;
	private LinearLayout mLayoutAll;
	private Button mImgLeft, mBtnRight;
	private TextView mTxtTitle;
	TextView mTvWeek, mTvSeason, mTvOccasion;
	/**
	 * Which tab is highlighted, one of the TYPE_ values; switchTab reads it.
	 */
	private int mIndexChecked;
	private ArrayList<InfoFashionWeek> mArrWeek;
	private MyFashionWeekGridAdapter mAdpWeek;
	/**
	 * mLstFashion backs the list adapter and is changed only on the main thread; mLstFashionTemp
	 * holds the page most recently fetched by the worker thread.
	 */
	private ArrayList<InfoFashion> mLstFashion, mLstFashionTemp;
	private FashionListAdapterFor2 mAdpFashion;
	/**
	 * mIndexShow is the page number sent with the next request; mIndexStart is reset to 0 on every
	 * reload and gates the scroll-triggered refresh.
	 */
	private int mIndexShow, mIndexStart;
	private DaoFashion mDaoFashion;
	private XListViewFor2 mGrdFashion;
	private GridView mGrdWeek;
	/**
	 * activityStatus from the starting intent; 3 makes list taps add the outfit to a plan instead
	 * of opening it.
	 */
	private int mStatus;
	/**
	 * -1 when no extras were passed; season picks set 1 to 4 and occasion picks set 11 to 15.
	 */
	private int mTagId;// 活动发送过来的标签id
	private ArrayList<InfoTagCount> mArrSeason, mArrOccasion;
	/**
	 * categoryId extra, passed unchanged as the last argument of every list request; null when
	 * absent.
	 */
	private String searchTag;
	/**
	 * Receives every worker result on the main thread: 1 page loaded, 2 load failed, 4 no network,
	 * 5 plan added, 9 plan operation failed, 11 stop offering load-more. For 1, 2 and 4, arg1
	 * carries the load type (1 refresh, 2 append).
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any message closes _dialog if it is showing, so every thread outcome ends the
			// progress display.
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			msg.getData();
			switch (msg.what) {
			// mIndexShow becomes the next page to ask for: after a refresh fetched page 1 it is 2,
			// so the next load-more asks for page 2. A page with fewer than 20 entries is taken as
			// the last and turns off load-more through message 11.
			case 1:
				// 成功获取服务器的网络数据
				mIndexShow++;
				addData(mLstFashion, mLstFashionTemp, msg.arg1);
				if (mLstFashionTemp.size() < 20) {
					mHandler.sendEmptyMessage(MSG_FOOTVIEWGONE);
				}
				stopData(mGrdFashion, msg.arg1);
				showData();
				break;
			// The failing thread leaves mLstFashionTemp as the empty list it created, so this
			// append adds nothing; it still lets the gesture stop and the list redraw.
			case 2:
				// 获取网络数据失败
				addData(mLstFashion, mLstFashionTemp, 2);
				stopData(mGrdFashion, msg.arg1);
				showData();
				break;
			case 5:
				// Constant.PLANTYPE picks the same branch as in AddPlanThread: 0 means the outfit
				// went to the week plan, any other value to the general plan.
				if (Constant.PLANTYPE == 0) {
					//我关注的一周穿衣
					//提示操作成功
					Toast.makeText(_context, R.string.toast_msg_addweekplan_success,
							Toast.LENGTH_SHORT).show();
				} else {
					//随意关注
					Toast.makeText(_context, R.string.toast_msg_addplan_success,
							Toast.LENGTH_SHORT).show();
				}
				//关闭本activity并回传固定数据
				Intent intentSend=new Intent();
				// The caller gets result code 0 with isUpdate true, the same extra this activity
				// reads in onActivityResult.
				intentSend.putExtra("isUpdate", true);
				setResult(0,intentSend);
				finish();
				break;
			case 9:
				Toast.makeText(_context, R.string.toast_msg_fail_oper,
						Toast.LENGTH_SHORT).show();
				break;
			// Posted by loadData when no network is available; arg1 is the load type, so only the
			// matching refresh or load-more state is stopped.
			case 4:
				Toast.makeText(_context, R.string.toast_net_fail,
						Toast.LENGTH_SHORT).show();
				stopData(mGrdFashion, msg.arg1);
				break;
			// 消失脚布局
			case MSG_FOOTVIEWGONE:
				// Load-more stays off until a season or occasion pick calls
				// setPullLoadEnable(true) again; a refresh or a reload after a child screen does
				// not turn it back on.
				mGrdFashion.setPullLoadEnable(false);
				break;
			default:
				break;
			}
		}
	};
	MyDialog mDialogSeason, mDialogOccasion;
	int mWidth;
	List<MySlidingBean> mDataSeason, mDataOccasion;
	PizzaSlidingLvAdapter mAdapterSeason, mAdapterOccasion;
	/**
	 * Marks the tapped season as the only selected row, switches to the season tab, maps rows 0..3
	 * to tag ids 1..4 and reloads from page 1. Other positions leave mTagId as it was.
	 */
	AdapterView.OnItemClickListener seasonItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			for (int i = 0; i < mDataSeason.size(); i++) {
				if (position == i) {
					mDataSeason.get(i).setSelected(true);
				} else {
					mDataSeason.get(i).setSelected(false);
				}
			}
			mAdapterSeason.notifyDataSetChanged();
			mIndexChecked = TYPE_SEASON;
			switchTab();
			switch (position) {
			case 0:
				mTagId = 1;
				break;
			case 1:
				mTagId = 2;
				break;
			case 2:
				mTagId = 3;
				break;
			case 3:
				mTagId = 4;
				break;
			default:
				break;
			}
			// Emptying the list and resetting both counters first means the old tag's outfits
			// vanish while the new page loads, and load-more is offered again.
			mLstFashion.clear();
			mAdpFashion.notifyDataSetChanged();
			mIndexShow = 0;
			mIndexStart = 0;
			mGrdFashion.setPullLoadEnable(true);
			loadData(TYPE_WEEK);
			mDialogSeason.dismiss();
		}
	};
	/**
	 * Same flow as seasonItemClick for occasions: rows 0..4 map to tag ids 11..15, e.g. the fourth
	 * row gives 14.
	 */
	AdapterView.OnItemClickListener occasionItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			for (int i = 0; i < mDataOccasion.size(); i++) {
				if (position == i) {
					mDataOccasion.get(i).setSelected(true);
				} else {
					mDataOccasion.get(i).setSelected(false);
				}
			}
			mAdapterOccasion.notifyDataSetChanged();
			mIndexChecked = TYPE_OCCASION;
			switchTab();
			switch (position) {
			case 0:
				mTagId = 11;
				break;
			case 1:
				mTagId = 12;
				break;
			case 2:
				mTagId = 13;
				break;
			case 3:
				mTagId = 14;
				break;
			case 4:
				mTagId = 15;
				break;
			default:
				break;
			}
			mLstFashion.clear();
			mAdpFashion.notifyDataSetChanged();
			mIndexShow = 0;
			mIndexStart = 0;
			mGrdFashion.setPullLoadEnable(true);
			loadData(TYPE_WEEK);
			mDialogOccasion.dismiss();
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selbelix.activity.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fashion2);
		// initVars must run before initComponent, which hands mArrWeek, mLstFashion and the popup
		// data to adapters; without it those fields are null.
		initVars();
		initComponent();
		// Fills the week grid with Monday to Sunday as indexes 1 to 7, in the list the week
		// adapter was given in initComponent.
		InfoFashionWeek tempInfoWeek = new InfoFashionWeek();
		tempInfoWeek.setWeekIndex(1);
		tempInfoWeek.setWeekName("星期一");
		mArrWeek.add(tempInfoWeek);
		InfoFashionWeek tempInfoWeek1 = new InfoFashionWeek();
		tempInfoWeek1.setWeekIndex(2);
		tempInfoWeek1.setWeekName("星期二");
		mArrWeek.add(tempInfoWeek1);
		InfoFashionWeek tempInfoWeek2 = new InfoFashionWeek();
		tempInfoWeek2.setWeekIndex(3);
		tempInfoWeek2.setWeekName("星期三");
		mArrWeek.add(tempInfoWeek2);
		InfoFashionWeek tempInfoWeek3 = new InfoFashionWeek();
		tempInfoWeek3.setWeekIndex(4);
		tempInfoWeek3.setWeekName("星期四");
		mArrWeek.add(tempInfoWeek3);
		InfoFashionWeek tempInfoWeek4 = new InfoFashionWeek();
		tempInfoWeek4.setWeekIndex(5);
		tempInfoWeek4.setWeekName("星期五");
		mArrWeek.add(tempInfoWeek4);
		InfoFashionWeek tempInfoWeek5 = new InfoFashionWeek();
		tempInfoWeek5.setWeekIndex(6);
		tempInfoWeek5.setWeekName("星期六");
		mArrWeek.add(tempInfoWeek5);
		InfoFashionWeek tempInfoWeek6 = new InfoFashionWeek();
		tempInfoWeek6.setWeekIndex(7);
		tempInfoWeek6.setWeekName("星期日");
		mArrWeek.add(tempInfoWeek6);
		// The first load is a refresh of page 1 for the tag from the intent, or -1 when none was
		// given.
		loadData(TYPE_WEEK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results of request code 1 with isUpdate true cause a reload; every child screen
		// here is started with code 1.
		if (resultCode == Activity.RESULT_OK)
			if (requestCode == 1) {
				if (data != null) {
					// 是否更新---与服务器进行同步
					mUpdate = data.getBooleanExtra("isUpdate", false);
					if (mUpdate) {
						mIndexShow = 0;
						mIndexStart = 0;
						mLstFashion.clear();
						mAdpFashion.notifyDataSetChanged();
						loadData(TYPE_WEEK);
					}
				}
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initVars() {
		_context = this;
		// Set to the week tab here, but initComponent switches to the season tab before anything
		// is shown.
		mIndexChecked = TYPE_WEEK;
		mTagId = -1;
		searchTag = null;
		// When extras exist, missing keys fall back to Bundle defaults, so a missing id gives
		// mTagId 0 rather than -1, and a missing categoryId gives null.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mTagId = data.getInt("id");
			searchTag = data.getString("categoryId");
			mStatus = data.getInt("activityStatus");
		}
		mArrSeason = new ArrayList<InfoTagCount>();
		mArrOccasion = new ArrayList<InfoTagCount>();
		mDaoFashion = new DaoFashion(_context);
		mArrWeek = new ArrayList<InfoFashionWeek>();

		// Each popup wraps a fixed label list in PizzaSlidingLvAdapter; the row order must match
		// the position-to-tag switch in its click listener.
		mDialogSeason = new MyDialog(_context, R.style.Dialog_pop);
		mDataSeason = new ArrayList<MySlidingBean>();
		mDataSeason.add(new MySlidingBean(false, "春季"));
		mDataSeason.add(new MySlidingBean(false, "夏季"));
		mDataSeason.add(new MySlidingBean(false, "秋季"));
		mDataSeason.add(new MySlidingBean(false, "冬季"));
		mAdapterSeason = new PizzaSlidingLvAdapter(mDataSeason, _context);
		mDialogSeason.setOnItemclick(seasonItemClick);
		mDialogSeason.setContentView(mDialogSeason.setLvLayout(_context,
				mAdapterSeason));

		mDialogOccasion = new MyDialog(_context, R.style.Dialog_pop);
		mDataOccasion = new ArrayList<MySlidingBean>();
		mDataOccasion.add(new MySlidingBean(false, "工作"));
		mDataOccasion.add(new MySlidingBean(false, "休闲"));
		mDataOccasion.add(new MySlidingBean(false, "正式"));
		mDataOccasion.add(new MySlidingBean(false, "运动"));
		mDataOccasion.add(new MySlidingBean(false, "约会"));
		mAdapterOccasion = new PizzaSlidingLvAdapter(mDataOccasion, _context);
		mDialogOccasion.setOnItemclick(occasionItemClick);
		mDialogOccasion.setContentView(mDialogOccasion.setLvLayout(_context,
				mAdapterOccasion));

		mLstFashion = new ArrayList<InfoFashion>();
		mIndexShow = 0;
		mIndexStart = 0;
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mTxtTitle.setText(UtilWMYC.getSubString(Constant.mLocalUser.getUserName(), 5)
				+ getString(R.string.myfashion_title));
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.myfashion_btn_add);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.GONE);
		mLayoutAll = ((LinearLayout) findViewById(R.id.layout_myfashion_all));
		mLayoutAll.setVisibility(View.GONE);
		mTvWeek = (TextView) findViewById(R.id.myfashion_btn_week);
		mTvSeason = (TextView) findViewById(R.id.myfashion_btn_season);
		mTvOccasion = (TextView) findViewById(R.id.myfashion_btn_occasion);
		mTvWeek.setOnClickListener(this);
		mTvSeason.setOnClickListener(this);
		mTvOccasion.setOnClickListener(this);

		mGrdWeek = (GridView) findViewById(R.id.my_fashion_grd_week);
		// Sizes week cells to the aspect of the usable screen: height loses 90 dp, each cell is a
		// third of each side minus spacing, then the side out of proportion is shrunk. With 720 px
		// width and 1100 px usable height, the ratio is 0.654 and the cells are 220 by 344. Since
		// 0.640 is below the ratio, the height becomes (int)(220 / 0.654) = 336.
		int screenWidth = UtilPhone.getScreenWidth(_context);
		int screenHeight = UtilPhone.getScreenHeight(_context)
				- UtilPhone.getPxFromDip(_context, 90);
		float ratio = (float) screenWidth / screenHeight;
		int spaceWidth = 10;
		int spaceHeight = 10;
		int itemWidth = screenWidth / 3 - 2 * spaceWidth;
		int itemHeight = screenHeight / 3 - 2 * spaceHeight - 2;
		if (itemWidth * 1.0 / itemHeight > ratio) {
			itemWidth = (int) (itemHeight * ratio);
		} else if (itemWidth * 1.0 / itemHeight < ratio) {
			itemHeight = (int) (itemWidth / ratio);
		}
		mAdpWeek = new MyFashionWeekGridAdapter(_context, mArrWeek, itemWidth,
				itemHeight, 5);
		mGrdWeek.setAdapter(mAdpWeek);
		mGrdWeek.setOnItemClickListener(this);

		// The two-column list shares mLstFashion with its adapter, so each load is shown by
		// changing that list and calling notifyDataSetChanged.
		mGrdFashion = (XListViewFor2) findViewById(R.id.my_fashion_list_show_grd_fashion);
		mAdpFashion = new FashionListAdapterFor2(_context, mLstFashion);
		mGrdFashion.setAdapter(mAdpFashion);
		mGrdFashion.setPullLoadEnable(true);
		mGrdFashion.setXListViewListener(this);
		//双列listview的item点击事件
		mGrdFashion.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			// Positions here are one past the list index, so position 1 is mLstFashion's first
			// outfit.
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// With status 3 the outfit is added to a plan on a worker thread, and message 5 or
				// 9 on mHandler ends the flow.
				if (mStatus==3) {
					//来自activity的快速穿衣，则添加到穿衣计划
					showProgress(getString(R.string.progressdialog_msg_loaddata));
					new Thread(new AddPlanThread(mLstFashion.get(position-1).getId())).start();
				}else {
					//跳转至操作详情界面
					Intent intent1 = new Intent(_context,
							MyFashionShowActivity.class);
					intent1.putExtra("activityStatus", mStatus);
					intent1.putExtra("id", mLstFashion.get(position-1)
							.getId());
					intent1.putExtra("fashionTagId", mTagId);
					// Request code 1 lets onActivityResult reload the list when the detail screen
					// returns isUpdate.
					MyFashionActivity2.this.startActivityForResult(intent1, 1);
				}
			}
		});
		// Screen width used to place the popups under the season and occasion tabs.
		mWidth = UtilPhone.getScreenWidth(_context);
		// The screen opens on the season tab, so the outfit list is visible and the week grid
		// hidden.
		mIndexChecked = TYPE_SEASON;
		switchTab();
	}

	@Override
	public void loadData() {

	}

	/**
	 * Type 1 replaces the list with page 1, and type 2 appends the page at mIndexShow. The
	 * progress dialog is created once, reused, and closed by mHandler on any result.
	 */
	public void loadData(int type) {
		if (UtilNet.isNetAvailable(_context)) {
			if (_dialog == null) {
				_dialog = new ProgressDialog(_context);
				_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
			}
			if (!_dialog.isShowing())
				_dialog.show();

			new Thread(new LoadDataThreadNet(type)).start();
		} else {
			// Without a network, no thread starts. Message 4 shows a toast and stops any pull
			// animation in progress.
			mHandler.obtainMessage(4, type, 0).sendToTarget();
		}
	}

	// 网络数据获取线程
	private class LoadDataThreadNet implements Runnable {

		private int type;

		public LoadDataThreadNet(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			// A fresh empty temp list per run means a failed request leaves it empty for the
			// handler's append.
			mLstFashionTemp = new ArrayList<InfoFashion>();
			// A refresh always asks for page 1; the handler then raises mIndexShow to 2.
			if (type == 1) {
				// 下拉刷新清零
				mIndexShow = 1;
			}
			// The result array holds a status at index 0 (0 means success), an error at index 2
			// and the outfit list at index 3.
			Object[] arrays = NetFashion.getFashionsList(mIndexShow, mTagId, 0,
					searchTag);
			if (arrays != null && ((Integer) arrays[0]).intValue() == 0) {
				mLstFashionTemp = (ArrayList<InfoFashion>) arrays[3];

				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = type;
				mHandler.sendMessage(msg);
			} else {
				// Failure covers both a null result and a nonzero status; the error text, when
				// present, travels in the message data.
				Bundle data_fail = new Bundle();
				if (arrays != null && arrays[2] != null)
					data_fail.putString("error", arrays[2].toString());
				Message msg = new Message();
				msg.setData(data_fail);
				msg.what = 2;
				msg.arg1 = type;
				mHandler.sendMessage(msg);

			}
		}
	}
    // 添加数据---上拉刷新与下拉加载----后台直接清空
	private void addData(ArrayList<InfoFashion> dst, ArrayList<InfoFashion> src,
			int type) {

		// Type 1 replaces dst with src, type 2 appends, and any other type changes nothing. dst is
		// the adapter's list, so the adapter must be notified afterwards, as showData does.
		switch (type) {
		// 更新---清空后重新添加
		case 1:
			dst.clear();
			dst.addAll(src);
			break;
		// 加载——在尾部添加数据
		case 2:
			dst.addAll(src);
			break;
		default:
			break;
		}
	}
    // 停止刷新与加载动作
	private void stopData(XListViewFor2 list, int type) {
		// Ends only the gesture that started the load: type 1 the pull-down refresh, type 2 the
		// load-more footer.
		switch (type) {
		// 更新
		case 1:
			list.stopRefresh();
			break;
		// 加载
		case 2:
			list.stopLoadMore();
			break;
		default:
			break;
		}
	}
    // 显示数据
	private void showData() {
		mAdpFashion.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh reloads page 1 and replaces the list.
		loadData(TYPE_WEEK);
	}
	@Override
	public void onLoadMore() {
		// Load-more asks for page mIndexShow and appends it.
		loadData(2);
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
			// 返回按钮
			goBack();
			break;
		case R.id.frame_title_img_right:
			// 新增穿衣框
			Intent intentAdd = new Intent(_context,
					MyFashionChooseClothActivity.class);
			startActivityForResult(intentAdd, 1);
			break;
		case R.id.myfashion_btn_week:
			mIndexChecked = TYPE_WEEK;
			switchTab();
			break;
		// Toggles the season popup, placed one third of the screen width right of the tab's left
		// edge and 50 dp below its bottom, with a height of 4 rows times 40 = 160.
		case R.id.myfashion_btn_season:
			// 季节选择框
			if (mDialogSeason.isShowing()) {
				mDialogSeason.dismiss();
			} else {
				int x = mTvSeason.getLeft() + mWidth / 3;
				int y = mTvSeason.getBottom() + UtilPhone.getPxFromDip(_context, 50);
				int height = mDataSeason.size() * HEIGHT_BTN;
				mDialogSeason.showDialog(x, y, true, _context, 70, height);
			}
			break;
		// Like the season popup but shifted by mWidth / 3 * 2 in integer steps (720 gives 480); y
		// uses the season tab's bottom, and 5 rows give a height of 200.
		case R.id.myfashion_btn_occasion:
			// 场合选择框
			if (mDialogOccasion.isShowing()) {
				mDialogOccasion.dismiss();
			} else {
				int x = mTvOccasion.getLeft() + mWidth / 3 * 2;
				int y = mTvSeason.getBottom() + UtilPhone.getPxFromDip(_context, 50);
				int height = mDataOccasion.size() * HEIGHT_BTN;
				mDialogOccasion.showDialog(x, y, true, _context, 70,
						height);
			}
			break;
		// The tag ids sent to the list screen match the popup mapping: seasons 1 to 4, work to
		// sport 11 to 14, and 101 for other.
		case R.id.my_fashion_lin_spring:
			// 春季
			Intent intentSpring = new Intent(this,
					MyFashionListShowActivity.class);
			intentSpring.putExtra("fashionTagId", 1);
			startActivityForResult(intentSpring, 1);
			break;
		case R.id.my_fashion_lin_summer:
			// 夏季
			Intent intentSumner = new Intent(this,
					MyFashionListShowActivity.class);
			intentSumner.putExtra("fashionTagId", 2);
			startActivityForResult(intentSumner, 1);
			break;
		case R.id.my_fashion_lin_autumn:
			// 秋季
			Intent intentAutumn = new Intent(this,
					MyFashionListShowActivity.class);
			intentAutumn.putExtra("fashionTagId", 3);
			startActivityForResult(intentAutumn, 1);
			break;
		case R.id.my_fashion_lin_winter:
			// 冬季
			Intent intentWinter = new Intent(this,
					MyFashionListShowActivity.class);
			intentWinter.putExtra("fashionTagId", 4);
			startActivityForResult(intentWinter, 1);
			break;
		case R.id.my_fashion_lin_career:
			// 工作
			Intent intentCareer = new Intent(this,
					MyFashionListShowActivity.class);
			intentCareer.putExtra("fashionTagId", 11);
			startActivityForResult(intentCareer, 1);
			break;
		case R.id.my_fashion_lin_relaxation:
			// 休闲
			Intent intentRelaxation = new Intent(this,
					MyFashionListShowActivity.class);
			intentRelaxation.putExtra("fashionTagId", 12);
			startActivityForResult(intentRelaxation, 1);
			break;
		case R.id.my_fashion_lin_formal:
			// 正式
			Intent intentFormal = new Intent(this,
					MyFashionListShowActivity.class);
			intentFormal.putExtra("fashionTagId", 13);
			startActivityForResult(intentFormal, 1);
			break;
		case R.id.my_fashion_lin_sport:
			// 运动
			Intent intentSport = new Intent(this, MyFashionListShowActivity.class);
			intentSport.putExtra("fashionTagId", 14);
			startActivityForResult(intentSport, 1);
			break;
		case R.id.my_fashion_lin_other:
			// 其它
			Intent intentOther = new Intent(this,
					MyFashionListShowActivity.class);
			intentOther.putExtra("fashionTagId", 101);
			startActivityForResult(intentOther, 1);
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
		// Only a back event with action ACTION_UP closes the screen and is consumed; every other
		// key event goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	// GridView 的 item 点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.my_fashion_grd_week:
			// A day whose outfit has an image opens its details; an empty day opens the outfit
			// picker with that day's index, e.g. 1 for Monday.
			InfoFashionWeek tInfoWeek = mArrWeek.get(position);
			if (tInfoWeek.getInfoFashion() != null
					&& !UtilString
							.isEmpty(tInfoWeek.getInfoFashion().getImgPath())) {
				Intent intent = new Intent(_context,
						MyFashionShowActivity.class);
				intent.putExtra("id", tInfoWeek.getInfoFashion().getId());
				intent.putExtra("fashionWeekId", tInfoWeek.getInfoFashion()
						.getWeekIndex());
				startActivityForResult(intent, 1);
			} else {
				Intent intentAdd = new Intent(_context,
						MyFashionChooseClothActivity.class);
				intentAdd.putExtra("fashionWeekId", tInfoWeek.getWeekIndex());
				startActivityForResult(intentAdd, 1);
			}
			break;
		// This branch sets mStatus to 1 for good, so later taps in initComponent's list listener
		// skip the add-plan path; unlike that listener it uses position without the one-item
		// offset.
		case R.id.my_fashion_list_show_grd_fashion:
				//默认为随意查看，即status=1
				mStatus=1;
			// 跳转到穿衣详情页面
			Intent intent1 = new Intent(_context, MyFashionShowActivity.class);
			intent1.putExtra("activityStatus", mStatus);
			intent1.putExtra("id", mLstFashion.get(position)
					.getId());
			intent1.putExtra("fashionTagId", mTagId);
			startActivityForResult(intent1, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Branches on mIndexChecked rather than its argument, and only toggles the season popup when
	 * the season tab is checked.
	 */
	private void switchViewDialog(int index) {
		switch (mIndexChecked) {

		case TYPE_SEASON:
			if (mDialogSeason.isShowing()) {
				mDialogSeason.dismiss();
			} else {
				mDialogSeason.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 首页tab修改
	 */
	public void switchTab() {
		// The checked tab gets the pressed background and white text, the other two the normal
		// background and black text. The week tab shows the day grid, and the other two share the
		// outfit list.
		switch (mIndexChecked) {
		case TYPE_WEEK:
			mTvWeek.setBackgroundResource(R.drawable.tab_corner_pressed);
			mTvWeek.setTextColor(getResources().getColor(R.color.color_white));
			mTvSeason.setBackgroundResource(R.drawable.tab_corner_normal);
			mTvSeason.setTextColor(getResources().getColor(R.color.color_black));
			mTvOccasion.setBackgroundResource(R.drawable.tab_corner_normal);
			mTvOccasion
					.setTextColor(getResources().getColor(R.color.color_black));
			mGrdWeek.setVisibility(View.VISIBLE);
			mGrdFashion.setVisibility(View.GONE);
			break;
		case TYPE_SEASON:
			mTvSeason.setBackgroundResource(R.drawable.tab_corner_pressed);
			mTvSeason
					.setTextColor(getResources().getColor(R.color.color_white));
			mTvWeek.setBackgroundResource(R.drawable.tab_corner_normal);
			mTvWeek.setTextColor(getResources().getColor(R.color.color_black));
			mTvOccasion.setBackgroundResource(R.drawable.tab_corner_normal);
			mTvOccasion
					.setTextColor(getResources().getColor(R.color.color_black));
			mGrdWeek.setVisibility(View.GONE);
			mGrdFashion.setVisibility(View.VISIBLE);
			break;
		case TYPE_OCCASION:
			mTvOccasion.setBackgroundResource(R.drawable.tab_corner_pressed);
			mTvOccasion.setTextColor(getResources()
					.getColor(R.color.color_white));
			mTvSeason.setBackgroundResource(R.drawable.tab_corner_normal);
			mTvSeason.setTextColor(getResources().getColor(R.color.color_black));
			mTvWeek.setBackgroundResource(R.drawable.tab_corner_normal);
			mTvWeek.setTextColor(getResources().getColor(R.color.color_black));
			mGrdWeek.setVisibility(View.GONE);
			mGrdFashion.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * Callback method to be invoked while the list view or grid view is being
	 * scrolled. If the view is being scrolled, this method will be called
	 * before the next frame of the scroll is rendered.
	 * 
	 * @param view
	 *            The view whose scroll state is being reported
	 * @param scrollState
	 *            The current scroll state.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reloads page 1 once scrolling stops with the last item visible, as long as mIndexStart
		// is still 0.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& mIndexStart == 0) {
			loadData(1);
		}
	}

	/**
	 * Callback method to be invoked when the list or grid has been scrolled.
	 * This will be called after the scroll has completed.
	 * 
	 * @param view
	 *            The view whose scroll state is being reported
	 * @param firstVisibleItem
	 *            the index of the first visible cell (ignore if
	 *            visibleItemCount == 0)
	 * @param visibleItemCount
	 *            the number of visible cells
	 * @param totalItemCount
	 *            the number of items in the list adaptor
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	/**
	 * Adds one outfit to a plan off the main thread and reports to mHandler with 5 on success or 9
	 * on any failure.
	 */
	private class AddPlanThread implements Runnable{
		/**
		 * 风格的ID
		 */
		int style_id;
		/**
		 * 初始化网络访问所需要的数据
		 * @param id
		 */
		private AddPlanThread(int id) {
			this.style_id=id;
		}

		@Override
		public void run() {
			Object[] arrays;
			// Constant.PLANTYPE 0 targets the week plan with Constant.WEEKTYPE_DAY, and any other
			// value targets the general plan.
			if(Constant.PLANTYPE==0){
				arrays=NetFashion.ChangeToFashionWeekPlan( style_id,Constant.WEEKTYPE_DAY);
			}else{
				arrays=NetFashion.ChangeToFashionPlan( style_id);
			}
			// Status 0 alone is not success here: the Boolean at index 3 picks message 5 when true
			// and 9 when false.
			if(arrays != null && ((Integer) arrays[0]).intValue() == 0){
				boolean result=(Boolean) arrays[3];
				if (result)
					mHandler.sendEmptyMessage(5);
				else {
					mHandler.sendEmptyMessage(9);
				}
			}else {
				Bundle data = new Bundle();
				if (arrays != null && arrays[2] != null)
					data.putString("error", arrays[2].toString());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 9;
				mHandler.sendMessage(msg);
			}
		}
	}
}
