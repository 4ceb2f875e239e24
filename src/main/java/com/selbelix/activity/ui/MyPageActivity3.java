/*
 * Fetches a user's home information for the uid passed in the intent, then shows one of two
 * fragments depending on the member type. initVars puts the uid in the static
 * GuWenDetailFragment.mUid. NetThread reads that uid, calls NetUser.getHome and stores the result
 * in the static mInfoHome before signalling the handler. On success the handler swaps a fragment
 * into fragment_container. A failure shows the server's message or a default string, and a missing
 * network shows a network-failure toast. isDestroyed keeps late results from touching views after
 * the activity is gone.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.InfoUserHome;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilNet;

public class MyPageActivity3 extends BaseActivity implements BaseInterface, View.OnClickListener
{
	private static final String TAG = MyPageActivity3.class.getSimpleName();
	private BaseActivity mContext;
	private TextView mTxtTitle;
	private Button mImgLeft, mBtnRight;

	/**
	 * Both fragments are built in onCreate before the member type is known; only one is ever
	 * attached, by message 1.
	 */
	GuWenDetailFragment mUserDetailFragment;
	MyPageFragment		mUserDetailFragment2;
	
	/**
	 * Static, so it can be read without an instance; the worker writes it before sending message
	 * 1, and the handler reads it then.
	 */
	public static InfoUserHome mInfoHome;
	
	/**
	 * Set in onDestroy and checked by the handler, so a result arriving after destruction only
	 * dismisses the dialog.
	 */
	private boolean isDestroyed = false;
	private final static int MSG_GETHOME_SUC = 11;
	/**
	 * The worker sends MSG_GETHOME_FAIL for a failed or null home result; the handler also handles
	 * plain codes 1, 2 and 4.
	 */
	private final static int MSG_GETHOME_FAIL = 10;	
	private final static int MSG_GETHOME_LOADINFOHOME = 12;
	
	private String mUserName;
	private boolean isFirst;
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isDestroyed = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		isDestroyed = false;
		
		// initVars runs first so mContext is set before the fragments are constructed with it, and
		// the static uid is set before NetThread reads it.
		initVars();
		super.onCreate(savedInstanceState);
		
		mUserDetailFragment = new GuWenDetailFragment(mContext);
		mUserDetailFragment2 = new MyPageFragment(mContext);

		setContentView(R.layout.activity_home);
		// The request is asynchronous, and handler messages run on the main thread only after
		// onCreate returns, so initComponent wires the back button before any result is handled.
		loadData();
		initComponent();
		
	}
	
	@Override
	public void initVars()
	{
		mContext = this;
		mUserName = null;
		isFirst = false;
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			// -1 is stored when the "id" extra is absent; without any extras the static keeps
			// whatever value it already held.
			GuWenDetailFragment.mUid = bundle.getInt("id", -1);
			mUserName = bundle.getString("pageShareUserName");
			isFirst = bundle.getBoolean("bool", false);
		}
		
	}
	
	@Override
	public void initComponent() 
	{
		Button back = (Button) findViewById(R.id.frame_title_img_left);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void loadData()
	{
		// An existing dialog is reused rather than replaced.
		if(_dialog == null)
		{
			_dialog = new ProgressDialog(this);
		}
		
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		
		new Thread(new NetThread()).start();
	}
	 
	@Override
	public void onClick(View v)
	{
		// Any click first dismisses an open progress dialog.
		if(_dialog != null && _dialog.isShowing())
		{
			_dialog.dismiss();
		}
		
		switch (v.getId())
		{
			case R.id.frame_title_img_left:
				goback();
				break;

			default:
				break;
		}
	}
	
	private void goback()
	{
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
		}
		// Back finishes the screen at once; every key returns false, and keys other than back
		// never reach super.onKeyDown.
		return false;
	}
	
	private Handler mHandler = new Handler()
	{
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg)
		{
			if(_dialog != null && _dialog.isShowing())
			{
				_dialog.dismiss();
			}
			
			// The dialog is still dismissed above, but nothing else runs once the activity is
			// destroyed.
			if(isDestroyed)return;
			
			switch (msg.what)
			{
				case 1:
					// Member type 4 gets the adviser detail page, everyone else the regular page
					if(mInfoHome.getMembertype() == 4)
					{
						// the adviser page brings its own title bar
						findViewById(R.id.frame_title_rlt).setVisibility(View.GONE);
						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction fTransaction = manager.beginTransaction();
						fTransaction.replace(R.id.fragment_container, mUserDetailFragment);
						fTransaction.addToBackStack(null);
						// commitAllowingStateLoss lets the swap go through even after the
						// activity's state has been saved, for example when the result arrives
						// while the screen is in the background.
						fTransaction.commitAllowingStateLoss();
					}
					else
					{
						FragmentManager manager = getSupportFragmentManager();
						FragmentTransaction fTransaction = manager.beginTransaction();
						fTransaction.replace(R.id.fragment_container, mUserDetailFragment2);
						fTransaction.addToBackStack(null);
						fTransaction.commitAllowingStateLoss();
					}
					break;

				case 2:
					// Expects the error text as a String in msg.obj.
					String errMsg = (String)msg.obj;
					Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
					break;
				case MSG_GETHOME_FAIL:
					String error = msg.getData().getString("error");
					// Falls back to the default text when the result was null, so no Bundle was
					// attached, or when the server gave no message.
					Toast.makeText(mContext, error != null ? error : getString(R.string.mypage_msg_gethome_fail), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
	private class NetThread implements Runnable 
	{

		@Override
		public void run()
		{
			if(UtilNet.isNetAvailable(mContext) == true)
			{
				mInfoHome = NetUser.getHome(GuWenDetailFragment.mUid);
				
				// Status 0 means success; a null result or any other status counts as failure.
				if(mInfoHome != null && mInfoHome.getStatus() == 0)
				{
					mHandler.sendEmptyMessage(1);
				}
				else
				{
					Message msg = new Message();
					if(mInfoHome != null)
					{
						String error = mInfoHome.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = MSG_GETHOME_FAIL;
					mHandler.sendMessage(msg);
				}
			}
			else
			{
				mHandler.sendEmptyMessage(4);
			}
		}
		
	}
}
