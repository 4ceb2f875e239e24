/*
 * Shows one outfit fetched from the network by id and lets the user swipe to neighbouring outfits,
 * edit, delete, publish or share it. onCreate runs initVars, initComponent and loadData in that
 * order. A worker Runnable fetches the detail and posts message 5 to mHandler, which fills the
 * text views and the first flipper page on the UI thread. Three MyFashionViewFlipper pages form a
 * ring indexed by mShowIndex, and each swipe fills the page ahead from DaoFashion. Delete and
 * publish threads report through mHandler codes, and the back button, back key and successful
 * delete finish with an "isUpdate" result extra.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.MyFashionViewFlipper;
import com.selbelix.activity.com.MyImageView;
import com.selbelix.dao.DaoFashion;
import com.selbelix.dao.DaoFashionItem;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFashionReturn;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetFashion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;
import com.selbelix.util.UtilWeiboSSO;
import com.selbelix.util.UtilWeixin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements BaseInterface, whose initVars, initComponent and loadData are called in sequence from
 * onCreate. It also receives its own button clicks and the swipe events raised by each of the
 * three flipper pages.
 */
public class MyFashionShowActivity extends BaseActivity implements BaseInterface,View.OnClickListener, MyFashionViewFlipper.MyViewFashionEventListener{
	private static final String TAG = MyFashionShowActivity.class.getSimpleName();
	/**
	 * Subtracted from the page height in raw pixels, while the two 50 values are first passed
	 * through getPxFromDip.
	 */
	private static final int HEIGHT_INFO = 48;
	private static final int WIDTH_VIEWFLIPPER_PADDING = 10;
	
	// WIDGET
	private Button mImgLeft, mBtnRight , mBtnEdit , mBtnDel , mBtnWeibo , mBtnCaixin;
	private TextView mTxtTitle , mTxtInfo , mTxtOcc , mTxtSea , mTxtTag , mTxtTitle2;
	private MyImageView mImgSel;
	private LinearLayout mLinDialog;
	
	// DIALOG
	private MyDialog mFashionDialog , dialogShai ,mShareDlg , dialogDelete;
	
	// DATA
	private Context _context;
	/**
	 * The outfit now on screen. It is null until LoadData succeeds, which is why every click
	 * action except back checks it first. It is written on the worker thread before message 5 is
	 * posted, then read on the UI thread.
	 */
	private InfoFashion mInfoFashion;
	private DaoFashion mDaoFashion;
	private DaoFashionItem mDaoFashionItem;
	/**
	 * Holds the three pages in the same order as the children of mFlp, so an index into this list
	 * matches the flipper's child index.
	 */
	private ArrayList<MyFashionViewFlipper> mLstView;
	private ViewFlipper mFlp;
	private int mWidth, mHeight;
	/**
	 * mFashionId and mTagId come from the intent extras and default to -1. mTagId is passed to
	 * DaoFashion to choose neighbours. mShowIndex stays in 0..2 and marks the visible page.
	 */
	private int mFashionId , mTagId , mShowIndex;
	/**
	 * Sent back to the caller as "isUpdate" by goBack. It is set by handler code 1 or by the edit
	 * screen's result.
	 */
	private boolean mUpdate;
	
	// WEIBO
	private UtilWeiboSSO mUtilWeibo;
	private String mRemoteId;
	
