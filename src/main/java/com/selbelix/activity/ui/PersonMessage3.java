/*
 * Third step of the profile editor, where the user ticks style checkboxes and manages up to nine
 * photos. All its data lives in the shared static PersonMessage1.mInfoPerMsg, which the other
 * steps also read and write. On creation it registers in PersonMessage1.mTaskStack, restores
 * ticked styles from the comma-separated style string, and lays out the stored photos from
 * mInfoPerMsg.bitmaps. Photos picked in the multi-picker (request 1) are recorded in addBitmaps
 * and appended to the FlowLayout. The viewer (request 15) returns deletions, which either move a
 * stored key into delBitmaps or drop a local path from addBitmaps. The right title button saves
 * the joined style string and opens step four.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.info.InfoImages;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 编辑个人资料 第三步
 ***/
public class PersonMessage3 extends BaseActivity implements OnClickListener {
	// 顾问--编辑个人资料第三页
	private Activity mContext;
	// 标题
	private Button mBtnRight;
	private TextView mTxtTitle;
	private Button mImgLeft;

	/**
	 * Filled by index from id_checkboxs in initComponent, so both arrays must keep the same
	 * length.
	 */
	CheckBox[] checkBoxs = new CheckBox[18];

	private FlowLayout layout_style;
	private LayoutInflater layoutInflater;
	/**
	 * Rebuilt from scratch on each press of the right title button.
	 */
	private String indexSelected_str = "";
	private int[] id_checkboxs = new int[] { R.id.cb_style1, R.id.cb_style2, R.id.cb_style3,
			R.id.cb_style4, R.id.cb_style5, R.id.cb_style6, R.id.cb_style7, R.id.cb_style8,
			R.id.cb_style9, R.id.cb_style10, R.id.cb_style11, R.id.cb_style12, R.id.cb_style13,
			R.id.cb_style14, R.id.cb_style15, R.id.cb_style16, R.id.cb_style17, R.id.cb_style18 };

	private ImageView iv_addImage;

	/**
	 * Parallel to imageViews: index i in both lists refers to the same photo. The viewer's "id"
	 * extra and the deletion indexes it returns rely on this alignment.
	 */
	private ArrayList<InfoImages> mImages = new ArrayList<InfoImages>();
	private ArrayList<View> imageViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so that step four can finish every page of the flow at once.
		PersonMessage1.mTaskStack.add(this);

		mContext = this;
		layoutInflater = LayoutInflater.from(mContext);

