/*
 * Lets the user publish a picture with a name, a category and a description. onCreate reads the
 * picture path from the launching intent, builds the title bar, the two category pickers and their
 * dialogs, then decodes and shows the picture. The save button checks that a category was entered,
 * maps it to a number, shows a progress dialog and runs JoinThread off the UI thread. JoinThread
 * does the network calls and reports back only through mHandler, which closes the progress dialog,
 * shows a toast and finishes the activity after a publish succeeds or fails.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothBrandSelectListAdapter;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothAdd;
import com.selbelix.info.InfoClothBrand;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoDayDressAdd;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetCloth;
import com.selbelix.net.NetDayDress;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilString;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;

public class PiazzaFengshangEditActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = PiazzaFengshangEditActivity.class
			.getSimpleName();

	private Context _context;
	private TextView mTxtTitle;
	private Button mImgLeft, mBtnRight;

	private ImageView mImg;
	private EditText mEdtName, mEdtCategory, mEdtDescription;
	/**
	 * Path of the picture to publish, read from the "filePath" intent extra; it stays null when
	 * the intent has no extras.
	 */
	private String mImgLocalUrl;
	/**
	 * Bitmap decoded by loadData and shown in mImg; onDestroy recycles it.
	 */
	private Bitmap bmp = null;

	private Button mBtnType;
	MyDialog dialogShai;
	MyDialog lvDialog;
	List<MySlidingBean> mDataStyle;
	private PizzaSlidingLvAdapter mAdapterStyle;

	private InfoDayDress mInfoDayDress;
	private InfoCloth mInfoCloth;
	private long mEndTime;
	private int mId;
	/**
	 * Chooses where the picture comes from in loadData and JoinThread: -1 is the local file, 1 is
	 * a stored day dress and 2 is a stored cloth, each looked up by mId.
	 */
	private int mType;
	private int mEventId;
	/**
	 * Category number 1 to 4, derived from the category text on save; only the -1 branch of
	 * JoinThread sends it.
	 */
	private int mCatId;
	private String mEventName;
	private String mEventDesc;
	private String mRemoteId;

	private DaoCloth mDaoCloth;
	private DaoDayDress mDaoDress;
	/**
	 * Form values captured on the UI thread just before JoinThread starts; Thread.start makes
	 * these writes visible to the worker.
	 */
	private String tName, tCategory, tDescription;
	/**
	 * what codes for mHandler; the handler also reacts to 2 and 4.
	 */
	private final static int MSG_JOIN_FAIL = 11;
	private final static int MSG_JOIN_SUC = 12;

	TextView mTvTag;
	private MyDialog mClothBrandDialog;
	/**
	 * The four category choices in the brand dialog, built from the same string resources that
	 * onClick matches to mCatId.
	 */
	private ArrayList<InfoClothBrand> mLstDataBrand;
	private ListView mLstDialogBrand;
	private MyClothBrandSelectListAdapter mAdpDialogBrand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_fengshang_edit);

		initVars();
		initComponent();
		loadData();

	}

	/**
	 * Reloads the picture only for request code 1 when the result carries isUpdate set to true;
	 * any other result is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1 && data != null
				&& data.getBooleanExtra("isUpdate", false)) {
			loadData();
		}
	}

	@Override
	public void initVars() {
		_context = this;

		// -1 means no stored item or event; with mType left at -1, loadData and JoinThread work
		// from the local file.
		mType = -1;
		mId = -1;
		mEventId = -1;
		mEventName = "";
		mEventDesc = "";
		mEndTime = -1;

		Bundle data = getIntent().getExtras();
		if (data != null) {
			mImgLocalUrl = data.getString("filePath");

		}
		mDaoCloth = new DaoCloth(_context);
		mDaoDress = new DaoDayDress(_context);
		mLstDataBrand = new ArrayList<InfoClothBrand>();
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

		mClothBrandDialog = new MyDialog(_context);
		// The category dialog lists mLstDataBrand; a tap goes to onItemClick, which writes the
		// chosen text into mEdtCategory.
		View tView = ( (LayoutInflater) _context.getSystemService(LAYOUT_INFLATER_SERVICE) ).inflate(R.layout.my_cloth_brand_select_dialog, null);
		((TextView)tView.findViewById(R.id.dialog_edt_title)).setText("请选择分类");
		mLstDialogBrand = (ListView)tView.findViewById(R.id.my_cloth_brand_select_lst);
		mAdpDialogBrand = new MyClothBrandSelectListAdapter(_context, mLstDataBrand);
		mLstDialogBrand.setAdapter(mAdpDialogBrand);
		mLstDialogBrand.setOnItemClickListener(this);
		mClothBrandDialog.setContentView(tView);
		
		mBtnType = (Button) findViewById(R.id.piazza_flow_show_comment_btn_type);
		mBtnType.setText(getString(R.string.fengshang_tab_title1)+" ▼");
		mBtnType.setOnClickListener(this);
		lvDialog = new MyDialog(_context, R.style.Dialog_pop);
		lvDialog.setOnItemclick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lvDialog.dismiss();
				mBtnType.setText(mDataStyle.get(position).getName() + " ▼");
				// On save, tCategory is read again from mEdtCategory, so the value set here is
				// replaced at that point.
				tCategory = mDataStyle.get(position).getName();
				
			}
		});

		mDataStyle = new ArrayList<MySlidingBean>();
		// The first entry starts selected, which matches the button text set above.
		mDataStyle.add(new MySlidingBean(true, getString(R.string.fengshang_tab_title1)));
		mDataStyle.add(new MySlidingBean(false, getString(R.string.fengshang_tab_title2)));
		mDataStyle.add(new MySlidingBean(false, getString(R.string.fengshang_tab_title3)));
		mDataStyle.add(new MySlidingBean(false, getString(R.string.fengshang_tab_title4)));
		mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, _context);
		lvDialog.setContentView(lvDialog.setLvLayout(_context, mAdapterStyle));		
	}

	@Override
	public void loadData() {
		// Each case hands UtilImage a local path and a remote path; the -1 case has only the local
		// file, so its remote path is empty.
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

		default:
			break;
		}

		// If decoding fails, mImg is left unchanged.
		if (bmp != null) {
			mImg.setImageBitmap(bmp);
		}
	}

	/**
	 * Builds the join dialog on the first call and reuses it afterwards. Its camera button starts
	 * JoinThread only when Constant.mLocalUser is set, and its other button closes the activity.
	 */
	public void showDialogShaiyishai() {
		if (dialogShai == null) {
			dialogShai = new MyDialog(_context);
			dialogShai.setOnCameraClick(new View.OnClickListener() {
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

			dialogShai.setOnLocalClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogShai.dismiss();
					finish();
				}
			});
			dialogShai.setContentView(dialogShai.setTipsLayout(_context, "参加活动",
					getString(R.string.piazzaactionjoin_dlg_txt_info)));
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
		// Releases the bitmap that loadData decoded last.
		UtilWMYC.recycleBitmap(bmp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.piazza_flow_show_comment_btn_type:
			// 风尚分类
			if (lvDialog.isShowing()) {
				lvDialog.dismiss();
			} else {
				// x is the button's left edge relative to its parent, while y is its window
				// position plus 35 dp, so the popup opens below it. With four styles, the height
				// passed is 4 × 40 = 160.
				int x = mBtnType.getLeft();
				int[] location = new int[2];
				mBtnType.getLocationInWindow(location); // 获取在整个屏幕内的绝对坐标
				int y = location[1] + UtilPhone.getPxFromDip(_context, 35);
				int height = mDataStyle.size() * 40;
				lvDialog.showDialog(x, y, true, _context, 80, height);
			}
			break;
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			// The category comes from the text field, which the brand dialog fills. Empty input
			// stops with a toast before any thread starts.
			tCategory = mEdtCategory.getText().toString().trim();
			if(UtilString.isEmpty(tCategory)){
				Toast.makeText(_context, getString(R.string.fengshang_publish_fenlei_tip), Toast.LENGTH_SHORT).show();
				return;
			}
			// Matching is by exact text against the four tab titles. Text that matches none of
			// them leaves mCatId at its previous value, which is 0 on the first save.
			if(getString(R.string.fengshang_tab_title1).equals(tCategory)){
				mCatId = 1;
			}else if(getString(R.string.fengshang_tab_title2).equals(tCategory)){
				mCatId = 2;
			}else if(getString(R.string.fengshang_tab_title3).equals(tCategory)){
				mCatId = 3;
			}else if(getString(R.string.fengshang_tab_title4).equals(tCategory)){
				mCatId = 4;
			}
			tName = mEdtName.getText().toString().trim();
			tDescription = mEdtDescription.getText().toString().trim();
			 
			// The progress dialog stays up until mHandler handles the thread's reply.
			showProgress(getResources().getString(R.string.progressdialog_msg_loaddata));
			new Thread(new JoinThread()).start();
			break;
		case R.id.myclothmsg_img_brand:
			mClothBrandDialog.showDialogBrand(_context);
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves with RESULT_OK without publishing; the back key also ends up here.
	 */
	private void goBack() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tRetValue = false;
		// Returning true consumes the back key, so the default handling does not finish the
		// activity a second time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			tRetValue = true;
		} else {
			tRetValue = super.onKeyDown(keyCode, event);
		}
		return tRetValue;
	}

	/**
	 * Runs the publish on a worker thread and never touches views. Each outcome is posted to
	 * mHandler as a what code, sometimes with an "error" string in the data bundle.
	 */
	private class JoinThread implements Runnable {

		@Override
		public void run() {
			if (!UtilNet.isNetAvailable(_context)) {
				// Code 4 makes mHandler show the network toast without finishing the activity.
				mHandler.sendEmptyMessage(4);
				return;
			}

			InfoNetReturn mReturn;
			InfoClothAdd mReturnCloth;
			InfoDayDressAdd mReturnDress;

			switch (mType) {
			case -1:

				// Local-file publish: the picture path, name, description and mCatId go to
				// NetFlow.flowAdd2, and status 0 counts as success.
				mReturn = NetFlow.flowAdd2(2, 4, -1, null,
						-1, mImgLocalUrl, tName, null,
						tDescription, mCatId);
				if (mReturn != null && mReturn.getStatus() == 0) {
					mHandler.sendEmptyMessage(MSG_JOIN_SUC);
				} else {
					// A null reply produces a message with no bundle, so the handler falls back to
					// the default error text.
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
				// For a day dress, the item is uploaded first when it has no remote id; an empty
				// string or the text "null" also counts as none. After a successful upload, the
				// new remote id, picture URL, flag 1 and user id are saved locally, so a later
				// publish skips the upload.
				mInfoDayDress = mDaoDress.getDayDressById(mId);

				if (mInfoDayDress.getRemoteId() == null
						|| "".equals(mInfoDayDress.getRemoteId())
						|| "null".equals(mInfoDayDress.getRemoteId())) {
					mReturnDress = null;

					// The upload is tried once; a null reply ends the publish as failed, any
					// other reply has its status checked below.
					mReturnDress = NetDayDress
							.addDayDress_all(mInfoDayDress);

					if (mReturnDress == null) {
						mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
						return;
					}

					if (mReturnDress.getStatus() != 0) {
						mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
						return;
					}

					mRemoteId = mReturnDress.getId();
					mInfoDayDress.setRemoteId(mReturnDress.getId());
					mInfoDayDress.setRemoteImgPath(mReturnDress.getPic_url());
					mInfoDayDress.setFlag(1);
					mInfoDayDress.setuId(Constant.mLocalUser.getUid() + "");
					mDaoDress.updateFlag(mInfoDayDress);
				}

				// Stored items are published by remote id together with the category text, not
				// mCatId.
				mRemoteId = mInfoDayDress.getRemoteId();

				mReturn = NetFlow.flowAdd2(3, -1, 1, mRemoteId,
						mEventId, null, tName, tCategory,tDescription);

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
			case 2:
				mInfoCloth = mDaoCloth.getClothById(mId);

				if (mInfoCloth.getRemoteId() == null
						|| "".equals(mInfoCloth.getRemoteId())
						|| mInfoCloth.getRemoteId().equals(null)) {

					mReturnCloth = null;

					// Tried once, as in the day-dress branch.
					mReturnCloth = NetCloth.addCloth_All(mInfoCloth);

					if (mReturnCloth == null) {
						mHandler.sendEmptyMessage(MSG_JOIN_FAIL);
						return;
					}

					// Unlike the day-dress branch, a refused upload is not final here. The cloth
					// is read again, and the publish goes on if the stored record now has a remote
					// id. Only when it still has none does the server message become the error.
					if (mReturnCloth.getStatus() != 0) {
						mInfoCloth = mDaoCloth.getClothById(mId);
						if (mInfoCloth.getRemoteId() == null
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
					} else {
						mInfoCloth.setRemoteId(mReturnCloth.getId());
						mInfoCloth.setRemoteImgPath(mReturnCloth.getPic_url());
						mInfoCloth.setFlag(1);
						mInfoCloth.setuId(Constant.mLocalUser.getUid() + "");
						mDaoCloth.updateFlag(mInfoCloth);
					}
				}

				mRemoteId = mInfoCloth.getRemoteId();

				mReturn = NetFlow.flowAdd2(3, -1, 2, mRemoteId,
						mEventId, null, tName, tCategory,tDescription);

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
			default:
				break;
			}
		}
	}

	/**
	 * Created with the activity on the UI thread, so replies from JoinThread are handled there.
	 * getData returns an empty bundle when none was set, so the error lookups then see null.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// The progress dialog is closed first, whatever the message.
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
				if (data.getString("error") == null || "".equals(data.getString("error"))) {
					Toast.makeText(_context, getString(R.string.fengshang_publish_error), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				}
				// A failed publish also closes the screen, but without setting a result.
				finish();
				break;
			case MSG_JOIN_SUC:
				Intent intent = new Intent();
				Toast.makeText(_context, getString(R.string.fengshang_publish_succ), Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, intent);
				finish();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Makes the tapped category the only one that can be selected. The entry is taken out, its
	 * flag is flipped, every other entry is cleared and it is put back at the same position. Its
	 * text is copied into the category field even when the tap cleared the flag; for example,
	 * tapping an entry that is already selected deselects it but still fills the field.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InfoClothBrand infoBrand = mLstDataBrand.get(position);
		mLstDataBrand.remove(position);
		if(infoBrand.isSelected()){
			infoBrand.setSelected(false);
		}else{
			infoBrand.setSelected(true);
		}
		
		for(InfoClothBrand tInfo : mLstDataBrand){
			tInfo.setSelected(false);
		}
		
		mLstDataBrand.add(position, infoBrand);
		mAdpDialogBrand.notifyDataSetChanged();
		mClothBrandDialog.dismiss();
		mEdtCategory.setText(infoBrand.getBrand());
		
	}
}
