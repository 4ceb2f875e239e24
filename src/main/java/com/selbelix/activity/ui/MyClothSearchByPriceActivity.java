/*
 * Shows a user's clothes filtered by one price band in a pull-to-refresh waterfall list, and lets
 * the user add a new item with the camera. initVars reads the band index from the "id" extra and a
 * count from the "name" extra before initComponent builds the title. Database reads run on
 * LoadDataThread and reach the UI only through mHandler, which merges each page into mArrData, the
 * list the adapter shows. A photo returned to onActivityResult is saved on SaveClothThread, and
 * its message 6 then triggers a refresh. mIndexShow is read by the loader thread and changed by
 * the handler, and it marks the page to fetch next.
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

/********************************************************************************
 * description 我的衣橱页面（按价格搜索），操作对象：
 * 1、数据库 2、UI
 * 3、sd卡
 ********************************************************************************/
public class MyClothSearchByPriceActivity extends BaseActivity implements BaseInterface,View.OnClickListener,XListView.IXListViewListener{
	
	private static final String TAG = MyClothSearchByPriceActivity.class.getSimpleName();
	private Context _context;
	
	//数据库操作对象
	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;
	
	/**
	 * Backing list shared with the adapter; mHandler adds pages to it, and it is cleared on
	 * refresh or after an update result. The adapter only redraws after notifyDataSetChanged in
	 * showData.
	 */
	private ArrayList<InfoCloth> mArrData;
	private ArrayList<InfoCloth> mArrDataTemp;
	
	private MyClothShowListAdapter mAdp;
	
	//标题部分（顶部）
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	
	//主体部分（中间）
	private LinearLayout mLinMain;
	private XListView mFallView;
	
	//当没有数据时
	private LinearLayout mLinNone;
	
	//标记－状态（从标签还是从大衣橱跳转过来）
	private int mStatus;
	
	//当前显示数据的下标
	private int mIndexShow;
	
	//衣服ID
	int mClothId;
	/**
	 * mSearchID selects the price band, 0 to 6, both for the title and for searchClothByPrice;
	 * mSearchContent is only shown as a number in the title.
	 */
	int mSearchID;
	int mSearchContent;
	
	//标签ID
	private int mTagId;
	private String mTagName;
	
	//是否有更新，如果有更新，则返回true
	private boolean mUpdate;
	
	private MyDialog mDlg;
	
