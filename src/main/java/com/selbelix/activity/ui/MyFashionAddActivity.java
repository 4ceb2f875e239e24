/*
 * Lets the user build an outfit in one of three modes picked by a bottom radio group: template
 * slots filled from a paged, filterable network list; a free puzzle canvas; and a fitting view
 * that puts a photo beside a column of clothes. Clothes chosen in another activity come back
 * through onActivityResult, and LoadDataThread turns them into InfoBitmap records on a worker
 * thread. It then posts message 1 to mHandler, whose showData renders the active mode. Saving
 * takes a drawing-cache snapshot of the active mode's view. Stored records go through
 * SaveDataThread to the local DAOs and the sync queue, and new ones go through the saveFashion
 * dialogs and SaveDataThread2 to the network. Worker threads and UI callbacks share the mode
 * index, the per-mode lists, the current mInfoFashion and the filter fields without locking, and
 * mHandler brings every result back to the UI thread.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyFrameworkFashionAdapter;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.MyFashionImageView2;
import com.selbelix.activity.com.MyPuzzleView;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView.OnItemClickListener;
import com.selbelix.activity.com.listview.pulllistview.XListViewForOnly;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoFashion;
import com.selbelix.dao.DaoFashionItem;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoBitmap;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFashionItem;
import com.selbelix.info.InfoFashionReturn;
import com.selbelix.info.InfoFrameworkFashion;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.net.NetFashion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilPhone;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own listener for title and button clicks, footer radio changes, template
 * list item clicks and pull-to-refresh or load-more events on the template list.
 */
