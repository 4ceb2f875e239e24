/*
 * Base for the app's screens: each instance joins the UtilActivity stack in onCreate and leaves it
 * in onDestroy, reports resume and pause to the Umeng analytics agent, and sets slide transitions.
 * Successful results for request codes 3 and 4 show a progress dialog and start a SaveImgThread,
 * which prepares the image file off the main thread and posts a message to mHandler. The handler
 * dismisses the dialog and, on success, picks the next screen by the concrete subclass. It also
 * offers a logout prompt that clears caches and empties the stack, progress dialog helpers, and an
 * optional receiver for join-success broadcasts.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilActivity;
import com.selbelix.util.UtilCache;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;

/**
 * The Class of BaseActivity.
 * 
 * <p>
 * This is the activity kept on the <code>UtilActivity</code> stack.
 * 
 */
public class BaseActivity extends FragmentActivity {

	/** The Constant TAG. */
	private final static String TAG = BaseActivity.class.getSimpleName();
	
	/**
	 * Receiver for the join success broadcasts.
	 * @see BaseBroadcast
	 */
	private BaseBroadcast mBaseBro;

	/** The context. */
	private BaseActivity mContext;

	/** The is destroyed. */
	public boolean isDestroyed = false;

	/** The s path tmp. */
	public String mStrPicPath;
	
	/** Bitmap cameraBitmap. */
	Bitmap cameraBitmap;

	/** baseEventId for Event */
	public int mbaseEventId;

	/**
	 * Progress dialog shared by several paths: created anew by each onActivityResult overload and
	 * lazily by showProgress(String), then dismissed by every mHandler message and in onDestroy.
	 */
	public ProgressDialog _dialog;
	
	/** Waiting dialog that finishes the given activity when cancelled. */
	public ProgressDialog _dialogFinishActivity;


	/** TongKuanEditDialog Id*/
	public int _TongKuanId;
	
	/**
	 * Same object as this, set in onCreate; mHandler tests its concrete class to choose what
	 * follows a saved image, and it is the Context for dialogs, toasts and intents.
	 */
	private BaseActivity _base;
	
	private static final int INDEX_CLOTH = 1;
	
