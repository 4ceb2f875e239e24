/*
 * Shows the picture of an event entry and, once the picture loads, opens a dialog asking whether
 * to join the event; the join itself runs on a background thread. onCreate reads the intent extras
 * in initVars, builds the title bar and then calls loadData, which chooses the image source by
 * mType and opens the dialog. The dialog's camera button starts JoinThread. For a dress or cloth
 * entry, JoinThread first uploads the item if it has no remote id, then calls NetFlow.flowAdd2.
 * Results come back as message codes to mHandler, which shows a toast and, on success or failure,
 * finishes the activity. The fields mType, mId, mEventId and mImgLocalUrl are read by both the UI
 * thread and the join thread.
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

public class PiazzaActionJoinActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener {

	private static final String TAG = PiazzaActionJoinActivity.class
			.getSimpleName();

	private Context _context;
	private TextView mTxtTitle;
	private Button mImgLeft, mBtnRight;

	private InfoCloth mInfoCloth;
	private InfoDayDress mInfoDayDress;
	private DaoCloth mDaoCloth;
	private DaoDayDress mDaoDress;

	// 活动相关变量
	private int mType, mId, mEventId;
	private long mEndTime;
	/**
	 * mRemoteId holds the server id of the dress or cloth, which is sent with the join request.
	 */
	private String mEventName, mEventDesc, mImgLocalUrl, mRemoteId;

	private ImageView mImg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_action_join);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// A result with isUpdate true reloads the picture, and that also opens the join
				// dialog again.
				if (data != null && data.getBooleanExtra("isUpdate", false)) {
					loadData();
				}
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
		// When extras exist, the -1 and "" defaults are overwritten even for absent keys.
		// getString then yields null, and getLong yields 0 for event_end_time.
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			mId = data.getInt("id", -1);
			mEventId = data.getInt("event_id", -1);
			mType = data.getInt("flowType", -1);
			mEventName = data.getString("event_name");
			mEventDesc = data.getString("event_desc");
			mEndTime = data.getLong("event_end_time");
			mImgLocalUrl = data.getString("pic");
		}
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
		
		mImg=(ImageView)findViewById(R.id.piazza_action_join_img_show);
	}

	/**
	 * The bitmap comes from getImage_450 using the local path and the remote path of the record.
	 * For type -1 only the local path is given, with "" as the remote path.
	 */
	public void loadData() {
		Bitmap bmp=null;
		switch (mType)
		{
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
		// If no bitmap is found, neither the image nor the dialog is shown.
		if(bmp!=null)//取得图片后自动显示晒一晒窗体
		{
			mImg.setImageBitmap(bmp);
			showDialogShaiyishai();
		}
	}
	/**
	 * The dialog is built only once, so repeated loadData calls reuse the same listeners and
	 * content.
	 */
	MyDialog dialogShai;
	public void showDialogShaiyishai()
	{
		if (dialogShai == null) {
			dialogShai = new MyDialog(_context);
			dialogShai
			.setOnCameraClick(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					dialogShai.dismiss();
					// The join starts only when a local user is set; otherwise the dialog simply
					// closes.
					if (Constant.mLocalUser != null) {
						showProgress(getResources()
								.getString(R.string.piazzaactionjoin_msg_joining));
						new Thread(
								new JoinThread()).start();
					}
				}
			});
			dialogShai
			.setOnLocalClick(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					dialogShai.dismiss();
					// Closing by this button finishes the activity without setting a result.
					finish();
				}
			});
			final View dialog_content = dialogShai.setTipsLayout(_context, "参加活动" ,getString(R.string.piazzaactionjoin_dlg_txt_info));
			dialogShai.setContentView(dialog_content);
		}
		dialogShai.showDialog(0, 0, false);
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
		case R.id.frame_title_img_left:
			goBack();
			break;
		}
	}

	/**
	 * Both the title's left button and the back key end up here, always returning RESULT_OK with
	 * no data.
	 */
	private void goBack() {
		setResult(RESULT_OK);
		finish();
	}


	// 处理参加活动的结果
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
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
				// Messages sent with sendEmptyMessage have no data set; getData then returns an
				// empty Bundle, and the generic failure text is shown.
				if (data.getString("error") == null
						|| "".equals(data.getString("error"))) {
					Toast.makeText(_context, "参加活动失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();
				}
				finish();
				break;
			// Success returns RESULT_OK with an empty intent, so the caller can tell a completed
			// join only by the result code.
			case MSG_JOIN_SUC:
				Intent intent = new Intent();
				Toast.makeText(_context, "参加活动成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through goBack; other keys go to the default
		// handling.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * These codes are kept apart from 2 and 4, which the handler also recognizes.
	 */
	private static final int MSG_JOIN_FAIL = 11;
	private static final int MSG_JOIN_SUC = 12;

	/**
	 * 参加活动线程，必要时先上传衣物或搭配
	 * 
	 */
	private class JoinThread implements Runnable {

		public void run() {
			// Without a network, no database read or upload happens, and only code 4 is posted.
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn mReturn;
				switch (mType) {
				case -1: {
					// Type -1 sends no item id and only the local image path.
					mReturn = NetFlow.flowAdd2(3, -1, -1, null, mEventId,
							mImgLocalUrl, null, null, null);
					if (mReturn != null && mReturn.getStatus() == 0) {
						mHandler.sendEmptyMessage(MSG_JOIN_SUC);
						break;
					}
					Message msg = new Message();
					if (mReturn != null) {
						String error = mReturn.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = MSG_JOIN_FAIL;
					mHandler.sendMessage(msg);
					break;
				}
				case 1: {
					mInfoDayDress = mDaoDress.getDayDressById(mId);
					// A remote id that is null, empty or the text "null" counts as never uploaded.
					if (mInfoDayDress.getRemoteId() == null
							|| "".equals(mInfoDayDress.getRemoteId())
							|| "null".equals(mInfoDayDress.getRemoteId())) {
						InfoDayDressAdd mReturnDress = null;
						// 上传搭配
						// The upload is tried once; a null reply (no answer) ends the join as failed.
						mReturnDress = NetDayDress.addDayDress_all(mInfoDayDress);
						if (mReturnDress == null) {
							mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
							break;
						}
						// A nonzero status fails without an error text, so the handler shows the
						// generic message.
						if (mReturnDress.getStatus() != 0) {
							mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
							break;
						}
						// Recording the server id, image URL, flag 1 and owner uid, then storing
						// them with updateFlag, lets later joins skip the upload.
						mRemoteId = mReturnDress.getId();
						mInfoDayDress.setRemoteId(mReturnDress.getId());
						mInfoDayDress.setRemoteImgPath(mReturnDress.getPic_url());
						mInfoDayDress.setFlag(1);
						mInfoDayDress.setuId(String.valueOf(Constant.mLocalUser.getUid()));
						mDaoDress.updateFlag(mInfoDayDress);
					}
					mRemoteId = mInfoDayDress.getRemoteId();
					// The same flowAdd2 call is used for all three types. Here the item kind 1 and
					// its remote id are passed instead of a local path.
					mReturn = NetFlow.flowAdd2(3, -1, 1, mRemoteId, mEventId,
							null, null, null, null);
					if (mReturn != null && mReturn.getStatus() == 0) {
						mHandler.sendEmptyMessage(MSG_JOIN_SUC);
						break;
					}
					Message msg = new Message();
					if (mReturn != null) {
						String error = mReturn.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = MSG_JOIN_FAIL;
					mHandler.sendMessage(msg);
					break;
				}
				case 2: {
					mInfoCloth = mDaoCloth.getClothById(mId);
					if (mInfoCloth.getRemoteId() == null
							|| "".equals(mInfoCloth.getRemoteId())
							|| "null".equals(mInfoCloth.getRemoteId())) {
						InfoClothAdd mReturnCloth = null;
						// 上传衣物
						mReturnCloth = NetCloth.addCloth_All(mInfoCloth);
						if (mReturnCloth == null) {
							mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
							break;
						}
						// A successful cloth upload is handled the same way as the dress: the
						// server data is stored before joining.
						if (mReturnCloth.getStatus() == 0) {
							mInfoCloth.setRemoteId(mReturnCloth.getId());
							mInfoCloth.setRemoteImgPath(mReturnCloth.getPic_url());
							mInfoCloth.setFlag(1);
							mInfoCloth.setuId(String.valueOf(Constant.mLocalUser.getUid()));
							mDaoCloth.updateFlag(mInfoCloth);
						} else {
							// On a nonzero upload status, the cloth is read again from the
							// database. The join fails, with the server's message, only if it
							// still has no remote id; otherwise the join continues with the stored
							// id.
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
								break;
							}
						}
					}
					mRemoteId = mInfoCloth.getRemoteId();
					mReturn = NetFlow.flowAdd2(3, -1, 2, mRemoteId, mEventId,
							null, null, null, null);
					if (mReturn != null && mReturn.getStatus() == 0) {
						mHandler.sendEmptyMessage(MSG_JOIN_SUC);
						break;
					}
					// A null reply leaves the message without data, so the handler falls back to
					// the generic failure text.
					Message msg = new Message();
					if (mReturn != null) {
						String error = mReturn.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = MSG_JOIN_FAIL;
					mHandler.sendMessage(msg);
					break;
				}
				// No message is posted for any other type.
				default:
					break;
				}
			} else {
				// Code 4 shows a network failure toast. Unlike the join codes, it does not finish
				// the activity.
				mHandler.sendEmptyMessage(4);
			}
		}

	}

}
