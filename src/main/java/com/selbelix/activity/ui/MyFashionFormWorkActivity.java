/*
 * Builds an outfit from a template: the template arrives as the serializable extra "obj", and its
 * column count and per-column cell counts set up a grid of image cells. A worker thread loads the
 * template's cloth images, and handler message 1 places them into the cells. Tapping a cell opens
 * a chooser for a result, and that result replaces the cell's picture and enables saving. The Done
 * button snapshots the grid into tempBmp, and SaveDataThread2 writes it to a file and uploads it.
 * On success the handler shows a dialog for sharing, 晒晒, continuing or viewing the result, and
 * these actions read the mInfoFashion that the save produced. Cells, iconPaths and iconBitmaps
 * share one flattened index, counted column by column and top to bottom.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.MyFashionImageView2;
import com.selbelix.info.InfoBitmap;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFashionReturn;
import com.selbelix.info.InfoFrameworkFashion;
import com.selbelix.net.NetFashion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;
import com.selbelix.util.UtilWeiboSSO;
import com.selbelix.util.UtilWeixin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;

/**
 * 从模板创建
 */
@SuppressLint("ResourceAsColor")
public class MyFashionFormWorkActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Sent by SaveDataThread2 only when addFashion returns status 0; the handler then ends the
	 * progress dialog and opens the after-save dialog.
	 */
	private static final int MSG_SAVEFASHION_SUC = 111;
	private TextView mTxtTitle, mTxtInfo, mTxtOcc, mTxtSea, mTxtTag;
	private TextView mTxtExample;
	private Button mImgLeft, mBtnRight;
	private TextView dapei_formwork_aftersave_shaishai,
			dapei_formwork_aftersave_goondapei, dapei_formwork_aftersave_xiaoguo,shape_fahshion_formwork_share;
	/**
	 * Created only by SaveDataThread2, so the share, 晒晒 and "xiaoguo" actions, which read its id
	 * and name, depend on a finished save.
	 */
	private InfoFashion mInfoFashion;
	/**
	 * Number of vertical columns in the grid; layout.get(i) is the number of cells in column i.
	 * For example, column 2 with layout [1, 2] gives cells 0 | 1, 2.
	 */
	private int column;
	private ArrayList<Integer> layout;
	private String description;
	private int season;
	private int occasion;
	private String tag;
	private String examplePath;
	private InfoFrameworkFashion info;
	/**
	 * Indexed like the cells: path i belongs to cell i.
	 */
	private ArrayList<String> iconPaths;// 衣服的图片路径
	/**
	 * Set by a cell's click listener and read by onActivityResult to find the cell to refill; -1
	 * until a cell is tapped.
	 */
	private int selectedIndex = -1;// 选中的图片的索引
	// 保存成功之后的dialog，分享用的对话框，还有晒一晒对话框
	private MyDialog dialogAfterDialog, mShareDlg;
	MyDialog dialogShai;
	/**
	 * Filled by showIconsNoImage in flattened cell order, so position i is cell i.
	 */
	private ArrayList<MyFashionImageView2> iconArrImgv = new ArrayList<MyFashionImageView2>();
	private LinearLayout layout_images;// 排版框
	/**
	 * Saving is refused until at least one chooser result has arrived.
	 */
	private boolean isChangedForm = false;// 是否更改过模板
	private int mDrawWidth, mDrawHeight;
	private ArrayList<SoftReference<Bitmap>> cache = new ArrayList<SoftReference<Bitmap>>();
	/**
	 * Written by LoadIconDataThread with one entry per path, including nulls when a download
	 * fails, and read on the UI thread after message 1.
	 */
	private ArrayList<Bitmap> iconBitmaps = new ArrayList<Bitmap>();
	private UtilWeiboSSO mUtilWeibo;

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there; worker threads report through the message codes below.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Empty when the template has no icon paths, in which case the cells stay blank.
				if (iconBitmaps.size() > 0) {
					showIcons();
				}
				break;
			case MSG_SAVEFASHION_SUC:

				_dialog.dismiss();
				showDialogAfterSave();
				break;
			// A failed save (2), no network (4) or a refused 晒晒 (9) ends the progress and says so.
			case 2:
			case 4:
			case 9:
				if (_dialog != null && _dialog.isShowing())
					_dialog.dismiss();
				Toast.makeText(MyFashionFormWorkActivity.this, R.string.handler_msg_net_fail2, Toast.LENGTH_SHORT).show();
				break;
			// Message 6 comes from JoinShareNewThread after a successful 晒晒; the activity closes
			// and announces it with a broadcast.
			case 6:
				finish();
				Intent intent = new Intent();
				intent.setAction("com.selbelix.activity.sharejoinpic.suc");
				sendBroadcast(intent);
				break;
			}
		};
	};

	private String mRemoteId;
	/**
	 * Drawing-cache snapshot of the grid taken on the UI thread when Done is tapped; the save
	 * thread writes it and every share target compresses it.
	 */
	Bitmap tempBmp = null;
	private boolean isRunning = false;

	/**
	 * initVars must run before initComponent, because showIconsNoImage builds the grid from column
	 * and layout.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fashion_formwork_activity);
		initVars();

		initComponent();
		showData();
	}

	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		initTitle();// 初始化title布局
		mTxtInfo = (TextView) findViewById(R.id.dapei_formwork_info);
		mTxtOcc = (TextView) findViewById(R.id.dapei_formwork_occasion);
		mTxtSea = (TextView) findViewById(R.id.dapei_formwork_season);
		mTxtTag = (TextView) findViewById(R.id.dapei_formwork_tag);
		mTxtExample = (TextView) findViewById(R.id.dapei_formwork_example);
		mTxtExample.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no template example image, only a toast is shown; otherwise the viewer gets
				// the remote path and an empty local path.
				if (examplePath!=null && !examplePath.equals(""))
				{
					Intent intent = new Intent(MyFashionFormWorkActivity.this,
							MImageShowActivity.class);
					intent.putExtra("filePath", "");
					intent.putExtra("remoteFilePath", examplePath);
					MyFashionFormWorkActivity.this.startActivity(intent);
				}else {
					Toast.makeText(MyFashionFormWorkActivity.this, R.string.dapei_formwork_example_toast, Toast.LENGTH_SHORT).show();
				}

			}
		});

		showIconsNoImage();// 显示排版框架

	}

	private void initVars() {
		// The "obj" extra must be present, since every template field below is read from it.
		info = (InfoFrameworkFashion) getIntent().getSerializableExtra("obj");
		column = info.getColumn();
		layout = info.getLayout();
		description = info.getDescription();
		season = info.getSeason();
		occasion = info.getOccasion();
		iconPaths = info.getIconPaths();
		tag = info.getTag();
		// 模版的示例图
		examplePath = info.getDataImage().getImagePath();
		// 设置排版框架的宽和高
		mDrawWidth = UtilPhone.getScreenWidth(this)
				- UtilPhone.getPxFromDip(this, 30.0F);
		mDrawHeight = UtilPhone.getScreenHeight(this)
				- UtilPhone.getPxFromDip(this, 50.0F)
				- UtilPhone.getPxFromDip(this, 50.0F)
				- UtilPhone.getPxFromDip(this, 55.0F)
				- UtilPhone.getPxFromDip(this, 30.0F);

		// 开启线程加载衣服图
		new Thread(new LoadIconDataThread()).start();
		// 微博分享
		mUtilWeibo = new UtilWeiboSSO(MyFashionFormWorkActivity.this, this);
	}

	/**
	 * Downloads the paths one after another and appends every result, null included, so that
	 * bitmap i stays aligned with cell i; a single message 1 is sent when all have finished.
	 */
	class LoadIconDataThread implements Runnable {

		@Override
		public void run() {

			for (int i = 0; i < iconPaths.size(); i++) {
				Bitmap netBitmap = UtilImage.getNetBitmap(iconPaths.get(i));
				iconBitmaps.add(netBitmap);
			}
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Any non-null data is taken as a chooser result, whatever the request or result code; only
	 * the first item of "list" is used, and it goes into the cell that selectedIndex points to.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			isChangedForm = true;
			MyFashionImageView2 tempIV = iconArrImgv.get(selectedIndex);
			ArrayList<InfoCloth> mArrData = (ArrayList<InfoCloth>) data
					.getSerializableExtra("list");

			// The cell's current size sets the picture's centre and its scale.
			int width = tempIV.getWidth();
			int height = tempIV.getHeight();
			// 新建一个组件对象
			InfoBitmap info = new InfoBitmap();
			info.clear();
			info.setcId(mArrData.get(0).getId());
			info.setRemoteId(mArrData.get(0).getRemoteId());
			info.setmBmp(getBitmap(mArrData.get(0)));
			System.out.println("测试 照相  getBitmap(mArrData.get(0)) ? null = "+(getBitmap(mArrData.get(0)) == null));
			// Without a bitmap, the cell keeps what it showed before.
			if (info.getmBmp() == null) {
				return;
			}
			info.setWidth(info.getmBmp().getWidth());
			info.setHeight(info.getmBmp().getHeight());
			// 记录原图Mtrix到Rect
			info.setRect(new RectF(0, 0, info.getWidth(), info.getHeight()));
			// 设置图片的中心点
			info.getMidXY().set(width / 2, height / 2);
			// 初始旋转角度为0
			info.setRotate(0);
			// 初始移动结束坐标
			info.setFinalX(0);
			info.setFinalY(0);
			// 图像框架的图片 缩放比
			info.setScale(getScaleForFormwork(width, height, info.getWidth(),
					info.getHeight()));
			tempIV.setmInfo(info, 0);
		}

	}

	/**
	 * Tries the local image first through the 450 loader, then a direct decode, then the remote
	 * image through the 160 loader, all using the "/imageCache" folder. It returns null when both
	 * paths are empty or every attempt fails.
	 */
	private Bitmap getBitmap(InfoCloth info) {
		Bitmap bitmap = null;

		String imgPath = info.getImgPath();
		String remoteImagePath = info.getRemoteImgPath();

		if (!((imgPath == null || imgPath.equals("")) && (remoteImagePath == null || remoteImagePath
				.equals("")))) {
			String cacheName = "/imageCache";

			if (imgPath != null && !imgPath.equals("")) {

				// 等待本地图片文件生成
				File file = null;
				// Polls until a file exists at imgPath, so the method does not continue before the
				// file is there.
				do {
					file = new File(imgPath);

				} while (!file.exists());
				bitmap = UtilImage.getBitmap_450(imgPath, cacheName);
			}

			if (bitmap == null) {

				bitmap = BitmapFactory.decodeFile(imgPath);
				if (bitmap == null) {
					if (remoteImagePath != null) {
						cacheName = "/imageCache";
						String name = remoteImagePath.substring(remoteImagePath
								.lastIndexOf("/") + 1);
						String cachePathName = UtilFile
								.getFolderPath(cacheName)
								+ "/"
								+ name;
						bitmap = UtilImage.getBitmap_160(remoteImagePath,
								cacheName);
						if (bitmap == null) {
							// Starts an asynchronous fetch into the cache folder; its callback
							// does nothing, so this call still returns null.
							UtilImage
									.getBitmap(
											remoteImagePath,
											cacheName,
											new UtilImage.ImageCallback() {

												@Override
												public void imageLoaded(
														Bitmap bmp,
														String imageUrl,
														String filePath) {

												}
											});
						}
					}
				}
			}
		}
		return bitmap;

	}

	/**
	 * 获取元件需要缩放的比例(有放大功能)，（针对图像框架的图片）
	 */
	private float getScaleForFormwork(float showWidth, float showHeight,
			float bmpWidth, float bmpHeight) {
		float k = 1;
		float kx = showWidth / bmpWidth;
		float ky = showHeight / bmpHeight;
		// 取大的
		k = kx >= ky ? kx : ky;
		return k;
	}

	/**
	 * 获取元件需要缩放的比例 contrary getScaleForFormwork
	 */
	private float getScaleForFormwork2(float showWidth, float showHeight,
			float bmpWidth, float bmpHeight) {
		float k = 1;
		float kx = showWidth / bmpWidth;
		float ky = showHeight / bmpHeight;
		// 原图宽高均不大于展示容器的宽高时不缩放
		if (kx >= 1 && ky >= 1) {
			k = 1;
		} else if (bmpWidth >= showWidth) {
			if (bmpHeight >= showHeight) {
				k = kx > ky ? ky : kx;
			} else {
				k = kx;
			}
		} else {
			if (bmpHeight >= showHeight) {
				k = ky;
			} else {
				k = kx > ky ? kx : ky;
			}
		}
		return k;
	}

	/**
	 * 显示服装元件
	 */
	private void showIcons() {
		int num = 0;
		for (int i = 0; i < column; i++) {
			int count = layout.get(i);
			for (int j = 0; j < count; j++) {
				MyFashionImageView2 myFashionImageView = iconArrImgv.get(num);
				InfoBitmap info = new InfoBitmap();
				info.clear();
				info.setmBmp(iconBitmaps.get(num));
				// 遇到没有图片的格子时 就停止显示本列的图片
				if (iconBitmaps.get(num) == null) {
					num += count - j;
					break;
				}
				info.setWidth(info.getmBmp().getWidth());
				info.setHeight(info.getmBmp().getHeight());
				// 记录原图Mtrix到Rect
				info.setRect(new RectF(0, 0, info.getWidth(), info.getHeight()));
				// 设置图片的中心点
				info.getMidXY().set(myFashionImageView.getWidth() / 2,
						myFashionImageView.getHeight() / 2);
				// 初始旋转角度为0
				info.setRotate(0);
				// 初始在view中间，并记录最终移动结束坐标
				info.setFinalX(myFashionImageView.getWidth() / 2);
				info.setFinalY(myFashionImageView.getHeight() / 2);
				// 图像框架的图片 缩放比
				info.setScale(getScaleForFormwork2(myFashionImageView.getWidth(),
						myFashionImageView.getHeight(), info.getWidth(),
						info.getHeight()));
				myFashionImageView.setmInfo(info, 0);
				num++;
			}

		}
	}

	/**
	 * 显示排版图片框架，即初始化元件容器
	 */
	private void showIconsNoImage() {
		layout_images = (LinearLayout) findViewById(R.id.layout_images);

		LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);

		// 更改排版图片框架高度，使每一行高度均分布、显示
		android.view.ViewGroup.LayoutParams lp = layout_images
				.getLayoutParams();
		// Integer arithmetic: a 1920 px screen gives 1920 / 6 * 5 = 1600 px.
		lp.height = UtilPhone.getScreenHeight(this)  / 6 * 5;
		layout_images.setLayoutParams(lp);

		int num = 0;
		LinearLayout partialLinearLayout;
		for (int i = 0; i < column; i++) {
			partialLinearLayout = new LinearLayout(this);
			vparams.weight = 1;
			layout_images.addView(partialLinearLayout, vparams);
			// 每一列是纵向布局
			partialLinearLayout.setOrientation(LinearLayout.VERTICAL);
			// 每一列里 可能含有多张图片
			int count = layout.get(i);
			for (int j = 0; j < count; j++) {
				LayoutInflater factory = LayoutInflater.from(this);
				View view = factory.inflate(R.layout.myfashionimage_item, null);
				final MyFashionImageView2 myFashionImageView = (MyFashionImageView2) view
						.findViewById(R.id.myfashionimg);
				iconArrImgv.add(myFashionImageView);

				vparams.bottomMargin = 4;
				vparams.rightMargin = 2;
				vparams.topMargin = 2;
				vparams.leftMargin = 2;

				// A final copy of the flattened index, so each listener reports its own cell.
				final int index = num;

				myFashionImageView.setClickListener(myFashionImageView.new ClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(MyFashionFormWorkActivity.this,
								MyFashionChooseClothActivity2.class);
						startActivityForResult(intent, 1);
						// Set right after the chooser starts; the result is delivered later on the
						// same thread, so the index is already in place when onActivityResult
						// reads it.
						selectedIndex = index;
					}
				});

				partialLinearLayout.addView(view, vparams);// 加入列布局中去
				num++;
			}
		}
		vparams.weight = 1;
	}



	private void initTitle() {
		mTxtTitle = ((TextView) findViewById(R.id.frame_title_txt));
		mImgLeft = ((Button) findViewById(R.id.frame_title_img_left));
		mBtnRight = ((Button) findViewById(R.id.frame_title_img_right));
		mBtnRight.setText(R.string.dapei_formwork_title_right);

		mTxtTitle.setText(R.string.dapei_formwork_title_title);

		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Shared by the title buttons and the views of the after-save dialog.
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			finish();
			break;
		case R.id.dapei_formwork_aftersave_goondapei:
			finish();
			break;
		case R.id.dapei_formwork_aftersave_shaishai:
			showDialogShaiyishai();
			break;
         case R.id.shape_fahshion_formwork_share:
        	 showdia();
			break;
		case R.id.dapei_formwork_aftersave_xiaoguo:
			finish();
			Intent intent_xiaoguo = new Intent(this,
					MyFashionShowActivity.class);
			intent_xiaoguo.putExtra("activityStatus", 1);
			intent_xiaoguo.putExtra("id",
					mInfoFashion.getId());
			startActivity(intent_xiaoguo);
			break;
		case R.id.frame_title_img_right:// 右边 完成
			// Saving needs at least one replaced cell; otherwise only a toast appears.
			if (isChangedForm) {
				if (_dialog == null) {
					_dialog = new ProgressDialog(this);
				}
				_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
				_dialog.setCanceledOnTouchOutside(false);
				_dialog.show();
				// The snapshot is taken here on the UI thread, before the worker thread starts,
				// and the worker only writes tempBmp.
				layout_images.setDrawingCacheEnabled(true);
				tempBmp = layout_images.getDrawingCache();
				new Thread(new SaveDataThread2()).start();
			} else {
				Toast.makeText(MyFashionFormWorkActivity.this,
						R.string.dapei_formwork_nooption_toast, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void showData() {
		// An empty or null description shows the placeholder " 无"; otherwise the text goes through
		// UtilWMYC.parseUrl.
		if (description == null || "".equals(description)) {
			mTxtInfo.setText(" 无");
		} else {
			mTxtInfo.setText(UtilWMYC.parseUrl(description));
		}
		mTxtOcc.setText(InfoFashion.getOccasionStr(occasion));// 场合
		mTxtSea.setText(InfoFashion.getSeasonStr(season));// 季节
		mTxtTag.setText(tag);
	}

	/**
	 * 显示 保存成功 之 后 显示的内容
	 */
	public void showDialogAfterSave() {
		dialogAfterDialog = new MyDialog(this);
		LinearLayout layout = (LinearLayout) LinearLayout
				.inflate(this,
						R.layout.com_mydialog_fashion_formwork_aftersave, null);
		LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(vparams);
		dialogAfterDialog.setContentView(layout);
		dialogAfterDialog.showDialog(0, 0, false);
		// Back on the dialog closes the activity; returning false leaves the dialog's own handling
		// of the key in place.
		dialogAfterDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 监视回退键
					finish();
				}
				return false;
			}
		});

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogAfterDialog.getWindow()
				.getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialogAfterDialog.getWindow().setAttributes(lp);

		dapei_formwork_aftersave_shaishai = (TextView) layout
				.findViewById(R.id.dapei_formwork_aftersave_shaishai);
		dapei_formwork_aftersave_shaishai.setOnClickListener(this);
		shape_fahshion_formwork_share = (TextView) layout
				.findViewById(R.id.shape_fahshion_formwork_share);
		shape_fahshion_formwork_share.setOnClickListener(this);

		dapei_formwork_aftersave_goondapei = (TextView) layout
				.findViewById(R.id.dapei_formwork_aftersave_goondapei);
		dapei_formwork_aftersave_goondapei.setOnClickListener(this);
		dapei_formwork_aftersave_xiaoguo = (TextView) layout
				.findViewById(R.id.dapei_formwork_aftersave_xiaoguo);
		dapei_formwork_aftersave_xiaoguo.setOnClickListener(this);

	}

	/**
	 * 隐藏保存数据成功之后dialog
	 */
	public void dismissDialogAfterSave() {
		// dialogAfterDialog is only assigned by showDialogAfterSave, so this must come after it.
		dialogAfterDialog.dismiss();
	}
	
	
	
	/**晒一晒 dialog **/

	public void showDialogShaiyishai() {
		// Built once and then reused, so the listeners and content are set only on the first call.
		if(dialogShai ==null){
			dialogShai = new MyDialog(this);
			// 设置监听器
			dialogShai.setOnCameraClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogShai.dismiss();
					// With no logged-in user, the confirm button only closes the dialog.
					if(Constant.mLocalUser!=null){
						Toast.makeText(MyFashionFormWorkActivity.this,
								getResources()
										.getString(R.string.myclothshow_dlg_join_load),
								Toast.LENGTH_SHORT).show();
						new Thread(new JoinShareNewThread()).start();
					}
				}
			});

			
			dialogShai.setOnLocalClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogShai.dismiss();
				}
			});

			dialogShai.setContentView(dialogShai
					.setTipsLayout(this,
							"晒晒",
							getString(R.string.myclothshow_dlg_txt_info)));
		}
		dialogShai.showDialog(0, 0, false);
	}
