/*
 * Lists the user's clothes whose brand matches the text passed in the launching intent's "name"
 * extra, in a pull-to-refresh list paged twenty rows at a time. Each load runs
 * DaoCloth.searchClothByBrandnew on a worker thread and posts the rows to mHandler, which replaces
 * or appends to mArrData, advances mIndexShow and switches between the empty layout and the list
 * layout. Tapping an item opens MyClothShowActivity for a result, and an "isUpdate" answer reloads
 * the list. Any other successful result, such as a camera return, saves a new cloth record on a
 * background thread, queues it for sync when a user is logged in, and then refreshes through
 * message 6.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothShowListAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;

import java.util.ArrayList;
import java.util.Date;

public class MyClothSearchByBrandActivity extends BaseActivity implements BaseInterface, View.OnClickListener, XListView.IXListViewListener{

	private static final String TAG=MyClothSearchByBrandActivity.class.getSimpleName();
	
	private Context _context;
	
	private TextView mTxtTitle;
	private Button mImgLeft,mBtnRight,mBtnCamera,mBtnLocal;
	
	private LinearLayout mLinNone,mLinMain;
	
	private XListView mFallView;
	private MyClothShowListAdapter mAdp;
	/**
	 * mArrData is the list the adapter shows and is changed only inside mHandler on the main
	 * thread. mArrDataTemp holds the page most recently delivered.
	 */
	private ArrayList<InfoCloth> mArrData,mArrDataTemp;
	
	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;
	
	/**
	 * mIndexShow is the page the next load-more fetches. mTagId and mStatus start at -1, and
	 * mStatus is set to 1 when an item is tapped.
	 */
	private int mIndexShow,mTagId,mStatus;
	private String mTagName;
	
	Intent mIntent;
	private boolean mUpdate;
	private MyDialog mDlg;
	
	String mSearchContent;
    int mSearchID;
    EditText mEdtSearch;
    /**
     * Row id from the most recent DaoCloth.save, written on SaveClothThread and read by save().
     */
    int mClothId;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.my_cloth_search_by_brand);
		
        initVars();
        initComponent();
        // Type 1 is a refresh from page 0. Type 2 loads more from page mIndexShow.
        loadData(1);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK){
			// Request code 1 is shared by the detail, multi-upload and multi-list screens. Only an
			// isUpdate answer resets paging: the list is cleared, mIndexShow becomes 0, and the
			// type-2 load fetches page 0 and appends it, because arg2 0 equals mIndexShow.
			if((requestCode==1)){
				if(data!=null){
					if((mUpdate=data.getBooleanExtra("isUpdate",false))){
						mIndexShow=0;
						mArrData.clear();
						loadData(2);
					}
				}
			}else{
				// Other successful request codes, such as the camera, are handed to the base class
				// first, then a cloth is saved from the path in mStrPicPath.
				super.onActivityResult(requestCode, resultCode, data);
				new Thread(new SaveClothThread()).start();
			}
		}
	}


	@Override
	public void initVars() {
		_context=this;
		
		mIndexShow=0;
		mTagId=-1;
		mStatus=-1;
		
		mUpdate=false;
		Bundle data=getIntent().getExtras();
        if(data!=null){
        	// With no extras mSearchContent stays null. It is used as both the title and the
        	// search key.
        	mSearchContent=data.getString("name");
        }
		
		mDaoCloth=new DaoCloth(_context);
		mDaoClothType=new DaoClothType(_context);
		mArrData=new ArrayList<InfoCloth>();
	}

	@Override
	public void initComponent() {
		mTxtTitle=(TextView)this.findViewById(R.id.frame_title_txt);
		mImgLeft=(Button)this.findViewById(R.id.frame_title_img_left);
		mBtnRight=(Button)this.findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(mSearchContent);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.GONE);
		
		
		mLinMain=(LinearLayout)this.findViewById(R.id.my_cloth_listshow_main);
		
		mFallView=(XListView)this.findViewById(R.id.my_cloth_listshow_fallview);
		mAdp=new MyClothShowListAdapter(_context,mArrData);
		mFallView.setAdapter(mAdp);
		// Load-more stays off until the first type-1 result arrives and the handler turns it on.
		mFallView.setPullLoadEnable(false);
		mFallView.setXListViewListener(this);
		mFallView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one for the list header
				InfoCloth info=mArrData.get(position-1);
				
				// mStatus is set to 1 just before the switch, so every tap takes the detail
				// branch.
				mStatus=1;
				switch (mStatus) {
				case 1:
					Intent intent=new Intent(_context,MyClothShowActivity.class);
					intent.putExtra("activityStatus", mStatus);
					intent.putExtra("id", info.getId());
					startActivityForResult(intent, 1);
					break;
				default:
					break;
				}
			}
			
		});

		mLinNone=(LinearLayout)this.findViewById(R.id.my_cloth_listshow_none);
	}

	@Override
	public void loadData() {

	}
	
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(_dialog!=null&&_dialog.isShowing()){
				_dialog.dismiss();
			}
			// Runs on the main thread, so the list and views can be changed here safely. Any
			// base-class progress dialog is closed first.
			switch (msg.what) {
			case 1:
				mArrDataTemp=(ArrayList<InfoCloth>)msg.obj;
				switch (msg.arg1) {
				case 1:
					mIndexShow=0;
					mArrData.clear();
					mArrData.addAll(mArrDataTemp);
					mFallView.setPullLoadEnable(true);
					break;
				case 2:
					// A load-more page is kept only if mIndexShow has not changed since the
					// request. A refresh that lands in between makes the older result be dropped.
					if(msg.arg2==mIndexShow){
						mArrData.addAll(mArrDataTemp);
					}
					break;
				}
				
				// For example, a full first page of 20 gives 20 == (0+1)*20, so mIndexShow becomes
				// 1 and the next load-more asks for page 1. A page of 13 leaves mIndexShow at 0.
				if(mArrData.size()==(mIndexShow+1)*20){
					mIndexShow++;
				}
				
				// A page shorter than 20 means no rows remain. A page of exactly 20 keeps
				// load-more on, even if a later fetch returns nothing.
				if(mArrDataTemp.size()<20){
					mFallView.setPullLoadEnable(false);
				}
				
				stopData(mFallView,msg.arg1);
				showData();
				break;

			// Sent by SaveClothThread once the new cloth is stored, so the list reloads from page
			// 0.
			case 6:
				Toast.makeText(_context, "保存成功", Toast.LENGTH_SHORT).show();
				loadData(1);
		}
		}
		
	};
	
	public void loadData(int type){
		new Thread(new LoadDataThread(type)).start();
	}
	
	private void showData(){
		if(mArrData.size()>0){
			if(mLinNone.isShown()){
				mLinNone.setVisibility(View.GONE);
			}
			if(!mLinMain.isShown()){
				mLinMain.setVisibility(View.VISIBLE);
			}
			
			
			mAdp.notifyDataSetChanged();
		}else{
			mBtnRight.setVisibility(View.GONE);
			
			if(mLinMain.isShown()){
				mLinMain.setVisibility(View.GONE);
			}
			if(!mLinNone.isShown()){
				mLinNone.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	private class LoadDataThread implements Runnable{
    	
    	private int type;
    	public LoadDataThread(int type){
    		this.type=type;
    	}

		@Override
		public void run() {
			// A refresh always starts at page 0. A load-more continues from mIndexShow, and arg2
			// records which page was asked for.
			int page=(type==1)?0:mIndexShow;
			ArrayList<InfoCloth> list=mDaoCloth.searchClothByBrandnew(page,mSearchContent);
			Message msg=new Message();
			msg.arg1=type;
			msg.arg2=page;
			msg.obj=list;
			msg.what=1;
			mHandler.sendMessage(msg);
		}
    	
    }
	
	/**
	 * Ends the header animation after a refresh or the footer animation after a load-more.
	 */
	private void stopData(XListView view,int type){
		switch (type) {
		case 1:
			view.stopRefresh();
			break;
		case 2:
			view.stopLoadMore();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		switch (v.getId()) {
		case R.id . frame_title_img_left:
			goBack();
			break;
		case R.id.frame_foot_btn_camera:
			// The returned image path is kept so onActivityResult can save it after the camera
			// finishes.
			mStrPicPath=UtilImage.callCamera(this);
			break;
		case R.id.frame_foot_btn_library:
			Intent intent=new Intent(_context,MyClothMultiUploadActivity2.class);
			intent.putExtra("id", mTagId);
			intent.putExtra("type", 1);
			startActivityForResult(intent,1);
			break;
			
		case R.id.frame_title_img_right:
			intent=new Intent(_context,MyClothListMultiActivity.class);
			intent.putExtra("id", mTagId);
			intent.putExtra("name", mTagName);
			startActivityForResult(intent, 1);
			break;
			
		case R.id.my_cloth_listshow_none_btn:
			mDlg=new MyDialog(this);
			mDlg.setOnCameraClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mDlg!=null&&mDlg.isShowing()){
						mDlg.dismiss();
					}
					mDlg=null;
					mStrPicPath=UtilImage.callCamera(MyClothSearchByBrandActivity.this);
				}
			});
			mDlg.initOnLocalClickMulti(this);
			mDlg.setContentView(mDlg.setCameraLayout(this,this));
			mDlg.showDialog(0, 0, false);
			break;
		}
	}
	
	
	
	private class SaveClothThread implements Runnable{

		@Override
		public void run() {
			try {
    			Thread.sleep(1000);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
			long time=new Date().getTime();
			
			InfoCloth mInfoCloth=new InfoCloth();
			mInfoCloth.setCreateTime(time);
			mInfoCloth.setBuyTime(time);
			
			//保存图片
			mInfoCloth.setImgPath(mStrPicPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes only the image bounds, without allocating pixels, so outWidth and outHeight
			// can be stored as the cloth's size.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mInfoCloth.getImgPath(),options);
			mInfoCloth.setWidth(options.outWidth);
			mInfoCloth.setHeight(options.outHeight);
			// Empty remote path and id together with flag 0 mark the cloth as stored locally and
			// not yet uploaded.
			mInfoCloth.setRemoteImgPath("");									//原始远程路径
			mInfoCloth.setRemoteId("");											//原始远程id
			mInfoCloth.setFlag(0);
			if(Constant.mLocalUser!=null){
				mInfoCloth.setuId(Constant.mLocalUser.getUid()+"");
			}
			
			// The new row id is needed by save(), which reads the row back by this id.
			mClothId=mDaoCloth.save(mInfoCloth);
			mInfoCloth.setId(mClothId);
			
			//工作对列
			if(Constant.mLocalUser!=null){
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_SAVE);
				ApplicationThread.addQuene(mInfoCloth);
			}
			// save() runs on this worker thread before the handler is told to refresh.
			save();
			mHandler.sendEmptyMessage(6);
		} 
		
	}


	private void goBack(){
		clear();
		finish();
	}
	
	private void clear(){
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the Back key, so the activity closes through goBack.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP){
			//真实按下Back键后
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onRefresh() {
		loadData(1);
	}


	@Override
	public void onLoadMore() {
		loadData(2);
	}
	
	private void save(){
		// Deleting before adding leaves this cloth linked to exactly one tag. mTagId stays at its
		// initial -1 within this class, and without a tag there is nothing to link.
		if(mTagId!=-1){
			mDaoClothType.deleteTagCloth(mClothId);
			mDaoClothType.addTagCloth(mClothId, mTagId);
		}
		mUpdate=true;
		if(mUpdate){
			InfoCloth mInfoCloth=mDaoCloth.getClothById(mClothId);
			// A freshly saved cloth has an empty remote id, so it gets flag 0. A row that already
			// has a remote id gets flag 2.
			if(mInfoCloth.getRemoteId()!=null&&!"".equals(mInfoCloth.getRemoteId())){
				mInfoCloth.setFlag(2);
			}else{
				mInfoCloth.setFlag(0);
			}
			mDaoCloth.update(mInfoCloth);
			
			// The updated record is queued for sync only when a user is logged in.
			if(Constant.mLocalUser!=null){
				//工作对列中修改
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
				ApplicationThread.addQuene(mInfoCloth);
			}
			
		}
	}

}