	// HANDLER
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			switch(msg.what){
			// Posted by LoadData once mInfoFashion holds the fetched outfit.
			case 5:
				showData();
				break;
			// Hides the join button and refreshes pages 1 and 2 as the next and previous
			// neighbours, which matches the ring layout when page 0 is current.
			case 1:
				mUpdate = true;
				mBtnRight.setVisibility(Button.GONE);
				// 把新创建的衣物替换进去
				mLstView.get(1).setInfoFashion(mDaoFashion.getFashionNext(mInfoFashion, mTagId));
				mLstView.get(2).setInfoFashion(mDaoFashion.getFashionPrev(mInfoFashion, mTagId));
				Toast.makeText(_context, R.string.myfashionshow_msg_add_ok, Toast.LENGTH_SHORT).show();
				break;
			// Posted after the delete request succeeds; saveBack then returns isUpdate=true and
			// closes the screen.
			case 3:
				Toast.makeText(_context, "删除成功", Toast.LENGTH_SHORT).show();
				saveBack();
				break;
			// Both error codes read "error" from the data bundle. The sender leaves it out when
			// the network call returned null, so ms can be null.
			case 2:
			case 9:
				Bundle data = msg.getData();
				String ms = data.getString("error");
				Toast.makeText(MyFashionShowActivity.this._context, ms, Toast.LENGTH_SHORT).show();
				break;
			// Posted after a successful publish, so other screens listening for this action can
			// react.
			case 6:
				Intent i = new Intent();
				i.setAction("com.selbelix.activity.sharejoinpic.suc");
				sendBroadcast(i);
				break;
			}
		};
	};
	private boolean isRunning = false;
	
	/**
	 * OVERRIDE BASE
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initVars must run before initComponent because it creates _context and mLstView.
		// loadData runs last so the pages exist before message 5 arrives.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fashion_show);
		initVars();
		initComponent();
		loadData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode == RESULT_OK ){
			// Request 11 returns a chosen cloth. The id is applied only when positive, and the
			// image only when either path is non-blank.
			if( requestCode == 11 ){
				if( data != null ){
					int clothId = data.getIntExtra("id" , -1);
					String filePath = data.getStringExtra("filePath");
					String remoteFilePath = data.getStringExtra("remoteFilePath");
					if( clothId > 0 )
						mImgSel.setmClothId(clothId);
					if( (filePath != null && !filePath.trim().equals(""))
						|| (remoteFilePath != null && !remoteFilePath.trim().equals("")) )
						mImgSel.setImage(filePath, remoteFilePath);
				}
			}else if( requestCode == 1 ){
				if( data != null ){
					mUpdate = data.getBooleanExtra("isUpdate", false);
					if(mUpdate){
						// 更新列表
						mLstView.clear();
						mFlp.removeAllViews();
						for(int i = 0; i < 3; i++){
							MyFashionViewFlipper temp = new MyFashionViewFlipper(_context, mWidth, mHeight);
							temp.setOnMyViewFashionEventListener(this);
							mLstView.add(temp);
							mFlp.addView(temp, i);
						}
						loadData();
					}
				}
			}
		}
		// Forwarded for every result, whatever its code, so Weibo single sign-on responses reach
		// mUtilWeibo.
		mUtilWeibo.setCallback(requestCode, resultCode, data);
	}
	
	/**
	 * IMPLEMENTS BASEINTERFACE
	 */
	@Override
	public void initVars() {
		_context = this;
		mFashionId = -1;
		mTagId = -1;
		mShowIndex = 0;
		// "id" selects the outfit to fetch and "fashionTagId" filters its neighbours. Both stay -1
		// when the intent has no extras.
		Bundle data = getIntent().getExtras();
		if( data != null ){
			mFashionId = data.getInt("id", -1);
			mTagId = data.getInt("fashionTagId", mTagId);
		}
		mDaoFashion = new DaoFashion(_context);
		mDaoFashionItem = new DaoFashionItem(_context);
		mLstView = new ArrayList<MyFashionViewFlipper>();
		
		mUtilWeibo = new UtilWeiboSSO(this, _context);
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView)findViewById(R.id.frame_title_txt);
		mImgLeft = (Button)findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button)findViewById(R.id.frame_title_img_right);
		// Needs Constant.mLocalUser to be non-null at this point. The user name is shortened by
		// getSubString with 5 before the title suffix is added.
		mTxtTitle.setText(UtilWMYC.getSubString(Constant.mLocalUser.getUserName(), 5) + MyFashionShowActivity.this.getString(R.string.myfashion_title));
		mImgLeft.setVisibility(Button.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.myclothshow_btn_join);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnEdit = (Button)findViewById(R.id.frame_foot_local_btn_edit);
		mBtnDel = (Button)findViewById(R.id.frame_foot_local_btn_delete);
		mBtnWeibo = (Button)findViewById(R.id.frame_foot_local_btn_weibo);
		mBtnCaixin = (Button)findViewById(R.id.frame_foot_local_btn_caixin);
		mBtnEdit.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);
		mBtnWeibo.setOnClickListener(this);
		mBtnCaixin.setOnClickListener(this);
		
		mTxtInfo = (TextView)findViewById(R.id.my_fashion_show_txt_info);
		mTxtOcc = (TextView)findViewById(R.id.my_fashion_show_txt_occ);
		mTxtSea = (TextView)findViewById(R.id.my_fashion_show_txt_sea);
		mTxtTag = (TextView)findViewById(R.id.my_fashion_show_txt_tag);
		mTxtTitle2 = (TextView)findViewById(R.id.my_fashion_show_txt_title);
		
		mFlp = (ViewFlipper)findViewById(R.id.my_fashion_show_flp);
		
		// INIT VIEWFLIPPER
		mWidth = UtilPhone.getScreenWidth(_context);
		// Page height is the screen height minus two converted 50-dip bars and HEIGHT_INFO.
		// Example: 800 px screen with each bar converting to 75 px gives 800 - 150 - 48 = 602 px.
		mHeight = UtilPhone.getScreenHeight(_context) - (UtilPhone.getPxFromDip(_context, 50) + UtilPhone.getPxFromDip(_context, 50)) - HEIGHT_INFO;
		// Three pages are enough for the ring: current, next and previous.
		for(int i = 0; i < 3; i++){
			MyFashionViewFlipper temp = new MyFashionViewFlipper(_context, mWidth, mHeight);
			temp.setOnMyViewFashionEventListener(this);
			mLstView.add(temp);
			mFlp.addView(temp, i);
		}
	}

	@Override
	public void loadData() {
		// The progress dialog stays up until mHandler receives any message from the worker thread.
		showProgress(getString(R.string.progressdialog_msg_loaddata));
		new Thread(new LoadData()).start();
	}
	
	private void showData(){
		// The placeholder is shown when info is null, empty or the literal text "null". Otherwise
		// the text goes through parseUrl.
		if(mInfoFashion.getInfo() != null && !"".equals(mInfoFashion.getInfo()) && !"null".equals(mInfoFashion.getInfo()))
			mTxtInfo.setText(UtilWMYC.parseUrl(mInfoFashion.getInfo()));
		else
			mTxtInfo.setText(" 无");
		
		mTxtOcc.setText(InfoFashion.getOccasionStr(mInfoFashion.getOccasion()));
		mTxtSea.setText(InfoFashion.getSeasonStr(mInfoFashion.getSeason()));
		if(mInfoFashion.getTag() != null)
			mTxtTag.setText(mInfoFashion.getTag());
		mTxtTitle2.setText(mInfoFashion.getName());
		
		// Only page 0 is filled here. Pages 1 and 2 stay empty until a swipe or handler code 1
		// fills them.
		mLstView.get(0).setInfoFashion2(mInfoFashion);
	}

	/**
	 * OVERRIDE ACTIVITY
	 */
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
	 * IMPLEMENTS ONCLICKLISTENER
	 */
	@Override
	public void onClick(View v) {
		// Apart from back, each action is ignored while mInfoFashion has not loaded.
		switch(v.getId()){
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			if(mInfoFashion == null)
				break;
			showDialogShaiyishai();
			break;
		case R.id.frame_foot_local_btn_edit:
			if(mInfoFashion == null)
				break;
			Intent i = new Intent(_context, MyFashionMsgActivity.class);
			i.putExtra("fashionMsgName", mInfoFashion.getName());
			i.putExtra("fashionMsgInfo", mInfoFashion.getInfo());
			// Season, occasion and the whole object are passed only for ids of 0 or more.
			// Otherwise the edit screen gets just name and info.
			if(mInfoFashion.getId() >= 0){
				i.putExtra("fashionMsgSeason", mInfoFashion.getSeason());
				i.putExtra("fashionMsgOccasion", mInfoFashion.getOccasion());
				i.putExtra("obj", mInfoFashion);
			}
			// Request code 1 brings the result to the isUpdate branch of onActivityResult.
			startActivityForResult(i, 1);
			break;
		case R.id.frame_foot_local_btn_delete:
			if(mInfoFashion == null)
				break;
			// Built on first use and reused on later delete clicks.
			if(dialogDelete == null){
				dialogDelete = new MyDialog(_context);
				dialogDelete.setOnCameraClick(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogDelete.dismiss();
						showProgress(getString(R.string.progressdialog_msg_deletedata));
						new Thread(){
							public void run() {
								// Runs on a worker thread. Status 0 posts code 3, and anything
								// else posts code 9 carrying the server message when there is one.
								InfoNetReturn result = NetFashion.delete(mInfoFashion.getId()+"");
								if(result != null && result.getStatus() == 0){
									mHandler.sendEmptyMessage(3);
								}
								else{
									Message message = new Message() ;
									Bundle bundle = new Bundle();
									if(result != null)
										bundle.putString("error", result.getMessage());
									message.setData(bundle);
									message.what = 9;
									mHandler.sendMessage(message);
								}
							};
						}.start();
					}
				});
				dialogDelete.setOnLocalClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDelete.dismiss();
					}
				});
				dialogDelete.setContentView(dialogDelete.setTipsLayout(_context, getString(R.string.app_name), getString(R.string.dialog_tips_delete1)));
			}
			dialogDelete.showDialog(0, 0, false);
			
			break;
		case R.id.frame_foot_local_btn_weibo:
			if(mInfoFashion == null)
				break;
			showdia();
			break;
		}
	}
	
	/**
	 * Always reports an update, unlike goBack, which reports mUpdate.
	 */
	private void saveBack(){
		Intent i = new Intent();
		i.putExtra("isUpdate", true);
		setResult(RESULT_OK, i);
		finish();
	}
	
	private void goBack(){
		Intent i = new Intent();
		i.putExtra("isUpdate", mUpdate);
		setResult(RESULT_OK, i);
		finish();
	}
	
	/**
	 * OVERRIDE ONKEYDOWN
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isEvent = true;
		// A back key press goes through goBack, so the caller still receives isUpdate. Other
		// keys keep default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			goBack();
		}else{
			isEvent = super.onKeyDown(keyCode, event);
		}
		return isEvent;
	}

	/**
	 * IMPLEMENTS ON VIEW FASHION EVENT LISTENER
	 */
	@Override
	public void onMyViewFashionClicked(MyFashionViewFlipper view) {
		
	}

	/**
	 * Advances around the ring. If the target page has an outfit, it animates to it, makes it
	 * current and preloads the following outfit into the page after it. Example: index 2 moves to
	 * 0 and page 1 is preloaded. If the target page is empty, the index is restored and a toast is
	 * shown.
	 */
	@Override
	public void onMyViewFashionSlideLeft(MyFashionViewFlipper view) {
		mShowIndex = getIndexNext(mShowIndex);
		if(mLstView.get(mShowIndex).getInfoFashion() != null){
			mFlp.setInAnimation(this, R.anim.in_r2l);
			mFlp.setOutAnimation(this, R.anim.out_r2l);
			mFlp.showNext();
			mInfoFashion = mLstView.get(mShowIndex).getInfoFashion();
			mLstView.get(getIndexNext(mShowIndex)).setInfoFashion(mDaoFashion.getFashionNext(mInfoFashion, mTagId));
		}else{
			mShowIndex = getIndexPrev(mShowIndex);
			Toast.makeText(_context, R.string.myclothshow_msg_none_next, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Mirror of the left slide. Example: index 0 moves to 2 and page 1 is preloaded with the
	 * previous outfit. An empty target restores the index.
	 */
	@Override
	public void onMyViewFashionSlideRight(MyFashionViewFlipper view) {
		mShowIndex = getIndexPrev(mShowIndex);
		if(mLstView.get(mShowIndex).getInfoFashion() != null){
			mFlp.setInAnimation(this, R.anim.in_l2r);
			mFlp.setOutAnimation(this, R.anim.out_l2r);
			mFlp.showPrevious();
			mInfoFashion = mLstView.get(mShowIndex).getInfoFashion();
			mLstView.get(getIndexPrev(mShowIndex)).setInfoFashion(mDaoFashion.getFashionPrev(mInfoFashion, mTagId));
		}else{
			mShowIndex = getIndexNext(mShowIndex);
			Toast.makeText(_context, R.string.myclothshow_msg_none_prev, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Wraps forward through 0..2, so 2 becomes 0.
	 */
	private int getIndexNext(int curIndex){
		int index = curIndex + 1;
		if(index > 2){
			index = 0;
		}
		return index;
	}
	/**
	 * Wraps backward through 0..2, so 0 becomes 2.
	 */
	private int getIndexPrev(int curIndex){
		int index = curIndex - 1;
		if(index < 0){
			index = 2;
		}
		return index;
	}
	
	/**
	 * 内部类选择方式
	 */
	public void showdia() {
		// Sharing needs a logged-in user; otherwise the registration dialog is shown instead.
		if (Constant.mLocalUser == null) {
			UtilDialog.showDlgReg(this);
			return;
		}
		// A new dialog is built on each call. All three buttons snapshot the visible page to
		// Weibo.png in the Weibo folder, overwriting any earlier file, then hand that path to a
		// different share target.
		mShareDlg = new MyDialog(this);
		mShareDlg.setOnCameraClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShareDlg != null && mShareDlg.isShowing())
					mShareDlg.dismiss();
				mShareDlg = null;
				// The drawing cache must be enabled before getDrawingCache can return the page
				// bitmap.
				mLstView.get(mShowIndex).setDrawingCacheEnabled(true);
				Bitmap bitmapWeibo = mLstView.get(mShowIndex).getDrawingCache();
				try {
					String str_dir = UtilFile.getFolderPath("/Weibo");
					// With no usable folder the share is dropped without any message.
					if(str_dir == null || "".equals(str_dir))
						return ;
					File dir = new File(str_dir);
					File file_pic = new File(dir, "Weibo.png");
					FileOutputStream outStream = new FileOutputStream(file_pic);
					boolean isSuccess = bitmapWeibo.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.close();
					// Sends only when compress reported success and the file exists.
					if (file_pic.exists() && isSuccess) {
						String mFileWeibo = file_pic.getAbsolutePath();
						String str_content;
						// Share text is the base message followed by the outfit name, or the base
						// message alone when the name is empty.
						if(mInfoFashion.getName() != null && mInfoFashion.getName().length()> 0)
							str_content = getResources().getString(R.string.message_content_fashion)+ mInfoFashion.getName();
						else
							str_content = getResources().getString(R.string.message_content_fashion);
						// The camera button sends through UtilWeixin.sendImg.
						UtilWeixin.sendImg(_context , mFileWeibo, str_content);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});
		mShareDlg.setOnLocalClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShareDlg != null && mShareDlg.isShowing())
					mShareDlg.dismiss();
				mShareDlg = null;
				mLstView.get(mShowIndex).setDrawingCacheEnabled(true);
				Bitmap bitmapWeibo = mLstView.get(mShowIndex).getDrawingCache();
				try {
					String str_dir = UtilFile.getFolderPath("/Weibo");
					if(str_dir == null || "".equals(str_dir))
						return ;
					File dir = new File(str_dir);
					File file_pic = new File(dir, "Weibo.png");
					FileOutputStream outStream = new FileOutputStream(file_pic);
					boolean isSuccess = bitmapWeibo.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.close();
					if (file_pic.exists() && isSuccess) {
						String mFileWeibo = file_pic.getAbsolutePath();
						String str_content;
						if(mInfoFashion.getName() != null && mInfoFashion.getName().length()> 0)
							str_content = getResources().getString(R.string.message_content_fashion)+ mInfoFashion.getName();
						else
							str_content = getResources().getString(R.string.message_content_fashion);
						// The local button sends through UtilWeixin.sendImgToFriend instead of
						// sendImg.
						UtilWeixin.sendImgToFriend(_context , mFileWeibo, str_content);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		mShareDlg.setOnWeiboClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShareDlg != null && mShareDlg.isShowing())
					mShareDlg.dismiss();
				mShareDlg = null;
				mLstView.get(mShowIndex).setDrawingCacheEnabled(true);
				Bitmap bitmapWeibo = mLstView.get(mShowIndex).getDrawingCache();
				try {
					String str_dir = UtilFile.getFolderPath("/Weibo");
					if(str_dir == null || "".equals(str_dir))
						return ;
					File dir = new File(str_dir);
					File file_pic = new File(dir, "Weibo.png");
					FileOutputStream outStream = new FileOutputStream(file_pic);
					boolean isSuccess = bitmapWeibo.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.close();
					if (file_pic.exists() && isSuccess) {
						String mFileWeibo = file_pic.getAbsolutePath();
						String str_content;
						if(mInfoFashion.getName() != null && mInfoFashion.getName().length()> 0)
							str_content = getResources().getString(R.string.message_content_fashion)+ mInfoFashion.getName();
						else
							str_content = getResources().getString(R.string.message_content_fashion);
						// Weibo text also gets the closing message appended before sharing.
						mUtilWeibo.shareWeibo(str_content + getResources().getString(R.string.message_content_end), mFileWeibo);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		mShareDlg.setContentView(mShareDlg.setShareLayout(this, this , false));
		mShareDlg.showDialog(0, 0, false);
	}
	/**
	 * Built once and reused. Confirming starts the publish thread only for a logged-in user;
	 * otherwise it just closes.
	 */
	public void showDialogShaiyishai(){
		if (dialogShai == null) {
			dialogShai = new MyDialog(_context);
			dialogShai.setOnCameraClick(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogShai.dismiss();
					if(Constant.mLocalUser != null){
						Toast.makeText(_context,getResources().getString(R.string.myclothshow_dlg_join_load), Toast.LENGTH_SHORT).show();
						new Thread(new JoinShareNewThread()).start();
					}
				}
			});
			dialogShai.setOnLocalClick(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogShai.dismiss();
				}
			});
			dialogShai.setContentView(dialogShai.setTipsLayout(_context, "晒晒", getString(R.string.myclothshow_dlg_txt_info)));
		}
		dialogShai.showDialog(0, 0, false);
	}
	private class JoinShareNewThread implements Runnable{
		@Override
		public void run() {
			// Without network, code 4 is posted, which the handler only uses to dismiss the
			// dialog.
			if(UtilNet.isNetAvailable(_context)){				
				// Sends the current outfit. Status 0 leads to the success broadcast, and anything
				// else leads to code 9 with the server message if present.
				InfoFashionReturn mReturn = NetFashion.shaiFashion(mInfoFashion);
				if(mReturn != null && mReturn.getStatus() == 0){
					mHandler.sendEmptyMessage(6);
				}else{
					Message msg = new Message();
					if(mReturn != null){						
						String error = mReturn.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = 9;
					mHandler.sendMessage(msg);		
				}
			}else{
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	/**
	 * LOAD DATA
	 */
	class LoadData implements Runnable{
		@Override
		public void run() {
			// The result array holds the status Integer at index 0, an error value at 2 and the
			// outfit at 3. Success requires a status of 0.
			Object[] arrays = NetFashion.getFashionDetial(mFashionId);
			if(arrays != null && arrays[0] != null && (Integer)arrays[0] == 0){
				// Assigned before posting, so showData on the UI thread reads the new outfit.
				mInfoFashion = (InfoFashion)arrays[3];
				Message msg = new Message();
				msg.what = 5;
				mHandler.sendMessage(msg);
			}else{
				Bundle data = new Bundle();
				if(arrays != null && arrays[2] != null)
					data.putString("error", arrays[2].toString());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}
}
