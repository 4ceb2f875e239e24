/*
 * Lets the user browse the device's photo buckets, pick up to a capped number of images, and then
 * either hand the picks back to the caller or save each one locally as a cloth record or a
 * day-dress (diary) record. loadData and a bucket tap each start a background Runnable. Those
 * Runnables fill the shared lists and post to mHandler, which runs on the main thread, dismisses
 * the shared progress dialog on every message and refreshes the views. Tapping a grid image
 * toggles it in mDataChoose, which feeds the horizontal strip. The "type" extra decides whether
 * the upload button saves directly or first loads cloth types into a category dialog whose OK
 * button starts the save thread.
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

public class MyCloth6UploadActivity extends BaseActivity implements
		BaseInterface, AdapterView.OnItemClickListener, View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * Log tag passed to UtilLog by both save threads.
	 */
	private static final String TAG = MyClothMultiUploadActivity2.class
			.getSimpleName();
	// 多选标记
	public int mIndex_selected_clothordiary;// 单品=1，日志或穿出去=2
	/**
	 * Remaining selection capacity, set in initComponent as 6 minus mYixuan; for example, an "obj"
	 * extra of 2 allows 4 picks.
	 */
	int mTotalNumber;
	/**
	 * Tag id from the "id" extra, -1 when absent; it is linked to each saved cloth only when
	 * mIndex_selected is INDEX_CLOTH.
	 */
	int mTagId;
	/**
	 * Count of images already chosen elsewhere, read from the "obj" extra with a default of 0.
	 */
	int mYixuan;
	/**
	 * INDEX_CLOTH is also the request code onActivityResult reacts to, and a value of the "type"
	 * extra and of the cloth-or-diary mode.
	 */
	private static final int INDEX_CLOTH = 1;
	private static final int INDEX_DAYDRESS = 2;
	/**
	 * Values of mIndex: which of the two panes (bucket list or image grid) is showing.
	 */
	private static final int FLAG_LIST = 1;
	private static final int FLAG_GRID = 2;
	
	/**
	 * Handler message codes; the handler also handles the literal codes 1, 2 and 4, and receives 0
	 * from SaveDiarysThread. MSG_SAVESUC doubles as a result code in onActivityResult.
	 */
	private static final int MSG_GRID = 11;
	private static final int MSG_CHOOSE = 12;
	private static final int MSG_SAVESUC = 13;
	private static final int MSG_LOADCLOTHTYPE = 14;
	private static final int MSG_SAVESUC_DAYDRESS = 15;

	private Context _context;
	/**
	 * From the "bool" extra, default true; when false, the upload button returns the picks to the
	 * caller instead of saving them.
	 */
	private boolean mIsUpload;
	private boolean mUpdate;
	/**
	 * From the "type" extra: -1 opens the category dialog before saving, INDEX_DAYDRESS saves
	 * diaries, and INDEX_CLOTH with a tag id saves cloths.
	 */
	public int mIndex_selected;
	private int mIndex;
	// 标题
	private TextView mTxtTitle;
	// 标题左侧
	private Button mImgLeft;
	// 标题右侧
	private Button mBtnRight;
	// 内容列表
	private ArrayList<InfoBucket> mLstBucketData;
	// 列表视图
	private ListView mLst;
	// 列表适配
	private MyClothMultiUploadListAdapter mAdpLst;
	// 内容列表
	private ArrayList<InfoImages> mGrdData;
	// 列表视图
	private GridView mGrd;
	// 列表适配
	private MyClothMultiUploadGridAdapter mAdpGrd;
	// 内容列表
	private ArrayList<InfoImages> mDataChoose;
	// 列表视图
	private GridView mGrdChoose;
	// 分类选择对话框
	private MyDialog mClothCategoryDialog;
	private MyClothTagSelectListAdapter mAdpDialog;
	private Button mBtnOk;
	private Button mBtnCancle;
	private ListView mLstDialog;
	// 列表适配
	private MyClothMultiUploadChooseGridAdapter mAdpGrdChoose;
	// 第一层布局
	private LinearLayout mLinLst;
	// 第二层布局
	private LinearLayout mLinGrd;
	// 底部提示/上传布局
	private HorizontalScrollView mHsv;
	private TextView mTxtCount;
	private TextView mTxtTotalNumber;
	private Button mBtnUpload;
	/**
	 * Strip cell size in pixels, computed once in initComponent and reused when the strip is
	 * resized in the handler.
	 */
	private int mChooseWidth;
	private int mChooseHeight;
	/**
	 * Cloth records saved in the current run; MSG_SAVESUC finishes the activity only when this
	 * list is non-empty.
	 */
	private ArrayList<InfoCloth> mDataChooseCloth;
	private DaoThumbnails mDao;
	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;
	private DaoDayDress mDaoDaydress;//日志

	private MyDialog mDialog_category;
	private ArrayList<InfoClothType> mLstData;

	/**
	 * Holds at most one type, because each tag-row tap clears it before adding; cleared entirely
	 * when diary mode is chosen.
	 */
	private ArrayList<InfoClothType> mLstDataSelect;
	/**
	 * Placeholder type with id -1 that is put first in the category list and starts selected;
	 * save() skips id -1 when linking tags.
	 */
	InfoClothType mTypeDaifenlei;// 无选中时的取出单品类型
    private ImageView mImgDiary;
	private TextView mTxtDiary;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case INDEX_CLOTH:
				if (data != null) {
					mUpdate = data.getBooleanExtra("isUpdate", false);
					if (mUpdate) {
						// 更新原列表数据
						Intent intent = new Intent();
						intent.putExtra("isUpdate", mUpdate);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				break;
			default:
				break;
			}
		} else if (resultCode == MSG_SAVESUC) {
			Intent intent = new Intent();
			intent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
			setResult(MSG_SAVESUC, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initVars must run first: initComponent needs mYixuan for the cap and the lists for the
		// adapters, and loadData needs the adapters and the handler in place.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cloth_multi_upload);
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
		mYixuan=0;
		mTagId = getIntent().getIntExtra("id", -1);
		mIndex_selected = getIntent().getIntExtra("type", -1);
		mIsUpload = getIntent().getBooleanExtra("bool", true);
		mYixuan = getIntent().getIntExtra("obj", 0);
		mLstBucketData = new ArrayList<InfoBucket>();
		mGrdData = new ArrayList<InfoImages>();
		mDataChoose = new ArrayList<InfoImages>();
		mDataChooseCloth = new ArrayList<InfoCloth>();
		mDaoDaydress=new DaoDayDress(_context);
		mDao = new DaoThumbnails(_context);
		mDaoCloth = new DaoCloth(_context);
		mLstData=new ArrayList<InfoClothType>();
		mLstDataSelect=new ArrayList<InfoClothType>();
		mDaoClothType =new DaoClothType(_context);
		mTypeDaifenlei = new InfoClothType();
		mTypeDaifenlei.setId(-1);
		mTypeDaifenlei.setTag(getString(R.string.myclothmsg_txt_feilei_hint));
		mTypeDaifenlei.setSelected(true);
		mIndex_selected_clothordiary=INDEX_CLOTH;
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
		// Four cells across with three 1dp gaps. For example, a 1080 px screen with 1dp = 3 px
		// gives (1080 - 9) / 4 = 267 px wide (integer division) and 267 / 0.75 = 356 px tall.
		mChooseWidth = (UtilPhone.getScreenWidth(_context) - UtilPhone
				.getPxFromDip(_context, 1) * 3) / 4;
		mChooseHeight = (int) (mChooseWidth / 0.75f);
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					mChooseHeight);
			mGrdChoose.setLayoutParams(params);
		}

		mTxtCount = (TextView) findViewById(R.id.my_cloth_multi_upload_txt_count);
		mBtnUpload = (Button) findViewById(R.id.my_cloth_multi_upload_btn_upload);
		mTxtTotalNumber=(TextView)findViewById(R.id.my_cloth_most_number);

		mTotalNumber=6-mYixuan;
		mBtnUpload.setText(getString(R.string.piazzaactionjoin_dlg_btn_ok));
		// The label shows the remaining capacity; with mYixuan 0 it reads 6.
		mTxtTotalNumber.setText("张(最多" + mTotalNumber + "张)");

		mBtnUpload.setOnClickListener(this);
		
		mClothCategoryDialog=new MyDialog(_context);
		mClothCategoryDialog.setCancelable(true);
		LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The dialog layout holds the tag list plus a separate diary text and checkbox row, whose
		// text view toggles diary mode in onClick.
		View view=inflater.inflate(R.layout.my_cloth_tag_select_dialog_withdiary, null);
		mLstDialog=(ListView)view.findViewById(R.id.my_cloth_tag_select_lst);
		mAdpDialog=new MyClothTagSelectListAdapter(_context, mLstData);
		mLstDialog.setAdapter(mAdpDialog);
		mBtnOk=(Button)view.findViewById(R.id.my_cloth_tag_select_dialog_btn_ok);
		mBtnCancle=(Button)view.findViewById(R.id.my_cloth_tag_select_dialog_btn_cancle);
		mTxtDiary=(TextView)view.findViewById(R.id.my_cloth_tag_select_dialog_item_txt);
		mImgDiary=(ImageView)view.findViewById(R.id.my_cloth_tag_select_dialog_item_img);
		
		
		mLstDialog.setOnItemClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		mTxtDiary.setOnClickListener(this);
		
		// This overrides the earlier setCancelable(true), so the dialog closes only through its OK
		// or Cancel button.
		mClothCategoryDialog.setCancelable(false);
		mClothCategoryDialog.setContentView(view);
	}

	@Override
	public void loadData() {
		// Shows the shared progress dialog; the handler dismisses it when LoadListDataThread2
		// posts message 1.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		mLstData.clear();
		new Thread(new LoadListDataThread2()).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One listener serves the bucket list, the image grid, the selected strip and the dialog's
		// tag list, told apart by the parent view id.
		switch (parent.getId()) {
		case R.id.my_cloth_multi_upload_lst_main:
			// mGrdData is not cleared here; goBack clears it when leaving the grid, so each bucket
			// opens on an empty list.
			_dialog = new ProgressDialog(this);
			_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
			_dialog.show();
			new Thread(new LoadGridDataThread(mLstBucketData.get(position)
					.getBucketId())).start();
			break;
		case R.id.my_cloth_multi_upload_grd_main:
			// Toggles the tapped image. When the cap is already reached, the toast is shown and
			// break leaves this case, so nothing changes and no refresh is posted.
			InfoImages info=mGrdData.get(position);
			if(info.isChoose()){
				info.setChoose(false);
				mDataChoose.remove(info);
			}else{
				if(mDataChoose.size()>=mTotalNumber){
					if (mIsUpload) {
						Toast.makeText(
								_context,
								R.string.myclothmultiupload_msg_tomore,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								_context,
								"最多选择" + mTotalNumber+ "张图片",
								Toast.LENGTH_SHORT).show();
					}

					break;
				}
				info.setChoose(true);
				mDataChoose.add(info);
			}
			// The item is removed and reinserted at the same position after its thumbnail is
			// filled in lazily from DaoThumbnails; a null lookup leaves the thumbnail unset.
			mGrdData.remove(position);
			if (info.getThumbnails() == null) {
				InfoThumbnails thumbnails = mDao.getThumbnails(info.get_data());
				if (thumbnails != null) {
					info.setThumbnails(thumbnails);
				}
			}
			mGrdData.add(position,info);

			mHandler.sendEmptyMessage(MSG_CHOOSE);
			break;
		case R.id.my_cloth_multi_upload_grd_choose:
			// Tapping a strip cell unselects that image. It is found in the grid through
			// InfoImages equality; when it belongs to another bucket (indexOf gives -1), only the
			// strip changes.
			InfoImages info2 = mDataChoose.get(position);
			mDataChoose.remove(info2);

			int temp = mGrdData.indexOf(info2);
			if (temp != -1) {
				mGrdData.remove(info2);
				info2.setChoose(false);
				mGrdData.add(temp, info2);
			}
			mHandler.sendEmptyMessage(MSG_CHOOSE);
			break;
		case R.id.my_cloth_tag_select_lst:
			// Choosing a tag row switches back to cloth mode and makes that row the only selected
			// type; row 0 is the placeholder with id -1.
			mIndex_selected_clothordiary=INDEX_CLOTH;
			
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
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.my_cloth_multi_upload_btn_upload:
			// The upload button first enforces 1 to mTotalNumber picks, showing a toast and
			// returning when the count falls outside that range.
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
					Toast.makeText(_context,
							"最多选择" + mTotalNumber+ "张图片",
							Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// For saving, the type extra picks the path: -1 loads cloth types and shows the
			// category dialog, INDEX_DAYDRESS saves diaries directly, and INDEX_CLOTH saves cloths
			// only when a tag id was given.
			if (mIsUpload) {
				if (_dialog == null) {
					_dialog = new ProgressDialog(_context);
				}
				_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
				_dialog.show();
				if(mIndex_selected ==-1){
					new Thread(new LoadClothTypeThread()).start();
				}else if(mIndex_selected == INDEX_DAYDRESS){
					new Thread(new SaveDiarysThread()).start();
				}else{
					if(mIndex_selected ==INDEX_CLOTH && mTagId != -1){
						new Thread(new SaveClothsThread()).start();
					}
				}
			} else {
				// Without saving, the selected InfoImages list goes back to the caller as the
				// serializable "list" extra.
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
			// Cancelling the category dialog resets mIndex_selected to -1.
			mIndex_selected=-1;
			break;
		case R.id.my_cloth_tag_select_dialog_btn_ok:
			// 确认分类选择
			mClothCategoryDialog.dismiss();
			// The loading dialog from the type load is replaced by a "saving" dialog, which the
			// save thread's message later dismisses.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			_dialog = new ProgressDialog(MyCloth6UploadActivity.this);
			_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
			_dialog.show();
			// The mode chosen in the dialog, cloth (a tag row) or diary (the diary row), decides
			// which save thread runs.
			if(mIndex_selected_clothordiary==INDEX_CLOTH){
				new Thread(new SaveClothsThread()).start();
			}else if(mIndex_selected_clothordiary ==INDEX_DAYDRESS){
				new Thread(new SaveDiarysThread()).start();
			}
			break;
		case R.id.my_cloth_tag_select_dialog_item_txt:
			//穿出门
			if(mIndex_selected_clothordiary==INDEX_CLOTH){
				// Diary mode only turns on here; tapping a tag row turns cloth mode back on.
				// Clearing every selection means save() would link no tags.
				mIndex_selected_clothordiary=INDEX_DAYDRESS;
				mTxtDiary.setTextColor(getResources().getColor(R.color.text_fenhong));
				mImgDiary.setBackgroundResource(R.drawable.checkbox_checked);
				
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
	 * In the grid pane, back returns to the bucket list instead of closing. mDataChoose is kept,
	 * so picks survive across buckets and LoadGridDataThread re-marks them.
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
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true after goBack consumes the back key, so from the grid it only switches
		// panes.
		boolean isHandled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// goBack runs only on ACTION_DOWN. Other actions get the default handling.
			if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
				goBack();
			} else {
				isHandled = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			isHandled = super.onKeyDown(keyCode, event);
			break;
		}
		return isHandled;
	}

	private class LoadListDataThread2 implements Runnable {
		@Override
		public void run() {
			// Runs off the main thread; the loaded buckets are wrapped in a new list before being
			// posted.
			ArrayList<InfoBucket> list = new ArrayList<InfoBucket>(UtilImage
					.loadAllBucketList(_context));
			// Message 1 carries the loaded bucket list to the handler.
			mHandler.sendMessage(mHandler.obtainMessage(1, list)); // 发送消息
		}
	}

	private class LoadGridDataThread implements Runnable {

		private String bucketId;

		public LoadGridDataThread(String bucketId) {
			this.bucketId = bucketId;
		}

		@Override
		public void run() {
			// New images are appended to mGrdData. Any that are already in mDataChoose (by
			// equality) are marked chosen so the grid shows them as selected.
			mGrdData.addAll(UtilImage.loadAllImagesList(
					_context, bucketId));
			if (mDataChoose.size() > 0) {
				for (InfoImages info : mDataChoose) {
					if (mGrdData.contains(info)) {
						mGrdData.get(mGrdData.indexOf(info)).setChoose(true);
					}
				}
			}

			mHandler.sendEmptyMessage(MSG_GRID); // 发送消息
		}
	}

	private class LoadClothTypeThread implements Runnable {
		@Override
		public void run() {
			// Resets to cloth mode and rebuilds the dialog list with the placeholder first,
			// followed by all types ordered by UtilWMYC.sortBySon.
			mIndex_selected_clothordiary=INDEX_CLOTH;
			mLstData.clear();
			mLstData.add(mTypeDaifenlei);
			mLstData.addAll(UtilWMYC.sortBySon(mDaoClothType
					.getAllTypes()));
			mHandler.sendEmptyMessage(MSG_LOADCLOTHTYPE);
		}
	}

	private class SaveClothsThread implements Runnable {
		@Override
		public void run() {
			// Each pick is first copied through UtilImage.saveImageForLocal. Only when that
			// returns a non-blank path and UtilImage.saveImage_160 succeeds is a record made;
			// other picks are skipped without a message.
			for (InfoImages info : mDataChoose) {
				InfoCloth mInfoCloth = new InfoCloth();
				long time_cur = (new Date()).getTime();
				mInfoCloth.setCreateTime(time_cur);
				mInfoCloth.setBuyTime(time_cur);
				// 将数据保存到数据库
				String tempStr = info.get_data();
				if (!UtilString.isBlank(tempStr)) {
					// 维妙云仓文件夹新建一个图片
					String filePath = UtilImage.saveImageForLocal(tempStr, _context);
					 UtilLog.log(TAG, "oldPath: " + tempStr + ", newPath: " + filePath);
					if (!UtilString.isBlank(filePath)&&UtilImage.saveImage_160(filePath)) {
						// 获取图片尺寸
						mInfoCloth.setImgPath(filePath);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inJustDecodeBounds fills outWidth and outHeight without decoding pixels,
						// so the dimensions come cheaply from the copied file.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options);
						mInfoCloth.setWidth(options.outWidth);
						mInfoCloth.setHeight(options.outHeight);

						// The record starts with blank remote fields and flag 0; save() later sets
						// its final flag.
						mInfoCloth.setRemoteImgPath("");
						mInfoCloth.setRemoteId("");
						mInfoCloth.setFlag(0);

						if (Constant.mLocalUser != null) {
							mInfoCloth.setuId(Constant.mLocalUser.getUid()+"");
						}

						// The DAO's returned id is set on the record before save(), because tag
						// linking and the re-read use that id.
						int mClothId = mDaoCloth.save(mInfoCloth);
						mInfoCloth.setId(mClothId);
						mDataChooseCloth.add(mInfoCloth);

						save(mInfoCloth);
						// 保存远程
						if (Constant.mLocalUser != null) {
							// The remote follow-up runs only for a logged-in user; the local
							// record is kept either way.
							InfoCloth.saveAfterLocal(mInfoCloth, mDaoCloth, mDaoClothType);
						}
					}
				}
			}
			// Sent once after the loop, even if nothing was saved; the handler then closes the
			// progress dialog and finishes only when mDataChooseCloth is non-empty.
			mHandler.sendEmptyMessage(MSG_SAVESUC);
		}
	}

	private class SaveDiarysThread implements Runnable {
		@Override
		public void run() {
			boolean saved = false;
			for (InfoImages info : mDataChoose) {
				InfoDayDress mInfoDaydress=new InfoDayDress();
				long time_cur = (new Date()).getTime();
				mInfoDaydress.setCreateTime(time_cur);
				mInfoDaydress.setTime(time_cur);
				// 将数据保存到数据库
				String tempStr = info.get_data();
				if (!UtilString.isBlank(tempStr)) {	
					// 维妙云仓文件夹新建一个图片
					String filePath = UtilImage.saveImageForLocal(tempStr, _context);
					 UtilLog.log(TAG, "oldPath: " + tempStr + ", newPath: " + filePath);
					if (!UtilString.isBlank(filePath)&&UtilImage.saveImage_160(filePath)) {
						// 获取图片尺寸
						mInfoDaydress.setImgPath(filePath);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(mInfoDaydress.getImgPath(), options);
						mInfoDaydress.setWidth(options.outWidth);
						mInfoDaydress.setHeight(options.outHeight);

						mInfoDaydress.setRemoteImgPath("");
						mInfoDaydress.setRemoteId("");
						mInfoDaydress.setFlag(0);

						if (Constant.mLocalUser != null) {
							mInfoDaydress.setuId(Constant.mLocalUser.getUid()+"");
						}

						int mDaydressId=mDaoDaydress.save(mInfoDaydress);
						mInfoDaydress.setId(mDaydressId);
						if (Constant.mLocalUser != null) {
							// For a logged-in user, the saved diary is queued on ApplicationThread
							// with the save operation id.
							mInfoDaydress.setOperateId(InfoBase.VAR_OPERATE_SAVE);
							ApplicationThread.addQuene(mInfoDaydress);
						}
						// A message is posted for each saved diary; the first one handled returns
						// that diary's id and finishes the activity.
						Message msg = new Message();
						msg.what = MSG_SAVESUC_DAYDRESS;
						msg.obj = mInfoDaydress;
						mHandler.sendMessage(msg);
						saved = true;
					}
				}
			}
			if (!saved) {
				// Nothing was saved; an empty message just closes the progress dialog.
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Created on the main thread as a field initializer, so handleMessage runs on the UI thread.
	 * The progress dialog is dismissed for every message, including 0, which matches no case.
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
				mLstBucketData.addAll((ArrayList<InfoBucket>) msg.obj);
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
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The strip grows with the pick count. For example, 3 picks with 267 px cells and
				// 1dp = 3 px give 3 × 270 = 810 px wide with 3 columns; setting the adapter again
				// rebuilds the cells.
				int temp = mDataChoose.size()
						* (mChooseWidth + UtilPhone.getPxFromDip(_context, 1));
				mParams.width = temp;
				mParams.height = mChooseHeight;
				mGrdChoose.setLayoutParams(mParams);
				mGrdChoose.setNumColumns(mDataChoose.size());
				mGrdChoose.setAdapter(mAdpGrdChoose);

				mTxtCount.setText(mDataChoose.size() + "");
				break;
			// Code 2 shows the "error" string from the message Bundle; msg.getData() always
			// returns a Bundle, so the else branch is reached only if it is null.
			case 2:
				if (data != null) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(_context,
							R.string.moreletter_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_SAVESUC:
				// With type -1 the activity just finishes. Otherwise RESULT_OK carries isUpdate
				// true, the type and the "bool" value "multi" back to the caller.
				if (mDataChooseCloth.size() > 0) {
					Toast.makeText(_context, "保存成功", Toast.LENGTH_SHORT)
							.show();
					if (mIndex_selected == -1) {
						finish();
					} else {
						Intent intent = new Intent();
						intent.putExtra("isUpdate", true);
						intent.putExtra("type", mIndex_selected);
						intent.putExtra("bool","multi");
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				break;
			case MSG_LOADCLOTHTYPE:
				mClothCategoryDialog.showDialog(_context, 200, 300, false);
				break;
			case MSG_SAVESUC_DAYDRESS:
				// Returns the saved diary's id as "id" together with isUpdate true.
				InfoDayDress mInfoDaydress = (InfoDayDress) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("id", mInfoDaydress.getId());
				intent.putExtra("isUpdate", true);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	};

	/**
	 * Links the saved cloth to its tags. Type INDEX_CLOTH uses mTagId; type -1 in cloth mode uses
	 * each dialog-selected type except the id -1 placeholder. The stored record is then re-read
	 * and its flag set to 2 when it already has a remote id, or to 0 otherwise.
	 */
	private void save(InfoCloth mInfoCloth) {
		int mClothId = mInfoCloth.getId();
		Log.e("multiupload  ", mIndex_selected + "--clothid--" + mClothId);
		if (mIndex_selected == INDEX_CLOTH) {
			mDaoClothType.addTagCloth(mClothId, mTagId);
		}
		if(mIndex_selected==-1 && mIndex_selected_clothordiary==INDEX_CLOTH){
			for (InfoClothType info : mLstDataSelect) {
				if(info.getId()!=-1){
					mDaoClothType.addTagCloth(mClothId,info.getId());
				}
				Log.e("save  tagid ", info.getId()+"");
			}
		}
		// mUpdate is set true just before the check, so the re-read and update run on every call.
		mUpdate = true;
		if (mUpdate) {
			InfoCloth mUCloth = mDaoCloth.getClothById(mClothId);
			if (mUCloth.getRemoteId() != null
					&& !"".equals(mUCloth.getRemoteId())) {
				mUCloth.setFlag(2);
			} else {
				mUCloth.setFlag(0);
			}
			mDaoCloth.update(mUCloth);
		}
	}
	
}
