/*
 * Base for fragments that turn a picked or captured picture into a saved file and then open
 * MyClothShowAfterTakeActivity on it. A result with request code 3 or 4 shows a progress dialog
 * and starts SaveImgThread. The thread fills or rewrites mStrPicPath, calls
 * UtilImage.saveImage_160 and posts code 1 or 2 to mHandler. The handler dismisses the dialog,
 * then opens the screen or shows a failure toast. mStrPicPath and _dialog are shared across these
 * steps.
 */
package com.selbelix.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.ui.MyClothShowAfterTakeActivity;
import com.selbelix.util.UtilImage;

public class BaseFragment extends Fragment {
	/**
	 * Request code 3 works on the file already named here, so it must be set before that result
	 * arrives; code 4 overwrites it with the path of the saved copy of the returned URI.
	 */
	public String mStrPicPath;//保存图片的path
	public ProgressDialog _dialog;
	Activity _base;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_base = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	
	
	/**
	 * Reuses one dialog across calls and only changes its message; the dialog is shown only if it
	 * is not already up.
	 */
	public void showProgress(String msg){
		if(_dialog == null)
		_dialog = new ProgressDialog(getActivity());
		_dialog.setMessage(msg);
		if(!_dialog.isShowing())
		_dialog.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Activity.RESULT_OK:
				break;
			case 3:
			case 4:
				// A new dialog replaces _dialog each time; mHandler dismisses whichever dialog
				// _dialog holds when the thread reports.
				_dialog = new ProgressDialog(_base);
				_dialog.setMessage(getString(R.string.progressdialog_msg_savepic));
				_dialog.show();
				new Thread(new SaveImgThread(requestCode, data)).start();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Not an override, so the framework never calls it; callers use it to pass an extra table
	 * value to SaveImgThread.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data,int table) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case Activity.RESULT_OK:
				break;
			case 3 :
			case 4 :
				_dialog = new ProgressDialog(_base);
				_dialog.setMessage(getString(R.string.progressdialog_msg_savepic));
				_dialog.show();
				new Thread(new SaveImgThread(requestCode, data,table)).start();
				break;
				default :
					break;
			}
		}
	}

	private class SaveImgThread implements Runnable {

		private int requestCode;//请求类别 从相机还是相册来
		private Intent intent;//附带参数
		private int index = -1;
		public SaveImgThread(int requestCode, Intent intent) {
			this.requestCode = requestCode;
			this.intent = intent;
			this.index = -1;
		}
		
		public SaveImgThread(int requestCode, Intent intent,int table) {
			this.requestCode = requestCode;
			this.intent = intent;
			this.index = table;
		}

		@SuppressWarnings("deprecation")
		public void run() {
			switch (requestCode) {
			case 3:
				// Rewrites the existing file in place, keeping mStrPicPath unchanged.
				UtilImage.rotateAndReplaceOldImageFile(mStrPicPath);
				break;
			case 4:
				mStrPicPath = "";
				Uri uri = intent.getData();
				mStrPicPath = UtilImage.saveImageForLocal(uri, _base);
				break;
			}
			// An empty or null path means the step above failed, and the 160 save is skipped.
			if (mStrPicPath == null || "".equals(mStrPicPath)) {
				mHandler.sendEmptyMessage(2);
			} else {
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
			}
		}
	}

	/**
	 * Built without a Looper, so it runs on the thread that constructs the fragment, normally the
	 * main thread, where the dialog and toasts may be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			msg.getData();
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(_base,MyClothShowAfterTakeActivity.class);
				intent.putExtra("fromCamera", true);
				intent.putExtra("activityStatus", 2);				
				// Reads the path the background thread wrote before it sent this message.
				intent.putExtra("filePath", mStrPicPath);
				startActivityForResult(intent, 1);
				break;
			case 2:
				Toast.makeText(_base,
						R.string.handler_msg_savepic_fail, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(_base,
						"保存成功", Toast.LENGTH_SHORT).show();

			}
		}

	};
}
