/*
 * Lists the user's clothing categories (tags) with item counts, and in edit mode lets the user
 * add, rename and delete them. Every database read or write runs on a new background thread
 * started from the UI. Each thread reports back to mHandler with a message code, and the handler
 * dismisses the progress dialog and then either reloads through loadData on success or shows a
 * toast on failure. Adds and renames made while Constant.mLocalUser is set, and every delete, are
 * also queued on ApplicationThread. The mStatus value taken from the intent decides whether
 * editing is offered and which request code a category tap uses. mUpdate collects child-screen
 * updates and is handed back by goBack.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothListAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoTagCount;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilString;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

/**
 * @ClassName: MyClothActivity2
 * @Description: 查看衣橱界面
 */
public class MyClothActivity2 extends BaseActivity implements BaseInterface,
		View.OnClickListener, AdapterView.OnItemClickListener,
		MyClothListAdapter.OnClothListButtonClick {
	private static final String TAG = MyClothActivity2.class.getSimpleName();

	private Context _context;

	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private Button mBtnAdd;
	// 主页面
	private LinearLayout mLinMain;

	// 列表相关
	private ListView mLst;
	/**
	 * The adapter holds this same instance, so it is only cleared and refilled, never reassigned,
	 * and only inside handler case 1 on the main thread.
	 */
	private ArrayList<InfoTagCount> mLstData;
	private ArrayList<InfoTagCount> mLstDataTemp;
	private MyClothListAdapter mAdapter;

	/**
	 * Defaults to 1. A value of 3 hides the edit button and makes a category tap use request 12,
	 * so the chosen id is passed back to this screen's caller.
	 */
	private int mStatus; // 状态值，默认为我自己的衣橱
	/**
	 * 1 is browse mode and 2 is edit mode, toggled by the right title button and pushed to the
	 * adapter with setType.
	 */
	private int mTypeStatus; // 状态值，切换编辑状态
	/**
	 * Once true it stays true, because results are ORed in. It is returned to the caller as
	 * isUpdate by goBack.
	 */
	private boolean mUpdate; // 标记是否进行数据更新

	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;

	private MyDialog mDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cloth2);

		initVars();
		initComponent();
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				if (data != null) {
					boolean tUpdate = data.getBooleanExtra("isUpdate", false);
					// ORing keeps an earlier report: a true result followed by a false one leaves
					// mUpdate true, but only the true result triggers a reload.
					mUpdate = mUpdate || tUpdate;
					if (tUpdate) {
						loadData();
					}
				}
			} else if (requestCode == 12) {
				// In picker mode the child's chosen id, or -1 if it is absent, is forwarded
				// unchanged to this screen's caller and the screen closes.
				Intent intent = new Intent();
				intent.putExtra("id", data.getIntExtra("id", -1));
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
		}
	}

	@Override
	public void initVars() {
		_context = this;
		mStatus = 1;
		mTypeStatus = 1;
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			mStatus = bd.getInt("activityStatus", 1);
		}
		mLstData = new ArrayList<InfoTagCount>();
		mDaoCloth = new DaoCloth(_context);
		mDaoClothType = new DaoClothType(_context);
	}

	@Override
	public void initComponent() {
		mLinMain = (LinearLayout) findViewById(R.id.my_cloth2_main);

		// 标题
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		// The title needs Constant.mLocalUser to be set when the screen opens. The name is cut by
		// getSubString(…, 5) before the suffix is appended.
		mTxtTitle.setText(UtilWMYC.getSubString(
				Constant.mLocalUser.getUserName(), 5)
				+ getString(R.string.mymain_title));
		mImgLeft.setOnClickListener(MyClothActivity2.this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setText("编辑");
		mBtnRight.setOnClickListener(MyClothActivity2.this);
		if (mStatus == 3) {
			mBtnRight.setVisibility(View.GONE);
		} else {
			mBtnRight.setVisibility(View.VISIBLE);
		}

		// 列表
		mLst = (ListView) findViewById(R.id.my_cloth2_lst);
		mAdapter = new MyClothListAdapter(_context, mLstData, mTypeStatus);
		mAdapter.setOnClothListButtonClick(this);
		mLst.setAdapter(mAdapter);
		mLst.setOnItemClickListener(this);

		// 按钮
		mBtnAdd = (Button) findViewById(R.id.my_cloth2_btn);
		mBtnAdd.setOnClickListener(this);
		// The add button starts hidden and is shown only while mTypeStatus is 2.
		mBtnAdd.setVisibility(View.GONE);
	}

	@Override
	public void loadData() {
		// The progress dialog opened here is closed by mHandler when the thread's message arrives.
		showProgress(getString(R.string.progressdialog_msg_loaddata));
		new Thread(new LoadDataThread()).start();
	}

	private void showData() {
		mAdapter.notifyDataSetChanged();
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
		case R.id.frame_title_img_right:
			// 1 switches to 2, showing the add button and the "取消" label, and 2 switches back to
			// 1. The adapter is told the new mode after either branch.
			if (mTypeStatus == 1) {
				mTypeStatus = 2;
				mBtnAdd.setVisibility(View.VISIBLE);
				mBtnRight.setText("取消");
			} else if (mTypeStatus == 2) {
				mTypeStatus = 1;
				mBtnAdd.setVisibility(View.GONE);
				mBtnRight.setText("编辑");
			}
			mAdapter.setType(mTypeStatus);
			break;
		case R.id.my_cloth2_btn: {
			// 添加类别
			LayoutInflater mInflater = LayoutInflater.from(_context);
			
			View mView;
			EditText mEdt;
			// AlertDialog 要使用上下文的Activity
			mView = mInflater.inflate(R.layout.more_setting_mydata_update_nick,
					null);
			mEdt = (EditText) mView
					.findViewById(R.id.more_setting_mydata_update_nick_edt);
			new AlertDialog.Builder(this)
					.setTitle("输入类别名称：")
					.setView(mView)
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 保存
									if (!UtilString.isBlank(mEdt.getText()
											.toString())) {
										showProgress(getString(R.string.progressdialog_msg_updatedata));
										new Thread(new AddTagThread(mEdt
												.getText().toString())).start();
									}
								}
							}).show();
			break;
		}
		default:
			break;
		}
	}

	private void goBack() {
		Intent intent = new Intent();
		intent.putExtra("isUpdate", mUpdate);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = true;
		// Back is handled only on ACTION_DOWN. rtn starts as true, so that event is consumed after
		// goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mLstData directly, which matches the rows because the adapter shows
		// this same list.
		Intent intent = new Intent(_context, MyClothListShowActivity3.class);
		intent.putExtra("activityStatus", mStatus);
		intent.putExtra("id", mLstData.get(position).getId());
		intent.putExtra("name", mLstData.get(position).getTag());
		// Request 12 makes onActivityResult forward the selection and close, while request 1 only
		// records updates and reloads.
		if (mStatus == 3) {
			this.startActivityForResult(intent, 12);
		} else {
			this.startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onEditCloth(final InfoTagCount info) {
		LayoutInflater mInflater = LayoutInflater.from(_context);
		View mView;
		EditText mEdt;
		// AlertDialog 要使用上下文的Activity
		mView = mInflater.inflate(R.layout.more_setting_mydata_update_nick,
				null);
		mEdt = (EditText) mView
				.findViewById(R.id.more_setting_mydata_update_nick_edt);
		// The current name is prefilled so the user edits it instead of retyping it.
		mEdt.setText(info.getTag());
		new AlertDialog.Builder(this)
				.setTitle("修改类别名称：")
				.setView(mView)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 保存
								if (!UtilString.isBlank(mEdt.getText()
										.toString())) {
									showProgress(getString(R.string.progressdialog_msg_updatedata));
									new Thread(new EditTagThread(mEdt
											.getText().toString(), info.getId()))
											.start();
								}
							}
						}).show();
	}

	@Override
	public void onDeleteCloth(final InfoTagCount info) {
		new AlertDialog.Builder(this)
				.setTitle("是否删除该分类？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 删除分类
								showProgress(getString(R.string.progressdialog_msg_deletedata));
								// No count check is made here; DeleteTagThread decides whether the
								// delete is allowed and reports which outcome occurred.
								new Thread(new DeleteTagThread(info)).start();
							}
						}).show();
	}

	/**************************************************
	 * 
	 * 线程控制
	 * 
	 **************************************************/
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog first, so each background thread must post
			// exactly one message.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			Bundle bd = msg.getData();
			switch (msg.what) {
			// 显示数据
			case 1: {
				// The list is cleared and refilled only here, on the main thread, from the read
				// this message carries.
				mLstDataTemp = (ArrayList<InfoTagCount>) msg.obj;
				mLstData.clear();
				mLstData.addAll(mLstDataTemp);
				showData();
				break;
			}
			case MSG_ADDTAG_SUC: {
				loadData();
				break;
			}
			case MSG_ADDTAG_FAIL: {
				Toast.makeText(_context, R.string.mycloth_msg_tagexist,
						Toast.LENGTH_SHORT).show();
				break;
			}
			case MSG_EDITTAG_SUC: {
				loadData();
				break;
			}
			case MSG_EDITTAG_FAIL: {
				Toast.makeText(_context, R.string.mycloth_msg_tagexist,
						Toast.LENGTH_SHORT).show();
				break;
			}
			case MSG_DELETETAG_SUC: {
				loadData();
				break;
			}
			case MSG_DELETETAG_FAIL: {
				Toast.makeText(_context, R.string.mycloth_msg_tagcountnotnull,
						Toast.LENGTH_LONG).show();
				break;
			}
			}
		}
	};

	/**
	 * Codes 11–16 are kept apart from code 1, which carries the loaded list in msg.obj.
	 */
	private static final int MSG_ADDTAG_SUC = 15;
	private static final int MSG_ADDTAG_FAIL = 16;
	private static final int MSG_EDITTAG_SUC = 13;
	private static final int MSG_EDITTAG_FAIL = 14;
	private static final int MSG_DELETETAG_SUC = 11;
	private static final int MSG_DELETETAG_FAIL = 12;

	// 加载类别
	private class LoadDataThread implements Runnable {
		@Override
		public void run() {
			// For each tag with a count above 0, the cloth returned by getClothOrderByTime
			// supplies the local and remote image paths. Tags with no items are left as getAllTags
			// returned them.
			ArrayList<InfoTagCount> tLst = mDaoClothType.getAllTags();
			for (InfoTagCount info : tLst) {
				if(info.getCount() > 0){
					InfoCloth tInfo = mDaoCloth.getClothOrderByTime(info.getId());
					if (tInfo != null) {
						info.setImagePath(tInfo.getImgPath());
						info.setRemoteImagePath(tInfo.getRemoteImgPath());
					}
				}
			}
			// The list travels as msg.obj, so mLstData itself is touched only by the handler.
			mHandler.obtainMessage(1, tLst).sendToTarget();
		}
	}

	// 插入类别
	private class AddTagThread implements Runnable {
		private String tag;

		public AddTagThread(String tag) {
			this.tag = tag;
		}

		@Override
		public void run() {
			// A name for which isTagExist returns true is rejected before any insert, which leads
			// to the tag-exists toast.
			if (mDaoClothType.isTagExist(this.tag)) {
				mHandler.sendEmptyMessage(MSG_ADDTAG_FAIL);
			} else {
				InfoClothType info = new InfoClothType();
				info.setTag(tag);
				info.setRemoteId("");
				info.setOldId(-1);
				info.setFlag(0);
				// The id returned by addTag is set on the object before it is queued, so the
				// queued item refers to the stored row.
				int tId = mDaoClothType.addTag(info);
				info.setId(tId);
				// 如果是登陆用户
				if (Constant.mLocalUser != null) {
					info.setOperateId(InfoBase.VAR_OPERATE_SAVE);
					ApplicationThread.addQuene(info);
				}
				mHandler.sendEmptyMessage(MSG_ADDTAG_SUC);
			}
		}
	}

	// 修改类别
	private class EditTagThread implements Runnable {
		private String tag;
		private int id;

		public EditTagThread(String tag, int id) {
			this.tag = tag;
			this.id = id;
		}

		@Override
		public void run() {
			// 检查是否已经存在
			if (mDaoClothType.isTagExist(this.tag)) {
				mHandler.sendEmptyMessage(MSG_EDITTAG_FAIL);
			} else {
				// The row is read before the name is updated, and its remote id decides the flag
				// written by updateFlag.
				InfoClothType info = mDaoClothType.getByTagId(id);
				mDaoClothType.updateTagName(tag, id);
				// A non-empty remote id gives flag 2, while a null or empty one gives flag 0.
				if (info.getRemoteId() != null && !"".equals(info.getRemoteId())) {
					info.setFlag(2);
				} else {
					info.setFlag(0);
				}
				mDaoClothType.updateFlag(info);

				// 如果是登陆用户
				if (Constant.mLocalUser != null) {
					info.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
					ApplicationThread.addQuene(info);
				}
				mHandler.sendEmptyMessage(MSG_EDITTAG_SUC);
			}
		}
	}

	// 删除类别
	private class DeleteTagThread implements Runnable {
		private InfoTagCount info;

		public DeleteTagThread(InfoTagCount info) {
			this.info = info;
		}

		@Override
		public void run() {
			// The count comes from the list item as it was last loaded and is not re-read, so only
			// categories shown with a count of 0 or less are deleted.
			if (info.getCount() <= 0) {
				InfoClothType clothType = mDaoClothType.getByTagId(info.getId());
				mDaoClothType.deleteTag(info.getId());

				// Unlike add and rename, the delete is queued without checking
				// Constant.mLocalUser.
				clothType.setOperateId(InfoBase.VAR_OPERATE_DELETE);
				ApplicationThread.addQuene(clothType);

				mHandler.sendEmptyMessage(MSG_DELETETAG_SUC);
			} else {
				mHandler.sendEmptyMessage(MSG_DELETETAG_FAIL);
			}
		}
	}
}
