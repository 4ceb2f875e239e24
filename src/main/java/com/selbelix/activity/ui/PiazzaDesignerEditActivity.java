/*
 * Shows an image of a design work, lets the user enter a name, category and description, and
 * publishes it on a background thread. Intent extras pick the mode: flowType -1 uses a local file
 * path, 1 loads a day-dress record by id, and 2 loads a cloth record by id. Save copies the
 * trimmed text into fields and starts JoinThread. For a record with no remote id, JoinThread first
 * uploads that record and saves the returned remote id locally, then publishes through
 * NetFlow.flowAdd2. It posts the outcome to mHandler, which closes the progress dialog, shows a
 * toast and finishes the activity.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothAdd;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoDayDressAdd;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetCloth;
import com.selbelix.net.NetDayDress;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;

public class PiazzaDesignerEditActivity extends BaseActivity implements BaseInterface,
		OnClickListener {
	private static final String TAG = PiazzaDesignerEditActivity.class
			.getSimpleName();
	private Context _context;
	private Button mImgLeft, mBtnRight;
	private TextView mTxtTitle;

	private EditText mEdtName, mEdtCategory, mEdtDescription;

	/**
	 * Mode selector: -1 is a local file, 1 a day dress, 2 a cloth. Any other value matches no case
	 * in loadData or JoinThread.
	 */
	private int mType = -1;
	private int mId = -1;
	/**
	 * Read from the "filePath" extra; only mode -1 uses it, both to load the image and as the path
	 * sent to flowAdd2.
	 */
	private String mImgLocalUrl;
	private String mRemoteId;
	/**
	 * Written on the UI thread in onClick just before JoinThread starts, then read by that thread
	 * as the published text.
	 */
	private String tName;
	private String tCategory;
	private String tDescription;
	/**
	 * No shown code assigns this after initVars, so modes 1 and 2 pass -1 as the event id to
	 * flowAdd2.
	 */
	private int mEventId = -1;
	private String mEventName = "";
	private String mEventDesc = "";
	private long mEndTime = -1;

	private ImageView mImg;
	private DaoDayDress mDaoDress;
	private DaoCloth mDaoCloth;
	private InfoDayDress mInfoDayDress;
	private InfoCloth mInfoCloth;

	/**
	 * Codes posted from JoinThread. The handler also handles 4 (no network) and 2.
	 */
	private static final int MSG_JOIN_FAIL = 11;
	private static final int MSG_JOIN_SUC = 12;
	private Bitmap bmp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_designer_detial);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with a true "isUpdate" extra reloads the image; other results are
		// ignored.
		if (resultCode == RESULT_OK && requestCode == 1) {
			if (data != null) {
				boolean isUpdate = data.getBooleanExtra("isUpdate", false);
				if (isUpdate) {
					loadData();
				}
			}
		}
	}

	/**
	 * 初始化变量
	 */
	public void initVars() {
		_context = this;

		// Defaults are reset before the extras are read, so a missing extra leaves its default
		// (for example, no "flowType" keeps mode -1).
		mType = -1;
		mId = -1;
		mEventId = -1;
		mEventName = "";
		mEventDesc = "";
		mEndTime = -1;
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mImgLocalUrl = data.getString("filePath");
			mType = data.getInt("flowType", -1);
			mId = data.getInt("id", -1);
		}

		mDaoCloth = new DaoCloth(_context);
		mDaoDress = new DaoDayDress(_context);

	}

	/**
	 * 初始化UI控件
	 */
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.design_zuopin_publish_edit);
		mBtnRight.setText(R.string.myclothmsg_btn_save);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mImg = (ImageView) findViewById(R.id.piazza_action_join_img_show);
		mEdtName = (EditText) findViewById(R.id.edt_name);
		mEdtCategory = (EditText) findViewById(R.id.edt_category);
		mEdtDescription = (EditText) findViewById(R.id.edt_description);
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// For modes 1 and 2 the record is fetched by mId and its local and remote image paths go
		// to getImage_450. Mode -1 passes the file path with an empty remote path.
		switch (mType) {
		case -1:
			bmp = UtilImage.getImage_450(mImgLocalUrl, "");
			break;
		case 1:
			mInfoDayDress = mDaoDress.getDayDressById(mId);
			bmp = UtilImage.getImage_450(mInfoDayDress.getImgPath(),
					mInfoDayDress.getRemoteImgPath());
			break;
		case 2:
			mInfoCloth = mDaoCloth.getClothById(mId);
			bmp = UtilImage.getImage_450(mInfoCloth.getImgPath(),
					mInfoCloth.getRemoteImgPath());
			break;
		}

		// A null bitmap leaves the image view as the layout set it.
		if (bmp != null)
			mImg.setImageBitmap(bmp);
	}

	MyDialog dialogShai;

	/**
	 * The dialog is built once and then reused. Its camera button starts JoinThread only when
	 * Constant.mLocalUser is set, and its local button just closes the activity.
	 */
	public void showDialogShaiyishai() {
		if (dialogShai == null) {
			dialogShai = new MyDialog(_context);
			dialogShai.setOnCameraClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogShai.dismiss();
					if (Constant.mLocalUser != null) {
						showProgress(getResources().getString(
								R.string.piazzaactionjoin_msg_joining));
						new Thread(new JoinThread()).start();
					}
				}
			});
			dialogShai.setOnLocalClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogShai.dismiss();
					finish();
				}
			});
			dialogShai.setContentView(dialogShai.setTipsLayout(_context,
					"参加活动", getString(R.string.piazzaactionjoin_dlg_txt_info)));
		}
		dialogShai.showDialog(0, 0, false);
	}

	/**
	 * Shared with JoinThread: set true right before one upload call and false right after it, so
	 * each loop below runs once.
	 */
	private boolean isRunning = false;

	private class JoinThread implements Runnable {
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn mReturn;
				switch (mType) {
				case 1:
					mInfoDayDress = mDaoDress.getDayDressById(mId);
					// A remote id counts as missing when it is null, empty or the literal text
					// "null"; only then is the record uploaded first.
					if (mInfoDayDress.getRemoteId() == null
							|| "".equals(mInfoDayDress.getRemoteId())
							|| "null".equals(mInfoDayDress.getRemoteId())) {
						InfoDayDressAdd mReturnDress = null;
						isRunning = true;
						// make a single upload attempt; no result is reported as a failure
						while (isRunning) {
							mReturnDress = NetDayDress
									.addDayDress_all(mInfoDayDress);
							isRunning = false;
						}
						if (mReturnDress == null) {
							mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
							return;
						} else if (mReturnDress.getStatus() == 0) {
							mRemoteId = mReturnDress.getId();
							mInfoDayDress.setRemoteId(mReturnDress.getId());
							mInfoDayDress.setRemoteImgPath(mReturnDress
									.getPic_url());
							mInfoDayDress.setFlag(1);
							mInfoDayDress.setuId(Constant.mLocalUser.getUid()
									+ "");
							mDaoDress.updateFlag(mInfoDayDress);
						} else {
							mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
							return;
						}
					}
					mRemoteId = mInfoDayDress.getRemoteId();
					// Publishes the existing remote id with kind 1 and no local path.
					mReturn = NetFlow
							.flowAdd2(3,
									-1,
									1,
									mRemoteId,
									mEventId,
									null,
									tName,
									tCategory,
									tDescription);
					if (mReturn != null && mReturn.getStatus() == 0) {
						mHandler.sendEmptyMessage(MSG_JOIN_SUC);
					} else {
						// The "error" extra is set only when the server replied; for a null reply
						// the handler falls back to its default failure text.
						Message msg = new Message();
						if (mReturn != null) {
							String error = mReturn.getMessage();
							Bundle data = new Bundle();
							data.putString("error", error);
							msg.setData(data);
						}
						msg.what = MSG_JOIN_FAIL;
						mHandler.sendMessage(msg);
					}

					break;
				case 2:
					mInfoCloth = mDaoCloth.getClothById(mId);
					if (mInfoCloth.getRemoteId() == null
							|| "".equals(mInfoCloth.getRemoteId())
							|| "null".equals(mInfoCloth.getRemoteId())) {
						InfoClothAdd mReturnCloth = null;
						isRunning = true;
						// make a single upload attempt; no result is reported as a failure
						while (isRunning) {
							mReturnCloth = NetCloth.addCloth_All(mInfoCloth);
							isRunning = false;
						}
						if (mReturnCloth == null) {
							mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
							return;
						} else if (mReturnCloth.getStatus() == 0) {
							mInfoCloth.setRemoteId(mReturnCloth.getId());
							mInfoCloth
									.setRemoteImgPath(mReturnCloth.getPic_url());
							mInfoCloth.setFlag(1);
							mInfoCloth
									.setuId(Constant.mLocalUser.getUid() + "");
							mDaoCloth.updateFlag(mInfoCloth);
						} else {
							// On a non-zero status the record is read again. If it still has no
							// remote id, the server message is reported. Otherwise the code
							// continues and publishes with the stored id.
							mInfoCloth = mDaoCloth.getClothById(mId);
							if (mInfoCloth.getRemoteId() == null
									|| "".equals(mInfoCloth.getRemoteId())
									|| "null".equals(mInfoCloth.getRemoteId())) {
								String error = mReturnCloth.getMessage();
								Bundle data = new Bundle();
								data.putString("error", error);
								Message msg = new Message();
								msg.setData(data);
								msg.what = MSG_JOIN_FAIL;
								mHandler.sendMessage(msg);
								return;
							}
						}
					}
					mRemoteId = mInfoCloth.getRemoteId();
					mReturn = NetFlow
							.flowAdd2(3,
									-1,
									2,
									mRemoteId,
									mEventId,
									null,
									tName,
									tCategory,
									tDescription);
					if (mReturn != null && mReturn.getStatus() == 0) {
						mHandler.sendEmptyMessage(MSG_JOIN_SUC);
					} else {
						Message msg = new Message();
						if (mReturn != null) {
							String error = mReturn.getMessage();
							Bundle data = new Bundle();
							data.putString("error", error);
							msg.setData(data);
						}
						msg.what = MSG_JOIN_FAIL;
						mHandler.sendMessage(msg);
					}

					break;
				case -1:
					// Mode -1 publishes the local file path directly, with no remote id and event
					// id -1.
					mReturn = NetFlow.flowAdd2(2,
							2, -1, null, -1, mImgLocalUrl,
							tName, tCategory, tDescription);
					if (mReturn != null && mReturn.getStatus() == 0) {
						mHandler.sendEmptyMessage(MSG_JOIN_SUC);
					} else {
						Message msg = new Message();
						if (mReturn != null) {
							String error = mReturn.getMessage();
							Bundle data = new Bundle();
							data.putString("error", error);
							msg.setData(data);
						}
						msg.what = MSG_JOIN_FAIL;
						mHandler.sendMessage(msg);
					}
					break;
				}

			} else
				mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * 监听事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			// Texts are captured on the UI thread so the worker never touches the views.
			tName = mEdtName.getText().toString().trim();
			tCategory = mEdtCategory.getText().toString().trim();
			tDescription = mEdtDescription.getText().toString().trim();
			// The progress dialog stays up until mHandler receives a result.
			showProgress(getResources().getString(
					R.string.progressdialog_msg_loaddata));
			new Thread(new JoinThread()).start();
			break;
		}
	}

	/**
	 * Returns RESULT_OK with no data, so the caller cannot tell a back press from a publish.
	 */
	private void goBack() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 物理按键Back的监听事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and routed through goBack; other keys go to the default
		// handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// For messages sent with sendEmptyMessage, getData returns an empty Bundle, so
			// getString("error") is null and the default failure toast is shown.
			Bundle data = msg.getData();
			// The progress dialog is dismissed first for every message code.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {

			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(_context, R.string.attenmain_msg_load_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_JOIN_FAIL:
				if (data.getString("error") != null
						&& !"".equals(data.getString("error"))) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, "作品发布失败", Toast.LENGTH_SHORT).show();
				}
				// A failure also closes the screen, so the user must reopen it to retry.
				finish();
				break;
			case MSG_JOIN_SUC:
				Intent intent = new Intent();
				Toast.makeText(_context, "作品发布成功", Toast.LENGTH_SHORT).show();
				// An empty intent is returned with RESULT_OK after a successful publish.
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	};

	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * 页面销毁
	 */
	protected void onDestroy() {
		super.onDestroy();

		// Frees the bitmap from loadData; bmp is null when no image was loaded.
		UtilWMYC.recycleBitmap(bmp);
	}
}
