/*
 * Shows the signed-in user's profile and lets them change the avatar, nickname, sex and
 * introduction, with password changes handed to MoreChangePasswordActivity. onCreate fills the
 * views from Constant.mLocalUser. Taps open MyDialog popups whose commit buttons set mTypeIndex
 * and call update, which shows a progress dialog and starts SaveImgThread off the UI thread. The
 * worker calls NetUser and, on success, writes the change to DaoUser and Constant.mLocalUser
 * before posting to mHandler, which dismisses the progress dialog and refreshes the matching view.
 * Avatar changes first pass through onActivityResult, either camera then crop (request codes 3
 * then 4) or a gallery clip (code 4), and then reach the same worker. mTypeIndex is the shared
 * state that picks the branch in both the worker and the handler, so it must be set before the
 * thread starts.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoUserReturn;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

 /**
 * 我的资料
 */
public class MoreMyDataActivity2 extends BaseActivity implements BaseInterface, View.OnClickListener{
	private static final String TAG = MoreMyDataActivity2.class.getSimpleName();
	/**
	 * Codes stored in mTypeIndex; update, SaveImgThread and mHandler each switch on them, so they
	 * only need to be distinct from one another.
	 */
	private static final int TYPE_PHOTO = 21;
	private static final int TYPE_NICK = 22;
	private static final int TYPE_SEX = 23;
	private static final int TYPE_MSG = 24;

	private Context _context;
	private TextView mTxtTitle;

	/**
	 * Photo path returned by UtilImage.callCamera; onActivityResult reads it for request code 3 to
	 * rotate the image and hand it to the crop activity.
	 */
	private String mStrPicPath;
	private ImageView mImgIcon;
	private Button mBtnRight;
	private TextView mTxtEmail;
	private TextView mTxtName;
	private TextView mTxtSex;
	private TextView mTxtMsg;
	private TextView mTxtPassword;

	private LinearLayout mLinName;
	private LinearLayout mLinSex;
	private LinearLayout mLinMsg;
	private LinearLayout mLinPassword;

	private Button mImgLeft;

	private DaoUser mDaoUser;
	private LayoutInflater mInflater;
	/**
	 * Decoded from the cropped file on the worker thread and shown by mHandler after a successful
	 * avatar upload.
	 */
	private Bitmap mBmp;
	private AlertDialog mAlert;

	private MyDialog mDialog;
	private int mTypeEditOrShow;
	
	private View mViewNick;
	private EditText mEdtMsg;
	// 头像、昵称、性别、个人简介
	private int mTypeIndex;
	private View mViewSex;
	private View mViewMsg;
	private RadioButton mRdoMale;
	private RadioButton mRdoFemale;
	