//分享 启动
	public void showdia() {

		// Without a logged-in user the registration dialog is shown instead. Each of the three
		// targets overwrites "Weibo.png" in the "/Weibo" folder with tempBmp, hands the file path
		// and a caption to its sender, and closes the activity.
		if (Constant.mLocalUser == null) {
			UtilDialog.showDlgReg(this);
		} else {
			mShareDlg = new MyDialog(this);
			mShareDlg.setOnCameraClick(new OnClickListener() {
				// 分享到朋友圈
				@Override
				public void onClick(View v) {
					if (mShareDlg != null) {
						if (mShareDlg.isShowing()) {
							mShareDlg.dismiss();
						}
					}
					mShareDlg = null;
					Bitmap bitmapWeibo = tempBmp;
					try {
				
						String str_dir = UtilFile.getFolderPath("/Weibo");
						if (str_dir != null && !"".equals(str_dir)) {
							File dir = new File(str_dir);
							boolean isSuccess;
							File file_pic = new File(dir,
									"Weibo.png");
							FileOutputStream out;
							out = new FileOutputStream(file_pic);
							// PNG is lossless, so the quality value 100 has no effect on the
							// output.
							isSuccess = bitmapWeibo.compress(
									Bitmap.CompressFormat.PNG, 100, out);
							out.close();
							if (file_pic.exists() && isSuccess) {
								String mFileWeibo = file_pic
										.getAbsolutePath();
								String str_content = "";
								// Caption: the fashion message text, with the outfit name added
								// when it is non-empty.
								if (mInfoFashion.getName() != null
										&& mInfoFashion.getName().length() > 0) {
									str_content = getResources().getString(
											R.string.message_content_fashion)
											+ mInfoFashion.getName();
								} else {
									str_content = getResources().getString(
											R.string.message_content_fashion);
								}
								UtilWeixin.sendImg(
										MyFashionFormWorkActivity.this,
										mFileWeibo, str_content);
								finish();
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			mShareDlg.setOnLocalClick(new OnClickListener() {
				// 分享到朋友
				@Override
				public void onClick(View v) {
					if (mShareDlg != null) {
						if (mShareDlg.isShowing()) {
							mShareDlg.dismiss();
						}
					}
					mShareDlg = null;
					layout_images.setDrawingCacheEnabled(true);
					Bitmap bitmapWeibo = tempBmp;
					try {
						String str_dir = UtilFile.getFolderPath("/Weibo");
						if (str_dir != null && !"".equals(str_dir)) {
							File dir = new File(str_dir);
							boolean isSuccess;
							File file_pic = new File(dir,
									"Weibo.png");
							FileOutputStream out;
							out = new FileOutputStream(file_pic);
							isSuccess = bitmapWeibo.compress(
									Bitmap.CompressFormat.PNG, 100, out);
							out.close();
							if (file_pic.exists() && isSuccess) {
								String mFileWeibo = file_pic
										.getAbsolutePath();
								String str_content = "";
								if (mInfoFashion.getName() != null
										&& mInfoFashion.getName().length() > 0) {
									str_content = getResources().getString(
											R.string.message_content_fashion)
											+ mInfoFashion.getName();
								} else {
									str_content = getResources().getString(
											R.string.message_content_fashion);
								}
								UtilWeixin.sendImgToFriend(
										MyFashionFormWorkActivity.this,
										mFileWeibo, str_content);
								finish();
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});

			mShareDlg.setOnWeiboClick(new OnClickListener() {
				// share from weibo
				@Override
				public void onClick(View v) {
					if (mShareDlg != null) {
						if (mShareDlg.isShowing()) {
							mShareDlg.dismiss();
						}
					}
					mShareDlg = null;
					layout_images.setDrawingCacheEnabled(true);
					Bitmap bitmapWeibo = tempBmp;
					try {
						String str_dir = UtilFile.getFolderPath("/Weibo");
						if (str_dir != null && !"".equals(str_dir)) {
							File dir = new File(str_dir);
							boolean isSuccess;
							File file_pic = new File(dir,
									"Weibo.png");
							FileOutputStream out;
							out = new FileOutputStream(file_pic);
							isSuccess = bitmapWeibo.compress(
									Bitmap.CompressFormat.PNG, 100, out);
							out.close();
							if (file_pic.exists() && isSuccess) {
								String mFileWeibo = file_pic
										.getAbsolutePath();
								String str_content = "";
								if (mInfoFashion.getName() != null
										&& mInfoFashion.getName().length() > 0) {
									str_content = getResources().getString(
											R.string.message_content_fashion)
											+ mInfoFashion.getName();
								} else {
									str_content = getResources().getString(
											R.string.message_content_fashion);
								}
								mUtilWeibo.shareWeibo(
										str_content
												+ getResources()
														.getString(
																R.string.message_content_end),
										mFileWeibo);
								finish();
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			mShareDlg.setContentView(mShareDlg.setShareLayout(this,
					this, false));
			mShareDlg.showDialog(0, 0, false);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 监视回退键
			finish();
		}
		return true;
	}

/**晒一晒*/
private class JoinShareNewThread implements Runnable {

	@Override
	public void run() {
		if (UtilNet.isNetAvailable(MyFashionFormWorkActivity.this)) {
			InfoFashionReturn mReturn = NetFashion
					.shaiFashion(mInfoFashion);
			if (mReturn != null && mReturn.getStatus() == 0) {
				mHandler.sendEmptyMessage(6);
			} else {
				Message msg = new Message();
				if (mReturn != null) {
					String error = mReturn.getMessage();
					Bundle data = new Bundle();
					data.putString("error", error);
					msg.setData(data);
				}
				msg.what = 9;
				mHandler.sendMessage(msg);
			}
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

}

	/*
	 * 保存搭配
	 */
	private class SaveDataThread2 implements Runnable {

		@Override
		public void run() {

			mInfoFashion = new InfoFashion();
			String imgPath = null;
			// 文件路径
			if (UtilFile.createdFolder("/fashionCache")) {
				imgPath = UtilFile.getFolderPath("/fashionCache")
						+ File.separator
						+ new Date().getTime()
						+ ".jpg";
				try {
					File usingPath = new File(imgPath);
					usingPath.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
			mInfoFashion.setImgPath(imgPath);
			mInfoFashion.setSeason(season);
			mInfoFashion.setOccasion(occasion);
			mInfoFashion.setInfo(description);
			mInfoFashion.setTag(tag);
			
			if(imgPath!=null){
				// The snapshot in tempBmp was taken on the UI thread when save was tapped.
				mInfoFashion.setShowIndex(0);
			}
			
			if (tempBmp != null && imgPath != null) {// 正常
				UtilImage.write(tempBmp, imgPath);
				mInfoFashion.setImgPath(imgPath);
				mInfoFashion.setFashionNO(info.getTemplete_id());
				mInfoFashion.setRemoteId("");
				if (Constant.mLocalUser != null) {
					mInfoFashion.setuId(Constant.mLocalUser.getUid() + "");
				}
				mInfoFashion.setCreateTime(new Date().getTime());
				mInfoFashion.setWidth(layout_images.getWidth());
				mInfoFashion.setHeight(layout_images.getHeight());
				InfoFashionReturn mReturn = NetFashion.addFashion(mInfoFashion);
				if (mReturn != null && mReturn.getStatus() == 0) {
					// 获取 远程id
					mInfoFashion.setId(Integer.parseInt(mReturn.getStyle_id()));
					mInfoFashion.setImgPath(mReturn.getImgPath());
					mHandler.sendEmptyMessage(MSG_SAVEFASHION_SUC);
				} else {
					Message msg = new Message();
					if (mReturn != null) {
						String error = mReturn.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(2);
			}
		}
	}
	
}
