/*
 * Searches the locally stored clothes by keyword, star, season, colour, label or a combination of
 * these, and shows the hits in a pull-to-refresh list twenty at a time. Each query runs on a
 * worker thread (LoadDataThread) and posts its page to mHandler. The handler merges the page into
 * mArrData on the UI thread and advances the page counter mIndexShow. A photo taken from this
 * screen is saved as a new cloth by SaveClothThread and queued for sync when a local user is set,
 * after which the list is reloaded through the same handler.
 */
package com.selbelix.activity.ui;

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

public class MyClothSearchActivity extends BaseActivity implements BaseInterface, View.OnClickListener, XListView.IXListViewListener {

	@SuppressWarnings("unused")
	private static final String TAG = MyClothSearchActivity.class.getSimpleName();	
	private Context _context;
	Intent mIntent;
	private TextView mTxtTitle;	
	private Button mImgLeft,mBtnRight,mBtnCamera,mBtnLocal;
	/**
	 * mIndexShow counts the full 20-item pages already in mArrData and is the page index the next
	 * load-more asks for; -1 in mTagId means no tag.
	 */
	private int mIndexShow,mTagId,mStatus;
	int mClothId;
	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;
	/**
	 * mArrData is the adapter's backing list and is changed only on the UI thread in mHandler;
	 * mArrDataTemp holds the page just delivered.
	 */
	private ArrayList<InfoCloth> mArrData,mArrDataTemp;
	private XListView mFallView;
	private LinearLayout mLinMain,mLinNone;	
	private MyClothShowListAdapter mAdp;
	private String mTagName;
	private boolean mUpdate;
	private MyDialog mDlg;
	int mSearchType;//0 关键字搜索，1 按星级，2 按季节，3 按颜色，4 按标签，5 组合搜索
	EditText mEdtSearch;
	String mTitle;
	String mSearchContent;
	int color;
	int star;
	int season;
	String label;
	/**
	 * Total hit count shown in the title; only search types 1 to 5 set it.
	 */
	private int mTotalNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.my_cloth_search);		
		initVars();
		initComponent();
	}
	
	/**
	 * 相机回调
	 */	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset first so that the reload below asks for page 0.
		mIndexShow=0;
		if (resultCode == RESULT_OK) {
			// Request code 1 is used by the detail, multi-upload and list screens started here;
			// they report changes through the isUpdate extra.
			if (requestCode==1) {
				if (data!=null) {
					mUpdate=data.getBooleanExtra("isUpdate", false);
					if(mUpdate){
						mIndexShow=0;
						mArrData.clear();
						// Type 2 with an empty list and page 0 passes the handler's size check (0
						// == 0*20), so the first page is appended.
						loadData(2);
					}					
				}
			}else {
				// Any other successful request is taken as the camera returning, and the photo at
				// mStrPicPath is saved off the UI thread.
				super.onActivityResult(requestCode, resultCode, data);
				new Thread(new SaveClothThread()).start();
			}
		}
	}
	
	@Override
	public void initVars() {
		_context = this;
		mIndexShow=0;
		mTagId=-1;
		mStatus=-1;
		mUpdate=false;
		Bundle b=getIntent().getExtras();
		if (b!=null) {
			mSearchType=b.getInt("type",0);
			mTitle=b.getString("clothTag");
			// Type 5 carries each criterion separately, with -1 when absent; every other type uses
			// the single categoryId string as its search value, which types 1 to 3 later parse as
			// an int.
			if (mSearchType!=5) {
				mSearchContent=b.getString("categoryId");
			}else{
				label=b.getString("label");
				season=b.getInt("season",-1);
				color=b.getInt("color",-1);
				star=b.getInt("star",-1);
				
			}
		}
		mDaoCloth=new DaoCloth(_context);
		mDaoClothType=new DaoClothType(_context);
		mArrData=new ArrayList<InfoCloth>();
	}

	@Override
	public void initComponent() {
		mTxtTitle=(TextView)findViewById(R.id.frame_title_txt);		
		mImgLeft=(Button)findViewById(R.id.frame_title_img_left);
		mBtnRight=(Button)findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.search_cloth);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		//列表初始化   
		mLinMain=(LinearLayout)findViewById(R.id.my_cloth_listshow_main);
		mFallView=(XListView)findViewById(R.id.my_cloth_listshow_fallview);
		mAdp=new MyClothShowListAdapter(_context, mArrData);
		mFallView.setAdapter(mAdp);				
		// Load-more stays off until a refresh result arrives and turns it on.
		mFallView.setPullLoadEnable(false);		
		mFallView.setXListViewListener(this);
		mFallView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {				
				// List positions are one ahead of mArrData indexes, so the item at position 1 is
				// mArrData[0].
				InfoCloth mInfo = mArrData.get(position-1);
				// mStatus is forced to 1, so the switch always opens the detail screen with
				// request code 1.
				mStatus=1;
				switch (mStatus) {
				case 1:
					Intent intent=new Intent(_context, MyClothShowActivity.class);
					intent.putExtra("activityStatus", mStatus);
					intent.putExtra("id", mInfo.getId());
					startActivityForResult(intent, 1);					
					break;				
				default:
					break;
				}				
			}
		});
		mLinNone=(LinearLayout)findViewById(R.id.my_cloth_listshow_none);
		mEdtSearch=(EditText) findViewById(R.id.my_page_fans_edt_search);
		mEdtSearch.setHint(R.string.search_cloth);
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Every editor action, not only the search key, reruns the search from page 0 with
				// the trimmed text.
				mSearchContent=mEdtSearch.getText().toString().trim();
				loadData(1);
				return true;
			}
		});
		LinearLayout mLayoutEditSearch=(LinearLayout)findViewById(R.id.frame_search_layout);
		// The text box is shown only for keyword search; the other types take their criteria from
		// the intent.
		switch (mSearchType) {
		case 0:
			mLayoutEditSearch.setVisibility(View.VISIBLE);
			break;
		default:
			mLayoutEditSearch.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void loadData() {

	}
	
	public void loadData(int type) {
		// Each call starts a fresh thread and returns at once; the page reaches the list only
		// through mHandler on the UI thread.
		new Thread(new LoadDataThread(type)).start();
	}
	
	private void showData() {
		// Switches between the list and the empty view. It then puts the total count into the
		// title for types 1 to 5, while keyword search keeps the title set in initComponent.
		if (mArrData.size()>0) {
			if (mLinNone.isShown()) {
				mLinNone.setVisibility(View.GONE);
			}
			if (!mLinMain.isShown()) {
				mLinMain.setVisibility(View.VISIBLE);
			}		
			mAdp.notifyDataSetChanged();
		}else {
			mBtnRight.setVisibility(View.GONE);
			if (mLinMain.isShown()) {
				mLinMain.setVisibility(View.GONE);
			}
			if (!mLinNone.isShown()) {
				mLinNone.setVisibility(View.VISIBLE);
			}
		}
		switch (mSearchType) {
		case 1:
			mTxtTitle.setText(mTitle + "(" + mTotalNumber + ")");
			break;
		case 2:
			mTxtTitle.setText(mTitle + "(" + mTotalNumber + ")");
			break;
		case 3:
			// Colour search uses a fixed title string instead of the passed tag name.
			mTxtTitle.setText(getString(R.string.color_search) + "(" + mTotalNumber + ")");
			break;
		case 4:
			mTxtTitle.setText(mTitle + "(" + mTotalNumber + ")");
		case 5:
			mTxtTitle.setText(mTitle + "(" + mTotalNumber + ")");
			break;
		default:
			break;
		}
	}

	private void stopData(XListView view,int type) {
		// Type 1 ends the pull-to-refresh animation and type 2 the load-more footer, matching the
		// arg1 of the load message.
		switch (type) {
		case 1:
			view.stopRefresh();
			break;
		case 2:
			view.stopLoadMore();
			break;		
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 0 every time the screen comes back to the foreground, including after the
		// screens started for a result.
		loadData(1);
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
	 * 处理UI组件的点击事件
	 */	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.frame_title_img_left:
			goBack();
			break;		
		case R.id.frame_foot_btn_camera:
			// The returned path is kept so the camera result in onActivityResult can build the new
			// cloth from it.
			mStrPicPath=UtilImage.callCamera(this);
			break;
		case R.id.frame_foot_btn_library:
			Intent intent=new Intent(_context, MyClothMultiUploadActivity2.class);
			intent.putExtra("id", mTagId);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1);
			break;	
		case R.id.frame_title_img_right:
			Intent intentSet=new Intent(_context, MyClothListMultiActivity.class);
			intentSet.putExtra("id", mTagId);
			intentSet.putExtra("name", mTagName);
			startActivityForResult(intentSet, 1);
			break;
		case R.id.my_cloth_listshow_none_btn:
			// The empty-state button opens a picker dialog; its camera choice dismisses and drops
			// the dialog before launching the camera.
			mDlg=new MyDialog(this);
			mDlg.setOnCameraClick(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mDlg!=null && mDlg.isShowing()){
						mDlg.dismiss();						
					}
					mDlg=null;
					mStrPicPath=UtilImage.callCamera(MyClothSearchActivity.this);
				}
			});
			mDlg.initOnLocalClickMulti(this);
			mDlg.setContentView(mDlg.setCameraLayout(this, this));
			mDlg.showDialog(0, 0, false);			
			break;
		default:
			break;
		}
	}

	
	/**
	 * 退出界面
	 */	
	private void goBack() {
		clear();
		finish();
	}

	private void clear() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;
		// Back is handled on key release and consumed; every other key goes to the default
		// handling.
		if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP) {
			goBack();
		}else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onRefresh() {
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		loadData(2);
	}

	private void save() {
		// Deleting before adding leaves the cloth with a single tag link, to mTagId. Without a
		// tag there is nothing to link.
		if (mTagId!=-1) {
			mDaoClothType.deleteTagCloth(mClothId);
			mDaoClothType.addTagCloth(mClothId,mTagId);
		}
		// Forcing mUpdate to true means the flag update below runs on every save.
		mUpdate=true;
		if (mUpdate) {
			// Flag 2 is set when the cloth already has a non-empty remote id and 0 otherwise, and
			// the row is written back before queueing.
			InfoCloth mInfoCloth=mDaoCloth.getClothById(mClothId);
			if (null != mInfoCloth.getRemoteId() && !"".equals(mInfoCloth.getRemoteId())) {
				//修改
				mInfoCloth.setFlag(2);
			}
			else {
				mInfoCloth.setFlag(0);
			}			
			mDaoCloth.update(mInfoCloth);
			if (null != Constant.mLocalUser) {
				// Operate id 2 queues an update; a new cloth below uses 1. Queueing only
				// happens when a local user is set.
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
				ApplicationThread.addQuene(mInfoCloth);	
			}
		}
	}
	
	/**
	 * Runs after the camera returns. It waits one second, reads the picture's size and inserts the
	 * cloth, then calls save() for tagging and flags before notifying the handler with message 6.
	 */
	private class SaveClothThread implements Runnable {

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();	
			}
			long time = new Date().getTime();
			InfoCloth mInfoCloth=new InfoCloth();
			mInfoCloth.setCreateTime(time);	
			mInfoCloth.setBuyTime(time);
			mInfoCloth.setImgPath(mStrPicPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding fills outWidth and outHeight without loading pixels; if the
			// file cannot be decoded they are set to -1.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options);			
			mInfoCloth.setWidth(options.outWidth);
			mInfoCloth.setHeight(options.outHeight);
			mInfoCloth.setRemoteImgPath("");
			mInfoCloth.setRemoteId("");	
			mInfoCloth.setFlag(0);
			if (null != Constant.mLocalUser) {
				mInfoCloth.setuId(Constant.mLocalUser.getUid()+"");
			}
			// The id from the insert is kept in mClothId because save() reads the row back by that
			// id.
			mClothId=mDaoCloth.save(mInfoCloth);
			mInfoCloth.setId(mClothId);
			if (null != Constant.mLocalUser) {
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_SAVE);
				ApplicationThread.addQuene(mInfoCloth);
			}			
			save();
			// Posted after all database work, so the toast and the reload see the new row.
			mHandler.sendEmptyMessage(6);
		}		
	}
	
	private class LoadDataThread implements Runnable {
		
		/**
		 * 1 means refresh from page 0; 2 means the next page at mIndexShow.
		 */
		private int type;
		
		public LoadDataThread(int type) {
			this.type=type;
		}

		@Override
		public void run() {		
			// mIndexShow is read here on the worker thread, so the page index is fixed when the
			// thread starts.
			int index=mIndexShow;
			ArrayList<InfoCloth> page=new ArrayList<InfoCloth>();
			switch (type) {
			case 1:
				index=0;
				break;
			case 2:
				break;
			default:
				break;
			}
			switch (mSearchType) {
			case 0:
				//关键字搜索
				page=mDaoCloth.searchCloth(index, mSearchContent);
				break;
			case 1:
				//按星级查询
				page=mDaoCloth.searchClothByStar(index, Integer.parseInt(mSearchContent));
				mTotalNumber=mDaoCloth.searchNumberClothByStar(Integer.parseInt(mSearchContent));
				break;
			case 2:
				//按季节查询
				page=mDaoCloth.searchClothBySeason(index, Integer.parseInt(mSearchContent));
				mTotalNumber=mDaoCloth.searchNumberOfClothBySeason(Integer.parseInt(mSearchContent));
				break;
			case 3:
				//按颜色查询
				page=mDaoCloth.searchClothByColor(index, Integer.parseInt(mSearchContent));
				mTotalNumber=mDaoCloth.searchNumberOfClothByColor(Integer.parseInt(mSearchContent));
				break;
			case 4:
				page=mDaoCloth.searchClothByLabel(index, mSearchContent);
				// Label search counts only the rows returned for this page.
				mTotalNumber=page.size();
				break;
			case 5:
				page = mDaoCloth.zuheosearchCloth(index, label, star, season, color);
				mTotalNumber = mDaoCloth.getzuhesearchCount(label, star, season, color);
				break;	
			default:
				break;
			}
			Message msg = new Message();  
            msg.arg1 = type;  
            // arg1 carries the load type and arg2 the page asked for, so the handler can check
            // that the page still fits the list.
            msg.arg2 = index;
            msg.obj = page;
            msg.what = 1;
            mHandler.sendMessage(msg);
		}		
	}
	
	private Handler mHandler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message closes the shared progress dialog if one is showing.
			if (_dialog!=null && _dialog.isShowing()) {
				_dialog.dismiss();
			}			
			switch (msg.what) {
			case 1:
				mArrDataTemp=(ArrayList<InfoCloth>) msg.obj;
				switch (msg.arg1) {
				case 1:
					mIndexShow=0;
					mArrData.clear();
					mArrData.addAll(mArrDataTemp);
					mFallView.setPullLoadEnable(true);
					break;
				case 2:
					// A load-more page is appended only if the list holds exactly arg2 full pages.
					// For example, asking for page 1 needs 20 items; otherwise the page is dropped
					// and only the footer is stopped.
					if (mArrData.size()!=msg.arg2*20) {
						stopData(mFallView, msg.arg1);
						return;
					}
					mArrData.addAll(mArrDataTemp);
					break;
				default:
					break;
				}				
				// Example: a refresh returning 20 rows gives size 20 == (0+1)*20, so mIndexShow
				// becomes 1 and the next load-more asks for page 1. A page of 7 leaves it
				// unchanged and disables load-more below.
				if (mArrData.size()==(mIndexShow+1)*20) {
					mIndexShow++;
				}					
				// A short page means there are no more results, so load-more is switched off.
				if (mArrDataTemp.size()<20) {
					mFallView.setPullLoadEnable(false);
				}
				stopData(mFallView, msg.arg1);
				showData();
				break;		
			case 6:
				// Message 6 comes from SaveClothThread; the list is reloaded from page 0 to
				// include the new cloth.
				Toast.makeText(_context, "保存成功", Toast.LENGTH_SHORT).show();
				loadData(1);
				break;
			default:
				break;
			}
		};
	};
}
