/*
 * Screen for publishing a tongkuan entry: it shows an image taken from the "filePath" extra, and
 * lets the user type a name and description and pick a category from a dialog. Save copies the
 * trimmed field text into the t-fields on the UI thread, shows progress and runs JoinThread on a
 * new thread. JoinThread sends the upload and reports back only through mHandler messages, so
 * toasts, setResult and finish all happen on the main thread. mType chooses the data source both
 * in loadData and in JoinThread, and initVars sets it to -1, the local-file path.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothBrandSelectListAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothAdd;
import com.selbelix.info.InfoClothBrand;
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

import java.util.ArrayList;

/**
 * Activity that collects the text fields for one image and sends them to the server, closing
 * itself with a result once the request ends.
 */
public class PiazzaFengshangTongKuanEditActivity extends BaseActivity implements BaseInterface, OnClickListener, OnItemClickListener {
    private static final String TAG = PiazzaFengshangTongKuanEditActivity.class.getSimpleName();
	/**
	 * Message codes for JoinThread results; mHandler also handles 4, which JoinThread sends when
	 * no network is available.
	 */
	private static final int MSG_JOIN_FAIL = 11;
	private static final int MSG_JOIN_SUC = 12;
	private Context _context;
	private InfoCloth mInfoCloth;
	private InfoDayDress mInfoDayDress;
	private Button mImgLeft, mBtnRight;
	private TextView mTxtTitle;
	TextView mTvTag;
	private ImageView mImg;
	private DaoDayDress mDaoDress; 
	private DaoCloth mDaoCloth;

