/*
 * Lets the user pick photos from the device's image buckets, then either saves them as cloth or
 * day-dress records or returns them to the calling screen. A list of buckets loads first. Tapping
 * a bucket loads its images into a grid, where each tap toggles an image in mDataChoose; the
 * horizontal chooser strip mirrors that selection. Loading and saving run on plain threads that
 * report to mHandler by message code, and every message the handler receives first dismisses the
 * shared progress dialog. In upload mode the button saves at once, or, when no target type was
 * passed in, first loads cloth types into a tag dialog whose OK button starts the save.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothMultiUploadChooseGridAdapter;
import com.selbelix.activity.adapter.MyClothMultiUploadGridAdapter;
import com.selbelix.activity.adapter.MyClothMultiUploadListAdapter;
import com.selbelix.activity.adapter.MyClothTagSelectListAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.dao.DaoThumbnails;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoBucket;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoThumbnails;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilString;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.Date;

public class MyClothMultiUploadActivity2 extends BaseActivity implements
		BaseInterface, AdapterView.OnItemClickListener, View.OnClickListener,
		AbsListView.OnScrollListener {

	private static final String TAG = MyClothMultiUploadActivity2.class
			.getSimpleName();

	/**
	 * Values held in mIndex. They decide which panel is visible, what Back does in goBack and
	 * which adapter onResume refreshes.
	 */
	private static final int FLAG_LIST = 1;
	private static final int FLAG_GRID = 2;

	/**
	 * Handler codes used next to the literal codes 1, 2 and 4 in handleMessage, so new codes must
	 * not reuse those values.
	 */
	private static final int MSG_GRID = 11; // 加载列表完成(Grid)
	private static final int MSG_CHOOSE = 12; // 更新已选图片区域

	private static final int MSG_SAVESUC = 13;// 保存方法执行完成(在所有执行完成后)
	private static final int MSG_LOADCLOTHTYPE = 14;// 加载服装类型完成。
	private static final int MSG_SAVESUC_DAYDRESS = 15;

	/**
	 * Compared both with mIndex_selected, which comes from the launching intent, and with
	 * mIndex_selected_clothordiary, which is the choice made in the tag dialog.
	 */
	private static final int INDEX_CLOTH = 1;
	private static final int INDEX_DAYDRESS = 2;

	/** 变量 **/
	private Context _context;

	private LinearLayout mLinLst;
	private LinearLayout mLinGrd;

	private ListView mLst;
	private GridView mGrd;

	private HorizontalScrollView mHsv;
	private GridView mGrdChoose;

	/**
	 * Selected images in tap order. The selection outlives bucket changes because goBack clears
	 * only mGrdData. The chooser adapter and both save threads read this list.
	 */
	private ArrayList<InfoImages> mDataChoose;
	private TextView mTxtCount;

	private Button mBtnUpload;
	
	private Button mBtnCancle;
	private Button mBtnOk;
	
	

	private MyClothMultiUploadListAdapter mAdpLst;
	private MyClothMultiUploadGridAdapter mAdpGrd;
	private MyClothMultiUploadChooseGridAdapter mAdpGrdChoose;

	private ArrayList<InfoBucket> mLstBucketData;
	/**
	 * Images of the currently opened bucket. A background thread fills it and the main thread
	 * edits it on taps.
	 */
	private ArrayList<InfoImages> mGrdData;
	private int mIndex;

	/**
	 * Size of one chooser tile in pixels, computed once in initComponent and reused when the strip
	 * is resized.
	 */
	private int mChooseWidth, mChooseHeight;
	/**
	 * Tag to link every saved cloth to when the activity was opened from a cloth tag, taken from
	 * the "id" extra; -1 means no tag.
	 */
	int mTagId;

	private boolean mUpdate;

	private DaoThumbnails mDao;

	private DaoCloth mDaoCloth;

	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private TextView mTxtDiary;
	private ImageView mImgDiary;

	public int mIndex_selected;// 用来标记是服装还是每日穿搭。

	/**
	 * True for upload mode, where images are saved here. False for pick mode, where the selection
	 * is returned to the caller.
	 */
	private boolean mIsUpload;
	/**
	 * Maximum selection size. It is checked when a grid item is selected and again before saving.
	 */
	int mTotalNumber;
	private MyDialog mClothCategoryDialog;

	private ListView mLstDialog;
	private MyClothTagSelectListAdapter mAdpDialog;

	/**
	 * Types shown in the tag dialog. LoadClothTypeThread rebuilds it with the placeholder type
	 * first.
	 */
	private ArrayList<InfoClothType> mLstData;

	/**
	 * Holds at most the one type last tapped in the dialog. The diary option empties it.
	 */
	private ArrayList<InfoClothType> mLstDataSelect;

	private DaoClothType mDaoClothType;

	private MyDialog mDialog_category;

	private DaoDayDress mDaoDaydress;

	private TextView mTxtTotalNumber;

	/**
	 * Placeholder "unclassified" type with id -1. save() never links that id, so choosing it
	 * leaves a cloth untagged.
	 */
	InfoClothType mTypeDaifenlei;

	/**
	 * Cloths saved by SaveClothsThread, in save order.
	 */
	private ArrayList<InfoCloth> mDataChooseCloth;

	/**
	 * Current choice in the tag dialog, INDEX_CLOTH or INDEX_DAYDRESS. It starts as cloth, the
	 * diary entry switches it and any tag tap switches it back.
	 */
	public int mIndex_selected_clothordiary;

	int mYixuan;// 用于每日穿搭已选的图片数量,判定是否超出数量。

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A child screen opened with request code 1 that reports an update makes this screen
		// finish with RESULT_OK. Result code 13 is passed straight on to this screen's caller with
		// the same code.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1 && data != null) {
				mUpdate = data.getBooleanExtra("isUpdate", false);
				if (mUpdate) {
					Intent intent = new Intent();
					intent.putExtra("isUpdate", mUpdate);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		} else if (resultCode == 13) {
			Intent intent = new Intent();
			intent.putExtra("isUpdate",
					data.getBooleanExtra("isUpdate", false));
			setResult(13, intent);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cloth_multi_upload);

		// Order matters: the adapters created in initComponent wrap lists allocated in initVars,
		// and loadData posts to a list adapter that must already exist.
		initVars();
		initComponent();
		loadData();

	}

	@Override
	public void initVars() {
		_context = this;
		mIndex = FLAG_LIST;
		mUpdate = false;
		mIndex_selected = -1;
		mTagId = -1;
		mIsUpload = true;
		mYixuan = 0;
		Intent intent = getIntent();

		// Launch extras: "id" is the tag, "type" is the target (cloth, day dress, or -1 for the
		// main screen), "bool" is upload versus pick mode, and "obj" is how many day-dress images
		// were already chosen.
		mTagId = intent.getIntExtra("id", -1);
		mIndex_selected = intent.getIntExtra("type", -1);// 得到是从服装还是日记页面调用multiupload.
		mIsUpload = intent.getBooleanExtra("bool", true);// 是否为上传模式
		mYixuan = intent.getIntExtra("obj", 0);// 用于每日穿搭已选的图片数量,判定是否超出数量。

		mLstBucketData = new ArrayList<InfoBucket>();
		mGrdData = new ArrayList<InfoImages>();

		mDataChoose = new ArrayList<InfoImages>();
		mDataChooseCloth = new ArrayList<InfoCloth>();

		// daodaydress
		mDaoDaydress = new DaoDayDress(_context);

		mDao = new DaoThumbnails(_context);

		// cloth
		mDaoCloth = new DaoCloth(_context);

		mLstData = new ArrayList<InfoClothType>();

		mLstDataSelect = new ArrayList<InfoClothType>();

		mDaoClothType = new DaoClothType(_context);

		// 添加待分类。
		mTypeDaifenlei = new InfoClothType();
		// The id -1 matches the check in save(), so selecting this entry creates no tag link.
		mTypeDaifenlei.setId(-1);
		mTypeDaifenlei.setTag(getString(R.string.myclothmsg_txt_feilei_hint));
		mTypeDaifenlei.setSelected(true);

		mIndex_selected_clothordiary = INDEX_CLOTH;// 默认选择服装就行。如果选择每日穿搭
											// 则改变它。1服装，2每日穿搭
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mTxtTitle.setText(R.string.myclothmultiupload_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mLinLst = (LinearLayout) findViewById(R.id.my_cloth_multi_upload_main1);
		mLst = (ListView) findViewById(R.id.my_cloth_multi_upload_lst_main);
		mAdpLst = new MyClothMultiUploadListAdapter(_context, mLstBucketData);
		mLst.setAdapter(mAdpLst);
		mLst.setOnItemClickListener(this);

		mLinGrd = (LinearLayout) findViewById(R.id.my_cloth_multi_upload_main2);
		mGrd = (GridView) findViewById(R.id.my_cloth_multi_upload_grd_main);
		mAdpGrd = new MyClothMultiUploadGridAdapter(_context, mGrdData);
		mGrd.setAdapter(mAdpGrd);
		mGrd.setOnItemClickListener(this);

		mHsv = (HorizontalScrollView) findViewById(R.id.my_cloth_multi_upload_hsv);
		mGrdChoose = (GridView) findViewById(R.id.my_cloth_multi_upload_grd_choose);
		mAdpGrdChoose = new MyClothMultiUploadChooseGridAdapter(_context,
				mDataChoose);
		mGrdChoose.setAdapter(mAdpGrdChoose);
		mGrdChoose.setOnItemClickListener(this);
		// Four tiles across, with three 1dp gaps between them. Example: a 1080px screen where 1dp
		// is 3px gives (1080 - 9) / 4 = 267 by integer division.
		mChooseWidth = (UtilPhone.getScreenWidth(_context) - UtilPhone
				.getPxFromDip(_context, 1) * 3) / 4;
		// 3:4 portrait tile, so a width of 267 gives (int)(267 / 0.75) = 356.
		mChooseHeight = (int) (mChooseWidth / 0.75f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , mChooseHeight);
		mGrdChoose.setLayoutParams(params);
		
		mTxtCount = (TextView) findViewById(R.id.my_cloth_multi_upload_txt_count);
		mBtnUpload = (Button) findViewById(R.id.my_cloth_multi_upload_btn_upload);
		
		mTxtTotalNumber = (TextView) findViewById(R.id.my_cloth_most_number);
		
		
		// Upload mode allows 10 images. Pick mode allows only what remains of 3 after the images
		// the caller already holds.
		if (mIsUpload) {
			mTotalNumber = 10;

			mBtnUpload
					.setText(getString(R.string.myclothmultiupload_btn_upload));

			mTxtTotalNumber.setText(getString(R.string.myclothmultiupload_txt_02));
		} else {

			// Example: obj = 1 gives a limit of 2. obj = 3 gives 0, so every selection attempt is
			// refused.
			mTotalNumber = 3 - mYixuan;

			mBtnUpload.setText(getString(R.string.piazzaactionjoin_dlg_btn_ok));

			mTxtTotalNumber.setText("张(最多" + mTotalNumber + "张)");

		}

		mBtnUpload.setOnClickListener(this);

		// 初始化弹出框
		mClothCategoryDialog = new MyDialog(_context);
		mClothCategoryDialog.setCancelable(true);

		LayoutInflater li = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View tView = li.inflate(R.layout.my_cloth_tag_select_dialog_withdiary,
				null);

		// ListView
		mLstDialog = (ListView) tView.findViewById(R.id.my_cloth_tag_select_lst);
		// The adapter wraps mLstData itself, so LoadClothTypeThread's refill shows up on the next
		// refresh.
		mAdpDialog = new MyClothTagSelectListAdapter(_context, mLstData);
		mLstDialog.setAdapter(mAdpDialog);

		// 按钮
		mBtnOk = (Button) tView.findViewById(R.id.my_cloth_tag_select_dialog_btn_ok);
		mBtnCancle = (Button) tView.findViewById(R.id.my_cloth_tag_select_dialog_btn_cancle);

		//绑定
		mLstDialog.setOnItemClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		mTxtDiary = (TextView) tView.findViewById(R.id.my_cloth_tag_select_dialog_item_txt);
		mImgDiary = (ImageView) tView.findViewById(R.id.my_cloth_tag_select_dialog_item_img);
		mTxtDiary.setOnClickListener(this);

		mClothCategoryDialog.setCancelable(false);
		mClothCategoryDialog.setContentView(tView);

	}

	@Override
	public void loadData() {
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		mLstData.clear();

		// Bucket loading runs off the main thread. Handler code 1 adds the result and dismisses
		// the progress dialog.
		Thread thread = new Thread(new LoadListDataThread5());
		thread.start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.my_cloth_multi_upload_lst_main:
			// Opening a bucket loads its images in the background. MSG_GRID then swaps the list
			// panel for the grid panel.
			_dialog = new ProgressDialog(this);
			_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
			_dialog.show();
			Thread thread = new Thread(new LoadGridDataThread(mLstBucketData
					.get(position).getBucketId()));
			thread.start();
			break;
		case R.id.my_cloth_multi_upload_grd_main:
			InfoImages info = mGrdData.get(position);
			// Toggles the tapped image. Deselecting always works, while selecting stops with a
			// toast once the limit is reached, leaving the image unchanged.
			if (info.isChoose()) {
				info.setChoose(false);
				mDataChoose.remove(info);
			} else {
				if (mDataChoose.size() >= mTotalNumber) {
					if (mIsUpload) {
						Toast.makeText(_context,
								R.string.myclothmultiupload_msg_tomore,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(_context, "最多选择" + mTotalNumber + "张图片",
								Toast.LENGTH_SHORT).show();
					}
					return;
				} else {
					info.setChoose(true);
					mDataChoose.add(info);
				}
			}
			// The item is removed and put back at the same index, so grid order stays the same
			// while its thumbnail is filled in.
			mGrdData.remove(position);

			// Thumbnails are looked up lazily by the image's original path and attached only when
			// the lookup finds one.
			if (info.getThumbnails() == null) {
				InfoThumbnails thumbnails = mDao.getThumbnails(info.get_data());// 该图片origin
																				// path
				if (thumbnails != null)
					info.setThumbnails(thumbnails);
			}
			mGrdData.add(position, info);
			mHandler.sendEmptyMessage(MSG_CHOOSE);
			break;
		case R.id.my_cloth_multi_upload_grd_choose:
			// Tapping a chooser tile deselects it. indexOf matches by equals, so the same image in
			// the open bucket has its flag cleared in place; images from other buckets are only
			// dropped from the selection.
			info = mDataChoose.get(position);
			mDataChoose.remove(info);
			int temp = mGrdData.indexOf(info);
			if (temp != -1) {
				mGrdData.remove(info);
				info.setChoose(false);
				mGrdData.add(temp, info);
			}
			mHandler.sendEmptyMessage(MSG_CHOOSE);
			break;
		case R.id.my_cloth_tag_select_lst:
			mIndex_selected_clothordiary = INDEX_CLOTH;// 当标签点击时，切换成服装
			
			// Single selection: only the tapped row stays marked, and mLstDataSelect is reduced to
			// that one type.
			for (int i = 0; i < mLstData.size(); i++) {
				if (i == position) {
					mLstData.get(i).setSelected(true);
				} else {
					mLstData.get(i).setSelected(false);
				}
			}
			mLstDataSelect.clear();
			mLstDataSelect.add(mLstData.get(position));
			Log.e("choose tagid 1", mLstData.get(position).getId()+"");
			mAdpDialog.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();

			// Every message, including errors, ends the current progress dialog before it is
			// handled.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				if (data != null) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.moreletter_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_LOADCLOTHTYPE:
				// Shows the tag dialog once LoadClothTypeThread has refilled mLstData.
				mClothCategoryDialog.showDialog(_context, 200, 300, false);
				break;
			case 1:
				
				// msg.obj is the bucket list built by LoadListDataThread5.
				mLstBucketData.addAll((ArrayList<InfoBucket>) msg.obj);
				mAdpLst.notifyDataSetChanged();
				break;
			case MSG_GRID:
				
				mLinGrd.setVisibility(View.VISIBLE);
				mLinLst.setVisibility(View.GONE);
				mAdpGrd.notifyDataSetChanged();
				// Recording grid mode makes Back return to the bucket list instead of finishing.
				mIndex = FLAG_GRID;
				break;
			case MSG_CHOOSE:

				mAdpGrd.notifyDataSetChanged();

				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The strip is sized to hold every selected tile in one row, with numColumns equal
				// to the count. Example: 3 tiles of 267px plus a 3px gap each gives 810px, which
				// the HorizontalScrollView can scroll. Setting the adapter again redraws the
				// strip.
				int width = mDataChoose.size()
						* (UtilPhone.getPxFromDip(_context, 1) + mChooseWidth);
				params.width = width;
				params.height = mChooseHeight;
				mGrdChoose.setLayoutParams(params);

				mGrdChoose.setNumColumns(mDataChoose.size());
				mGrdChoose.setAdapter(mAdpGrdChoose);
				mTxtCount.setText(mDataChoose.size() + "");

				break;
			case MSG_SAVESUC:

				if (mDataChooseCloth.size() >= 0) {
					Toast.makeText(_context, "保存成功", Toast.LENGTH_SHORT).show();
					// Launched without a type, the activity just closes. Otherwise the caller gets
					// isUpdate, the type and "multi" so it can refresh.
					if (mIndex_selected == -1) {
						finish();
					} else {

						Intent intent = new Intent();
						intent.putExtra("isUpdate", true);
						intent.putExtra("type", mIndex_selected);
						intent.putExtra("bool", "multi");
						setResult(RESULT_OK, intent);
						finish();
					}

				}
				break;
			case MSG_SAVESUC_DAYDRESS:
				InfoDayDress mInfoDaydress = (InfoDayDress) msg.obj;

				Intent intent = new Intent();
				// Returns the id of the last saved day dress to the caller.
				intent.putExtra("id", mInfoDaydress.getId());
				intent.putExtra("isUpdate", true);
				setResult(RESULT_OK, intent);
				finish();

				break;

			default:
				break;
			}
		};
	};

	private class LoadListDataThread5 implements Runnable {
		@Override
		public void run() {
			// Runs off the UI thread; message 1 adds the loaded buckets and refreshes the list.
			ArrayList<InfoBucket> list = new ArrayList<InfoBucket>(UtilImage.loadAllBucketList(_context));
			mHandler.obtainMessage(1, list).sendToTarget();
		}
	}

	private class LoadGridDataThread implements Runnable {
		private String bucketId;

		public LoadGridDataThread(String bucketId) {
			this.bucketId = bucketId;
		}

		@Override
		public void run() {
			mGrdData.addAll(UtilImage.loadAllImagesList(_context, bucketId));
			// Images already chosen in another visit are found here by equals, and the bucket's
			// own copies are flagged as chosen. The list panel's chosen state is therefore rebuilt
			// after each bucket load.
			if (mDataChoose.size() > 0) {
				for (InfoImages info : mDataChoose) {
					if (mGrdData.contains(info)) {
						info = mGrdData.get(mGrdData.indexOf(info));
						info.setChoose(true);
					}
				}
			}
			mHandler.sendEmptyMessage(MSG_GRID);
		}
	}

	private class LoadClothTypeThread implements Runnable {

		@Override
		public void run() {
			// Each time the dialog is prepared it starts in cloth mode, with the placeholder entry
			// at index 0 ahead of the sorted types.
			mIndex_selected_clothordiary = INDEX_CLOTH;// 默认选择服装

			mLstData.clear();
			
			mLstData.add(mTypeDaifenlei);
			
			mLstData.addAll(UtilWMYC.sortBySon(mDaoClothType.getAllTypes()));
			
			
			mHandler.sendEmptyMessage(MSG_LOADCLOTHTYPE);
		}

	}

	private class SaveClothsThread implements Runnable {

		@Override
		public void run() {
			// Images are handled one by one and any failing step skips only that image.
			// MSG_SAVESUC is still sent when none were saved.
			for (InfoImages info : mDataChoose) {
				long time = new Date().getTime();

				InfoCloth mInfoCloth = new InfoCloth();
				mInfoCloth.setCreateTime(time);
				mInfoCloth.setBuyTime(time);

				// 本地存储路径
				String tempStr = info.get_data();
				// Skips images with no source path. Next the file is copied into app storage and a
				// thumbnail is made; if either fails the image is skipped.
				if (UtilString.isBlank(tempStr))
					continue;
				String filePath = UtilImage
						.saveImageForLocal(tempStr, _context);
				UtilLog.log(TAG, "oldPath: " + tempStr + ", newPath: "
						+ filePath);

				if (!UtilString.isBlank(filePath)) {

					// 保存缩略图
					boolean bThumbnail = UtilImage.saveImage_160(filePath);
					if (!bThumbnail)
						continue;
					mInfoCloth.setImgPath(filePath);
				} else {
					continue;
				}

				// 图片高宽
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options);
				mInfoCloth.setWidth(options.outWidth);
				mInfoCloth.setHeight(options.outHeight);
				mInfoCloth.setRemoteImgPath("");
				mInfoCloth.setRemoteId("");
				mInfoCloth.setFlag(0);
				// The user id is set only when someone is logged in. The same check decides below
				// whether the record is queued for the server.
				if (Constant.mLocalUser != null) {
					mInfoCloth
							.setuId(new StringBuilder().append(
									Constant.mLocalUser.getUid()).toString());
				}
				// The returned row id must be stored before save(), which links tags and reloads
				// the cloth by this id.
				int id = mDaoCloth.save(mInfoCloth);
				mInfoCloth.setId(id);

				mDataChooseCloth.add(mInfoCloth);

				// 添加标签
				save(mInfoCloth);

				// 添加异步提交到服务器队列
				if (Constant.mLocalUser != null) {
					InfoCloth.saveAfterLocal(mInfoCloth, mDaoCloth,
							mDaoClothType);
				}
			}

			mHandler.sendEmptyMessage(MSG_SAVESUC);
		}
	}

	private class SaveDiarysThread implements Runnable {

		@Override
		public void run() {
			// Keeps the last day dress actually saved. Its id is returned to the caller, and null
			// means nothing was saved.
			InfoDayDress saved = null;
			for (InfoImages info : mDataChoose) {
				InfoDayDress mInfoDaydress = new InfoDayDress();
				long time = new Date().getTime();

				mInfoDaydress.setCreateTime(time);
				mInfoDaydress.setTime(time);

				// 本地存储路径
				String tempStr = info.get_data();
				if (UtilString.isBlank(tempStr))
					continue;
				String filePath = UtilImage
						.saveImageForLocal(tempStr, _context);
				UtilLog.log(TAG, "oldPath: " + tempStr + ", newPath: "
						+ filePath);

				if (!UtilString.isBlank(filePath)) {

					// 保存缩略图
					boolean bThumbnail = UtilImage.saveImage_160(filePath);
					if (!bThumbnail)
						continue;
					mInfoDaydress.setImgPath(filePath);
				} else {
					continue;
				}

				// 图片高宽
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mInfoDaydress.getImgPath(), options);
				mInfoDaydress.setWidth(options.outWidth);
				mInfoDaydress.setHeight(options.outHeight);
				mInfoDaydress.setRemoteImgPath("");
				mInfoDaydress.setRemoteId("");
				mInfoDaydress.setFlag(0);

				if (Constant.mLocalUser != null) {
					mInfoDaydress.setuId(new StringBuilder().append(
							Constant.mLocalUser.getUid()).toString());
				}

				// 保存到本地
				int id = mDaoDaydress.save(mInfoDaydress);
				mInfoDaydress.setId(id);

				// 添加异步提交到服务器队列
				if (Constant.mLocalUser != null) {
					// The save operation is marked before the record is queued for the server.
					mInfoDaydress.setOperateId(InfoBase.VAR_OPERATE_SAVE);
					ApplicationThread.addQuene(mInfoDaydress);
				}

				saved = mInfoDaydress;

			}
			if (saved != null) {
				Message msg = new Message();
				msg.what = MSG_SAVESUC_DAYDRESS;
				msg.obj = saved;
				mHandler.sendMessage(msg);
			} else {
				// If no image could be saved, code 2 carries the error text, which the handler
				// shows as a toast.
				Message msg = mHandler.obtainMessage(2);
				msg.getData().putString("error", "保存失败");
				mHandler.sendMessage(msg);
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the adapter of whichever panel is showing, and always the chooser strip.
		switch (mIndex) {
		case FLAG_LIST:
			mAdpLst.notifyDataSetChanged();
			break;
		case FLAG_GRID:
			mAdpGrd.notifyDataSetChanged();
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
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.my_cloth_multi_upload_btn_upload:
			// Needs 1 to mTotalNumber images. The upper check repeats the one made at selection
			// time.
			if (mDataChoose.size() <= 0) {
				Toast.makeText(_context, R.string.myclothmultiupload_msg_toless,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mDataChoose.size() > mTotalNumber) {
				if (mIsUpload) {
					Toast.makeText(_context,
							R.string.myclothmultiupload_msg_tomore,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, "最多选择" + mTotalNumber + "张图片",
							Toast.LENGTH_SHORT).show();
				}
				return;
			}

			if (mIsUpload) {
				// Reuses the existing progress dialog when there is one.
				if (_dialog == null) {
					_dialog = new ProgressDialog(_context);
				}

				_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
				_dialog.show();
				// A target of -1 first asks for tags through the dialog. Day dress and cloth
				// targets save straight away. Any other value only shows the progress dialog.
				if (mIndex_selected == -1) {// 直接添加
					Thread threadCloth = new Thread(new LoadClothTypeThread());
					threadCloth.start();
				} else if (mIndex_selected == INDEX_DAYDRESS) {// 添加到每日穿搭
					Thread thread = new Thread(new SaveDiarysThread());
					thread.start();
				} else if (mIndex_selected == INDEX_CLOTH) {// 服装
					Thread thread = new Thread(new SaveClothsThread());
					thread.start();
				}

			} else {
				// Pick mode returns the selection as the serializable "list" extra without saving
				// anything.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", mDataChoose);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}

			break;
		case R.id.my_cloth_tag_select_dialog_btn_cancle:
			mClothCategoryDialog.dismiss();
			// Cancelling also resets the target to -1, so a later save links tags from the dialog
			// rather than mTagId.
			mIndex_selected = -1;
			break;
		case R.id.my_cloth_tag_select_dialog_btn_ok:
			mClothCategoryDialog.dismiss();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			_dialog = new ProgressDialog(this);
			_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
			_dialog.show();

			// 点击确定，保存标签。
			if (mIndex_selected_clothordiary == INDEX_CLOTH) {
				Thread thread = new Thread(new SaveClothsThread());
				thread.start();
			} else if (mIndex_selected_clothordiary == INDEX_DAYDRESS) {
				Thread thread = new Thread(new SaveDiarysThread());
				thread.start();
			}
			break;
		case R.id.my_cloth_tag_select_dialog_item_txt:

			// Works only from cloth mode. It switches to day dress and clears all tag choices, and
			// a tag tap in onItemClick switches back.
			if (mIndex_selected_clothordiary == INDEX_CLOTH) {

				// mIndex_selected_clothordiary切换成日记
				mIndex_selected_clothordiary = INDEX_DAYDRESS;
				mTxtDiary.setTextColor(getResources().getColor(
						R.color.text_fenhong));
				mImgDiary.setBackgroundResource(R.drawable.checkbox_checked);

				mLstDataSelect.clear();

				// 把服装标签选择的情况都取消掉。
				for (int i = 0; i < mLstData.size(); i++) {
					mLstData.get(i).setSelected(false);
				}
				mAdpDialog.notifyDataSetChanged();
			}
			break;
		}
	}

	private void goBack() {
		switch (mIndex) {
		case FLAG_LIST:
			finish();
			break;
		case FLAG_GRID:
			// Leaving the grid drops the bucket's images but keeps the selection for the next
			// bucket.
			mGrdData.clear();
			mLinGrd.setVisibility(View.GONE);
			mIndex = FLAG_LIST;
			mAdpLst.notifyDataSetChanged();
			mLinLst.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Back is handled only on ACTION_DOWN and routed to goBack; every other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Called from SaveClothsThread after a cloth row is stored. It links the cloth to tags, then
	 * rewrites its flag.
	 */
	private void save(InfoCloth mInfoCloth) {

		int clothId = mInfoCloth.getId();

		Log.e("multiupload  ", mIndex_selected + "--clothid--" + clothId);

		// Opened from a tagged cloth screen, the cloth is linked to that single tag. Opened from
		// the main screen in cloth mode, it is linked to each chosen dialog type except the
		// placeholder.
		if (mIndex_selected == INDEX_CLOTH && mTagId != -1) {
			mDaoClothType.addTagCloth(clothId, mTagId);
		} else if (mIndex_selected == -1) {// 从主界面添加的。

			if (mIndex_selected_clothordiary == INDEX_CLOTH) {// 添加到daoClothType关联的表

				for (InfoClothType info : mLstDataSelect) {
					if (info.getId() != -1) {
						mDaoClothType.addTagCloth(clothId, info.getId());
					}
					Log.e("save  tagid ", info.getId() + "");
				}
			}

		}

		mUpdate = true;
		if (mUpdate) {
			// Reloads the stored row and sets flag 0 when it has no remote id, or 2 when it has
			// one, then writes it back.
			InfoCloth infoCloth = mDaoCloth.getClothById(clothId);
			if (infoCloth.getRemoteId() == null
					|| "".equals(infoCloth.getRemoteId())) {
				infoCloth.setFlag(0);
			} else {
				infoCloth.setFlag(2);
			}
			mDaoCloth.update(infoCloth);

		}

	}

}
