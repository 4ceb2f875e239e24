/*
 * Lets the user post one stored day-dress or garment record to a shared flow. The activity reads
 * an item id and a type code from its launch extras, loads the matching record (type 1 day-dress,
 * type 2 garment), shows its image and, once an image is found, opens a confirm dialog. Confirming
 * starts a background Runnable that uploads the item first if it has no server id, saves the
 * returned id, image URL and owner locally, then posts a flow entry for that id. The worker
 * reports only through mHandler, which toasts the outcome and finishes the activity. Fields such
 * as mType, mId, the loaded records and mRemoteId are set on the UI thread and then read and
 * overwritten by the worker.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

public class PiazzaShaiyishaiJoinActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener {
	private final static String TAG = PiazzaShaiyishaiJoinActivity.class
			.getSimpleName();

	/**
	 * mImgLeft is the title-bar back button; its click goes through onClick to goBack.
	 */
	private Button mImgLeft, mBtnRight;
	private TextView mTxtTitle;

	private DaoCloth mDaoCloth;
	private DaoDayDress mDaoDress;
	private InfoCloth mInfoCloth;
	private InfoDayDress mInfoDayDress;
	private Context _context;

	/**
	 * Server id of the item being posted, written by the worker right before the flow call.
	 */
	private String mRemoteId;

	private ImageView mImg;

	/**
	 * mType, mId and mEventId start at -1 in initVars and keep it when the launch extras lack the
	 * key.
	 */
	private int mType;
	private int mId;
	private int mEventId;
	private String mEventName;
	private String mEventDesc;
	private long mEndTime;

	/**
	 * Result codes sent by the workers, kept apart from the codes 2 and 4 handled in the same
	 * switch.
	 */
	private static final int MSG_JOIN_FAIL = 11;
	private static final int MSG_JOIN_SUC = 12;

	MyDialog dialogShai;
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the UI
	 * thread; workers touch no views and report only by sending messages here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// For a message sent with sendEmptyMessage this is an empty Bundle, so the "error"
			// lookup below yields null and the default text is shown.
			Bundle data = msg.getData();
			// Any showing _dialog is closed first, whatever the message code.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 2:
				Toast.makeText(_context, R.string.attenmain_msg_load_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_JOIN_FAIL:
				// A server message is shown only when non-empty; a null or "" message falls back
				// to the fixed failure text.
				if (data.getString("error") != null
						&& !"".equals(data.getString("error"))) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, "参加晒晒失败", Toast.LENGTH_SHORT)
					.show();
				}
				// Finishing without setResult leaves the caller with the default RESULT_CANCELED.
				finish();
				break;
			case MSG_JOIN_SUC:
				Toast.makeText(_context, "参加成功", Toast.LENGTH_SHORT)
				.show();
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_action_join);

		this.initVars();
		this.initComponent();
		this.loadData();
	}

	/**
	 * Only request code 1 is handled, and the item is reloaded only when the returned intent
	 * carries isUpdate=true; the reload reopens the same dialog instance.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					boolean isUpdate = data.getBooleanExtra("isUpdate", false);
					if (isUpdate) {
						loadData();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	public void initVars() {
		_context = this;

		mType = -1;
		mId = -1;
		mEventId = -1;
		mEventName = "";
		mEventDesc = "";
		mEndTime = -1;

		// Without extras every field keeps its default. With extras, a missing event_name or
		// event_desc gives null rather than "", and a missing event_end_time gives 0 rather than
		// -1.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mId = data.getInt("id", -1);
			mEventId = data.getInt("event_id", -1);
			mType = data.getInt("flowType", -1);
			mEventName = data.getString("event_name");
			mEventDesc = data.getString("event_desc");
			mEndTime = data.getLong("event_end_time");
		}
		// Both stores are built up front because the worker may query either one, depending on
		// mType.
		mDaoCloth = new DaoCloth(_context);
		mDaoDress = new DaoDayDress(_context);

	}

	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mTxtTitle.setText(R.string.piazzaactiondetail_title);

		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mImg = (ImageView) findViewById(R.id.piazza_action_join_img_show);
	}

	/**
	 * Only types 1 and 2 load a record; for any other type bmp stays null, so no image or dialog
	 * appears.
	 */
	public void loadData() {
		Bitmap bmp = null;
		switch (mType) {
		case 1:
			mInfoDayDress = mDaoDress.getDayDressById(mId);
			bmp = UtilImage.getImage_450(mInfoDayDress.getImgPath(), mInfoDayDress.getRemoteImgPath());
			break;
		case 2:
			mInfoCloth = mDaoCloth.getClothById(mId);
			bmp = UtilImage.getImage_450(mInfoCloth.getImgPath(), mInfoCloth.getRemoteImgPath());
			break;
		default :
			break;
		}
		if (bmp != null) {
			mImg.setImageBitmap(bmp);
			showDialogShaiyishai();
		}
	}

	/**
	 * The dialog and its listeners are built once and reused when loadData runs again after
	 * onActivityResult.
	 */
	public void showDialogShaiyishai() {
		if (dialogShai == null) {
			dialogShai = new MyDialog(_context);

			dialogShai.setOnCameraClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogShai.dismiss();
					// With no logged-in user, confirming only closes the dialog: nothing is posted
					// and the activity stays open.
					if (Constant.mLocalUser != null) {
						showProgress(getResources().getString(
								R.string.myclothshow_dlg_join_load));
						// Network and database work run off the UI thread; the outcome comes back
						// through mHandler.
						new Thread(new JoinShareNewThread()).start();	
					}
				}
			});
			dialogShai.setOnLocalClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogShai.dismiss();
					// The other dialog button leaves without posting and without setting a result.
					finish();
				}
			});
			dialogShai.setContentView(dialogShai
					.setTipsLayout(_context, "参加晒晒", getString(
							R.string.myclothshow_dlg_txt_info)));
		}
		dialogShai.showDialog(0, 0, false);
	}

	/**
	 * Loop flag for the retry loops in JoinThread.
	 */
	private boolean isRunning = false;
	private class JoinShareNewThread implements Runnable {

		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				switch (mType) {
				// Type 1 breaks out of the switch on purpose, so control reaches the day-dress
				// code after it.
				case 1:

					break;
				case 2:
					mInfoCloth = mDaoCloth.getClothById(mId);
					// A garment needs uploading when its stored remote id is null or empty.
					if (null == mInfoCloth.getRemoteId()
							|| "".equals(mInfoCloth.getRemoteId())
							|| mInfoCloth.getRemoteId().equals(null)) {
						InfoClothAdd mReturnCloth = null;
						// The upload is tried once; a null reply ends the join as failed.
						mReturnCloth = NetCloth.addCloth_All(mInfoCloth);
						if (null == mReturnCloth) {
							mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
							return;
						} else {
							if (mReturnCloth.getStatus() == 0) {
								mInfoCloth.setRemoteId(mReturnCloth.getId());
								mInfoCloth.setRemoteImgPath(mReturnCloth.getPic_url());
								mInfoCloth.setFlag(1);
								mInfoCloth.setuId(new StringBuilder().append(Constant.mLocalUser.getUid()).toString());
								mDaoCloth.updateFlag(mInfoCloth);
							} else {
								// On a non-zero upload status the record is read again. If it now
								// holds a remote id, the post goes on with that id; if not, the
								// server message is sent as the failure text.
								mInfoCloth = mDaoCloth.getClothById(mId);
								if (null == mInfoCloth.getRemoteId()
										|| "".equals(mInfoCloth.getRemoteId())
										|| mInfoCloth.getRemoteId().equals(null)) {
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
					}
					mRemoteId = mInfoCloth.getRemoteId();
					// The third argument is 2 here and 1 in the day-dress call, matching the
					// item's mType code.
					InfoNetReturn mReturn = NetFlow.flowAdd2(2, 1,
							2, mRemoteId, -1, null, null, null, null);
					// Success needs a reply with status 0. A null reply sends MSG_JOIN_FAIL with
					// no bundle, so the default text is shown.
					if (null != mReturn && mReturn.getStatus() == 0) {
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
					// a garment's post ends here: the day-dress block below is for type 1 only
					return;
				default : 
					return;
				}
				
				// Reached only for type 1, since type 2 and the default case both return inside
				// the switch.
				mInfoDayDress = mDaoDress.getDayDressById(mId);
				if (mInfoDayDress != null) {
					if (mInfoDayDress.getRemoteId() == null
							|| "".equals(mInfoDayDress.getRemoteId())
							|| "null".equals(mInfoDayDress.getRemoteId())) {
						InfoDayDressAdd mReturnDress = null;
						mReturnDress = NetDayDress.addDayDress_all(mInfoDayDress);
						if (mReturnDress == null) {
							mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
							return;
						} else {
							// Unlike the garment path, a non-zero upload status fails at once,
							// without reading the record again.
							if (mReturnDress.getStatus() != 0) {
								mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
								return;
							}

							mRemoteId = mReturnDress.getId();
							mInfoDayDress.setRemoteId(mReturnDress.getId());
							mInfoDayDress.setRemoteImgPath(mReturnDress.getPic_url());
							mInfoDayDress.setFlag(1);
							mInfoDayDress.setuId(new StringBuilder().append(Constant.mLocalUser.getUid()).toString());
							mDaoDress.updateFlag(mInfoDayDress);
						}
					}
					mRemoteId = mInfoDayDress.getRemoteId();
					// This call passes -1 where JoinThread passes mEventId, so no event id is sent
					// from this path.
					InfoNetReturn mReturn = NetFlow.flowAdd2(-1, 1,
							1, mRemoteId, -1, null, null, null, null);
					if (null != mReturn && mReturn.getStatus() == 0) {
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
				}
			} else {
				// Code 4 makes the handler show the network-failure toast.
				mHandler.sendEmptyMessage(4);
			}
		}

	}
	
	/**
	 * 参加晒晒功能线程
	 */
	private class JoinThread implements Runnable {

		/**
		 * Does the same upload-then-post work as JoinShareNewThread but retries the upload until a
		 * reply arrives, and tags the flow call with mEventId and a leading 3.
		 */
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				switch (mType) {
				case 1:
					mInfoDayDress = mDaoDress.getDayDressById(mId);
					if (mInfoDayDress.getRemoteId() == null
							|| "".equals(mInfoDayDress.getRemoteId())
							|| "null".equals(mInfoDayDress.getRemoteId())) {
						InfoDayDressAdd mReturnDress = null;
						isRunning = true;
						// The upload call repeats while it returns null; isRunning is cleared only
						// by a non-null reply.
						while (isRunning) {
							mReturnDress = NetDayDress.addDayDress_all(mInfoDayDress);
							if (null != mReturnDress) {
								isRunning = false;
							}
						}
						if (mReturnDress == null) {
							return;
						} else {
							if (mReturnDress.getStatus() != 0) {
								mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
								return;
							}

							mRemoteId = mReturnDress.getId();
							mInfoDayDress.setRemoteId(mReturnDress.getId());
							mInfoDayDress.setRemoteImgPath(mReturnDress.getPic_url());
							mInfoDayDress.setFlag(1);
							mInfoDayDress.setuId(new StringBuilder().append(Constant.mLocalUser.getUid()).toString());
							mDaoDress.updateFlag(mInfoDayDress);
						}
					}
					mRemoteId = mInfoDayDress.getRemoteId();
					InfoNetReturn mReturn = NetFlow.flowAdd2(3, -1,
							1, mRemoteId, mEventId, null, null, null, null);
					if (null != mReturn && mReturn.getStatus() == 0) {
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
				case 2:
					mInfoCloth = mDaoCloth.getClothById(mId);
					if (null == mInfoCloth.getRemoteId()
							|| "".equals(mInfoCloth.getRemoteId())
							|| mInfoCloth.getRemoteId().equals(null)) {
						InfoClothAdd mReturnCloth = null;
						isRunning = true;
						while (isRunning) {
							mReturnCloth = NetCloth.addCloth_All(mInfoCloth);
							if (null != mReturnCloth) {
								isRunning = false;
							}
						}
						if (null == mReturnCloth) {
							return;
						} else {
							if (mReturnCloth.getStatus() == 0) {
								mInfoCloth.setRemoteId(mReturnCloth.getId());
								mInfoCloth.setRemoteImgPath(mReturnCloth.getPic_url());
								mInfoCloth.setFlag(1);
								mInfoCloth.setuId(new StringBuilder().append(Constant.mLocalUser.getUid()).toString());
								mDaoCloth.updateFlag(mInfoCloth);
							} else {
								mInfoCloth = mDaoCloth.getClothById(mId);
								if (null == mInfoCloth.getRemoteId()
										|| "".equals(mInfoCloth.getRemoteId())
										|| mInfoCloth.getRemoteId().equals(null)) {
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
					}
					mRemoteId = mInfoCloth.getRemoteId();
					// mReturn is the variable declared under case 1, since all switch cases share
					// one scope.
					mReturn = NetFlow.flowAdd2(3, -1, 2, mRemoteId, mEventId, null, null, null, null);
					if (null != mReturn && mReturn.getStatus() == 0) {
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
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}

	}

	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;

		default:
			break;
		}
	}

	/**
	 * Sets RESULT_OK even when nothing was posted, so the caller cannot tell a plain back press
	 * from a join by the result code alone.
	 */
	private void goBack() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sent through goBack, so leaving this way also reports
		// RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
