/*
 * Shows every clothing tag in a grid so the user can pick some, then applies the picks to clothes
 * in one of three ways chosen by the "activityStatus" extra. In FLAG_CHOOSE or FLAG_CAMERA mode,
 * the tags of the single cloth given by "id" are replaced. FLAG_COPY adds tags to each cloth in
 * the "ids" list, and FLAG_MOVE replaces them. Database writes run on plain threads, which report
 * back through mHandler; the handler then reloads the grid, shows a toast or returns to the
 * caller. Changed clothes and new tags are also queued on ApplicationThread when a local user is
 * logged in.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothTagSelectGridAdapter;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilString;

import java.util.ArrayList;

public class MyClothTagSelectActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = MyClothTagSelectActivity.class.getSimpleName();
	
	//Flag
	public static final int FLAG_CHOOSE = 1;
	public static final int FLAG_COPY = 2;
	public static final int FLAG_MOVE = 3;
	public static final int FLAG_CAMERA = 4;
	
	//data
	private Context _context;
	
	//activity flag
	private int mStatus;
	/**
	 * Cloth whose tags are edited in choose and camera modes; it is -1 when no extra was passed.
	 */
	private int mClothId;
	/**
	 * Becomes true once a save, copy or move has written to the database; it is returned to the
	 * caller as "isUpdate".
	 */
	private boolean mUpdate;
	
	//msg flag
	public static final int MSG_GOBACK = 11;
	
	//copy & move
	private ArrayList<InfoCloth> mCloths;
	
	//title
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	
	//layout
	private LinearLayout mLinMain;
	
	//list
	private ArrayList<InfoClothType> mLstData;
	/**
	 * Holds the same InfoClothType objects as mLstData that are currently marked selected, so
	 * toggling a grid item updates both lists.
	 */
	private ArrayList<InfoClothType> mLstDataSelect;
	private MyClothTagSelectGridAdapter mAdapter;
	
	//lin data
	private GridView mGrd;
	private Button mBtnAdd;
	
	//daodata
	private DaoClothType mDaoClothType;
	private DaoCloth mDaoCloth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cloth_tag_select);

		initVars();
		initComponent();
		
		loadData();
		
	}
	
	@Override
	public void initVars() {
		_context = this;
		
		mStatus = FLAG_CHOOSE;
		mClothId = -1;
		// Without extras the screen stays in FLAG_CHOOSE with cloth id -1 and mCloths null.
		Bundle mBl = this.getIntent().getExtras();
		if(mBl != null) {
			mStatus = mBl.getInt("activityStatus", FLAG_CHOOSE);
			mClothId = mBl.getInt("id", -1);
			mCloths = (ArrayList<InfoCloth>) mBl.getSerializable("ids");
		}
		
		mLstData = new ArrayList<InfoClothType>();
		mLstDataSelect = new ArrayList<InfoClothType>();
		
		mDaoClothType = new DaoClothType(_context);
		mDaoCloth = new DaoCloth(_context);
	}

	@Override
	public void initComponent() {
		mLinMain = (LinearLayout) findViewById(R.id.my_cloth_tag_select_main);
		
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.myclothtagselect_title);
		// The left title button is only wired up in choose mode; in the other modes, leaving
		// happens after a save.
		if(mStatus == FLAG_CHOOSE) {
			mImgLeft.setOnClickListener(this);
			mImgLeft.setVisibility(View.VISIBLE);
		}
		mBtnRight.setText(R.string.myclothtagselect_btn_save);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
		
		mGrd = (GridView) findViewById(R.id.my_cloth_tag_select_grd);
		mAdapter = new MyClothTagSelectGridAdapter(_context, mLstData);
		mGrd.setAdapter(mAdapter);
		mGrd.setOnItemClickListener(this);
		
		mBtnAdd = (Button) findViewById(R.id.my_cloth_tag_select_btn);
		mBtnAdd.setOnClickListener(this);
		
	}

	@Override
	public void loadData() {
		// In choose and camera modes, the selection is rebuilt from the tag links stored for
		// mClothId. Stored tags are matched against the full list through InfoClothType equality,
		// and only tags present in the full list are marked. Copy and move modes start with
		// nothing preselected.
		switch(mStatus) {
		case FLAG_CHOOSE:
		case FLAG_CAMERA:
			mLstData.clear();
			mLstDataSelect.clear();
			mLstData.addAll(mDaoClothType.getAllTagsNoCount());
			ArrayList<InfoClothType> mTags = mDaoClothType.getAllTagsByClothId(mClothId);
			for(InfoClothType info : mTags) {
				if(mLstData.contains(info)) {
					mLstData.get(mLstData.indexOf(info)).setSelected(true);
					mLstDataSelect.add(mLstData.get(mLstData.indexOf(info)));
				}
			}
			break;
		case FLAG_COPY:
		case FLAG_MOVE:
			mLstData.clear();
			mLstData.addAll(mDaoClothType.getAllTagsNoCount());
			break;
		}
		showData();
	}
	
	private void showData() {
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
		switch(v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			// The inherited progress dialog is created once and reused; mHandler dismisses it when
			// any message arrives.
			if(_dialog == null) {
				_dialog = new ProgressDialog(_context);
			}
			_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
			_dialog.show();
			
			// The work runs off the UI thread; each mode ends by posting MSG_GOBACK, so the screen
			// closes after the write.
			new Thread() {
				@Override
				public void run() {
					switch(mStatus) {
					case FLAG_CHOOSE:
					case FLAG_CAMERA:
						save();
						break;
					case FLAG_COPY:
						copy();
						break;
					case FLAG_MOVE:
						move();
						break;
					}
				}
			}.start();
			break;
		case R.id.my_cloth_tag_select_btn:
			//add
			LayoutInflater factory = LayoutInflater.from(_context);
			final View mView = factory.inflate(R.layout.more_setting_mydata_update_nick, null);
			final EditText mEdt = (EditText) mView.findViewById(R.id.more_setting_mydata_update_nick_edt);
			new AlertDialog.Builder(this)
			.setTitle("输入类别名称：")
			.setView(mView)
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Blank names are ignored without a message.
					if(!UtilString.isBlank(mEdt.getText().toString())) {
						showProgress(getString(R.string.progressdialog_msg_updatedata));
						new Thread(new AddTagThread(mEdt.getText().toString())).start();
					}
				}
			})
			.show();
			break;
		}
		
	}

	/**
	 * Inserts a new tag unless one with the same name exists. It then posts 1 to reload the grid,
	 * or 2 to show the "tag exists" toast. The new tag gets an empty remote id, old id -1 and flag
	 * 0, and it keeps the id returned by the insert.
	 */
	private class AddTagThread implements Runnable {

		private String tag;
		
		public AddTagThread(String tag) {
			this.tag = tag;
		}
		
		@Override
		public void run() {
			if(mDaoClothType.isTagExist(tag)) {
				mHandler.sendEmptyMessage(2);
				return;
			}
			InfoClothType info = new InfoClothType();
			info.setTag(tag);
			info.setRemoteId("");
			info.setOldId(-1);
			info.setFlag(0);
			int tId = mDaoClothType.addTag(info);
			info.setId(tId);
			
			if(Constant.mLocalUser != null) {
				info.setOperateId(InfoBase.VAR_OPERATE_SAVE);
				ApplicationThread.addQuene(info);
			}
			
			mHandler.sendEmptyMessage(1);
		}
		
	}
	
	/**
	 * Deletes every link of mClothId and then links each selected tag. mUpdate turns true only if
	 * at least one tag was linked. With an empty selection, the links are removed, but the cloth
	 * record is not rewritten or queued, and the caller receives isUpdate false.
	 */
	private void save() {
		mDaoClothType.deleteTagCloth(mClothId);
		for(InfoClothType clothtype : mLstDataSelect) {
			mDaoClothType.addTagCloth(mClothId, clothtype.getId());
			mUpdate = true;
		}
		
		if(mUpdate) {
			InfoCloth mInfoCloth = mDaoCloth.getClothById(mClothId);
			// The flag is 2 when the cloth already has a non-empty remote id, and 0 otherwise.
			if(mInfoCloth.getRemoteId() != null && !"".equals(mInfoCloth.getRemoteId())) {
				mInfoCloth.setFlag(2);
			}else {
				mInfoCloth.setFlag(0);
			}
			mDaoCloth.update(mInfoCloth);
			
			if(Constant.mLocalUser != null) {
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
				ApplicationThread.addQuene(mInfoCloth);
			}
		}
		
		mHandler.sendEmptyMessage(MSG_GOBACK);

	}
	
	/**
	 * Adds the selected tags to each cloth, skipping links that already exist. A cloth is
	 * rewritten and queued only when it gained at least one link. For example, if a cloth already
	 * has tag A and A and B are selected, only B is added and the cloth is updated. The method
	 * does nothing when mCloths is null.
	 */
	private void copy() {
		if(mCloths != null) {
			boolean isUpdate;
			for(InfoCloth infoCloth : mCloths) {
				isUpdate = false;
				for(InfoClothType infoClothType : mLstDataSelect) {
					if(!mDaoClothType.isTagClothExist(infoCloth.getId(), infoClothType.getId())) {
						mDaoClothType.addTagCloth(infoCloth.getId(), infoClothType.getId());
						isUpdate = true;
					}
				}
				
				if(isUpdate) {
					if(infoCloth.getRemoteId() != null && !"".equals(infoCloth.getRemoteId())) {
						infoCloth.setFlag(2);
					}else {
						infoCloth.setFlag(0);
					}
					mDaoCloth.update(infoCloth);
					
					if(Constant.mLocalUser != null) {
						infoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
						ApplicationThread.addQuene(infoCloth);
					}
					
				}
			}
			mUpdate = true;
			mHandler.sendEmptyMessage(MSG_GOBACK);
		}
	}
	
	/**
	 * Replaces the tags of each cloth with the selection. Every cloth is rewritten and queued,
	 * even when the selection is empty and it simply loses all its tags.
	 */
	private void move() {
		if(mCloths != null) {
			for(InfoCloth infoCloth : mCloths) {
				mDaoClothType.deleteTagCloth(infoCloth.getId());
				for(InfoClothType infoClothType : mLstDataSelect) {
					mDaoClothType.addTagCloth(infoCloth.getId(), infoClothType.getId());
				}
				
				if(infoCloth.getRemoteId() != null && !"".equals(infoCloth.getRemoteId())) {
					infoCloth.setFlag(2);
				}else {
					infoCloth.setFlag(0);
				}
				mDaoCloth.update(infoCloth);
				
				if(Constant.mLocalUser != null) {
					infoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
					ApplicationThread.addQuene(infoCloth);
				}
				
			}
			mUpdate = true;
			mHandler.sendEmptyMessage(MSG_GOBACK);
		}
	}
	
	/**
	 * Hands RESULT_OK back to the caller with whether anything was written and the cloth id.
	 */
	private void goBack() {
		Intent intent = new Intent();
		intent.putExtra("isUpdate", mUpdate);
		intent.putExtra("id", mClothId);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back-key events with ACTION_UP are consumed here; all other key events get the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Created on the UI thread, so the messages posted by the worker threads are handled there.
	 * Code 1 reloads the grid, MSG_GOBACK returns to the caller, and 2 reports a duplicate tag.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			msg.getData();
			switch (msg.what) {
			case 1:
				loadData();
				break;
			case MSG_GOBACK:
				goBack();
				break;
			case 2:
				Toast.makeText(_context, R.string.mycloth_msg_tagexist, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggles the tapped tag's selected state and keeps mLstDataSelect in step, then refreshes
		// the grid. The item is put back at the same position.
		InfoClothType info = mLstData.get(position);
		mLstData.remove(position);
		if(info.isSelected()) {
			mLstDataSelect.remove(info);
			info.setSelected(false);
		}else {
			mLstDataSelect.add(info);
			info.setSelected(true);
		}
		mLstData.add(position, info);
		mAdapter.notifyDataSetChanged();
	}

}