	/**
	 * mFlowId comes from the "id" extra and is passed only to tongkuanAdd in the -1 branch.
	 */
	private int mId, mFlowId;
	/**
	 * -1 means a local image file, 1 a day-dress row looked up by mId, and 2 a cloth row looked up
	 * by mId.
	 */
	private int mType;
	private String mImgLocalUrl;
	private int mEventId;
	private String mEventName;
	private String mEventDesc;
	private long mEndTime;
	private Bitmap bmp = null;
	private MyClothBrandSelectListAdapter mAdpDialogBrand;
	private ArrayList<InfoClothBrand> mLstDataBrand;
	MyDialog dialogShai;
	private MyDialog mClothBrandDialog;
	private EditText mEdtName,mEdtCategory,mEdtDescription;
	private int mCatId;
	private ListView mLstDialogBrand;
	/**
	 * Written on the UI thread before JoinThread starts, so the background thread never reads the
	 * EditText views itself.
	 */
	private String tName,tCategory,tDescription;
	private String mRemoteId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_fengshang_tongkuan_edit);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Only request code 1 with an "isUpdate" extra of true reloads the image; any other
			// result is ignored.
			if (requestCode == 1) {
				if (data != null) {
					boolean isUpdate = data.getBooleanExtra("isUpdate", false);
					if (isUpdate) {
						loadData();
						return;
					}
				}
			}
		}
	}

	@Override
	public void initVars() {
		_context = PiazzaFengshangTongKuanEditActivity.this;
		mType = -1;
		mId = -1;
		mEventId = -1;
		mEventName = "";
		mEventDesc = "";
		mEndTime = -1;
		Bundle data = getIntent().getExtras();
		// Without extras, mImgLocalUrl stays null and mFlowId stays 0.
		if (data != null) {
			mImgLocalUrl = data.getString("filePath");
			mFlowId = data.getInt("id");
		}
		mDaoCloth = new DaoCloth(_context);
		mDaoDress = new DaoDayDress(_context);
		mLstDataBrand = new ArrayList<InfoClothBrand>();
		// The four category choices, taken from the tab-title strings and all unselected at first;
		// the dialog adapter shares this same list.
		mLstDataBrand.add(new InfoClothBrand(getString(R.string.fengshang_tab_title1), false));
		mLstDataBrand.add(new InfoClothBrand(getString(R.string.fengshang_tab_title2), false));
		mLstDataBrand.add(new InfoClothBrand(getString(R.string.fengshang_tab_title3), false));
		mLstDataBrand.add(new InfoClothBrand(getString(R.string.fengshang_tab_title4), false));
		
	}
	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.fengshang_publish);
		mBtnRight.setText(R.string.myclothmsg_btn_save);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mImg = (ImageView) findViewById(R.id.piazza_action_join_img_show);
		mEdtName = (EditText) findViewById(R.id.edt_name);
		mEdtCategory = (EditText) findViewById(R.id.myclothmsg_et_brand);
		mEdtDescription = (EditText) findViewById(R.id.edt_description);
		mTvTag = (TextView) findViewById(R.id.myclothmsg_img_brand);
		mTvTag.setOnClickListener(this);
		
		// The category dialog is built once here and shown again on each tag click; its list works
		// on mLstDataBrand directly.
		mClothBrandDialog = new MyDialog(_context);
		LayoutInflater inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tView = inflater.inflate(R.layout.my_cloth_brand_select_dialog, null);
		((TextView) tView.findViewById(R.id.dialog_edt_title)).setText("请选择分类");
		mLstDialogBrand = (ListView) tView.findViewById(R.id.my_cloth_brand_select_lst);
		mAdpDialogBrand = new MyClothBrandSelectListAdapter(_context, mLstDataBrand);
		mLstDialogBrand.setAdapter(mAdpDialogBrand);
		mLstDialogBrand.setOnItemClickListener(this);
		mClothBrandDialog.setContentView(tView);
	}
	@Override
	public void loadData() {

		// For -1 the local path is passed with an empty remote path; for 1 and 2 the row's local
		// and remote image paths are both passed.
		switch (mType) {
		case -1:
			bmp = UtilImage.getImage_450(mImgLocalUrl, "");
			break;
		case 1:
			mInfoDayDress = mDaoDress.getDayDressById(mId);
			bmp = UtilImage.getImage_450(mInfoDayDress.getImgPath(), mInfoDayDress.getRemoteImgPath());
			break;
		case 2:
			mInfoCloth = mDaoCloth.getClothById(mId);
			bmp = UtilImage.getImage_450(mInfoCloth.getImgPath(), mInfoCloth.getRemoteImgPath());
			break;
		}

		// If no bitmap can be made, the ImageView keeps whatever the layout gives it.
		if (bmp != null) {
			mImg.setImageBitmap(bmp);
		}
	}
	public void showDialogShaiyishai() {
		// The dialog is created on first use and reused afterwards, so the listeners are set only
		// once.
		if (dialogShai == null) {
			dialogShai = new MyDialog(_context);
			dialogShai.setOnCameraClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogShai.dismiss();
					// The upload starts only when a logged-in user exists; the t-fields are not
					// refreshed here, so it sends whatever was last captured by Save.
					if(Constant.mLocalUser != null){
    					showProgress(getResources().getString(R.string.piazzaactionjoin_msg_joining));
    					new Thread(new JoinThread()).start();
					}
				}
			});
			dialogShai.setOnLocalClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Choosing the local option closes the screen without sending anything.
					dialogShai.dismiss();
					finish();
				}
			});
			dialogShai.setContentView(dialogShai.setTipsLayout(_context, "参加活动", getString(R.string.piazzaactionjoin_dlg_txt_info)));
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
		// The bitmap shown in mImg is recycled only once the activity is destroyed and no longer
		// draws it.
		UtilWMYC.recycleBitmap(bmp);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there even though
	 * JoinThread sends from a worker thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Any message from JoinThread ends the request, so the progress dialog is closed
			// before the outcome is shown.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case MSG_JOIN_FAIL:
				// A non-empty server message is shown when present; otherwise the generic
				// publish-error text is used. The screen closes either way.
				if (data.getString("error") != null && !"".equals(data.getString("error"))) {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, getString(R.string.fengshang_tongkuan_publish_error), Toast.LENGTH_SHORT).show();
				}
				finish();
				break;
			case MSG_JOIN_SUC:
				Intent intent = new Intent();
				Toast.makeText(_context, getString(R.string.fengshang_tongkuan_publish_succ), Toast.LENGTH_SHORT).show();
				// The isUpdate extra tells a caller that waits for it, as onActivityResult here
				// does, to reload its data.
				intent.putExtra("isUpdate", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case 2:
				Toast.makeText(_context, R.string.attenmain_msg_load_fail, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// A missing network only shows a toast; the screen stays open so the user can try
				// again.
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			// Empty fields are sent as empty strings; nothing is checked before the request
			// starts.
			tCategory = mEdtCategory.getText().toString().trim();
			tName = mEdtName.getText().toString().trim();
			tDescription = mEdtDescription.getText().toString().trim();
			showProgress(getResources().getString(R.string.progressdialog_msg_loaddata));
			new Thread(new JoinThread()).start();
			break;
		case R.id.myclothmsg_img_brand:
			mClothBrandDialog.showDialogBrand(_context);
			break;

		}
	}

	private class JoinThread implements Runnable {

		@Override
		public void run() {
			// Every branch ends by sending exactly one message, and break inside the inner switch
			// skips all later steps of that branch.
			if (UtilNet.isNetAvailable(_context)) {
				switch (mType) {
				case 2:
					mInfoCloth = mDaoCloth.getClothById(mId);
					// A cloth with no remote id is uploaded first, so that flowAdd2 always gets a
					// server-side id.
					if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId())
							|| mInfoCloth.getRemoteId().equals(null)) {
						InfoClothAdd mReturnCloth = null;
						// the upload is tried once; no answer ends the publish as failed
						mReturnCloth = NetCloth.addCloth_All(mInfoCloth);
						if (mReturnCloth == null) {
							mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
							break;
						} else {
							// Status 0 means the upload worked: the remote id, image URL, flag 1
							// and the current uid are saved back to the local row.
							if (mReturnCloth.getStatus() == 0) {
								mInfoCloth.setRemoteId(mReturnCloth.getId());
								mInfoCloth.setRemoteImgPath(mReturnCloth.getPic_url());
								mInfoCloth.setFlag(1);
								mInfoCloth.setuId(Constant.mLocalUser.getUid() + "");
								mDaoCloth.updateFlag(mInfoCloth);
							} else {
								//重新得到主键ID，防止出错
								mInfoCloth = mDaoCloth.getClothById(mId);
								// If the re-read row has a remote id after all, the error is
								// ignored and the flow post goes ahead with that id.
								if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId())
										|| mInfoCloth.getRemoteId().equals(null)) {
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
					}
					mRemoteId = mInfoCloth.getRemoteId();
					// The third argument is 2 for cloth items, while the day-dress branch passes 1
					// for the same position.
					InfoNetReturn mReturn = NetFlow.flowAdd2(3, -1, 2, mRemoteId, mEventId, null, tName,tCategory,tDescription);
					if (mReturn != null && mReturn.getStatus() == 0) {
						mHandler.sendEmptyMessage(MSG_JOIN_SUC);
					} else {
						// The error bundle is added only when a response came back; with no
						// response the handler falls back to the generic text.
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
				case 1:
					mInfoDayDress = mDaoDress.getDayDressById(mId);

					// Besides null and empty, the literal string "null" also counts as having no
					// remote id in this branch.
					if (mInfoDayDress.getRemoteId() == null || "".equals(mInfoDayDress.getRemoteId())
							|| "null".equals(mInfoDayDress.getRemoteId())) {
						InfoDayDressAdd mReturnDress = null;
						mReturnDress = NetDayDress.addDayDress_all(mInfoDayDress);
						if (mReturnDress == null) {
							mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
							break;

						} else {

							// Unlike the cloth branch, a failed day-dress upload does not re-read
							// the row and gives no server message.
							if (mReturnDress.getStatus() != 0) {
								mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
								break;
							}
							mRemoteId = mReturnDress.getId();
							mInfoDayDress.setRemoteId(mReturnDress.getId());
							mInfoDayDress.setRemoteImgPath(mReturnDress.getPic_url());
							mInfoDayDress.setFlag(1);
							mInfoDayDress.setuId(Constant.mLocalUser.getUid() + "");
							mDaoDress.updateFlag(mInfoDayDress);
						}
					}

					mRemoteId = mInfoDayDress.getRemoteId();
					InfoNetReturn mReturnDress = NetFlow.flowAdd2(3, -1, 1, mRemoteId, mEventId, null, tName,tCategory,tDescription);
					if (mReturnDress != null && mReturnDress.getStatus() == 0) {
						mHandler.sendEmptyMessage(MSG_JOIN_SUC);
					} else {
						Message msg = new Message();
						if (mReturnDress != null) {
							String error = mReturnDress.getMessage();
							Bundle data = new Bundle();
							data.putString("error", error);
							msg.setData(data);
						}
						msg.what = MSG_JOIN_FAIL;
						mHandler.sendMessage(msg);
					}
					break;
				case -1:
					// The local file path and mFlowId are sent directly; note the description
					// comes before the category in this call.
					InfoNetReturn mReturn2 = NetFlow.tongkuanAdd(mImgLocalUrl,tName,tDescription,tCategory,mFlowId);
					if (mReturn2 != null && mReturn2.getStatus() == 0) {
						mHandler.sendEmptyMessage(MSG_JOIN_SUC);
					} else {
						Message msg = new Message();
						if (mReturn2 != null) {
							String error = mReturn2.getMessage();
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
	};
	//取消
	private void goBack() {
		// Returns RESULT_OK without the isUpdate extra, so a caller that checks isUpdate, as this
		// class does, does not reload.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through goBack so it returns the same result as the title-bar
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped item is taken out, its state flipped, the others cleared, and then it is put
		// back at the same index, so at most one item stays selected. For example, with item 0
		// selected, tapping position 2 selects 2 and clears 0. Tapping the selected item clears it
		// but still writes its name into the category field.
		InfoClothBrand infoBrand = mLstDataBrand.get(position);
		mLstDataBrand.remove(position);
		if (infoBrand.isSelected()) {
			infoBrand.setSelected(false);
		}else{
			infoBrand.setSelected(true);
		}
		for (InfoClothBrand tInfo : mLstDataBrand) {
			tInfo.setSelected(false);
		}
		mLstDataBrand.add(position,infoBrand);
		mAdpDialogBrand.notifyDataSetChanged();
		mClothBrandDialog.dismiss();
		mEdtCategory.setText(infoBrand.getBrand());
	}
}
