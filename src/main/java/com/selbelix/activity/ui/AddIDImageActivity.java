/*
 * Lets the user pick gallery images bucket by bucket, up to a cap, and either stores them as local
 * cloth or day-dress records or hands them back to the caller. Startup reads the intent, builds
 * the views and the category dialog, and then a worker thread loads the bucket list. Tapping a
 * bucket loads its images into the grid, and tapping grid cells toggles them in a shared choice
 * list shown in a horizontal strip. Worker threads run the media queries and database writes and
 * report back only through mHandler messages, which also close the progress dialog.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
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

/**
 * Serves both as an upload page (bool extra true) and as a picker that returns chosen images (bool
 * extra false); which one is fixed in initVars and decides the cap, the button text and what the
 * upload button does.
 */
public class AddIDImageActivity extends BaseActivity implements BaseInterface,
		AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
	
	
	private static final String TAG = MyClothMultiUploadActivity2.class
			.getSimpleName();
	/**
	 * Handler message codes sent by the worker threads; the handler also reacts to the literal
	 * codes 1 (bucket list loaded), 2 (error, with an optional "error" string in the bundle) and 4
	 * (network unavailable).
	 */
	private static final int MSG_GRID = 11;
	private static final int MSG_CHOOSE = 12;
	/**
	 * Values of mIndex: FLAG_LIST while the bucket list is visible and FLAG_GRID while one
	 * bucket's image grid is visible; goBack and onResume switch on it.
	 */
	private static final int FLAG_LIST = 1;
	private static final int FLAG_GRID = 2;
	private static final int MSG_SAVESUC = 13;
	private static final int MSG_LOADCLOTHTYPE = 14;
	/**
	 * Page type from the "type" extra: -1 means no type was given, so upload first asks for a
	 * category, INDEX_CLOTH saves cloths under mTagId, and INDEX_DAYDRESS saves day dresses.
	 */
	public int mIndex_selected;
	private ArrayList<InfoBucket> mLstBucketData;
	private ArrayList<InfoImages> mGrdData;
	private MyClothMultiUploadListAdapter mAdpLst;
	private MyClothMultiUploadGridAdapter mAdpGrd;
	private MyClothMultiUploadChooseGridAdapter mAdpGrdChoose;
	private GridView mGrd;
	private GridView mGrdChoose;
	private ListView mLst;
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private LinearLayout mLinLst;
	private LinearLayout mLinGrd;
	private HorizontalScrollView mHsv;
	private TextView mTxtTotalNumber;
	private TextView mTxtCount;
	private Button mBtnUpload;
	/**
	 * Images chosen so far, kept across bucket switches because goBack clears only mGrdData; it
	 * backs the horizontal strip adapter and is what the save threads iterate.
	 */
	private ArrayList<InfoImages> mDataChoose;
	/**
	 * Filled by SaveClothsThread with each cloth record that was actually written; MSG_SAVESUC
	 * only shows success and finishes when it is non-empty.
	 */
	private ArrayList<InfoCloth> mDataChooseCloth;
	private int mIndex;
	private boolean mIsUpload;
	/**
	 * Selection cap: 10 in upload mode, otherwise 1 minus the count already chosen by the caller,
	 * e.g. obj extra 0 gives a cap of 1.
	 */
	int mTotalNumber;
	private Context _context;
	private DaoDayDress mDaoDaydress;
	private static final int MSG_SAVESUC_DAYDRESS = 15;
	/**
	 * Size of one cell in the chosen-image strip, computed once in initComponent and reused
	 * whenever MSG_CHOOSE resizes the strip.
	 */
	private int mChooseWidth;
	private int mChooseHeight;
	private boolean mUpdate;

	private static final int INDEX_CLOTH = 1;
	private static final int INDEX_DAYDRESS = 2;
	int mTagId;
	private DaoThumbnails mDao;
	private DaoCloth mDaoCloth;
	private ListView mLstDialog;
	private MyClothTagSelectListAdapter mAdpDialog;
	private Button mBtnOk;
	private Button mBtnCancle;
	private ImageView mImgDiary;
	private TextView mTxtDiary;
	private ArrayList<InfoClothType> mLstData;
	private MyDialog mClothCategoryDialog;
	private DaoClothType mDaoClothType;
	private ArrayList<InfoClothType> mLstDataSelect;
	/**
	 * Mode of the category dialog: INDEX_CLOTH saves cloths tagged with mLstDataSelect,
	 * INDEX_DAYDRESS saves day dresses; the OK button branches on it.
	 */
	public int mIndex_selected_clothordiary;
	/**
	 * Placeholder first row of the category list, with id -1 and selected by default; save() skips
	 * id -1, so choosing it stores the cloth with no tag mapping.
	 */
	InfoClothType mTypeDaifenlei;
	/**
	 * Number of images the caller already has, read from the "obj" extra and used only to reduce
	 * the picker-mode cap.
	 */
	int mYixuan;
	private MyDialog mDialog_category;

	/**
	 * Forwards a child's result to this activity's caller: request 1 with RESULT_OK and isUpdate
	 * true passes isUpdate on and finishes, and result code 13 is passed on with its isUpdate
	 * flag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (null == data) {
					return;
				}
				// A null intent returns early above, and a false isUpdate just leaves this page
				// open.
				mUpdate = data.getBooleanExtra("isUpdate", false);
				if (mUpdate) {
					Intent intent = new Intent();
					intent.putExtra("isUpdate", mUpdate);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
			
			}
		}else if(resultCode==13){
			Intent intent = new Intent();
			intent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
			setResult(13, intent);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cloth_multi_upload);

		// Order matters: initComponent reads mIsUpload and mYixuan set by initVars, and loadData
		// fills lists whose adapters initComponent has already bound.
		initVars();
		initComponent();
		loadData();

	}

	@Override
	public void initVars() {
		_context = this;
		// Defaults come first and are then overwritten by the intent extras, so a missing extra
		// falls back to the same default value.
		mIndex = FLAG_LIST;
		mUpdate = false;
		mIndex_selected = -1;// 页面类型-1为未选择，1为服装，2为每日一装
		mTagId = -1;
		mIsUpload = true;
		mYixuan = 0;
		mTagId = getIntent().getIntExtra("id", -1);
		mIndex_selected = getIntent().getIntExtra("type", -1);
		mIsUpload = getIntent().getBooleanExtra("bool", true);// 上传或选择页
		mYixuan = getIntent().getIntExtra("obj", 0);// 已选的个数
		mLstBucketData = new ArrayList<InfoBucket>();
		mGrdData = new ArrayList<InfoImages>();
		mDataChoose = new ArrayList<InfoImages>();
		mDataChooseCloth = new ArrayList<InfoCloth>();

		mDaoDaydress = new DaoDayDress(_context);
		mDao = new DaoThumbnails(_context);
		mDaoCloth = new DaoCloth(_context);

		// 分类对话框数据处理
		mLstData = new ArrayList<InfoClothType>();
		mLstDataSelect = new ArrayList<InfoClothType>();
		mDaoClothType = new DaoClothType(_context);
		mTypeDaifenlei = new InfoClothType();
		mTypeDaifenlei.setId(-1);
		mTypeDaifenlei.setTag(getString(R.string.myclothmsg_txt_feilei_hint));
		mTypeDaifenlei.setSelected(true);
		mIndex_selected_clothordiary = INDEX_CLOTH;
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

		// Four cells and three 1dp gaps fill the screen width; e.g. a 1080px screen at 3px per dp
		// gives (1080 - 9) / 4 = 267px per cell.
		mChooseWidth = (UtilPhone.getScreenWidth(_context) - UtilPhone
				.getPxFromDip(_context, 1.0f) * 3) / 4;
		// Cells use a 3:4 portrait ratio, so 267px wide gives int(267 / 0.75) = 356px high.
		mChooseHeight = (int) (mChooseWidth / 0.75f);
		mGrdChoose.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				mChooseHeight));

		mTxtCount = (TextView) findViewById(R.id.my_cloth_multi_upload_txt_count);
		mBtnUpload = (Button) findViewById(R.id.my_cloth_multi_upload_btn_upload);
		mTxtTotalNumber = (TextView) findViewById(R.id.my_cloth_most_number);
		// 初始化 最多张数
		if (mIsUpload) {
			// Upload mode uses a fixed cap with resource texts; picker mode puts the computed cap
			// into the label text.
			mTotalNumber = 10;
			mBtnUpload
					.setText(getString(R.string.myclothmultiupload_btn_upload));
			mTxtTotalNumber
					.setText(getString(R.string.myclothmultiupload_txt_02));
		} else {
			mTotalNumber = 1 - mYixuan;
			mBtnUpload
					.setText(getString(R.string.piazzaactionjoin_dlg_btn_ok));
			mTxtTotalNumber.setText("张(最多" + mTotalNumber + "张)");
		}
		mBtnUpload.setOnClickListener(this);

		mClothCategoryDialog = new MyDialog(_context);
		mClothCategoryDialog.setCancelable(true);
		// The category dialog is inflated once here and reused; its list, OK and Cancel clicks all
		// go through this activity's onItemClick and onClick, told apart by view id.
		View view = ((LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.my_cloth_tag_select_dialog_withdiary, null);
		mLstDialog = (ListView) view.findViewById(R.id.my_cloth_tag_select_lst);
		mAdpDialog = new MyClothTagSelectListAdapter(_context, mLstData);
		mLstDialog.setAdapter(mAdpDialog);
		mBtnOk = (Button) view.findViewById(R.id.my_cloth_tag_select_dialog_btn_ok);
		mBtnCancle = (Button) view.findViewById(R.id.my_cloth_tag_select_dialog_btn_cancle);

		mLstDialog.setOnItemClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		
		// This later call overrides the earlier setCancelable(true), so the dialog closes only
		// through OK or Cancel.
		mClothCategoryDialog.setCancelable(false);
		mClothCategoryDialog.setContentView(view);

	}

	@Override
	public void loadData() {
		// The progress dialog stays up until the handler receives the list-loaded message, since
		// handleMessage dismisses it for every message.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		// 清空分类列表数据
		mLstData.clear();

		// 加载数据
		new Thread(new LoadListDataThread()).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// One listener serves all four adapter views, so the parent's id decides the action.
		switch (parent.getId()) {
		case R.id.my_cloth_multi_upload_lst_main:
			// Opening a bucket appends its images to mGrdData on a worker thread, and MSG_GRID
			// then swaps the list panel for the grid.
			_dialog = new ProgressDialog(this);
			_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
			_dialog.show();
			// 加载Grid界面数据
			new Thread(new LoadGridDataThread(mLstBucketData.get(position)
					.getBucketId())).start();
			break;
		case R.id.my_cloth_multi_upload_grd_main:
			// Tapping a grid cell toggles its choose flag and keeps mDataChoose in step; a new
			// pick is refused with a toast once the cap is reached, e.g. the 11th pick in upload
			// mode.
			InfoImages info = mGrdData.get(position);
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
			// The same object is removed and put back at the same index, so the grid order is
			// unchanged while its thumbnail may be filled in.
			mGrdData.remove(position);

			// Thumbnails are looked up by file path only when a cell is tapped, and stay unset if
			// the lookup returns null.
			if (info.getThumbnails() == null) {// 加载缩略图
				InfoThumbnails thumbnails = mDao.getThumbnails(info.get_data());
				if (thumbnails != null) {
					info.setThumbnails(thumbnails);
				}
			}
			mGrdData.add(position, info);

			mHandler.sendEmptyMessage(MSG_CHOOSE);
			break;
		case R.id.my_cloth_multi_upload_grd_choose:
			// Tapping a cell in the chosen strip removes that image from the choice list.
			InfoImages mInfoImages = mDataChoose.get(position);
			mDataChoose.remove(mInfoImages);
			// The image is in the current grid only if it comes from the open bucket; then its
			// cell is unmarked in place, otherwise only the strip changes.
			int temp = mGrdData.indexOf(mInfoImages);
			if (temp != -1) {
				mGrdData.remove(mInfoImages);
				mInfoImages.setChoose(false);
				mGrdData.add(temp, mInfoImages);
			}
			mHandler.sendEmptyMessage(MSG_CHOOSE);
			break;

		// 选择服装类型对话框
		case R.id.my_cloth_tag_select_lst:
			mIndex_selected_clothordiary = INDEX_CLOTH;
			// Single selection: only the tapped row is marked, and mLstDataSelect is reset to hold
			// exactly that one type.
			for (int i = 0; i < mLstData.size(); i++) {
				if (i == position) {
					mLstData.get(i).setSelected(true);
				} else {
					mLstData.get(i).setSelected(false);
				}
			}
			mLstDataSelect.clear();
			mLstDataSelect.add(mLstData.get(position));
			Log.e("choose tagid 1", "" + mLstData.get(position).getId());
			mAdpDialog.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The visible panel's adapter is refreshed on return to the screen, along with the strip,
		// which both panels share.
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
			// An empty choice list is refused, and more than the cap is refused with the same
			// messages the grid uses.
			if (mDataChoose.size() <= 0) {
				Toast.makeText(_context, R.string.myclothmultiupload_msg_toless,
						Toast.LENGTH_SHORT).show();
			} else if (mDataChoose.size() > mTotalNumber) {
				if (mIsUpload) {
					Toast.makeText(_context, R.string.myclothmultiupload_msg_tomore,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, "最多选择" + mTotalNumber + "张图片",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Upload mode saves on a worker thread under a progress dialog; picker mode
				// instead returns mDataChoose as a serializable "list" extra.
				if (mIsUpload) {
					// 先显示一个等待的dialog
					if (_dialog == null) {
						_dialog = new ProgressDialog(_context);
					}
					_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
					_dialog.show();

					// 判断选中服装还是每日一装
					if (mIndex_selected == -1) {
						// 分类对话框数据处理
						new Thread(new LoadClothTypeThread()).start();
					} else if (mIndex_selected == INDEX_DAYDRESS) {
						new Thread(new SaveDiarysThread()).start();
					} else if (mIndex_selected == INDEX_CLOTH) {
						if (mTagId != -1) {// 如果选择了标签，保存值到数据表中
							new Thread(new SaveClothsThread()).start();
						}
					}
				} else {
					// Picker mode writes nothing to the database; the caller receives the chosen
					// InfoImages list.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", mDataChoose);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			break;

		// 类别选择对话框
		case R.id.my_cloth_tag_select_dialog_btn_cancle:
			// Cancelling resets mIndex_selected to -1, so the next upload tap loads the categories
			// again.
			mClothCategoryDialog.dismiss();
			mIndex_selected = -1;
			break;

		// OK replaces the loading dialog with a saving dialog and starts the save thread that
		// matches the dialog mode.
		case R.id.my_cloth_tag_select_dialog_btn_ok:
			mClothCategoryDialog.dismiss();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			_dialog = new ProgressDialog(this);
			_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
			_dialog.show();
			if (mIndex_selected_clothordiary == INDEX_CLOTH) {
				new Thread(new SaveClothsThread()).start();
			} else if (mIndex_selected_clothordiary == INDEX_DAYDRESS) {
				new Thread(new SaveDiarysThread()).start();
			}
			break;

		// Switches the dialog to day-dress mode and clears every category selection, so no tag is
		// applied; the branch only runs while the mode is INDEX_CLOTH.
		case R.id.my_cloth_tag_select_dialog_item_txt:
			if (mIndex_selected_clothordiary == INDEX_CLOTH) {
				mIndex_selected_clothordiary = INDEX_DAYDRESS;
				mTxtDiary.setTextColor(getResources().getColor(
						R.color.text_fenhong));
				mImgDiary
						.setBackgroundResource(R.drawable.checkbox_checked);
				// 清除已选的服装分类
				mLstDataSelect.clear();
				for (int i = 0; i < mLstData.size(); i++) {
					mLstData.get(i).setSelected(false);
				}
				mAdpDialog.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Back from the grid returns to the bucket list and empties mGrdData, so reopening a bucket
	 * reloads it, while mDataChoose keeps the picks; back from the list finishes the activity.
	 */
	private void goBack() {
		switch (mIndex) {
		case FLAG_LIST:
			finish();
			break;
		case FLAG_GRID:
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
		// The back key is always consumed here and handled by goBack; every other key goes to the
		// default handling.
		boolean v = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		} else {
			v = super.onKeyDown(keyCode, event);
		}
		return v;
	}

	/**
	 * Runs on the main thread, so every view and adapter update made after a worker thread
	 * finishes is done here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// The progress dialog is closed before any message is handled, so every worker
			// thread's message also ends the wait.
			if (null != _dialog && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:// 列表数据加载完成
				mAdpLst.notifyDataSetChanged();
				break;
			case MSG_GRID:
				mLinGrd.setVisibility(View.VISIBLE);
				mLinLst.setVisibility(View.GONE);
				mAdpGrd.notifyDataSetChanged();
				mIndex = FLAG_GRID;
				break;
			case MSG_CHOOSE:
				mAdpGrd.notifyDataSetChanged();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The strip is sized to fit all chosen cells in one row, e.g. 3 picks at 3px per
				// dp with 267px cells gives 3 * (3 + 267) = 810px.
				int tWidth = mDataChoose.size()
						* (UtilPhone.getPxFromDip(_context, 1.0f) + mChooseWidth);
				lp.width = tWidth;
				lp.height = mChooseHeight;
				mGrdChoose.setLayoutParams(lp);

				// The column count equals the number of picks, so the GridView lays them out in
				// one horizontal row inside the scroll view.
				mGrdChoose.setNumColumns(mDataChoose.size());
				mGrdChoose.setAdapter(mAdpGrdChoose);
				mTxtCount.setText(mDataChoose.size() + "");

				break;
			case MSG_SAVESUC:
				// Success is shown only if at least one cloth was stored; with no type given the
				// activity just finishes, otherwise the caller gets isUpdate, the type and the
				// "multi" marker.
				if (mDataChooseCloth.size() > 0) {
					Toast.makeText(_context, "保存成功", Toast.LENGTH_SHORT).show();

					if (mIndex_selected == -1) {// 未指定页面类型时直接返回
						finish();
					} else {
						Intent intent = new Intent();
						intent.putExtra("isUpdate", true);
						intent.putExtra("type", mIndex_selected);
						intent.putExtra("bool", "multi");
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
				break;
			case MSG_SAVESUC_DAYDRESS:
				// SaveDiarysThread posts one of these for each saved image, carrying that record;
				// the first one handled returns its id to the caller and finishes.
				InfoDayDress mInfoDaydress = (InfoDayDress) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("id", mInfoDaydress.getId());
				intent.putExtra("isUpdate", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case MSG_LOADCLOTHTYPE:
				// The category list is already filled by LoadClothTypeThread before this message
				// is sent.
				mClothCategoryDialog.showDialog(_context, 200, 300, false);
				break;
			// Error text comes from the message bundle when one is present, otherwise a fixed
			// load-failure string is shown.
			case 2:// 加载异常
				if (bundle != null) {
					Toast.makeText(_context, bundle.getString("error"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.moreletter_msg_loadfail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:// 网络不可用
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * For each chosen image: copy it locally, produce the 160 version, read its size, insert a
	 * cloth record, then map its tags; an image that fails any step is skipped without a message.
	 */
	private class SaveClothsThread implements Runnable {

		@Override
		public void run() {
			InfoCloth mInfoCloth;
			for (InfoImages info : mDataChoose) {
				long time = new Date().getTime();
				mInfoCloth = new InfoCloth();
				mInfoCloth.setCreateTime(time);
				mInfoCloth.setBuyTime(time);
				String tempStr = info.get_data();
				// Blank source paths and failed copies are skipped, so mDataChooseCloth can end up
				// shorter than mDataChoose.
				if (!UtilString.isBlank(tempStr)) {
					String filePath = UtilImage.saveImageForLocal(tempStr,
							_context);
					UtilLog.log(TAG, "oldPath: " + tempStr + ", newPath: "
							+ filePath);
					if (!UtilString.isBlank(filePath)) {

						boolean flag = UtilImage.saveImage_160(filePath);
						if (flag) {
							mInfoCloth.setImgPath(filePath);
							BitmapFactory.Options options = new BitmapFactory.Options();
							// Decoding bounds only fills outWidth and outHeight without allocating
							// pixels, enough to store the image's size.
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(mInfoCloth.getImgPath(),
									options);
							mInfoCloth.setWidth(options.outWidth);
							mInfoCloth.setHeight(options.outHeight);
							mInfoCloth.setRemoteImgPath("");
							mInfoCloth.setRemoteId("");
							mInfoCloth.setFlag(0);
							if (Constant.mLocalUser != null) {
								mInfoCloth.setuId(Constant.mLocalUser.getUid()
										+ "");
							}
							// The database id is set back on the object before save() and
							// saveAfterLocal, which both need it.
							int mClothId = mDaoCloth.save(mInfoCloth);
							mInfoCloth.setId(mClothId);
							mDataChooseCloth.add(mInfoCloth);
							// Tags are mapped before the logged-in-only saveAfterLocal step runs.
							save(mInfoCloth);
							if (Constant.mLocalUser != null) {
								InfoCloth.saveAfterLocal(mInfoCloth, mDaoCloth,
										mDaoClothType);
							}
						}
					}
				}
			}
			mHandler.sendEmptyMessage(MSG_SAVESUC);
		}
	}

	/**
	 * 保存服装标签映射关系
	 * 
	 * @param mInfoCloth
	 */
	private void save(InfoCloth mInfoCloth) {
		// Tag mapping depends on the page type: INDEX_CLOTH uses the tag id from the intent, and
		// no given type plus cloth mode uses the dialog's selection minus the id -1 placeholder.
		int mClothId = mInfoCloth.getId();
		Log.e("multiupload  ", "" + mIndex_selected + "--clothid--" + mClothId);
		if (mIndex_selected == INDEX_CLOTH) {
			mDaoClothType.addTagCloth(mClothId, mTagId);
		} else if ((mIndex_selected == -1)
				&& (mIndex_selected_clothordiary == INDEX_CLOTH)) {
			for (InfoClothType info : mLstDataSelect) {
				if (info.getId() != -1) {
					mDaoClothType.addTagCloth(mClothId, info.getId());
				}
				Log.e("save  tagid ", "" + info.getId());
			}
		}
		mUpdate = true;
		if (mUpdate) {
			// The record is read back and given flag 2 if it already has a non-empty remote id,
			// else 0, and then written again.
			InfoCloth mInfoCloth2 = mDaoCloth.getClothById(mClothId);
			if (null != mInfoCloth2.getRemoteId()
					&& !"".equals(mInfoCloth2.getRemoteId())) {
				mInfoCloth2.setFlag(2);
			} else {
				mInfoCloth2.setFlag(0);
			}
			mDaoCloth.update(mInfoCloth2);
		}
	}
	
	/**
	 * 获取内容线程
	 */
	private class LoadGridDataThread implements Runnable {
		/**
		 * Bucket id of the tapped list row, used by the media query.
		 */
		private String	bucketId;
		
		public LoadGridDataThread(String bucketId) {
			this.bucketId = bucketId;
		}
		
		@Override
		public void run() {
			// Appends rather than replaces, so goBack must have emptied mGrdData before another
			// bucket is opened.
			mGrdData.addAll(UtilImage.loadAllImagesList(
					_context, bucketId));
			// Picks made earlier in this bucket are marked again by matching them with contains
			// and indexOf, which compare using equals.
			if (mDataChoose.size() > 0) {
				for (InfoImages info : mDataChoose) {
					if (mGrdData.contains(info)) {
						mGrdData.get(mGrdData.indexOf(info)).setChoose(true);
					}
				}
			}
			mHandler.sendEmptyMessage(MSG_GRID);
		}
	}
	
	/**
	 * 加载列表线程
	 */
	private class LoadListDataThread implements Runnable {
		
		@Override
		public void run() {
			// The query fills a local list, and the shared list is changed only inside the posted
			// Runnable on the main thread.
			final ArrayList<InfoBucket> tmp = new ArrayList<InfoBucket>();
			tmp.addAll(UtilImage
					.loadAllBucketList(_context));
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mLstBucketData.addAll(tmp);
				}
			});
			// The post above is queued ahead of this message, so the adapter is refreshed only
			// after mLstBucketData has been filled.
			mHandler.sendEmptyMessage(1);
		}
	}
	
	
	/**
	 * 保存日记线程
	 */
	private class SaveDiarysThread implements Runnable{
		
		@Override
		public void run() {
			InfoDayDress mInfoDaydress;
			// Same steps as the cloth save, but the record is queued through ApplicationThread
			// when a user is logged in, and no tags are mapped.
			for (InfoImages info : mDataChoose) {
				mInfoDaydress = new InfoDayDress();
				long time = new Date().getTime();
				mInfoDaydress.setCreateTime(time);
				mInfoDaydress.setTime(time);

				String tempStr = info.get_data();
				if (!UtilString.isBlank(tempStr)) {
					String filePath = UtilImage.saveImageForLocal(tempStr,
							_context);
					UtilLog.log(TAG, "oldPath: " + tempStr + ", newPath: "
							+ filePath);
					if (!UtilString.isBlank(filePath)) {
						
						boolean flag = UtilImage.saveImage_160(filePath);
						if (flag) {
							mInfoDaydress.setImgPath(filePath);
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(
									mInfoDaydress.getImgPath(), options);
							mInfoDaydress.setWidth(options.outWidth);
							mInfoDaydress.setHeight(options.outHeight);
							mInfoDaydress.setRemoteImgPath("");
							mInfoDaydress.setRemoteId("");
							mInfoDaydress.setFlag(0);
							if (Constant.mLocalUser != null) {
								mInfoDaydress.setuId(Constant.mLocalUser
										.getUid() + "");
							}
							int mDaydressId = mDaoDaydress.save(mInfoDaydress);
							mInfoDaydress.setId(mDaydressId);
							if (Constant.mLocalUser != null) {
								mInfoDaydress.setOperateId(InfoBase.VAR_OPERATE_SAVE);
								ApplicationThread.addQuene(mInfoDaydress);
							}
							// Sent once per saved image rather than once after the loop.
							Message msg = new Message();
							msg.what = MSG_SAVESUC_DAYDRESS;
							msg.obj = mInfoDaydress;
							mHandler.sendMessage(msg);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 加载衣服分类线程
	 */
	private class LoadClothTypeThread implements Runnable{
		
		@Override
		public void run() {
			// Resets to cloth mode each time so a previous switch to day dress does not carry
			// over.
			mIndex_selected_clothordiary = INDEX_CLOTH;
			mLstData.clear();
			// The placeholder always comes first, ahead of the stored types as ordered by
			// UtilWMYC.sortBySon.
			mLstData.add(mTypeDaifenlei);
			mLstData.addAll(UtilWMYC.sortBySon(mDaoClothType
					.getAllTypes()));
			mHandler.sendEmptyMessage(MSG_LOADCLOTHTYPE);
		}
	}
}
