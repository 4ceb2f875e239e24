/*
 * Shows the settings screen and, for a user whose identify is 1, a switch for online status that
 * is kept in step with the server. onCreate first prepares fields, then starts the status fetch,
 * then wires the views. Background threads do the network work and report back only through
 * mHandler, which runs on the main thread, closes the shared progress dialog and updates the
 * switch from mIsLockOpened. The other rows start an update through a bound UpdateService, clear
 * caches on a worker thread, open other screens, or log out through a cached confirm dialog.
 */
package com.selbelix.activity.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.Switch;
import com.selbelix.dao.DaoUser;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilCache;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

public class SettingsActivity extends BaseActivity implements OnClickListener{
	private static final String TAG = MainTabActivity.class.getSimpleName();
	// 在线状态
    private static final int MSG_SETONLINESTATUS = 1001;
	private Button mBtnLeft;
	private Button mBtnRight;
	private TextView mTxtTitle;
	private LinearLayout layout_online;
	private BaseActivity mContext;
	private LinearLayout more_lin_update;
	private LinearLayout morce_lin_changeuser;
	private LinearLayout more_lin_qq;
	private LinearLayout more_lin_changeuser;
	private LinearLayout more_lin_applist;
	private LinearLayout mLinClearMemory;
	private Context _context;
	
	private DaoUser mDaoUser;
	// 是否锁定
	private boolean mIsLockOpened;
	// 开关
	private Switch mSwitch;
	/**
	 * Every message first closes the shared progress dialog, which is how the dialogs opened by
	 * loadData and changeOnlineStatus go away. The what codes are: 1 and MSG_SETONLINESTATUS set
	 * the switch from mIsLockOpened; 2 shows the server's text, or the generic failure text when
	 * obj is null; 4 means no network; 5 means the caches were cleared.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				mSwitch.setChecked(mIsLockOpened);
				break;
			case MSG_SETONLINESTATUS:// 在线状态
				mSwitch.setChecked(mIsLockOpened);
				break;
			case 2:// 请求失败
				String msgStr = (String) msg.obj;
				Toast.makeText(mContext, msgStr != null ? msgStr : getString(R.string.handler_msg_net_fail), Toast.LENGTH_SHORT).show();
				// the switch shows the state the server still has
				if (mSwitch != null) mSwitch.setChecked(mIsLockOpened);
				break;
			case 4:// 请求失败
				Toast
						.makeText(mContext, R.string.handler_msg_net_fail,
								Toast.LENGTH_SHORT).show();
				break;
			case 5://缓存清除成功
				Toast.makeText(_context, "缓存清除成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * loadData starts the fetch before initComponent looks up the switch. The reply is handled on
	 * this same thread through mHandler, so it cannot run until onCreate has returned and
	 * initComponent has run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initVars();
		loadData();
		initComponent();
	}
	/**********************************************************************************/
	public void initVars() {
		mContext = this;
		_context = this;
		mDaoUser = new DaoUser(mContext);
	}

