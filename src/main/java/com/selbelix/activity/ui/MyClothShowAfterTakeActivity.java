/*
 * Saves a just-taken photo either as a cloth record with one tag or as a day-dress record.
 * onCreate reads the intent extras, builds the flipper pages and the tag dialog, then builds an
 * InfoCloth from the image size and starts a worker that fills the tag list. Each worker posts a
 * message to mHandler, which closes the progress dialog and shows the tag dialog or a toast. OK
 * starts SaveClothThread or SaveDiaryThread according to mIndex_selected. The UI and the workers
 * share mLstData, mLstDataSelect and mClothId, and the back key routes through goBack.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothTagSelectListAdapter;
import com.selbelix.activity.com.MyClothViewFlipper;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoDayDress;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilWMYC;
import com.selbelix.util.UtilWeiboSSO;

import java.util.ArrayList;
import java.util.Date;

/**
 * 个人中心 ->我的衣物 ->展示拍摄照片
 */
public class MyClothShowAfterTakeActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = MyClothShowAfterTakeActivity.class
			.getSimpleName();

	/**
	 * Message codes for mHandler. The handler also acts on the plain values 1 (saved: toast and
	 * finish), 2 (save-failure toast) and 3 (set mUpdate and go back).
	 */
	private final static int MSG_JOINSHARE_SUC = 11;
	private final static int MSG_JOINSHARE_FAIL = 10;
	private final static int MSG_LOADCLOTHTYPE = 12;

	/**
	 * Values for mIndex_selected, which picks the save thread when OK is pressed.
	 */
	private static final int INDEX_CLOTH = 1;
	private static final int INDEX_DAYDRESS = 2;

	private Context _context;

	/**
	 * 标题：返回btn
	 */
	private Button mImgLeft;
	/**
	 * 标题：标题
	 */
	private TextView mTxtTitle;
	/**
	 * 标题：首页btn
	 */
	private Button mBtnRight;
	private ViewFlipper mFlp;
	private ArrayList<MyClothViewFlipper> mLstView;

	/**
	 * 是否从相机跳入
	 */
	private boolean isFromCamera;

	/**
	 * 是否进行过修改
	 */
	private boolean mUpdate;
	/**
	 * mStrPicPath comes from the "filePath" extra. mClothId stays -1 until SaveClothThread stores
	 * the new row id, and save() links tags to that id.
	 */
	private String mStrPicPath;
	private InfoCloth mInfoCloth;
	private int mStatus;
	private int mClothId;

	private int mShowIndex;

	private MyDialog mClothCategoryDialog;

	private Button mBtnOk;
	private Button mBtnCancle;
	private ListView mLstDialog;
	private MyClothTagSelectListAdapter mAdpDialog;

	private DaoDayDress mDaoDaydress;
	private DaoCloth mDaoCloth;

	/**
	 * mLstData backs the dialog adapter, with the placeholder type always first. mLstDataSelect
	 * holds at most the one row tapped last.
	 */
	private ArrayList<InfoClothType> mLstData;
	private ArrayList<InfoClothType> mLstDataSelect;
	private DaoClothType mDaoClothType;

	/**
	 * Placeholder with id -1, selected by default. save() skips id -1, so choosing it links no
	 * tag.
	 */
	InfoClothType mTypeDaifenlei;

	private UtilWeiboSSO mUtilWeibo;

	public int mIndex_selected;

	/**
	 * Every message first dismisses the progress dialog, so each worker's closing message also
	 * ends the spinner it ran under.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			Intent intent;

			switch (msg.what) {
			case MSG_JOINSHARE_SUC:
				intent = new Intent();
				intent.setAction("com.selbelix.activity.sharejoinpic.suc");
				sendBroadcast(intent);
				break;

			case 1:
				Toast.makeText(_context, "\u4fdd\u5b58\u6210\u529f",
						Toast.LENGTH_SHORT).show();
				finish();
				break;

			case 3: {
				mUpdate = true;
				goBack();
			}
				break;

			case 2:
				Toast.makeText(_context, R.string.handler_msg_savepic_fail,
						Toast.LENGTH_SHORT).show();
				break;

			case MSG_LOADCLOTHTYPE:
				// Sent only after LoadClothTypeThread has refilled mLstData, so the list is
				// complete when the dialog appears.
				mClothCategoryDialog.showDialog(_context, 200, 300,
						false);
				break;

			}

		}
	};

	/**
	 * Runs off the main thread. It inserts a new cloth row for the photo, links the selected tag
	 * through save(), then posts message 1.
	 */
	private class SaveClothThread implements Runnable {

		public void run() {
			InfoCloth info;
			long current;

			current = new Date().getTime();

			info = new InfoCloth();
			info.setCreateTime(current);
			info.setBuyTime(current);
			info.setImgPath(mStrPicPath);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, only the width and height are read and no bitmap is
			// allocated. If the file cannot be decoded, both values stay -1.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(info.getImgPath(), options);
			info.setWidth(options.outWidth);
			info.setHeight(options.outHeight);

			info.setRemoteImgPath("");
			info.setRemoteId("");
			info.setFlag(0);
			if (Constant.mLocalUser != null)
				info.setuId("" + Constant.mLocalUser.getUid());

			// The id returned by the insert is kept in mClothId because save() on the next steps
			// deletes and adds tag links under that id.
			mClothId = mDaoCloth.save(info);
			info.setId(mClothId);

			if (Constant.mLocalUser != null)
				InfoCloth.saveAfterLocal(info, mDaoCloth, mDaoClothType);

			// Must run after the insert: save() reloads the row by mClothId and writes it back
			// with its flag set.
			save();

			mHandler.sendEmptyMessage(1);
		}

	}

	/**
	 * Stores the photo as a day-dress record. No tags are linked; the record is queued with the
	 * save operation only when a local user is logged in.
	 */
	private class SaveDiaryThread implements Runnable {
		public void run() {
			InfoDayDress info;

			long current;
			int id;

			info = new InfoDayDress();
			current = new Date().getTime();
			info.setCreateTime(current);
			info.setTime(current);
			info.setImgPath(mStrPicPath);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(info.getImgPath(), options);
			info.setWidth(options.outWidth);
			info.setHeight(options.outHeight);

			info.setRemoteImgPath("");
			info.setRemoteId("");
			info.setFlag(0);
			if (Constant.mLocalUser != null)
				info.setuId("" + Constant.mLocalUser.getUid());

			id = mDaoDaydress.save(info);
			info.setId(id);

			if (Constant.mLocalUser != null) {
				info.setOperateId(InfoBase.VAR_OPERATE_SAVE);
				ApplicationThread.addQuene(info);
			}

			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_cloth_show2);

		initVars();
		initComponent();
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化变量
	 */
	public void initVars() {
		_context = this;

		// Defaults used when the intent carries no extras: no picture path, id and status -1,
		// first flipper page.
		mStrPicPath = null;
		mClothId = -1;
		mStatus = -1;
		mShowIndex = 0;

		// 默认未更新
		mUpdate = false;

		Bundle bundle;
		bundle = getIntent().getExtras();
		if (null != bundle) {
			mStrPicPath = bundle.getString("filePath");
			mClothId = bundle.getInt("id", -1);
			mStatus = bundle.getInt("activityStatus", -1);
			// isFromCamera decides in goBack whether to open MyClothActivity2 or return a result
			// to the caller.
			isFromCamera = bundle.getBoolean("fromCamera", false);
		}

		mLstView = new ArrayList<MyClothViewFlipper>();

		mDaoDaydress = new DaoDayDress(_context);
		mDaoCloth = new DaoCloth(_context);

		mLstData = new ArrayList<InfoClothType>();
		mLstDataSelect = new ArrayList<InfoClothType>();
		mDaoClothType = new DaoClothType(_context);

		mUtilWeibo = new UtilWeiboSSO(this, _context);

		// 默认值
		mTypeDaifenlei = new InfoClothType();
		mTypeDaifenlei.setId(-1);
		mTypeDaifenlei.setTag(this.getString(R.string.myclothmsg_txt_feilei_hint));
		mTypeDaifenlei.setSelected(true);

		// 初始化分类弹出框：衣物
		mIndex_selected = INDEX_CLOTH;
	}

	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		// 标题设置
		mTxtTitle.setText((Constant.mLocalUser != null
				? UtilWMYC.getSubString(Constant.mLocalUser.getUserName(), 5) : "") +
				this.getString(R.string.mymain_title));
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.frametitle_txt_home);

		mFlp = (ViewFlipper) findViewById(R.id.my_cloth_show_flp);
		// Three pages are added to the flipper, but only the page at mShowIndex (0) is given the
		// InfoCloth.
		for (int i = 0; i < 3; i++) {
			MyClothViewFlipper temp = new MyClothViewFlipper(_context);
			mLstView.add(temp);
			mFlp.addView(temp, i);
		}

		mClothCategoryDialog = new MyDialog(_context);
		mClothCategoryDialog.setCancelable(true);
		LayoutInflater inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tView = inflater.inflate(
				R.layout.my_cloth_tag_select_dialog_withdiary, null);

		mLstDialog = (ListView) tView
				.findViewById(R.id.my_cloth_tag_select_lst);
		mAdpDialog = new MyClothTagSelectListAdapter(_context, mLstData);
		mLstDialog.setAdapter(mAdpDialog);

		mBtnOk = (Button) tView
				.findViewById(R.id.my_cloth_tag_select_dialog_btn_ok);
		mBtnCancle = (Button) tView
				.findViewById(R.id.my_cloth_tag_select_dialog_btn_cancle);

		mLstDialog.setOnItemClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		tView.findViewById(R.id.my_cloth_tag_select_dialog_item_txt).setOnClickListener(this);

		// Set after the earlier setCancelable(true) and so takes its place. The dialog then closes
		// only through OK or cancel.
		mClothCategoryDialog.setCancelable(false);
		mClothCategoryDialog.setContentView(tView);
	}

	public void loadData() {
		// Set here so that goBack reports isUpdate true even if the user leaves before saving.
		mUpdate = true;

		mInfoCloth = new InfoCloth();
		long currentTime = new Date().getTime();
		mInfoCloth.setCreateTime(currentTime);
		mInfoCloth.setBuyTime(currentTime);
		mInfoCloth.setImgPath(mStrPicPath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options);
		mInfoCloth.setWidth(options.outWidth);
		mInfoCloth.setHeight(options.outHeight);

		mLstView.get(mShowIndex).setInfoCloth(mInfoCloth);

		// A progress dialog is created only if none exists yet. The handler dismisses it when
		// MSG_LOADCLOTHTYPE arrives.
		if (_dialog == null) {
			_dialog = new ProgressDialog(_context);
			_dialog.setMessage(this
					.getString(R.string.progressdialog_msg_loaddata));
			_dialog.show();
		}

		// 加载衣物标签
		new Thread(new LoadClothTypeThread()).start();
	}

	/**
	 * Rebuilds the list in place on a worker thread, using the same list object the adapter holds,
	 * then asks the handler to show the dialog.
	 */
	private class LoadClothTypeThread implements Runnable {

		public void run() {
			mLstData.clear();

			mLstData.add(mTypeDaifenlei);
			// Stored types are appended after the placeholder in the order UtilWMYC.sortBySon
			// returns.
			mLstData.addAll(UtilWMYC.sortBySon(mDaoClothType.getAllTypes()));

			mHandler.sendEmptyMessage(MSG_LOADCLOTHTYPE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Binds the InfoCloth to the visible page again on each resume. The size check guards the
		// case where no pages were added.
		if (mLstView.size() > 0 && mInfoCloth != null)
			mLstView.get(mShowIndex).setInfoCloth(mInfoCloth);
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

	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel closes the dialog and the screen without saving anything.
		case R.id.my_cloth_tag_select_dialog_btn_cancle:
			mClothCategoryDialog.dismiss();
			finish();
			break;

		case R.id.my_cloth_tag_select_dialog_btn_ok:
			mClothCategoryDialog.dismiss();

			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			// Any earlier progress dialog is dismissed and replaced, so only one spinner shows
			// while the save thread runs.
			_dialog = new ProgressDialog(this);
			_dialog.setMessage(this
					.getString(R.string.progressdialog_msg_savedata));
			_dialog.show();

			// Starts exactly one save thread for the two known modes; any other value starts none,
			// and the spinner then stays up.
			if (mIndex_selected == INDEX_CLOTH) {
				new Thread(new SaveClothThread()).start();
			} else if (mIndex_selected == INDEX_DAYDRESS) {
				new Thread(new SaveDiaryThread()).start();
			}
			break;

		case R.id.my_cloth_tag_select_dialog_item_txt:
			// Switches from cloth to day-dress mode and clears every row's selection. In day-dress
			// mode a second tap does nothing.
			if (mIndex_selected == INDEX_CLOTH) {
				mIndex_selected = INDEX_DAYDRESS;
				mLstDataSelect.clear();
				for (int i = 0; i < mLstData.size(); i++) {
					mLstData.get(i).setSelected(false);
				}
				mAdpDialog.notifyDataSetChanged();
			}
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping any row switches back to cloth mode and makes that row the only selection. For
		// example, position 0 selects the placeholder, so save() later links no tag.
		mIndex_selected = INDEX_CLOTH;

		for (int i = 0; i < mLstData.size(); i++) {
			if (i == position) {
				mLstData.get(i).setSelected(true);
			} else {
				mLstData.get(i).setSelected(false);
			}
		}
		mLstDataSelect.clear();
		mLstDataSelect.add(mLstData.get(position));
		Log.e("choose tagid ", "" + mLstData.get(position).getId());
		mAdpDialog.notifyDataSetChanged();
	}

	/**
	 * From the camera it opens MyClothActivity2 and closes this screen. Otherwise it returns
	 * RESULT_OK with the "isUpdate" extra set to mUpdate.
	 */
	private void goBack() {
		if (isFromCamera) {
			Intent intent = new Intent(this, MyClothActivity2.class);
			this.startActivity(intent);
			this.finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("isUpdate", mUpdate);
			setResult(RESULT_OK, intent);

			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// The back key is consumed (returns true) so that goBack, not the default finish, decides
		// the result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			goBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Removes all tag links of mClothId, then adds one link per selected type other than the
	 * placeholder. For example, selecting type 5 leaves the single link (mClothId, 5).
	 */
	private void save() {
		mDaoClothType.deleteTagCloth(mClothId);
		for (InfoClothType info : mLstDataSelect) {
			if (info.getId() != -1) {
				mDaoClothType.addTagCloth(mClothId, info.getId());
			}
			Log.e("save  tagid ", "" + info.getId());
			// Set for each selected entry, including the placeholder. With an empty selection
			// mUpdate keeps the value loadData gave it.
			mUpdate = true;
		}

		if (mUpdate) {
			// This local variable hides the field of the same name; the row is reloaded from the
			// database by mClothId.
			InfoCloth mInfoCloth = mDaoCloth.getClothById(mClothId);
			// The flag becomes 0 when the row has no remote id (null or empty) and 2 when it has
			// one.
			if (mInfoCloth.getRemoteId() == null
					|| "".equals(mInfoCloth.getRemoteId())) {
				mInfoCloth.setFlag(0);
			} else {
				mInfoCloth.setFlag(2);
			}
			mDaoCloth.update(mInfoCloth);

			// The update is queued for ApplicationThread only when a local user is logged in.
			if (Constant.mLocalUser != null) {
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
				ApplicationThread.addQuene(mInfoCloth);
			}
		}
	}

}
