/*
 * Shows a paged, pull-to-refresh list of clothes, either for one category (mTagId) or for all
 * clothes when mTagId is -1, with a horizontal strip of sub-categories that narrows the list.
 * Worker Runnables query DaoCloth and DaoClothType, leave their results in shared fields
 * (mArrDataTemp, mCountCurrentTag, mDataHorizal), and post a message to mHandler, which merges
 * them and refreshes the views on the main thread. Sub-category add, rename and delete dialogs
 * start threads that write the database, queue the change through ApplicationThread, and then
 * trigger a reload. A camera result is saved as a new cloth linked to the current category.
 * initVars must run before initComponent, because initComponent reads mStatus and mTagId.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothListShowHorizalListAdapter;
import com.selbelix.activity.adapter.MyClothShowListAdapter;
import com.selbelix.activity.com.HorizontalListView;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.activity.com.listview.pulllistview.XListView.IXListViewListener;
import com.selbelix.activity.view.NewLineLinearLayout;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoTagCount;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilString;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.Date;

@SuppressLint("ResourceAsColor")
public class MyClothListShowActivity3 extends BaseActivity implements BaseInterface, OnClickListener, IXListViewListener {

	private final static String TAG = MyClothListShowActivity3.class.getSimpleName();
	private Context _context;
	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;

	private Button mImgLeft;
	private TextView mTxtTitle;

	/**
	 * Backing list of mAdp; it is changed only on the main thread, inside the handler.
	 */
	private ArrayList<InfoCloth> mArrData;
	/**
	 * Latest page fetched by LoadDataThread, written on the worker thread and merged into mArrData
	 * when the handler receives what 1.
	 */
	private ArrayList<InfoCloth> mArrDataTemp;
	private MyClothShowListAdapter mAdp;
	/**
	 * Zero-based page index passed to getAllByPage; it moves forward only when mArrData holds
	 * exactly (mIndexShow + 1) * 20 items.
	 */
	private int mIndexShow;

	private XListView mFallView;
	private LinearLayout mLinNone;

	/**
	 * Returned to the caller as "isUpdate" by goBack when mStatus is 1.
	 */
	private boolean mUpdate;
	private final static int MSG_SUC_SON = 999;

	private Button mBtnRight;
	private LinearLayout mLinMain;
	private LinearLayout mFrame_foot_bg;
	private MyDialog mDialog, mDlg;

	private Button mBtnCamera, mBtnLocal;
	/**
	 * activity status set in Intent to know what is next step
	 */
	private int mStatus;

	/**
	 * Id of the cloth just inserted by SaveClothThread, read by save() to relink its category.
	 */
	int mClothId;

	/**
	 * Category whose clothes are listed; -1 lists all clothes and also hides the sub-category
	 * strip and the footer.
	 */
	private int mTagId;
	private String mTagName;
	/**
	 * Written by LoadDataThread from getNumberOfSonCat(mTagId), then shown in the title as the
	 * selected tag's count.
	 */
	private int mCountCurrentTag;

	private final static int MSG_DELETETAG_SUC = 11;
	private final static int MSG_DELETETAG_FAIL = 12;

	private final static int MSG_EDITTAG_SUC = 13;
	private final static int MSG_EDITTAG_FAIL = 14;

	private final static int MSG_ADDTAG_SUC = 15;
	private final static int MSG_ADDTAG_FAIL = 16;

	private HorizontalListView my_horizal_listview;
	/**
	 * Indexed by selectedIndex in showZifenlei, so entry i must be the suggestion array for entry
	 * i of R.array.fenlei, in the same order and count.
	 */
	private int[] zifenlei = { R.array.shangyi, R.array.qunzi, R.array.kuzi, R.array.xiezi, R.array.baobao, R.array.shipin, R.array.huazhuangpin };
	ArrayList<InfoTagCount> mDataHorizal;
	private MyClothListShowHorizalListAdapter mAdpHorizalListview;
	/**
	 * Sort field passed to getAllByPage; the rank dialog sets it to the icon index divided by 2.
	 */
	private int rankId = 0;

	/**
	 * Sort direction passed to getAllByPage; the rank dialog sets it to the icon index modulo 2.
	 */
	private int rankDesc = 1;
	/**
	 * Strip entry shown in the title and acted on by the rename and delete dialogs.
	 */
	InfoTagCount mSelectedTag;
	MyDialog dialogChoose, dialogDelete, dialogEdit, dialogAdd, dialogRank;
	EditText edt_dialog, edt_dialog2;

	/**
	 * Receives every worker result on the main thread; the progress dialog is dismissed first,
	 * whatever the message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case MSG_ADDTAG_FAIL:
				Toast.makeText(_context, R.string.mycloth_msg_tagexist, Toast.LENGTH_SHORT).show();
				break;

			case MSG_ADDTAG_SUC:
				mAdpHorizalListview.notifyDataSetChanged();
				// AddTagThread inserts the new tag at index 0, so picking index 0 selects the tag
				// just created.
				mSelectedTag = mDataHorizal.get(0);
				mTagId = mDataHorizal.get(0).getId();
				loadData(1);
				break;

			case MSG_DELETETAG_FAIL:
				Toast.makeText(_context, R.string.mycloth_msg_tagcountnotnull, Toast.LENGTH_LONG).show();
				break;

			case MSG_DELETETAG_SUC:
				loadData();
				break;

			case MSG_EDITTAG_FAIL:
				Toast.makeText(_context, R.string.mycloth_msg_tagexist, Toast.LENGTH_SHORT).show();
				break;

			case MSG_EDITTAG_SUC:
				mAdpHorizalListview.notifyDataSetChanged();
				loadData(1);
				break;

			// a page of clothes has been loaded
			case 1:
				// arg1 is the load type: 1 replaces the list and turns load-more back on, 2
				// appends the page.
				switch (msg.arg1) {
				case 1:
					mArrData.clear();
					mArrData.addAll(mArrDataTemp);
					mFallView.setPullLoadEnable(true);
					break;

				case 2:
					mArrData.addAll(mArrDataTemp);
					break;
				}

				// Example: mIndexShow 0 and 20 rows loaded gives 20 == 1 * 20, so the index
				// becomes 1 and the next load-more asks for the second page; a short page leaves
				// the index unchanged.
				if (mArrData.size() == ((mIndexShow + 1) * 20)) {
					mIndexShow++;
				}

				// A page under 20 rows means nothing follows, so load-more stays off until a
				// refresh turns it back on.
				if (mArrDataTemp.size() < 20) {
					mFallView.setPullLoadEnable(false);
				}

				// Ends the header or footer spinner that matches the load type.
				stopData(mFallView, msg.arg1);
				showData();

				// Only the category view shows a title with a count; the all-clothes view keeps
				// its title.
				if (mTagId != -1 && mSelectedTag != null) {
					mSelectedTag.setCount(mCountCurrentTag);
					mTxtTitle.setText(mSelectedTag.getTag() + "(" + mSelectedTag.getCount() + ")");
				}
				break;

			// a new cloth has been saved
			case 6:
				Toast.makeText(_context, "保存成功", Toast.LENGTH_SHORT).show();
				loadData(1);
				break;

			case MSG_SUC_SON:
				mDataHorizal.clear();
				mDataHorizal.addAll((ArrayList<InfoTagCount>) msg.obj);
				// With no category the strip is hidden and the empty list is ignored; otherwise
				// the first entry becomes the selection and its clothes are loaded.
				if (mTagId != -1) {
					mAdpHorizalListview.notifyDataSetChanged();
					mTagId = mDataHorizal.get(0).getId();
					isSonFenleiSelected = 0;
					mSelectedTag = mDataHorizal.get(isSonFenleiSelected);
					mAdpHorizalListview.notifyDataSetChanged();
					loadData(1);
				}
				break;
			}
		}
	};
	/**
	 * Index in mDataHorizal of the highlighted strip entry.
	 */
	private int isSonFenleiSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_cloth_listshow3);
		initVars();
		initComponent();// 顶部和底部栏

		// A category first fetches its sub-categories, and MSG_SUC_SON then loads the first page;
		// without a category the page loads directly.
		if (mTagId != -1) {
			loadData();
		} else {
			loadData(1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The page index is reset for every result, whichever request returned.
		mIndexShow = 0;

		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				if (data != null) {
					// The assignment stores the child's flag in mUpdate and tests it in one step;
					// the list is rebuilt only when the child reports a change.
					if (mUpdate = data.getBooleanExtra("isUpdate", false)) {
						mIndexShow = 0;
						mArrData.clear();
						// With mArrData cleared and the index at 0, load type 2 appends the first
						// page into the empty list and ends the load-more spinner.
						loadData(2);
					}
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
				new Thread(new SaveClothThread()).start();
			}
		}
	}

	@Override
	public void initVars() {
		_context = this;
		mIndexShow = 0;
		mTagId = -1;
		mStatus = -1;
		mUpdate = false;

		// Expected extras: "id" is the category id, "activityStatus" the mode, and "name" the
		// category name used for the title and tag prefixes.
		Bundle data = getIntent().getExtras();

		if (data != null) {
			mTagId = data.getInt("id", -1);
			mStatus = data.getInt("activityStatus", -1);
			mTagName = data.getString("name");
		}

		mDaoCloth = new DaoCloth(_context);
		mDaoClothType = new DaoClothType(_context);

		mArrData = new ArrayList<InfoCloth>();
		mDataHorizal = new ArrayList<InfoTagCount>();
	}

	@Override
	public void initComponent() {
		initTitle();

		mFrame_foot_bg = (LinearLayout) findViewById(R.id.frame_foot_bg);
		mBtnCamera = (Button) findViewById(R.id.frame_foot_btn_camera);
		mBtnLocal = (Button) findViewById(R.id.frame_foot_btn_rank);

		mBtnCamera.setOnClickListener(this);
		mBtnLocal.setOnClickListener(this);

		mLinMain = (LinearLayout) findViewById(R.id.my_cloth_listshow_main);
		mFallView = (XListView) findViewById(R.id.my_cloth_listshow_fallview);
		mAdp = new MyClothShowListAdapter(_context, mArrData);
		mFallView.setAdapter(mAdp);
		mFallView.setPullLoadEnable(true);
		mFallView.setXListViewListener(this);

		mFallView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// The list position is one ahead of the mArrData index, hence the minus one; mode
				// 1 opens the detail screen, mode 3 returns the picked id to the caller.
				InfoCloth info = mArrData.get(position - 1);

				switch (mStatus) {
				case 1:
					Intent intent = new Intent(_context, MyClothShowActivity.class);
					intent.putExtra("activityStatus", mStatus);
					intent.putExtra("id", info.getId());
					startActivityForResult(intent, 1);
					break;

				case 3:
					intent = new Intent();
					intent.putExtra("id", info.getId());
					setResult(RESULT_OK, intent);
					finish();
					break;
				}
			}
		});

		mLinNone = (LinearLayout) findViewById(R.id.my_cloth_listshow_none);
		findViewById(R.id.my_cloth_listshow_none_btn).setOnClickListener(this);
		my_horizal_listview = (HorizontalListView) findViewById(R.id.my_horizal_listview);
		mAdpHorizalListview = new MyClothListShowHorizalListAdapter(_context, mDataHorizal);
		my_horizal_listview.setAdapter(mAdpHorizalListview);

		my_horizal_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// loadData(1) below re-marks every entry from mTagId, so the selected flags set
				// here are overwritten there.
				mSelectedTag = mDataHorizal.get(position);
				mSelectedTag.setSelected(true);
				mDataHorizal.get(isSonFenleiSelected).setSelected(false);
				mTagId = mSelectedTag.getId();
				isSonFenleiSelected = position;
				loadData(1);
			}
		});
		// Mode 3 is a pick-only screen with no footer and no right button; with no category the
		// right button opens MyClothListMultiActivity instead of the sub-category menu.
		if (mStatus == 3) {
			mFrame_foot_bg.setVisibility(View.GONE);
			mBtnRight.setVisibility(View.GONE);
		} else {
			mBtnRight.setVisibility(View.VISIBLE);
			mFrame_foot_bg.setVisibility(View.VISIBLE);
			if (mTagId == -1) {
				mFrame_foot_bg.setVisibility(View.GONE);
				mBtnRight.setText(R.string.frame_foot_local_btn_edit);
				mBtnRight.setVisibility(View.VISIBLE);
				my_horizal_listview.setVisibility(View.GONE);
			}
		}
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		// The category name is shortened with getSubString(mTagName, 5); once a page loads, the
		// title becomes the selected tag with its count.
		mTxtTitle.setText(UtilWMYC.getSubString(mTagName, 5));
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.cloth_category_child);
	}

	@Override
	public void loadData() {
		new Thread(new LoadChildDataThread()).start();
	}

	/**
	 * Flags as selected the strip entry whose id equals mTagId and clears every other flag, then
	 * loads type 1 (first page, replace) or type 2 (next page, append). Each entry is put back at
	 * its own index, so the strip order is kept.
	 */
	public void loadData(int type) {
		for (int i = 0; i < mDataHorizal.size(); i++) {
			InfoTagCount tt = mDataHorizal.get(i);
			if (tt.getId() == mTagId) {
				mDataHorizal.remove(i);
				tt.setSelected(true);
				mDataHorizal.add(i, tt);
			} else {
				mDataHorizal.remove(i);
				tt.setSelected(false);
				mDataHorizal.add(i, tt);
			}
		}
		mAdpHorizalListview.notifyDataSetChanged();
		new Thread(new LoadDataThread(type)).start();
	}

	/**
	 * Switches between the list and the empty placeholder by the size of mArrData; the adapter is
	 * notified only when there is data.
	 */
	private void showData() {
		if (mArrData.size() > 0) {
			if (mLinNone.isShown()) {
				mLinNone.setVisibility(View.GONE);
			}

			if (!mLinMain.isShown()) {
				mLinMain.setVisibility(View.VISIBLE);
			}

			mAdp.notifyDataSetChanged();
		} else {
			if (mLinMain.isShown()) {
				mLinMain.setVisibility(View.GONE);
			}

			if (!mLinNone.isShown()) {
				mLinNone.setVisibility(View.VISIBLE);
			}
		}
	}

	private void stopData(XListView view, int type) {
		switch (type) {
		case 1:
			view.stopRefresh();
			break;

		case 2:
			view.stopLoadMore();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate and after each child screen closes, so the first page is
		// fetched again at each of these points.
		loadData(1);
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

		case R.id.frame_foot_btn_camera:
			// Adding clothes opens the multi-select screen for this category; its result arrives
			// as request 1.
			Intent intent = new Intent(_context, MyClothListMultiActivity.class);
			intent.putExtra("id", mTagId);
			intent.putExtra("name", mTagName);
			startActivityForResult(intent, 1);
			break;

		case R.id.frame_foot_btn_rank:
			showDialogRank();
			break;

		case R.id.frame_title_img_right:
			if (mTagId == -1) {
				Intent intent2 = new Intent(_context, MyClothListMultiActivity.class);
				intent2.putExtra("id", mTagId);
				intent2.putExtra("name", mTagName);
				startActivityForResult(intent2, 1);
			} else {
				showDialogChoose();
			}
			break;

		// Empty-state button: a dialog offering camera or local pick; the camera path goes to
		// mStrPicPath, which SaveClothThread later reads.
		case R.id.my_cloth_listshow_none_btn:
			mDlg = new MyDialog(this);
			mDlg.setOnCameraClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDlg != null && mDlg.isShowing()) {
						mDlg.dismiss();
					}
					mDlg = null;
					mStrPicPath = UtilImage.callCamera(MyClothListShowActivity3.this);
				}
			});
			mDlg.initOnLocalClickMulti(this);
			mDlg.setContentView(mDlg.setCameraLayout(this, this));
			mDlg.showDialog(0, 0, false);
			break;

		default:
			break;
		}
	}

	/**
	 * The dialog is built once and reused; both actions send a user who is not logged in to the
	 * register dialog instead.
	 */
	public void showDialogUpload() {
		if (mDialog == null) {
			mDialog = new MyDialog(_context);

			mDialog.setOnLocalClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if (Constant.mLocalUser == null) {
						UtilDialog.showDlgReg(_context);
					} else {
						Intent intent = new Intent(_context, MyClothMultiUploadActivity2.class);
						intent.putExtra("id", mTagId);
						intent.putExtra("type", 1);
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
						UtilDialog.showDlgReg(_context);
					} else {
						mStrPicPath = UtilImage.callCamera(MyClothListShowActivity3.this);
					}
				}
			});
		}
		mDialog.setContentView(mDialog.setNewClothUpload(_context));
		mDialog.showDialog(_context, 250, 180);
	}

	/**
	 * Mode 1 returns whether anything changed, mode 3 returns a cancel, and any other mode does
	 * nothing, so Back then leaves the screen open.
	 */
	private void goBack() {
		clear();

		switch (mStatus) {
		case 1:
			Intent intent = new Intent();
			intent.putExtra("isUpdate", mUpdate);
			setResult(RESULT_OK, intent);
			finish();
			break;

		case 3:
			setResult(RESULT_CANCELED);
			finish();
			break;

		default:
			break;
		}
	}

	private void clear() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is handled on key-down, and every status goes through goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onRefresh() {
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		loadData(2);
	}

	/**
	 * Sub-category names are stored as "parent_child". Each name is cut to the part after the
	 * first underscore, and the entry named exactly as the parent gets the default label. Example:
	 * for parent "Tops", the tags "Tops" and "Tops_Shirts" become "Shirts", then the default
	 * entry.
	 */
	private class LoadChildDataThread implements Runnable {
		@Override
		public void run() {
			ArrayList<InfoTagCount> children = new ArrayList<InfoTagCount>();
			if (mTagId != -1) {
				ArrayList<InfoTagCount> temp = mDaoClothType.getSonCountOfFatherCat(mTagName);
				int position_default = 0;
				InfoTagCount temp_bean = null;
				if (temp.size() != 0) {
					for (int i = 0; i < temp.size(); i++) {
						if (temp.get(i).getTag().equals(mTagName)) {
							position_default = i;
							temp.get(i).setTag(getString(R.string.cloth_category_child_default));
							temp_bean = temp.get(i);
						} else {
							Log.e("---split--", temp.get(i).getTag());
							String[] t = temp.get(i).getTag().split("_");
							if (t.length > 1) {
								temp.get(i).setTag(t[1]);
							}
						}
					}
					// position_default is the index of the parent-named entry found above; it is
					// removed here and added back at the end.
					temp.remove(position_default);
				}
				// the default sub-category goes to the end
				temp.add(temp_bean);
				children.addAll(temp);
			}
			// The message is sent even with no category, carrying an empty list.
			Message msg = new Message();
			msg.what = MSG_SUC_SON;
			msg.obj = children;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Reads mTagId, mIndexShow, rankId and rankDesc on the worker thread, so the query uses
	 * whatever values they hold when it runs.
	 */
	private class LoadDataThread implements Runnable {
		private int type;

		public LoadDataThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			Log.e("----loaddtag", "mTagId " + mTagId);
			if (type == 1) {
				mIndexShow = 0;
			}

			if (mTagId == -1) {
				// The all-clothes query takes only the page index, with no sort arguments.
				mArrDataTemp = mDaoCloth.getAllByPage(mIndexShow);
			} else {

				mArrDataTemp = mDaoCloth.getAllByPage(mIndexShow, mTagId, rankId, rankDesc);
			}
			// The count is fetched after the page and is shown in the title only when the handler
			// handles what 1.
			mCountCurrentTag = mDaoClothType.getNumberOfSonCat(mTagId);
			Message msg = new Message();
			msg.arg1 = type;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Waits one second before reading the captured image, then inserts a cloth stamped with the
	 * current time as both create and buy time.
	 */
	private class SaveClothThread implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			long time = (new Date()).getTime();

			InfoCloth mInfoCloth = new InfoCloth();
			mInfoCloth.setCreateTime(time);// date
			mInfoCloth.setBuyTime(time);// date
			mInfoCloth.setImgPath(mStrPicPath);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// inJustDecodeBounds reads only the image size without decoding pixels; per
			// BitmapFactory, width and height are -1 when the file can't be decoded.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options);
			mInfoCloth.setWidth(options.outWidth);
			mInfoCloth.setHeight(options.outHeight);

			mInfoCloth.setRemoteImgPath("");
			mInfoCloth.setRemoteId("");
			mInfoCloth.setFlag(0);
			if (Constant.mLocalUser != null) {
				mInfoCloth.setuId(Constant.mLocalUser.getUid() + "");
			}

			// The id returned by save is set on the object before it is queued, so the queued
			// record carries its database id.
			mClothId = mDaoCloth.save(mInfoCloth);
			mInfoCloth.setId(mClothId);

			if (Constant.mLocalUser != null) {
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_SAVE);
				ApplicationThread.addQuene(mInfoCloth);
			}
			// Links the new cloth to mTagId and marks it updated before the handler reports
			// success and reloads.
			save();
			mHandler.sendEmptyMessage(6);
		}
	}

	/**
	 * Replaces all category links of mClothId with mTagId (none for the uncategorised, -1).
	 * mUpdate is forced true, so the update below always runs, and goBack reports a change.
	 */
	private void save() {
		mDaoClothType.deleteTagCloth(mClothId);
		if (mTagId != -1) {
			mDaoClothType.addTagCloth(mClothId, mTagId);
		}
		mUpdate = true;

		if (mUpdate) {
			InfoCloth mInfoCloth = mDaoCloth.getClothById(mClothId);

			// A cloth that already has a remote id is flagged 2, one never uploaded is flagged 0.
			if (mInfoCloth.getRemoteId() != null && !"".equals(mInfoCloth.getRemoteId())) {
				mInfoCloth.setFlag(2);
			} else {
				mInfoCloth.setFlag(0);
			}
			mDaoCloth.update(mInfoCloth);

			if (Constant.mLocalUser != null) {
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
				ApplicationThread.addQuene(mInfoCloth);
			}
		}
	}

	/**
	 * Built once: the cloth action adds a sub-category, the camera action renames it, and the
	 * local action deletes it. The default entry is recognised by the label LoadChildDataThread
	 * gave it and can be neither renamed nor deleted.
	 */
	public void showDialogChoose() {
		if (dialogChoose == null) {
			dialogChoose = new MyDialog(_context);
			dialogChoose.setOnClothClick(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialogChoose.dismiss();
					showDialogAdd();
				}
			});
			dialogChoose.setOnCameraClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogChoose.dismiss();
					showDialogEdit();
				}
			});
			dialogChoose.setOnLocalClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogChoose.dismiss();
					if (mSelectedTag.getTag().equals(getString(R.string.cloth_category_child_default))) {
						Toast.makeText(_context, getString(R.string.toast_oper_notsupport), Toast.LENGTH_SHORT).show();
					} else {
						if (dialogDelete == null) {
							dialogDelete = new MyDialog(_context);
							dialogDelete.setOnCameraClick(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogDelete.dismiss();
									showProgress(getString(R.string.progressdialog_msg_deletedata));
									// Deletes the tag held in mSelectedTag at the moment of the
									// click.
									new Thread(new DeleteTagThread(mSelectedTag)).start();
								}
							});
							dialogDelete.setOnLocalClick(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogDelete.dismiss();
								}
							});
							dialogDelete.setContentView(dialogDelete.setTipsLayout(_context, getString(R.string.dialog_tips), "确定删除当前子分类？"));
						}
						dialogDelete.showDialog(0, 0, false);
					}
				}
			});
			dialogChoose.setContentView(dialogChoose.setChooseLayoutChild(_context));
		}
		dialogChoose.showDialog(0, 0, false);
	}

	/**
	 * The dialog is built once; the field is cleared on each show, blank input is dropped without
	 * a message, and the thread adds the parent prefix to the raw text.
	 */
	public void showDialogEdit() {
		if (mSelectedTag.getTag().equals(getString(R.string.cloth_category_child_default))) {
			Toast.makeText(_context, getString(R.string.toast_oper_notsupport), Toast.LENGTH_SHORT).show();
		} else {
			if (dialogEdit == null) {
				dialogEdit = new MyDialog(_context);
				LinearLayout layout = (LinearLayout) LinearLayout.inflate(_context, R.layout.com_mydialog_edit, null);
				TextView tv_commit = (TextView) layout.findViewById(R.id.tv_dia_commit);
				TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_dia_cancel);

				tv_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogEdit.dismiss();
					}
				});
				edt_dialog = (EditText) layout.findViewById(R.id.dialog_edt);
				tv_commit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogEdit.dismiss();
						InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edt_dialog.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						if (!UtilString.isBlank(edt_dialog.getText().toString())) {
							showProgress(getString(R.string.progressdialog_msg_updatedata));
							new Thread(new EditTagThread(edt_dialog.getText().toString(), mSelectedTag.getId())).start();
						}
					}
				});
				LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				layout.setLayoutParams(linParams);
				dialogEdit.setContentView(layout);
			}
			edt_dialog.setText("");
			dialogEdit.showDialog(0, 0, false);
		}
	}

	/**
	 * Built once: a column of main categories (fenlei) and a grid of suggested names (zifenlei)
	 * for the chosen one. On commit the prefixed name is checked for the current user before
	 * AddTagThread runs.
	 */
	public void showDialogAdd() {
		if (dialogAdd == null) {
			dialogAdd = new MyDialog(_context);
			LinearLayout layout2 = (LinearLayout) LinearLayout.inflate(_context, R.layout.com_mydialog_edit_add, null);
			TextView tv_commit2 = (TextView) layout2.findViewById(R.id.tv_dia_commit);
			TextView tv_cancel = (TextView) layout2.findViewById(R.id.tv_dia_cancel);
			tv_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = 0;
					dialogAdd.dismiss();
				}
			});
			edt_dialog2 = (EditText) layout2.findViewById(R.id.dialog_edt);
			tv_commit2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_dialog2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String zifenleiStr = edt_dialog2.getText().toString();
					// An empty name is refused here; a name made only of spaces fails isBlank
					// below and gets the "exists" message instead.
					if (zifenleiStr != null && zifenleiStr.equals("")) {
						Toast.makeText(MyClothListShowActivity3.this, R.string.toast_feileinamenotnull, Toast.LENGTH_SHORT).show();
					} else {
						String temp = addPrefix(zifenleiStr);
						InfoClothType clothType = mDaoClothType.getByTagName(temp, Constant.mLocalUser.getUid() + "");
						if (!UtilString.isBlank(zifenleiStr) && clothType == null) {
							showProgress(getString(R.string.progressdialog_msg_updatedata));
							new Thread(new AddTagThread(edt_dialog2.getText().toString())).start();
							dialogAdd.dismiss();
						} else {
							Toast.makeText(MyClothListShowActivity3.this, R.string.toast_zifenleiexist, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			LinearLayout.LayoutParams linParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			layout2.setLayoutParams(linParams2);
			dialogAdd.setContentView(layout2);
			fenlei = (LinearLayout) layout2.findViewById(R.id.fenlei);

			zifenleiContainer = (NewLineLinearLayout) layout2.findViewById(R.id.zifenlei);
			zifenleiContainer.setmCellHeight(80);
			zifenleiContainer.setmCellWidth(130);
			String[] fenleiStr = getResources().getStringArray(R.array.fenlei);
			for (int i = 0; i < fenleiStr.length; i++) {
				TextView textView = new TextView(this);
				fenleiTV.add(textView);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(params);
				textView.setTextSize(14);
				textView.setText(fenleiStr[i]);
				textView.setPadding(10, 10, 10, 10);
				textView.setTextColor(R.color.text_black);
				textView.setGravity(Gravity.CENTER);

				if (selectedIndex == i) {
					textView.setBackgroundColor(getResources().getColor(R.color.bg_grey));
				} else {
					textView.setBackgroundColor(getResources().getColor(R.color.bg_white));
				}

				final int index = i;
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resets the previous tab's background, highlights the tapped one, and
						// rebuilds the suggestions for it.
						TextView prevSelected = fenleiTV.get(selectedIndex);
						prevSelected.setBackgroundColor(getResources().getColor(R.color.bg_white));
						selectedIndex = index;

						TextView nowSelected = fenleiTV.get(selectedIndex);
						nowSelected.setBackgroundColor(getResources().getColor(R.color.bg_grey));
						zifenleiContainer.removeAllViews();
						showZifenlei();
					}
				});
				fenlei.addView(textView, params);
			}
			showZifenlei();
		}
		edt_dialog2.setText("");
		dialogAdd.showDialog(0, 0, false);

		// After each show the dialog is widened to the full display width.
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogAdd.getWindow().getAttributes();
		lp.width = d.getWidth();
		dialogAdd.getWindow().setAttributes(lp);
	}

	/**
	 * Appends one tappable suggestion per name in zifenlei[selectedIndex]; tapping a suggestion
	 * copies its text into the add field. The container must be emptied beforehand, as the tab
	 * click does.
	 */
	private void showZifenlei() {
		String[] stringArray = getResources().getStringArray(zifenlei[selectedIndex]);
		for (int i = 0; i < stringArray.length; i++) {
			TextView textView = new TextView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(params);
			textView.setTextSize(14);
			textView.setText(stringArray[i]);
			textView.setTextColor(R.color.text_black);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(10, 10, 10, 10);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					edt_dialog2.setText(((TextView) v).getText());
				}
			});
			zifenleiContainer.addView(textView, params);
		}
	}

	/**
	 * Checks again on the worker whether the prefixed name exists. The database stores the
	 * prefixed name, but the strip shows the raw one, inserted at index 0 before the handler
	 * notifies the adapter.
	 */
	private class AddTagThread implements Runnable {
		private String tag;

		public AddTagThread(String tag) {
			this.tag = tag;
		}

		@Override
		public void run() {
			if (mDaoClothType.isTagExist(addPrefix(tag))) {
				mHandler.sendEmptyMessage(MSG_ADDTAG_FAIL);
			} else {
				InfoClothType info = new InfoClothType();
				info.setTag(addPrefix(tag));
				info.setRemoteId("");
				info.setOldId(-1);
				info.setFlag(0);

				int tId = mDaoClothType.addTag(info);
				info.setId(tId);
				if (Constant.mLocalUser != null) {
					info.setOperateId(InfoBase.VAR_OPERATE_SAVE);
					ApplicationThread.addQuene(info);
				}
				InfoTagCount temp = new InfoTagCount();
				temp.setId(tId);
				temp.setTag(tag);
				temp.setSelected(false);
				mDataHorizal.add(0, temp);
				mHandler.sendEmptyMessage(MSG_ADDTAG_SUC);
			}
		}
	}

	/**
	 * Example: mTagName "Tops" and tagname "Shirts" give "Tops_Shirts", which LoadChildDataThread
	 * later cuts back to "Shirts".
	 */
	public String addPrefix(String tagname) {
		return mTagName + "_" + tagname;
	}

	/**
	 * Only a tag whose count is zero or less is deleted; the count comes from the strip entry,
	 * which the page-load handler sets from mCountCurrentTag. On success the sub-categories are
	 * fetched again.
	 */
	private class DeleteTagThread implements Runnable {
		private InfoTagCount info;

		public DeleteTagThread(InfoTagCount info) {
			this.info = info;
		}

		@Override
		public void run() {
			if (info.getCount() <= 0) {
				InfoClothType info_temp = mDaoClothType.getByTagId(info.getId());
				mDaoClothType.deleteTag(info.getId());
				info_temp.setOperateId(InfoBase.VAR_OPERATE_DELETE);
				ApplicationThread.addQuene(info_temp);
				mHandler.sendEmptyMessage(MSG_DELETETAG_SUC);
			} else {
				mHandler.sendEmptyMessage(MSG_DELETETAG_FAIL);
			}
		}
	}

	/**
	 * Renames only when the prefixed new name is not already taken, keeping the sync flag rule of
	 * save(). mSelectedTag and the strip entry with id mTagId get the raw name, so the strip
	 * updates without a refetch.
	 */
	private class EditTagThread implements Runnable {
		private String tag;
		private int id;

		public EditTagThread(String tag, int id) {
			this.tag = tag;
			this.id = id;
		}

		@Override
		public void run() {
			if (!mDaoClothType.isTagExist(addPrefix(tag))) {
				InfoClothType info = mDaoClothType.getByTagId(id);
				mDaoClothType.updateTagName(addPrefix(tag), id);

				if (info.getRemoteId() != null && !"".equals(info.getRemoteId())) {
					info.setFlag(2);
				} else {
					info.setFlag(0);
				}
				mDaoClothType.updateFlag(info);

				if (Constant.mLocalUser != null) {
					info.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
					ApplicationThread.addQuene(info);
				}
				mSelectedTag.setTag(tag);
				for (int i = 0; i < mDataHorizal.size(); i++) {
					if (mDataHorizal.get(i).getId() == mTagId) {
						mDataHorizal.get(i).setTag(tag);
					}
				}
				mHandler.sendEmptyMessage(MSG_EDITTAG_SUC);
			} else {
				mHandler.sendEmptyMessage(MSG_EDITTAG_FAIL);
			}
		}
	}

	private LinearLayout fenlei;
	private NewLineLinearLayout zifenleiContainer;

	/**
	 * Index of the highlighted main-category tab, shared by the add dialog and showZifenlei.
	 */
	private int selectedIndex = 0;
	private ArrayList<TextView> fenleiTV = new ArrayList<TextView>();
	/**
	 * The six sort icons in the order time up, time down, color up, color down, normal up, normal
	 * down.
	 */
	ArrayList<ImageView> array_rank = new ArrayList<ImageView>();

	/**
	 * Built once. Icon index num maps to rankId num / 2 and rankDesc num % 2; even indexes show up
	 * arrows, odd ones down arrows.
	 */
	public void showDialogRank() {
		if (dialogRank == null) {
			dialogRank = new MyDialog(_context);
			LinearLayout layout = (LinearLayout) LinearLayout.inflate(_context, R.layout.com_mydialog_rank, null);
			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			layout.setLayoutParams(linParams);
			dialogRank.setContentView(layout);
			array_rank.add((ImageView) layout.findViewById(R.id.time_up));
			array_rank.add((ImageView) layout.findViewById(R.id.time_down));
			array_rank.add((ImageView) layout.findViewById(R.id.color_up));
			array_rank.add((ImageView) layout.findViewById(R.id.color_down));
			array_rank.add((ImageView) layout.findViewById(R.id.normal_up));
			array_rank.add((ImageView) layout.findViewById(R.id.normal_down));

			for (int i = 0; i < array_rank.size(); i++) {
				ImageView temp = array_rank.get(i);
				final int num = i;
				temp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Example: icon 3 (color down) gives rankId 1 and rankDesc 1, then reloads
						// the first page with that sort.
						rankId = num / 2;
						rankDesc = num % 2;
						loadData(1);
						if (num % 2 == 0) {
							array_rank.get(num).setImageResource(R.drawable.up_red);
						} else {
							array_rank.get(num).setImageResource(R.drawable.down_red);
						}

						// ziduan still holds the previous icon, so that icon is set back to gray
						// before ziduan takes the new index.
						if (ziduan % 2 == 0) {
							array_rank.get(ziduan).setImageResource(R.drawable.up_gray);
						} else {
							array_rank.get(ziduan).setImageResource(R.drawable.down_gray);
						}

						ziduan = num;
						dialogRank.dismiss();
					}
				});
			}
			WindowManager wm = getWindowManager();
			Display d = wm.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialogRank.getWindow().getAttributes();
			lp.width = d.getWidth();
			dialogRank.getWindow().setAttributes(lp);
		}
		// Highlights the active icon again on each show.
		if (ziduan % 2 == 0) {
			array_rank.get(ziduan).setImageResource(R.drawable.up_red);
		} else {
			array_rank.get(ziduan).setImageResource(R.drawable.down_red);
		}

		dialogRank.showDialog(0, 0, true);
	}

	/**
	 * Index in array_rank of the active sort icon, starting at the time-ascending icon.
	 */
	private int ziduan = 0;
}
