/*
 * Shows the user's clothing diary entries in one of three views: a month calendar (MyDateView), a
 * paged pull-to-refresh list of all entries (XListView), or a grid grouped by tag. Any reload runs
 * LoadDataThread on a worker thread, which reads DaoDayDress for the current mIndexChecked view
 * and posts message 1 to mHandler; the handler merges list pages and calls showData on the UI
 * thread. A right-hand sliding panel picks the view; its close animation ends in switchView, which
 * toggles the layouts and triggers a reload. Camera results are saved by SaveDiaryThread, and
 * message 6 then opens the new entry's detail screen.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyDaydressShowListAdapter;
import com.selbelix.activity.adapter.MyFashionGridAdapter;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyDateView;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoTagCount;
import com.selbelix.info.MySlidingBean;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilPhone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for clicks, list paging, calendar navigation and tag grid clicks;
 * mStatus, taken from the launching intent, decides whether a picked entry is opened here or
 * returned to the caller.
 */
public class MyDaydressActivity extends BaseActivity implements BaseInterface,
		View.OnClickListener, XListView.IXListViewListener,
		MyDateView.MyDateViewEventListener, AdapterView.OnItemClickListener {
	private static final String TAG = MyDaydressActivity.class.getSimpleName();

	private MyDaydressShowListAdapter mAdp;
	private DaoDayDress mDaoDaydress;
	private Context _context;
	// 展示各tab下的Layout
	private LinearLayout mLinAll;
	private LinearLayout mLinDate;
	private LinearLayout mLinTag;
	private LinearLayout mLinNone;
	private LinearLayout mFrmMain;
	// 显示全部数据的fall view
	private XListView mFallView;
	/**
	 * Entries shown by the all view, owned by mAdp; changed only on the UI thread inside mHandler.
	 */
	private ArrayList<InfoDayDress> mArrData;
	/**
	 * Last page read by LoadDataThread; replaced wholesale on the worker thread and copied into
	 * mArrData by the handler.
	 */
	private ArrayList<InfoDayDress> mArrDataTemp;

	// 调用该界面的status
	private int mStatus;
	// 用来表示显示哪个视图
	private int mIndexChecked;

	private Button mImgLeft;
	private TextView mTxtTitle;
	private MyDialog mDlg;
 
	private MyDateView mDateView;

	private GridView mGrdTag;
	private MyFashionGridAdapter mAdapter;

	// 按tag分组后的数据信息
	private ArrayList<InfoTagCount> mTagData;
	// 按日期分组后的数据信息
	private HashMap<String, String> mDayCount;

	private MyDialog mDialog;

	private TextView mTxtNone;
	private Button mBtnRight;
	private Button mBtnAdd;

	private static final int STA_DATE = 1;
	private static final int STA_ALL = 2;
	private static final int STA_TAG = 3;

	/**
	 * Page index passed to getAllByPage; grows only when the list holds exactly (mIndexShow + 1) *
	 * 20 entries.
	 */
	private int mIndexShow;
	private int mIndexStart;

	// sliding
	ListView mSlidingLv;
	LinearLayout mSlidingAll;
	TextView mSlidingTv;
	List<MySlidingBean> mSlidingData;
	PizzaSlidingLvAdapter mSlidingLvAdapter;
	TranslateAnimation animationIn;
	TranslateAnimation animationOut;
	/**
	 * Parity gives the sliding panel state: each finished in or out animation adds one, so even
	 * means closed and odd means open.
	 */
	int mFlag;
	/**
	 * Row last tapped in the sliding list; read when animationOut ends to choose the view to show.
	 */
	private int positionTemp;
	// Intent

	Intent intent;

	/**
	 * Created on the UI thread, so its messages and posted runnables run there in the order they
	 * were queued.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// _dialog is inherited; any message closes it so a progress dialog never outlives the
			// load or save it covered.
			if (_dialog != null)
				if (_dialog.isShowing())
					_dialog.dismiss();
			switch (msg.what) {
			// 数据加载完成
			case 1:

				// Only the all view pages through mArrDataTemp; the date and tag views already
				// received their data before this message.
				if (mIndexChecked == STA_ALL) {
					switch (msg.arg1) {
					case 1:
						mArrData.clear();
						mArrData.addAll(mArrDataTemp);
						mFallView.setPullLoadEnable(true);
						break;
					case 2:
						mArrData.addAll(mArrDataTemp);
						break;
					}

					// Advances the page only after a full page of 20. Example: on page 0 a load
					// returning 20 rows makes the size 20 == (0 + 1) * 20, so the next load-more
					// asks for page 1; returning 12 rows leaves the index at 0.
					if (mArrData.size() == (mIndexShow + 1) * 20) {
						++mIndexShow;
					}
					// A page shorter than 20 means the table is exhausted, so pulling up for more
					// is disabled until a refresh enables it again.
					if (mArrDataTemp.size() < 20) {
						mFallView.setPullLoadEnable(false);
					}
					stopData(mFallView, msg.arg1);
				}

				// Runs for every view, so the date and tag views are redrawn from data the worker
				// already stored.
				showData();

				break;
			// 新建穿衣日记成功
			case 6:
				// Sent by SaveDiaryThread once the new entry has its database id.
				InfoDayDress mInfoDaydress = (InfoDayDress) msg.obj;

				intent = new Intent(MyDaydressActivity.this,
						MyDaydressMsgActivity.class);
				intent.putExtra("id", mInfoDaydress.getId());
				startActivityForResult(intent, 1);
				break;
			}
		}
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(MyDaydressActivity.this, "my_chuanyiriji");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_daydress);
		initVars();
		// Runs before initComponent, so mDateView is still null and LoadDataThread may use its
		// current-month fallback; mIndexChecked is STA_DATE at this point.
		loadData(2);
		initComponent();
	}

	/**
	 * Request code 1 covers detail and list screens opened from here; 12 and 15 come from tag-pick
	 * mode and the multi-upload screen; any other code is treated as a camera return.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Only an explicit isUpdate flag resets paging and grouped data; the reload keeps the
			// current view.
			if (requestCode == 1) {
				if (data != null) {
					if (data.getBooleanExtra("isUpdate", false)) {
						mArrData.clear();
						mIndexStart = 0;
						mIndexShow = 0;
						mTagData.clear();
						mDayCount.clear();
						loadData(2);
					}
				}
			} else if (requestCode == 12) {
				// Tag-pick mode: the chosen id is handed straight back to whoever started this
				// screen, which then closes.
				Intent intent = new Intent();
				int id = data.getIntExtra("id", -1);
				intent.putExtra("id", id);
				setResult(RESULT_OK, intent);
				finish();
			} else if (requestCode == 15) {
				// The upload screen returns the id of the new entry, which is opened in its detail
				// screen with request code 1 so edits there trigger a reload.
				int id = data.getExtras().getInt("id");
				intent = new Intent(MyDaydressActivity.this,
						MyDaydressMsgActivity.class);
				intent.putExtra("id", id);
				startActivityForResult(intent, 1);
			} else {
				super.onActivityResult(requestCode, resultCode, data);

				// save daydress to local db
				SaveDiaryThread saveThread = new SaveDiaryThread();
				// Saving runs off the UI thread; SaveDiaryThread reads mStrPicPath, the path
				// stored when the camera was launched from a dialog in onClick.
				new Thread(saveThread).start();
			}
		}
	}

	/**
	 * Must run before loadData and initComponent, since both use the lists, the DAO and mStatus
	 * created here.
	 */
	public void initVars() {
		_context = this;
		mIndexShow = 0;
		mIndexStart = 0;
		mIndexChecked = STA_DATE;
		mStatus = STA_DATE;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// When extras exist but lack the key, mStatus becomes -1 and list clicks do nothing.
			mStatus = bundle.getInt("activityStatus", -1);
		}
		mDaoDaydress = new DaoDayDress(_context);
		mArrData = new ArrayList<InfoDayDress>();
		mArrDataTemp = new ArrayList<InfoDayDress>();
		mTagData = new ArrayList<InfoTagCount>();
		mDayCount = new HashMap<String, String>();
		mSlidingData = new ArrayList<MySlidingBean>();
	}

	public void initComponent() {
		initTitle();
		mFrmMain = (LinearLayout) findViewById(R.id.my_daydress_main);
		// init All components here
		/** 展示全部数据的way */
		mLinAll = (LinearLayout) findViewById(R.id.my_daydress_lin_all);
		mFallView = (XListView) findViewById(R.id.my_daydress_fall_all);

		mAdp = new MyDaydressShowListAdapter(_context, mArrData);
		mFallView.setAdapter(mAdp);
		mFallView.setPullLoadEnable(true);
		mFallView.setXListViewListener(this);
		mFallView
				.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							PLA_AdapterView<?> parent,
							View listItem, int position, long id) {
						// List positions run one ahead of mArrData, so position 1 maps to the
						// first entry.
						InfoDayDress info = mArrData.get(position - 1);
						// Status 1 opens the entry for viewing; status 3 returns its id to the
						// caller; other values ignore the click.
						switch (mStatus) {
						case 1:
							Intent intent = new Intent(_context,
									MyDaydressShowActivity.class);
							intent.putExtra("activityStatus", mStatus);
							intent.putExtra("id", info.getId());

							startActivityForResult(intent, 1);
							break;
						case 3:
							Intent intent2 = new Intent();
							intent2.putExtra("id", info.getId());
							setResult(RESULT_OK, intent2);
							finish();
							break;
						}
					}
				});

		/** 展示按日期排列的way */
		mLinDate = (LinearLayout) findViewById(R.id.my_daydress_lin_date);

		final int _width = UtilPhone.getScreenWidth(_context);
		int _height = UtilPhone.getScreenHeight(_context);
		// The calendar gets the screen height minus 80dp, leaving room for the title bar.
		int _height_date = _height - UtilPhone.getPxFromDip(_context, 80);

		mDateView = new MyDateView(this, _width, _height_date);
		mDateView.setDelegate(this);
		mLinDate.addView(mDateView);

		/** 展示按照标签分类的way */

		mLinTag = (LinearLayout) findViewById(R.id.my_daydress_lin_tag);

		mGrdTag = (GridView) findViewById(R.id.my_daydress_grd_tag);
		mAdapter = new MyFashionGridAdapter(_context, mTagData);
		mGrdTag.setAdapter(mAdapter);
		mGrdTag.setOnItemClickListener(this);
		/** 还没有数据时的way */
		mLinNone = (LinearLayout) findViewById(R.id.my_daydress_none);
		mBtnAdd = (Button) findViewById(R.id.my_daydress_none_btn);

		// sliding bar
		mSlidingAll = (LinearLayout) findViewById(R.id.sliding_all);
		mSlidingLv = (ListView) findViewById(R.id.sliding_lv);
		mSlidingTv = (TextView) findViewById(R.id.sliding_tv);

		// The order of these three rows is the position order used by positionTemp and switchView:
		// 0 calendar, 1 all, 2 tag.
		mSlidingData.add(new MySlidingBean(true, "日历"));
		mSlidingData.add(new MySlidingBean(false, "全部"));
		mSlidingData.add(new MySlidingBean(false, "标签"));

		mSlidingLvAdapter = new PizzaSlidingLvAdapter(mSlidingData, _context);
		mSlidingLv.setAdapter(mSlidingLvAdapter);

		mSlidingTv.setOnClickListener(this);

		// Panel geometry: 45dp stays on screen when closed, sliding by d = 100dp opens it to
		// 145dp. Example at 3 px per dp on a 1080px screen: closed left margin 1080 - 135 = 945,
		// open margin 1080 - 435 = 645.
		int d = UtilPhone.getPxFromDip(_context, 100);
		// animations
		final int width2 = UtilPhone.getPxFromDip(_context, 145);
		final int leaveDis = UtilPhone.getPxFromDip(_context, 45);
		// A TranslateAnimation only moves the drawing, so each end listener clears it and moves
		// the real margins to the matching resting place.
		animationIn = new TranslateAnimation(0, -d, 0, 0);
		animationIn.setDuration(400);
		animationIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAll.clearAnimation();
				android.widget.RelativeLayout.LayoutParams lp2 = new android.widget.RelativeLayout.LayoutParams(
						mSlidingAll.getLayoutParams());
				lp2.setMargins(_width - width2, leaveDis
						+ UtilPhone.getPxFromDip(_context, 15), 0, 0);
				mSlidingAll.setLayoutParams(lp2);
				mFlag++;
			}
		});
		animationOut = new TranslateAnimation(0, d, 0, 0);
		animationOut.setDuration(400);
		animationOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAll.clearAnimation();
				android.widget.RelativeLayout.LayoutParams lp2 = new android.widget.RelativeLayout.LayoutParams(
						mSlidingAll.getLayoutParams());
				lp2.setMargins(_width - leaveDis, leaveDis
						+ UtilPhone.getPxFromDip(_context, 15), 0, 0);
				mSlidingAll.setLayoutParams(lp2);

				// View switching waits until the panel has closed so the layout change does not
				// happen mid-slide.
				mFlag++;

				// set visible by position
				switch (positionTemp) {
				case 0:
					switchView(STA_DATE);
					break;
				case 1:
					switchView(STA_ALL);
					break;
				case 2:
					switchView(STA_TAG);
					break;
				}
			}
		});
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				mSlidingAll.getLayoutParams());
		// Starts closed: only the 45dp tab is visible, 60dp from the top.
		lp.setMargins(_width - leaveDis, UtilPhone.getPxFromDip(_context, 15)
				+ leaveDis, 0, 0);
		mSlidingAll.setLayoutParams(lp);

		mSlidingLv.setOnItemClickListener(onItemClickListener);
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText("穿衣日记");
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		// show right button
		mBtnRight.setBackgroundResource(R.drawable.shangchuan);
		RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
		paramsRight.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		paramsRight.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(paramsRight);
		mBtnRight.setText("");
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
	}

	public void loadData() {

	}

	/**
	 * 启动加载数据的线程
	 * 
	 * @param type
	 *            1：表示刷新 2：表示上拉加载更多
	 */
	public void loadData(int type) {
		// Each call starts a new thread; overlapping calls may finish in any order and each sends
		// its own message.
		new Thread(new LoadDataThread(type)).start();
	}

	/**
	 * 展示数据
	 */
	private void showData() {
		// The calendar layout is always shown, even with no entries; the all and tag views show
		// the empty layout with their own button text when they have nothing.
		if (mIndexChecked == STA_ALL) {

			if (mArrData.size() > 0) {
				if (mLinNone.isShown())
					mLinNone.setVisibility(View.GONE);
				if (!mFrmMain.isShown())
					mFrmMain.setVisibility(View.VISIBLE);
				mAdp.notifyDataSetChanged();
			} else {
				mBtnAdd.setText(getString(R.string.none_dress));
				mLinNone.setVisibility(View.VISIBLE);
			}
		} else if (mIndexChecked == STA_DATE) {
			// mDayCount was replaced by the worker thread; handing it to the calendar here keeps
			// the drawing on the UI thread.
			mDateView.setDayCount(mDayCount);
			if (mLinNone.isShown())
				mLinNone.setVisibility(View.GONE);
			if (!mFrmMain.isShown())
				mFrmMain.setVisibility(View.VISIBLE);
		} else if (mIndexChecked == STA_TAG) {
			mAdapter.notifyDataSetChanged();
			if (mTagData.size() > 0) {
				if (mLinNone.isShown())
					mLinNone.setVisibility(View.GONE);
				if (!mFrmMain.isShown())
					mFrmMain.setVisibility(View.VISIBLE);
			} else {
				mBtnAdd.setText(getString(R.string.none_dress_tag));
				mLinNone.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Type 1 ends the pull-down refresh indicator and type 2 the load-more indicator; other values
	 * leave both running.
	 */
	private void stopData(XListView view, int type) {
		switch (type) {
		case 1:
			view.stopRefresh();
			break;
		case 2:
			view.stopLoadMore();
			break;
		}
	}

	/**
	 * 加载数据的线程
	 * 
	 */
	private class LoadDataThread implements Runnable {
		private int type;

		public LoadDataThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			// Reads the view that is current when the thread runs, not when it was started.
			if (mIndexChecked == STA_ALL) {
				if (type == 1) {
					mIndexShow = 0;
				}
				// A refresh restarts from page 0, so the handler's clear-and-replace shows only
				// the first page.
				mArrDataTemp = mDaoDaydress.getAllByPage(mIndexShow);
			} else if (mIndexChecked == STA_DATE) {
				// Loads per-day values for the whole displayed month by passing its first day,
				// with month not zero-padded.
				if (mDateView != null) {
					mDayCount = mDaoDaydress.getAllThumbnail(mDateView
							.getYear() + "-" + mDateView.getMonth() + "-1");
				} else {
					SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd");
					Date mDate = new Date();
					mSDF.format(mDate);
					// Date.getYear counts from 1900 and getMonth from 0, hence both offsets.
					int year = mDate.getYear() + 1900;
					int month = mDate.getMonth() + 1;
					mDayCount = mDaoDaydress.getAllThumbnail(year + "-" + month
							+ "-1");
				}
			} else if (mIndexChecked == STA_TAG) {
				final ArrayList<InfoTagCount> tags = new ArrayList<InfoTagCount>(
						mDaoDaydress.getAllTags());
				// The copy is posted before the message below, so on the shared UI queue the grid
				// data changes before showData notifies the adapter.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mTagData.clear();
						mTagData.addAll(tags);
					}
				});
			}
			Message msg = new Message();
			msg.arg1 = type;
			msg.what = 1;
			mHandler.sendMessage(msg);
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
		// 退出当前界面
		case R.id.frame_title_img_left:
			goBack();
			break;
		// 右上角按钮，弹出“使用相机”和“本地上传”的对话框
		case R.id.frame_title_img_right:
			// The upload dialog is built once and reused; only its content view is reset on each
			// open.
			if (mDialog == null) {
				mDialog = new MyDialog(_context);
				mDialog.setOnLocalClick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mDialog != null && mDialog.isShowing())
							mDialog.dismiss();
						// Both upload paths need a logged-in user; without one a registration
						// prompt is shown instead.
						if (Constant.mLocalUser == null) {
							// 显示客户端弹出对话框
							UtilDialog.showDlgReg(_context);
						} else {
							intent = new Intent(_context,
									MyClothMultiUploadActivity3.class);
							intent.putExtra("type", 2);
							startActivityForResult(intent, 15);
						}
					}
				});
				mDialog.setOnCameraClick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mDialog != null && mDialog.isShowing())
							mDialog.dismiss();
						if (Constant.mLocalUser == null) {
							// 显示客户端弹出对话框
							UtilDialog.showDlgReg(_context);
						} else {
							// The returned path is kept for SaveDiaryThread, which runs when the
							// camera result arrives in onActivityResult.
							mStrPicPath = UtilImage
									.callCamera(MyDaydressActivity.this);
						}
					}
				});
			}
			mDialog.setContentView(mDialog.setNewClothUpload(_context));
			mDialog.showDialog(_context, 250, 180);
			break;
		case R.id.sliding_tv:
			checkSlidingVisible();
			break;
		case R.id.my_daydress_none_btn:
			// 弹出拍照对话框
			mDlg = new MyDialog(this);
			// 点击使用照相机获取照片
			mDlg.setOnCameraClick(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// This dialog is rebuilt on every tap of the empty-state button and dropped
					// after the camera choice.
					if (mDlg != null && mDlg.isShowing()) {
						mDlg.dismiss();
					}
					mDlg = null;
					mStrPicPath = UtilImage
							.callCamera(MyDaydressActivity.this);

				}
			});
			// 点击从相册中选择
			mDlg.initOnLocalClick(this);
			View layout = mDlg.setCameraLayout(this, this);
			// 将View放入对话框中
			mDlg.setContentView(layout);
			mDlg.showDialog(0, 0, false);
			break;
		}
	}

	/**
	 * Shared exit path for the title back button and the back key.
	 */
	private void goBack() {
		clear();
		finish();
	}

	private void clear() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a diary entry from the captured photo, stores it locally, queues it for sync when a
	 * user is logged in, and reports it to mHandler with message 6.
	 */
	private class SaveDiaryThread implements Runnable {

		@Override
		public void run() {
			try {
				// The image is decoded only after this one-second pause; an interrupted sleep just
				// continues with the save.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// save daydress
			InfoDayDress mInfoDaydress = new InfoDayDress();

			Date date = new Date();
			long time = date.getTime();
			mInfoDaydress.setCreateTime(time);
			mInfoDaydress.setTime(time);
			mInfoDaydress.setImgPath(mStrPicPath);

			/** 获取图片的尺寸 */
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// 设置true，则不会返回Bitmap对象，但是会返回尺码
			// 即使用这个属性，获取到的bitmap不是图片，只是尺寸
			opts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only the image size is read and no pixels are
			// allocated; if decoding fails, outWidth and outHeight come back as -1.
			BitmapFactory.decodeFile(mInfoDaydress.getImgPath(), opts);
			mInfoDaydress.setWidth(opts.outWidth);
			mInfoDaydress.setHeight(opts.outHeight);

			mInfoDaydress.setRemoteImgPath("");
			mInfoDaydress.setRemoteId("");
			mInfoDaydress.setFlag(0);
			if (Constant.mLocalUser != null) {
				mInfoDaydress.setuId(Constant.mLocalUser.getUid() + "");
			}
			// The database id returned by save becomes the entry's id, which message 6 passes to
			// the detail screen.
			int id = mDaoDaydress.save(mInfoDaydress);
			mInfoDaydress.setId(id);

			// Entries of anonymous users stay local only; logged-in ones are queued with the save
			// operation for ApplicationThread to process.
			if (Constant.mLocalUser != null) {
				mInfoDaydress.setOperateId(InfoBase.VAR_OPERATE_SAVE);
				ApplicationThread.addQuene(mInfoDaydress);
			}

			Message msg = new Message();
			msg.what = 6;
			msg.obj = mInfoDaydress;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Layout and selection updates happen only on a real change, but the refresh at the end runs
	 * every time, so picking the current view again reloads it.
	 */
	private void switchView(int indexChecked) {
		if (mIndexChecked != indexChecked) {
			mIndexChecked = indexChecked;
			mLinAll.setVisibility(indexChecked == STA_ALL ? View.VISIBLE
					: View.GONE);
			mLinDate.setVisibility(indexChecked == STA_DATE ? View.VISIBLE
					: View.GONE);
			mLinTag.setVisibility(indexChecked == STA_TAG ? View.VISIBLE
					: View.GONE);
			// Hides the empty layout; showData shows it again if the new view has no data.
			mLinNone.setVisibility(View.GONE);
			switch (mIndexChecked) {
			case STA_DATE:
				mSlidingTv.setBackgroundResource(R.drawable.sliding_bar_date);
				mSlidingData.get(0).setSelected(true);
				mSlidingData.get(1).setSelected(false);
				mSlidingData.get(2).setSelected(false);
				break;
			case STA_ALL:
				mSlidingTv.setBackgroundResource(R.drawable.sliding_bar_all);

				mSlidingData.get(0).setSelected(false);
				mSlidingData.get(1).setSelected(true);
				mSlidingData.get(2).setSelected(false);

				break;
			case STA_TAG:
				mSlidingTv.setBackgroundResource(R.drawable.sliding_bar_tag);

				mSlidingData.get(0).setSelected(false);
				mSlidingData.get(1).setSelected(false);
				mSlidingData.get(2).setSelected(true);
				break;
			}
		}
		// Type 1 makes the all view restart at page 0; the date and tag views ignore the type.
		loadData(1);
	}

	// 向左翻页
	@Override
	public void onMyDateViewLeftClicked(MyDateView dateView, Date date,
			String DateString) {
		// LoadDataThread reads the year and month from mDateView, so the counts follow the month
		// now shown.
		loadData(2);
	}

	@Override
	public void onMyDateViewRightClicked(MyDateView dateView, Date date,
			String DateString) {
		loadData(2);

	}

	@Override
	public void onMyDateViewClicked(MyDateView dateView, Date date,
			String DateString) {
		// 跳转到其他页面
		Intent intent = new Intent(_context, MyDaydressListShowActivity.class);
		intent.putExtra("activityStatus", mStatus);
		intent.putExtra("dataString", DateString);
		// In tag-pick mode the list screen uses request code 12, whose result is passed back to
		// this screen's caller.
		if (mStatus == STA_TAG) {
			startActivityForResult(intent, 12);
		} else {
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转到其他页面
		Intent intent = new Intent(_context, MyDaydressListShowActivity.class);
		intent.putExtra("activityStatus", mStatus);
		// Grid positions map directly to mTagData, which is changed only on the UI thread.
		intent.putExtra("daydressTag", mTagData.get(position).getTag());
		if (mStatus == STA_TAG) {
			startActivityForResult(intent, 12);
		} else {
			startActivityForResult(intent, 1);
		}

	}

	@Override
	public void onRefresh() {
		// Also reset inside LoadDataThread for type 1; resetting here keeps the index right before
		// the thread runs.
		mIndexShow = 0;
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		// Fetches page mIndexShow, which the handler advanced after the last full page.
		loadData(2);
	}

	/**
	 * The tab toggles the panel by mFlag parity: even slides it open, odd slides it closed.
	 */
	public void checkSlidingVisible() {
		if (mFlag % 2 == 0)
			mSlidingAll.startAnimation(animationIn);
		else
			mSlidingAll.startAnimation(animationOut);
	}

	/**
	 * Marks the tapped row as the only selected one and closes the panel; the view switch happens
	 * when animationOut ends.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			positionTemp = position;
			MySlidingBean bean = mSlidingData.get(position);
			for (int i = 0; i < mSlidingData.size(); i++) {
				if (position == i) {
					mSlidingData.get(i).setSelected(true);
				} else {
					mSlidingData.get(i).setSelected(false);
				}
			}
			mSlidingLvAdapter.notifyDataSetChanged();

			// Always plays the closing slide, which adds one to mFlag and ends in
			// switchView(positionTemp).
			mSlidingAll.startAnimation(animationOut);

		}
	};
}