	/**
	 * Message codes are 1 for success, 2 for failure with an optional "error" string in the data,
	 * and 4 for no network. Any message first dismisses the progress dialog. Built with the
	 * no-argument Handler constructor, so it runs on the thread that created the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1://成功
				// What gets refreshed is chosen by mTypeIndex, not by the message, so it relies on
				// the value set before the worker started.
				switch (mTypeIndex) {
					case TYPE_PHOTO:
						Toast.makeText(_context, R.string.moremydata_update_ok, Toast.LENGTH_SHORT).show();
						if(mBmp!=null){
							mImgIcon.setImageBitmap(mBmp);
						}
						break;
					case TYPE_NICK:
						// The new nickname is read back from the edit field, not from the server
						// reply. Clearing the field is harmless because showDialogEdit refills it
						// from mLocalUser on every show.
						mTxtName.setText(edt_dialog.getText().toString());
						edt_dialog.setText("");
						break;
					case TYPE_SEX:

						// Same mapping as loadData and registration: radio_nv (female) means sex 1.
						if(radio_nv.isChecked()){
							mTxtSex.setText(R.string.moremydata_txt_sex_femail);
						}else{
							mTxtSex.setText(R.string.moremydata_txt_sex_mail);
						}
						break;
					case TYPE_MSG:

						String msgStr = edt_dialog_introduce.getText().toString();
						// An empty introduction becomes a single space, matching what the worker
						// sent and stored, so the view and the saved value agree.
						if(msgStr==null||msgStr.length()==0)msgStr=" ";
						mTxtMsg.setText(msgStr);
						edt_dialog_introduce.setText("");
						break;
				}

				break;
			case 2://失败
				// Message.getData creates an empty Bundle when none was set, so a failure without
				// error text shows the fallback.
				if (data != null && data.getString("error") != null) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.moremydata_update_fail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4://网络失败
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_my_data2);
		initVars();
		initComponent();
		loadData();
	}
	@Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if(resultCode == Activity.RESULT_OK) {
	      // 4: 裁剪完成, 3: 拍照完成
	      if(requestCode == 4) {
			  if (_dialog == null) {
				  _dialog = new ProgressDialog(this);
			  }
			  _dialog.setMessage(getString(R.string.progressdialog_msg_savepic));
			  _dialog.show();
			  // The avatar path does not go through update, so the type and progress dialog are
			  // set here directly.
			  mTypeIndex = TYPE_PHOTO;// 照相选择完以后
			  new Thread(new SaveImgThread()).start();
	      }else if(requestCode == 3){
	    	  UtilImage.rotateAndReplaceOldImageFile(mStrPicPath);//旋转图片
	    	  Intent mIntent = new Intent("com.android.camera.action.CROP");
	    	  mIntent.setDataAndType(Uri.fromFile(new File(mStrPicPath)), "image/*");
	    	  mIntent.putExtra("crop", "true");
	    	  mIntent.putExtra("aspectX", 1);
	    	  mIntent.putExtra("aspectY", 1);
	    	  // The crop is fixed at 1:1 with a 180 by 180 JPEG output. It is written to
	    	  // portrait.jpeg in the portrait folder, which the worker decodes after the upload
	    	  // succeeds.
	    	  mIntent.putExtra("outputX", 180);
	    	  mIntent.putExtra("outputY", 180);
	    	  mIntent.putExtra("outputFormat", "JPEG");
	    	  String dir = UtilFile.getFolderPath("/portrait");
	    	  mIntent.putExtra("output", Uri.fromFile(new File(dir+"/portrait.jpeg")));
	    	  startActivityForResult(mIntent, 4);
	      }
	    }
	  }
	@Override
	public void initVars() {
		_context = this;
		mStrPicPath = null;
		mBmp = null;
		mTypeEditOrShow = 0;
		mDaoUser = new DaoUser(_context);
		mInflater = LayoutInflater.from(_context);
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mTxtTitle.setText(R.string.moremydata_msg_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		
		mImgIcon = (ImageView) findViewById(R.id.more_my_data_img_icon);
		mImgIcon.setOnClickListener(this);
		
		mTxtEmail = (TextView) findViewById(R.id.more_my_data_txt_username);//邮箱地址
		mTxtName = (TextView)findViewById(R.id.more_my_data_txt_petname);//昵称
		mTxtPassword = (TextView)findViewById(R.id.more_my_data_txt_password);//密码
		mTxtSex = (TextView)findViewById(R.id.more_my_data_txt_sex);
		mTxtMsg = (TextView)findViewById(R.id.more_my_data_txt_msg);
		
		mLinName = (LinearLayout) findViewById(R.id.more_my_data_lin_petname);
		mLinSex = (LinearLayout) findViewById(R.id.more_my_data_lin_sex);
		mLinMsg = (LinearLayout) findViewById(R.id.more_my_data_lin_msg);
		mLinPassword = (LinearLayout) findViewById(R.id.more_my_data_lin_password);
		mLinName.setOnClickListener(this);
		mLinSex.setOnClickListener(this);
		mLinMsg.setOnClickListener(this);
		mLinPassword.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// With no local user, every view keeps its layout default.
		if (Constant.mLocalUser != null) {
			mTxtName.setText(Constant.mLocalUser.getUserName());
			mTxtEmail.setText(Constant.mLocalUser.getEmail());
			mTxtPassword.setText(Constant.mLocalUser.getPassword());
			// A null introduction shows the placeholder string; an empty string is shown as is.
			if(Constant.mLocalUser.getIntroduction()==null){
				mTxtMsg.setText(getString(R.string.mypage_nointroduce));
			}else{
				mTxtMsg.setText(Constant.mLocalUser.getIntroduction());
			}
			
			// Sex 1 is shown as female and any other value as male. The background resource is set
			// only in the sex 1 case.
			if (Constant.mLocalUser.getSex() == 1) {
				mTxtSex.setText(R.string.moremydata_txt_sex_femail);
				mImgIcon.setBackgroundResource(R.drawable.frame_head_boy);
			} else {
				mTxtSex.setText(R.string.moremydata_txt_sex_mail);
			}

			String imgUrl = Constant.mLocalUser.getAvatar();
			// Tries UtilImage.getBitmap synchronously first. Only if that returns null does it use
			// the callback form, which sets the icon when the image arrives.
			if (imgUrl != null && !imgUrl.equals("")) {
				Bitmap bmp = com.selbelix.util.UtilImage.getBitmap(imgUrl,"/portrait");
				if (bmp == null) {
					UtilImage.getBitmap(imgUrl, "/portrait",new UtilImage.ImageCallback() {
						
						@Override
						public void imageLoaded(Bitmap bmp, String imageUrl, String filePath) {
							mImgIcon.setImageBitmap(bmp);
						}
					});
				}else{
					mImgIcon.setImageBitmap(bmp);
				}
			}
		}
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
	/**
	 * 更新
	 */
	private void update() {
		// A single ProgressDialog is reused across updates. Only the message depends on the type
		// before the worker starts.
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		switch (mTypeIndex) {
			case TYPE_PHOTO:
				_dialog.setMessage(getString(R.string.progressdialog_msg_savepic));
				break;
			case TYPE_NICK:
			case TYPE_SEX:
			case TYPE_MSG:
				_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
				break;
		}
		_dialog.show();
		new Thread(new SaveImgThread()).start();
	}

