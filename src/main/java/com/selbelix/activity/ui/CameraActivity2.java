/*
 * Upload screen with a clothing button and a daily-outfit button, both requiring a logged-in user.
 * The clothing button records INDEX_CLOTH and starts the camera through UtilImage.callCamera,
 * keeping the returned path in mStrPicPath for BaseActivity's image saving; the outfit button
 * opens MyClothMultiUploadActivity2 for request 1. Each result first goes, with the clicked index,
 * to BaseActivity's four-argument onActivityResult, and a request 1 result is then routed by its
 * type extra.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilImage;

/**
 * 
 * The class of CameraActivity
 *
 */
public class CameraActivity2 extends BaseActivity implements BaseInterface,View.OnClickListener{
	private static final String TAG = CameraActivity2.class.getSimpleName();

	private Context _context;
	
	private Button mBtnRight;
	private Button mImgLeft;
	private TextView mTxtTitle;
	
	private Button mBtnCloth;
	private Button mBtnDaydress;
	private MyDialog mDlg;
	
	/**
	 * Stays -1 until a button is clicked; handed to BaseActivity with each result.
	 */
	private int mClickIndex;
	

	Intent intent;
	private final static int INDEX_CLOTH = 1;
	private final static int INDEX_DAYDRESS = 2;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera2);
        // Runs after setContentView, and initComponent last, because it looks up views in the
        // camera2 layout.
        initVars();
		loadData();
		initComponent();
        
    }
    
	@Override
	public void initVars() {
		_context = this;
		mStrPicPath = null;
		mClickIndex = -1;
	}

	@Override
	public void initComponent() {
		
		mTxtTitle = (TextView)findViewById(R.id.frame_title_txt);
		mImgLeft = (Button)findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button)findViewById(R.id.frame_title_img_right);
		
		mTxtTitle.setText("上传");
		mBtnCloth = (Button)findViewById(R.id.camera_btn_cloth);
		mBtnDaydress = (Button)findViewById(R.id.camera_btn_daydress);
		
		mBtnCloth.setOnClickListener(this);
		mBtnDaydress.setOnClickListener(this);
		
	}

	@Override
	public void loadData() {
	}
	
	
	/**
	 * when choose pic by camera or  actGallery,accessed,give the picture and it's url.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sends code 3 and 4 image results into BaseActivity's saving path; this method itself
        // only acts on request 1.
        super.onActivityResult(requestCode, resultCode, data, mClickIndex);
        
        int mIndexSelected;
        int mStatus;
        
        if ((resultCode == RESULT_OK) && (requestCode == 1)) {
        
        	// Without data there is no type to read, so the result is ignored.
        	if(data != null ) {
        		mIndexSelected = data.getIntExtra("type", -1);
        	}else {
        		return;
        	}
        	
        	// Type 1 opens MyClothShowAfterTakeActivity as status 1 for the unclassified category
        	// with id -1, type 2 opens MyDaydressActivity, and any other type does nothing.
        	if(mIndexSelected == INDEX_CLOTH) {
        		mStatus = 1;
        		intent = new Intent(_context, MyClothShowAfterTakeActivity.class);
        		intent.putExtra("activityStatus", mStatus);
        		intent.putExtra("id", -1);   // name = "待分类"
       			intent.putExtra("name", "待分类");
       		   	// mStatus was set to 1 just above, so request 1 is the one started.
       		   	if(mStatus == 3){
       		   		startActivityForResult(intent, 12);
       		   	}else {
       		   		startActivityForResult(intent, 1);
       		   	}
        	}else if(mIndexSelected == INDEX_DAYDRESS) {
        		intent= new Intent(MyApplication.getInstance(), MyDaydressActivity.class);
        		startActivity(intent);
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
		switch(v.getId()){
		case R.id.camera_btn_cloth:
			// With no logged-in user the registration dialog is shown and nothing is started.
			if(Constant.mLocalUser == null) {
    			UtilDialog.showDlgReg(this);
    		}else {
    			mClickIndex = INDEX_CLOTH;
            	mStrPicPath = UtilImage.callCamera(this);
    		}
			break;
			
		case R.id.camera_btn_daydress:
			if(Constant.mLocalUser == null) {
    			UtilDialog.showDlgReg(this);
    		}else {
    			mClickIndex = INDEX_DAYDRESS;
    			Intent intent = new Intent(this, MyClothMultiUploadActivity2.class);
            	
            	startActivityForResult(intent, 1);
    		}
			
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key presses go to the parent activity, so this screen must be embedded in one.
		return getParent().onKeyDown(keyCode, event);
	}
}