		initComponent();
		loadData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PersonMessage1.mTaskStack.remove(this);
	}

	/*** 加载控件 */
	private void initComponent() {
		setContentView(R.layout.activity_personmessage3);
		initTitle();
		layout_style = (FlowLayout) findViewById(R.id.layout_style);
		iv_addImage = (ImageView) findViewById(R.id.iv_addimage);
		iv_addImage.setOnClickListener(this);

		for (int i = 0; i < checkBoxs.length; i++) {
			checkBoxs[i] = (CheckBox) findViewById(id_checkboxs[i]);
		}

		// A style such as "A,B" is split and each part is matched against the checkbox label text.
		// An empty style string splits into one empty part, which the check below skips.
		String[] tempIndexSelected = PersonMessage1.mInfoPerMsg.getStyle().split(",");
		for (int i = 0; i < tempIndexSelected.length; i++) {
			for (int j = 0; j < checkBoxs.length; j++) {
				if (tempIndexSelected[i] != null && !tempIndexSelected[i].equals("")
						&& tempIndexSelected[i].equals(checkBoxs[j].getText())) {
					checkBoxs[j].setChecked(true);
					break;
				}
			}

		}
	}

	/*** 加载，数据 */
	private void loadData() {
		// The value of each entry is loaded as a network image and its key becomes the view tag.
		// The tag later marks the photo as already stored rather than newly added.
		Iterator<Entry<String, String>> iter = PersonMessage1.mInfoPerMsg.bitmaps.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			showPersonImage(entry.getValue(), true, entry.getKey(), true);
		}
	}

	private void initTitle() {
		// 标题title
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		String tempStr = String.format(
				mContext.getResources().getString(
						R.string.hint_personmessage_title_title), 3);
		mTxtTitle.setText(tempStr);

		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);

		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.hint_personmessage_title_rightbtn);
	}

	/*** 控件点击响应 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			Intent intent = new Intent(PersonMessage3.this, PersonMessage2.class);
			finish();
			break;

		case R.id.iv_addimage:
			// Blocks only when the total exceeds nine. For example, 6 stored plus 4 added gives 10
			// and shows the toast. Exactly nine still opens the dialog, where the slot count stops
			// further picking.
			if (PersonMessage1.mInfoPerMsg.bitmaps.size() + PersonMessage1.mInfoPerMsg.addBitmaps.size() > 9)
				Toast.makeText(mContext, R.string.hint_personmessage3_addimage, Toast.LENGTH_SHORT)
						.show();
			else
				showaddImageDialog();
			break;
		case R.id.frame_title_img_right:
			// Reset so that pressing again after returning from step four does not append the
			// styles twice.
			indexSelected_str = "";
			for (int i = 0; i < checkBoxs.length; i++) {
				if (checkBoxs[i].isChecked()) {
					indexSelected_str += checkBoxs[i].getText() + ",";
				}
			}
			// Drops the trailing comma, so "A,B," becomes "A,B". With nothing ticked, an empty
			// string is stored.
			if (indexSelected_str.length() > 1)
				indexSelected_str = (String) indexSelected_str.subSequence(0,
						indexSelected_str.length() - 1);
			PersonMessage1.mInfoPerMsg.setStyle(indexSelected_str);

			Intent intent2 = new Intent(PersonMessage3.this, PersonMessage4.class);
			this.startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Created on first use, and its two listeners are attached only then; later calls reuse it.
	 */
	MyDialog mDialog;

	private void showaddImageDialog() {
		if (mDialog == null) {
			mDialog = new MyDialog(this);
			mDialog.setOnLocalClick(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
					if (null == Constant.mLocalUser) {
						// 未登录
						UtilDialog.showDlgReg(PersonMessage3.this);
					} else {
						// Free slots are computed as 9 + deleted − added − stored, because stored
						// photos stay in bitmaps after deletion. For example, 5 stored, 2 added
						// and 1 deleted gives 3, which is passed to the picker as mTotalNumber.
						int count = (9 + PersonMessage1.mInfoPerMsg.delBitmaps.size()
								- PersonMessage1.mInfoPerMsg.addBitmaps.size() - PersonMessage1.mInfoPerMsg.bitmaps
								.size());
						if (count > 0) {
							Intent intent = new Intent(PersonMessage3.this,
									MyClothMultiUploadActivity4.class);
							intent.putExtra("mTotalNumber", count);
							startActivityForResult(intent, 1);
						} else
							Toast.makeText(mContext, "已九张，不可再添加", Toast.LENGTH_SHORT).show();
					}
				}
			});
			mDialog.setOnCameraClick(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
					if (null == Constant.mLocalUser) {
						// 未登录
						UtilDialog.showDlgReg(PersonMessage3.this);
					} else {
						// Keeps the path the camera result will use.
						mStrPicPath = UtilImage.callCamera(PersonMessage3.this);
					}
				}
			});
		}
		mDialog.setContentView(mDialog.setNewClothUpload(this));
		mDialog.showDialog(this, 250, 180);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 1) {
				if (data != null) {
					// For each picked image the thumbnail path is preferred over the full path.
					// The no-argument showPersonImage reads mStrPicPath, so it must be set before
					// the call.
					ArrayList<InfoImages> addBitmap = (ArrayList<InfoImages>) data
							.getSerializableExtra("list");
					InfoImages mInfoImage;
					for (int i = 0; i < addBitmap.size(); i++) {
						mInfoImage = addBitmap.get(i);
						if (mInfoImage.getThumbnails() != null)
							mStrPicPath = mInfoImage.getThumbnails().getData();
						else if (mInfoImage.get_data() != null)
							mStrPicPath = mInfoImage.get_data();

						showPersonImage();
					}
				}
			} else if (requestCode == 15) {
				// The viewer returns a list that already lacks the deleted items, so the old list
				// is kept to look up each removed image by its index.
				ArrayList<InfoImages> oldImages = mImages;
				mImages = (ArrayList<InfoImages>) data.getExtras().getSerializable("list");
				ArrayList<Integer> delIndexs = (ArrayList<Integer>) data.getExtras().getSerializable(
						"obj");
				for (int i = 0; i < delIndexs.size(); i++) {
					// Each index counts in the list as it was after the deletes before it.
					View removedView = imageViews.remove(delIndexs.get(i).intValue());
					InfoImages removedImage = oldImages.remove(delIndexs.get(i).intValue());
					// A tagged view came from bitmaps, so its key is queued for server deletion.
					// An untagged one is a path added in this session and is simply taken out of
					// addBitmaps.
					if (removedView.getTag() != null)
						PersonMessage1.mInfoPerMsg.delBitmaps.add((String) removedView.getTag());
					else
						PersonMessage1.mInfoPerMsg.addBitmaps.remove(removedImage.get_data());
				}
				// Keeps the first child and removes every photo view, then rebuilds them from
				// mImages. After the deletes, oldViews index i lines up with mImages index i, so
				// stored photos keep their tag.
				layout_style.removeViews(1, layout_style.getChildCount() - 1);
				ArrayList<View> oldViews = new ArrayList<View>(imageViews);
				imageViews.clear();
				for (int i = 0; i < mImages.size(); i++) {
					// isAdd is false here because mImages already holds these entries.
					if (mImages.get(i).isIs_image_net())
						showPersonImage(mImages.get(i).get_data(), false,
								(String) oldViews.get(i).getTag(), true);
					else
						showPersonImage(mImages.get(i).get_data(), false, null, false);
				}
			}

		}
	}

	/**
	 * 根据图片路径获取bitmap
	 */
	private Bitmap getBitmap(String imgPath) {
		// Returns null for a null or empty path. Otherwise it tries UtilImage.getBitmap_450 with
		// the cache folder and falls back to decoding the file directly.
		Bitmap bitmap = null;
		if (null != imgPath && !imgPath.equals("")) {
			String dir = "/imageCache";
			if (imgPath != null) {
				File file = new File(imgPath);
				while (!file.exists())
					;
				bitmap = UtilImage.getBitmap_450(imgPath, dir);
			}

			if (bitmap == null)
				bitmap = BitmapFactory.decodeFile(imgPath);

		}
		return bitmap;
	}

	/*** 需要添加图片 类型列表 */
	public void showPersonImage() {
		// Used for newly picked photos: records the path in addBitmaps and adds an mImages entry
		// marked as not from the network.
		PersonMessage1.mInfoPerMsg.addBitmaps.add(mStrPicPath);
		View parent = layoutInflater.inflate(R.layout.layout_item_person3, null);
		ImageView tempIv = (ImageView) parent.findViewById(R.id.iv_image);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mStrPicPath, 1),
				tempIv, MyApplication.options_common_450_xiangce);
		layout_style.addView(parent, params);

		InfoImages mInfoImages = new InfoImages();
		mInfoImages.setIs_image_net(false);
		mInfoImages.set_data(mStrPicPath);
		mImages.add(mInfoImages);
		imageViews.add(tempIv);
		tempIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ImageShowViewPagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", mImages);
				// The position is looked up at click time, so it stays correct after the list is
				// rebuilt.
				intent.putExtra("id", imageViews.indexOf(v));
				intent.putExtra("type", 1);
				intent.putExtras(bundle);
				mContext.startActivityForResult(intent, 15);
			}

		});

	}

	/*** 已经添加图片 类型列表 */
	public void showPersonImage(String path, boolean isAdd, String key, boolean isNet) {
		// Used for stored photos and for rebuilds. key becomes the view tag that marks a stored
		// photo. isAdd controls whether an mImages entry is created.
		View parent = layoutInflater.inflate(R.layout.layout_item_person3, null);
		ImageView tempIv = (ImageView) parent.findViewById(R.id.iv_image);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (key != null)
			tempIv.setTag(key);

		if (isNet)
			ImageLoader.getInstance().displayImage(path, tempIv,
					MyApplication.options_common_450_xiangce);
		else
			ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(path, 1),
					tempIv, MyApplication.options_common_450_xiangce);
		layout_style.addView(parent, params);

		if (isAdd) {
			InfoImages mInfoImages = new InfoImages();
			mInfoImages.set_data(path);
			mInfoImages.setIs_image_net(true);
			mImages.add(mInfoImages);
		}
		imageViews.add(tempIv);
		tempIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ImageShowViewPagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", mImages);
				intent.putExtra("id", imageViews.indexOf(v));
				intent.putExtra("type", 1);
				intent.putExtras(bundle);
				mContext.startActivityForResult(intent, 15);
			}

		});

	}

	/**
	 * Each message first dismisses _dialog; what 2 and 4 then show load-failure and
	 * network-failure toasts.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 拿出在消息里的数据
			Bundle mBundle = msg.getData();
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();

			switch (msg.what) {
			case 1:

				HashMap<String, Bitmap> takedGraphs = (HashMap<String, Bitmap>) msg.obj;
				takedGraphs.entrySet().iterator();
				break;
			case 2:
				Toast.makeText(mContext, R.string.attenmain_msg_load_fail, Toast.LENGTH_SHORT)
						.show();
				break;

			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

}
