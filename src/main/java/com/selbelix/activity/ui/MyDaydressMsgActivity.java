/*
 * Edits an existing day-dress record. On create it reads an "id" extra and loads that record
 * through DaoDayDress into the form. On save, a worker thread checks the tags, copies the fields
 * back, sets the sync flag, updates the local store and queues the record for ApplicationThread.
 * The worker reports back through mHandler, which dismisses the progress dialog and then either
 * returns to the caller or shows an error toast. Every exit goes through goBack, and initVars must
 * run before loadData because loadData needs mDaydressId and the DAO.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyDateButton;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoDayDress;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilWMYC;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class MyDaydressMsgActivity extends BaseActivity implements BaseInterface, View.OnClickListener{
	private static final String TAG=MyDaydressMsgActivity.class.getSimpleName();
	private Context _context;

	/**
	 * Becomes true only when mHandler receives a success message, and is returned to the caller as
	 * "isUpdate".
	 */
	private boolean mUpdate;
	/**
	 * String resource id that the worker thread sets just before sending message 2, and that
	 * mHandler then shows as a toast.
	 */
	private int mError;
	
	private int mDaydressId;
	
	private DaoDayDress mDaoDaydress;
	private InfoDayDress mInfoDaydress;
	
	private TextView mTxtTitle;
	private	Button mImgLeft;
	private	Button mBtnRight;
	private EditText mEdtName;
	private EditText mEdtTag;
	private EditText mEdtReason;
	private EditText mEdtInfo;
	private MyDateButton mBtnTime;
	private EditText mEdtLoc;
	private LinearLayout mLayTagDlg;
	private Button mBtnSave;
	private Button mBtnCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_daydress_msg);
		
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void initVars() {
		this._context=this;
		
		// Stays -1 when no extras are present, and getInt also returns -1 when the "id" key is
		// absent; either way loadData leaves the form empty.
		mDaydressId=-1;
		
		mUpdate=false;
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null){
			mDaydressId=mBundle.getInt("id", -1);
		}
		
		mDaoDaydress=new DaoDayDress(_context);
	}

	@Override
	public void initComponent() {
		mTxtTitle=(TextView)findViewById(R.id.frame_title_txt);
		mImgLeft=(Button)findViewById(R.id.frame_title_img_left);
		mBtnRight=(Button)findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(UtilWMYC.getSubString(Constant.mLocalUser.getUserName(),5)+getString(R.string.mydaydress_title));
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.mydaydressmsg_btn_save);
		
		mLayTagDlg=(LinearLayout)findViewById(R.id.mydaydressmsg_dlg_info);
		mEdtName=(EditText)findViewById(R.id.mydaydressmsg_et_name);
		mBtnTime=(MyDateButton)findViewById(R.id.mydaydressmsg_btn_time);
		mEdtLoc=(EditText)findViewById(R.id.mydaydressmsg_et_loc);
		mEdtTag=(EditText)findViewById(R.id.mydaydressmsg_et_tag);
		final AbsoluteLayout mLayInfo=(AbsoluteLayout)findViewById(R.id.mydaydressmsg_lay_info);
		final LinearLayout mLayMsg=(LinearLayout)findViewById(R.id.mydaydressmsg_lay_msg);
		// Focusing the tag field repositions the tag-info panel and raises it above the form;
		// losing focus raises the message layout back over the panel.
		mEdtTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					setInfoPos();
					mLayInfo.bringToFront();
				}else{
					mLayMsg.bringToFront();
				}
			}
		});
		mEdtReason=(EditText)findViewById(R.id.mydaydressmsg_et_reason);
		mEdtInfo=(EditText)findViewById(R.id.mydaydressmsg_et_info);
		
		mBtnTime.setTextSize(18);
		
		mBtnSave=(Button)findViewById(R.id.mydaydressmsg_btn_save);
		mBtnSave.setOnClickListener(this);
		mBtnCancel=(Button)findViewById(R.id.mydaydressmsg_btn_cancel);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// Only an existing record is loaded, and its time, stored as epoch milliseconds, is
		// wrapped in a Date for the date button.
		if(mDaydressId!=-1){
			mInfoDaydress=mDaoDaydress.getDayDressById(mDaydressId);
			mEdtName.setText(mInfoDaydress.getName());
			mEdtTag.setText(mInfoDaydress.getTag());
			mBtnTime.setDate(new Date(mInfoDaydress.getTime()));
			mEdtLoc.setText(mInfoDaydress.getLoc());
			mEdtReason.setText(mInfoDaydress.getReason());
			mEdtInfo.setText(mInfoDaydress.getIntro());
		}
	}
	
	private void setInfoPos(){
		// Adds the heights of the views above the tag field to the top paddings of those views and
		// of the tag field.
		int dHeight=mTxtTitle.getHeight()+mEdtName.getHeight()+mBtnTime.getHeight()+mEdtLoc.getHeight()+
		mEdtName.getPaddingTop()+mBtnTime.getPaddingTop()+mEdtLoc.getPaddingTop()+mEdtTag.getPaddingTop();
		AbsoluteLayout.LayoutParams absParams=(AbsoluteLayout.LayoutParams)mLayTagDlg.getLayoutParams();
		// Places the panel so its bottom edge sits at dHeight; for example, a dHeight of 300 and a
		// height of 120 give a y of 180.
		absParams.y=dHeight-absParams.height;
		mLayTagDlg.setLayoutParams(absParams);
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
		// The title-right button and the save button start the same save, while the title-left
		// button and cancel both leave without saving.
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			// _dialog is inherited from BaseActivity, and mHandler dismisses it when the worker
			// thread reports back.
			_dialog=new ProgressDialog(_context);
			_dialog.setMessage(_context.getString(R.string.progressdialog_msg_updatedata));
			_dialog.show();
			new Thread(new UpdateClothThread()).start();
			break;
		case R.id.mydaydressmsg_btn_save:
			_dialog=new ProgressDialog(_context);
			_dialog.setMessage(_context.getString(R.string.progressdialog_msg_updatedata));
			_dialog.show();
			new Thread(new UpdateClothThread()).start();
			break;
		case R.id.mydaydressmsg_btn_cancel:
			goBack();
			break;
		default:
			break;
		}
	}
	
	private void goBack(){
		Intent intent=new Intent();
		// The caller receives both the outcome and the record id, so it can refresh that record.
		intent.putExtra("isUpdate", mUpdate);
		intent.putExtra("id", mDaydressId);
		setResult(RESULT_OK, intent);
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		// The Back key goes through goBack, so the result is set the same way as for cancel, and
		// returning true consumes the event.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			goBack();
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the UI thread. A
	 * what of 1 means saved, and 2 means the tag check failed.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(_dialog!=null&&_dialog.isShowing()){
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				mUpdate=true;
				goBack();
				break;
			case 2:
				Toast.makeText(_context, mError, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	private class UpdateClothThread implements Runnable{
		@Override
		public void run() {
			String str_name=mEdtName.getText().toString().trim();
			String str_tag=mEdtTag.getText().toString().trim();
			String str_loc=mEdtLoc.getText().toString().trim();
			String str_reason=mEdtReason.getText().toString().trim();
			String str_info=mEdtInfo.getText().toString().trim();
			
			// each space-separated tag may take at most 12 bytes in GBK
			if(str_tag!=null&&str_tag.length()>0){
				// The tags are split on single spaces, so doubled spaces give empty tags of 0
				// bytes, which pass the check.
				String[] arrTag=str_tag.split(" ");
				for(int i=0;i<arrTag.length;i++){
					String tag=arrTag[i];
					// Starts at MAX_VALUE, so if GBK is unsupported the tag counts as too long and
					// the save is rejected.
					int tagLen=Integer.MAX_VALUE;
					try {
						tagLen=tag.getBytes("gbk").length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// A tag of six Chinese characters is 12 GBK bytes and passes, while seven
					// characters make 14 and fail. The first tag that is too long stops the save
					// before any field is changed.
					if(tagLen>12){
						mError=R.string.myclothmsg_err_tag;
						mHandler.sendEmptyMessage(2);
						return;
					}
				}
			}
			
			mInfoDaydress.setName(str_name);
			mInfoDaydress.setTag(str_tag);
			mInfoDaydress.setTime(mBtnTime.date.getTime());
			mInfoDaydress.setLoc(str_loc);
			mInfoDaydress.setReason(str_reason);
			mInfoDaydress.setIntro(str_info);
			
			int flag;
			// The flag is 0 when the record has no remote id (null or empty) and 2 when it has
			// one.
			if(mInfoDaydress.getRemoteId()==null||"".equals(mInfoDaydress.getRemoteId())){
				flag=0;
			}else{
				flag=2;
			}
			mInfoDaydress.setFlag(flag);
			mDaoDaydress.update(mInfoDaydress);
			// The local update always happens, but the record is queued for the background thread
			// only when a local user is set.
			if(Constant.mLocalUser!=null){
				mInfoDaydress.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
				ApplicationThread.addQuene(mInfoDaydress);
			}
			
			// Success is signalled after the update and the queue call return, and mHandler then
			// sets mUpdate and leaves the screen.
			mHandler.sendEmptyMessage(1);
		}
	}
}
