/*
 * Shows one clothing record fetched from the network by id and customer id, and lets the user
 * edit, delete, share or post it ("晒一晒"). onCreate runs initVars, initComponent and loadData in
 * that order: the first reads the intent extras, the second builds the single display view and the
 * tag dialog, and the third starts NetThread behind a progress dialog. Worker threads share the
 * fields mInfoCloth, mClothId and mRemoteId, and report back by sending integer codes to mHandler,
 * which updates the view or shows toasts on the UI thread. Leaving the screen goes through goBack,
 * which hands the caller an "isUpdate" flag, or relays result code 13 upward.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothTagSelectListAdapter;
import com.selbelix.activity.com.MyClothViewFlipper;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.ynoteapi.YNoteUtil;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothAdd;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.net.NetCloth;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWeiboSSO;
import com.selbelix.util.UtilWeixin;

import java.io.File;
import java.util.ArrayList;

public class GuWenClothShowActivity extends BaseActivity implements BaseInterface, OnClickListener, OnItemClickListener
{
	/**
	 * Private codes for the handler, used next to the literal codes 1 (cloth loaded), 2 (server
	 * returned an error status), 3 (local delete done) and 4 (no network).
	 */
	private static final int MSG_JOINSHARE_FAIL = 10;
	private static final int MSG_JOINSHARE_SUC = 11;
	private static final int MSG_LOADCLOTHTYPE = 12;
	
	private static final String TAG = MyClothShowActivity.class.getSimpleName();

	private BaseActivity mContext;
	
	private RelativeLayout mFlp;
	
	/**
	 * Display views. initComponent adds exactly one, so index 0 is the usable slot. mShowIndex is
	 * set to 0 in initVars.
	 */
	private ArrayList<MyClothViewFlipper> mLstView;
	
	/**
	 * -1 when the intent has no "id". onActivityResult replaces it with the edited record's id,
	 * and SaveClothThread replaces it with the id of the newly saved row.
	 */
	private int mClothId;
	private int mShowIndex;
	/**
	 * Passed with mClothId to NetCloth.getClothById. It is -1 when the extra is missing.
	 */
	private int customer_id;
	
	/**
	 * Returned to the caller as "isUpdate". It becomes true after an edit result, a delete, or a
	 * save that stores at least one tag.
	 */
	private boolean mUpdate;		// 是否更新
	/**
	 * When true, goBack and the continue button open MyClothActivity2 instead of returning a
	 * result.
	 */
	private boolean isFromCamera;
	
	/**
	 * Display size from the intent, -1 when absent. It is copied onto each InfoCloth that
	 * NetThread, JoinShareThread or an edit result loads.
	 */
	private int width;
	private int height;
	
	private DaoCloth mDaoCloth;
	private InfoCloth mInfoCloth;
	
	private DaoClothType mDaoClothType;
	
	private MyDialog mClothCategoryDialog;
	private MyClothTagSelectListAdapter mAdpDialog;
	
	/**
	 * mLstData backs the tag dialog's adapter directly. mLstDataSelect holds the checked subset,
	 * in click order, and save() writes that subset.
	 */
	private ArrayList<InfoClothType> mLstData;
	private ArrayList<InfoClothType> mLstDataSelect;
	
	private ListView mLstDialog;
	
	private Button mBtnOk;
	private Button mBtnCancle;
	
	private UtilWeiboSSO mUtilWeibo;
	
	/**
	 * Handler:处理后台线程发回的消息
	 */
	private Handler mHandler = new Handler()
	{
		// Runs on the thread that created the handler, the UI thread here. Every message first
		// closes any visible progress dialog, so whichever worker finishes hides the spinner that
		// loadData or showProgress started.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// 关闭滚动条
			if (_dialog != null && _dialog.isShowing())
			{
				_dialog.dismiss();
			}
			
			switch (msg.what)
			{
				case 1:
					if (mInfoCloth != null)
					{
						mLstView.get(0).setInfoCloth(mInfoCloth);
					}
					break;
				case 2:
					// The toast text comes from the same InfoCloth that NetThread stored before
					// sending code 2.
					Toast.makeText(mContext, mInfoCloth.getMessage(), Toast.LENGTH_SHORT).show();
					break;
				case 3: // 本地删除数据成功
					
					mUpdate = true;
					goBack();
					
					break;
				case 4:
					Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
					break;
				case MSG_JOINSHARE_FAIL:
				{
					// "error" is absent when the share call returned nothing; the network hint is
					// shown then.
					String m = msg.getData().getString("error");
					if (m == null)
						m = getString(R.string.handler_msg_net_fail2);
					Toast.makeText(mContext, m, Toast.LENGTH_SHORT).show();
				}
					break;
				case MSG_JOINSHARE_SUC:
				{
					// Success is only announced as a broadcast with this action; the screen itself
					// shows nothing more.
					Intent intent = new Intent();
					intent.setAction("com.selbelix.activity.sharejoinpic.suc");
					sendBroadcast(intent);
				}
					break;
				case MSG_LOADCLOTHTYPE:
					// Sent after LoadClothTypeThread has refilled mLstData, so the dialog opens
					// with the current tag list.
					mClothCategoryDialog.showDialog(mContext);
					break;
				default:

					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guwen_cloth_show);
		
		initVars();
		initComponent();
		loadData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 is the MyClothMsgActivity2 editor started from onClick. With RESULT_OK
		// and isUpdate set, the record is reread from the local database and resized, so that
		// onResume, which follows, shows the edited values.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK) // 成功
		{
			if(requestCode == 1)
			{
				if(null != data)
				{
					if(data.getBooleanExtra("isUpdate", false))
					{
						mUpdate = true;
						mClothId = data.getIntExtra("id", -1);
						
						if(mClothId != -1)
						{
							mInfoCloth = mDaoCloth.getClothById(mClothId);
							
							mInfoCloth.setWidth(width);
							mInfoCloth.setHeight(height);
						}
					}
				}
			}
		}else if (resultCode == 13)
		{
			// Code 13 is passed up unchanged with this screen's isUpdate copied through, so a
			// chain of screens can close together.
			Intent intent = new Intent();
			
			intent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
			
			setResult(13, intent);
			
			finish();
		}

		// Every result, whatever its code, also reaches the Weibo SSO helper so its login flow can
		// finish.
		mUtilWeibo.setCallback(requestCode, resultCode, data);
	}
	
	@Override
	public void initVars()
	{	
		mContext = this;
		mContext = this;
		// mStrPicPath is inherited from BaseActivity. It is reset here and then taken from the
		// "filePath" extra.
		mStrPicPath = null;
		mClothId = -1;
		mShowIndex = 0;
		mUpdate = false;
		
		// Reads the extras filePath, id, CUSTOMER_ID, width and height. Missing ints default to
		// -1.
		Bundle data = this.getIntent().getExtras();
		
		if (data != null)
		{
			mStrPicPath = data.getString("filePath");
			mClothId = data.getInt("id", -1);
			customer_id = data.getInt("CUSTOMER_ID", -1);
			width = data.getInt("width", -1);
			height = data.getInt("height", -1);
		}
		
		mLstView = new ArrayList<MyClothViewFlipper>();
		
		mDaoCloth = new DaoCloth(mContext);
		mLstData = new ArrayList<InfoClothType>();
		mLstDataSelect = new ArrayList<InfoClothType>();
		mDaoClothType = new DaoClothType(mContext);
		
		mUtilWeibo = new UtilWeiboSSO(this, mContext);	
	}
	
	@Override
	public void initComponent()
	{
		mFlp = (RelativeLayout)findViewById(R.id.my_cloth_show_flp);
		
		// The loop runs once, giving a single view that fills the container.
		for (int i = 0; i < 1; i++)
		{
			MyClothViewFlipper temp = new MyClothViewFlipper(mContext);
			mLstView.add(temp);
		
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			
			mFlp.addView(temp, lp);
		}

		// The dialog cannot be cancelled, so it closes only through its own buttons. Its list and
		// buttons report to this activity's onItemClick and onClick.
		mClothCategoryDialog = new MyDialog(mContext);
		mClothCategoryDialog.setCancelable(false);
		
		View tView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.my_cloth_tag_select_dialog, null);
		mLstDialog = (ListView) tView.findViewById(R.id.my_cloth_tag_select_lst);
		mAdpDialog = new MyClothTagSelectListAdapter(mContext, mLstData);
		mLstDialog.setAdapter(mAdpDialog);
		mBtnOk = (Button) tView.findViewById(R.id.my_cloth_tag_select_dialog_btn_ok);
		mBtnCancle = (Button) tView.findViewById(R.id.my_cloth_tag_select_dialog_btn_cancle);
		mLstDialog.setOnItemClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		mClothCategoryDialog.setContentView(tView);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Reapplies the current cloth each time the screen returns to the front, for example after
		// an edit. mInfoCloth is still null while NetThread has not finished.
		if (mLstView.size() > 0 && mInfoCloth != null)
		{
			mLstView.get(mShowIndex).setInfoCloth(mInfoCloth);
		}
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v)
	{
		// A single dispatcher for the title, footer and tag-dialog buttons, chosen by view id.
		switch(v.getId())
		{
		case R.id.frame_title_img_left:
		
			goBack();
			
			break;
		// Closes and drops the tag dialog before leaving. A later use of the tag dialog's own
		// buttons would find the field null.
		case R.id.clothshow_btn_continue:
			
			if (mClothCategoryDialog != null)
			{
				if (mClothCategoryDialog.isShowing())
				{
					mClothCategoryDialog.dismiss();
				}
			}
						
			mClothCategoryDialog = null;
			
			if(isFromCamera)
			{
				finish();
			}else
			{
				goBack();
			}
			
			break;
		case R.id.clothshow_btn_editinfo:
			
			if (mClothCategoryDialog != null)
			{
				if (mClothCategoryDialog.isShowing())
				{
					mClothCategoryDialog.dismiss();
				}
			}
			
			mClothCategoryDialog = null;
			
			// Request code 1 is handled in onActivityResult, which reloads the cloth when the
			// editor reports an update.
			Intent intent = new Intent(mContext, MyClothMsgActivity2.class);
			
			intent.putExtra("id", mInfoCloth.getId());
			
			startActivityForResult(intent, 1);
			
			break;
		case R.id.clothshow_btn_cancel:
			
			if (mClothCategoryDialog != null)
			{
				if (mClothCategoryDialog.isShowing())
				{
					mClothCategoryDialog.dismiss();
				}
			}
						
			mClothCategoryDialog = null;
			
			break;
		case R.id.frame_foot_local_btn_edit:
			
			Intent intent1 = new Intent(mContext, MyClothMsgActivity2.class);
			
			intent1.putExtra("id", mInfoCloth.getId());
			
			startActivityForResult(intent1, 1);
			
			break;
		case R.id.frame_foot_local_btn_delete:
			
			// The confirm dialog is built on first use and reused on later taps.
			if(dialogDelete == null)
			{
				dialogDelete = new MyDialog(mContext);
						
				dialogDelete.setOnCameraClick(new  OnClickListener()
				{
					public void onClick(View v)
					{
						dialogDelete.dismiss();
						
						showProgress(getString(R.string.progressdialog_msg_deletedata));
						
						// Cache and file removal, the local delete and the sync queue entry run on
						// a worker thread.
						new Thread()
						{
							public void run()
							{
								// 本地删除
								
								String tempFilePath = mInfoCloth.getImgPath();
								
								if (tempFilePath == null || tempFilePath.equals(""))
								{
									// With no local path, the cached file name is the last segment
									// of the remote URL. For example, ".../img/ab.jpg" becomes
									// imageCache + "/ab.jpg".
									tempFilePath = UtilFile.getFolderPath("/imageCache") + "/" + mInfoCloth.getRemoteImgPath().substring(mInfoCloth.getRemoteImgPath().lastIndexOf("/") + 1);
								}
								
								UtilImage.removeBitmap(tempFilePath);
								
								File file = new File(tempFilePath);
								
								if (file.exists())
								{
									file.delete();
								}
								
								// The ".160.bak" companion is the same thumbnail file that the
								// Weixin share reads, so it is removed too.
								file = new File(tempFilePath + ".160.bak");
								
								if (file.exists())
								{
									file.delete();
								}
								
								mDaoCloth.deleteLocal(mInfoCloth.getId());
								
								// 加入队列 
								mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_DELETE);
								
								ApplicationThread.addQuene(mInfoCloth);
							}
						}.start();
						
						// These two steps run on the UI thread right after the worker starts, not
						// after it finishes. Code 3 sets mUpdate and calls goBack while the
						// deletion may still be running.
						mDaoCloth.updateFlag(3, mInfoCloth.getId());
						//发送消息回主线程
						
						mHandler.sendEmptyMessage(3);
					}
				});
				
				//取消删除
				dialogDelete.setOnLocalClick(new OnClickListener() {
					
					
					public void onClick(View v) {
						dialogDelete.dismiss();  
					}
				});
							
				
				dialogDelete.setContentView(dialogDelete.setTipsLayout(mContext, getString(R.string.app_name), getString(R.string.dialog_tips_delete1)));
			}
			
			dialogDelete.showDialog(0, 0, false);
			
			
			
			break;
		case R.id.frame_foot_local_btn_weibo:
			
			// Both the Weibo and the Weixin footer buttons open the same share dialog.
			showdia();
			
			break;
		case R.id.frame_foot_local_btn_caixin:
			
			
			showdia();
			
			break;
		case R.id.frame_title_img_right:
			
			showDialogShaiyishai();
			
			break;
		case R.id.my_cloth_show_dlg:
			
			if (mClothCategoryDialog != null)
			{
				if (mClothCategoryDialog.isShowing())
				{
					mClothCategoryDialog.dismiss();
				}
			}
						
			mClothCategoryDialog = null;
			
			break;
		case R.id.my_cloth_tag_select_dialog_btn_cancle:
			mClothCategoryDialog.dismiss();
			break;
		case R.id.my_cloth_tag_select_dialog_btn_ok:
					
			// At least one tag must be checked. The save then runs on a worker, and the dialog
			// closes at once.
			if(mLstDataSelect.size() <= 0)
			{
				Toast.makeText(mContext, "请至少选择一个分类", Toast.LENGTH_SHORT).show();
				break;
			}
					
			new Thread(new SaveClothThread()).start();
					
			mClothCategoryDialog.dismiss();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Toggles a tag's selection. The item is removed and reinserted at the same position, so list
	 * order is kept, and the selected list follows the order of the clicks.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		InfoClothType info = mLstData.get(position);
		
		mLstData.remove(position);
		
		if(info.isSelected())
		{
			mLstDataSelect.remove(info);
			info.setSelected(false);
		}
		else
		{
			mLstDataSelect.add(info);
			info.setSelected(true);
		}
		
		mLstData.add(position, info);
		
		mAdpDialog.notifyDataSetChanged();
	}
	
	private void goBack()
	{
		// From the camera flow it opens the cloth list. Otherwise it returns RESULT_OK with
		// mUpdate, so the caller's onActivityResult can refresh.
		if(isFromCamera)
		{
			Intent intent = new Intent(this, MyClothActivity2.class);
			
			startActivity(intent);
			
			finish();
		}else
		{
			Intent intent = new Intent();
			
			intent.putExtra("isUpdate", mUpdate);
			
			setResult(RESULT_OK, intent);
			
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is sent through goBack so that the result is always set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack();
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 获取下一个索引
	 */
	private int getIndexNext(int curIndex)
	{
		// Wraps over three slots 0 to 2: 0 gives 1, and 2 gives 0. getIndexPrev mirrors this, so 0
		// gives 2.
		int index = curIndex + 1;
		
		if (index > 2)
		{
			index = 0;
		}
		
		return index;
	}
	
	/**
	 * 获取上一个索引
	 */
	private int getIndexPrev(int curIndex)
	{
		int index = curIndex - 1;
		
		if (index < 0)
		{
			index = 2;
		}
		
		return index;
	}
	
	/**
	 * 保存分类信息
	 */
	private void save()
	{
		// Replaces the tag links of mClothId: all old links are deleted, then one is added per
		// selected tag. With an empty selection, nothing is re-added and mUpdate keeps its earlier
		// value.
		mDaoClothType.deleteTagCloth(mClothId);
		
		for(InfoClothType info : mLstDataSelect)
		{
			mDaoClothType.addTagCloth(mClothId, info.getId());
			
			mUpdate = true;
		}

		if (mUpdate)
		{
			// This local variable hides the field. The record is reread so that the flag change
			// applies to the stored row.
			InfoCloth mInfoCloth = mDaoCloth.getClothById(mClothId);
			
			// Flag 2 if the record already has a remote id, otherwise flag 0.
			if (mInfoCloth.getRemoteId() != null &&  !"".equals(mInfoCloth.getRemoteId()))
			{
				mInfoCloth.setFlag(2);
			}
			else
			{
				mInfoCloth.setFlag(0);
			}
			
			mDaoCloth.update(mInfoCloth);
			
			// The update is queued for sync only when a user is logged in.
			if (Constant.mLocalUser != null)
			{
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
				
				ApplicationThread.addQuene(mInfoCloth);
			}
		}
	}
	
	
	/**
	 * A new share dialog is built on each call, and each button clears it after closing.
	 */
	private MyDialog mShareDlg;
	public void showdia()
	{

		// Without a logged-in user, a registration prompt appears instead of the share dialog.
		if (Constant.mLocalUser == null)
		{
			UtilDialog.showDlgReg(this);
		}
		else
		{
			mShareDlg = new MyDialog(mContext);

			mShareDlg.setOnCameraClick(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mShareDlg != null)
					{
						if (mShareDlg.isShowing())
						{
							mShareDlg.dismiss();
						}
					}

					mShareDlg = null;

					String str_content;
					if(mInfoCloth.getName() != null && mInfoCloth.getName().length() > 0)
					{
						str_content = mContext.getResources().getString(R.string.message_content_cloth_start) + mInfoCloth.getName();
					}
					else
					{
						str_content = mContext.getResources().getString(R.string.message_content_cloth);
					}

					// Uses the ".160.bak" thumbnail beside the local image when it exists.
					// Otherwise it uses the cached one named after the remote URL, so ".../x.jpg"
					// gives imageCache/x.jpg.160.bak.
					String weixinFilePath = mInfoCloth.getImgPath() + ".160.bak";

					File file = new File(weixinFilePath);

					if (!file.exists())
					{
						weixinFilePath = UtilFile.getFolderPath("/imageCache") + "/" + mInfoCloth.getRemoteImgPath().substring(mInfoCloth.getRemoteImgPath().lastIndexOf("/") + 1) + ".160.bak";
					}

					// The camera slot sends to Weixin with sendImg. The local slot below uses
					// sendImgToFriend with the same text and path.
					UtilWeixin.sendImg(mContext, weixinFilePath, str_content);
				}
			});

			mShareDlg.setOnLocalClick(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (mShareDlg != null)
					{
						if (mShareDlg.isShowing())
						{
							mShareDlg.dismiss();
						}
					}

					mShareDlg = null;

					String str_content;
					if(mInfoCloth.getName() != null && mInfoCloth.getName().length() > 0)
					{
						str_content = mContext.getResources().getString(R.string.message_content_cloth_start) + mInfoCloth.getName();
					}
					else
					{
						str_content = mContext.getResources().getString(R.string.message_content_cloth);
					}

					String weixinFilePath = mInfoCloth.getImgPath() + ".160.bak";

					File file = new File(weixinFilePath);

					if (!file.exists())
					{
						weixinFilePath = UtilFile.getFolderPath("/imageCache") + "/" + mInfoCloth.getRemoteImgPath().substring(mInfoCloth.getRemoteImgPath().lastIndexOf("/") + 1) + ".160.bak";
					}

					UtilWeixin.sendImgToFriend(mContext, weixinFilePath, str_content);
				}
			});

			mShareDlg.setOnWeiboClick(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mShareDlg != null)
					{
						if (mShareDlg.isShowing())
						{
							mShareDlg.dismiss();
						}
					}

					mShareDlg = null;

					String str_content;
					if(mInfoCloth.getName() != null && mInfoCloth.getName().length() > 0)
					{
						str_content = mContext.getResources().getString(R.string.message_content_cloth_start) + mInfoCloth.getName();
					}
					else
					{
						str_content = mContext.getResources().getString(R.string.message_content_cloth);
					}

					// Weibo gets the remote image URL when there is one, else the local path. Both
					// get the closing text appended.
					if(mInfoCloth.getRemoteImgPath() != null && !"".equals(mInfoCloth.getRemoteImgPath()))
					{
						mUtilWeibo.shareWeibo(str_content + mContext.getResources().getString(R.string.message_content_end), mInfoCloth.getRemoteImgPath());
					}
					else
					{
						mUtilWeibo.shareWeibo(str_content + mContext.getResources().getString(R.string.message_content_end), mInfoCloth.getImgPath());
					}
				}
			});

			mShareDlg.setOnYnoteClick(new OnClickListener() {

				@Override
				public void onClick(View v)
				{
					if (mShareDlg != null)
					{
						if (mShareDlg.isShowing())
						{
							mShareDlg.dismiss();
						}
					}

					mShareDlg = null;
					String str_content;
					if(mInfoCloth.getName() != null && mInfoCloth.getName().length() > 0)
					{
						str_content = mContext.getResources().getString(R.string.message_content_cloth_start) + mInfoCloth.getName();
					}
					else
					{
						str_content = mContext.getResources().getString(R.string.message_content_cloth);
					}

					// The note is built from the cloth record alone.
					YNoteUtil.sendNote(mInfoCloth);
				}
			});

			mShareDlg.setContentView(mShareDlg.setShareLayout(mContext, mContext, true));

			mShareDlg.showDialog(0, 0, false);
		}
	}
	
	MyDialog dialogShai;
	MyDialog dialogDelete;

	/**
	 * 晒一晒对话框
	 */
	public void showDialogShaiyishai()
	{
		// Built once and reused. The confirm button starts the post only when a user is logged in;
		// otherwise it just closes.
		if (dialogShai == null)
		{
			dialogShai = new MyDialog(mContext);

			dialogShai.setOnCameraClick(new OnClickListener()
			{
				public void onClick(View v)
				{
					dialogShai.dismiss();
					
					if (Constant.mLocalUser != null)
					{
						Toast.makeText(mContext, getResources().getString(R.string.myclothshow_dlg_join_load), Toast.LENGTH_SHORT).show();
						
						new Thread(new JoinShareNewThread()).start();
					}

				}
			});

			// 取消晒一晒
			dialogShai.setOnLocalClick(new OnClickListener()
			{
				public void onClick(View v)
				{
					dialogShai.dismiss();
				}
			});

			dialogShai.setContentView(dialogShai.setTipsLayout(mContext, "晒晒", getString(R.string.myclothshow_dlg_txt_info)));
		}
		dialogShai.showDialog(0, 0, false);
	}
	
	@Override
	public void loadData()
	{
		// _dialog is inherited. mHandler dismisses it on NetThread's result message.
		if (_dialog == null)
		{
			_dialog = new ProgressDialog(this);
		}
		
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();

		new Thread(new NetThread()).start();
	}
	
	/**
	 * The server id of the cloth being posted, written by the post threads before their flow call.
	 */
	private String mRemoteId;
	
	/**
	 * Reloads the cloth from the local database. If it has no remote id, it uploads it once with
	 * addCloth_All, then posts it with flowAdd2 and reports success or failure to mHandler.
	 */
	private class JoinShareNewThread implements Runnable
	{
		public void run()
		{
			if (UtilNet.isNetAvailable(mContext))
			{			
				mInfoCloth = mDaoCloth.getClothById(mClothId);
				
				// 上传
				if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId()) || mInfoCloth.getRemoteId().equals(null))
				{
					InfoClothAdd mReturnCloth = null;
					
					// 只上传一次，无返回则提示失败
					mReturnCloth = NetCloth.addCloth_All(mInfoCloth);
					
					// A null reply sends a failure with no "error" entry, so the handler shows its
					// network hint.
					if (mReturnCloth == null)
					{
						mHandler.sendEmptyMessage(MSG_JOINSHARE_FAIL);
						return ;
					}
					
					// On an error status, the local row is read again. If a remote id has appeared
					// there meanwhile, the post goes ahead; otherwise the server's message is
					// shown.
					if (mReturnCloth.getStatus() != 0)
					{
						mInfoCloth = mDaoCloth.getClothById(mClothId);
						
						if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId()) || mInfoCloth.getRemoteId().equals(null))
						{
							// 提示错误信息
							String error = mReturnCloth.getMessage();
							
							Bundle data = new Bundle();
							
							data.putString("error", error);
							
							Message msg = new Message();
							
							msg.setData(data);
							msg.what = MSG_JOINSHARE_FAIL;
							mHandler.sendMessage(msg);
							
							return;
						}
					}
					else
					{
						mInfoCloth.setRemoteId(mReturnCloth.getId());
						
						mInfoCloth.setRemoteImgPath(mReturnCloth.getPic_url());
						
						// 更新本地的状态，更新为上传服务器一次。
						mInfoCloth.setFlag(1);
						// Constant.mLocalUser is non-null here because showDialogShaiyishai starts
						// this thread only for a logged-in user.
						mInfoCloth.setuId(Constant.mLocalUser.getUid() + "");
						mDaoCloth.updateFlag(mInfoCloth);
					}
				}
				
				mRemoteId = mInfoCloth.getRemoteId();
				
				// 晒一晒
				InfoNetReturn mReturn = NetFlow.flowAdd2(2, 1, 2, mRemoteId, -1, null, null, null, null);

				// Status 0 means success. On any other reply the server message is passed on; a
				// null reply sends no bundle and falls back to the network hint.
				if(mReturn != null && mReturn.getStatus() == 0)
				{	
					mHandler.sendEmptyMessage(MSG_JOINSHARE_SUC);
				}
				else
				{
					String error = null;
					
					Message msg = new Message();
					
					if(mReturn != null)
					{
						error = mReturn.getMessage();
						
						Bundle data = new Bundle();
						
						data.putString("error", error);
						
						msg.setData(data);
					}
					
					msg.what = MSG_JOINSHARE_FAIL;
					mHandler.sendMessage(msg);
				}
			}
			else
			{
				// 没有网络
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	/**
	 * Same upload-then-post flow as JoinShareNewThread. It also reapplies width and height, and
	 * posts through NetFlow.flowAdd with fewer arguments.
	 */
	private class JoinShareThread implements Runnable
	{
		public void run()
		{
			if (UtilNet.isNetAvailable(mContext))
			{			
				mInfoCloth = mDaoCloth.getClothById(mClothId);
				mInfoCloth.setWidth(width);
				mInfoCloth.setHeight(height);
				
				// 上传
				if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId()) || mInfoCloth.getRemoteId().equals(null))
				{
					InfoClothAdd mReturnCloth = null;
					
					// 只上传一次，无返回则提示失败
					mReturnCloth = NetCloth.addCloth_All(mInfoCloth);
					
					if (mReturnCloth == null)
					{
						mHandler.sendEmptyMessage(MSG_JOINSHARE_FAIL);
						return ;
					}
					
					if (mReturnCloth.getStatus() != 0)
					{
						mInfoCloth = mDaoCloth.getClothById(mClothId);
						
						mInfoCloth.setWidth(width);
						mInfoCloth.setHeight(height);
						
						if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId()) || mInfoCloth.getRemoteId().equals(null))
						{
							// 提示错误信息
							String error = mReturnCloth.getMessage();
							
							Bundle data = new Bundle();
							
							data.putString("error", error);
							
							Message msg = new Message();
							
							msg.setData(data);
							msg.what = MSG_JOINSHARE_FAIL;
							mHandler.sendMessage(msg);
							
							return;
						}
					}
					else
					{
						mInfoCloth.setRemoteId(mReturnCloth.getId());
						
						mInfoCloth.setRemoteImgPath(mReturnCloth.getPic_url());
						
						// 更新本地的状态，更新为上传服务器一次。
						mInfoCloth.setFlag(1);
						mInfoCloth.setuId(Constant.mLocalUser.getUid() + "");
						mDaoCloth.updateFlag(mInfoCloth);
					}
				}
				
				mRemoteId = mInfoCloth.getRemoteId();
				
				// 晒一晒
				InfoNetReturn mReturn = NetFlow.flowAdd(2, 2, mRemoteId, -1);

				if(mReturn != null && mReturn.getStatus() == 0)
				{	
					mHandler.sendEmptyMessage(MSG_JOINSHARE_SUC);
				}
				else
				{
					String error = null;
					
					Message msg = new Message();
					
					if(mReturn != null)
					{
						error = mReturn.getMessage();
						
						Bundle data = new Bundle();
						
						data.putString("error", error);
						
						msg.setData(data);
					}
					
					msg.what = MSG_JOINSHARE_FAIL;
					mHandler.sendMessage(msg);
				}
			}
			else
			{
				// 没有网络
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	private class NetThread implements Runnable
	{
		public void run()
		{
			// Without a network it sends code 4 and leaves mInfoCloth unchanged.
			if (UtilNet.isNetAvailable(mContext))
			{
				// Width and height are set before the status check, so both code 1 and code 2
				// leave a sized object in mInfoCloth.
				mInfoCloth = NetCloth.getClothById(mClothId, customer_id);

				mInfoCloth.setWidth(width);
				mInfoCloth.setHeight(height);
				
				if (mInfoCloth.getStatus() == 0)
				{
					mHandler.sendEmptyMessage(1);
				}
				else
				{
					mHandler.sendEmptyMessage(2);
				}
			}
			else
			{
				// 没有网络
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	private class LoadClothTypeThread implements Runnable
	{
		public void run()
		{
			// Refills the adapter's backing list from the local tag table, then asks the UI thread
			// to show the dialog.
			mLstData.clear();
			
			mLstData.addAll(mDaoClothType.getAllTagsNoCount());
			
			mHandler.sendEmptyMessage(MSG_LOADCLOTHTYPE);
		}
	}
	
	private class SaveClothThread implements Runnable
	{
		public void run()
		{			
			// Stores the current cloth as a new local row. Clearing the remote id, the remote
			// image path and the flag makes the copy count as never uploaded.
			mInfoCloth.setRemoteImgPath("");
			mInfoCloth.setRemoteId("");
			mInfoCloth.setFlag(0);
			if (Constant.mLocalUser != null)
			{
				mInfoCloth.setuId(Constant.mLocalUser.getUid() + "");
			}

			// save returns the new row id. It becomes mClothId before save() below writes tags
			// under that id.
			mClothId = mDaoCloth.save(mInfoCloth);
			
			mInfoCloth.setId(mClothId);
			
			if (Constant.mLocalUser != null)
			{
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_SAVE);
				
				ApplicationThread.addQuene(mInfoCloth);
			}
			
			// The preview view is changed on the UI thread, and only when it exists; this screen
			// builds one view.
			final InfoCloth prevCloth = mDaoCloth.getClothPrevByCat(mInfoCloth);
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (mLstView.size() > 2)
					{
						mLstView.get(2).setInfoCloth(prevCloth);
					}
				}
			});
			
			// Writes the selected tags for the new id, and may queue an update for sync.
			save();
			
			// Code 1 refreshes the view with mInfoCloth and closes any visible progress dialog.
			mHandler.sendEmptyMessage(1);
		}
	}
}