public class MyFashionAddActivity extends BaseActivity implements BaseInterface,
		OnClickListener, OnCheckedChangeListener, OnItemClickListener,
		XListViewForOnly.IXListViewListener {

	public static final String TAG = "MyFashionAddActivity";

	/**
	 * Request code for MyFashionMsgActivity; its result writes the returned name and info into
	 * mInfoFashion.
	 */
	public static final int REQUESTCODE_MSG = 101;

	/**
	 * Starting value of mIndexChecked, so the first switchView call always sees a different index
	 * and applies its layout changes.
	 */
	public static final int TYPE_NONE = -1;

	/**
	 * 模板
	 */
	public static final int TYPE_FORMWORK = 0;
	/**
	 * 自由拼装
	 */
	public static final int TYPE_FREE = 1;

	/**
	 * 试衣
	 */
	public static final int TYPE_FITTING = 2;

	/**
	 * Handler code sent after a successful save; the handler shows a toast (except in template
	 * mode) and finishes. The other handler codes are the bare literals 1, 2, 4 and 6.
	 */
	private static final int MSG_SAVEFASHION_SUC = 11;

	/**
	 * 按钮高度
	 */
	public static final int CONS_BTN_HEIGHT = 55;
	/**
	 * 宽度差值
	 */
	public static final int CONS_WIDTH_DIS = 30;
	/**
	 * 高度差值
	 */
	public static final int CONS_HEIGHT_DIS = 30;

	/**
	 * 模板内边距
	 */
	public static final int FORMWORK_PADDING = 2;

	/**
	 * 试衣内边距
	 */
	public static final int FITTING_PADDING = 4;

	/**
	 * Must match the literal 2013 used in the BELOW rules of the fillImageView methods.
	 */
	public static final int IMAGEVIEW_ID_BASE = 2013;
	/**
	 * 主标题
	 */
	private TextView mTxtTitle;
	/**
	 * 左按钮
	 */
	private Button mImgLeft;
	/**
	 * 右按钮
	 */
	private Button mBtnRight;
	/**
	 * 当前选中的搭配类型
	 */
	private int mIndexChecked;
	/**
	 * 底部按钮组
	 */
	private RadioGroup mRdg;
	/**
	 * 模板布局
	 */
	private LinearLayout mLinFormwork;
	/**
	 * 自由拼装布局
	 */
	private LinearLayout mLinFree;
	/**
	 * 试衣布局
	 */
	private LinearLayout mLinFitting;

	private LinearLayout mLinChild;

	/**
	 * Container in the free layout that holds mPuzzleView, sized mDrawWidth by mDrawHeight in
	 * initComponent.
	 */
	private LinearLayout mLinFreeChild;

	/**
	 * Fitting container; in fitting mode its drawing cache is what gets written as the saved
	 * outfit image.
	 */
	private LinearLayout mLinFittingChild;

	/**
	 * Inflated without a parent in initComponent; in template mode its drawing cache is the saved
	 * snapshot, and it is emptied on a re-choice and whenever the template layout is not shown.
	 */
	private RelativeLayout mRltChild;
	/**
	 * 绘制区域尺寸
	 */
	private int mDrawWidth;
	/**
	 * Drawing area in pixels: screen height minus 50dp, 50dp, CONS_BTN_HEIGHT and CONS_HEIGHT_DIS,
	 * and screen width minus CONS_WIDTH_DIS. At density 2 on a 720x1280 screen that gives 660 by
	 * 1280-100-100-110-60 = 910.
	 */
	private int mDrawHeight;
	/**
	 * 数据集合
	 */
	private ArrayList<InfoBitmap> mArrBitmap;
	/**
	 * 试衣数据集合
	 */
	private ArrayList<InfoBitmap> mArrBitmapFitting;
	/**
	 * 自由拼装数据集合
	 */
	private ArrayList<InfoBitmap> mArrBitmapFree;
	/**
	 * 模板数据集合
	 */
	private ArrayList<InfoFormwork> mArrInfoFormwork;

	/**
	 * Record being edited. switchView points it at one of the three per-mode records below, so it
	 * can be null until clothes have been chosen in that mode.
	 */
	private InfoFashion mInfoFashion;

	/**
	 * Per-mode records. Each is replaced by a fresh InfoFashion when clothes are chosen while its
	 * mode is active, and the others keep their contents.
	 */
	private InfoFashion mInfoFashionFormwork;

	private InfoFashion mInfoFashionFree;

	private InfoFashion mInfoFashionFitting;
	/**
	 * 本地数据库操作
	 */
	private DaoFashion mDaoFashion;

	/**
	 * Writes one row per outfit item in SaveDataThread; the id it returns is stored back on the
	 * item.
	 */
	private DaoFashionItem mDaoFashionItem;

	private DaoCloth mDaoCloth;

	/**
	 * 衣柜数据
	 */
	private ArrayList<InfoCloth> mArrData;

	/**
	 * Clothes accumulated in fitting mode. LoadDataThread appends each new choice,
	 * createFittingView draws one tile per entry, and a confirmed long press removes an entry.
	 */
	private ArrayList<InfoCloth> mArrDataFitting;

	/**
	 * Clothes accumulated in free mode. LoadDataThread appends each chosen list to it, so repeated
	 * choices add up instead of replacing.
	 */
	private ArrayList<InfoCloth> mArrDataFree;

	private ArrayList<InfoCloth> mArrDataFormwork;

	private RadioButton mBtnFitting;
	private RadioButton mBtnFree;
	private RadioButton mBtnFormwork;

	/**
	 * Photo tile in the fitting view. createFittingView creates a new one each time it runs, and
	 * the camera and gallery results draw into the current instance.
	 */
	private ImageView mImgCamera;

	/**
	 * Copied from the chooser's "isUpdate" extra. The new list is loaded only when it is true.
	 */
	private boolean mUpdate;

	/**
	 * Set once clothes are re-chosen; from then on every fillImageView call recomputes the slot
	 * scale, even for a saved template record.
	 */
	private boolean isRechoose;

	/**
	 * 对话框
	 */
	private MyDialog mDlg;
	/**
	 * 相机临时的地址
	 */
	private String mImgPahtCamera;

	/**
	 * Opens MyFashionMsgActivity to edit the name and description of the current record.
	 */
	private Button mBtnSave;
	/**
	 * 重新选择衣服按钮
	 */
	private Button mBtnRechoose;

	/**
	 * Free-mode canvas. showData hands it mArrBitmapFree, and a long press on an item reports that
	 * item to the delete dialog set up in initComponent.
	 */
	private MyPuzzleView mPuzzleView;

	private Context _context;

	/**
	 * Soft references to every result of getBitmap that had a path, null results included; clear()
	 * recycles whichever bitmaps are still reachable through them.
	 */
	private ArrayList<SoftReference<Bitmap>> cache = new ArrayList<SoftReference<Bitmap>>();

	/**
	 * The two halves of the fitting view, looked up once in createFittingView. onClick uses
	 * listLayout's child count to tell whether fitting mode has anything to save.
	 */
	LinearLayout cameraLayout;
	LinearLayout listLayout;

	/**
	 * 周索引
	 */
	private int mWeekIndex;

	/**
	 * Dispatches on request code: 1 is the clothes chooser, 3 the camera, 4 a gallery pick and
	 * REQUESTCODE_MSG the message editor. Result code 13 is passed straight through to this
	 * activity's caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {// 选择衣柜
				if (data != null) {
					// When the chooser reports no change, the returned list is ignored and nothing
					// is reloaded.
					mUpdate = data.getBooleanExtra("isUpdate", false);
					if (mUpdate) {
						isRechoose = true;
						// The template container is emptied first so that slots built from the new
						// list do not sit beside the old ones.
						mRltChild.removeAllViews();
						mArrData = (ArrayList<InfoCloth>) data
								.getSerializableExtra("list");
						Bundle mBunde = data.getExtras();
						int index = 0;
						if (mInfoFashion != null) {
							index = mInfoFashion.getId();
						}

						// A missing list becomes empty, so LoadDataThread simply loops zero times
						// instead of failing on size().
						if (mArrData == null) {
							mArrData = new ArrayList<InfoCloth>();
						}
						// Only the active mode gets a fresh record, which then becomes current;
						// the other two modes keep their own records and clothes.
						switch (mIndexChecked) {
						case TYPE_FORMWORK:
							mInfoFashionFormwork = new InfoFashion();
							mInfoFashion = mInfoFashionFormwork;
							break;
						case TYPE_FREE:
							mInfoFashionFree = new InfoFashion();
							mInfoFashion = mInfoFashionFree;

							break;
						case TYPE_FITTING:
							mInfoFashionFitting = new InfoFashion();
							mInfoFashion = mInfoFashionFitting;

							break;
						}

						// false makes LoadDataThread append mArrData to the free or fitting
						// accumulator instead of clearing it.
						loadData(false);
					}
				}
			} else if (requestCode == 3) {// 照相
				// inSampleSize 2 halves each side, and RGB_565 uses 2 bytes per pixel. A 3264x2448
				// photo therefore decodes to 1632x1224, about 4 MB instead of about 32 MB for
				// full-size ARGB_8888.
				Options mOptions = new Options();
				mOptions.inSampleSize = 2;
				mOptions.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是Bitmap.Config.ARGB_8888
				mOptions.inPurgeable = true; // 同时设置才会有效
				mOptions.inInputShareable = true; // 当系统内存不够时候图片自动被回收
				UtilImage.rotateAndReplaceOldImageFile(mImgPahtCamera);
				Bitmap mBitmap = BitmapFactory.decodeFile(mImgPahtCamera,
						mOptions);
				mImgCamera.setImageBitmap(mBitmap);

			} else if (requestCode == 4) {// 本地选取
				// A gallery pick is copied to a local file by UtilImage. Its path replaces
				// mImgPahtCamera, so a fitting save stores it just like a camera photo.
				Uri mUri = data.getData();
				mImgPahtCamera = UtilImage.saveImageForLocal(mUri, _context);
				Options mOptions = new Options();
				mOptions.inSampleSize = 2;
				mOptions.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是Bitmap.Config.ARGB_8888
				mOptions.inPurgeable = true; // 同时设置才会有效
				mOptions.inInputShareable = true; // 当系统内存不够时候图片自动被回收
				Bitmap mBitmap = BitmapFactory.decodeFile(mImgPahtCamera,
						mOptions);
				mImgCamera.setImageBitmap(mBitmap);
			} else if (requestCode == REQUESTCODE_MSG) {// 回来的数据
				// The save button opens the message editor only when mInfoFashion is non-null, so
				// the record written here exists.
				String fashionMsgName = data.getStringExtra("fashionMsgName");
				String fashionMsgInfo = data.getStringExtra("fashionMsgInfo");
				mInfoFashion.setName(fashionMsgName);
				mInfoFashion.setInfo(fashionMsgInfo);

			}
		} else if (resultCode == 13) {
			// Forwards the child's isUpdate flag to this activity's caller under the same result
			// code 13, then closes, so the whole chain of screens can close together.
			Intent mIntent = new Intent();
			mIntent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
			setResult(13, mIntent);

			finish();

		}
	}

	/**
	 * initVars must run before initComponent, because createFittingView reads mArrDataFitting
	 * while the components are built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fashion_add);
		initVars();
		initComponent();
		int temp = 0;
		// A record that already exists chooses the starting mode from its showIndex; otherwise the
		// screen opens in template mode.
		if (mInfoFashion != null) {
			temp = mInfoFashion.getShowIndex();
			switchView(temp);
		} else {
			temp = TYPE_FORMWORK;
			switchView(temp);
		}
		// The template list stays hidden behind the progress bar until the first page arrives
		// through handler message 6.
		pg_formwork.setVisibility(View.VISIBLE);
		lv_formwork.setVisibility(View.GONE);
		new Thread(new LoadDataThreadNet(1)).start();
		// Checking the footer button fires onCheckedChanged, which calls switchView again with the
		// same index; that second call changes nothing because the mode is already set.
		switch (temp) {
		case TYPE_FORMWORK:
			RadioButton btnFormwork = (RadioButton) findViewById(R.id.frame_foot_fashion_btn_formwork);
			btnFormwork.setChecked(true);
			break;
		case TYPE_FREE:
			RadioButton btnFree = (RadioButton) findViewById(R.id.frame_foot_fashion_btn_free);
			btnFree.setChecked(true);
			break;
		case TYPE_FITTING:
			RadioButton btnFitting = (RadioButton) findViewById(R.id.frame_foot_fashion_btn_fitting);
			btnFitting.setChecked(true);
			break;
		default:
			break;
		}

	}

	@Override
	public void initVars() {
		_context = this;
		mUpdate = false;
		isRechoose = false;
		// TYPE_NONE guarantees that the first switchView runs its full body. A week index of -1
		// means the caller supplied none.
		mIndexChecked = TYPE_NONE;
		mWeekIndex = -1;
		mArrBitmap = new ArrayList<InfoBitmap>();
		mArrBitmapFitting = new ArrayList<InfoBitmap>();
		mArrBitmapFree = new ArrayList<InfoBitmap>();
		mArrInfoFormwork = new ArrayList<MyFashionAddActivity.InfoFormwork>();
		mDaoFashion = new DaoFashion(_context);
		mDaoFashionItem = new DaoFashionItem(_context);
		mDaoCloth = new DaoCloth(_context);

		mArrDataFitting = new ArrayList<InfoCloth>();
		mArrDataFree = new ArrayList<InfoCloth>();
		mArrDataFormwork = new ArrayList<InfoCloth>();
	}

	@Override
	public void initComponent() {
		initTitle();
		// Example at density 2 on a 720x1280 screen: 720-60 = 660 wide, 1280-100-100-110-60 = 910
		// high. Every layout in every mode is derived from these two values.
		mDrawWidth = UtilPhone.getScreenWidth(_context)
				- UtilPhone.getPxFromDip(_context, CONS_WIDTH_DIS);
		mDrawHeight = UtilPhone.getScreenHeight(_context)
				- UtilPhone.getPxFromDip(_context, 50)
				- UtilPhone.getPxFromDip(_context, 50)
				- UtilPhone.getPxFromDip(_context, CONS_BTN_HEIGHT)
				- UtilPhone.getPxFromDip(_context, CONS_HEIGHT_DIS);

		mBtnSave = (Button) findViewById(R.id.my_fashion_add_btn_save);
		mBtnRechoose = (Button) findViewById(R.id.my_fashion_add_btn_rechoose);
		mBtnSave.setOnClickListener(this);
		mBtnRechoose.setOnClickListener(this);
		mRdg = (RadioGroup) findViewById(R.id.frame_foot_fashion_rgp);
		mRdg.setOnCheckedChangeListener(this);
		mLinFormwork = (LinearLayout) findViewById(R.id.my_fashion_add_lin_formwork);
		// lv_formwork and pg_formwork are looked up in mLinFormwork, not in this inflated view.
		mRltChild = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.my_fashion_add_xml_02, null);
		lv_formwork = (XListViewForOnly) mLinFormwork
				.findViewById(R.id.my_fashion_add_xml_02_rlt_lv);
		lv_formwork.setScrollbarFadingEnabled(true);// 设置滚动条样式，随着滚动渐渐淡出
		pg_formwork = (ProgressBar) mLinFormwork
				.findViewById(R.id.my_fashion_add_xml_02_rlt_progress);
		lv_formwork.setOnItemClickListener(this);
		lv_formwork.setXListViewListener(this);
		// Pull-to-load stays enabled until onLoadMore finds that every template counted in
		// allCount has been loaded.
		lv_formwork.setPullLoadEnable(true);
		LinearLayout.LayoutParams lin_params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lin_params.gravity = Gravity.CENTER;

		// The adapter keeps this list object. Pages are appended to it and filters clear it in
		// place, so replacing the field would leave the adapter showing a stale list.
		mFrameworkData = new ArrayList<InfoFrameworkFashion>();
		frameworkAdapter = new MyFrameworkFashionAdapter(_context,
				mFrameworkData);
		lv_formwork.setAdapter(frameworkAdapter);
		mLinFree = (LinearLayout) findViewById(R.id.my_fashion_add_lin_free);
		mLinFreeChild = (LinearLayout) mLinFree
				.findViewById(R.id.my_fashion_add_lin_free_child);
		mPuzzleView = new MyPuzzleView(_context, mDrawWidth, mDrawHeight);
		mPuzzleView.setBackgroundResource(R.color.backgroud_main);
		// A long press remembers the pressed item in tempB and shows a confirmation dialog, which
		// is built on the first press and reused afterwards.
		mPuzzleView.setLongClickListener(new MyPuzzleView.LongClickListner() {

			@Override
			public void longClick(InfoBitmap mInfo) {
				tempB = mInfo;
				if (dialogDeleteFree == null) {
					dialogDeleteFree = new MyDialog(_context);
					InfoBitmap bitmap = tempB;
					dialogDeleteFree
							.setOnLocalClick(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogDeleteFree.dismiss();

								}
							});
					dialogDeleteFree
							.setOnCameraClick(new android.view.View.OnClickListener() {

								// On confirmation the element at position 0 of the view's list is
								// removed, mArrBitmapFree is handed back to the view and the
								// canvas is redrawn.
								@Override
								public void onClick(View v) {
									dialogDeleteFree.dismiss();
									mPuzzleView.getmArrData().remove(0);
									mPuzzleView.setmArrData(mArrBitmapFree);
									mPuzzleView.reDraw();

								}
							});
					dialogDeleteFree.setContentView(dialogDeleteFree
							.setTipsLayout(_context, getString(R.string.app_name),
									getString(R.string.dialog_tips_delete1)));
				}
				dialogDeleteFree.showDialog(0, 0, false);

			}
		});
		LinearLayout.LayoutParams puzzle_params = new LinearLayout.LayoutParams(
				mDrawWidth, mDrawHeight);
		mLinFreeChild.addView(mPuzzleView, puzzle_params);

		// INVISIBLE hides the camera in free mode but keeps its space in the shared layout; only
		// fitting mode wires up the camera.
		mLinFree.findViewById(R.id.camera).setVisibility(View.INVISIBLE);
		
		((TextView) mLinFree.findViewById(R.id.shuoming)).setText(getResources().getString(R.string.shuomingfreedapei_textview));
		
		// Opens the chooser with no preselected list; its result arrives as request 1 and is
		// merged into the free accumulator.
		mLinFree.findViewById(R.id.addpics).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyFashionAddActivity.this,
								MyFashionChooseClothActivity.class);
						startActivityForResult(intent, 1);
					}
				});
		mLinFitting = (LinearLayout) findViewById(R.id.my_fashion_add_lin_fitting);
		mLinFittingChild = (LinearLayout) mLinFitting
				.findViewById(R.id.my_fashion_add_lin_fitting_child);
		
		((TextView) mLinFitting.findViewById(R.id.shuoming)).setText(getResources().getString(R.string.shuomingfittingdapei_textview));
		
		mLinFitting.findViewById(R.id.camera).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each tap names a new file after the current millisecond in
						// /fashionCache. The photo or gallery copy ends up at this path and is
						// later saved with the fitting record.
						mImgPahtCamera = (new File(UtilFile
								.getFolderPath("/fashionCache"),
								System.currentTimeMillis() + ".png"))
								.getAbsolutePath();
						/**
						 * 添加选择图片的对话框
						 */
						mDlg = new MyDialog(MyFashionAddActivity.this);
						// Both choices dismiss and drop the dialog before starting the picker, so
						// the next tap builds a fresh one.
						mDlg.setOnCameraClick(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mDlg != null && mDlg.isShowing()) {
									mDlg.dismiss();
								}
								mDlg = null;
								UtilImage.callCamera(MyFashionAddActivity.this,
										mImgPahtCamera);
							}
						});
						mDlg.setOnLocalClick(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mDlg != null && mDlg.isShowing()) {
									mDlg.dismiss();
								}
								mDlg = null;
								UtilImage.callLocal(MyFashionAddActivity.this);
							}
						});
						mDlg.setContentView(mDlg.setCameraLayout(
								MyFashionAddActivity.this, MyFashionAddActivity.this));
						mDlg.showDialog(0, 0, false);
					}
				});
		mLinFitting.findViewById(R.id.addpics).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyFashionAddActivity.this,
								MyFashionChooseClothActivity.class);
						startActivityForResult(intent, 1);
					}
				});
		// Builds the fitting view once while the list is still empty; it needs mDrawHeight, which
		// is set above.
		createFittingView();
		initDialog();
	}

	/**
	 * 初始化筛选dialog
	 */
	private void initDialog() {
		// Created once and reused; initShaixuanDialog replaces its content each time the filter is
		// opened.
		mShaixuanDialog = new MyDialog(_context);

	}

	/**
	 * Hook with an extra index argument provided by the base activity. It reads the preselected
	 * clothes and the week index from the extras, then makes sure a record and a clothes list
	 * exist.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data, int index) {
		Log.v(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data, index);
		if (data != null) {
			Bundle mBunde = data.getExtras();
			mArrData = (ArrayList<InfoCloth>) mBunde.getSerializable("list");
			mWeekIndex = mBunde.getInt("fashionWeekId", -1);
			Log.e("intent weekindex", mWeekIndex + "----------------");
		}
		// A record without a positive id counts as unsaved and is replaced by an empty one here.
		if (mInfoFashion == null || !(mInfoFashion.getId() > 0)) {
			mInfoFashion = new InfoFashion();
		}
		if (mArrData == null) {
			mArrData = new ArrayList<InfoCloth>();
		}

	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.mymain_fashion);

		// Starts in save mode; switchView changes the text to the filter label in template mode,
		// and onClick compares the text to decide what the button does.
		mBtnRight.setText(R.string.adddapei_save_success);

		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
	}

	@SuppressLint("ResourceAsColor")
	private void createFittingView() {
		int padding = UtilPhone.getPxFromDip(_context, FITTING_PADDING);
		// Looked up and sized only the first time; later calls just empty the halves and refill
		// them.
		if (cameraLayout == null) {
			cameraLayout = (LinearLayout) mLinFittingChild
					.findViewById(R.id.camera_view_fitting);
			ViewGroup.LayoutParams layoutParams = cameraLayout.getLayoutParams();
			layoutParams.height = mDrawHeight;
			cameraLayout.setLayoutParams(layoutParams);
		}
		cameraLayout.removeAllViews();

		if (listLayout == null) {
			listLayout = (LinearLayout) mLinFittingChild
					.findViewById(R.id.list_view_fitting);
			ViewGroup.LayoutParams layoutParams = listLayout.getLayoutParams();
			layoutParams.height = mDrawHeight;
			listLayout.setLayoutParams(layoutParams);
		}
		listLayout.removeAllViews();
		// 显示下方相机图片
		mImgCamera = new ImageView(_context);
		mImgCamera.setScaleType(ScaleType.FIT_XY);
		// Reloads the saved photo at half resolution, so rebuilding the view, for example after a
		// deletion, keeps showing it.
		if (mImgPahtCamera != null && !"".equals(mImgPahtCamera)) {
			Options mOptions = new Options();
			mOptions.inSampleSize = 2;
			mOptions.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是Bitmap.Config.ARGB_8888
			mOptions.inPurgeable = true; // 同时设置才会有效
			mOptions.inInputShareable = true; // 当系统内存不够时候图片自动被回收
			Bitmap mBitmap = BitmapFactory.decodeFile(mImgPahtCamera, mOptions);
			mImgCamera.setImageBitmap(mBitmap);
		}

		LinearLayout.LayoutParams camera_params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		camera_params.weight = 1;
		mImgCamera.setPadding(padding, padding, padding, padding);
		cameraLayout.addView(mImgCamera, camera_params);

		// 显示下方服装图片
		LinearLayout.LayoutParams list_params = new LinearLayout.LayoutParams(
				0, mDrawHeight);
		list_params.weight = 1;

		LinearLayout tempLin = new LinearLayout(_context);
		tempLin.setPadding(0, 0, 0, 0);
		tempLin.setOrientation(LinearLayout.VERTICAL);
		tempLin.setBackgroundColor(R.color.bg_pruwhite);

		// 宽度按5张时的高度以3:4计算
		int tempImgH = (mDrawHeight - padding) / 5;
		int tempImgW = (int) ((tempImgH * 1.f * 3) / 4);
		if (mArrDataFitting.size() <= 5) {
			tempImgH = (mDrawHeight - padding) / 5;
		} else {
			tempImgH = (mDrawHeight - padding) / mArrDataFitting.size();
		}
		int i = 0;
		if (mArrDataFitting != null) {
			for (i = 0; i < mArrDataFitting.size(); i++) {
				removeIndexFitting = i;
				infoCloth = mArrDataFitting.get(i);
				tempImg = new ImageView(_context);
				tempImg.setScaleType(ScaleType.FIT_XY);
				LinearLayout.LayoutParams tempPrams = new LinearLayout.LayoutParams(
						tempImgW, tempImgH);
				tempImg.setPadding(padding, padding, padding, 0);
				tempImg.setImageBitmap(getBitmap(mArrDataFitting.get(i)));
				// Each listener captures its own cloth and copies it into the shared infoCloth
				// field on a long press; the shared dialog then removes whichever cloth was
				// pressed last.
				final InfoCloth pressedCloth = infoCloth;
				tempImg.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						infoCloth = pressedCloth;
						// The delete dialog is built once. Its confirm action reads infoCloth at
						// click time, removes that cloth and rebuilds the whole fitting view.
						if (dialogDeleteFitting == null) {
							dialogDeleteFitting = new MyDialog(_context);
							dialogDeleteFitting
									.setOnCameraClick(new android.view.View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialogDeleteFitting.dismiss();
											mArrDataFitting.remove(infoCloth);
											createFittingView();
										}
									});
							dialogDeleteFitting
									.setOnLocalClick(new android.view.View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialogDeleteFitting.dismiss();

										}
									});
							dialogDeleteFitting
									.setContentView(dialogDeleteFitting
											.setTipsLayout(_context, getString(R.string.app_name),
													getString(R.string.dialog_tips_delete1)));
						}
						dialogDeleteFitting.showDialog(0, 0, false);
						// Returns false, so the long press is reported as not consumed.
						return false;
					}
				});
				listLayout.addView(tempImg, tempPrams);

			}
		}
	}

	/**
	 * 删除试衣时的position
	 */
	private int removeIndexFitting = 0;

	@Override
	protected void onResume() {
		Log.v(TAG, "onRsume");
		System.out.println("onRsume");
		super.onResume();
	}

	public void loadData(boolean isClear) {
		// The progress dialog is dismissed by mHandler when LoadDataThread's message arrives.
		this._dialog = new ProgressDialog(this);
		this._dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		this._dialog.show();
		new Thread(new LoadDataThread(isClear)).start();
	}

	/**
	 * 获取图片
	 * 
	 * @param info
	 * @return
	 */
	private Bitmap getBitmap(InfoCloth info) {
		// Looks up the local path through UtilImage with the /imageCache folder, then the remote
		// path. If both fail, it starts an asynchronous download whose callback does nothing, so
		// this call returns null and the caller skips the cloth. If both paths are empty, nothing
		// is cached and null is returned.
		Bitmap mBmp = null;

		String imgPath = info.getImgPath();
		String remoteImagePath = info.getRemoteImgPath();
		if ((imgPath != null && !imgPath.equals(""))
				|| (remoteImagePath != null && !remoteImagePath.equals(""))/* 远程图片地址 */) {
			String dir = "/imageCache";

			mBmp = UtilImage.getBitmap_160(imgPath, dir);

			if (mBmp == null && remoteImagePath != null) {
				String fileName = remoteImagePath.substring(remoteImagePath
						.lastIndexOf("/") + 1);
				String absolutePathName = UtilFile.getFolderPath(dir)
						+ "/"
						+ fileName; // 文件全路径名
				mBmp = UtilImage.getBitmap_160(remoteImagePath, dir);

				if (mBmp == null) {
					UtilImage.getBitmap(remoteImagePath, dir,
							new UtilImage.ImageCallback() {
								@Override
								public void imageLoaded(Bitmap bmp,
										String imageUrl, String filePath) {
								}
							});
				}
			}
			// Every bitmap with a path is tracked here, null included, so clear() can recycle the
			// ones still held.
			cache.add(new SoftReference<Bitmap>(mBmp));
		}

		return mBmp;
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

	/**
	 * Runs on the UI thread from handler messages 1 and 6 and shows the content of whichever mode
	 * is active.
	 */
	private void showData() {
		if (mIndexChecked == TYPE_FORMWORK) {
			int padding = UtilPhone.getPxFromDip(_context, FORMWORK_PADDING);
			mRltChild.setPadding(padding, padding, padding, padding);
			// Each page is appended by the handler for message 6, so a new filter must clear
			// mFrameworkData before its first page arrives.
			frameworkAdapter.notifyDataSetChanged();
			pg_formwork.setVisibility(View.GONE);
			lv_formwork.setVisibility(View.VISIBLE);
			mLinFormwork.setVisibility(View.VISIBLE);
			StringBuilder tempHint = new StringBuilder("筛选：");
			StringBuilder tempShaixuan = new StringBuilder();
			// The summary toast appears only when a filter was just confirmed (isShuaiXuan) and at
			// least one criterion is set. The flag is reset at once, so later pages do not toast
			// again.
			if (tag_shaixuan != null) {
				if ((!tag_shaixuan.equals("") || occasion_shaixuan != -1 || season_shaixuan != -1)
						&& isShuaiXuan) {
					isShuaiXuan = false;
					if (season_shaixuan != -1) {
						switch (season_shaixuan) {
						case 1:
							tempShaixuan = tempShaixuan.append("春天");
							break;
						case 2:
							tempShaixuan = tempShaixuan.append("夏天");
							break;
						case 3:
							tempShaixuan = tempShaixuan.append("秋天");
							break;
						case 4:
							tempShaixuan = tempShaixuan.append("冬天");
							break;

						default:
							break;
						}
						tempShaixuan = tempShaixuan.append(" ");
					}
					// Seasons 1 to 4 and occasions 1 to 5 use the same numbering as the filter
					// dialog and saveFashion.
					if (occasion_shaixuan >= 1 && occasion_shaixuan <= 5) {
						switch (occasion_shaixuan) {
						case 1:
							tempShaixuan = tempShaixuan.append("工作");
							break;
						case 2:
							tempShaixuan = tempShaixuan.append("休闲");
							break;
						case 3:
							tempShaixuan = tempShaixuan.append("正式");
							break;
						case 4:
							tempShaixuan = tempShaixuan.append("运动");
							break;
						case 5:
							tempShaixuan = tempShaixuan.append("约会");
							break;

						default:
							break;
						}
						tempShaixuan = tempShaixuan.append(" ");
					}
					if (tag_shaixuan != null) {
						tempShaixuan = tempShaixuan.append(tag_shaixuan);
					}

					// Example: season 2, occasion 1 and tags "A,B," give "夏天 工作 A,B,"; commas
					// become spaces, giving 10 characters. Text longer than 12 characters is cut
					// to 12 and followed by "...".
					String substring = tempShaixuan.toString();
					substring = substring.replace(",", " ");
					if (substring.length() > 12) {
						substring = substring.substring(0, 12);
						substring += "...";
					}
					tempHint.append(substring);
					tempHint.append("   总数：" + allCount);
					Toast.makeText(this, tempHint.toString(), Toast.LENGTH_SHORT).show();
				} else {
					tempShaixuan.append("全部");
					tempHint.append("   总数：" + mFrameworkData.size());
				}
			}

		} else if (mIndexChecked == TYPE_FREE) {
			// The free accumulator is handed to the canvas again on each load, so items appended
			// by LoadDataThread's post appear here.
			mPuzzleView.setmArrData(mArrBitmapFree);
			mPuzzleView.reDraw();
			mLinFree.setVisibility(View.VISIBLE);
		} else if (mIndexChecked == TYPE_FITTING) {
			// Fitting tiles are rebuilt from mArrDataFitting rather than from the bitmap records.
			createFittingView();
			mLinFitting.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			// Resetting the filter here means the filter dialog opens with no criteria and the
			// next fetch starts unfiltered.
			season_shaixuan = -1;
			tag_shaixuan = "";
			occasion_shaixuan = -1;
			// The button's role depends on its text, which switchView sets: the filter label opens
			// the filter dialog and any other text saves.
			if (mBtnRight
					.getText()
					.equals(getResources().getString(R.string.adddapei_shaixuan))) {
				// A new filter restarts paging, so load-more is re-enabled after onLoadMore may
				// have disabled it.
				lv_formwork.setPullLoadEnable(true);
				showShaixuanDialog();
			} else {
				// Free mode needs at least one canvas item and fitting mode at least one tile;
				// template mode passes both checks as long as a record exists.
				if (mInfoFashion != null && (mPuzzleView.getmArrData().size() > 0 || mIndexChecked != TYPE_FREE)
						&& (listLayout.getChildCount() > 0 || mIndexChecked != TYPE_FITTING)) {
					// The button stays disabled until mHandler dismisses the progress dialog or
					// handles a failure.
					this.mBtnRight.setClickable(false);
					// A record with a positive id is rewritten locally by SaveDataThread; any
					// other goes through the season and occasion dialogs and then SaveDataThread2.
					if (mInfoFashion.getId() > 0) {
						if (this._dialog == null) {
							this._dialog = new ProgressDialog(this._context);
						}
						this._dialog
								.setMessage(getString(R.string.progressdialog_msg_savedata));
						this._dialog.show();
						new Thread(new SaveDataThread()).start();
					} else {
						saveFashion();
					}
				} else {
					Toast.makeText(this, R.string.notdapei_toast, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Sends the current list with flag 2 so the chooser opens with it; the result comes back
		// as request 1.
		case R.id.my_fashion_add_btn_rechoose:
			Intent intent = new Intent(_context,
					MyFashionChooseClothActivity.class);
			intent.putExtra("list", mArrData);
			intent.putExtra("flag", 2);
			startActivityForResult(intent, 1);
			break;
		case R.id.my_fashion_add_btn_save:
		{
			// Season, occasion and the record object are sent only when the id is 0 or more; name
			// and info are always sent.
			if(mInfoFashion==null){
				Toast.makeText(this, R.string.notdapei_toast, Toast.LENGTH_SHORT).show();
			}else{
				Intent intentMsg = new Intent(_context, MyFashionMsgActivity.class);
				intentMsg.putExtra("fashionMsgName", mInfoFashion.getName());
				intentMsg.putExtra("fashionMsgInfo", mInfoFashion.getInfo());
				if (mInfoFashion.getId() >= 0) {
					intentMsg.putExtra("fashionMsgSeason", mInfoFashion.getSeason());
					intentMsg.putExtra("fashionMsgOccasion", mInfoFashion.getOccasion());
					intentMsg.putExtra("obj", mInfoFashion);
				}
				startActivityForResult(intentMsg, REQUESTCODE_MSG);
			}
		}
			break;
		default:
			break;
		}

	}

	/**
	 * 保存搭配
	 */
	private void saveFashion() {
		// Two chained dialogs: the season dialog (200 by 210) maps its radio ids to 1 to 4, then
		// the occasion dialog (200 by 250) maps to 1 to 5 and starts SaveDataThread2. Any other id
		// stores -1. Each dialog is dismissed and dropped before the next is built.
		mFashionDialog = new MyDialog(_context);
		mFashionDialog
				.setOnCheckChange(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						mFashionDialog.dismiss();
						mFashionDialog = null;
						int season = -1;
						switch (checkedId) {
						case R.id.my_fashion_show_dlg_rdo_spring:

							season = 1;

							break;
						case R.id.my_fashion_show_dlg_rdo_summer:

							season = 2;

							break;
						case R.id.my_fashion_show_dlg_rdo_autum:

							season = 3;

							break;
						case R.id.my_fashion_show_dlg_rdo_winter:

							season = 4;
							break;

						default:
							break;
						}
						// The season is stored before the occasion dialog opens, so cancelling
						// that dialog leaves the season already set on the record.
						mInfoFashion.setSeason(season);

						mFashionDialog = new MyDialog(_context);
						mFashionDialog
								.setOnCheckChange(new RadioGroup.OnCheckedChangeListener() {

									@Override
									public void onCheckedChanged(
											RadioGroup group, int checkedId) {
										mFashionDialog.dismiss();
										mFashionDialog = null;
										int occasion = -1;
										switch (checkedId) {
										case R.id.my_fashion_show_dlg_rdo_career:

											occasion = 1;

											break;
										case R.id.my_fashion_show_dlg_rdo_relaxation:

											occasion = 2;

											break;
										case R.id.my_fashion_show_dlg_rdo_formal:

											occasion = 3;

											break;
										case R.id.my_fashion_show_dlg_rdo_sport:

											occasion = 4;
											break;
										case R.id.my_fashion_show_dlg_rdo_other:

											occasion = 5;
											break;
										default:
											break;
										}
										mInfoFashion.setOccasion(occasion);
										new Thread(new SaveDataThread2())
												.start();
									}
								});
						mFashionDialog.setContentView(mFashionDialog
								.setFashionOccasionnLayout(_context));
						mFashionDialog.showDialog(
								_context,
								200,
								250, false);
					}
				});
		mFashionDialog.setContentView(mFashionDialog
				.setFashionSeasonLayout(_context));
		mFashionDialog.showDialog(_context, 200, 210, false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the three footer buttons to the mode constants; other ids are ignored.
		switch (checkedId) {
		case R.id.frame_foot_fashion_btn_formwork:

			switchView(TYPE_FORMWORK);
			break;
		case R.id.frame_foot_fashion_btn_free:

			switchView(TYPE_FREE);
			break;
		case R.id.frame_foot_fashion_btn_fitting:

			switchView(TYPE_FITTING);
			break;
		default:
			break;
		}

	}

	private void switchView(int index) {
		// Choosing the mode that is already active does nothing, so no record or title is swapped.
		if (mIndexChecked != index) {
			if (mInfoFashion != null && mArrData == null) {
				mArrData = new ArrayList<InfoCloth>();
			}
			mIndexChecked = index;
			mLinFormwork.setVisibility(index == TYPE_FORMWORK ? View.VISIBLE : View.GONE);
			mLinFree.setVisibility(index == TYPE_FREE ? View.VISIBLE : View.GONE);
			mLinFitting.setVisibility(index == TYPE_FITTING ? View.VISIBLE : View.GONE);
			// isShown also checks the parents, so the template container is emptied whenever the
			// template layout is not on screen.
			if (!mLinFormwork.isShown()) {
				mRltChild.removeAllViews();
			}
			// The current record becomes that mode's own record, which may be null, and the right
			// button's text sets its role for onClick.
			switch (mIndexChecked) {
			case TYPE_FORMWORK:
				mInfoFashion = mInfoFashionFormwork;
				mBtnRight.setText(R.string.adddapei_shaixuan);
				mTxtTitle.setText(R.string.adddapei_title_title);
				break;
			case TYPE_FREE:
				mInfoFashion = mInfoFashionFree;
				mBtnRight.setText(R.string.adddapei_save_success);
				mTxtTitle.setText("");
				break;
			case TYPE_FITTING:
				mInfoFashion = mInfoFashionFitting;
				mBtnRight.setText(R.string.adddapei_save_success);
				mTxtTitle.setText("");
				break;
			}
		}
	}

	private void goBack() {

		// Finishes without setting a result.
		finish();
	}

	/**
	 * Recycles every bitmap still reachable through the soft references and then empties the list;
	 * a recycled bitmap can no longer be drawn, so this must not run while views still show them.
	 */
	private void clear() {
		for (SoftReference<Bitmap> softR : cache) {
			if (softR.get() != null && !softR.get().isRecycled()) {
				softR.get().recycle();
			}
		}
		cache.clear();
	}

	/**
	 * 重写后退键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back-key event with ACTION_UP closes the screen and reports it as handled; every other
		// event goes to the base class.
		boolean isOK = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else {
			isOK = super.onKeyDown(keyCode, event);
		}
		return isOK;
	}

	/**
	 * 获取模板自动缩放对应的倍数
	 * 
	 * @param showWidth
	 * @param showHeight
	 * @param bmpWidth
	 * @param bmpHeight
	 * @return
	 */
	private float getScaleForFormwork(float showWidth, float showHeight,
			float bmpWidth, float bmpHeight) {
		// Returns the larger of the two ratios, so the bitmap covers the slot. A 600x300 slot with
		// a 200x200 bitmap has aspects 2 and 1, so the width ratio 3 is kept and the bitmap
		// becomes 600x600 with its height overflowing. A 300x600 slot gives the height ratio, also
		// 3.
		float tempWidth = showWidth / bmpWidth;
		float tempHeight = showHeight / bmpHeight;
		float showScale = showWidth / showHeight;
		float bmpScale = bmpWidth / bmpHeight;
		if (showScale >= bmpScale) {

		} else {
			tempWidth = tempHeight;
		}
		return tempWidth;
	}

	/**
	 * Two-item template: two full-width halves stacked. With 660x910 and padding 4px, width 652,
	 * height 898, slots 652x449. The top one gets bottom padding as the gap. A stored scale is
	 * kept only when editing a saved template record that was not re-chosen.
	 */
	private void fillImageView2(InfoBitmap info, int index) {
		int padding = UtilPhone.getPxFromDip(_context, FORMWORK_PADDING);
		int width = mDrawWidth - padding * 2;
		int height = mDrawHeight - padding * 3;
		MyFashionImageView2 tempImg = new MyFashionImageView2(_context);
		tempImg.setId(index + IMAGEVIEW_ID_BASE);
		LayoutParams params = null;
		InfoFormwork tempInfo = new InfoFormwork();

		switch (index) {
		case 0:
			// The condition is the same in every layout. A new record, a record saved in another
			// mode, or a re-choice gets the cover scale; otherwise the saved scale is kept.
			// minScale is always set to the cover scale.
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork(width, height / 2,
						info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork(width, height / 2,
					info.getWidth(), info.getHeight());
			params = new LayoutParams(width, height / 2);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			tempImg.setPadding(0, 0, 0, padding);
			break;
		case 1:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork(width, height / 2,
						info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork(width, height / 2,
					info.getWidth(), info.getHeight());
			params = new LayoutParams(width, height / 2);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tempImg.setPadding(0, 0, 0, 0);
			break;
		}
		tempInfo.mImg = tempImg;
		tempInfo.mInfoBitmap = info;
		tempInfo.mParams = params;
		mArrInfoFormwork.add(tempInfo);

	}

	/**
	 * Three-item template: one full-width slot over the top two thirds, and two half-width slots
	 * on the bottom third. With height 898 and width 652: the top is 652x598, the bottom ones are
	 * (652-4)/2 = 324 by 299.
	 */
	private void fillImageView3(InfoBitmap info, int index) {
		int padding = UtilPhone.getPxFromDip(_context, FORMWORK_PADDING);
		int width = mDrawWidth - padding * 2;
		int height = mDrawHeight - padding * 3;
		MyFashionImageView2 tempImg = new MyFashionImageView2(_context);
		tempImg.setId(index + IMAGEVIEW_ID_BASE);
		LayoutParams params = null;
		InfoFormwork tempInfo = new InfoFormwork();

		switch (index) {
		case 0:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork(width, height * 2 / 3,
						info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork(width, height * 2 / 3,
					info.getWidth(), info.getHeight());
			params = new LayoutParams(width, height * 2 / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 1:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2, height
						* 1 / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height * 1 / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height * 1 / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 2:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2, height
						* 1 / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height * 1 / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height * 1 / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		tempInfo.mImg = tempImg;
		tempInfo.mInfoBitmap = info;
		tempInfo.mParams = params;
		mArrInfoFormwork.add(tempInfo);

	}

	/**
	 * Four-item template: the width loses three paddings (648 from 660), giving a 2x2 grid of 432
	 * and 216 wide slots. The wide and narrow columns swap between rows: wide then narrow on top,
	 * narrow then wide below, each 449 high.
	 */
	private void fillImageView4(InfoBitmap info, int index) {
		int padding = UtilPhone.getPxFromDip(_context, FORMWORK_PADDING);
		int width = mDrawWidth - padding * 3;
		int height = mDrawHeight - padding * 3;
		MyFashionImageView2 tempImg = new MyFashionImageView2(_context);
		tempImg.setId(index + IMAGEVIEW_ID_BASE);
		LayoutParams params = null;
		InfoFormwork tempInfo = new InfoFormwork();

		switch (index) {
		case 0:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork(width * 2 / 3, height / 2,
						info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork(width * 2 / 3, height / 2,
					info.getWidth(), info.getHeight());
			params = new LayoutParams(width * 2 / 3, height / 2);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 1:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork(width * 1 / 3, height / 2,
						info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork(width * 1 / 3, height / 2,
					info.getWidth(), info.getHeight());
			params = new LayoutParams(width * 1 / 3, height / 2);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case 2:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork(width * 1 / 3, height / 2,
						info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork(width * 1 / 3, height / 2,
					info.getWidth(), info.getHeight());
			params = new LayoutParams(width * 1 / 3, height / 2);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 3:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork(width * 2 / 3, height / 2,
						info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork(width * 2 / 3, height / 2,
					info.getWidth(), info.getHeight());
			params = new LayoutParams(width * 2 / 3, height / 2);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		tempInfo.mImg = tempImg;
		tempInfo.mInfoBitmap = info;
		tempInfo.mParams = params;
		mArrInfoFormwork.add(tempInfo);

	}

	/**
	 * Five-item template: the height loses four paddings (894 from 910). Four corner slots are
	 * half width by a quarter of the height, 324x223, around a full-width centred slot of 652x447.
	 */
	private void fillImageView5(InfoBitmap info, int index) {
		int padding = UtilPhone.getPxFromDip(_context, FORMWORK_PADDING);
		int width = mDrawWidth - padding * 2;
		int height = mDrawHeight - padding * 4;
		MyFashionImageView2 tempImg = new MyFashionImageView2(_context);
		tempImg.setId(index + IMAGEVIEW_ID_BASE);
		LayoutParams params = null;
		InfoFormwork tempInfo = new InfoFormwork();

		switch (index) {
		case 0:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 1:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case 2:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork(width, height / 2,
						info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork(width, height / 2,
					info.getWidth(), info.getHeight());
			params = new LayoutParams(width, height / 2);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case 3:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 4:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		tempInfo.mImg = tempImg;
		tempInfo.mInfoBitmap = info;
		tempInfo.mParams = params;
		mArrInfoFormwork.add(tempInfo);

	}

	/**
	 * Six-item template: a full-width top third, two half-width slots centred vertically, and
	 * three bottom slots (652-8)/3 = 214 wide. Every row is 894/3 = 298 high.
	 */
	private void fillImageView6(InfoBitmap info, int index) {
		int padding = UtilPhone.getPxFromDip(_context, FORMWORK_PADDING);
		int width = mDrawWidth - padding * 2;
		int height = mDrawHeight - padding * 4;
		MyFashionImageView2 tempImg = new MyFashionImageView2(_context);
		tempImg.setId(index + IMAGEVIEW_ID_BASE);
		LayoutParams params = null;
		InfoFormwork tempInfo = new InfoFormwork();

		switch (index) {
		case 0:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork(width, height / 3,
						info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork(width, height / 3,
					info.getWidth(), info.getHeight());
			params = new LayoutParams(width, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 1:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 2:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 3:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding * 2) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding * 2) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding * 2) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 4:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding * 2) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding * 2) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding * 2) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 5:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding * 2) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding * 2) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding * 2) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		tempInfo.mImg = tempImg;
		tempInfo.mInfoBitmap = info;
		tempInfo.mParams = params;
		mArrInfoFormwork.add(tempInfo);

	}

	/**
	 * Seven-item template: two half-width slots in each of the top and middle thirds, then three
	 * third-width slots along the bottom.
	 */
	private void fillImageView7(InfoBitmap info, int index) {
		int padding = UtilPhone.getPxFromDip(_context, FORMWORK_PADDING);
		int width = mDrawWidth - padding * 2;
		int height = mDrawHeight - padding * 4;
		MyFashionImageView2 tempImg = new MyFashionImageView2(_context);
		tempImg.setId(index + IMAGEVIEW_ID_BASE);
		LayoutParams params = null;
		InfoFormwork tempInfo = new InfoFormwork();

		switch (index) {
		case 0:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 1:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case 2:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 3:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 4:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding * 2) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding * 2) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding * 2) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 5:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding * 2) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding * 2) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding * 2) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 6:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding * 2) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding * 2) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding * 2) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		tempInfo.mImg = tempImg;
		tempInfo.mInfoBitmap = info;
		tempInfo.mParams = params;
		mArrInfoFormwork.add(tempInfo);

	}

	/**
	 * Eight-item template: two columns and four rows, using the full mDrawHeight without
	 * subtracting padding. Slots are 324 by 910/4 = 227. Rows two and three are placed below the
	 * views of indices 0 to 3 by id, so those views must be in the same RelativeLayout.
	 */
	private void fillImageView8(InfoBitmap info, int index) {
		int padding = UtilPhone.getPxFromDip(_context, FORMWORK_PADDING);
		int width = mDrawWidth - padding * 2;
		int height = mDrawHeight;
		MyFashionImageView2 tempImg = new MyFashionImageView2(_context);
		tempImg.setId(index + IMAGEVIEW_ID_BASE);
		LayoutParams params = null;
		InfoFormwork tempInfo = new InfoFormwork();

		switch (index) {
		case 0:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 1:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 2:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// 2013 is the id given to index 0 above, so this slot sits below the first slot, and
			// the next ones below ids 2014 to 2016.
			params.addRule(RelativeLayout.BELOW, 2013);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 3:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.BELOW, 2014);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 4:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.BELOW, 2015);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 5:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.BELOW, 2016);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 6:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 7:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 2,
						height / 4, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 2,
					height / 4, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 2, height / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tempImg.setPadding(0, padding, 0, padding);
			break;

		default:
			break;
		}
		tempInfo.mImg = tempImg;
		tempInfo.mInfoBitmap = info;
		tempInfo.mParams = params;
		mArrInfoFormwork.add(tempInfo);

	}

	/**
	 * Nine-item template: a 3x3 grid with the width losing three paddings, so slots are (648-4)/3
	 * = 214 by 910/3 = 303. The middle row is placed below the top-row ids 2013 to 2015 and also
	 * centred vertically.
	 */
	private void fillImageView9(InfoBitmap info, int index) {
		int padding = UtilPhone.getPxFromDip(_context, FORMWORK_PADDING);
		int width = mDrawWidth - padding * 3;
		int height = mDrawHeight;
		MyFashionImageView2 tempImg = new MyFashionImageView2(_context);
		tempImg.setId(index + IMAGEVIEW_ID_BASE);
		LayoutParams params = null;
		InfoFormwork tempInfo = new InfoFormwork();

		switch (index) {
		case 0:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 1:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 2:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 3:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 3, height / 3);
			params.addRule(RelativeLayout.BELOW, 2013);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 4:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 3, height / 3);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW, 2014);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 5:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.BELOW, 2015);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 6:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 7:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tempImg.setPadding(0, padding, 0, 0);
			break;
		case 8:
			if (mInfoFashion.getId() <= 0 || mInfoFashion.getShowIndex() != TYPE_FORMWORK || isRechoose) {
				info.setScale(getScaleForFormwork((width - padding) / 3,
						height / 3, info.getWidth(), info.getHeight()));
			}
			tempInfo.minScale = getScaleForFormwork((width - padding) / 3,
					height / 3, info.getWidth(), info.getHeight());
			params = new LayoutParams((width - padding) / 3, height / 3);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tempImg.setPadding(0, padding, 0, padding);
			break;

		default:
			break;
		}
		tempInfo.mImg = tempImg;
		tempInfo.mInfoBitmap = info;
		tempInfo.mParams = params;
		mArrInfoFormwork.add(tempInfo);

	}

	/**
	 * Picks a random top-left corner so the bitmap fits inside the drawing area. For a 660-wide
	 * area and a 160-wide bitmap, x falls in [0, 500); a bitmap larger than the area gives a
	 * negative range.
	 */
	private float[] getRadomXY(int bmpWidth, int bmpHeight) {
		int tWidth = mDrawWidth - bmpWidth;
		int tHeight = mDrawHeight - bmpHeight;
		float x = (float) (Math.random() * tWidth);
		float y = (float) (Math.random() * tHeight);
		return new float[] { x, y };
	}

	/**
	 * Returns 1.0 whatever the arguments.
	 */
	private float getRandomScale(int bmpWidth, int bmpHeight, int size) {
		float tempScale = 1.0f;

		return tempScale;
	}

	/**
	 * The first factor is in [0, 60) and the second in [-1, 2), so angles fall between -60 and 120
	 * degrees. Example: 0.5 gives 30, and 0.2*100 % 3 - 1 gives 1, so the result is 30 degrees.
	 */
	private float getRandomRoate() {
		return (float) (Math.random() * 60 * (Math.random() * 100 % 3 - 1));
	}

	/**
	 * Does nothing; loading goes through loadData(boolean).
	 */
	@Override
	public void loadData() {
	}

	/**
	 * 加载线程类
	 */
	private class LoadDataThread implements Runnable {
		/**
		 * true empties mArrData instead of appending it to the free or fitting accumulator.
		 */
		private boolean isClear = false;

		public LoadDataThread(boolean isClear) {
			super();
			this.isClear = isClear;
		}

		/**
		 * Runs on a worker thread and reads mIndexChecked when it starts. Whatever the mode, it
		 * finishes by sending message 1, which dismisses the progress dialog and calls showData.
		 */
		@Override
		public void run() {

			System.out.println("LoadDataThread mIndexChecked = " + mIndexChecked);
			if (mIndexChecked == TYPE_FORMWORK) {
				// Template slots are rebuilt from scratch from the latest choice each time;
				// earlier choices are not kept.
				mArrInfoFormwork.clear();
				for (int i = 0; i < mArrData.size(); i++) {
					InfoBitmap info = new InfoBitmap();
					info.setOrder(i);
					info.clear();
					info.setcId(mArrData.get(i).getId());
					info.setRemoteId(mArrData.get(i).getRemoteId());
					info.setmBmp(getBitmap(mArrData.get(i)));
					// A cloth with no bitmap is skipped, but later clothes keep their own index i,
					// so each slot stays tied to its cloth's position in the list.
					if (info.getmBmp() == null) {
						continue;
					}
					info.setWidth(info.getmBmp().getWidth());
					info.setHeight(info.getmBmp().getHeight());
					info.setRect(new RectF(0, 0, info.getWidth(), info
							.getHeight()));
					info.getMidXY().set(info.getWidth() / 2,
							info.getHeight() / 2);
					info.setRotate(0);
					info.setFinalX(0);
					info.setFinalY(0);
					// The layout is chosen by the number of clothes chosen, not by how many
					// bitmaps loaded. With 1 or more than 9 clothes, no slots are built.
					switch (mArrData.size()) {
					case 2:
						fillImageView2(info, i);
						break;
					case 3:
						fillImageView3(info, i);
						break;
					case 4:
						fillImageView4(info, i);
						break;
					case 5:
						fillImageView5(info, i);
						break;
					case 6:
						fillImageView6(info, i);
						break;
					case 7:
						fillImageView7(info, i);
						break;
					case 8:
						fillImageView8(info, i);
						break;
					case 9:
						fillImageView9(info, i);
						break;

					default:
						break;
					}
				}

			} else if (mIndexChecked == TYPE_FREE) {
				// mArrBitmap is switched to the free list, which SaveDataThread also reads.
				mArrBitmap = mArrBitmapFree;
				if (isClear) {
					mArrData.clear();
				} else {
					mArrDataFree.addAll(mArrData);
				}
				// New records are collected here and added to mArrBitmapFree on the UI thread
				// through mHandler.post. That post is queued before message 1, so the items are in
				// place before showData hands the list to the canvas.
				final ArrayList<InfoBitmap> tempAdded = new ArrayList<InfoBitmap>();
				for (int i = 0; i < mArrData.size(); i++) {
					InfoBitmap info = new InfoBitmap();
					info.clear();
					info.setcId(mArrData.get(i).getId());
					info.setRemoteId(mArrData.get(i).getRemoteId());
					info.setmBmp(getBitmap(mArrData.get(i)));
					if (info.getmBmp() == null) {
						continue;
					}
					info.setWidth(info.getmBmp().getWidth());
					info.setHeight(info.getmBmp().getHeight());
					info.setRect(new RectF(0, 0, info.getWidth(), info.getHeight()));
					info.getMidXY().set(info.getWidth() / 2, info.getHeight() / 2);
					float[] tF = getRadomXY(info.getWidth(), info.getHeight());
					info.setFinalX(tF[0]);
					info.setFinalY(tF[1]);
					info.setScale(getRandomScale(info.getWidth(), info.getHeight(),
							mArrDataFree.size()));
					info.setRotate(getRandomRoate());
					tempAdded.add(info);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mArrBitmapFree.addAll(tempAdded);
					}
				});
			} else if (mIndexChecked == TYPE_FITTING) {
				// Fitting mode loops over every cloth accumulated so far, not only the new ones,
				// and adds a record for each to mArrBitmapFitting from this thread.
				mArrBitmap = mArrBitmapFitting;
				if (isClear) {
					mArrData.clear();
				} else {
					mArrDataFitting.addAll(mArrData);
				}

				for (int i = 0; i < mArrDataFitting.size(); i++) {
					InfoBitmap info = new InfoBitmap();
					info.clear();
					info.setcId(mArrDataFitting.get(i).getId());
					info.setRemoteId(mArrDataFitting.get(i).getRemoteId());
					info.setmBmp(getBitmap(mArrDataFitting.get(i)));
					if (info.getmBmp() == null) {
						continue;
					}
					info.setWidth(info.getmBmp().getWidth());
					info.setHeight(info.getmBmp().getHeight());
					info.setRect(new RectF(0, 0, info.getWidth(), info
							.getHeight()));
					info.getMidXY().set(info.getWidth() / 2,
							info.getHeight() / 2);
					float[] tF = getRadomXY(info.getWidth(), info.getHeight());
					info.setFinalX(tF[0]);
					info.setFinalY(tF[1]);
					info.setScale(getRandomScale(info.getWidth(),
							info.getHeight(), mArrDataFitting.size()));
					info.setRotate(getRandomRoate());
					mArrBitmap.add(info);
				}
			}
			// Sent after all three branches, including when the mode is TYPE_NONE.
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 保存搭配线程类
	 */
	private class SaveDataThread implements Runnable {

		public SaveDataThread() {
			super();
		}

		/**
		 * Both places that start this thread first check that the record id is positive. It
		 * deletes the old item rows, snapshots the active mode's view to a new jpg, stores the
		 * item rows, updates the record and reports success. If the folder cannot be created or
		 * the snapshot is null, no message is sent to mHandler.
		 */
		@Override
		public void run() {
			// Old item rows and the in-memory item list are dropped first, so the rows written
			// below replace them instead of being added to them.
			if (mInfoFashion.getId() >= 0) {
				mDaoFashion.deleteFashionItemById(mInfoFashion.getId());
				mInfoFashion.getData().clear();
			}
			String imgPath = null;
			// The file name is the current time in milliseconds with a .jpg extension; a failure
			// to create the file is only printed, and the write is still attempted.
			if (UtilFile.createdFolder("/fashionCache")) {
				imgPath = UtilFile.getFolderPath("/fashionCache")
						+ File.separator + (new Date()).getTime() + ".jpg";

				try {
					(new File(imgPath)).createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Bitmap tempBmp = null;
			if (imgPath != null) {
				switch (mIndexChecked) {
				case TYPE_FORMWORK:
					mRltChild.setDrawingCacheEnabled(true);
					tempBmp = mRltChild.getDrawingCache();
					mInfoFashion.setShowIndex(TYPE_FORMWORK);

					break;
				case TYPE_FREE:
					mPuzzleView.setDrawingCacheEnabled(true);
					tempBmp = mPuzzleView.getDrawingCache();
					mInfoFashion.setShowIndex(TYPE_FREE);

					break;
				case TYPE_FITTING:
					mLinFittingChild.setDrawingCacheEnabled(true);
					tempBmp = mLinFittingChild.getDrawingCache();
					mInfoFashion.setShowIndex(TYPE_FITTING);

					break;
				}
				if (tempBmp != null) {
					UtilImage.write(tempBmp, imgPath);
					tempBmp.recycle();
					mInfoFashion.setImgPath(imgPath);
					InfoFashionItem tempItem = null;
					switch (mIndexChecked) {
					case TYPE_FORMWORK:
						// Template items are stored in slot order, one per InfoFormwork with its
						// scale and position.
						for (InfoFormwork info : mArrInfoFormwork) {
							tempItem = new InfoFashionItem(info.mInfoBitmap);
							int id = mDaoFashionItem.save(tempItem);
							tempItem.setId(id);
							mInfoFashion.addDress(tempItem);
						}
						break;
					case TYPE_FREE:
						mArrBitmap = mArrBitmapFree;
						InfoBitmap info = null;
						// Free items are stored from the last canvas item back to the first.
						for (int i = mArrBitmap.size() - 1; i >= 0; i--) {
							info = mArrBitmap.get(i);
							tempItem = new InfoFashionItem(info);
							int id = mDaoFashionItem.save(tempItem);
							tempItem.setId(id);
							mInfoFashion.addDress(tempItem);
						}
						break;
					case TYPE_FITTING:
						InfoCloth tempInfoCloth = null;
						// Fitting items carry only the cloth's local and remote ids, again in
						// reverse list order, and the photo path is kept on the record.
						for (int i = mArrDataFitting.size() - 1; i >= 0; i--) {
							tempItem = new InfoFashionItem();
							tempInfoCloth = mArrDataFitting.get(i);
							tempItem.setCId(tempInfoCloth.getId());
							tempItem.setRemoteid(tempInfoCloth.getRemoteId());
							int id = mDaoFashionItem.save(tempItem);
							tempItem.setId(id);
							mInfoFashion.addDress(tempItem);
						}
						mInfoFashion.setImgPathCamera(mImgPahtCamera);
						break;

					}
					mInfoFashion.setFashionNO(1);
					// A stored record gets flag 2 when it has a remote id and 0 otherwise. It is
					// updated locally and, when a user is logged in, queued for sync as an update.
					if (mInfoFashion.getId() > 0) {// 已保存过
						mInfoFashion.setWidth(mDrawWidth);
						mInfoFashion.setHeight(mDrawHeight);
						if(mInfoFashion.getRemoteId() != null && !"".equals(mInfoFashion.getRemoteId())){
							mInfoFashion.setFlag(2);
						} else{
							mInfoFashion.setFlag(0);
						}
						mDaoFashion.update(mInfoFashion);
						if (Constant.mLocalUser != null) {
							mInfoFashion.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
							ArrayList<Object> listTemp = new ArrayList<Object>();
							listTemp.add(mInfoFashion);
							ApplicationThread.addQuene(listTemp);
						}
					} else {// 没有保存过，第一次保存
						
						// A first save keeps the caller's week index if one was given, starts with
						// an empty remote id and flag 0, and takes the id returned by the insert
						// before being queued as a new record.
						if(mWeekIndex != -1){
							mInfoFashion.setWeekIndex(mWeekIndex);
						}
						
						mInfoFashion.setWidth(mDrawWidth);
						mInfoFashion.setHeight(mDrawHeight);
						mInfoFashion.setRemoteId("");
						mInfoFashion.setFlag(0);
						if (Constant.mLocalUser != null) {
							mInfoFashion.setuId(Constant.mLocalUser.getUid() + "");
						}
						mInfoFashion.setCreateTime((new Date()).getTime());
						int id = mDaoFashion.save(mInfoFashion);
						mInfoFashion.setId(id);
						if (Constant.mLocalUser != null) {
							mInfoFashion.setOperateId(InfoBase.VAR_OPERATE_SAVE);
							ArrayList<Object> listTemp = new ArrayList<Object>();
							listTemp.add(mInfoFashion);
							ApplicationThread.addQuene(listTemp);
						}
					}
					mHandler.sendEmptyMessage(MSG_SAVEFASHION_SUC);
				}
			}
		}
	}
	
	/**
	 * Network save for a record without a positive id, started after the season and occasion
	 * dialogs. It snapshots the view like SaveDataThread, sends the record with
	 * NetFashion.addFashion and reports 2 on failure or MSG_SAVEFASHION_SUC on success. No item
	 * rows are written locally here.
	 */
	private class SaveDataThread2 implements Runnable {

		public SaveDataThread2() {
			super();
		}

		@Override
		public void run() {
			
			// Here an id of 0 also clears item rows.
			if(mInfoFashion.getId() >= 0) {
				mDaoFashion.deleteFashionItemById(mInfoFashion.getId());
				mInfoFashion.getData().clear();
			}
			
			String imgPath = null;
			if (UtilFile.createdFolder("/fashionCache")) {
				imgPath = UtilFile.getFolderPath("/fashionCache")
						+ File.separator + (new Date()).getTime() + ".jpg";

				try {
					(new File(imgPath)).createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Bitmap tempBmp = null;
			if (imgPath != null) {
				switch (mIndexChecked) {
				case TYPE_FORMWORK:
					mRltChild.setDrawingCacheEnabled(true);
					tempBmp = mRltChild.getDrawingCache();
					mInfoFashion.setShowIndex(TYPE_FORMWORK);

					break;
				case TYPE_FREE:
					mPuzzleView.setDrawingCacheEnabled(true);
					tempBmp = mPuzzleView.getDrawingCache();
					mInfoFashion.setShowIndex(TYPE_FREE);

					break;
				case TYPE_FITTING:
					mLinFittingChild.setDrawingCacheEnabled(true);
					tempBmp = mLinFittingChild.getDrawingCache();
					mInfoFashion.setShowIndex(TYPE_FITTING);

					break;
				}
				if (tempBmp != null) {
					UtilImage.write(tempBmp, imgPath);

					mInfoFashion.setImgPath(imgPath);
					
					// The week index goes up by one before it is stored, so the default -1 is sent
					// as 0.
					mWeekIndex ++;
					mInfoFashion.setWeekIndex(mWeekIndex);
					
					mInfoFashion.setWidth(mDrawWidth);
					mInfoFashion.setHeight(mDrawHeight);
					mInfoFashion.setRemoteId("");
					if (Constant.mLocalUser != null) {
						mInfoFashion.setuId(Constant.mLocalUser.getUid() + "");
					}
					mInfoFashion.setCreateTime((new Date()).getTime());
					
					InfoFashionReturn mReturn = NetFashion
							.addFashion(mInfoFashion);
					// A null reply or a non-zero status is a failure; the server message, if any,
					// goes into the bundle under "error".
					if (mReturn == null || mReturn.getStatus() != 0) {// 失败
						Message msg = new Message();
						if (mReturn != null) {
							String error = mReturn.getMessage();
							Bundle data = new Bundle();
							data.putString("error", error);
							msg.setData(data);
						}
						msg.what = 2;
						mHandler.sendMessage(msg);
					} else {// 成功
						// On success the returned style_id becomes the record id; a style_id that
						// is not a decimal integer makes parseInt throw on this worker thread.
						mInfoFashion.setId(Integer.parseInt(mReturn
								.getStyle_id()));
						mHandler.sendEmptyMessage(MSG_SAVEFASHION_SUC);

						tempBmp.recycle();
					}
				}
			}
		}
	}

	/**
	 * Created by the no-argument constructor while the activity is constructed, so it runs on the
	 * UI thread; all worker results come back through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Any message closes an open progress dialog and makes the title button clickable
			// again, even a page load that has nothing to do with saving.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
				mBtnRight.setClickable(true);
				
			}
			switch (msg.what) {
			// Message 1 comes from LoadDataThread.
			case 1:
				showData();
				break;
			// Message 2 is a failed network save from SaveDataThread2.
			case 2:
				if (data != null) {
					Toast.makeText(_context, R.string.handler_msg_net_fail2,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.toast_msg_fail_oper,
							Toast.LENGTH_SHORT).show();
				}
				mBtnRight.setClickable(true);
				// Replaces the activity as the title button's listener. From now on the button
				// always retries the save, choosing SaveDataThread or saveFashion by id, whatever
				// its text says.
				mBtnRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyFashionAddActivity.this.mBtnRight.setClickable(false);
						if (mInfoFashion.getId() > 0) {
							if (MyFashionAddActivity.this._dialog == null) {
								MyFashionAddActivity.this._dialog = new ProgressDialog(
										MyFashionAddActivity.this._context);
							}
							MyFashionAddActivity.this._dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
							MyFashionAddActivity.this._dialog.show();
							new Thread(new SaveDataThread()).start();
						} else {
							saveFashion();
						}
					}
				});
				break;
			// Template mode finishes without the success toast.
			case MSG_SAVEFASHION_SUC:
				if(mIndexChecked != TYPE_FORMWORK){
					Toast.makeText(MyFashionAddActivity.this, R.string.dapeisuccess_toast, Toast.LENGTH_SHORT).show();
				}
				finish();
				break;

			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT)
						.show();
				break;
			// Message 6 carries a template page from LoadDataThreadNet. It is appended only while
			// template mode is active, so a page that arrives in another mode is dropped.
			case 6:
				if (mIndexChecked == TYPE_FORMWORK) {
					mFrameworkData.addAll(mLstFashionTemp);
				}
				showData();
				break;
			}
		}
	};

	/**
	 * One template slot: its view, the bitmap record that is saved, its RelativeLayout placement
	 * and the cover scale from getScaleForFormwork.
	 */
	private class InfoFormwork {
		MyFashionImageView2 mImg;
		InfoBitmap mInfoBitmap;
		LayoutParams mParams;
		float minScale;
	}

	/* *********************************FitingView****************************************** */
	private MyDialog dialogDeleteFitting;

	/**
	 * infoCloth holds the last long-pressed fitting cloth and is read by the shared delete dialog
	 * when it is confirmed.
	 */
	private ImageView tempImg;
	private InfoCloth infoCloth;

	/* *********************************FreeView from Mypuzzler****************************************** */
	private MyDialog dialogDeleteFree;
	/**
	 * Last long-pressed canvas item.
	 */
	private InfoBitmap tempB;

	private MyDialog mShaixuanDialog;

	/**
	 * Number of templates matching the current filter, taken as the size of a single 10000-item
	 * fetch of page 1; onLoadMore stops when mFrameworkData reaches it.
	 */
	private int allCount;

	MyFrameworkFashionAdapter frameworkAdapter;

	private XListViewForOnly lv_formwork;
	private ProgressBar pg_formwork;
	/**
	 * Template list shown by frameworkAdapter; pages are appended in the handler and the filter
	 * dialog clears it.
	 */
	private List<InfoFrameworkFashion> mFrameworkData;
	private MyDialog mFashionDialog;//保存搭配时的对话框
	
	/**
	 * The latest page, handed from LoadDataThreadNet to the handler. The thread reassigns it on
	 * each run and the handler copies it into mFrameworkData.
	 */
	private List<InfoFrameworkFashion> mLstFashionTemp = new ArrayList<InfoFrameworkFashion>();
	/**
	 * Type 1 replaces dst with src and type 2 appends src; any other type leaves dst unchanged.
	 * For example dst [a,b] and src [c] give [c] or [a,b,c].
	 */
	private void addData(ArrayList<InfoFrameworkFashion> dst,
			ArrayList<InfoFrameworkFashion> src, int type) {
		switch (type) {
		case 1:
			dst.clear();
			dst.addAll(src);
			break;
		case 2:

			dst.addAll(src);

		}
	}

	/**
	 * Type 1 restarts at page 1 and any other type moves to the next page. Each run makes two
	 * requests: page 1 with size 10000, used only for allCount, and the display page of 20. With
	 * 45 matches, three pages hold 20, 40 and 45 items, and the fourth onLoadMore stops.
	 */
	private class LoadDataThreadNet implements Runnable {

		private int type;

		public LoadDataThreadNet(int type) {
			this.type = type;
		}

		@Override
		public void run() {

			// A new list object is created for every run, so the handler copies from a list that
			// belongs to this run.
			mLstFashionTemp = new ArrayList<InfoFrameworkFashion>();
			if (type == 1) {
				mIndexShow = 1;
			} else {
				mIndexShow++;
			}

			Object[] arrays2 = NetFashion.getFrameWorkAllData(
					1,
					season_shaixuan,
					tag_shaixuan, occasion_shaixuan, 10000);
			Object[] arrays = NetFashion.getFrameWorkAllData(
					mIndexShow,
					season_shaixuan,
					tag_shaixuan, occasion_shaixuan, 20);

			// A null reply means there is no connection; the handler shows the network-failure
			// toast for code 4.
			if (arrays == null) {

				Bundle data = new Bundle();
				data.putString("error", "未联网");
				Message msg = new Message();
				msg.setData(data);
				msg.what = 4;
				mHandler.sendMessage(msg);

			} else {
				// Element 0 is the status (0 for success), element 3 the list and element 2 the
				// error text.
				if ((Integer) arrays[0] == 0) {
					mLstFashionTemp.clear();
					allCount = (((ArrayList<InfoFrameworkFashion>) arrays2[3]).size());
					// The page is handed over through mLstFashionTemp. The handler for message 6
					// appends it to mFrameworkData on the UI thread.
					mLstFashionTemp = (ArrayList<InfoFrameworkFashion>) arrays[3];

					Message msg = new Message();
					msg.what = 6;
					msg.arg1 = type;
					mHandler.sendMessage(msg);

				} else {
					Bundle data = new Bundle();
					if (arrays[2] != null) {
						data.putString("error", arrays[2].toString());
					}
					Message msg = new Message();
					msg.setData(data);
					msg.what = 4;
					mHandler.sendMessage(msg);
				}
			}

		}
	}

	/**
	 * Flow layout of selected-criteria chips in the filter dialog, found again each time the
	 * dialog is rebuilt.
	 */
	private FlowLayout currenttagLayout;
	/**
	 * Every option view keyed by its text, so a chip can find and unselect its option; if two
	 * groups share a text, the later view replaces the earlier one.
	 */
	private HashMap<String, TextView> allLabels = new HashMap<String, TextView>();
	/**
	 * Chip views keyed by text and kept across dialog openings; addTextViewInCurrent moves an
	 * existing chip into the new layout instead of creating another.
	 */
	private HashMap<String, TextView> currentTag = new HashMap<String, TextView>();
	/**
	 * Season filter from 1 to 4, or -1 for none.
	 */
	private int season_shaixuan = -1;
	/**
	 * Tag filter written as a comma-terminated list such as "A,B,"; the confirm button strips the
	 * last comma before fetching.
	 */
	private String tag_shaixuan = null;
	/**
	 * Occasion filter from 1 to 5, or -1 for none.
	 */
	private int occasion_shaixuan = -1;
	/**
	 * Page number requested by LoadDataThreadNet.
	 */
	private int mIndexShow = 1;

	/**
	 * The content is rebuilt on every opening. The back key closes the dialog but returns false,
	 * so the key is not marked as handled.
	 */
	private void showShaixuanDialog() {
		initShaixuanDialog();// 初始化对话框
		mShaixuanDialog.show();
		mShaixuanDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissShaixuanDialog();
				}
				return false;
			}
		});
	}

	private void dismissShaixuanDialog() {
		mShaixuanDialog.dismiss();
	}

	private void initShaixuanDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh layout each time, so option selections shown in the dialog start unselected; the
		// chips themselves are reused through currentTag.
		View tView = inflater.inflate(R.layout.com_mydialog_fashion_add_shaixuan, null);
		mShaixuanDialog.setContentView(tView);

		Button leftButton = (Button) tView.findViewById(R.id.frame_title_img_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissShaixuanDialog();
			}
		});

		Button rightButton = (Button) tView
				.findViewById(R.id.frame_title_img_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.tag_selected_dialog_rightbutton);
		// Confirming marks the filter as new for showData's toast, turns "A,B," into "A,B" and
		// starts reloading page 1 behind the progress bar.
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissShaixuanDialog();

				// 按筛选条件重新加载第一页
				isShuaiXuan = true;
				if (tag_shaixuan != null && tag_shaixuan.length() > 0) {
					tag_shaixuan = tag_shaixuan.subSequence(0,
							tag_shaixuan.length() - 1).toString();
				} else {
					tag_shaixuan = "";
				}
				pg_formwork.setVisibility(View.VISIBLE);
				lv_formwork.setVisibility(View.GONE);
				new Thread(new LoadDataThreadNet(1)).start();// 网络加载
				frameworkAdapter.notifyDataSetChanged();
				mFrameworkData.clear();
			}
		});

		EditText edt_tag = (EditText) tView.findViewById(R.id.edittext);
		// Enter adds the typed text as a chip unless it already appears in the joined chip texts.
		// The check is a substring match: with a chip "AB", typing "A" just clears the field. The
		// chip is not added to tag_shaixuan, and returning false lets the EditText handle the key
		// too.
		edt_tag.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				int t10 = UtilPhone.getPxFromDip(MyFashionAddActivity.this, 10);
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					String text = ((EditText) v).getText().toString();
					if (text != null && !text.equals("")) {
						String temp = "";
						for (int i = 0; i < currenttagLayout.getChildCount(); i++) {
							TextView childAt = (TextView) currenttagLayout.getChildAt(i);
							temp += childAt.getText() + " ";
						}
						if (!temp.contains(text)) {
							addTextViewInCurrent(text, t10);
						} else {
							((EditText) v).setText("");
						}
					}
				}
				return false;
			}
		});
		LinearLayout mLayoutLabels2 = (LinearLayout) tView
				.findViewById(R.id.all);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = UtilPhone.getPxFromDip(this, 30);
		int t10 = UtilPhone.getPxFromDip(this, 10);

		currenttagLayout = (FlowLayout) mLayoutLabels2
				.findViewById(R.id.currenttag);
		// 初始化已选标签
		String labelNames = str_tag;
		// Chips come from str_tag split on spaces, and empty pieces are skipped.
		if (str_tag != null && !str_tag.equals("")) {
			String[] split = labelNames.split(" ");
			for (int i = 0; i < split.length; i++) {
				if (!split[i].equals("")) {
					addTextViewInCurrent(split[i], t10);
				}
			}
		}

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout duoxuanLayout = (LinearLayout) mLayoutLabels2
				.findViewById(R.id.duoxuantag);
		String[] tagfenlei2 = getResources().getStringArray(
				R.array.dapei_formwork_shaixuan_fenlei);
		// Group i uses option array i (season, occasion, tags), so the group-name array must not
		// have more entries than this one or the loop below indexes past it.
		int fenlei[] = new int[] {
				R.array.dapei_formwork_shaixuan_fenlei_season,
				R.array.dapei_formwork_shaixuan_fenlei_occasion,
				R.array.dapei_formwork_shaixuan_fenlei_tag };

		ArrayList<ArrayList<TextView>> fenleiArr = new ArrayList<ArrayList<TextView>>();
		final String[] tagfenlei = tagfenlei2;
		// preSelectedIndex holds the last-touched option per group, with -1 for none.
		int index = 0;
		// 初始化各分类已选项
		final Integer[] preSelectedIndex = new Integer[tagfenlei.length];
		// 初始化（将数组中所有元素都设置为-1）
		while (index < preSelectedIndex.length) {
			preSelectedIndex[index] = new Integer(-1);
			index++;
		}

		// 填充数据
		for (int i = 0; i < tagfenlei.length; i++) {
			// fenleiIndex and index2 both equal i; the first decides between season and occasion,
			// the second picks the group's row in fenleiArr.
			final int fenleiIndex = i;

			LayoutInflater mLayoutInflaterMain = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View label_item = mLayoutInflaterMain.inflate(
					R.layout.label_item, null);
			TextView label_title = (TextView) label_item
					.findViewById(R.id.label_title);
			label_title.setText(tagfenlei[i].toString());

			FlowLayout label_content = (FlowLayout) label_item
					.findViewById(R.id.label_content);

			fenleiArr.add(new ArrayList<TextView>());

			String[] fenleiStr = getResources().getStringArray(fenlei[i]);
			for (int j = 0; j < fenleiStr.length; j++) {
				final int index2 = i;
				final int currentIndex = j;

				TextView textView = new TextView(this);
				textView.setTextColor(getResources().getColor(
						R.color.text_black));
				textView.setText(fenleiStr[j]);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(t10, t10, t10, t10);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				textView.setBackgroundResource(R.drawable.shape_zuhesearch);

				fenleiArr.get(index2).add(textView);
				allLabels.put(textView.getText().toString(), textView);// 将该view加入到所有标签中

				// The last group (tags) lets several options be selected. Tapping one toggles it
				// and adds or removes "text," in tag_shaixuan, and the previously touched option
				// stays selected. Example: A, then B, then B again leaves "A,".
				if (i == tagfenlei.length - 1) {
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the same option again just toggles it. The second check
							// below is then skipped because the recorded index already matches.
							if (preSelectedIndex[index2] >= 0) {
								final TextView lastIndexTv = fenleiArr.get(index2)
										.get(preSelectedIndex[index2]);// 拿到上一次选中的那个
								if (preSelectedIndex[index2] == currentIndex) {// 判断当前的和上一次的下标是否相等
									if (lastIndexTv.isSelected()) {// 如果点击的是已经选中的，则取消
										lastIndexTv.setBackgroundResource(R.drawable.shape_zuhesearch);
										lastIndexTv.setSelected(false);
										// 从当前搭配方案区域移除
										currenttagLayout
												.removeView(currentTag
														.get(lastIndexTv.getText()));
										// 将标签移除
										tag_shaixuan = tag_shaixuan.replace(lastIndexTv.getText().toString() + ",", "");
									} else {// 点击未选中的，则选中
										lastIndexTv
												.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
										lastIndexTv.setSelected(true);
										// 添加到当前搭配方案区域
										addTextViewInCurrent(lastIndexTv.getText(),
												t10);
										//加入到搭配标签中
										tag_shaixuan += lastIndexTv.getText().toString() + ",";
									}
								}
							}
							// A different option is recorded and toggled on its own; if it was
							// already selected, this tap unselects it and removes its tag.
							if (preSelectedIndex[index2] != currentIndex) {// 如果每次点击的是之前没有选的,即每次点击的是不同的
								// 记录当前点击的坐标
								preSelectedIndex[index2] = currentIndex;
								if (v.isSelected()) {
									v.setBackgroundResource(R.drawable.shape_zuhesearch);
									v.setSelected(false);
									currenttagLayout.removeView(currentTag
											.get(((TextView) v).getText().toString()));
									tag_shaixuan = tag_shaixuan.replace(((TextView) v).getText().toString() + ",", "");
								} else {
									v.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
									v.setSelected(true);
									addTextViewInCurrent(((TextView) v).getText(), t10);
									tag_shaixuan += ((TextView) v).getText().toString() + ",";
								}
							}
						}
					});
				} else {
					// Season and occasion allow one selection each. The value stored is the
					// position plus one, and -1 when cleared.
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the selected option again turns it off; tapping it once more
							// turns it back on with the same value.
							if (preSelectedIndex[index2] >= 0) {
								final TextView lastIndexTv = fenleiArr.get(index2)
										.get(preSelectedIndex[index2]);
								if (preSelectedIndex[index2] == currentIndex) {
									if (lastIndexTv.isSelected()) {// 如果点击的是已经选中的，则取消
										lastIndexTv
												.setBackgroundResource(R.drawable.shape_zuhesearch);
										lastIndexTv.setSelected(false);
										currenttagLayout
												.removeView(currentTag
														.get(lastIndexTv.getText()));
										if (fenleiIndex == 0) {// 0代表四季
											season_shaixuan = -1;
										} else {
											occasion_shaixuan = -1;
										}
									} else {// 点击未选中的，则选中
										lastIndexTv
												.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
										lastIndexTv.setSelected(true);
										addTextViewInCurrent(lastIndexTv.getText(),
												t10);
										if (fenleiIndex == 0) {// 0代表四季
											season_shaixuan = currentIndex + 1;
										} else {
											occasion_shaixuan = currentIndex + 1;
										}

									}
								} else {
									// Tapping another option first clears the previous one and
									// resets the index to -1. The block below then selects the new
									// one: with summer (index 1) selected, tapping spring leaves
									// season 1.
									lastIndexTv
											.setBackgroundResource(R.drawable.shape_zuhesearch);
									lastIndexTv.setSelected(false);
									currenttagLayout.removeView(currentTag
											.get(lastIndexTv.getText()));
									preSelectedIndex[index2] = -1;
								}
							}
							// Runs for a first selection and after a switch; the recorded index is
							// updated before the value is set.
							if (preSelectedIndex[index2] != currentIndex) {// 如果每次点击的是之前没有选的,即每次点击的是不同的
								// 记录当前点击的坐标
								preSelectedIndex[index2] = currentIndex;
								v.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
								v.setSelected(true);
								addTextViewInCurrent(((TextView) v).getText(), t10);
								if (fenleiIndex == 0) {// 0代表四季
									season_shaixuan = currentIndex + 1;
								} else {
									occasion_shaixuan = currentIndex + 1;
								}
							}
						}
					});
				}
				label_content.addView(textView, lp);
			}
			duoxuanLayout.addView(label_item, lp2);
		}
		// The dialog is stretched to the full display width.
		Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams lp_window = mShaixuanDialog.getWindow()
				.getAttributes();
		lp_window.width = display.getWidth();
		mShaixuanDialog.getWindow().setAttributes(lp_window);
	}

	/**
	 * Chips are cached by text. The first call creates a chip with a delete icon and a click
	 * handler. Later calls take the cached chip out of its old parent, which may be a layout from
	 * an earlier opening, and add it to the current one.
	 */
	private void addTextViewInCurrent(CharSequence text, int t10) {
		TextView textView2 = currentTag.get(text);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = UtilPhone.getPxFromDip(this, 30);
		if (textView2 == null) {
			TextView textView = new TextView(this);
			textView.setTextColor(getResources().getColor(R.color.text_black));
			textView.setText(text);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(t10, t10, t10, t10);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setBackgroundResource(R.drawable.shape_zuhesearch);

			Drawable right = getResources().getDrawable(
					R.drawable.tag_selected_dialog_delete);
			right.setBounds(0, 0, right.getIntrinsicWidth(),
					right.getIntrinsicHeight());
			textView.setCompoundDrawables(null, null, right, null);

			// Tapping a chip unselects its option and removes the chip. It resets the season or
			// occasion only when the chip text matches the currently selected entry, for example
			// seasons[1] while season is 2, and removes "text," from the tag filter.
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView textView = allLabels.get(((TextView) v).getText()
							.toString());

					if (textView != null) {
						textView.setSelected(false);
						textView.setBackgroundResource(R.drawable.shape_zuhesearch);
					}
					currenttagLayout.removeView(v);
					String chipText = ((TextView) v).getText().toString();
					String[] seasons = getResources().getStringArray(
							R.array.dapei_formwork_shaixuan_fenlei_season);
					for (int i = 0; i < seasons.length; i++) {
						if (seasons[i].equals(chipText) && season_shaixuan == i + 1) {
							season_shaixuan = -1;
						}
					}
					String[] occasions = getResources().getStringArray(
							R.array.dapei_formwork_shaixuan_fenlei_occasion);
					for (int i = 0; i < occasions.length; i++) {
						if (occasions[i].equals(chipText) && occasion_shaixuan == i + 1) {
							occasion_shaixuan = -1;
						}
					}
					if (tag_shaixuan != null) {
						tag_shaixuan = tag_shaixuan.replace(chipText + ",", "");
					}
				}
			});
			currentTag.put(text.toString(), textView);
			currenttagLayout.addView(textView, lp);
		} else {
			if (textView2.getParent() != null) {
				FlowLayout parent = (FlowLayout) textView2.getParent();
				parent.removeView(textView2);
			}
			currenttagLayout.addView(textView2, lp);
		}
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view,
			int position, long id) {
		// List positions are shifted by one, so position 1 opens mFrameworkData element 0;
		// positions past the data are ignored.
		if (position - 1 < mFrameworkData.size()) {
			Intent mIntent = new Intent(this, MyFashionFormWorkActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("obj", mFrameworkData.get(position - 1));
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	}

	/**
	 * Pull-to-refresh only stops the indicator; it does not reload the list.
	 */
	@Override
	public void onRefresh() {
		stopData(lv_formwork, 1);
	}

	@Override
	public void onLoadMore() {
		// Another page is fetched until the shown count reaches allCount; after that, load-more is
		// stopped and disabled until a new filter re-enables it.
		if (mFrameworkData.size() < allCount) {

			new Thread(new LoadDataThreadNet(2)).start();
			frameworkAdapter.notifyDataSetChanged();
		} else {
			stopData(lv_formwork, 2);
			lv_formwork.setPullLoadEnable(false);

		}

	}

	/**
	 * Type 1 stops the refresh indicator and type 2 the load-more indicator; other values do
	 * nothing.
	 */
	private void stopData(XListViewForOnly view, int type) {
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
	 * Set when a filter is confirmed and cleared by showData once it has shown the filter summary
	 * toast.
	 */
	private boolean isShuaiXuan = false;
	/**
	 * Space-separated tags that initShaixuanDialog turns into chips when the dialog opens.
	 */
	private String str_tag = null;
}
