/*
 * Lets the user pick clothing items for a customer and returns them to the calling screen. The
 * customer's wardrobe categories load on a background thread and show in a list. Tapping a
 * category shows its items in a grid, where taps toggle selection, and the chosen items also
 * appear in a horizontal strip where a tap removes them. Background threads only write the temp
 * lists and post messages, and mHandler copies the data into the adapter-backed lists on the UI
 * thread. Photos from the multi-upload screen or the camera are added straight to the selection,
 * and the upload button returns the selection under "list".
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
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.selbelix.activity.adapter.GuWenChooseClothChooseGridAdapter;
import com.selbelix.activity.adapter.MyClothListAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoTagCount;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.Date;

/**
 * Listens for item clicks on the list and both grids, for the title and upload buttons, and for
 * the item grid's scroll state; onItemClick and onClick tell the sources apart by view id.
 */
public class GuWenSelfChooseClothActivity extends BaseActivity implements BaseInterface, OnItemClickListener,
		OnClickListener, OnScrollListener {
	private final static String TAG = MyFashionChooseClothActivity.class.getSimpleName();

	/**
	 * Handler message codes: 1 means the list loaded, MSG_GRID the grid loaded, MSG_CHOOSE the
	 * selection changed, 2 a load error and 4 no network.
	 */
	private final static int MSG_GRID = 11;

	private static final int MSG_CHOOSE = 12;

	/**
	 * Values of mIndex, which record the panel on show; goBack and onResume branch on them.
	 */
	private final static int FLAG_LIST = 1;

	private final static int FLAG_GRID = 2;

	/**
	 * Values of mType, read from the "flag" extra; goBack is the only code here that branches on
	 * them.
	 */
	private final static int TYPE_CHOOSE = 1;

	public final static int TYPE_RECHOOSE = 2;

	private BaseActivity mContext;

	private TextView mTxtTitle, mTxtCount;

	private Button mImgLeft, mBtnRight, mBtnUpload;

	private DaoCloth mDaoCloth;

	private DaoClothType mDaoClothType;

	private LinearLayout mLinLst, mLinGrd;

	private ListView mLst;

	/**
	 * LoadListDataThread writes mLstDataTemp, and the list is kept after copying because
	 * LoadGridDataThread reads a category's items from it by the tapped position.
	 */
	private ArrayList<InfoTagCount> mLstData, mLstDataTemp;

	private MyClothListAdapter mAdpLst;

	private GridView mGrd, mGrdChoose;

	private ArrayList<InfoCloth> mGrdData, mGrdDataTemp;

	/**
	 * The current selection, which backs both the grid items' checked flags and the choose strip;
	 * onItemClick refuses new grid picks once it holds nine items.
	 */
	private ArrayList<InfoCloth> mDataChoose;

	private ChooseClothMultiGridAdapter mAdpGrd;

	private GuWenChooseClothChooseGridAdapter mAdpGrdChoose;

	private HorizontalScrollView mHsv;

	/**
	 * mIndexStart is reset to 0 before a grid load and set to the grid size after one;
	 * onScrollStateChanged loads only while it is 0. mChooseWidth and mChooseHeight size one strip
	 * cell.
	 */
	private int mIndex, mIndexShow, mIndexStart, mTagId, mChooseWidth, mChooseHeight, mType, mWeekIndex;

	private boolean mUpdate;

	private MyDialog mDialog;

	private String custormer_id;

	/**
	 * Runs on the thread that created it, here the UI thread, so the adapter lists change only
	 * here. Every message first dismisses the progress dialog, even MSG_CHOOSE, which does not
	 * open one.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				mLstData.clear();
				mLstData.addAll(mLstDataTemp);
				mAdpLst.notifyDataSetChanged();
				break;
			case MSG_GRID:
				// Appends rather than replaces; goBack clears mGrdData before another category can
				// be opened. The loop then re-marks items already selected, matched by InfoCloth
				// equality, so a reopened category shows earlier picks as checked.
				mGrdData.addAll(mGrdDataTemp);
				mIndexStart = mGrdData.size();
				if (mDataChoose.size() > 0) {
					for (InfoCloth info : mDataChoose) {
						if (mGrdData.contains(info)) {
							mGrdData.get(mGrdData.indexOf(info)).setChecked(true);
						}
					}
				}
				mTxtTitle.setText(R.string.myfashionchoosecloth_title2);
				mLinGrd.setVisibility(View.VISIBLE);
				mLinLst.setVisibility(View.GONE);
				mAdpGrd.notifyDataSetChanged();
				mIndex = FLAG_GRID;
				break;
			case MSG_CHOOSE:
				mAdpGrd.notifyDataSetChanged();
				// Resizes the strip for the new count before rebinding the adapter.
				setChooseParams();
				mGrdChoose.setAdapter(mAdpGrdChoose);
				mTxtCount.setText(String.valueOf(mDataChoose.size()));
				break;
			case 2:
				if (msg.obj != null) {
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.moreletter_msg_loadfail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Request code 1 comes from the multi-upload screen and carries several images. Any other
	 * request code with RESULT_OK is taken as a camera shot saved at mStrPicPath. Result code 13
	 * is passed on to this screen's caller, and the screen then finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				if (data != null) {
					mUpdate = data.getBooleanExtra("isUpdate", false);
					if (mUpdate) {
						@SuppressWarnings("unchecked")
						ArrayList<InfoImages> images = (ArrayList<InfoImages>) data.getSerializableExtra("list");
						// Each image becomes a new InfoCloth with both times set to now and the
						// file's pixel size.
						for (int i = 0; i < images.size(); i++) {
							mStrPicPath = images.get(i).get_data();
							InfoCloth mInfoCloth = new InfoCloth();
							long time = new Date().getTime();
							mInfoCloth.setCreateTime(time);
							mInfoCloth.setBuyTime(time);
							mInfoCloth.setImgPath(mStrPicPath);
							BitmapFactory.Options options = new BitmapFactory.Options();
							// inJustDecodeBounds makes decodeFile read only the header, so it
							// fills outWidth and outHeight without allocating a bitmap; a file
							// that cannot be decoded leaves them at -1.
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options);
							mInfoCloth.setWidth(options.outWidth);
							mInfoCloth.setHeight(options.outHeight);
							mDataChoose.add(mInfoCloth);
						}
						mHandler.sendEmptyMessage(MSG_CHOOSE);
					}
				}
			} else {
				InfoCloth mInfoCloth = new InfoCloth();
				long time = new Date().getTime();
				mInfoCloth.setCreateTime(time);
				mInfoCloth.setBuyTime(time);
				mInfoCloth.setImgPath(mStrPicPath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options);
				mInfoCloth.setWidth(options.outWidth);
				mInfoCloth.setHeight(options.outHeight);
				mDataChoose.add(mInfoCloth);
				mHandler.sendEmptyMessage(MSG_CHOOSE);
			}
		} else if (resultCode == 13) {
			Intent intent = new Intent();
			intent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
			setResult(13, intent);
			finish();
		} else if (resultCode == RESULT_OK) {
			InfoCloth mInfoCloth = new InfoCloth();
			long time = new Date().getTime();
			mInfoCloth.setCreateTime(time);
			mInfoCloth.setBuyTime(time);
			mInfoCloth.setImgPath(mStrPicPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options);
			mInfoCloth.setWidth(options.outWidth);
			mInfoCloth.setHeight(options.outHeight);
			infoClothArr.add(mInfoCloth);
		}
	}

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
		// "flag" sets mType, "list" supplies a preselected selection and "fashionWeekId" sets
		// mWeekIndex; any missing extra keeps the default set above.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mType = data.getInt("flag", TYPE_CHOOSE);
			mDataChoose = (ArrayList<InfoCloth>) data.getSerializable("list");
			mWeekIndex = data.getInt("fashionWeekId", -1);
		}
		mLstData = new ArrayList<InfoTagCount>();
		mGrdData = new ArrayList<InfoCloth>();
		// Without a passed list the selection starts empty, so the code after this point can treat
		// it as non-null.
		if (mDataChoose == null) {
			mDataChoose = new ArrayList<InfoCloth>();
		}
		mDaoCloth = new DaoCloth(mContext);
		mDaoClothType = new DaoClothType(mContext);
		
		// Must be a decimal integer string. initComponent parses it with Integer.parseInt, which
		// throws on null or on other text, and both loaders send it with their requests.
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
		mGrd.setOnItemClickListener(this);
		mGrd.setOnScrollListener(this);
		mHsv = (HorizontalScrollView) findViewById(R.id.my_fashion_choose_cloth_hsv);
		mGrdChoose = (GridView) findViewById(R.id.my_fashion_choose_cloth_grd_choose);
		mAdpGrdChoose = new GuWenChooseClothChooseGridAdapter(mContext, mDataChoose);
		mGrdChoose.setAdapter(mAdpGrdChoose);
		mGrdChoose.setOnItemClickListener(this);
		// Fits four strip cells across the screen with three 1dp gaps. On a 1080px screen at 3px
		// per dp, the width is (1080 - 3*3) / 4 = 267px and the height is 267 / 0.75 = 356px, a
		// 3:4 cell.
		mChooseWidth = (UtilPhone.getScreenWidth(mContext) - UtilPhone.getPxFromDip(mContext, 1) * 3) / 4;
		mChooseHeight = (int) ((float) mChooseWidth / 0.75f);
		mGrdChoose.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mChooseHeight));
		// The strip is sized here only when preselected items came in; otherwise MSG_CHOOSE sizes
		// it at the first change.
		if (mDataChoose.size() > 0) {
			setChooseParams();
		}
		mTxtCount = (TextView) findViewById(R.id.my_fashion_choose_cloth_txt_count);
		mBtnUpload = (Button) findViewById(R.id.my_fashion_choose_cloth_btn_upload);
		mBtnUpload.setOnClickListener(this);
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setBackgroundResource(R.drawable.shangchuan);
		mBtnRight.setVisibility(View.VISIBLE);
		mTxtTitle.setText(R.string.hint_guwen_opencloth_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
		paramsRight.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		paramsRight.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(paramsRight);
		mBtnRight.setText("");
	}

	private void setChooseParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The strip grid gets one column per item and an exact width, so it lays out as a single
		// row inside the HorizontalScrollView. Three items with 267px cells and 3px gaps give 3 *
		// (3 + 267) = 810px.
		int tWidth = mDataChoose.size() * (UtilPhone.getPxFromDip(mContext, 1) + mChooseWidth);
		params.width = tWidth;
		params.height = mChooseHeight;
		mGrdChoose.setLayoutParams(params);
		mGrdChoose.setNumColumns(mDataChoose.size());
	}

	@Override
	public void loadData() {
		// The handler dismisses _dialog on whichever message the thread posts.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		mLstData.clear();
		// The network call runs off the UI thread, and its results come back through mHandler.
		new Thread(new LoadListDataThread()).start();
	}

	private void loadGridData() {
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		// tagId is captured when the runnable is built, so a later tap cannot change which
		// category this load reads.
		new Thread(new LoadGridDataThread(mTagId)).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.my_fashion_choose_cloth_lst_main:
			mIndexShow = 0;
			mIndexStart = 0;
			// The list position is used as the index into mLstDataTemp, which matches the list
			// because message 1 copies mLstDataTemp into mLstData in order.
			mTagId = position;
			loadGridData();
			break;
		case R.id.my_fashion_choose_cloth_grd_main:
			InfoCloth info = mGrdData.get(position);
			if (!info.isChecked()) {
				// Only a new selection is blocked at nine; deselecting always goes ahead.
				if (mDataChoose.size() >= 9) {
					Toast.makeText(mContext, R.string.myfashionchoosecloth_msg_tomore, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The item is taken out and put back at the same index, so grid order does not change.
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
			// A tap in the strip deselects the item: it leaves the selection and, if the grid
			// currently holds it, is unchecked in place.
			InfoCloth info2 = mDataChoose.get(position);
			mDataChoose.remove(info2);
			int temp = mGrdData.indexOf(info2);
			if (temp != -1) {
				mGrdData.remove(info2);
				info2.setChecked(false);
				mGrdData.add(temp, info2);
			}
			mHandler.sendEmptyMessage(MSG_CHOOSE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reloads when the grid stops at its last item while mIndexStart is still 0. Once MSG_GRID
		// has set mIndexStart to a non-zero grid size, reaching the end does not reload.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (mIndexStart == 0) {
					loadGridData();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the adapter of the panel mIndex names, then the strip.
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
			// At least one item must be chosen before the selection is returned with isUpdate
			// true.
			if (mDataChoose.size() < 1) {
				Toast.makeText(mContext, R.string.myfashionchoosecloth_msg_toless, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("list", mDataChoose);
			intent.putExtra("isUpdate", true);
			setResult(RESULT_OK, intent);
			Log.v("MyFashionAddActivity", "setResult");
			finish();
			break;
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			// Offers the local multi-upload screen (request code 1) or the camera. Both need
			// Constant.mLocalUser to be set; without it, UtilDialog.showDlgReg is shown instead.
			mDialog = new MyDialog(mContext);
			mDialog.setOnLocalClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if (Constant.mLocalUser == null) {
						UtilDialog.showDlgReg(mContext);
					} else {

						Intent intent = new Intent(mContext, MyClothMultiUploadActivity4.class);
						startActivityForResult(intent, 1);
					}
				}
			});
			mDialog.setOnCameraClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if (Constant.mLocalUser == null) {
						UtilDialog.showDlgReg(mContext);
					} else {

						// The path that UtilImage.callCamera returns is kept so onActivityResult
						// can read the photo when the camera returns.
						mStrPicPath = UtilImage.callCamera(mContext);
					}
				}
			});
			mDialog.setContentView(mDialog.setNewClothUpload(mContext));
			mDialog.showDialog(mContext, 250, 180);
			break;

		default:
			break;
		}
	}

	private void goBack() {
		// mIndex 1 is the category list and 2 the item grid. From the list, TYPE_CHOOSE mode closes
		// without a result and discards the selection, while any other mode returns the current
		// selection with isUpdate false.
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
		// From the grid, this returns to the category list and reloads it over the network; the
		// selection is kept.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and routed through goBack, so leaving the grid returns to the
		// list instead of closing the screen.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private class LoadListDataThread implements Runnable {

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] arrays = NetGuWen.custormGetWardrobeAndCat(false, custormer_id);
				// The reply array holds a status code at index 0, where 0 means success with the
				// category list at index 3. Otherwise index 2, when present, is a message shown as
				// a toast, and without it a generic network-failure text is shown.
				if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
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
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {
				// Code 4 reports that no network is available.
				mHandler.sendEmptyMessage(4);
			}

		}

	}

	private class LoadGridDataThread implements Runnable {
		private int tagId;

		public LoadGridDataThread(int tagId) {
			this.tagId = tagId;
		}

		@Override
		public void run() {
			// Takes the category's items from the list data already fetched, without another
			// request.
			mGrdDataTemp = mLstDataTemp.get(tagId).getmInfoCloth();
			mHandler.sendEmptyMessage(MSG_GRID);

		}

	}

	/**
	 * Photos collected here are returned by returnActivity under "list".
	 */
	ArrayList<InfoCloth> infoClothArr=new ArrayList<InfoCloth>();

	/**
	 * Returns infoClothArr with isUpdate true and finishes, the same way the upload button returns
	 * the selection.
	 */
	public void returnActivity(){
		Intent intent = new Intent();
		intent.putExtra("list", infoClothArr);
		intent.putExtra("isUpdate", true);
		setResult(RESULT_OK, intent);
		Log.v("MyFashionAddActivity", "setResult");
		finish();
	}

}
