/*
 * Loads a user's home data by id and shows it. onCreate reads the id and other extras, loadData
 * opens a progress dialog and starts NetThread, and NetThread stores the result in the static
 * mInfoHome and signals mHandler. On the main thread the handler sets the title and puts a detail
 * fragment in the container, chosen by member type; errors show toasts. The handler ignores every
 * message once isDestroyed is set.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.InfoUserHome;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilNet;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog _dialog;

	private static final String TAG = UserDetailActivity.class.getSimpleName();

	private TextView mTxtTitle;
	private Button mBtnRight;

	private Button mImgLeft;
	private BaseActivity mContext;

	private boolean isFirst;

	private int mUid;
	/**
	 * Public and static, so it is shared by all instances and readable from other classes; each
	 * load overwrites it.
	 */
	public static InfoUserHome mInfoHome;

	private String mUserName;

	private static final int MSG_GETHOME_FAIL = 10;
	private static final int MSG_GETHOME_SUC = 11;
	private static final int MSG_GETHOME_LOADINFOHOME = 12;

	/**
	 * Code 10 is a failed load, 1 a success, 4 no network, and 2 shows a text passed in msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (!isDestroyed) {
				if (_dialog != null && _dialog.isShowing()) {
					_dialog.dismiss();
				}
				switch (msg.what) {
				case MSG_GETHOME_FAIL:
					// getData returns an empty bundle when none was set, so a failure without a
					// server message falls back to the network-failure text.
					String error = msg.getData().getString("error");
					if (error != null) {
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, R.string.handler_msg_net_fail,
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					mTxtTitle.setText(mInfoHome.getUsername());
					// Member type 4 selects GuWenDetailFragment; every other type gets
					// MyPageFragment.
					if (mInfoHome.getMembertype() == 4) {
						GuWenDetailFragment mUserDetailFragment = new GuWenDetailFragment(
								mContext);
						FragmentTransaction transaction = getSupportFragmentManager()
								.beginTransaction();
						transaction.replace(R.id.fragment_container,
								mUserDetailFragment);
						transaction.addToBackStack(null);
						// commitAllowingStateLoss lets the transaction go through even if the
						// activity state was already saved when the reply arrives.
						transaction.commitAllowingStateLoss();
					} else {
						MyPageFragment mUserDetailFragment = new MyPageFragment(
								mContext);
						FragmentTransaction transaction = getSupportFragmentManager()
								.beginTransaction();
						transaction.replace(R.id.fragment_container,
								mUserDetailFragment);
						transaction.addToBackStack(null);
						transaction.commitAllowingStateLoss();
					}
					break;
				case 4:
					Toast.makeText(mContext, R.string.handler_msg_net_fail,
							Toast.LENGTH_SHORT).show();
					break;

				case 2:
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT)
							.show();
					break;
				}

			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		this.initVars();
		// loadData runs before initComponent; this works because handler messages are processed
		// only after onCreate returns, by which time mTxtTitle is assigned.
		this.loadData();
		this.initComponent();
	}

	/**
	 * Defaults apply when no extras are present: id -1, no user name, isFirst false.
	 */
	public void initVars() {
		mContext = this;
		mUid = -1;
		mUserName = null;
		isFirst = false;
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mUid = data.getInt("id", -1);
			mUserName = data.getString("pageShareUserName");
			isFirst = data.getBoolean("bool", false);
		}
	}

	public void initComponent() {
		initTitle();
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
	}

	public void loadData() {
		// The dialog is created once and reused on later loads.
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetThread()).start();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.frame_title_img_left) {
			goback();
		}
	}

	private void goback() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Status 0 marks success; any other status or a null result is a failure.
	 */
	private class NetThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				mInfoHome = NetUser.getHome(mUid);

				if ((mInfoHome != null) && (mInfoHome.getStatus() == 0)) {

					mHandler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();

					// Only a non-null reply can carry a server message; after a null reply the
					// bundle is never set.
					if (mInfoHome != null) {
						String error = mInfoHome.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = MSG_GETHOME_FAIL;
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
}
