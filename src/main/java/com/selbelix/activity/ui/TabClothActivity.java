/*
 * Shows the user's wardrobe as a grid of clothing categories with counts and cover images, plus a
 * counter for uncategorized clothes, and lets the user add, rename or delete categories and add
 * clothes by camera or from local pictures. Database and network work runs on plain threads that
 * report back through the single mHandler, whose message codes drive list reloads, toasts,
 * progress updates and the screen shown after a capture. loadData runs on every onResume and only
 * for a logged-in user; it refills mLstData and appends a tile with id -100 that opens the add
 * dialog. Category changes are written locally first and then queued through ApplicationThread,
 * add and rename only for a logged-in user, delete in every case.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothTabGridAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.MyGridViewNoScroll;
import com.selbelix.activity.com.ScrollListener;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.dao.DaoFashion;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoTagCount;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilSharedP;
import com.selbelix.util.UtilString;

import java.util.ArrayList;

public class TabClothActivity extends BaseActivity implements BaseInterface, ScrollListener {

	protected static final String TAG = "FragTabCloth";

	static TabClothActivity fragTabCloth;

	Context _context;

	MyClothTabGridAdapter mGridAdapter;

	/**
	 * mLstData is the list the grid adapter holds, so it is cleared and refilled in place rather
	 * than replaced; mLstDataTemp is reassigned by LoadDataThread and copied into mLstData on the
	 * UI thread.
	 */
	private ArrayList<InfoTagCount> mLstData, mLstDataTemp;

	MyGridViewNoScroll mGridView;

	ScrollView mScrollView;

	private TextView mTxtTitle, mTxtPrgTitle, mTxtPrg;
	private Button mImgLeft, mBtnRight, mBtnHelp;
	private ProgressBar mPrg;

	/**
	 * Set to INDEX_QUICK before launching the camera and to INDEX_ALL before opening the local
	 * multi-upload screen.
	 */
	private int mClickIndex;
	private static final int INDEX_CLOTH = 1;
	private static final int INDEX_DAYDRESS = 2;

	private static final int MSG_DELETETAG_SUC = 11;
	private static final int MSG_DELETETAG_FAIL = 12;
	private static final int MSG_EDITTAG_SUC = 13;
	private static final int MSG_EDITTAG_FAIL = 14;
	private static final int MSG_ADDTAG_SUC = 15;
	private static final int MSG_ADDTAG_FAIL = 16;

	public static final int MSG_CAMERA = 114;

	EditText edt_dialog, edt_dialog2;
	MyDialog dialogChoose, dialogEdit, dialogDelete, dialogAdd;

	private DaoCloth mDaoCloth;

	private DaoClothType mDaoClothType;

	private DaoDayDress mDaoDaydress;

	private DaoDayDress mDaoDress;

	private DaoFashion mDaoFashion;

	private int fromActivity;

	/**
	 * Extra grid entry with id -100, appended after the real categories on each reload; clicking
	 * it opens the add dialog and long-clicking it does nothing.
	 */
	InfoTagCount mInfoTagTianjia;

	/**
	 * Category the user last tapped or long-pressed; the edit and delete dialogs read it when
	 * their buttons are pressed, not when the dialogs are built.
	 */
	InfoTagCount mSelectedTag;

	TextView mDaifeilei;

	private TextView btn_search, btn_cal, btn_help;

	private RelativeLayout layout_add;

	Intent intent;

	int mCountDaydress, mCountDaifenlei;

	MyDialog mDialog;

	Button btn_upload_camera, btn_upload_local;

	/**
	 * Half the screen width in pixels; ScrollChanged shows the front view once the scroll offset
	 * reaches it, e.g. 360 on a 720-pixel-wide screen.
	 */
	int headerHight;
	View front;

	public static final int INDEX_QUICK = 1;
	public static final int INDEX_ALL = 2;

	/**
	 * Grid mode passed to the adapter; item clicks act only in INDEX_QUICK, and loadData always
	 * resets it to INDEX_QUICK.
	 */
	private int mTypeStatus;

	public static final int MSG_RECOVER_NUMBER = 113;

	public static final int MSG_SYN_SUC = 112;
	MyDialog dialogRecover, dialogProgress;

	public static final int MSG_UPDARE_PRO = 110;
	public static final int MSG_UPDARE_TITLE = 111;

	/**
	 * Runs on the thread that created the activity, so worker threads send codes here to touch
	 * views and show toasts.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The progress dialog in _dialog is closed before any code is handled, so each
			// background result ends the wait that was shown for it.
			if (_dialog != null) {
				if (_dialog.isShowing()) {
					_dialog.dismiss();
				}
			}

			msg.getData();
			switch (msg.what) {
			// Sent by LoadDataThread; the -100 tile is added to the freshly loaded list so it
			// always sits after the real categories.
			case 1:
				mLstData.clear();
				mGridAdapter.notifyDataSetChanged();
				mLstDataTemp.add(mInfoTagTianjia);
				mLstData.addAll(mLstDataTemp);
				showData();
				break;

			case MSG_DELETETAG_SUC:
				loadData();
				break;

			case MSG_DELETETAG_FAIL:
				Toast.makeText(_context,
						R.string.mycloth_msg_tagcountnotnull,
						Toast.LENGTH_LONG).show();
				break;
			case MSG_EDITTAG_SUC:
				loadData();
				break;
			case MSG_EDITTAG_FAIL:
				Toast.makeText(_context,
						R.string.mycloth_msg_tagexist,
						Toast.LENGTH_SHORT).show();
				break;

			case MSG_ADDTAG_SUC:
				loadData();
				break;
			case MSG_ADDTAG_FAIL:
				Toast.makeText(_context,
						R.string.mycloth_msg_tagexist,
						Toast.LENGTH_SHORT).show();
				break;
			// Each message counts one more finished item out of the total in msg.obj; with 3 of 12
			// done the rate is 0.25, so the bar and label show 25 of mBarMax 100.
			case MSG_UPDARE_PRO:
				mDownedLenght++;
				mMaxLenght = (Integer) msg.obj;
				double rate = (double) mDownedLenght / mMaxLenght;
				int index = (int) (mBarMax * rate);
				mPrg.setProgress(index);
				mTxtPrg.setText(String.valueOf(index) + "%");
				break;

			// msg.arg1 is a string resource id; a new stage restarts the bar and the finished
			// count at zero.
			case MSG_UPDARE_TITLE:
				mTxtPrgTitle.setText(msg.arg1);
				mTxtPrg.setText("0%");
				mDownedLenght = 0;
				mPrg.setProgress(0);
				break;
			// msg.obj holds three ints in fixed order: synced clothes, synced diary pictures and
			// broken pictures.
			case MSG_SYN_SUC:
				if (dialogProgress != null) {
					if (dialogProgress.isShowing()) {
						dialogProgress.dismiss();
					}
				}
				int[] nums = (int[]) msg.obj;
				num_success_cloth = nums[0];
				num_success_diary = nums[1];
				num_broken_pic = nums[2];
				// Total synced pictures shown in the toast, e.g. 5 clothes plus 2 diary pictures
				// gives 7.
				int temp = num_success_cloth + num_success_diary;

				Toast.makeText(
						_context,
						getString(R.string.morerestore_msg_suc_2)
								+ ",已同步图片" + temp + "张",
						Toast.LENGTH_SHORT).show();
				if (num_broken_pic > 0)
					Toast.makeText(
							_context,
							String.format(
									getString(R.string.morerestore_msg_brokenpics_2),
									num_broken_pic), Toast.LENGTH_SHORT)
							.show();

				// Counters are cleared so the next sync starts from zero.
				num_success_diary = 0;
				num_success_cloth = 0;
				num_broken_pic = 0;
				// Calling onResume scrolls to the top and reloads the grid so synced items show
				// up.
				onResume();
				break;

			// Posted by SaveImgThread once the picture and its 160 version are saved; opens the
			// post-capture screen with the saved path, using request code 1.
			case MSG_CAMERA:
				intent = new Intent(TabClothActivity.this,
						MyClothShowAfterTakeActivity.class);
				intent.putExtra("fromCamera", true);
				intent.putExtra("activityStatus", 2);
				intent.putExtra("filePath", mStrPicPath);
				startActivityForResult(intent, 1);
				break;
			}
		}
	};

	/**
	 * Builds the upload chooser once and reuses it; both choices close the dialog first and send a
	 * user who is not logged in to the registration prompt instead.
	 */
	protected void showUploadDialog() {
		if (mDialog == null) {

			mDialog = new MyDialog(_context);
			mDialog.setOnLocalClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialog != null) {
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
					if (Constant.mLocalUser == null) {
						UtilDialog.showDlgReg(_context);
					} else {
						mClickIndex = INDEX_ALL;
						Intent intent2 = new Intent(_context,
								MyClothMultiUploadActivity2.class);
						startActivityForResult(intent2, 1);
					}
				}
			});
			mDialog.setOnCameraClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialog != null) {
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
					if (Constant.mLocalUser == null) {
						UtilDialog.showDlgReg(_context);
					} else {
						mClickIndex = INDEX_QUICK;
						// callCamera returns the path the camera will write to; it is kept in
						// mStrPicPath so SaveImgThread can rotate that file when result code 3
						// arrives.
						mStrPicPath = UtilImage.callCamera(TabClothActivity.this);
					}
				}
			});
		}
		// The content view is set again on every show, so the dialog layout is rebuilt each time.
		mDialog.setContentView(mDialog.setNewClothUpload(_context));
		mDialog.showDialog(_context, 250, 180);
	}

	/**
	 * 添加分类
	 */
	public void showAddTagDialog() {
		// AlertDialog version of adding a category; it uses the same AddTagThread as
		// showDialogAdd.
		View mView = LayoutInflater.from(_context).inflate(
				R.layout.more_setting_mydata_update_nick, null);
		final EditText mEdt = (EditText) mView
				.findViewById(R.id.more_setting_mydata_update_nick_edt);

		new AlertDialog.Builder(_context)
				.setTitle("增加分类")
				.setView(mView)
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Blank input closes the dialog without doing anything.
								if (UtilString.isBlank(mEdt.getText()
										.toString())) {

								} else {

									InputMethodManager imm = (InputMethodManager) MyApplication
											.getInstance().getSystemService(
													Context.INPUT_METHOD_SERVICE);

									// Uses the window token of the view that has focus in this
									// activity to hide the keyboard before the progress dialog
									// appears.
									imm.hideSoftInputFromWindow(
											((Activity) _context)
													.getCurrentFocus()
													.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);

									showProgress(getString(R.string.progressdialog_msg_updatedata));
									new Thread(new AddTagThread(mEdt.getText()
											.toString())).start();
								}
							}
						}).show();
	}

	/**
	 * Adds a category on a worker thread; a name that already exists ends with MSG_ADDTAG_FAIL and
	 * its toast, otherwise the grid reloads.
	 */
	private class AddTagThread implements Runnable {

		private String tag;

		public AddTagThread(String tag) {
			this.tag = tag;
		}

		@Override
		public void run() {
			if (mDaoClothType.isTagExist(tag)) {
				mHandler.sendEmptyMessage(MSG_ADDTAG_FAIL);
			} else {

				// A new category has an empty remote id, old id -1 and flag 0, the same flag
				// EditTagThread uses for a category without a remote id.
				InfoClothType info = new InfoClothType();
				info.setTag(tag);
				info.setRemoteId("");
				info.setOldId(-1);
				info.setFlag(0);
				// addTag returns the new row id, which goes into info before it is queued so the
				// queued entry points at the saved row.
				int tId = mDaoClothType.addTag(info);
				info.setId(tId);

				if (Constant.mLocalUser != null) {
					info.setOperateId(InfoBase.VAR_OPERATE_SAVE);
					ApplicationThread.addQuene(info);
				}
				mHandler.sendEmptyMessage(MSG_ADDTAG_SUC);

			}

		}

	}

	/**
	 * Renames category id to tag; the duplicate check runs on the new name, so renaming to any
	 * existing name, the category's own name included, ends with MSG_EDITTAG_FAIL.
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
			if (mDaoClothType.isTagExist(tag)) {
				mHandler.sendEmptyMessage(MSG_EDITTAG_FAIL);
			} else {

				InfoClothType info = mDaoClothType.getByTagId(id);

				mDaoClothType.updateTagName(tag, id);
				// Flag 0 for a category with no remote id, flag 2 for one that has a remote id.
				if (info.getRemoteId() == null
						|| "".equals(info.getRemoteId())) {
					info.setFlag(0);
				} else {
					info.setFlag(2);
				}
				mDaoClothType.updateFlag(info);

				if (Constant.mLocalUser != null) {
					info.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
					ApplicationThread.addQuene(info);
				}
				mHandler.sendEmptyMessage(MSG_EDITTAG_SUC);
			}

		}

	}

	/**
	 * Marks the info with flag 3 and always queues it with operateId 3, whether or not a user is
	 * logged in. No handler message is sent from here.
	 */
	private class DeleteTagThread implements Runnable {

		private InfoClothType info;

		public DeleteTagThread(InfoClothType info) {
			this.info = info;
		}

		@Override
		public void run() {

			info.setFlag(3);
			mDaoClothType.updateFlag(info);

			info.setOperateId(InfoBase.VAR_OPERATE_DELETE);
			ApplicationThread.addQuene(info);

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initVars must run before initComponent because the adapter, DAOs and fromActivity it
		// sets are used while the views are wired.
		super.onCreate(savedInstanceState);
		mRootView = LayoutInflater.from(this).inflate(
				R.layout.frag_tab_cloth2, null, false);
		setContentView(mRootView);
		initVars();
		initComponent();
		// Only a plain launch (fromActivity 0) runs the first-login check; launches with another
		// value skip it.
		if (fromActivity == 0) {
			checkTip();
		}
	}

	View mRootView;

	@Override
	public void initVars() {

		// _context is this activity itself, which showAddTagDialog relies on when it casts it to
		// Activity.
		_context = TabClothActivity.this;

		mCountDaifenlei = 0;
		mDaoCloth = new DaoCloth(_context);
		mDaoClothType = new DaoClothType(_context);
		mDaoDaydress = new DaoDayDress(_context);

		mTypeStatus = INDEX_QUICK;
		mLstData = new ArrayList<InfoTagCount>();
		mInfoTagTianjia = new InfoTagCount();
		// -100 is the marker the click and long-click listeners test for to tell the add tile from
		// real categories.
		mInfoTagTianjia.setId(-100);

		mGridAdapter = new MyClothTabGridAdapter(_context, mLstData, mTypeStatus);

		// Grid starts in INDEX_QUICK mode, the only mode in which item clicks do anything.
		headerHight = UtilPhone.getScreenWidth(_context) / 2;

		mDaoDress = new DaoDayDress(_context);
		mDaoFashion = new DaoFashion(_context);
		// A value of 1 opens the upload dialog as soon as the views are ready; 0 is used when the
		// extra is missing.
		fromActivity = getIntent().getIntExtra("fromActivity", 0);
	}

	@Override
	public void initComponent() {
		initTitle();
		mGridView = (MyGridViewNoScroll) mRootView.findViewById(R.id.gv_my_cloth);
		mScrollView = (ScrollView) mRootView.findViewById(R.id.scrollview_tab_cloth);
		front = findViewById(R.id.rl_bg);
		mDaifeilei = (TextView) mRootView.findViewById(R.id.btn_daifenlei);
		mDaifeilei.setOnClickListener(clickListener);

		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(itemClickListener);
		mGridView.setOnItemLongClickListener(longClickListener2);
		// The no-scroll grid calls back after measuring, and the view is scrolled to the top again
		// because growing content can move the scroll position.
		mGridView.setOnMyMeasure(new MyGridViewNoScroll.OnMyMeasure() {

			@Override
			public void showFirst() {
				showTop();
			}
		});
		showTop();

		btn_upload_camera = (Button) mRootView.findViewById(
				R.id.btn_upload_camera);
		btn_upload_local = (Button) mRootView.findViewById(
				R.id.btn_upload_local);
		btn_upload_camera.setOnClickListener(clickListener);
		btn_upload_local.setOnClickListener(clickListener);

		layout_add = (RelativeLayout) mRootView.findViewById(R.id.layout_add);
		layout_add.setOnClickListener(clickListener);
		btn_search = (TextView) mRootView.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(clickListener);
		btn_cal = (TextView) mRootView.findViewById(R.id.btn_cal);
		btn_cal.setOnClickListener(clickListener);
		btn_help = (TextView) mRootView.findViewById(R.id.btn_help);
		btn_help.setOnClickListener(clickListener);
		// Launches with fromActivity 1 open the upload chooser right away.
		if (fromActivity == 1) {
			showUploadDialog();
		}
	}

	private void initTitle() {

		RelativeLayout mHeader = (RelativeLayout) findViewById(R.id.frame_title_rlt);
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);

		mTxtTitle.setText(getResources().getString(R.string.title_cloth));
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(clickListener);

		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setBackgroundResource(R.drawable.tabclosth_more);

		mBtnHelp = (Button) findViewById(R.id.frame_title_img_right1);
		mBtnHelp.setBackgroundResource(R.drawable.shangchuan);

		// The right title button opens the layout_add menu panel; the second right button opens
		// the upload chooser.
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(clickListener);

		RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) mBtnRight
				.getLayoutParams();
		paramsRight.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		paramsRight.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(paramsRight);
		mBtnRight.setText("");

		mBtnHelp.setVisibility(View.VISIBLE);
		mBtnHelp.setOnClickListener(clickListener);

		RelativeLayout.LayoutParams paramsHelp = (RelativeLayout.LayoutParams) mBtnHelp
				.getLayoutParams();
		paramsHelp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		paramsHelp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mBtnHelp.setLayoutParams(paramsHelp);
		mBtnHelp.setText("");

	}

	/**
	 * Shared handler for the title buttons, menu panel entries, upload buttons and the
	 * uncategorized counter, dispatched by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the panel itself hides it; each menu entry also hides it after starting its
			// screen.
			case R.id.layout_add:
				layout_add.setVisibility(View.GONE);
				break;
			case R.id.frame_title_img_right1:
				showUploadDialog();

				break;
			case R.id.frame_title_img_left:
				TabClothActivity.this.finish();
				break;
			case R.id.btn_search:
				Intent i5 = new Intent(_context, TabSearchActivity.class);
				startActivity(i5);
				layout_add.setVisibility(View.GONE);
				break;
			case R.id.btn_cal:
				Intent i7 = new Intent(_context, TabCalActivity.class);
				startActivity(i7);
				layout_add.setVisibility(View.GONE);
				break;
			case R.id.btn_help:
				String url2 = "http://help.closet-app.example/help/wardrobe_help.html";
				Intent i2 = new Intent(_context, WebActivity.class);
				i2.putExtra("url", url2);
				i2.putExtra("name",
						getResources().getString(R.string.help_yich));
				startActivity(i2);
				layout_add.setVisibility(View.GONE);
				break;
			case R.id.btn_upload_camera:
				if (Constant.mLocalUser == null) {
					UtilDialog.showDlgReg(_context);
				} else {
					mClickIndex = INDEX_QUICK;
					mStrPicPath = UtilImage.callCamera(TabClothActivity.this);
				}
				break;
			case R.id.btn_upload_local:
				if (Constant.mLocalUser == null) {
					UtilDialog.showDlgReg(_context);
				} else {
					mClickIndex = INDEX_ALL;
					Intent intent = new Intent(_context,
							MyClothMultiUploadActivity2.class);
					startActivityForResult(intent, 1);
				}
				break;

			// Opens the list of uncategorized clothes, shown with id -1; status is fixed at 1, so
			// request code 1 is always used.
			case R.id.btn_daifenlei:
				int status = 1;
				intent = new Intent(_context,
						MyClothListShowActivity3.class);
				intent.putExtra("activityStatus", status);
				intent.putExtra("id", -1);

				intent.putExtra("name", "待分类");

				if (status == 3) {
					startActivityForResult(intent, 12);
				} else {
					startActivityForResult(intent, 1);
				}
				break;

			// Shows the menu panel; it stays open until a tap on it or one of its entries hides
			// it.
			case R.id.frame_title_img_right:
				layout_add.setVisibility(View.VISIBLE);
				break;
			}

		}
	};
	/**
	 * Clicks do nothing outside INDEX_QUICK; the -100 tile opens the add dialog and any other tile
	 * opens that category's clothes list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mTypeStatus == INDEX_QUICK) {
				if (mLstData.get(position).getId() == -100) {
					mSelectedTag = mLstData.get(position);
					showDialogAdd();

				} else {
					int status = 1;
					intent = new Intent(_context,
							MyClothListShowActivity3.class);
					intent.putExtra("activityStatus", status);
					intent.putExtra("id", mLstData.get(position).getId());
					intent.putExtra("name", mLstData.get(position).getTag());
					if (status == 3) {
						startActivityForResult(intent, 12);
					} else {
						startActivityForResult(intent, 1);
					}
				}
			}

		}
	};
	/**
	 * Flips between INDEX_QUICK and INDEX_ALL on each long press and passes the new mode to the
	 * adapter.
	 */
	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (mTypeStatus == INDEX_QUICK) {
				mTypeStatus = INDEX_ALL;
			} else if (mTypeStatus == INDEX_ALL) {
				mTypeStatus = INDEX_QUICK;
			}
			mGridAdapter.setType(mTypeStatus);
			return true;
		}
	};
	/**
	 * Long press on a real category opens the edit/delete chooser; returning true consumes the
	 * event so no click also fires.
	 */
	AdapterView.OnItemLongClickListener longClickListener2 = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (mLstData.get(position).getId() == -100) {

			} else {
				mSelectedTag = mLstData.get(position);
				showDialogChoose();
			}
			return true;
		}
	};

	public void showDialogChoose() {
		// The chooser and the delete confirmation are each built once and reused; the camera slot
		// opens the rename dialog and the local slot the delete confirmation.
		if (dialogChoose == null) {
			dialogChoose = new MyDialog(_context);
			dialogChoose.setOnCameraClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogChoose.dismiss();
					showDialogEdit();
				}
			});
			dialogChoose.setOnLocalClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogChoose.dismiss();
					if (dialogDelete == null) {
						dialogDelete = new MyDialog(_context);
						dialogDelete.setOnCameraClick(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogDelete.dismiss();
								// Only empty categories (count zero or less) can be deleted;
								// otherwise MSG_DELETETAG_FAIL shows a toast and nothing changes.
								if (mSelectedTag.getCount() <= 0) {
									showProgress(getString(R.string.progressdialog_msg_deletedata));
									InfoClothType clothType = mDaoClothType
											.getByTagId(mSelectedTag.getId());
									// The worker thread and the UI thread both set flag 3 on the
									// same clothType object, and the reload is requested right
									// away without waiting for the thread.
									new Thread(new DeleteTagThread(clothType))
											.start();

									clothType.setFlag(3);
									mDaoClothType.updateFlag(clothType);

									mHandler.sendEmptyMessage(MSG_DELETETAG_SUC);
								} else {
									mHandler.sendEmptyMessage(MSG_DELETETAG_FAIL);
								}

							}
						});

						dialogDelete.setOnLocalClick(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogDelete.dismiss();
							}
						});
						dialogDelete.setContentView(dialogDelete
								.setTipsLayout(
										_context,
										getString(R.string.dialog_tips),
										"确定删除当前分类？"));
					}

					// The delete confirmation is shown again each time, using the text it was
					// built with.
					dialogDelete.showDialog(0, 0, false);
				}
			});
			dialogChoose.setContentView(dialogChoose.setChooseLayout(_context));
		}
		dialogChoose.showDialog(0, 0, false);
	}

	public void showDialogAdd() {

		// Built once; the input is cleared on every show so an earlier entry does not reappear.
		if (dialogAdd == null) {
			dialogAdd = new MyDialog(_context);
			LinearLayout layout2 = (LinearLayout) LinearLayout.inflate(
					_context, R.layout.com_mydialog_edit, null);
			TextView tv_commit2 = (TextView) layout2
					.findViewById(R.id.tv_dia_commit);
			TextView tv_cancel = (TextView) layout2
					.findViewById(R.id.tv_dia_cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogAdd.dismiss();
				}
			});
			edt_dialog2 = (EditText) layout2.findViewById(R.id.dialog_edt);
			TextView edt_dialog_title = (TextView) layout2
					.findViewById(R.id.dialog_edt_title);
			edt_dialog_title.setText(R.string.fragment_cloth_add);

			tv_commit2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogAdd.dismiss();
					InputMethodManager imm = (InputMethodManager) MyApplication
							.getInstance().getSystemService(
									Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(edt_dialog2.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					// Blank input closes the dialog without adding anything.
					if (UtilString.isBlank(edt_dialog2.getText().toString())) {

					} else {
						showProgress(getString(R.string.progressdialog_msg_updatedata));
						new Thread(new AddTagThread(edt_dialog2.getText()
								.toString())).start();
					}
				}
			});
			LinearLayout.LayoutParams linParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout2.setLayoutParams(linParams2);
			dialogAdd.setContentView(layout2);
		}
		edt_dialog2.setText("");
		dialogAdd.showDialog(0, 0, false);

	}

	public void showDialogEdit() {

		if (dialogEdit == null) {
			dialogEdit = new MyDialog(_context);
			LinearLayout layout = (LinearLayout) LinearLayout.inflate(_context,
					R.layout.com_mydialog_edit, null);
			TextView tv_commit = (TextView) layout
					.findViewById(R.id.tv_dia_commit);
			TextView tv_cancel = (TextView) layout
					.findViewById(R.id.tv_dia_cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogEdit.dismiss();
				}
			});
			edt_dialog = (EditText) layout.findViewById(R.id.dialog_edt);
			// The commit listener is created once, but it reads mSelectedTag when pressed, so it
			// renames whichever category was long-pressed last.
			tv_commit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogEdit.dismiss();
					InputMethodManager imm = (InputMethodManager) MyApplication
							.getInstance().getSystemService(
									Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(edt_dialog.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					if (UtilString.isBlank(edt_dialog.getText().toString())) {

					} else {
						showProgress(getString(R.string.progressdialog_msg_updatedata));
						new Thread(new EditTagThread(edt_dialog.getText()
								.toString(), mSelectedTag.getId())).start();

					}
				}
			});
			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(linParams);
			dialogEdit.setContentView(layout);
		}
		edt_dialog.setText("");
		dialogEdit.showDialog(0, 0, false);

	}

	/**
	 * Progress bar state for MSG_UPDARE_PRO: mMaxLenght is replaced by each message's total, and
	 * mBarMax is the bar's full scale.
	 */
	private Integer mMaxLenght = 10;
	private int mDownedLenght;
	private int mBarMax = 100;

	@Override
	public void onResume() {
		// Scrolls to the top and logs an analytics event each time the screen comes back, then
		// reloads the grid.
		mScrollView.smoothScrollTo(0, 0);
		MobclickAgent.onEvent(this, "my_yichu");
		super.onResume();
		loadData();
	}

	int mRecoverNumber = 0;

	@Override
	public void loadData() {
		// Without a logged-in user nothing loads and the grid keeps whatever it last showed.
		if (Constant.mLocalUser != null) {
			mTypeStatus = INDEX_QUICK;
			mGridAdapter.setType(mTypeStatus);

			mRecoverNumber = 0;
			// 检测是否从数据库恢复
			showProgress(getString(R.string.progressdialog_msg_loaddata));
			// The recover check and the grid load run on two separate threads at once; each
			// reports through mHandler.
			new Thread(new UserCheckNeedRecoverThread()).start();

			new Thread(new LoadDataThread()).start();
		}
	}

	private class LoadDataThread implements Runnable {

		@Override
		public void run() {
			// The uncategorized and daydress counts are read on this thread and used later by
			// showData on the UI thread.
			mCountDaifenlei = mDaoCloth.getCountOfDaifenlei();
			mCountDaydress = mDaoDaydress.getDaydressCount();

			mLstDataTemp = (ArrayList<InfoTagCount>) mDaoClothType
					.getFatherCategory();
			InfoCloth tInfo;
			// Categories with at least one item get the image paths of a cloth picked by
			// getClothOrderByTimeNotNull as their tile picture; empty ones keep none.
			for (InfoTagCount info : mLstDataTemp) {
				if (info.getCount() > 0) {
					tInfo = mDaoCloth.getClothOrderByTimeNotNull(info.getId());
					if (tInfo != null) {
						info.setImagePath(tInfo.getImgPath());
						info.setRemoteImagePath(tInfo.getRemoteImgPath());
					}
				}
			}

			// Code 1 copies the loaded list into the adapter's list on the UI thread.
			mHandler.sendEmptyMessage(1);
		}

	}

	private void showData() {
		showTop();
		// A count of zero or less shows as (0); otherwise the real count, e.g. (4).
		if (mCountDaifenlei <= 0) {
			mDaifeilei
					.setText(getResources().getString(R.string.myclothmsg_txt_feilei_hint)
							+ "(" + 0 + ")");
		} else {
			mDaifeilei
					.setText(getResources().getString(R.string.myclothmsg_txt_feilei_hint)
							+ "(" + mCountDaifenlei + ")");
		}

		// Setting the adapter again makes the grid rebuild from the refilled list.
		mGridView.setAdapter(mGridAdapter);
		showTop();
	}

	public void showTop() {
		// 将ScrollView滚动到顶部
		if (mScrollView != null) {
			// fullScroll moves focus up and scrollTo sets the offset to 0.
			mScrollView
					.fullScroll(android.widget.ScrollView.FOCUS_UP);
			mScrollView.scrollTo(0, 0);
		}
	}

	private class UserCheckNeedRecoverThread implements Runnable {

		@Override
		public void run() {
			InfoNetReturn info = NetUser.checkNeedRecover();
			if (info != null) {
				if (info.getStatus() == 0) {
					// The server total is para_id plus operateId; e.g. 30 + 10 = 40 against 25
					// clothes plus 5 daydresses locally gives mRecoverNumber 10, while a server
					// total not above the local one leaves it at 0.
					int totalnet = info.getPara_id() + info.getOperateId();
					int localtotal = mDaoCloth.getCountOfAll()
							+ mDaoDaydress.getDaydressCount();
					if (totalnet > localtotal) {
						mRecoverNumber = totalnet - localtotal;
					}
					mHandler.sendEmptyMessage(MSG_RECOVER_NUMBER);
				} else {
				}
			} else {
			}
		}
	}

	/**
	 * Finishes a picture from the camera (code 3) or the gallery (code 4) off the UI thread, then
	 * saves the 160 version and asks the handler to open the post-capture screen.
	 */
	private class SaveImgThread implements Runnable {

		private int requestCode;
		private Intent intent;
		private int index;

		public SaveImgThread(int requestCode, Intent intent) {
			this.requestCode = requestCode;
			this.intent = intent;
			this.index = -1;
		}

		public SaveImgThread(int requestCode, Intent intent, int index) {
			this.requestCode = requestCode;
			this.intent = intent;
			this.index = index;
		}

		@Override
		public void run() {

			switch (requestCode) {
			// The camera has already written to mStrPicPath, so that file is rotated and replaced
			// where it is.
			case 3:
				UtilImage.rotateAndReplaceOldImageFile(mStrPicPath);
				break;


			// The picked picture's URI is copied to a local file whose path becomes mStrPicPath.
			case 4:
				// 获取所选图片路径
				mStrPicPath = "";
				Uri uri = intent.getData();
				mStrPicPath = UtilImage.saveImageForLocal(
						uri, TabClothActivity.this);

				break;
			}
			// An empty or null path ends the thread with no message.
			if (mStrPicPath == null || "".equals(mStrPicPath)) {

			} else {
				// Only when the 160 version saves is MSG_CAMERA sent, with arg1 set to the request
				// code.
				boolean bolLog = UtilImage.saveImage_160(mStrPicPath);
				if (bolLog) {
					Message msg = new Message();
					msg.what = MSG_CAMERA;
					switch (requestCode) {
					case 3:
						msg.arg1 = 3;
						break;
					case 4:
						msg.arg1 = 4;
						break;
					}

					mHandler.sendMessage(msg);

				} else {
					mHandler.sendEmptyMessage(2);
				}
			}

		}
	}

	@Override
	public void ScrollChanged(int x, int y) {
		// headerHight is the threshold: at or beyond it the front view shows, below it the view is
		// gone.
		if (y >= headerHight) {
			front.setVisibility(View.VISIBLE);
		} else {
			front.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		int mIndexSelected;
		// Request 1 results carry a type extra; INDEX_CLOTH opens the uncategorized list and
		// INDEX_ALL opens MyDaydressActivity, while other values or a missing extra (-1) do
		// nothing.
		if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
			mIndexSelected = data.getIntExtra("type", -1);
			if (mIndexSelected == TabClothActivity.INDEX_CLOTH) {

				int status = 1;
				intent = new Intent(_context, MyClothListShowActivity3.class);
				intent.putExtra("activityStatus", status);
				intent.putExtra("id", -1);
				intent.putExtra("name", "待分类");
				if (status == 3) {
					startActivityForResult(intent, 12);
				} else {
					startActivityForResult(intent, 1);
				}

			} else if (mIndexSelected == TabClothActivity.INDEX_ALL) {
				intent = new Intent(MyApplication.getInstance(),
						MyDaydressActivity.class);
				startActivity(intent);
			}

		} else if (resultCode == RESULT_OK
				&& (requestCode == 3 || requestCode == 4)) {

			// Camera (3) and gallery (4) results get a progress dialog in _dialog, which the
			// handler closes when SaveImgThread reports back.
			_dialog = new ProgressDialog(TabClothActivity.this);
			_dialog.setMessage(getString(R.string.progressdialog_msg_savepic));
			_dialog.show();
			new Thread(new TabClothActivity.SaveImgThread(requestCode, data))
					.start();
		}
	}

	public int mClickIndexSync = INDEX_ALL;
	Integer num_success_cloth = 0, num_broken_pic = 0, num_success_diary = 0,
			num_total_cloth = 0, num_total_diary = 0;// 记录同步状态
	MyDialog dialogFullScreen;

	public void checkTip() { // 判断是否为第一次启动程序
		// Runs only for a logged-in user, and shows the full-screen dialog once per user id by
		// marking that id after showing it.
		UtilSharedP sp = new UtilSharedP(_context);
		if (Constant.mLocalUser == null) { // 未登录时
		} else { // 判断登录用户是否为第一次登录
			if (sp.isFirst(Constant.mLocalUser.getUid())) {
				showDialogFullScreen();
				sp.setFirst(Constant.mLocalUser.getUid());
			}
		}
	}

	public void showDialogFullScreen() {
		if (dialogFullScreen == null) {
			// Built once with the full-screen style; its camera slot just closes it.
			dialogFullScreen = new MyDialog(_context, R.style.Dialog_Fullscreen);
			dialogFullScreen.setOnCameraClick(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialogFullScreen.dismiss();
				}
			});
			dialogFullScreen.setContentView(dialogFullScreen
					.setFullScreen(_context));
		}
		dialogFullScreen.showDialogFullscreen(true, this);
	}
}
