/*
 * Runs a screen where the user picks clothes for an outfit. It first shows a list of clothing
 * tags, built on a background thread from DaoClothType and DaoCloth. Tapping a tag loads that
 * tag's clothes page by page into a grid. Tapping a grid item toggles it in mDataChoose and at
 * once returns that selection to the caller. Worker threads only fill the temp fields; mHandler
 * copies them into the adapter-backed lists on the main thread. The title's right button adds new
 * clothes from the gallery or the camera, and onActivityResult turns each returned image path into
 * an InfoCloth with its pixel size.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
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
import com.selbelix.activity.adapter.MyClothListAdapter;
import com.selbelix.activity.adapter.MyClothMultiGridAdapter;
import com.selbelix.activity.adapter.MyFashionChooseClothChooseGridAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.Date;

/**
 * 选择衣橱
 *
 */
public class MyFashionChooseClothActivity2 extends BaseActivity implements BaseInterface, AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = MyFashionChooseClothActivity.class.getSimpleName();
    private Context _context;
	/**
	 * Lower and upper bounds on mDataChoose size: the upload button checks the minimum, and grid
	 * taps check the maximum.
	 */
	private static final int IMG_MIN = 1;
	private static final int IMG_MAX = 9;
	private static final int TYPE_CHOOSE = 1;//服装搭配选取衣服
	/**
	 * Callers pass this as the "flag" extra, which makes goBack return the selection instead of
	 * discarding it.
	 */
	public static final int TYPE_RECHOOSE = 2;//重新选取衣服
	
	private int mWeekIndex;
	private int mType;
	
	/**
	 * Holds the "isUpdate" flag from the gallery result; the returned list is read only when that
	 * flag is true.
	 */
	private boolean mUpdate;
	/**
	 * Collects InfoCloth records made from gallery or camera results, separate from the outfit
	 * selection in mDataChoose.
	 */
	ArrayList<InfoCloth> infoClothArr = new ArrayList<InfoCloth>();

	/**
	 * Request code 1 is the gallery multi-select started from the title dialog. Any other request
	 * code with RESULT_OK is treated as a camera return and reads mStrPicPath, set when the camera
	 * was launched. Result code 13 is passed straight back to this screen's caller.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (resultCode == RESULT_OK) {
    		if (requestCode == 1) {
    			// 图库多选返回
				if (data != null&&(mUpdate = data.getBooleanExtra("isUpdate", false))) {
					ArrayList<InfoImages> mDataChoose = (ArrayList<InfoImages>) data.getSerializableExtra("list");
					for (int i = 0; i < mDataChoose.size(); i++) {
						// mStrPicPath is overwritten on each pass, so it ends holding the last
						// gallery image's path.
						mStrPicPath = mDataChoose.get(i).get_data();
						InfoCloth mInfoCloth2 = new InfoCloth();
						long time2 = new Date().getTime();
						mInfoCloth2.setCreateTime(time2);
						mInfoCloth2.setBuyTime(time2);
						mInfoCloth2.setImgPath(mStrPicPath);
						BitmapFactory.Options options3 = new BitmapFactory.Options();
						// With inJustDecodeBounds set, decodeFile reads only the image header and
						// fills outWidth and outHeight without allocating pixels.
						options3.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(mInfoCloth2.getImgPath(), options3);
						mInfoCloth2.setWidth(options3.outWidth);
						mInfoCloth2.setHeight(options3.outHeight);
						infoClothArr.add(mInfoCloth2);
					}
					// Sends every collected record back as the "list" extra, then finishes; the
					// return skips the rest of the method.
					Intent intent2 = new Intent();
		            Bundle bundle = new Bundle();
		            bundle.putSerializable("list",infoClothArr);
		            intent2.putExtras(bundle);
		            setResult(RESULT_OK, intent2);
					finish();
					return;
				}
    		} else {
    			// 拍照返回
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
    	} else if (resultCode == 13) {
			// Forwards the child's isUpdate flag with the same result code 13 and closes, so the
			// code reaches the next activity up.
			Intent intent = new Intent();
			intent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
			setResult(13, intent);
			finish();
    	} else if (resultCode == RESULT_OK) {
			InfoCloth mInfoCloth1 = new InfoCloth();
            long time1 = new Date().getTime();
            mInfoCloth1.setCreateTime(time1);
            mInfoCloth1.setBuyTime(time1);
            mInfoCloth1.setImgPath(mStrPicPath);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mInfoCloth1.getImgPath(), options2);
	        mInfoCloth1.setWidth(options2.outWidth);
	        mInfoCloth1.setHeight(options2.outHeight);
            infoClothArr.add(mInfoCloth1);
    	}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initVars creates the lists that initComponent hands to the adapters, and
		// loadData then fills the list adapter's data.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fashion_choose_cloth);
		initVars();
		initComponent();
		loadData();
	}
	
	/**
	 * Returns the records built from camera or gallery results, marked isUpdate true.
	 */
	public void returnActivity() {
		Intent intent = new Intent();
		intent.putExtra("list", infoClothArr);
		intent.putExtra("isUpdate", true);
		setResult(RESULT_OK, intent);
		Log.v("MyFashionAddActivity", "setResult");
		finish();
	}

	/**
	 * Tracks whether the tag list (FLAG_LIST) or the cloth grid (FLAG_GRID) is showing; onResume
	 * and goBack branch on it.
	 */
	private int mIndex;
	private static final int FLAG_LIST = 1;
	private static final int FLAG_GRID = 2;
	
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	
	private LinearLayout mLinLst;
	private ListView mLst;
	private MyClothListAdapter mAdpLst;
	private ArrayList<InfoTagCount> mLstData;
	/**
	 * Written by the worker thread and copied into mLstData only inside mHandler, so the adapter's
	 * list changes on the main thread alone.
	 */
	private ArrayList<InfoTagCount> mLstDataTemp;
	
	private LinearLayout mLinGrd;
	private GridView mGrd;
	private MyClothMultiGridAdapter mAdpGrd;
	private ArrayList<InfoCloth> mGrdData;
	/**
	 * Page buffer written by LoadGridDataThread and appended to mGrdData in the MSG_GRID case.
	 */
	private ArrayList<InfoCloth> mGrdDataTemp;
	private GridView mGrdChoose;
	private MyFashionChooseClothChooseGridAdapter mAdpGrdChoose;
	/**
	 * The current selection, seeded from the caller's "list" extra. The same list object backs
	 * mAdpGrdChoose and is sent back as the result.
	 */
	private ArrayList<InfoCloth> mDataChoose;
	private HorizontalScrollView mHsv;
	private int mChooseWidth;
	private int mChooseHeight;
	
	private TextView mTxtCount;
	private Button mBtnUpload;
	
	private MyDialog mDialog;
	
	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;

    private static final int MSG_GRID = 11;
    private static final int MSG_CHOOSE = 12;
	/**
	 * mIndexShow is the next page number to fetch. mIndexStart is 0 after a full page of 20, which
	 * allows another fetch at scroll end; otherwise it holds the short page's size. Example: a
	 * 20-item page gives mIndexShow 1 and mIndexStart 0, and a following 7-item page gives
	 * mIndexStart 7, which stops further scroll loads.
	 */
	private int mIndexShow;
	private int mIndexStart;
	/**
	 * Stays -1 until a tag row is tapped.
	 */
	private int mTagId;
	@Override
	public void initVars() {
		_context = this;
		mIndex = FLAG_LIST;
		mUpdate = false;
		
		mIndexShow = 0;
		mIndexStart = 0;
		
		mTagId = -1;
		mType = TYPE_CHOOSE;
		mWeekIndex = -1;
		Bundle data = this.getIntent().getExtras();
		// "flag" picks the choose or re-choose mode, "list" carries an earlier selection, and
		// "fashionWeekId" defaults to -1.
		if (data != null) {
			mType = data.getInt("flag", TYPE_CHOOSE);
			mDataChoose = (ArrayList<InfoCloth>) data.getSerializable("list");
			mWeekIndex = data.getInt("fashionWeekId", -1);
		}
		
		mLstData = new ArrayList<InfoTagCount>();
		mGrdData = new ArrayList<InfoCloth>();
		// Guarantees a non-null list, so the adapters and the size checks never see null.
		if (mDataChoose == null) {
			mDataChoose = new ArrayList<InfoCloth>();
		}
		
		mDaoCloth = new DaoCloth(_context);
		mDaoClothType = new DaoClothType(_context);
	}

	@Override
	public void initComponent() {
		initTitle();
		
		mLinLst = (LinearLayout) findViewById(R.id.my_fashion_choose_cloth_main1);
		mLst = (ListView) findViewById(R.id.my_fashion_choose_cloth_lst_main);
		mAdpLst = new MyClothListAdapter(_context, mLstData, 3);
		mLst.setAdapter(mAdpLst);
		mLst.setOnItemClickListener(this);
		
		mLinGrd = (LinearLayout) findViewById(R.id.my_fashion_choose_cloth_main2);
		mGrd = (GridView) findViewById(R.id.my_fashion_choose_cloth_grd_main);
		mAdpGrd = new MyClothMultiGridAdapter(_context, mGrdData);
		mGrd.setAdapter(mAdpGrd);
		mGrd.setOnItemClickListener(this);
		mGrd.setOnScrollListener(this);

		mHsv = (HorizontalScrollView) findViewById(R.id.my_fashion_choose_cloth_hsv);
		mGrdChoose = (GridView) findViewById(R.id.my_fashion_choose_cloth_grd_choose);
		mAdpGrdChoose = new MyFashionChooseClothChooseGridAdapter(_context, mDataChoose);
		mGrdChoose.setAdapter(mAdpGrdChoose);
		mGrdChoose.setOnItemClickListener(this);
		
		// Four tiles fill the screen width, with three 1dp gaps between them. Example: a 1080px
		// screen where 1dp is 3px gives (1080-9)/4 = 267px wide and 267/0.75 = 356px tall, a 3:4
		// portrait tile.
		mChooseWidth = (UtilPhone.getScreenWidth(_context)-UtilPhone.getPxFromDip(_context, 1.0f)*3)/4;
		mChooseHeight = (int) (mChooseWidth/0.75f);
		mGrdChoose.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mChooseHeight));
		if (mDataChoose.size()>0) {
			setChooseParams();
		}
		mTxtCount = (TextView) findViewById(R.id.my_fashion_choose_cloth_txt_count);
		
		mBtnUpload = (Button) findViewById(R.id.my_fashion_choose_cloth_btn_upload);
		mBtnUpload.setOnClickListener(this);
		// Hides the selection strip and the multi-select area; mDataChoose is still kept up to
		// date.
		findViewById(R.id.layout_area_duoxuan).setVisibility(View.GONE);
		findViewById(R.id.my_fashion_choose_cloth_hsv).setVisibility(View.GONE);
	}
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		// The right title button shows the upload icon with no text, sized to wrap its background.
		mBtnRight.setBackgroundResource(R.drawable.shangchuan);
		
		mTxtTitle.setText(R.string.myfashionchoosecloth_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
		paramsRight.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		paramsRight.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(paramsRight);
		mBtnRight.setText("");
	}
	
	/**
	 * Sizes the choose grid as one row: one column per chosen item, and a width of count × (1dp +
	 * tile width). Example: 3 items, a 3px gap and 267px tiles give 810px, which the
	 * HorizontalScrollView can scroll.
	 */
	private void setChooseParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int tWidth = mDataChoose.size()*(UtilPhone.getPxFromDip(_context, 1.0f)+mChooseWidth);
		params.width = tWidth;
		params.height = mChooseHeight;
		mGrdChoose.setLayoutParams(params);
		
		mGrdChoose.setNumColumns(mDataChoose.size());
	}

	@Override
	public void loadData() {
		// The dialog shown here is dismissed by mHandler when the worker's message arrives.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		
		mLstData.clear();
		
		new Thread(new LoadListDataThread()).start();
	}
	/**
	 * Runs the tag queries off the UI thread. Tags are sorted by UtilWMYC.sortBySonTag. Each tag
	 * with count > 0 gets the image paths of the cloth returned by getClothOrderByTime, used as
	 * its thumbnail.
	 */
	private class LoadListDataThread implements Runnable {
		@Override
        public void run() {
	        mLstDataTemp = UtilWMYC.sortBySonTag(mDaoClothType.getAllTags());
	        for (InfoTagCount info : mLstDataTemp) {
	        	if (info.getCount()>0) {
	        		InfoCloth tInfo = mDaoCloth.getClothOrderByTime(info.getId());
	        		if (tInfo != null) {
		        		info.setImagePath(tInfo.getImgPath());
		        		info.setRemoteImagePath(tInfo.getRemoteImgPath());
	        			
	        		}
				}
	        }
        	
        	// mHandler is created when the activity is constructed on the main thread, so the
        	// handler code runs there.
        	mHandler.sendEmptyMessage(1);
        }
    }

	private void loadGridData() {
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		
		// The tag id is copied into the runnable, so changing mTagId during a load does not change
		// the query.
		new Thread(new LoadGridDataThread(mTagId)).start();
	}

	private class LoadGridDataThread implements Runnable {
		private int tagId;
		public LoadGridDataThread(int tagId) {
			this.tagId = tagId;
		}
		
	    @Override
	    public void run() {
	    	// Uses the current page number mIndexShow; the result is handed over through
	    	// mGrdDataTemp.
	    	mGrdDataTemp = mDaoCloth.getAllByPage(mIndexShow, tagId, 0, 0);
	    	mHandler.sendEmptyMessage(MSG_GRID);
	    }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InfoCloth info;
		// The tag list, the cloth grid and the choose grid share this listener and are told apart
		// by view id.
		switch (parent.getId()) {
		case R.id.my_fashion_choose_cloth_lst_main:
			// Picking a tag restarts paging at page 0.
			mIndexShow = 0;
			mIndexStart = 0;
			mTagId = mLstData.get(position).getId();
			loadGridData();
			break;
		case R.id.my_fashion_choose_cloth_grd_main:
			info = mGrdData.get(position);
			// Only adding is blocked once IMG_MAX items are chosen; unchecking a chosen item is
			// always allowed.
			if (!info.isChecked()&&mDataChoose.size()>=IMG_MAX) {
				Toast.makeText(_context, R.string.myfashionchoosecloth_msg_tomore, Toast.LENGTH_SHORT).show();
				
			}else {
				// Removing and reinserting the item at the same position keeps the grid order
				// while its checked state flips.
				mGrdData.remove(position);
				if (info.isChecked()) {
					info.setChecked(false);
					mDataChoose.remove(info);
				}else {
					info.setChecked(true);
					mDataChoose.add(info);
				}
				mGrdData.add(position, info);
				// MSG_CHOOSE refreshes the views and also returns the selection and finishes, so
				// one tap completes the choice.
				mHandler.sendEmptyMessage(MSG_CHOOSE);
			}
			break;
		case R.id.my_fashion_choose_cloth_grd_choose:
			info = mDataChoose.get(position);
			mDataChoose.remove(info);
			
			int temp;
			// indexOf and remove rely on InfoCloth equality to find the grid copy and clear its
			// check mark.
			if ((temp = mGrdData.indexOf(info)) != -1) {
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fetches the next page only when scrolling stops on the last item and the previous page
		// was full (mIndexStart 0).
		if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == (view.getCount()-1) && mIndexStart == 0){
        		loadGridData();
            }
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the adapter of whichever page is showing, plus the selection strip.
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
			// At least IMG_MIN item must be chosen before the selection is returned with isUpdate
			// true.
			if (mDataChoose.size()<IMG_MIN) {
				Toast.makeText(_context, R.string.myfashionchoosecloth_msg_toless, Toast.LENGTH_SHORT).show();
			}else {
				Intent intent = new Intent();
				intent.putExtra("list", mDataChoose);
				intent.putExtra("isUpdate", true);
				setResult(RESULT_OK, intent);
				Log.v("MyFashionAddActivity", "setResult");
				finish();
			}
			break;
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			// Opens a dialog with gallery and camera options. Both options dismiss the dialog
			// first and, when Constant.mLocalUser is null, show the registration dialog instead.
			mDialog = new MyDialog(_context);
            mDialog.setOnLocalClick(new View.OnClickListener() {
				@Override
                public void onClick(View v) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if (Constant.mLocalUser == null) {
						UtilDialog.showDlgReg(_context);
					}else {
						Intent intent = new Intent(_context, MyClothMultiUploadActivity4.class);
						// Request code 1 routes the reply to the gallery branch of
						// onActivityResult.
						startActivityForResult(intent, 1);
					}
                }
			});
            mDialog.setOnCameraClick(new View.OnClickListener() {
				@Override
                public void onClick(View v) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if (Constant.mLocalUser == null) {
						UtilDialog.showDlgReg(_context);
					}else {
						// The returned path is kept in mStrPicPath and read when the camera result
						// arrives.
						mStrPicPath = UtilImage.callCamera(MyFashionChooseClothActivity2.this);
					}
                }
			});
            mDialog.setContentView(mDialog.setNewClothUpload(_context));
            mDialog.showDialog(_context, 250, 180);
			break;

		default:
			break;
		}
	}
	
	private void goBack() {
		// From the tag list, choose mode clears everything and finishes with no result set, so the
		// caller gets RESULT_CANCELED. Re-choose mode returns the selection with isUpdate false.
		// From the grid, it clears both lists, switches back to the tag list and reloads the tags.
		switch (mIndex) {
		case FLAG_LIST:
			if (mType == TYPE_CHOOSE) {
				mDataChoose.clear();
				mGrdData.clear();
				finish();
			}else {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled;
    	// The back key always goes through goBack and is reported as handled.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			handled = true;
    	}else {
    		handled = super.onKeyDown(keyCode, event);
    	}
    	return handled;
    }

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Any message ends the loading state, so the progress dialog is dismissed first.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:// 数据加载完成
				mLstData.clear();
				mLstData.addAll(mLstDataTemp);
				mAdpLst.notifyDataSetChanged();
				break;
			case 2:// 加载数据失败
				// Shows the "error" string from the message bundle, or a generic load-failure
				// text.
				if (data != null) {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(_context, R.string.moreletter_msg_loadfail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			case MSG_GRID:
				// Pages are appended, so the grid grows across loads; 20 is the full-page size
				// that allows another fetch.
				mGrdData.addAll(mGrdDataTemp);
				if (mGrdDataTemp.size() == 20) {
					mIndexShow++;
					mIndexStart = 0;
				}else {
					mIndexStart = mGrdDataTemp.size();
				}
				if (mDataChoose.size()>0) {
					// Re-marks as checked any newly loaded cloth that is already in the selection.
					for (InfoCloth info : mDataChoose) {
						if (mGrdData.contains(info)) {
							mGrdData.get(mGrdData.indexOf(info)).setChecked(true);
						}
					}
				}
				// The first page switches the screen from the tag list to the grid, with the grid
				// title.
				mTxtTitle.setText(R.string.myfashionchoosecloth_title2);

				mLinGrd.setVisibility(View.VISIBLE);
				mLinLst.setVisibility(View.GONE);
				
				mAdpGrd.notifyDataSetChanged();
				mIndex = FLAG_GRID;
				break;
				
			case MSG_CHOOSE:
				mAdpGrd.notifyDataSetChanged();
				setChooseParams();
				// Re-attaching the adapter makes the choose grid pick up its new column count and
				// width.
				mGrdChoose.setAdapter(mAdpGrdChoose);
				mTxtCount.setText(mDataChoose.size()+"");
				
				//选中点击提交完服装的时候，直接跳转，不用在点击提交
				Intent intent = new Intent();
				intent.putExtra("list", mDataChoose);
				intent.putExtra("isUpdate", true);
				setResult(RESULT_OK, intent);
				Log.v("MyFashionAddActivity", "setResult");
				finish();
				break;
			}
		}
	};

}