	private static final int INDEX_DAYDRESS = 2;
	
	
	public BaseActivity() {
		
	}
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
      }
      
      @Override
      protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
      }
    	
      
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Override activity enter/exit animation
		overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_left_out);
		// Pushing here and removing in onDestroy keeps the UtilActivity stack in step with live
		// screens, which is the stack clearActivtyStack in exitApp works on.
		UtilActivity.pushActivityToStack(BaseActivity.this);
		_base = this;
		UtilLog.log(TAG, _base.toString());
		// The worker threads use mContext for cache cleanup and the network check.
		mContext = BaseActivity.this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause, so the analytics agent sees each period
		// the screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// The slide pair applied below is the reverse of the one set in onCreate, so leaving
		// animates opposite to entering.
		super.onPause();
		
		//Override activity enter/exit animation
		overridePendingTransition(R.anim.activity_left_in,
				R.anim.activity_right_out);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dialogs are dismissed before the window goes away; a dialog still showing when its
		// activity is destroyed leaks its window.
		if(_dialog!=null && _dialog.isShowing()){
			_dialog.dismiss();
		}
		if(_dialogFinishActivity!=null && _dialogFinishActivity.isShowing()){
			_dialogFinishActivity.dismiss();
		}
		UtilActivity.removeActivityFromStack(BaseActivity.this);
		// Set last; mHandler reads it to drop results that arrive after destruction.
		isDestroyed = true;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	/**
	 * Display the logout window.
	 */
	public void logout() {
		AlertDialog tempdlg;
		tempdlg = new AlertDialog.Builder(this)
				.setMessage("确定退出系统吗？")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Cache cleanup runs on its own thread, and exitApp is called
								// right after without waiting for it.
								new Thread(new ClearMemoryThread()).start();

								exitApp();

							}
						}).show();
	}

	/**
	 * Exit the application.
	 */
	public void exitApp() {
		UtilActivity.clearActivtyStack();
	}

	/**
	 * Clear memory thread.
	 */
	class ClearMemoryThread implements Runnable {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {

			// Clears external and internal caches, the image loader's disc cache and the app
			// memory cache, then posts what 5; the handler has no case for 5, so that message only
			// dismisses _dialog and recycles cameraBitmap.
			UtilCache.cleanExternalCache(mContext);
			UtilCache.cleanInternalCache(mContext);
			ImageLoader.getInstance().clearDiscCache();
			MyApplication.clearMemoryCache();
			mHandler.sendEmptyMessage(5);

		}
	}

	/** send a Net thread to set user as offline. */
	private class NetStatusThread implements Runnable {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			
			// Asks the server to set the online status to 0; a reply whose first element is the
			// Integer 0 posts what 14, which exits the app even after this activity is destroyed.
			// With no network it posts what 4, which reaches only the handler's common steps.
			if (UtilNet.isNetAvailable(mContext)) {
				Object objsAll[];
				objsAll = NetGuWen.setOnlineStatus(0);
				if (objsAll != null && objsAll[0] != null) {
					int status = (Integer) objsAll[0];
					if (status == 0) {
						mHandler.sendEmptyMessage(14);
					}
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/** The m handler. */
	private Handler mHandler = new Handler() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs on the thread that created the activity, so worker threads post here to touch
			// the UI. The dialog dismissal and bitmap recycling happen for every message, before
			// the destroyed check.
			if(_dialog!=null && _dialog.isShowing()){
				_dialog.dismiss();
			}
			Bundle data;
			UtilWMYC.recycleBitmap(cameraBitmap);
			// After onDestroy only what 14 is still acted on, so a late save result starts no
			// activity and shows no toast from a dead screen.
			if (isDestroyed && msg.what != 14) {
				return;
			}
			
			data = msg.getData();
			switch (msg.what) {
			// What 1 means the file at mStrPicPath is ready. For example a request 4 result in
			// PiazzaActionShowActivity arrives with arg1 4 and opens PiazzaActionJoinActivity with
			// mbaseEventId and the path for request 14, while arg1 3 there falls on to the
			// remaining checks. A subclass matching no branch gets nothing beyond the dialog
			// dismissal.
			case 1:
				if (_base instanceof CameraActivity2) {
					Intent intent = new Intent(_base,
							MyClothShowAfterTakeActivity.class);
					intent.putExtra("fromCamera", true);
					intent.putExtra("activityStatus", 2);
					intent.putExtra("filePath", mStrPicPath);
					startActivityForResult(intent, 1);
				}else if (_base instanceof PiazzaActionShowActivity && msg.arg1 == 4){
							//PickPhoto
							Intent intent = new Intent(BaseActivity.this, PiazzaActionJoinActivity.class);
							intent.putExtra("event_id", mbaseEventId);
							intent.putExtra("pic", mStrPicPath);
							UtilLog.log(TAG, "url--" + mStrPicPath);
							startActivityForResult(intent, 14);


				} else if( _base instanceof PiazzaDesignerZuoPinActivity ) {
					Intent intent = new Intent(_base, PiazzaDesignerEditActivity.class);
					intent.putExtra("filePath", mStrPicPath);
					startActivityForResult(intent, 1);
				} else if( _base instanceof PiazzaFengShangActivity ) {
					Intent intent = new Intent(_base, PiazzaFengshangEditActivity.class);
					intent.putExtra("filePath", mStrPicPath);
					startActivityForResult(intent, 1);
				} else if( _base instanceof PiazzaFlowShowPagerActivityForFengshang ) {
					Intent intent = new Intent(_base, PiazzaFengshangTongKuanEditActivity.class);
					// _TongKuanId has to be set by the subclass before the picture arrives, since
					// it is only read here.
					intent.putExtra("id", _TongKuanId);
					intent.putExtra("filePath", mStrPicPath);
					startActivityForResult(intent, 1);
				}
				else if( _base instanceof MyFashionChooseClothActivity2 ) {
					((MyFashionChooseClothActivity2)_base).returnActivity();
					
				} 
				else if( _base instanceof PersonMessage3 )
				{
					((PersonMessage3)_base).showPersonImage();
				}
				break;

			// Posted by SaveImgThread when the path is null or empty or saveImage_160 fails.
			case 2:
				Toast.makeText(_base, R.string.handler_msg_savepic_fail, Toast.LENGTH_SHORT).show();
				break;

				case 6:
					Toast.makeText(_base, "保存成功", Toast.LENGTH_SHORT).show();
					break;
				// Posted by NetStatusThread when the server confirms the status change.
				case 14:
					exitApp();
					break;
			}

		}
	};
	

	/**
	 * Save image thread.
	 */
	private class SaveImgThread implements Runnable {
		
		/* Get RequestCode */
		private int requestCode;
		
		/* Get Intent */
		private Intent intent;

		/* Get clickIndex */
		private int index;
		
		/**
		 * Instantiates a new save img thread.
		 * 
		 * @param requestCode
		 *            the request code of the finished activity
		 * @param intent
		 *            the result data
		 */
		public SaveImgThread(int requestCode, Intent intent) {
			
			this.requestCode = requestCode;
			this.intent = intent;
			index = -1;
			
		}
		
		public SaveImgThread(int requestCode, Intent intent, int index) {
			
			this.requestCode = requestCode;
			this.intent = intent;
			this.index = (index == -1) ? -1 : index;
		
		}

		@Override
		public void run() {
			// Request 3 works in place on the file already at mStrPicPath; request 4 stores the
			// image behind the result's Uri locally and points mStrPicPath at that copy. Any other
			// code leaves the path as it was.
			switch(requestCode) {
				case 3:
					UtilImage.rotateAndReplaceOldImageFile(mStrPicPath);
					break;
					 
					 
				case 4:
					mStrPicPath = "";
					Uri u = intent.getData();
					mStrPicPath = UtilImage.saveImageForLocal(u, _base);				
					break;
			}
			
			// A null or empty path posts what 2, so the progress dialog shown in
			// onActivityResult is dismissed.
			if( mStrPicPath != null && !"".equals(mStrPicPath)) {
			
				// saveImage_160 must succeed for the result to count; arg1 copies the request code
				// so mHandler can tell request 3 from request 4.
				if (UtilImage.saveImage_160(mStrPicPath)) {
					Message msg = new Message();
					msg.what = 1;


					switch (requestCode) {
					case 3:
						msg.arg1 = 3;
						break;
					case 4:
						msg.arg1 = 4;
						break;
					}


					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(2);
			}
	
		}
	}

	/**
	 * when choose pic by camera or gallery,accessed,give the picture and it's
	 * url.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results for codes 3 and 4 are handled here; other codes are left to
		// subclasses. A new dialog replaces _dialog each time.
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 3 || requestCode == 4 )) {
			_dialog = new ProgressDialog(_base);
			_dialog.setMessage(getString(R.string.progressdialog_msg_savepic));
			_dialog.show();
			new Thread(new SaveImgThread(requestCode, data)).start();
		}

	}

	/**
	 * After taking or picking a photo, store the image in a background thread.
	 */
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data, int index) {
		
		// Same as the three-argument version but hands the caller's index to SaveImgThread. It
		// calls FragmentActivity's implementation directly, so a subclass routing results here, as
		// CameraActivity2 does, skips BaseActivity's three-argument handling and starts one save
		// thread, not two.
		super.onActivityResult(requestCode, resultCode, data);		
		
		if(resultCode == Activity.RESULT_OK && (requestCode == 3 || requestCode == 4)) {
			_dialog = new ProgressDialog(_base);
			_dialog.setMessage(getString(R.string.progressdialog_msg_savepic));
			_dialog.show();
			new Thread(new SaveImgThread(requestCode, data, index)).start();
		}
		
	}

	/**
	 * show progress dialog.
	 */
	public void showProgress(String str) {
		// One dialog instance is reused and only its message changes while showing, so repeated
		// calls don't stack dialogs; onActivityResult may have swapped in a different instance.
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(str);
		if (!_dialog.isShowing()) {
			_dialog.show();
		}
	}

	public void showProgress(String str,final Activity activity) {
		if (_dialogFinishActivity == null) {
			_dialogFinishActivity = new ProgressDialog(this);
		}


		// The listener is replaced on each call, so cancelling finishes the activity passed most
		// recently.
		_dialogFinishActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {

			// Cancelling the dialog finishes the given activity
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				activity.finish();
			}
		});
		_dialogFinishActivity.setMessage(str);
		if (!_dialogFinishActivity.isShowing()) {
			_dialogFinishActivity.show();
		}
	}

	public void register(){
		// The null check means a second call registers nothing more. The filter carries only the
		// master and share join actions.
		if(null == mBaseBro){
			/*
			 * Register Broadcast for MyCloth
			 */
			mBaseBro = new BaseBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.selbelix.activity.masterjoinpic.suc");
			filter.addAction("com.selbelix.activity.sharejoinpic.suc");
			registerReceiver(mBaseBro, filter);
			
			
		}
	
	}
	
	public void unRegister(){
		// Does nothing when not registered; clearing the field lets register run again.
		if(null != mBaseBro){
			unregisterReceiver(mBaseBro);
			mBaseBro = null;
		}
	
	}
	
	private class BaseBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			UtilLog.log(TAG,"BaseBroadcast onReceive");
			String action = intent.getAction();
			// Connectivity changes are only logged; the master and share join actions open
			// PiazzaFlowActivity4 with flowType 1 and 2 respectively, and the activity join action
			// reopens PiazzaActionShowActivity with the event extras.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				
				NetworkInfo net = UtilNet.getNetWorkInfo(context);
				UtilLog.log(TAG,"net change");
				if (net == null) {
					UtilLog.log(TAG,"net == null");
				}else{
					UtilLog.log(TAG,"net == " + net.getType());
				}

				
			}else if(action.equals("com.selbelix.activity.masterjoinpic.suc")){
				UtilLog.log(TAG,"BaseBroadcast action : " + "com.selbelix.activity.masterjoinpic.suc");
				Toast.makeText(context, "参加晒一晒成功", Toast.LENGTH_SHORT).show();
				Intent intentTemp = new Intent(_base,PiazzaFlowActivity4.class);
				intentTemp.putExtra("flowType", 1);
				intentTemp.putExtra("type", 0);
				startActivity(intentTemp);
				
			}else if(action.equals("com.selbelix.activity.sharejoinpic.suc")){
				UtilLog.log(TAG,"BaseBroadcast action : " + "com.selbelix.activity.sharejoinpic.suc");
				Toast.makeText(context, "参加晒一晒成功", Toast.LENGTH_SHORT).show();
				Intent intentTemp = new Intent(_base,PiazzaFlowActivity4.class);
				intentTemp.putExtra("flowType", 2);
				intentTemp.putExtra("type", 0);
				startActivity(intentTemp);
				
			}else if(action.equals("com.selbelix.activity.activityjoinpic.suc")){
				UtilLog.log(TAG,"BaseBroadcast action : " + "com.selbelix.activity.sharejoinpic.suc");
				Toast.makeText(context, "参加活动成功", Toast.LENGTH_SHORT).show();
				Intent intentTemp = new Intent(_base,PiazzaActionShowActivity.class);
				// A missing id or end time becomes -1, and a missing name or description becomes
				// null.
				intentTemp.putExtra("id",intent.getIntExtra("id",-1));
				intentTemp.putExtra("event_name",intent.getStringExtra("event_name"));
				intentTemp.putExtra("event_desc", intent.getStringExtra("event_desc"));
				intentTemp.putExtra("event_end_time", intent.getLongExtra("event_end_time", -1));
				startActivity(intentTemp);
				
			}
		}
		
	}
	
	
}