	EditText mEdtSearch;
	Intent mIntent;
	
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cloth_search_by_brand);
		initVars();
		initComponent();
		// Type 1 is a refresh, so the first page starts at index 0, and load-more is enabled once
		// that page arrives.
		loadData(1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 comes back from the detail, multi-upload and multi-list screens; any other OK
		// result is taken as a finished camera capture and saved from mStrPicPath.
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == 1) {
				if(data == null) return;
				mUpdate = data.getBooleanExtra("isUpdate", false);
				if(mUpdate) {
					// Resetting the index and list before a type 2 load makes it fetch page 0; the
					// handler accepts it because arg2 (0) equals mIndexShow and appends it to the
					// empty list, so it acts as a reload that does not re-enable load-more.
					mIndexShow = 0;
					mArrData.clear();
					loadData(2);
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
				// The save runs off the UI thread because it writes to the database and decodes
				// the image bounds.
				new Thread(new SaveClothThread()).start();
			}
		}
	}
	
	/**
	 * description 初始化变量
	 * @methodname initVars
	 */
	@Override
	public void initVars() {
		_context = this;
		
		mIndexShow = 0;
		
		mTagId = -1;
		mStatus = -1;
		mUpdate = false;
		
		Bundle mBundle = this.getIntent().getExtras();
		
		// Without extras both values stay 0, so the no-price band is shown and searched.
		if(mBundle != null){   //如果能获取到传过来的信息，则截取ID
			mSearchID = mBundle.getInt("id");
			mSearchContent = mBundle.getInt("name");
			
		}
		
		mDaoCloth = new DaoCloth(_context);
		mDaoClothType = new DaoClothType(_context);

		mArrData = new ArrayList<InfoCloth>();
	}

	/**
	 * description 初始化主体组件
	 * @methodname initComponent
	 */
	@Override
	public void initComponent() {
		//初始化标题组件
		mTxtTitle = (TextView) this.findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) this.findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) this.findViewById(R.id.frame_title_img_right);
		// Values outside 0 to 6 leave the title unchanged.
		switch(mSearchID){
			case 0 :
				mTxtTitle.setText("没有价格("+mSearchContent+")");
				break;
			case 1 :
				mTxtTitle.setText("100元以下("+mSearchContent+")");
				break;
			case 2 :
				mTxtTitle.setText("100-500元("+mSearchContent+")");
				break;
			case 3 :
				mTxtTitle.setText("500-1000元("+mSearchContent+")");
				break;
			case 4 :
				mTxtTitle.setText("1000-5000元("+mSearchContent+")");
				break;
			case 5 :
				mTxtTitle.setText("5000-10000("+mSearchContent+")");
				break;
			case 6 :
				mTxtTitle.setText("10000元以上("+mSearchContent+")");
				break;
		}
		
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.GONE);
		
		//初始化主体组件
		mLinMain = (LinearLayout) this.findViewById(R.id.my_cloth_listshow_main);
		
		mFallView = (XListView) this.findViewById(R.id.my_cloth_listshow_fallview);
		//为fallview设置adapter
		mAdp = new MyClothShowListAdapter(_context,mArrData);
		mFallView.setAdapter(mAdp);
		//默认设置为不加载更多
		mFallView.setPullLoadEnable(false);
		//设置XListViewListener
		mFallView.setXListViewListener(this);
		mFallView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// The list reports positions one higher than the data index, so position 1 opens
				// mArrData.get(0). Request code 1 lets an edit come back through onActivityResult
				// as isUpdate.
				InfoCloth info = mArrData.get(position - 1);
				mStatus = 1;
				switch(mStatus) {
				case 1:
					Intent intent = new Intent(_context, MyClothShowActivity.class);
					intent.putExtra("activityStatus", mStatus);
					intent.putExtra("id", info.getId());
					startActivityForResult(intent, 1);
					break;
				default:
					break;
				}
			}
			
		});
		
		mLinNone = (LinearLayout) this.findViewById(R.id.my_cloth_listshow_none);
	}

	/**
	 * description 初始化组件数据
	 * @methodname loadData
	 */
	@Override
	public void loadData() {
	}
	/**
	 * description 根据操作ID加载ListView对应数据
	 * @methodname loadData
	 * @param id 1－刷新   ，2－加载更多 
	 */
	public void loadData(int id){
		// Each call starts a new thread, so a refresh and a load-more can both be in flight; the
		// handler drops load-more pages whose index no longer matches mIndexShow.
		new Thread(new LoadDataThread(id)).start();
	}

	/**
	 * description 显示数据
	 * @methodname showData
	 */
	private void showData(){
		// Switches between the list and the empty-state layout, and hides the right title button
		// when there is no data.
		if(mArrData.size() > 0){
			if(mLinNone.isShown())
				mLinNone.setVisibility(View.GONE);
			if(!mLinMain.isShown())
				mLinMain.setVisibility(View.VISIBLE);
			
			mAdp.notifyDataSetChanged();
		}else{
			mBtnRight.setVisibility(View.GONE);
			if(mLinMain.isShown())
				mLinMain.setVisibility(View.GONE);
			if(!mLinNone.isShown())
				mLinNone.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * description 根据操作类型停止列表的刷新或加载更多状态
	 * @methodname stopData
	 */
	private void stopData(XListView fallView,int operate){
		// operate is the load type from the message: 1 ends the pull-down refresh and 2 ends the
		// load-more footer. Other values do nothing.
		switch(operate){
			case 1 :
				fallView.stopRefresh();
				break;
			case 2 :
				fallView.stopLoadMore();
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
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
			case R.id.frame_title_img_left:
				goBack();
			break;
			case R.id.frame_foot_btn_camera:
				// The photo path is kept in mStrPicPath until the OK result hands it to
				// SaveClothThread.
				mStrPicPath = UtilImage.callCamera(this);
				break;
			case R.id.frame_foot_btn_library:
				intent = new Intent(_context, MyClothMultiUploadActivity2.class);
				intent.putExtra("id", mTagId);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1);
				break;
			case R.id.frame_title_img_right:
				intent = new Intent(_context, MyClothListMultiActivity.class);
				intent.putExtra("id", mTagId);
				intent.putExtra("name", mTagName);
				startActivityForResult(intent, 1);
				break;
			case R.id.my_cloth_listshow_none_btn:
				
				mDlg = new MyDialog(this);
				mDlg.setOnCameraClick(new View.OnClickListener(){
					@Override
					public void onClick(View paramView) {
						// Dismisses and drops the dialog before launching the camera; the returned
						// path is saved once the capture result arrives.
						if (mDlg != null && (mDlg.isShowing())) {
							mDlg.dismiss();
							}
						mDlg = null;
						mStrPicPath = UtilImage.callCamera(MyClothSearchByPriceActivity.this);
						}});
				mDlg.initOnLocalClickMulti(this);
				
				mDlg.setContentView(mDlg.setCameraLayout(this, this));
				mDlg.showDialog(0, 0, false);
				
				break;
			
		}
	}
	
	/**
	 * description 返回上一页
	 * @methodname goBack
	 */
	private void goBack(){
		clear();
		finish();
	}
	
	private void clear(){
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the key-up of Back closes the screen. Back key-down and all other keys get the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
			goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * XListView 刷新时的动作处理 
	 * 刷新列表数据 
	 */
	@Override
	public void onRefresh() {
		loadData(1);	
	}

	/**
	 * XListView 加载更多时的动作处理 
	 * 加载更多列表数据
	 */
	@Override
	public void onLoadMore() {
		loadData(2);
	}
	
	private class SaveClothThread implements Runnable{
		
		public SaveClothThread(){
			
		}

		@Override
		public void run() {
			try {
				// Sleeps one second before building the record; if interrupted, the trace is
				// printed and the save goes on.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
						
			long time = new Date().getTime();
						
			InfoCloth mInfoCloth = new InfoCloth();
			
			mInfoCloth.setCreateTime(time);
			mInfoCloth.setBuyTime(time);
			mInfoCloth.setImgPath(mStrPicPath);
			
			BitmapFactory.Options opts2 = new BitmapFactory.Options();
			// inJustDecodeBounds fills only outWidth and outHeight without allocating pixels, so a
			// large photo costs no bitmap memory here; an undecodable file leaves both at -1.
			opts2.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mInfoCloth.getImgPath(), opts2);
			
			mInfoCloth.setWidth(opts2.outWidth);
			mInfoCloth.setHeight(opts2.outHeight);
			
			mInfoCloth.setRemoteImgPath("");
			mInfoCloth.setRemoteId("");
			
			mInfoCloth.setFlag(0);
			
			// The owner id and the sync queue entry are set only when Constant.mLocalUser is not
			// null.
			if(Constant.mLocalUser != null) {
				mInfoCloth.setuId(Constant.mLocalUser.getUid() + "");
			}
			
			// The id returned by save is kept in mClothId, which save() below uses for tagging and
			// for re-reading the row.
			mClothId = mDaoCloth.save(mInfoCloth);
			
			mInfoCloth.setId(mClothId);
			
			if(Constant.mLocalUser != null) {
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_SAVE);
				ApplicationThread.addQuene(mInfoCloth);
			}
			
			save();
			
			// Message 6 shows the toast and reloads from page 0 on the UI thread.
			mHandler.sendEmptyMessage(6);
			
		}
		
	}
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any showing _dialog is closed on every message, before the message kind is checked.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch(msg.what){
				case 1 :
					@SuppressWarnings("unchecked")
					ArrayList<InfoCloth> page = (ArrayList<InfoCloth>) msg.obj;
					switch(msg.arg1){
						case 1 :
							mIndexShow = 0;
							mArrData.clear();
							mArrData.addAll(page);
							mFallView.setPullLoadEnable(true);
							break;
						case 2 :
							// A load-more whose index differs from mIndexShow was overtaken by a
							// refresh or a page advance, so its page is dropped and only the
							// footer is stopped.
							if(msg.arg2 != mIndexShow){
								stopData(mFallView,msg.arg1);
								return;
							}
							mArrData.addAll(page);
							break;
						default :
							break;
					}
					
					//每页20条数据，满页时翻到下一页
					if(mArrData.size() == (mIndexShow + 1) * 20){
						mIndexShow++;
					}
					if(page.size() < 20){
						mFallView.setPullLoadEnable(false);
					}
					stopData(mFallView,msg.arg1);
					showData();
					
					break;
				case 6 :
					Toast.makeText(_context, "保存成功", Toast.LENGTH_SHORT).show();
					loadData(1);
					break;
				default :
					break;
			}
		}
	};
	
	/**
	 * description 加载处理XListView的数据
	 */
	private class LoadDataThread implements Runnable{
		
		private int type;
		
		public LoadDataThread(int type){
			this.type = type;
		}

		@Override
		public void run() {
			// mIndexShow is read once on this thread; if the handler advances it before this page
			// returns, a type 2 page is dropped.
			int index = mIndexShow;
			if(type == 1){
				// A refresh always restarts from page 0. The index is reset locally here and
				// in mHandler when the page arrives.
				index = 0;
			}
			// The page is handed to mHandler with message 1 in msg.obj, with its index in
			// msg.arg2.
			ArrayList<InfoCloth> page = mDaoCloth.searchClothByPrice(index, mSearchID);
			Message msg = new Message();
			msg.obj = page;
			msg.arg2 = index;
			msg.arg1 = type;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
	
	private void save(){
		//更新至衣服标签表中
		if(mTagId != -1) {
			mDaoClothType.deleteTagCloth(mClothId);
			mDaoClothType.addTagCloth(mClothId, mTagId);
		}
		
		// mUpdate is set just before the check, so the re-read and update always run for the saved
		// cloth.
		mUpdate = true;
		
		if(mUpdate) {
			InfoCloth mInfoCloth = mDaoCloth.getClothById(mClothId);
			// A cloth with a non-empty remote id gets flag 2 and one without gets flag 0. It is
			// then written back and, when Constant.mLocalUser is set, queued as an update.
			if(mInfoCloth.getRemoteId() != null && !"".equals(mInfoCloth.getRemoteId())) {
				mInfoCloth.setFlag(2);
			} else {
				mInfoCloth.setFlag(0);
			}
			mDaoCloth.update(mInfoCloth);
			
			if(Constant.mLocalUser != null) {
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
				ApplicationThread.addQuene(mInfoCloth);
			}
		}
	}
	

	
}
