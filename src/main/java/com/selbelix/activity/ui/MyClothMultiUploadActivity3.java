/*
 * Lets the user browse the phone's photo albums, pick images into a capped "chosen" strip, and
 * then either hand the chosen images back to the calling screen or save each one locally as a
 * cloth record or as a diary (day-dress) record. Album and image loading, category loading and
 * saving all run on plain background threads. These threads post message codes to mHandler, which
 * updates the views on the main thread and dismisses the shared progress dialog. mDataChoose holds
 * the selection and survives switching albums. mIndex_selected, mTagId and mIsUpload come from the
 * launching Intent and decide whether upload saves directly, opens the category dialog first, or
 * only returns the list.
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
import java.util.Collection;
import java.util.Date;

/**
 * 从相册批量上传的界面
 * 
 * @category 衣服
 * 
 */
public class MyClothMultiUploadActivity3 extends BaseActivity implements
		BaseInterface, AdapterView.OnItemClickListener, View.OnClickListener,
		android.widget.AbsListView.OnScrollListener {

	private final static String TAG = MyClothMultiUploadActivity3.class
			.getSimpleName();

	/** 分类加载完成，显示分类对话框 */
	private final static int MSG_LOADCLOTHTYPE = 0X0E;
	/** 已选择的图片有变化，刷新显示 */
	private final static int MSG_CHOOSE = 0X0c;
	/**
	 * Sent by SaveClothsThread once its loop ends; the handler shows a toast and closes the
	 * screen.
	 */
	private final static int MSG_SAVESUC = 0X0d;
	/**
	 * Carries the saved InfoDayDress in msg.obj so the handler can return its id.
	 */
	private final static int MSG_SAVESUC_DAYDRESS = 0X0f;

	/**
	 * Sent by LoadGridDataThread after an album's images are in mGrdData; the handler swaps the
	 * album list for the image grid.
	 */
	private final static int MSG_GRID = 0X0b;
	/**
	 * Values of mIndex: they pick the visible panel, what onResume refreshes, and what goBack
	 * does.
	 */
	private final static int FLAG_LIST = 1;
	private final static int FLAG_GRID = 2;

	/**
	 * Compared both with mIndex_selected (the caller's "type" extra) and with
	 * mIndex_selected_clothordiary (the choice made in the category dialog).
	 */
	private final static int INDEX_CLOTH = 1;
	private final static int INDEX_DAYDRESS = 2;

	private Context _context;

	/** 选择相册的ListView */
	private ListView mLst;
	/** 选择相册的适配器 */
	private MyClothMultiUploadListAdapter mAdpLst;
	/** 选择图片的gridview */
	private GridView mGrd;
	/** 选择图片的适配器 */
	private MyClothMultiUploadGridAdapter mAdpGrd;
	/** 已选择图片的gridview */
	private GridView mGrdChoose;
	/** 已选择图片的适配器 */
	private MyClothMultiUploadChooseGridAdapter mAdpGrdChoose;
	/** 已选择图片的滚动控件 */
	private HorizontalScrollView mHsv;
	/** 显示选择数目的textview */
	private TextView mTxtCount;

	/** 选择的相册列表集合 */
	private ArrayList<InfoBucket> mLstBucketData;
	/** 选择的图片列表集合 */
	private ArrayList<InfoImages> mGrdData;
	/** 已选择的图片列表集合 */
	private ArrayList<InfoImages> mDataChoose;

	/** 选择相册的LinearLayout */
	private LinearLayout mLinLst;
	/** 选择图片的linearlayout */
	private LinearLayout mLinGrd;

	private int mIndex;// 1表示相册列表，2表示图片网格

	/** 是否修改 */
	private boolean mUpdate;

	/**
	 * Inserts cloth records in SaveClothsThread; save() then reads them back and updates their
	 * flag.
	 */
	private DaoCloth mDaoCloth;
	/** 选择衣服的分类dialog */
	private MyDialog mClothCategoryDialog;
	/** tag分类dialog的listview */
	private ListView mLstDialog;
	/** tag分类dialog的listview的适配器 */
	private MyClothTagSelectListAdapter mAdpDialog;
	/** tag分类dialog的确认按钮 */
	private Button mBtnOk;
	/** tag分类dialog的取消按钮 */
	private Button mBtnCancle;

	/** title视图的左侧按钮 */
	private Button mImgLeft;
	/** title视图的文字控件 */
	private TextView mTxtTitle;
	/** title视图的右侧按钮 */
	private Button mBtnRight;
	/** 上传到私密柜的按钮 */
	private Button mBtnUpload;

	/** 加载标签分类数据的数据类 */
	private DaoClothType mDaoClothType;
	// 缩略图数据类
	private DaoThumbnails mDao;

	/** 填充分类的list集合容器 */
	private ArrayList<InfoClothType> mLstData;

	private MyDialog mDialog_category;

	/** true时保存选择的图片，false时把选择的图片返回给上一页面 */
	private boolean mIsUpload;

	/**
	 * Placeholder category with id -1, placed first in the dialog list and preselected; save()
	 * skips id -1, so keeping it chosen links the cloth to no tag.
	 */
	InfoClothType mTypeDaifenlei;

	/**
	 * Inserts the diary records written by SaveDiarysThread.
	 */
	private DaoDayDress mDaoDaydress;

	/** 已选择的图片数，为了计算最多选择的图片数 */
	int mYixuan;

	/**
	 * Tag id from the caller's "id" extra, -1 when absent; each saved cloth is linked to it only
	 * when mIndex_selected is INDEX_CLOTH.
	 */
	int mTagId;

	/**
	 * Caller's "type" extra. -1 makes upload open the category dialog first, INDEX_DAYDRESS saves
	 * diaries at once, and INDEX_CLOTH saves cloths at once when mTagId is set; cancelling the
	 * dialog sets it back to -1.
	 */
	public int mIndex_selected;

	private TextView mTxtTotalNumber;

	/**
	 * Selection cap: 1 in upload mode, otherwise 3 minus the caller's already-chosen count, e.g.
	 * "obj" = 1 gives 2.
	 */
	int mTotalNumber;

	private TextView mTxtDiary;

	private ImageView mImgDiary;

	/**
	 * Cell width of the chosen strip, a quarter of the screen minus three 1dp gaps; set in
	 * initComponent and reused by MSG_CHOOSE.
	 */
	private int mChooseWidth;

	private int mChooseHeight;

	/**
	 * Cloths stored by SaveClothsThread during this save, appended in selection order.
	 */
	private ArrayList<InfoCloth> mDataChooseCloth;

	/** 判断是衣服还是日记，1为衣服，2为日记 */
	public int mIndex_selected_clothordiary;

	/**
	 * Holds at most the one category tapped in the dialog; it is cleared when diary is picked, and
	 * save() links the cloth to its entries.
	 */
	private ArrayList<InfoClothType> mLstDataSelect;

	/** 接收页面跳转回来时的结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 passes on RESULT_OK with the child's isUpdate flag and closes this screen only
		// when that flag is true. Result code 13 is passed on unchanged with its flag, so a chain
		// of screens closes together.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				if (data != null) {
					mUpdate = data.getBooleanExtra("isUpdate", false);
					if (mUpdate) {
						Intent intent = new Intent();
						intent.putExtra("isUpdate", mUpdate);
						setResult(Activity.RESULT_OK, intent);
						{
							finish();
						}
					}
				}
			}
		} else if (resultCode == 13) {// 多选结束之后 返回
			Intent intent = new Intent();
			boolean isfrush = data.getBooleanExtra("isUpdate", false);
			intent.putExtra("isUpdate", isfrush);
			setResult(13, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cloth_multi_upload);
		// Order matters: initComponent reads mIsUpload and mYixuan and wraps the lists that
		// initVars creates, and loadData fills those lists.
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

		// 想tag页面跳转之后 调用这个界面的
		mIsUpload = true;
		mYixuan = 0;
		// Intent extras override the defaults set above: "id" is the tag, "type" is the target
		// kind, "bool" is upload versus return, and "obj" is how many images the caller already
		// has.
		mTagId = getIntent().getIntExtra("id", -1);
		mIndex_selected = getIntent().getIntExtra("type", -1);
		mIsUpload = getIntent().getBooleanExtra("bool", true);
		mYixuan = getIntent().getIntExtra("obj", 0);

		mLstBucketData = new ArrayList<InfoBucket>();
		mGrdData = new ArrayList<InfoImages>();
		mDataChoose = new ArrayList<InfoImages>();

		mDataChooseCloth = new ArrayList<InfoCloth>();

		mDaoDaydress = new DaoDayDress(_context);

		mDao = new DaoThumbnails(_context);

		mDaoCloth = new DaoCloth(_context);

		mLstData = new ArrayList<InfoClothType>();
		mLstDataSelect = new ArrayList<InfoClothType>();
		mDaoClothType = new DaoClothType(_context);
		// Built once and reused; LoadClothTypeThread puts this same object at the head of mLstData
		// on each load.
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
		// For example, a 1080px screen with 1dp = 3px gives (1080 - 9) / 4 = 267px per cell, using
		// integer division.
		mChooseWidth = (UtilPhone.getScreenWidth(_context) - UtilPhone
				.getPxFromDip(_context, 1) * 3) / 4;
		// Height comes from a 3:4 width-to-height ratio: 267 / 0.75 = 356px.
		mChooseHeight = (int) (mChooseWidth / 0.75f);
		mGrdChoose.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, mChooseHeight));
		mTxtCount = (TextView) findViewById(R.id.my_cloth_multi_upload_txt_count);

		mBtnUpload = (Button) findViewById(R.id.my_cloth_multi_upload_btn_upload);
		mTxtTotalNumber = (TextView) findViewById(R.id.my_cloth_most_number);
		// Upload mode allows a single image and shows the upload label; return mode shows the
		// computed cap in the hint text.
		if (mIsUpload) {
			mTotalNumber = 1;
			mBtnUpload.setText(getString(R.string.myclothmultiupload_btn_upload));
			mTxtTotalNumber
					.setText(getString(R.string.myclothmultiupload_txt_02));
		} else {
			mTotalNumber = 3 - mYixuan;
			mBtnUpload.setText(getString(R.string.piazzaactionjoin_dlg_btn_ok));
			mTxtTotalNumber.setText("张(最多" + mTotalNumber + "张)");
		}
		mBtnUpload.setOnClickListener(this);

		// tag分类弹出框tag分类
		mClothCategoryDialog = new MyDialog(_context);
		// Overridden by setCancelable(false) below, so only the dialog's own buttons close it.
		mClothCategoryDialog.setCancelable(true);
		LayoutInflater inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mChoose = inflater.inflate(
				R.layout.my_cloth_tag_select_dialog_withdiary, null);
		mLstDialog = (ListView) mChoose
				.findViewById(R.id.my_cloth_tag_select_lst);
		mAdpDialog = new MyClothTagSelectListAdapter(_context, mLstData);
		mLstDialog.setAdapter(mAdpDialog);

		mBtnOk = (Button) mChoose
				.findViewById(R.id.my_cloth_tag_select_dialog_btn_ok);
		mBtnCancle = (Button) mChoose
				.findViewById(R.id.my_cloth_tag_select_dialog_btn_cancle);
		mTxtDiary = (TextView) mChoose
				.findViewById(R.id.my_cloth_tag_select_dialog_item_txt);
		mImgDiary = (ImageView) mChoose
				.findViewById(R.id.my_cloth_tag_select_dialog_item_img);
		// Dialog list clicks share onItemClick with the other AdapterViews; parent.getId() tells
		// them apart.
		mLstDialog.setOnItemClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		// Tapping the diary row switches the dialog choice from cloth to diary, see onClick.
		mTxtDiary.setOnClickListener(this);

		mClothCategoryDialog.setCancelable(false);
		mClothCategoryDialog.setContentView(mChoose);
	}

	@Override
	public void loadData() {
		// Dismissed by mHandler on the first message it gets, normally code 1 from
		// LoadListDataThread.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		mLstData.clear();

		new Thread(new LoadListDataThread()).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Four AdapterViews share this listener, so the case is chosen by the id of the parent
		// view.
		switch (parent.getId()) {
		case R.id.my_cloth_multi_upload_lst_main:
			// An album tap loads its images on a thread; the grid appears only when MSG_GRID
			// arrives.
			_dialog = new ProgressDialog(this);
			_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
			_dialog.show();
			new Thread(new LoadGridDataThread(
					mLstBucketData.get(position).getBucketId())).start();
			break;
		case R.id.my_cloth_multi_upload_grd_main:
			InfoImages info = mGrdData.get(position);
			// A tap toggles the image. When the cap is reached, for example a second tap with
			// mTotalNumber = 1, only a toast shows and the break leaves the selection unchanged.
			if (info.isChoose()) {// 取消选择
				info.setChoose(false);
				mDataChoose.remove(info);
			} else {// 选择
				if (mDataChoose.size() < mTotalNumber) {
					info.setChoose(true);
					mDataChoose.add(info);
				} else {
					if (mIsUpload) {
						Toast.makeText(_context,
								R.string.myclothmultiupload_msg_tomore,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(_context,
								"最多选择" + mTotalNumber + "张图片",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
			// 补上缩略图后重新放回原位置
			mGrdData.remove(position);
			if (info.getThumbnails() == null) {
				InfoThumbnails thumbnails = mDao.getThumbnails(info.get_data());
				if (thumbnails != null) {
					info.setThumbnails(thumbnails);
				}
			}

			mGrdData.add(position, info);
			// Goes through the handler so the strip width, column count and counter are rebuilt
			// together.
			mHandler.sendEmptyMessage(MSG_CHOOSE);
			break;
		case R.id.my_cloth_multi_upload_grd_choose:
			// Tapping a chosen image removes it. If it was picked from another album, indexOf
			// returns -1 and only mDataChoose changes; the grid copy is unmarked otherwise.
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
			// Single selection: any category tap switches back to cloth mode, marks only that row
			// selected, and mLstDataSelect keeps only that entry.
			mIndex_selected_clothordiary = INDEX_CLOTH;
			for (int i = 0; i < mLstData.size(); i++) {
				if (i == position) {
					mLstData.get(i).setSelected(true);
				} else {
					mLstData.get(i).setSelected(false);
				}
			}
				mLstDataSelect.clear();
				mLstDataSelect.add(mLstData.get(position));
				Log.e("choose tagid 1", mLstData.get(position).getId() + "");
			mAdpDialog.notifyDataSetChanged();
			break;

		default:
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
		// 更新数据适配器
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

	/** 点击控件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.my_cloth_multi_upload_btn_upload:// 上传到私密柜
			// Checks run in order: nothing chosen shows the "too few" toast, over the cap shows
			// the "too many" toast, otherwise the action runs.
			if (mDataChoose.size() > 0) {
				if (mDataChoose.size() <= mTotalNumber) {
					if (mIsUpload) {
						if (_dialog == null) {
							_dialog = new ProgressDialog(_context);
						}
						_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
						_dialog.show();
						// With no preset type the categories load first and saving waits for the
						// dialog's OK. A preset diary type saves at once, and a preset cloth type
						// saves at once only when a tag id was supplied.
						if (mIndex_selected == -1) {// 没有tag 开线程加载分类
							new Thread(new LoadClothTypeThread()).start();
						} else if (mIndex_selected == INDEX_DAYDRESS) {
							new Thread(new SaveDiarysThread()).start();
						} else {
							if (mIndex_selected == INDEX_CLOTH && mTagId != -1) {
								new Thread(new SaveClothsThread()).start();
							} 
						}
					} else {
						// Return mode sends the chosen InfoImages list back as the Serializable
						// "list" extra with RESULT_OK and does no saving.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("list", mDataChoose);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					if (mIsUpload) {
						Toast.makeText(_context,
								R.string.myclothmultiupload_msg_tomore,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(_context,
								"最多选择" + mTotalNumber + "张图片",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(_context, R.string.myclothmultiupload_msg_toless,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.my_cloth_tag_select_dialog_btn_cancle:// 取消
			mClothCategoryDialog.dismiss();
			mIndex_selected = -1;
			break;
		case R.id.my_cloth_tag_select_dialog_btn_ok:// 确定
			mClothCategoryDialog.dismiss();
			// The loading dialog still open from the upload tap is closed before a new
			// save-progress dialog is shown. The dialog's cloth or diary choice picks the save
			// thread.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			_dialog = new ProgressDialog(this);
			_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
			_dialog.show();
			if (mIndex_selected_clothordiary == INDEX_CLOTH) {// 衣服
				new Thread(new SaveClothsThread()).start();
			} else if (mIndex_selected_clothordiary == INDEX_DAYDRESS) {
				new Thread(new SaveDiarysThread()).start();
			}
			break;
		case R.id.my_cloth_tag_select_dialog_item_txt:// 日志
			// Only switches from cloth to diary; tapping a category row switches back. All
			// category marks are cleared so save() links nothing.
			if (mIndex_selected_clothordiary == INDEX_CLOTH) {
				mIndex_selected_clothordiary = INDEX_DAYDRESS;
				mTxtDiary.setTextColor(getResources().getColor(
						R.color.text_fenhong));
				mImgDiary
						.setBackgroundResource(R.drawable.checkbox_checked);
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

	/** 回到上一级视图 */
	private void goBack() {
		// In grid mode back clears the album's images and returns to the album list while keeping
		// mDataChoose; in list mode it closes the screen.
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

	/** 点击手机上的返回按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down is consumed (returns true) and handled by goBack; every other key goes
		// to the default handling.
		boolean flag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/** 初始化Handler */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first closes the progress dialog, because each background job reports
			// through this handler.
			Bundle data = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case MSG_SAVESUC:
				// With no preset type the screen closes without a result. Otherwise it returns
				// isUpdate, the type, and the string "multi" under "bool".
				if (mDataChooseCloth.size() >= 0) {
					Toast.makeText(_context, "保存成功", Toast.LENGTH_SHORT)
							.show();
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
			case MSG_CHOOSE:// 选择更新
				mAdpGrd.notifyDataSetChanged();
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each chosen cell takes 1dp plus its width, so the strip grows with the count;
				// for example 3 images × (3 + 267) = 810px.
				int tWidth = mDataChoose.size()
						* (UtilPhone.getPxFromDip(_context, 1) + mChooseWidth);
				layoutParams.width = tWidth;
				layoutParams.height = mChooseHeight;
				mGrdChoose.setLayoutParams(layoutParams);
				// One column per chosen image keeps the strip on a single row inside the
				// HorizontalScrollView.
				mGrdChoose.setNumColumns(mDataChoose.size());
				mGrdChoose.setAdapter(mAdpGrdChoose);
				mTxtCount.setText(new StringBuilder(String.valueOf(mDataChoose
						.size())).toString());
				break;
			case MSG_GRID:
				mLinGrd.setVisibility(View.VISIBLE);
				mLinLst.setVisibility(View.GONE);
				mAdpGrd.notifyDataSetChanged();
				mIndex = FLAG_GRID;
				break;
			case MSG_LOADCLOTHTYPE:
				// Shown after LoadClothTypeThread has refilled mLstData, which the dialog's
				// adapter wraps.
				mClothCategoryDialog.showDialog(_context, 200, 300, false);
				break;
			case MSG_SAVESUC_DAYDRESS:
				// Returns the saved diary's id with isUpdate and closes the screen.
				InfoDayDress mInfoDaydress = (InfoDayDress) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("id", mInfoDaydress.getId());
				intent.putExtra("isUpdate", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			// Code 4 shows the network-failure toast.
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:// 相册列表加载完成
				// Code 1 carries the album list from LoadListDataThread and appends it to the
				// adapter's backing list.
				mLstBucketData.addAll((Collection<InfoBucket>) msg.obj);
				mAdpLst.notifyDataSetChanged();
				break;
			case 2:
				// Code 2 shows the bundle's "error" string when the bundle is present, and the
				// generic load-failure text otherwise.
				if (data != null) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.moreletter_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Rebuilds the dialog's category list with the placeholder first, then all stored types as
	 * ordered by UtilWMYC.sortBySon, and resets the choice to cloth.
	 */
	private class LoadClothTypeThread implements Runnable {

		@Override
		public void run() {

			mIndex_selected_clothordiary = INDEX_CLOTH;//
			mLstData.clear();
			mLstData.add(mTypeDaifenlei);// 添加一个新的分类 待分
			mLstData.addAll(UtilWMYC.sortBySon(mDaoClothType.getAllTypes()));
			mHandler.sendEmptyMessage(MSG_LOADCLOTHTYPE);
		}
	}

	/** 正在读取手机里相册集合的线程 */
	private class LoadListDataThread implements Runnable {
		@Override
		public void run() {
			// Posts the phone's album list as message code 1.
			mHandler.sendMessage(mHandler.obtainMessage(1,
					UtilImage.loadAllBucketList(_context)));
		}
	}

	/** 点击相册后，正在读取所选相册中相片集合的线程 */
	private class LoadGridDataThread implements Runnable {
		private String bucketId;

		public LoadGridDataThread(String bucketId) {
			this.bucketId = bucketId;
		}

		@Override
		public void run() {
			// Appends the album's images, then marks those already in mDataChoose, found by
			// equals, so a selection carries over when an album is reopened.
			mGrdData.addAll(UtilImage.loadAllImagesList(_context, bucketId));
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

	private class SaveClothsThread implements Runnable {

		@Override
		public void run() {
			// For each chosen image: copy it into local storage, require a non-blank path and a
			// successful saveImage_160, store a cloth row, and link its tags. Images that fail are
			// skipped, and MSG_SAVESUC is sent after the loop either way.
			InfoCloth mInfoCloth = null;
			for (InfoImages info : mDataChoose) {
				long time = new Date().getTime();
				mInfoCloth = new InfoCloth();
				mInfoCloth.setCreateTime(time);
				mInfoCloth.setBuyTime(time);

				String tempStr = info.get_data();
				if (!UtilString.isBlank(tempStr)) {
					String filePath = UtilImage.saveImageForLocal(tempStr,
							_context);
					UtilLog.log(TAG, "oldPath: " + tempStr + ", newPath: "
							+ filePath);
					if (!UtilString.isBlank(filePath)
							&& UtilImage.saveImage_160(filePath)) {
						mInfoCloth.setImgPath(filePath);

						BitmapFactory.Options options = new BitmapFactory.Options();
						// Reads only the width and height from the file header; no pixels are
						// decoded.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(mInfoCloth.getImgPath(),
								options);
						mInfoCloth.setWidth(options.outWidth);
						mInfoCloth.setHeight(options.outHeight);
						mInfoCloth.setRemoteImgPath("");
						mInfoCloth.setRemoteId("");
						mInfoCloth.setFlag(0);
						if (Constant.mLocalUser != null)
							mInfoCloth.setuId(Constant.mLocalUser.getUid() + "");

						// The id from the insert must be set before save() so the tag links point
						// at the new row.
						int mClothId = mDaoCloth.save(mInfoCloth);
						mInfoCloth.setId(mClothId);
						mDataChooseCloth.add(mInfoCloth);
						// 保存衣服与分类的关系
						save(mInfoCloth);

						// 自动同步到服务器
						if (Constant.mLocalUser != null) {
							// Only a logged-in user's cloths are passed on for sync.
							InfoCloth.saveAfterLocal(mInfoCloth, mDaoCloth,
									mDaoClothType);
						}
					}
				}

			}
			mHandler.sendEmptyMessage(MSG_SAVESUC);
		}

	}

	private class SaveDiarysThread implements Runnable {

		@Override
		public void run() {
			// Records whether any diary was stored. If none was, no handler message is sent, so
			// the post below closes the progress dialog instead.
			boolean saved = false;
			for (InfoImages info : mDataChoose) {
				InfoDayDress mInfoDaydress = new InfoDayDress();
				long time = new Date().getTime();
				mInfoDaydress.setCreateTime(time);
				mInfoDaydress.setTime(time);

				String tempStr = info.get_data();
				if (!UtilString.isBlank(tempStr)) {
					String filePath = UtilImage.saveImageForLocal(tempStr,
							_context);
					UtilLog.log(TAG, "oldPath: " + tempStr + ", newPath: "
							+ filePath);
					if (!UtilString.isBlank(filePath)
							&& UtilImage.saveImage_160(filePath)) {
						mInfoDaydress.setImgPath(filePath);

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(mInfoDaydress.getImgPath(),
								options);
						mInfoDaydress.setWidth(options.outWidth);
						mInfoDaydress.setHeight(options.outHeight);
						mInfoDaydress.setRemoteImgPath("");
						mInfoDaydress.setRemoteId("");
						mInfoDaydress.setFlag(0);
						if (Constant.mLocalUser != null)
							mInfoDaydress.setuId(Constant.mLocalUser.getUid()
									+ "");

						int mDaydressId = mDaoDaydress.save(mInfoDaydress);
						mInfoDaydress.setId(mDaydressId);

						// 自动同步到服务器
						if (Constant.mLocalUser != null) {
							// Marks the diary as a save operation and queues it on
							// ApplicationThread for sync.
							mInfoDaydress.setOperateId(InfoBase.VAR_OPERATE_SAVE);
							ApplicationThread.addQuene(mInfoDaydress);
						}
						// 通知主线程保存完成
						Message msg = new Message();
						msg.what = MSG_SAVESUC_DAYDRESS;
						msg.obj = mInfoDaydress;
						mHandler.sendMessage(msg);
						saved = true;
					}

				}
			}
			if (!saved) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (_dialog != null && _dialog.isShowing()) {
							_dialog.dismiss();
						}
					}
				});
			}

		}
	}

	private void save(InfoCloth mInfoCloth) {
		// Links the cloth to the caller's tag when the preset type is cloth. When the type came
		// from the dialog in cloth mode, it links the selected categories and skips the -1
		// placeholder.
		int mClothId = mInfoCloth.getId();
		Log.e("multiupload  ", mIndex_selected + "--clothid--" + mClothId);
		// 保存关系表
		if (mIndex_selected == INDEX_CLOTH) {// 接收的是tagid
			mDaoClothType.addTagCloth(mClothId, mTagId);
		} else if (mIndex_selected == -1) {// 选择分类的时候
			if (mIndex_selected_clothordiary == INDEX_CLOTH) {// 衣服
				for (InfoClothType info : mLstDataSelect) {
					if (info.getId() != -1) {
						mDaoClothType.addTagCloth(mClothId, info.getId());
					}
					Log.e("save  tagid ", info.getId() + "");
				}
			}
		}

		// mUpdate is set true just before the check, so the cloth is always reread and its flag
		// set to 2 if it has a remote id, else 0.
		mUpdate = true;
		// 是否有修改过数据，标记
		if (mUpdate) {
			InfoCloth c = mDaoCloth.getClothById(mClothId);
			if (c.getRemoteId() != null && !"".equals(c.getRemoteId()))
				c.setFlag(2);
			else
				c.setFlag(0);

			mDaoCloth.update(c);
		}

	}

}
