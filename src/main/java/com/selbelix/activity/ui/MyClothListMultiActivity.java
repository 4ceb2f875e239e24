/*
 * Bulk management screen for clothing items. It loads clothing records from DaoCloth page by page
 * into a grid, lets the user toggle items into a selection, and then copies, moves or deletes that
 * selection. Page loading, tag fetching, copy/move and deletion run on background threads. These
 * report back through mHandler, which updates the grid, opens the tag dialog or closes the screen.
 * Copy and move first store the chosen action in mStatus, load tags, and wait for the user to pick
 * a tag and press OK. The caller receives an "isUpdate" extra telling it whether data changed.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothMultiGridAdapter;
import com.selbelix.activity.adapter.MyClothTagSelectListAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilWMYC;

import java.io.File;
import java.util.ArrayList;

/**
 * @category 批量管理
 * 
 */
public class MyClothListMultiActivity extends BaseActivity implements
		BaseInterface, OnClickListener, OnScrollListener, OnItemClickListener {

	// Const
	private static final String TAG = MyClothListMultiActivity.class
			.getSimpleName();
	/**
	 * Handler message codes. MSG_LOADCLOTHTYPE opens the tag dialog once tags are loaded. MSG_OK
	 * ends a copy or move, and is also used as a result code both to and from other screens. The
	 * handler additionally uses literal 1 for a loaded page and literal 3 for a finished delete.
	 */
	private static final int MSG_LOADCLOTHTYPE = 12;
	private static final int MSG_OK = 13;

	// Var
	private int mIndexShow;
	/**
	 * Paging state. mIndexShow is the next page number to request. mIndexStart is 0 while the last
	 * page came back full, otherwise the size of that short page. onScrollStateChanged only loads
	 * more while it is 0.
	 */
	private int mIndexStart;
	/**
	 * -1 means no extras were given, and LoadDataThread then loads every clothing item; otherwise
	 * only items with this tag are loaded. Bundle.getInt yields 0 if extras exist without "id".
	 */
	private int mTagId;
	private String mTagName;
	private ArrayList<InfoCloth> mArrData;
	/**
	 * The selected items are the same InfoCloth objects held in mArrData, so their checked flag is
	 * shared with the grid.
	 */
	private ArrayList<InfoCloth> mArrDataSel;
	/**
	 * Set true after a delete, copy or move; goBack returns it to the caller as "isUpdate".
	 */
	private boolean mUpdate;
	private Context _context;
	
	
	
	/**
	 * Tags shown in the dialog, refilled by LoadClothTypeThread each time copy or move is pressed.
	 */
	private ArrayList<InfoClothType> mLstData;
	/**
	 * Holds at most one tag, because onItemClick clears it before adding.
	 */
	private ArrayList<InfoClothType> mLstDataSelect;
	
	/**
	 * 2 means copy and 3 means move. It is set by the footer buttons and read by the thread
	 * started from the dialog's OK button.
	 */
	private int mStatus;

	// Component
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private Button mBtnCopy;
	private Button mBtnMove;
	private Button mBtnDelete;

	private LinearLayout mLinMain;
	private GridView mGrdMain;

	private MyClothMultiGridAdapter mAdapter;

	private LinearLayout mLinNone;

	private Button mBtnAdd;
 
	private MyDialog mClothCategoryDialog;
	private MyClothTagSelectListAdapter mAdpDialog;
	private ListView mLstDialog;

	private Button mBtnOk;
	private Button mBtnCancle;

	private MyDialog mDlg;

	// Dao
	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;

	// Dialog
	MyDialog dialogDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initVars must run before initComponent: the adapters bind to lists created there, and
		// the title uses mTagName. loadData runs last so the grid adapter already exists when the
		// page arrives.
		setContentView(R.layout.my_cloth_listshow_multi);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1 returning isUpdate true reloads the grid from the first page.
			case 1:
				if (data != null) {
					mUpdate = data.getBooleanExtra("isUpdate", false);
					if (mUpdate) {
						// 刷新
						mIndexShow = 0;
						mIndexStart = 0 ;
						// Paging is reset and the list cleared first; otherwise the new page 0
						// would be appended after the old rows.
						mArrData.clear();
						loadData();
					}
				}
				break;
			default:
				break;
			}
		}else if(resultCode == MSG_OK){
			Intent intent = new Intent();
			intent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
			setResult(MSG_OK, intent);
			finish();
		}
	}

	@Override
	public void initVars() {
		_context = this;
		mIndexShow = 0;
		mIndexStart = 0 ;
		mTagId = -1;
		mUpdate = false;
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mTagId = data.getInt("id");
			mTagName = data.getString("name");
		}
		mDaoCloth = new DaoCloth(_context);
		mDaoClothType = new DaoClothType(_context);
		mArrData = new ArrayList<InfoCloth>();
		mArrDataSel = new ArrayList<InfoCloth>();
		
		
		mLstData = new ArrayList<InfoClothType>();
		mLstDataSelect = new ArrayList<InfoClothType>();
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(UtilWMYC.getSubString(mTagName, 5));
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mBtnCopy = (Button) findViewById(R.id.frame_foot_multi_btn_copy);
		mBtnMove = (Button) findViewById(R.id.frame_foot_multi_btn_move);
		mBtnDelete = (Button) findViewById(R.id.frame_foot_multi_btn_delete);

		mBtnCopy.setOnClickListener(this);
		mBtnMove.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
		
		mLinMain = (LinearLayout) findViewById(R.id.my_cloth_listshow_multi_main);
		mGrdMain = (GridView) findViewById(R.id.my_cloth_listshow_multi_grd_main);
		
		 
		// The adapter works on mArrData itself, so list changes show up after
		// notifyDataSetChanged.
		mAdapter = new MyClothMultiGridAdapter(_context, mArrData);
		mGrdMain.setAdapter(mAdapter);
		mGrdMain.setOnScrollListener(this);
		mGrdMain.setOnItemClickListener(this);
		
		mLinNone = (LinearLayout) findViewById(R.id.my_cloth_listshow_multi_none);
		mBtnAdd = (Button) findViewById(R.id.my_cloth_listshow_multi_none_btn);
		mBtnAdd.setOnClickListener(this);
		
		// The tag dialog is built once and reused. Item clicks on its list reach onItemClick,
		// which tells it apart from the grid by parent id.
		mClothCategoryDialog = new MyDialog(_context);
		LayoutInflater layoutInflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewDialog = layoutInflater.inflate(R.layout.my_cloth_tag_select_dialog,
				null);
		mLstDialog = (ListView) viewDialog
				.findViewById(R.id.my_cloth_tag_select_lst);
		mAdpDialog = new MyClothTagSelectListAdapter(_context, mLstData);
		mLstDialog.setAdapter(mAdpDialog);
		mBtnOk = (Button) viewDialog.findViewById(R.id.my_cloth_tag_select_dialog_btn_ok);
		mBtnCancle = (Button) viewDialog
				.findViewById(R.id.my_cloth_tag_select_dialog_btn_cancle);
		mLstDialog.setOnItemClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		mClothCategoryDialog.setContentView(viewDialog);
		
	}

	@Override
	public void loadData() {
		// Each call starts a new thread that fetches page mIndexShow; the handler appends the
		// result under message 1.
		new Thread(new LoadDataThread()).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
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
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_foot_multi_btn_copy:// 复制
			// isSelectNull shows a toast and blocks the action when nothing is selected. The
			// progress dialog is dismissed by the handler when MSG_LOADCLOTHTYPE arrives.
			if(!isSelectNull()){
				mStatus = 2;
				if (_dialog == null) {
					_dialog = new ProgressDialog(_context);
				}
				_dialog.setMessage(this.getString(R.string.progressdialog_msg_loaddata));
				_dialog.show();
				new Thread(new LoadClothTypeThread()).start();
			}
			break;
		case R.id.frame_foot_multi_btn_move:// 移动
			if(!isSelectNull()){
				mStatus = 3;
				if (_dialog == null) {
					_dialog = new ProgressDialog(_context);
				}
				_dialog.setMessage(this.getString(R.string.progressdialog_msg_loaddata));
				_dialog.show();
				new Thread(new LoadClothTypeThread()).start();
			}
			break;
		case R.id.frame_foot_multi_btn_delete:
			if(!isSelectNull()){
				// The delete dialog is created lazily once. Its confirm listener reads mArrDataSel
				// at click time, not at creation.
				if (dialogDelete == null) {
					dialogDelete = new MyDialog(_context);
					dialogDelete.setOnCameraClick(new OnClickListener() {
						@Override
						public void onClick(View v) {// 确定
							dialogDelete.dismiss();
							// 删除
							showProgress(getString(R.string.progressdialog_msg_deletedata));
							// On the UI thread, each selected id has deleteLocal run on the tag
							// DAO and its flag set to 3 before the background file and record
							// removal.
							for (InfoCloth infoCloth : mArrDataSel) {
								mDaoClothType.deleteLocal(infoCloth.getId());
								mDaoCloth.updateFlag(3, infoCloth.getId());
							}
							// Message 3 resets paging and reloads the grid. DeleteThread copies
							// mArrDataSel when it is constructed, so clearing the selection
							// afterwards does not empty its work list.
							mHandler.sendEmptyMessage(3);
							new Thread(new DeleteThread()).start();;
							mArrDataSel.clear();
						}
					});
					dialogDelete.setOnLocalClick(new OnClickListener() {
						@Override
						public void onClick(View v) {// 取消
							dialogDelete.dismiss();
						}
					});
					LinearLayout layout = dialogDelete.setTipsLayout(_context
							,this.getString(R.string.app_name),this.getString(R.string.dialog_tips_deletemany) );
					dialogDelete.setContentView(layout);
				}
				dialogDelete.showDialog(0, 0, false);
			}
			break;
		case R.id.my_cloth_listshow_multi_none_btn:// 添加
			// Shown from the empty state. The camera option stores the path returned by
			// UtilImage.callCamera in mStrPicPath.
			mDlg = new MyDialog(this);
			mDlg.setOnCameraClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDlg != null && mDlg.isShowing()) {
						mDlg.dismiss();
					}
					mDlg = null;
					mStrPicPath = UtilImage.callCamera(MyClothListMultiActivity.this);
				}
			});
			mDlg.initOnLocalClickMulti(this);
			mDlg.setContentView(mDlg.setCameraLayout(this, this));
			mDlg.showDialog(0, 0, false);
			break;
		case R.id.my_cloth_tag_select_dialog_btn_cancle:// Dialog 取消
			mClothCategoryDialog.dismiss();
			// Cancel clears both tag lists so the next open starts with a fresh load and no
			// preselected tag.
			mLstData.clear();
			mLstDataSelect.clear();
			mAdpDialog.notifyDataSetChanged();
			break;
		case R.id.my_cloth_tag_select_dialog_btn_ok:// Dialog 确定
			mClothCategoryDialog.dismiss();
			// With no tag chosen, OK only closes the dialog; nothing is saved, and mStatus stays
			// as it was.
			if (mLstDataSelect == null || mLstDataSelect.size() == 0) {
				return;
			}
			if (_dialog == null) {
				_dialog = new ProgressDialog(_context);
			}
			_dialog.setMessage(this.getString(R.string.progressdialog_msg_savedata));
			_dialog.show();
			// Copy and move run off the UI thread. Each ends by sending MSG_OK, whose handling
			// dismisses the progress dialog.
			new Thread() {
				@Override
				public void run() {
					switch (mStatus) {
					case 2:
						copy();
						break;
					case 3:
						move();
						break;
					default:
						break;
					}
				}
			}.start();
			break;
		}
	}
	
	/**
	 * Returns true, after showing a toast, when the selection is empty.
	 */
	private boolean isSelectNull(){
		boolean isNull = false ;
		if(mArrDataSel.size()<=0){
			isNull = true;
		}
		if(isNull){
			Toast.makeText(_context, "请先点击选择图片后操作", Toast.LENGTH_SHORT).show();
		}
		return isNull;
	}

	/**
	 * Runs on DeleteThread. It removes this item's link to the current tag, drops its cached
	 * bitmap, image file and ".160.bak" companion, deletes the local record, and then queues a
	 * delete operation.
	 */
	private void multiDelete(InfoCloth mInfoCloth) {
		mDaoClothType.deleteTagCloth(mInfoCloth.getId(), mTagId);
		String tempFilePath = mInfoCloth.getImgPath();
		
		// With no local path, the file is looked up in the imageCache folder under the last
		// segment of the remote path, so a remote path ending in "/x.jpg" maps to that folder plus
		// "/x.jpg".
		if (null ==tempFilePath || tempFilePath.equals("")) {
			tempFilePath = UtilFile.getFolderPath("/imageCache") + "/"
					+ mInfoCloth.getRemoteImgPath().substring(mInfoCloth.getRemoteImgPath().lastIndexOf("/") + 1);
		}

		UtilImage.removeBitmap(tempFilePath);

		File file = new File(tempFilePath);
		if (file.exists()) {
			file.delete();
		}

		File bakFile = new File(tempFilePath + ".160.bak");
		if (bakFile.exists()) {
			bakFile.delete();
		}
		
		mDaoCloth.deleteLocal(mInfoCloth.getId());
		mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_DELETE);
		ApplicationThread.addQuene(mInfoCloth);
	}

	private void goBack() {
		// The grid list is cleared, and the caller receives RESULT_OK together with mUpdate as
		// "isUpdate".
		clear();
		Intent intent = new Intent();
		intent.putExtra("isUpdate", mUpdate);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void clear() {
		mArrData.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A back key press is consumed by returning true after goBack; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Loads the next page when scrolling stops at the last item and the previous page was
			// full. For example, after two full pages of 20, mIndexShow is 2 and mIndexStart is 0,
			// so page 2 is requested. If it returns 13 items, mIndexStart becomes 13 and loading
			// stops until a reset.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && mIndexStart == 0) {
				loadData();
			}
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	private class DeleteThread implements Runnable {
		// The selection is copied when the thread object is created, on the UI thread.
		private final ArrayList<InfoCloth> mArrDel = new ArrayList<InfoCloth>(mArrDataSel);

		@Override
		public void run() {
			for (InfoCloth infoCloth : mArrDel) {
				multiDelete(infoCloth);
			}
		}
		
	}
	
	private class LoadDataThread implements Runnable {

		@Override
		public void run() {
			ArrayList<InfoCloth> arr = null;
			// Loads all clothes when no tag was given; otherwise loads only the current tag's
			// page.
			if (mTagId == -1) {
				arr = mDaoCloth.getAllByPage(mIndexShow);
			} else {
				arr = mDaoCloth.getAllByPage(mIndexShow,mTagId, 0, 0);
			}
			// a full page of 20 means more may follow
			if (arr.size() == 20) {
				mIndexShow ++;
				mIndexStart = 0 ;
			}else{
				mIndexStart = arr.size() ;
			}
			// The page list travels as msg.obj and is appended to mArrData on the UI thread.
			mHandler.obtainMessage(1, arr).sendToTarget();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.my_cloth_listshow_multi_grd_main:// 衣服列表
			InfoCloth mInfoCloth = mArrData.get(position);
			// The item is removed and reinserted at the same position after its checked flag
			// flips. It is added to the selection when checked and removed when unchecked.
			mArrData.remove(position);
			mInfoCloth.setChecked(!mInfoCloth.isChecked());
			if(mInfoCloth.isChecked()){
				mArrDataSel.add(mInfoCloth);
			}else if(mArrDataSel.contains(mInfoCloth)){
				mArrDataSel.remove(mInfoCloth);
			}
			mArrData.add(position, mInfoCloth);
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.my_cloth_tag_select_lst:// 分类列表
			InfoClothType tInfo = mLstData.get(position);
			// Single choice: picking a tag unselects all others, and tapping the selected tag
			// again leaves no tag selected.
			if (!tInfo.isSelected()) {
				for (int i = 0; i < mLstData.size(); i++) {
					mLstData.get(i).setSelected(false);
				}
				tInfo.setSelected(true);
				mLstDataSelect.clear();
				mLstDataSelect.add(tInfo);
			} else {
				tInfo.setSelected(false);
				mLstDataSelect.remove(tInfo);
			}
			mAdpDialog.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	
	private class LoadClothTypeThread implements Runnable {
		@Override
		public void run() {
			mLstData.clear();
			// Tags come from the DAO reordered by UtilWMYC.sortBySon. MSG_LOADCLOTHTYPE then opens
			// the dialog on the UI thread.
			mLstData.addAll(UtilWMYC.sortBySon(mDaoClothType
					.getAllTagsNoCount()));
			mHandler.sendEmptyMessage(MSG_LOADCLOTHTYPE);
		}
	}
	  
	
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first dismisses the progress dialog, so each background path's
			// progress ends when its message arrives.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					mArrData.addAll((ArrayList<InfoCloth>) msg.obj);
				}
				mAdapter.notifyDataSetChanged();
				// Shows the grid when there are items, and the empty-state layout with the add
				// button otherwise.
				if (mArrData.size() > 0) {
					if (mLinNone.isShown()) {
						mLinNone.setVisibility(View.GONE);
					}
					if (!mLinMain.isShown()) {
						mLinMain.setVisibility(View.VISIBLE);
					}
				} else {
					if (mLinMain.isShown()) {
						mLinMain.setVisibility(View.GONE);
					}
					if (!mLinNone.isShown()) {
						mLinNone.setVisibility(View.VISIBLE);
					}
				}
				break;
			case MSG_LOADCLOTHTYPE:// 加载下拉类型
				mClothCategoryDialog.showDialog(_context, 200, 300) ;
				break;
			// After a delete, the caller is told data changed, and the grid reloads from page 0.
			case 3:
				Toast.makeText(_context, R.string.myclothlistmulti_msg_delete, Toast.LENGTH_SHORT).show() ;
				mUpdate = true ;
				mIndexShow = 0;
				mIndexStart = 0 ;
				mArrData.clear();
				loadData();
				break;
			case MSG_OK:
				// Shown once a copy or move has finished; goBack then returns isUpdate true.
				Toast.makeText(_context, "操作成功", Toast.LENGTH_SHORT).show();
				goBack() ;
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * 复制
	 */
	private void copy() {
		// Runs on a background thread. A tag link is added only when missing, and an item is
		// re-saved only when at least one link was added. Flag 2 is used when the item has a
		// non-empty remote id, otherwise flag 0. An update is queued only when a local user
		// exists.
		if (mArrDataSel != null ) {
			for (InfoCloth infoCloth : mArrDataSel) {
				//是否有过修改
				boolean isUpdate = false ;
				for (InfoClothType infoClothType : mLstDataSelect) {
					boolean isExist = mDaoClothType.isTagClothExist(infoCloth.getId(), infoClothType.getId());
					if (!isExist) {
						mDaoClothType.addTagCloth(infoCloth.getId(), infoClothType.getId()) ;
						isUpdate = true ;
					}
				}
				if(isUpdate){
					if (infoCloth.getRemoteId() != null && !"".equals(infoCloth.getRemoteId())) {
						infoCloth.setFlag(2);
					}else{
						infoCloth.setFlag(0);
					}
					mDaoCloth.update(infoCloth) ;
					
					if (Constant.mLocalUser!=null) {
						infoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
						ApplicationThread.addQuene(infoCloth);
					}
				}
			}
			mUpdate = true ;
			mHandler.sendEmptyMessage(MSG_OK) ; 
		}
	}
	/**
	 * 移动
	 */
	private void move() {
		if (mArrDataSel != null ) {
			for (InfoCloth infoCloth : mArrDataSel) {
				// Move first removes all of the item's tag links, then adds the chosen ones.
				// Unlike copy, it always re-saves and flags the item.
				mDaoClothType.deleteTagCloth(infoCloth.getId()) ;
				for (InfoClothType infoClothType : mLstDataSelect) {
					mDaoClothType.addTagCloth(infoCloth.getId(), infoClothType.getId()) ;
					UtilLog.log(TAG, "对应关系表添加情况：  infoID " + infoCloth.getId()+ "-------- tagid" + infoClothType.getId()) ;
				}
				if (infoCloth.getRemoteId() != null && !"".equals(infoCloth.getRemoteId())) {
					infoCloth.setFlag(2);
				}else{
					infoCloth.setFlag(0);
				}
				mDaoCloth.update(infoCloth) ;
				if (Constant.mLocalUser != null) {
					// Upload
					infoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
					ApplicationThread.addQuene(infoCloth);
				}
			}
			mUpdate = true ;
			mHandler.sendEmptyMessage(MSG_OK) ;
		}
	}

}
