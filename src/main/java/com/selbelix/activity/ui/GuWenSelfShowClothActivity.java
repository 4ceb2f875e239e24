/*
 * Lets the user pick between one and nine clothes from a customer's wardrobe and hands the picks
 * back to the calling screen. On start, a worker thread fetches the customer's categories over the
 * network, and the main-thread handler copies them into the list. Tapping a category moves that
 * category's clothes, already carried in the fetched data, into the grid on another worker thread.
 * Grid taps toggle a check mark on each cloth and add it to or drop it from mDataChoose, the list
 * shown in the strip of picks. The upload button returns the picks as the "list" extra with
 * "isUpdate" true; back steps from grid to list, then leaves.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.ChooseClothMultiGridAdapter;
import com.selbelix.activity.adapter.MyClothListAdapter;
import com.selbelix.activity.adapter.MyFashionChooseClothChooseGridAdapter;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoTagCount;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.Date;

/**
 * 选择客户衣橱中的衣服
 * 
 */
public class GuWenSelfShowClothActivity extends BaseActivity implements
		BaseInterface, AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = MyFashionChooseClothActivity.class
			.getSimpleName();
	/** 继续选择 */
	public static final int TYPE_RECHOOSE = 2;
	/** 首次选择 */
	private static final int TYPE_CHOOSE = 1;

	/** 网格加载数据 */
	private static final int MSG_GRID = 11;
	/** 选择的衣服发生变化 */
	private static final int MSG_CHOOSE = 12;

	/**
	 * Which view is showing: FLAG_LIST for the category list, FLAG_GRID for one category's
	 * clothes. mIndex holds one of these and decides what back and onResume do.
	 */
	private static final int FLAG_LIST = 1;
	private static final int FLAG_GRID = 2;

	/**
	 * Bounds on the number of picks: a tap that would add a tenth cloth is refused, and upload
	 * with no picks is refused.
	 */
	private static final int IMG_MAX = 9;
	private static final int IMG_MIN = 1;
	private BaseActivity mContext;

	/**
	 * Runs on the thread that created the activity, so worker threads post here instead of
	 * touching views. Every message first dismisses the loading dialog. What 1 and 2 come from the
	 * category fetch (success, or failure with optional text), 4 means no network, MSG_GRID
	 * follows a category load and MSG_CHOOSE follows any change to the picks.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			// 列表数据加载成功
			case 1:
				mLstData.clear();
				mLstData.addAll(mLstDataTemp);
				mAdpLst.notifyDataSetChanged();
				break;
			case MSG_GRID:
				// Adds without clearing; goBack empties mGrdData before the list is shown again,
				// so each newly opened category starts from an empty grid.
				mGrdData.addAll(mGrdDataTemp);

				// Marks clothes already picked, such as ones passed in through the "list" extra,
				// so they show checked; contains and indexOf depend on InfoCloth equality.
				if (mDataChoose.size() > 0) {
					for (InfoCloth info : mDataChoose) {
						if (mGrdData.contains(info)) {
							mGrdData.get(mGrdData.indexOf(info)).setChecked(
									true);
						}
					}
				}
				mTxtTitle.setText(R.string.myfashionchoosecloth_title2);
				mLinGrd.setVisibility(View.VISIBLE);
				mLinLst.setVisibility(View.GONE);
				mAdpGrd.notifyDataSetChanged();
				mIndex = FLAG_GRID;
				break;
			// Resizes the strip for the new number of picks, then sets the adapter again so the
			// grid redraws with the new column count.
			case MSG_CHOOSE:
				mAdpGrd.notifyDataSetChanged();
				setChooseParams();
				mGrdChoose.setAdapter(mAdpGrdChoose);
				mTxtCount.setText(mDataChoose.size() + "");
				break;
			// 列表数据加载失败
			case 2:
				if (msg.obj != null) {
					Toast.makeText(mContext, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.moreletter_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 网络不可用
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private Button mImgLeft;
	private Button mBtnRight;
	private TextView mTxtTitle;
	private int mIndex;

	private ArrayList<InfoTagCount> mLstData;
	private ArrayList<InfoCloth> mGrdData;

	private ListView mLst;
	private ArrayList<InfoTagCount> mLstDataTemp;

	private ArrayList<InfoCloth> mGrdDataTemp;

	private ArrayList<InfoCloth> mDataChoose;
	private GridView mGrd, mGrdChoose;
	private DaoCloth mDaoCloth;

	private DaoClothType mDaoClothType;

	private boolean mUpdate;

	private TextView mTxtCount;
	private Button mBtnUpload;

	private LinearLayout mLinGrd;

	private int mTagId;
	private int mType;

	private MyClothListAdapter mAdpLst;
	private ChooseClothMultiGridAdapter mAdpGrd;

	private MyFashionChooseClothChooseGridAdapter mAdpGrdChoose;

	private LinearLayout mLinLst;

	private int mChooseHeight, mChooseWidth;

	private int mWeekIndex;

	private int mIndexShow, mIndexStart;

	private HorizontalScrollView mHsv;

	private String custormer_id;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					mUpdate = data.getBooleanExtra("isUpdate", false);
					if (mUpdate) {
						this.finish();
					}
				}
				break;

			default:
				InfoCloth mInfoCloth = new InfoCloth();
				long time = (new Date()).getTime();
				mInfoCloth.setCreateTime(time);
				mInfoCloth.setBuyTime(time);
				mInfoCloth.setImgPath(mStrPicPath);
				// 获取图片大小
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoding bounds only fills outWidth and outHeight without loading pixels, so the
				// photo's size is read cheaply.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options);
				mInfoCloth.setWidth(options.outWidth);
				mInfoCloth.setHeight(options.outHeight);
				infoClothArr.add(mInfoCloth);
				break;
			}
		} else if (resultCode == 13) {
			Intent intent = new Intent();
			boolean isUpdate = data.getBooleanExtra("isUpdate", false);
			intent.putExtra("isUpdate", isUpdate);
			setResult(13, intent);
			finish();
		} else if (resultCode == RESULT_OK) {
			InfoCloth mInfoCloth = new InfoCloth();
			long time = (new Date()).getTime();
			mInfoCloth.setCreateTime(time);
			mInfoCloth.setBuyTime(time);
			mInfoCloth.setImgPath(mStrPicPath);
			// 获取图片大小
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options);
			mInfoCloth.setWidth(options.outWidth);
			mInfoCloth.setHeight(options.outHeight);
			infoClothArr.add(mInfoCloth);
		}
	}
	/*
	 * 拍照得到的衣服，由returnActivity返回
	 */
	ArrayList<InfoCloth> infoClothArr = new ArrayList<InfoCloth>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fashion_choose_cloth);

		initVars();
		initComponent();

		loadData();
	}

	@Override
	public void initVars() {
		mContext = this;
		mIndex = FLAG_LIST;
		mUpdate = false;
		mIndexShow = 0;
		mIndexStart = 0;
		mTagId = -1;
		mType = TYPE_CHOOSE;
		mWeekIndex = -1;
		// Defaults above are overridden by extras: "flag" chooses first choose or rechoose, "list"
		// carries earlier picks, and "fashionWeekId" is read into mWeekIndex.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mType = data.getInt("flag", TYPE_CHOOSE);
			mDataChoose = (ArrayList<InfoCloth>) data
					.getSerializable("list");
			mWeekIndex = data.getInt("fashionWeekId", -1);
		}

		mLstData = new ArrayList<InfoTagCount>();
		mGrdData = new ArrayList<InfoCloth>();
		// Keeps mDataChoose non-null so later size checks and the strip adapter can use it when no
		// earlier picks were passed.
		if (mDataChoose == null) {
			mDataChoose = new ArrayList<InfoCloth>();
		}

		mDaoCloth = new DaoCloth(mContext);
		mDaoClothType = new DaoClothType(mContext);

		// The customer id string is sent to the wardrobe fetch and parsed to an int for the grid
		// adapter.
		custormer_id = getIntent().getStringExtra("CUSTOMER_ID");

	}

	@Override
	public void initComponent() {
		initTitle();

		mLinLst = (LinearLayout) findViewById(R.id.my_fashion_choose_cloth_main1);
		mLst = (ListView) findViewById(R.id.my_fashion_choose_cloth_lst_main);
		mAdpLst = new MyClothListAdapter(mContext, mLstData, 3);
		mLst.setAdapter(mAdpLst);
		mLst.setOnItemClickListener(this);

		mLinGrd = (LinearLayout) findViewById(R.id.my_fashion_choose_cloth_main2);

		mGrd = (GridView) findViewById(R.id.my_fashion_choose_cloth_grd_main);
		mAdpGrd = new ChooseClothMultiGridAdapter(mContext, mGrdData);
		mAdpGrd.setCustomer_id(Integer.parseInt(custormer_id));
		mGrd.setAdapter(mAdpGrd);

		mHsv = (HorizontalScrollView) findViewById(R.id.my_fashion_choose_cloth_hsv);
		mGrdChoose = (GridView) findViewById(R.id.my_fashion_choose_cloth_grd_choose);
		mAdpGrdChoose = new MyFashionChooseClothChooseGridAdapter(mContext,
				mDataChoose);
		mGrdChoose.setAdapter(mAdpGrdChoose);
		mGrdChoose.setOnItemClickListener(this);
		// Each pick cell is a quarter of the screen width less three 1dp gaps, and its height is
		// width / 0.75 for a 3:4 portrait cell. Example: 1080px screen and 1dp = 3px gives (1080 -
		// 9) / 4 = 267px wide and 356px high.
		mChooseWidth = (UtilPhone.getScreenWidth(mContext) - UtilPhone
				.getPxFromDip(mContext, 1) * 3) / 4;
		mChooseHeight = (int) (mChooseWidth / 0.75f);
		mGrdChoose.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, mChooseHeight));
		if (mDataChoose.size() > 0) {
			setChooseParams();
		}
		mTxtCount = (TextView) findViewById(R.id.my_fashion_choose_cloth_txt_count);

		mBtnUpload = (Button) findViewById(R.id.my_fashion_choose_cloth_btn_upload);
		mBtnUpload.setOnClickListener(this);

		// The multi-select area and the strip of picks are hidden, though mDataChoose is still
		// kept and returned.
		findViewById(R.id.layout_area_duoxuan).setVisibility(View.GONE);
		findViewById(R.id.my_fashion_choose_cloth_hsv).setVisibility(View.GONE);

	}

	/**
	 * 初始化上部导航栏
	 */
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setBackgroundResource(R.drawable.shangchuan);
		mBtnRight.setVisibility(View.GONE);
		mTxtTitle.setText(R.string.myfashionchoosecloth_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
		paramsRight.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		paramsRight.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(paramsRight);
		mBtnRight.setText("");
	}

	/**
	 * 设置已选衣服展示区域的大小
	 */
	private void setChooseParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The strip is a single row: width is picks × (cell + 1dp gap) and the column count equals
		// the picks. Example: 3 picks, 267px cells, 3px gaps gives 810px and 3 columns.
		int tWidth = mDataChoose.size()
				* (UtilPhone.getPxFromDip(mContext, 1) + mChooseWidth);
		params.width = tWidth;
		params.height = mChooseHeight;
		mGrdChoose.setLayoutParams(params);
		mGrdChoose.setNumColumns(mDataChoose.size());
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
		// A new dialog each load; the handler dismisses it on the next message it gets.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		// The list stays empty until the handler refills it from the fetched categories.
		mLstData.clear();
		new Thread(new LoadListDataThread()).start();
	}

	/**
	 * 加载所选分类的衣服
	 */
	private void loadGridData() {
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new LoadGridDataThread(mTagId)).start();
	}

	/**
	 * 每个选项的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.my_fashion_choose_cloth_lst_main:
			mIndexShow = 0;
			mIndexStart = 0;
			// The list position serves as the category index into mLstDataTemp, which lines up
			// because mLstData is a copy of it in the same order.
			mTagId = position;
			loadGridData();
			break;
		case R.id.my_fashion_choose_cloth_grd_main:

			InfoCloth info = mGrdData.get(position);
			// Only adding is capped; unchecking is allowed even at the maximum.
			if (info.isChecked() == false && mDataChoose.size() >= IMG_MAX) {
				Toast.makeText(mContext, R.string.myfashionchoosecloth_msg_tomore,
						Toast.LENGTH_SHORT).show();
				break;
			}

			// Removing and reinserting at the same position puts the toggled cloth back in its own
			// slot.
			mGrdData.remove(position);
			if (info.isChecked()) {
				info.setChecked(false);
				mDataChoose.remove(info);
			} else {
				info.setChecked(true);
				mDataChoose.add(info);
			}
			mGrdData.add(position, info);
			mHandler.sendEmptyMessage(MSG_CHOOSE);
			break;
		case R.id.my_fashion_choose_cloth_grd_choose:
			// Tapping a pick in the strip drops it and, if it is in the current grid, unchecks it
			// there in place.
			info = mDataChoose.get(position);
			mDataChoose.remove(info);
			int temp = mGrdData.indexOf(info);
			if (temp != -1) {
				mGrdData.remove(info);
				info.setChecked(false);
				mGrdData.add(temp, info);
			}
			mHandler.sendEmptyMessage(MSG_CHOOSE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes whichever view is showing plus the strip, since items may have changed while
		// paused.
		switch (mIndex) {
		case FLAG_LIST:
			mAdpLst.notifyDataSetChanged();
			break;
		case FLAG_GRID:
			mAdpGrd.notifyDataSetChanged();
			break;
		default:
			break;
		}
		mAdpGrdChoose.notifyDataSetChanged();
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
		case R.id.my_fashion_choose_cloth_btn_upload:
			if (mDataChoose.size() < 1) {
				Toast.makeText(mContext, R.string.myfashionchoosecloth_msg_toless,
						Toast.LENGTH_SHORT).show();
				break;
			}

			Intent intent = new Intent();
			intent.putExtra("list", mDataChoose);
			intent.putExtra("isUpdate", true);
			setResult(RESULT_OK, intent);
			Log.v("MyFashionAddActivity", "setResult");
			this.finish();
			break;
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			// Keeps the path the camera will write to; onActivityResult reads it back.
			mStrPicPath = UtilImage.callCamera(this);
			break;
		default:
			break;
		}
	}

	private void goBack() {
		// From the list, a first choose discards the picks and closes with no result, while a
		// rechoose returns the current picks with "isUpdate" false. From the grid, it returns to
		// the list and refetches categories, keeping the picks.
		switch (mIndex) {
		case FLAG_LIST:
			if (mType == TYPE_CHOOSE) {
				mDataChoose.clear();
				mGrdData.clear();
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("list", mDataChoose);
				intent.putExtra("isUpdate", false);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case FLAG_GRID:
			mIndex = FLAG_LIST;
			mTxtTitle.setText(R.string.myfashionchoosecloth_title);
			mLstData.clear();
			mAdpLst.notifyDataSetChanged();
			mGrdData.clear();
			mAdpGrd.notifyDataSetChanged();
			mLinGrd.setVisibility(View.GONE);
			mLinLst.setVisibility(View.VISIBLE);
			loadData();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回键事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always handled by goBack and consumed, so back from the grid returns to
		// the list instead of closing.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/*
	 * 返回当期的选择图片Intent中
	 */
	public void returnActivity() {
		// Returns the camera-taken clothes gathered in infoClothArr rather than mDataChoose.
		Intent intent = new Intent();
		intent.putExtra("list", infoClothArr);
		intent.putExtra("isUpdate", true);
		setResult(RESULT_OK, intent);
		Log.v("MyFashionAddActivity", "setResult");
		this.finish();
	}

	/** 读取列表数据 */
	private class LoadListDataThread implements Runnable {
		@Override
		public void run() {
			// The result array holds a status at index 0 (0 means success), categories at index 3
			// and error text at index 2. Without either, a generic network message is shown.
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] arrays = NetGuWen.custormGetWardrobeAndCat(false,
						custormer_id);
				if (arrays != null && arrays[0] != null
						&& (Integer) arrays[0] == 0) {
					mLstDataTemp = (ArrayList<InfoTagCount>) arrays[3];
					mHandler.sendEmptyMessage(1);
				} else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(
							R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}

		}
	}

	/** 读取衣橱数据 */
	private class LoadGridDataThread implements Runnable {
		private int tagId;

		public LoadGridDataThread(int tagId) {
			this.tagId = tagId;
		}

		@Override
		public void run() {
			// Makes no network call: the category's clothes come from the entry already fetched by
			// LoadListDataThread.
			mGrdDataTemp = mLstDataTemp.get(tagId).getmInfoCloth();
			mHandler.sendEmptyMessage(MSG_GRID);
		}
	}

}
