/*
 * Shows an event's photo entries in three waterfall lists, chosen with a radio group: new (tab 0),
 * recommend (tab 2) and hot (tab 3). mIndexChecked holds the current tab and decides which list is
 * loaded, shown and passed on; each tab has its own data list, adapter and next-page counter. A
 * load runs LoadDataThread then loadFallData on a worker thread, which posts message 1 (data) or 2
 * (failure) to mHandler carrying the load type and the tab; on the main thread the handler merges
 * the data, advances that tab's counter, toggles pull-to-load and calls showData. Joining goes
 * through a dialog, and onActivityResult chains the picker, camera or gallery result into the join
 * screen, then reloads the new tab.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaFlowShowListAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.info.InfoActivity;
import com.selbelix.info.InfoFlow;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

/**
 * 精彩照片(瀑布流)
 * 
 */
public class PiazzaActionShowActivity extends BaseActivity implements BaseInterface,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener {
	private static final String TAG = PiazzaActionShowActivity.class
			.getSimpleName();
	private Context _context;
	/** 事件Id */
	private int mEventId;
	/** 事件名 */
	private String mEventName;
	/** 事件描述 */
	private String mEventDesc;
	/** 作品类型 1--日记穿搭；2--单品穿搭 */
	private int mType;
	/** 事件结束时间 */
	private long mEndTime;
	/** 是否是推力作品 */
	private boolean isRecommend;
	/** 是否结束 */
	private boolean isNotEnd;
	/** 当前界面作品类型 */
	private int flowType;
	/** RadioGroup切换 */
	private int mIndexChecked;
	/** 对话框 */
	private MyDialog mDlg;
	/** 标题 */
	private TextView mTxtTitle;
	/** 左侧“返回”按钮 */
	private Button mImgLeft;
	/** 右侧按钮 */
	private Button mBtnRight;
	private TextView mTxtDesc, mTxtJoin;
	/** RadioGroup:最新，热门 */
	private RadioGroup mRdg;
	/** 热门页面 */
	private LinearLayout mLinHot;
	/** 最新页面 */
	private LinearLayout mLinNew;
	/** 推力页面 */
	private LinearLayout mLinRecommend;
	/** 空 */
	private LinearLayout mLinNone;
	/** 加载中 */
	private LinearLayout mLinLoding;
	/** 最新瀑布流 */
	private XListView mFallNew;
	/** 热门瀑布流 */
	private XListView mFallHot;
	/** 推力瀑布流 */
	private XListView mFallRecommend;
	/** 瀑布流适配器 */
	private PiazzaFlowShowListAdapter mAdpHot;
	private PiazzaFlowShowListAdapter mAdpNew;
	private PiazzaFlowShowListAdapter mAdpRecommend;
	/** 热门数据 */
	private ArrayList<InfoFlow> mHotArrData;
	/** 热门数据显示页 */
	private int mHotIndexShow;
	/** 最新数据 */
	private ArrayList<InfoFlow> mNewArrData;
	/** 最新数据显示页 */
	private int mNewIndexShow;
	/** 推力数据 */
	private ArrayList<InfoFlow> mRecommendArrData;
	/** 推力数据显示页 */
	private int mRecommendIndexShow;
	/** 事件对象 */
	private InfoActivity mInfoActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_action_show);
		// initVars must run before initComponent, which reads mEventName for the title and
		// isRecommend for the recommend button.
		initVars();
		initComponent();
		// The first load is a load-more (2) on tab 0 at page 1; appending into the empty new list
		// gives the same result as a refresh, and the counter moves to 2.
		loadData(2);
		// Bundle.getString returns null for an absent key, so both null and empty trigger the
		// detail fetch; message 5 then sets the title.
		if (mEventName == null || "".equals(mEventName)) {
			loadInfoData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled pick, shot or join does nothing.
		if (resultCode == RESULT_OK) {
			// 12 is the request started by the cloth or diary choice in join(); the returned id,
			// with the mType that choice set, is forwarded to the join screen.
			if (requestCode == 12) {
				// 跳转到参加活动页面
				Intent intent = new Intent(_context,
						PiazzaActionJoinActivity.class);
				int id = data.getIntExtra("id", -1);
				// Without an id extra nothing is opened.
				if (id != -1) {
					intent.putExtra("id", id);
					intent.putExtra("event_id", mEventId);
					intent.putExtra("flowType", mType);
					intent.putExtra("event_name", mEventName);
					intent.putExtra("event_desc", mEventDesc);
					intent.putExtra("event_end_time", mEndTime);
					// Request 14 marks the join screen, so its successful return reloads the new
					// tab below.
					startActivityForResult(intent, 14);
				}
			} else if (requestCode == UtilImage.REQUEST_CAMERA) {
				// The base class handles the camera result first; mStrPicPath was filled by
				// UtilImage.callCamera in the join dialog.
				super.onActivityResult(requestCode, resultCode, data);
				Intent intent = new Intent(_context,
						PiazzaActionJoinActivity.class);
				intent.putExtra("event_id", mEventId);
				intent.putExtra("event_name", mEventName);
				intent.putExtra("event_desc", mEventDesc);
				intent.putExtra("event_end_time", mEndTime);
				intent.putExtra("pic", mStrPicPath);
				startActivityForResult(intent, 14);
			} else if (requestCode == UtilImage.REQUEST_LOCAL) {
				// mbaseEventId is set before delegating to the base class, which receives the
				// gallery result; this class opens no screen itself here.
				mbaseEventId = mEventId;
				super.onActivityResult(requestCode, resultCode, data);
			} else if (requestCode == 14) {
				// mIndexChecked is set first, so the onCheckedChanged fired by check() finds no tab
				// change and switchView does not reload. The explicit loadData(1) below does the
				// single reload.
				mIndexChecked = 0;
				mRdg.check(R.id.piazza_action_show_btn_new);
				// Hides all tab pages and shows the loading page, as switchView does, until
				// showData picks the page.
				mLinHot.setVisibility(View.GONE);
				mLinNew.setVisibility(View.GONE);
				mLinRecommend.setVisibility(View.GONE);
				mLinLoding.setVisibility(View.VISIBLE);
				loadData(1);
			}
		}
	}

	@Override
	public void initVars() {
		_context = this;
		// Defaults come first, so a launch without extras keeps id -1 and empty strings.
		mEventId = -1;
		mEventName = "";
		mEventDesc = "";
		mType = -1;
		mEndTime = -1;
		isRecommend = false;
		isNotEnd = true;
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mEventId = data.getInt("id", -1);
			mEventName = data.getString("event_name");
			mEventDesc = data.getString("event_desc");
			// getLong without a default returns 0 when the key is absent, replacing the -1 set
			// above.
			mEndTime = data.getLong("event_end_time");
			// A missing "bool" leaves the event open for joining.
			isNotEnd = data.getBoolean("bool", true);
			isRecommend = data.getBoolean("bool_recomment", false);
		}
		// flowType is fixed at 3 and is passed to every list request and to the pager screen.
		flowType = 3;
		// RadioGroup切换 最新，热门
		mIndexChecked = 0;
		// 热门数据
		mHotIndexShow = 1;
		mHotArrData = new ArrayList<InfoFlow>();
		mNewIndexShow = 1;
		mNewArrData = new ArrayList<InfoFlow>();
		mRecommendIndexShow = 1;
		mRecommendArrData = new ArrayList<InfoFlow>();
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		// The title may stay empty until message 5 arrives.
		mTxtTitle.setText(mEventName);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.GONE);
		mTxtDesc = (TextView) findViewById(R.id.piazza_action_show_txt_desc);
		mTxtDesc.setOnClickListener(this);
		mTxtJoin = (TextView) findViewById(R.id.piazza_action_show_txt_join);
		mTxtJoin.setOnClickListener(this);
		// RadioGroup
		mRdg = (RadioGroup) findViewById(R.id.piazza_action_show_rdg);
		mRdg.setOnCheckedChangeListener(this);
		// 热门
		mLinHot = (LinearLayout) findViewById(R.id.piazza_action_show_lin_hot);
		mFallHot = (XListView) findViewById(R.id.piazza_action_show_fall_hot);
		mAdpHot = new PiazzaFlowShowListAdapter(_context, mHotArrData);
		mFallHot.setAdapter(mAdpHot);
		// Pull-to-load starts enabled; the handler later turns it off when a page returns fewer
		// than 20 items.
		mFallHot.setPullLoadEnable(true);
		mFallHot.setXListViewListener(this);
		mFallHot.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one ahead of the list index, so position 1 maps to item 0.
				onImgClick(mHotArrData.get(position - 1), position - 1);
			}
		});
		// 最新
		mLinNew = (LinearLayout) findViewById(R.id.piazza_action_show_lin_new);
		mFallNew = (XListView) findViewById(R.id.piazza_action_show_fall_new);
		mAdpNew = new PiazzaFlowShowListAdapter(_context, mNewArrData);
		mFallNew.setAdapter(mAdpNew);
		mFallNew.setPullLoadEnable(true);
		mFallNew.setXListViewListener(this);
		mFallNew.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				onImgClick(mNewArrData.get(position - 1), position - 1);
			}
		});
		// 推力
		mLinRecommend = (LinearLayout) findViewById(R.id.piazza_action_show_lin_recommend);
		mFallRecommend = (XListView) findViewById(R.id.piazza_action_show_fall_recommend);
		mAdpRecommend = new PiazzaFlowShowListAdapter(_context,
				mRecommendArrData);
		mFallRecommend.setAdapter(mAdpRecommend);
		mFallRecommend.setPullLoadEnable(true);
		mFallRecommend.setXListViewListener(this);
		mFallRecommend.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				onImgClick(mRecommendArrData.get(position - 1), position - 1);
			}
		});
		mLinNone = (LinearLayout) findViewById(R.id.piazza_action_show_lin_none);
		mLinLoding = (LinearLayout) findViewById(R.id.piazza_action_show_lin_loading);
		// “推力”
		if (isRecommend) {
			findViewById(R.id.piazza_action_show_btn_recommend).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * The interface version does nothing; all loads go through loadData(int).
	 */
	@Override
	public void loadData() {

	}
	
	/**
	 * type 1 refreshes from page 1 and type 2 loads the next page; each call starts its own
	 * thread.
	 */
	public void loadData(int type) {
		new Thread(new LoadDataThread(type)).start();
	}

	public void loadInfoData() {
		new Thread(new LoadInfoThread()).start();
	}

	/**
	 * 下拉刷新数据
	 * 
	 * @param type
	 *            :刷新数据 1--刷新数据 ；2--加载更多
	 */
	private void loadFallData(int type) {
		// A fresh list is built for each load and handed to mHandler with message 1.
		ArrayList<InfoFlow> arrDataTemp = new ArrayList<InfoFlow>();
		Object[] arrays = null;
		// The tab is read once, so the posted message names the tab that was requested even if the
		// user switches during the request.
		int index = mIndexChecked;
		// Makes a single request for the tab that was selected when this load started.
		switch (index) {
		case 0:
			// A refresh resets the counter, so the request asks for page 1.
			if (type == 1) {
				mNewIndexShow = 1;
			}
			arrays = NetFlow.getFlowList(mNewIndexShow, flowType,
					index, null, 1,
					-1, mEventId);
			break;
		case 2:
			if (type == 1) {
				mRecommendIndexShow = 1;
			}
			// 推力数据使用单独的接口
			arrays = NetFlow.getFlowListForRecommend(
					mRecommendIndexShow, mEventId, null, 1);
			break;
		case 3:
			if (type == 1) {
				mHotIndexShow = 1;
			}
			// The hot tab reuses the new tab's request with its own counter, passing 0 where the
			// new tab passes its index and 2 where it passes 1.
			arrays = NetFlow.getFlowList(mHotIndexShow, flowType, 0, null,
					2, -1, mEventId);
			break;
		default:
			break;
		}
		if (arrays != null) {
			// arrays[0] equal to 0 means success with the list in arrays[3]; any other status
			// posts message 2 with arrays[2] as text when present.
			if ((Integer) arrays[0] == 0) {
				arrDataTemp = (ArrayList<InfoFlow>) arrays[3];
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = type;
				msg.arg2 = index;
				msg.obj = arrDataTemp;
				mHandler.sendMessage(msg);
			} else {
				Bundle data = new Bundle();
				if (arrays[2] != null) {
					data.putString("error", arrays[2].toString());
				}
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				msg.arg1 = type;
				msg.arg2 = index;
				mHandler.sendMessage(msg);
			}
		} else {
			// A null result, including a tab outside 0, 2 and 3, also posts failure, with no error
			// text.
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = type;
			msg.arg2 = index;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 添加数据
	 * 
	 * @param type
	 *            : 1--覆盖；2--追加
	 */
	private void addData(ArrayList<InfoFlow> dst, ArrayList<InfoFlow> src,
			int type) {
		// Example: dst with 20 items and src with 15 gives 15 for type 1 and 35 for type 2; any
		// other type leaves dst unchanged.
		switch (type) {
		case 1:
			dst.clear();
			dst.addAll(src);
			break;
		case 2:
			dst.addAll(src);
			break;
		default:
			break;
		}
	}

	/**
	 * 停止刷新，加载数据
	 */
	private void stopData(XListView _XListView, int type) {
		// Ends the refresh or load-more indicator that matches the request type.
		switch (type) {
		case 1:
			_XListView.stopRefresh();
			break;
		case 2:
			_XListView.stopLoadMore();
			break;
		}
	}

	/**
	 * 切换页面并显示数据
	 */
	private void showData() {
		// Uses the current tab rather than the tab of the message; an empty list shows the none
		// page instead of the tab page.
		if (mLinLoding.isShown()) {
			mLinLoding.setVisibility(View.GONE);
		}
		if (mIndexChecked == 3) {
			if (mHotArrData.size() > 0) {
				if (mLinNone.isShown()) {
					mLinNone.setVisibility(View.GONE);
				}
				if (!mLinHot.isShown()) {
					mLinHot.setVisibility(View.VISIBLE);
				}
			} else {
				if (mLinHot.isShown()) {
					mLinHot.setVisibility(View.GONE);
				}
				if (!mLinNone.isShown()) {
					mLinNone.setVisibility(View.VISIBLE);
				}
			}
			mAdpHot.notifyDataSetChanged();
		} else if (mIndexChecked == 0) {
			if (mNewArrData.size() > 0) {
				if (mLinNone.isShown()) {
					mLinNone.setVisibility(View.GONE);
				}
				if (!mLinNew.isShown()) {
					mLinNew.setVisibility(View.VISIBLE);
				}
			} else {
				if (mLinNew.isShown()) {
					mLinNew.setVisibility(View.GONE);
				}
				if (!mLinNone.isShown()) {
					mLinNone.setVisibility(View.VISIBLE);
				}
			}
			mAdpNew.notifyDataSetChanged();
		} else if (mIndexChecked == 2) {
			if (mRecommendArrData.size() > 0) {
				if (mLinNone.isShown()) {
					mLinNone.setVisibility(View.GONE);
				}
				if (!mLinRecommend.isShown()) {
					mLinRecommend.setVisibility(View.VISIBLE);
				}
			} else {
				if (mLinRecommend.isShown()) {
					mLinRecommend.setVisibility(View.GONE);
				}
				if (!mLinNone.isShown()) {
					mLinNone.setVisibility(View.VISIBLE);
				}
			}
			mAdpRecommend.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the current tab's list on return to this screen.
		switch (mIndexChecked) {
		case 0:
			mAdpNew.notifyDataSetChanged();
			break;
		case 2:
			mAdpRecommend.notifyDataSetChanged();
			break;
		case 3:
			mAdpHot.notifyDataSetChanged();
			break;
		default:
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
		super.onDestroy();
	}

	private class LoadDataThread implements Runnable {
		private int type;

		public LoadDataThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			// When offline, only message 4 is posted.
			if (UtilNet.isNetAvailable(_context)) {
				// A tab value outside 0, 2 and 3 loads nothing and posts no message.
				switch (mIndexChecked) {
				case 0:
					loadFallData(this.type);
					break;
				case 2:
					loadFallData(this.type);
					break;
				case 3:
					loadFallData(this.type);
					break;
				default:
					break;
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	private class LoadInfoThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				// mInfoActivity is written here and read by the handler only after message 5.
				mInfoActivity = NetFlow.getEventDetail(mEventId);
				// A null result or nonzero status leaves the title unchanged.
				if (mInfoActivity != null && mInfoActivity.getStatus() == 0) {
					mHandler.sendEmptyMessage(5);
				}
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views and the tab lists.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msg.getData();
			// Any message closes the base class's _dialog if it is showing.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:// 刷新数据，加载更多
				ArrayList<InfoFlow> arrDataTemp = (ArrayList<InfoFlow>) msg.obj;
				// arg2 carries the tab the data was fetched for.
				switch (msg.arg2) {
				case 0:
					// The counter moves only after a successful page: a refresh asks for page 1,
					// leaves 2, and the next load-more asks for page 2.
					mNewIndexShow++;
					addData(mNewArrData, arrDataTemp, msg.arg1);
					// A page with fewer than 20 items is taken as the last one, so pull-to-load is
					// turned off for that tab, and a full page turns it back on.
					mFallNew.setPullLoadEnable(arrDataTemp.size() >= 20);
					stopData(mFallNew, msg.arg1);
					break;
				case 2:
					mRecommendIndexShow++;
					addData(mRecommendArrData, arrDataTemp, msg.arg1);
					mFallRecommend.setPullLoadEnable(arrDataTemp.size() >= 20);
					stopData(mFallRecommend, msg.arg1);
					break;
				case 3:
					mHotIndexShow++;
					addData(mHotArrData, arrDataTemp, msg.arg1);
					mFallHot.setPullLoadEnable(arrDataTemp.size() >= 20);
					stopData(mFallHot, msg.arg1);
					break;
				}
				showData();
				break;
			case 2:
				// The counter is not advanced on failure, so the next load asks for the same page
				// again.
				Toast.makeText(_context, R.string.attenmain_msg_load_fail,
						Toast.LENGTH_SHORT).show();
				switch (msg.arg2) {
				case 0:
					stopData(mFallNew, msg.arg1);
					break;
				case 2:
					stopData(mFallRecommend, msg.arg1);
					break;
				case 3:
					stopData(mFallHot, msg.arg1);
					break;
				}
				showData();
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// Relies on LoadInfoThread having set mInfoActivity before sending 5.
				mEventName = mInfoActivity.getEventName();
				mTxtTitle.setText(mEventName);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// While logged out, every click here, including back and the tab buttons, opens the login
		// screen instead and stops.
		if (Constant.mLocalUser == null) {
			Intent intent = new Intent(this, MoreSettingLoginActivity2.class);
			intent.putExtra("bool", true);
			startActivity(intent);
			return;
		}
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		// This button is hidden in initComponent.
		case R.id.frame_title_img_right:
			finish();
			break;
		case R.id.piazza_action_show_txt_desc:
			Intent intent = new Intent(_context,
					PiazzaActionDetailActivity.class);
			intent.putExtra("id", mEventId);
			intent.putExtra("event_name", mEventName);
			startActivity(intent);
			break;
		case R.id.piazza_action_show_txt_join:
			join();
			break;
		// Tab clicks and radio changes both go through switchView, whose guard skips a tab that is
		// already current.
		case R.id.piazza_action_show_btn_new:
			// 最新
			switchView(0);
			break;
		case R.id.piazza_action_show_btn_recommend:
			// 推力
			switchView(2);
			break;
		case R.id.piazza_action_show_btn_hot:
			// 热门
			switchView(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 参加活动对话框
	 */
	private void join() {
		// A logged-out user gets the registration dialog.
		if (Constant.mLocalUser == null) {
			UtilDialog.showDlgReg(this);
		} else {
			// isNotEnd comes from the "bool" extra; false shows the ended message instead of the
			// dialog.
			if (!isNotEnd) {
				Toast.makeText(_context, R.string.piazzaactionshow_msg_endtim,
						Toast.LENGTH_SHORT).show();
			} else {
				mDlg = new MyDialog(_context);
				mDlg.setOnClothClick(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mDlg != null && mDlg.isShowing()) {
							mDlg.dismiss();
						}
						mDlg = null;
						// mType 2 is sent as flowType when the picker returns to request 12.
						mType = 2;
						Intent intent = new Intent(_context,
								MyClothActivity2.class);
						intent.putExtra("activityStatus", 3);
						startActivityForResult(intent, 12);
					}
				});
				mDlg.setOnDiaryClick(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mDlg != null && mDlg.isShowing()) {
							mDlg.dismiss();
						}
						mDlg = null;
						// mType 1 marks the diary choice for the same request 12 path.
						mType = 1;
						Intent intent = new Intent(_context,
								MyDaydressActivity.class);
						intent.putExtra("activityStatus", 3);
						startActivityForResult(intent, 12);
					}
				});
				mDlg.setOnCameraClick(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mDlg != null && mDlg.isShowing()) {
							mDlg.dismiss();
						}
						mDlg = null;
						// The returned path is kept for the REQUEST_CAMERA branch of
						// onActivityResult.
						mStrPicPath = UtilImage.callCamera(PiazzaActionShowActivity.this);
					}
				});
				mDlg.setOnLocalClick(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mDlg != null && mDlg.isShowing()) {
							mDlg.dismiss();
						}
						mDlg = null;
						// The picked image arrives in the REQUEST_LOCAL branch of
						// onActivityResult.
						UtilImage.callLocal(PiazzaActionShowActivity.this);
					}
				});
				mDlg.setContentView(mDlg.setJoinLayout4(this,
						PiazzaActionShowActivity.this));
				mDlg.showDialog(0, 0, false);
			}
		}
	}

	private void goBack() {
		// clear() is empty, so this only finishes the screen.
		clear();
		finish();
	}

	private void clear() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// Back is consumed here, returning true, and goes through goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			bool = true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.piazza_action_show_btn_new:
			switchView(0);
			break;
		case R.id.piazza_action_show_btn_recommend:
			switchView(2);
			break;
		case R.id.piazza_action_show_btn_hot:
			switchView(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换页面
	 * 
	 * @param index
	 */
	private void switchView(int index) {
		// Selecting the current tab again does nothing; otherwise the tab's page is hidden,
		// loading shown, and page 1 refreshed.
		if (mIndexChecked != index) {
			mIndexChecked = index;
			mLinHot.setVisibility(View.GONE);
			mLinNew.setVisibility(View.GONE);
			mLinRecommend.setVisibility(View.GONE);
			mLinLoding.setVisibility(View.VISIBLE);
			loadData(1);
		}
	}

	private void onImgClick(InfoFlow bean, int position) {
		if (Constant.mLocalUser == null) {
			UtilDialog.showDlgReg(this);
		} else {
			Intent intent = new Intent(_context,
					PiazzaFlowShowPagerActivityForFengshang.class);
			intent.putExtra("flowType", flowType);
			// The whole list of the current tab is sent, so the pager can move through all loaded
			// items.
			switch (mIndexChecked) {
			case 0:
				intent.putExtra("list", mNewArrData);
				break;
			case 2:
				intent.putExtra("list", mRecommendArrData);
				break;
			case 3:
				intent.putExtra("list", mHotArrData);
				break;
			}
			// "event_id" carries the tapped list index here, not the event id.
			intent.putExtra("event_id", position);
			intent.putExtra("id", bean.getId());
			// Example: a 300 by 400 thumbnail gives 0.75; with a height of 0 the float division
			// yields Infinity, or NaN when both are 0.
			intent.putExtra("scale",
					1.0f * bean.getThumb_width() / bean.getThumb_height());
			// Request 1 has no branch in onActivityResult, so its result is ignored.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onRefresh() {
		// All three lists share this listener, so a pull refreshes whichever tab is current.
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		// Loads the next page of the current tab, using that tab's counter.
		loadData(2);
	}
}
