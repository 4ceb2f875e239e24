/*
 * Shows a grid of fashion entries for one tag id passed in the intent, loading them a page at a
 * time on a background thread. onCreate reads the extras, builds the grid around an adapter that
 * shares mLstFashion, then loadData shows a progress dialog and starts LoadDataThread. That thread
 * picks a DAO query by tag, posts the page append to mHandler and then sends message 1, so
 * showData switches between the grid and the empty panel. Idle scrolling to the last cell loads
 * the next page only after a full page. Returning with isUpdate resets paging and reloads.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyFashionListShowGridAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoFashion;
import com.selbelix.info.InfoFashion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class MyFashionListShowActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	private final static String TAG = MyFashionListShowActivity.class
			.getSimpleName();
	private static final int DIV_BORDER = 10;
	/* Widget */
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private LinearLayout mLinMain;
	private GridView mGrdFashion;
	private LinearLayout mLinNone;
	private Button mBtnAdd;
	/* 信息 */
	private DaoFashion mDaoFashion;
	/**
	 * Shared with the adapter. Items are appended only inside the Runnable posted to mHandler, and
	 * the list is cleared only when a reload resets paging.
	 */
	private ArrayList<InfoFashion> mLstFashion;
	private ArrayList<Integer> mDataIndex;
	/* 参数 */
	private int mTagId;
	/**
	 * Read from the "resultCode" extra and handed back unchanged by goBack.
	 */
	private int mRequestCode;
	private boolean mUpdate;
	/**
	 * Set to 1 before opening the detail screen, where it is sent as "activityStatus", and to 2
	 * before opening the choose screen.
	 */
	private int mStatus;
	/**
	 * Number of items already taken from a short last page. A value of 0 means no page or a full
	 * page was loaded last, which is the only state in which scrolling triggers another load.
	 */
	private int mIndexStart;
	/**
	 * Page number passed to the DAO. It advances only after a page of exactly 10 items.
	 */
	private int mIndexShow;
	/* 適配器 */
	private MyFashionListShowGridAdapter mAdpFashion;
	private Context _context;
	private MyDialog mDlg;
	/* 消息處理 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the loading dialog first, so an empty result still clears it.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				showData();
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fashion_list_show2);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used for both the choose screen and the detail screen, so either can
		// trigger a reload.
		if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
			mUpdate = data.getBooleanExtra("isUpdate", false);
			if (mUpdate) {
				// Paging restarts from page 0 and the list is emptied, so the reload does not
				// append onto old items.
				mIndexShow = 0;
				mIndexStart = 0;
				mLstFashion.clear();
				loadData();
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
		mTagId = -1;
		mStatus = -1;
		mRequestCode = -1;
		mUpdate = false;
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			mTagId = extra.getInt("fashionTagId", -1);
			mRequestCode = extra.getInt("resultCode", -1);

		}
		mDataIndex = new ArrayList<Integer>();
		mLstFashion = new ArrayList<InfoFashion>();
		mDaoFashion = new DaoFashion(_context);
		// These ten values match the branches in LoadDataThread: 100, 101, 1 to 4 for seasons and
		// 11 to 14 for occasions.
		mDataIndex.add(100);
		mDataIndex.add(1);
		mDataIndex.add(2);
		mDataIndex.add(3);
		mDataIndex.add(4);
		mDataIndex.add(11);
		mDataIndex.add(12);
		mDataIndex.add(13);
		mDataIndex.add(14);
		mDataIndex.add(101);
		mIndexShow = 0;
		mIndexStart = 0;
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(new StringBuilder(String.valueOf(UtilWMYC.getSubString(
				Constant.mLocalUser.getUserName(), 5))).append(
				getString(R.string.myfashion_title)).toString());
		mBtnRight.setText(R.string.myfashion_btn_add);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		// The title-bar add button stays hidden, so the empty panel's button is the visible way to
		// add an entry.
		mBtnRight.setVisibility(View.GONE);
		mLinMain = (LinearLayout) findViewById(R.id.my_fashion_list_show_main);
		mGrdFashion = (GridView) findViewById(R.id.my_fashion_list_show_grd_fashion);
		int width = UtilPhone.getScreenWidth(_context);
		int height = UtilPhone.getScreenHeight(_context)
				- UtilPhone.getPxFromDip(_context, 50);
		// Each cell is half the screen minus 30 px. For example, a 1080 px wide screen gives 510.
		// Height uses the screen height less 50 dp converted to px.
		int w = width / 2 - 30;
		int h = height / 2 - 30;
		UtilLog.log(TAG, "gridWidth: " + w + ", gridHeight: " + h);
		mAdpFashion = new MyFashionListShowGridAdapter(this, mLstFashion, w, h);
		mGrdFashion.setAdapter(mAdpFashion);
		mGrdFashion.setOnItemClickListener(this);
		mGrdFashion.setOnScrollListener(this);
		mLinNone = (LinearLayout) findViewById(R.id.my_fashion_list_show_none);
		mBtnAdd = (Button) findViewById(R.id.my_fashion_list_show_none_btn);
		mBtnAdd.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		_dialog = new ProgressDialog(_context);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new LoadDataThread()).start();
	}

	private void showData() {
		// The grid and the empty panel are shown exclusively, depending on whether any items have
		// loaded.
		if (mLstFashion.size() > 0) {
			if (mLinNone.isShown()) {
				mLinNone.setVisibility(View.GONE);
			}
			if (!mLinMain.isShown()) {
				mLinMain.setVisibility(View.VISIBLE);
			}
			mAdpFashion.notifyDataSetChanged();
		} else {
			if (mLinMain.isShown()) {
				mLinMain.setVisibility(View.GONE);
			}
			if (!mLinNone.isShown()) {
				mLinNone.setVisibility(View.VISIBLE);
			}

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			mStatus = 2;
			Intent intent = new Intent(_context,
					MyFashionChooseClothActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.my_fashion_list_show_none_btn:
			mStatus = 2;
			intent = new Intent(_context, MyFashionChooseClothActivity.class);
			startActivityForResult(intent, 1);
			break;

		}
	}

	private void goBack() {
		Intent intent = new Intent(this, MyFashionActivity2.class);
		intent.putExtra("resultCode", mRequestCode);
		intent.putExtra("isUpdate", mUpdate);
		// The caller receives mUpdate so it can tell whether anything changed here.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through goBack, so the result extras are always set.
		boolean bool = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return bool;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 数据加载线程
	 */
	private class LoadDataThread implements Runnable {

		@Override
		public void run() {
			ArrayList<InfoFashion> lst = null;
			// 101 and 100 must be tested before the "> 10" branch, or they would be sent to the
			// occasion query. For example, tag 13 calls getAllByOccasion(3) and tag 2 calls
			// getAllBySeason(2).
			if (mTagId == 101) {
				lst = mDaoFashion
						.getAllByOther(mIndexShow);
			} else if (mTagId == 100) {
				lst = mDaoFashion
						.getAllByPage(mIndexShow);
			} else if (mTagId > 10) {
				lst = mDaoFashion.getAllByOccasion(
						(mTagId - 10), mIndexShow);
			} else if (mTagId != -1) {
				lst = mDaoFashion.getAllBySeason(
						mTagId, mIndexShow);
			}
			UtilLog.log(TAG, "Fashion Size: " + (lst == null ? 0 : lst.size()));
			// An empty or null result still sends message 1, so the dialog closes and showData
			// runs with the current list.
			if (lst == null || lst.size() == 0) {
				mHandler.sendEmptyMessage(1);
				return;
			}
			final ArrayList<InfoFashion> page = lst;
			// The list is mutated on the main thread. Because this Runnable is queued on mHandler
			// before message 1, the append happens before showData refreshes the adapter.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// A full page of 10 items is appended whole and moves to the next page. A
					// shorter page appends only the items past mIndexStart. For example, a 4-item
					// page with mIndexStart 0 adds 4 items and sets mIndexStart to 4.
					if (page.size() == 10) {
						mLstFashion.addAll(page);
						mIndexShow += 1;
						mIndexStart = 0;
					} else if (page.size() > mIndexStart) {
						mLstFashion.addAll(page.subList(mIndexStart, page.size()));
						mIndexStart = page.size();
					}
				}
			});
			mHandler.sendEmptyMessage(1);

		}

	}

	/**
	 * items点击事件处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		switch (parent.getId()) {
		case R.id.my_fashion_list_show_grd_fashion:
			mStatus = 1;
			intent = new Intent(_context, MyFashionShowActivity.class);
			intent.putExtra("activityStatus", mStatus);
			// The position maps directly into mLstFashion because the adapter is backed by that
			// same list.
			intent.putExtra("id", mLstFashion.get(position).getId());
			intent.putExtra("fashionTagId", mTagId);
			startActivityForResult(intent, 1);
			break;
		}

	}

	/**
	 * 滑动事件处理
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The load fires only when scrolling stops with the last cell visible.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// 加载更多功能的代码
			if (mIndexStart == 0) {
				loadData();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