	public void initComponent() {
		initTitle();
		layout_online = (LinearLayout) findViewById(R.id.layout_online);
		// An identify of 1 marks a consultant. Only then is the online row shown and the switch
		// wired, as in loadData, which only then fetches the status.
		if (Constant.mLocalUser.identify == 1) {
			layout_online.setVisibility(View.VISIBLE);
		} else {
			layout_online.setVisibility(View.GONE);
		}
		more_lin_update = (LinearLayout) findViewById(R.id.more_lin_update);
		more_lin_update.setOnClickListener(this);
		
		more_lin_changeuser = (LinearLayout) findViewById(R.id.more_lin_changeuser);
		more_lin_changeuser.setOnClickListener(this);
		
		more_lin_qq = (LinearLayout) findViewById(R.id.more_lin_qq);
		more_lin_qq.setOnClickListener(this);
		
		more_lin_applist = (LinearLayout) findViewById(R.id.more_lin_applist);
		more_lin_applist.setOnClickListener(this);
		
		mLinClearMemory = (LinearLayout) findViewById(R.id.more_lin_clearMemory);
		mLinClearMemory.setOnClickListener(this);
		
		findViewById(R.id.more_lin_recover).setOnClickListener(this);
		
		if (Constant.mLocalUser.identify == 1) {
			mSwitch = (Switch)findViewById(R.id.switchBtn);
			mSwitch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 在线状态切换
					mIsLockOpened = !mIsLockOpened;
					changeOnlineStatus();
				}
			});
		}

	}
	private void initTitle(){
		mTxtTitle = (TextView)findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.mymain_settings);
		mBtnLeft = (Button)findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
	}
	public void loadData(){
		if(Constant.mLocalUser.identify == 1){
			if (_dialog == null) {
				_dialog = new ProgressDialog(this);
			}
			_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
			_dialog.show();
			new Thread(new NetGetOnlineThread()).start();
		}
		
	}
	@Override
	public void onClick(View v) {
		// Any click first closes a progress dialog that is still on screen.
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goback();
			break;
		case R.id.more_lin_update:
			// A null update URL means no newer version is known, so only a toast is shown.
			if(Constant.updateUrl==null){
				Toast.makeText(mContext, R.string.moresetting_msg_noupdate, Toast.LENGTH_SHORT).show();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage(getResources().getString(R.string.moresetting_msg_updatetitle));
			builder.setPositiveButton(getResources().getString(R.string.utildialog_btn_ok), new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					//删除dir下全部文件
					if(!Constant.isUpdating) UtilFile.deleteDir("/apk");
					if(Constant.isUpdating){
						Toast.makeText(mContext, getResources().getString(R.string.moresetting_msg_updating), Toast.LENGTH_SHORT).show();					
						return;
					}
					//检测创建文件夹
					if(!UtilFile.createdFolder("/apk")){
						Toast.makeText(mContext, R.string.update_error_sdcard_isfull, Toast.LENGTH_SHORT).show();
						return;
					}
					// The service is bound, so that sConnection can keep it in mService, and also
					// started. Binding through the application context ties the connection to the
					// application rather than to this activity.
					Intent service = new Intent(mContext,UpdateService.class);
                    getApplicationContext().bindService(service, sConnection,
                            Context.BIND_AUTO_CREATE);
                    mContext.startService(service);
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.utildialog_btn_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
	            } 
	        });
			builder.create();
			builder.show();
			break;
		case R.id.more_lin_qq:
			showDialogQQ();
			break;
		
		case R.id.more_lin_applist:
			intent = new Intent(mContext, MoreAppActivity.class);
			startActivity(intent);
			break;
		case R.id.more_lin_clearMemory:
			// Clearing runs off the main thread. When it is done, message 5 closes a showing
			// progress dialog and toasts success.
			showProgress("清除缓存中");
			new Thread(new ClearMemoryThread()).start();;
			break;
		case R.id.more_lin_changeuser:
			showDialogLoginOut();
			break;
		case R.id.more_lin_recover:
			intent = new Intent(mContext, MoreRestoreActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	private void goback(){
		finish();
	}
	MyDialog dialogQQ;
	public void showDialogQQ(){
		// The QQ dialog is built once and set to null when it is closed, so each opening after a
		// close builds a new one.
		if (dialogQQ == null) {
			dialogQQ = new MyDialog(mContext);
			dialogQQ.setOnCameraClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogQQ.dismiss();
					dialogQQ = null;
				}
			});
			dialogQQ.setContentView(dialogQQ.setQQTip(mContext));
		}
		dialogQQ.showDialog(0, 0, false);
	}
	MyDialog dialogLoginOut;
	public void showDialogLoginOut(){
		// The log-out dialog is cached. Confirming clears the stored login flag through
		// updateFlat(0), clears the global user, broadcasts the change-user action and finishes
		// this screen. The other button only dismisses the dialog.
		if (dialogLoginOut == null) {
			dialogLoginOut = new MyDialog(mContext);
			dialogLoginOut.setOnCameraClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogLoginOut.dismiss();
					mDaoUser.updateFlat(0);
					Constant.mLocalUser = null;
					Intent intent = new Intent();       
					intent.setAction( "com.selbelix.activity.maintabactivity.changeuser");
					sendBroadcast(intent);
					finish();
				}
			});
			dialogLoginOut.setOnLocalClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogLoginOut.dismiss();
				}
			});
			dialogLoginOut.setContentView(dialogLoginOut.setTipsLayout(mContext, getString(R.string.app_name), getString(R.string.moresetting_msg_changeuser)));
		}
		dialogLoginOut.showDialog(0, 0, false);
	}
	/**
	 * Holds the bound UpdateService in mService while connected and sets it to null on disconnect.
	 */
	private ServiceConnection sConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            System.out.println("onServiceConnected");
            mService = ((UpdateService.ServiceBinder)service).getService();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            System.out.println("onServiceDisconnected");
            mService = null;
        }
    };
    private UpdateService mService;
	/**********************************************************************************/
	// 切换在线状态
	protected void changeOnlineStatus() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
		_dialog.show();
		new Thread(new NetSetOnlineStatus()).start();
	}
	
	/**********************************************************************************/
	class ClearMemoryThread implements Runnable{
		@Override
		public void run() {
			// Clears the external and internal cache folders, the image loader's disk cache and
			// the application memory cache in that order, then notifies the handler with message
			// 5.
			UtilCache.cleanExternalCache(_context);
	        UtilCache.cleanInternalCache(_context);
			ImageLoader.getInstance().clearDiscCache();
			MyApplication.clearMemoryCache();
			mHandler.sendEmptyMessage(5);
		}
	}
	/**********************************************************************************/
	// 获取在线状态
	private class NetGetOnlineThread implements Runnable {
		@Override
		public void run() {
			// Result slots used here: [0] is the status, where 0 means success; [2] is the error
			// text; [3] is the consultant flag; [4] is the online state.
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] arrays = NetGuWen.getOnline();
				if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
					int is_consultant = (Integer) arrays[3];
					int res = (Integer) arrays[4];
					// is_consulant 是否是顾问 ：0：不是  1：是的
					Constant.mLocalUser.identify = is_consultant;
					// Only a consultant's state is set. Consultant 1 with online 1 gives true, and
					// with any other online value gives false. For a non-consultant, mIsLockOpened
					// keeps its previous value.
					if (is_consultant == 1) {
						mIsLockOpened = false;
						if(res == 1) {
							mIsLockOpened = true;
						}
					}
					
					mHandler.sendEmptyMessage(MSG_SETONLINESTATUS);
				} else {// 服务器错误，返回错误信息
					// On failure the server text from slot 2 goes to the handler, or null when
					// nothing came back, in which case the handler shows the generic failure text.
					if (arrays != null) {
						UtilLog.log(TAG, arrays[2].toString());
					}
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays != null ? arrays[2] : null;
					mHandler.sendMessage(msg);
				}
			} else {
				// With no network, message 4 only shows a toast and leaves the switch as it is.
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	/**********************************************************************************/
	// 设置在线状态
	private class NetSetOnlineStatus implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				// The boolean is sent as 1 for online and 0 for offline.
				int online_status = 0;
				if (mIsLockOpened) {
					online_status = 1;
				}
				Object[] arrays = NetGuWen.setOnlineStatus(online_status);
				if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
					mHandler.sendEmptyMessage(MSG_SETONLINESTATUS);
				} else {// 服务器错误，返回错误信息
					// Undoing the early flip keeps mIsLockOpened matching the server, so case 2 in
					// the handler shows the old state again.
					mIsLockOpened = !mIsLockOpened;// 未切换成功，恢复原状态
					if (arrays != null) {
						UtilLog.log(TAG, arrays[2].toString());
					}
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays != null ? arrays[2] : null;
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
}