	/**
	 * Runs on a background thread and reports back only through mHandler. It reads the dialog
	 * fields that were filled before update was called.
	 */
	private class SaveImgThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn info;
				switch (mTypeIndex) {
					case TYPE_PHOTO:// 更新头像
						// In every branch, a non-null reply with status 0 counts as success;
						// anything else sends code 2.
						InfoUserReturn infoUser = NetUser.updatePhoto(UtilFile.getPortraitPath());
						Message msg = new Message();
						Bundle data = new Bundle();
						if (infoUser != null && infoUser.getStatus() == 0) {
							//保存
							String dir = UtilFile.getFolderPath("/portrait");
							// The file name is the avatar URL after its last slash, e.g.
							// "a/b/c.png" gives "c.png". A URL with no slash gives lastIndexOf -1,
							// so the whole string is used.
							String fileName = infoUser.getUserBean().getAvatar().substring(infoUser.getUserBean().getAvatar().lastIndexOf("/") + 1);
							// The cropped JPEG is re-encoded as PNG at quality 100 under the
							// server's file name in the portrait folder, the same folder loadData
							// passes to UtilImage.getBitmap.
							mBmp = BitmapFactory.decodeFile(dir+"/portrait.jpeg");
							File f = new File(dir, fileName);
							FileOutputStream out = null;
							try {
								out = new FileOutputStream(f);
								mBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} finally {
								if (out != null) {
									try {
										out.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							// The in-memory user and the DAO both get the new avatar URL before
							// the success message is handled.
							Constant.mLocalUser.setAvatar(infoUser.getUserBean().getAvatar());

							msg.what = 1;
							mDaoUser.setUserPhoto(infoUser.getUserBean().getAvatar());
							
						} else {
							if (infoUser != null) {
								data.putString("error", infoUser.getMessage());
							}
							msg.what = 2;
						}
						msg.setData(data);
						mHandler.sendMessage(msg);
						break;
						
					case TYPE_NICK:
						String petName = edt_dialog.getText().toString();
						// One NetUser call serves all three text fields. Here only the nickname
						// slot is filled, with -1, -1 and null in the others. The sex and
						// introduction branches fill their own slot the same way.
						info = NetUser.userUpdatePetname(petName,-1,-1,null);
						if (info != null && info.getStatus() == 0) {
							// The DAO update uses the same argument layout as the network call, so
							// the local copy changes only after the server accepts.
							mDaoUser.updateUsername(petName,-1,-1,null);
							Constant.mLocalUser.setUserName(petName);
							mHandler.sendEmptyMessage(1);
						} else {
							Message msgPetname = new Message();
							msgPetname.what = 2;
							if (info != null) {
								Bundle petnameData = new Bundle();
								petnameData.putString("error", info.getMessage());
								msgPetname.setData(petnameData);
							}
							mHandler.sendMessage(msgPetname);
						}
						break;
					case TYPE_SEX:
						// Sex is 1 when radio_nv is checked and 0 otherwise; radio_nan is not
						// read.
						int sex = 0;
						// Unchecked radio_nv sends 0.
						if(radio_nv.isChecked())sex = 1;
						info = NetUser.userUpdatePetname(null,sex,-1,null);
						if (info != null && info.getStatus() == 0) {
							mDaoUser.updateUsername(null,sex,-1,null);
							Constant.mLocalUser.setSex(sex);
							mHandler.sendEmptyMessage(1);
						} else {
							Message sexinfo = new Message();
							sexinfo.what = 2;
							if (info != null) {
								Bundle petnameData = new Bundle();
								petnameData.putString("error", info.getMessage());
								sexinfo.setData(petnameData);
							}
							mHandler.sendMessage(sexinfo);
						}
						break;
					case TYPE_MSG:
						String msgStr = edt_dialog_introduce.getText().toString();
						// A cleared field "" is sent as " ", so the server and the local store
						// never receive an empty introduction.
						if(msgStr==null||msgStr.length()==0)msgStr=" ";
						info = NetUser.userUpdatePetname(null,-1,-1,msgStr);
						if (info != null && info.getStatus() == 0) {
							mDaoUser.updateUsername(null,-1,-1,msgStr);
							Constant.mLocalUser.setIntroduction(msgStr);
							mHandler.sendEmptyMessage(1);
						} else {
							Message infomsg = new Message();
							infomsg.what = 2;
							if (info != null) {
								Bundle petnameData = new Bundle();
								petnameData.putString("error", info.getMessage());
								infomsg.setData(petnameData);
							}
							mHandler.sendMessage(infomsg);
						}
						break;
				}				
			} else {
				// With no network, no request is made; code 4 just dismisses the progress dialog
				// and shows a toast.
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; the title back button, avatar, nickname, password,
		// sex and introduction rows each have a branch.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.frame_title_img_left://左键
			goBack();
			break;
		case R.id.more_my_data_img_icon://更换头像
			// The chooser dialog and its two listeners are created once. The content view is set
			// again on every tap.
			if(mDialog==null){
				mDialog = new MyDialog(this);
				mDialog.setOnLocalClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mDialog!=null&&mDialog.isShowing()){
							mDialog.dismiss();
						}
						// The gallery clip intent returns with code 4 directly, skipping the
						// rotate and crop steps of the camera path. A null intent launches
						// nothing.
						Intent intent = UtilImage.getImageClipIntent(_context);
						if (intent != null) {
							startActivityForResult(intent, 4);
						}
					}
				});
				mDialog.setOnCameraClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mDialog!=null&&mDialog.isShowing()){
							mDialog.dismiss();
						}
						// The returned path is kept for onActivityResult code 3, where the
						// captured file is rotated and cropped.
						mStrPicPath = com.selbelix.util.UtilImage.callCamera(MoreMyDataActivity2.this);
					}
				});
			}
			mDialog.setContentView(mDialog.setUserPhotoLayout(_context, this));
			mDialog.showDialog(0, 0, false);
			break;
			
		case R.id.more_my_data_lin_petname://昵称
			showDialogEdit();
			break;
		case R.id.more_my_data_lin_password:// 点击改变密码
			intent = new Intent(_context, MoreChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.more_my_data_lin_sex:
			showDialogSex();
			break;
		case R.id.more_my_data_lin_msg:
			showDialogEditIntroduce();
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * @Title: goBack
	 * @Description: 按键的功能集合 1、点击左键 2、keyDown回退键
	 */
	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back-key event whose action is ACTION_UP is consumed here; every other key event
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * These dialogs are built on first show. SaveImgThread and mHandler read edt_dialog,
	 * edt_dialog_introduce and radio_nv, which are set by then because update is only reached
	 * from these dialogs' commit buttons.
	 */
	MyDialog dialogEdit, dialogSex, dialogIntroduce;

	/** 昵称 */
	EditText edt_dialog, edt_dialog_introduce;
	RadioButton radio_nan, radio_nv;


	/**
	 * The dialog is inflated once. Each show refills the field from mLocalUser, so text left from
	 * a cancelled edit is discarded.
	 */
	public void showDialogEdit() {

		if (dialogEdit == null) {
			dialogEdit = new MyDialog(_context);
			LinearLayout layout = (LinearLayout) LinearLayout.inflate(_context,
					R.layout.com_mydialog_edit_tip, null);
			((TextView) layout.findViewById(R.id.dialog_edt_title))
					.setText("修改昵称");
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

			tv_commit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogEdit.dismiss();
					if (getCurrentFocus() != null) {
						((InputMethodManager) MyApplication.getInstance()
								.getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					}
					mTypeIndex = TYPE_NICK;
					// A blank or whitespace-only nickname closes the dialog without a request,
					// although mTypeIndex has already become TYPE_NICK.
					if (!UtilString.isBlank(edt_dialog.getText().toString())) {
						update();
					}
				}
			});
			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			layout.setLayoutParams(linParams);
			dialogEdit.setContentView(layout);
		}
		// Assumes Constant.mLocalUser is non-null, unlike loadData, which checks.
		edt_dialog.setText(Constant.mLocalUser.getUserName());
		dialogEdit.showDialog(0, 0, false);

	}

	public void showDialogSex() {

		if (dialogSex == null) {
			dialogSex = new MyDialog(_context);
			LinearLayout layout = (LinearLayout) LinearLayout.inflate(_context,
					R.layout.more_setting_mydata_update_sex, null);
			((TextView) layout.findViewById(R.id.dialog_edt_title))
					.setText("修改性别");
			radio_nan = (RadioButton) layout
					.findViewById(R.id.more_setting_mydata_update_sex_rdo_male);
			// radio_nv is the female option; the worker and handler read only this button to
			// decide the sex value.
			radio_nv = (RadioButton) layout
					.findViewById(R.id.more_setting_mydata_update_sex_rdo_female);
			TextView tv_commit = (TextView) layout
					.findViewById(R.id.tv_dia_commit);
			TextView tv_cancel = (TextView) layout
					.findViewById(R.id.tv_dia_cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogSex.dismiss();
				}
			});

			tv_commit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogSex.dismiss();
					mTypeIndex = TYPE_SEX;
					// No check is made here; the current radio choice is always sent, even if it
					// is unchanged.
					update();
				}
			});
			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			layout.setLayoutParams(linParams);
			dialogSex.setContentView(layout);
		}
		// Sex 1 checks radio_nv; any other value checks radio_nan.
		if (Constant.mLocalUser.getSex() == 1)
			radio_nv.setChecked(true);
		else
			radio_nan.setChecked(true);
		dialogSex.showDialog(0, 0, false);

	}
	
	/**
	 * Built once like the other dialogs; the field is reset from the stored introduction on each
	 * show.
	 */
	public void showDialogEditIntroduce() {

		if (dialogIntroduce == null) {
			dialogIntroduce = new MyDialog(_context);
			LinearLayout layout = (LinearLayout) LinearLayout.inflate(_context,
					R.layout.more_setting_mydata_update_mood, null);
			((TextView) layout.findViewById(R.id.dialog_edt_title))
					.setText("修改个人简介");
			TextView tv_commit = (TextView) layout
					.findViewById(R.id.tv_dia_commit);
			TextView tv_cancel = (TextView) layout
					.findViewById(R.id.tv_dia_cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogIntroduce.dismiss();
				}
			});

			edt_dialog_introduce = (EditText) layout
					.findViewById(R.id.more_setting_mydata_update_mood_edt);

			tv_commit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogIntroduce.dismiss();
					if (getCurrentFocus() != null) {
						((InputMethodManager) MyApplication.getInstance()
								.getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					}
					mTypeIndex = TYPE_MSG;
					// No blank check here, unlike the nickname dialog; the worker turns an empty
					// text into a single space before sending.
					update();
				}
			});
			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			layout.setLayoutParams(linParams);
			dialogIntroduce.setContentView(layout);
		}
		// A null introduction leaves the EditText empty, since TextView treats null text as an
		// empty string.
		edt_dialog_introduce.setText(Constant.mLocalUser.getIntroduction());
		dialogIntroduce.showDialog(0, 0, false);

	}
	


}
