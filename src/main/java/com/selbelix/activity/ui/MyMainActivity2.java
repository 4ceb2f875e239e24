/*
 * Runs the home screen: five tiles that open the clothing, search, calendar, pairing and
 * daily-dress screens, a four-digit lock panel that can cover those tiles, and a sync button. When
 * a user is logged in, onResume re-checks the lock and starts a worker thread. That thread
 * compares the server's item total with the local clothing and daily-dress counts and posts
 * MSG_RECOVER_NUMBER so the button can show the missing count. Starting a sync needs Wi-Fi. It
 * opens a progress dialog and starts AsyncThread, which reports phase titles, per-item progress,
 * success or failure back through mHandler on the main thread.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.dao.DaoFashion;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetUser;
import com.selbelix.util.AsyncThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilSharedP;

public class MyMainActivity2 extends BaseActivity implements BaseInterface {
	/** log */
	private static final String TAG = MyMainActivity2.class.getSimpleName();

	/** context */
	private Context _context;
	FragmentManager fm;
	MyDialog dialogFullScreen;
	int mWidth;
	UtilSharedP mSp;
	LinearLayout mLayoutLock;
	LinearLayout mLayoutCloth;
	TextView mTvFrogetPwd;
	/**
	 * checkLock sets this to true when the lock panel is shown and the tiles are hidden.
	 */
	boolean mIsLockOpened;
	String mPwdFirstTime;
	TextView mBtnSync;
	MyDialog dialogRecover;
	MyDialog dialogLock;
	private ProgressBar mPrg;
	private TextView mTxtPrg;
	private TextView mTxtPrgTitle;
	/**
	 * Number of progress messages received since the last title message reset it; the percentage
	 * shown is derived from it.
	 */
	private int mDownedLenght;
	MyDialog dialogProgress;

	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;
	private DaoDayDress mDaoDaydress;
	/**
	 * A second, separate DaoDayDress: the sync thread is given this one, while the missing-count
	 * check uses mDaoDaydress.
	 */
	private DaoDayDress mDaoDress;
	private DaoFashion mDaoFashion;

	private int mBarMax = 100;
	/**
	 * Its initial value is handed to AsyncThread; afterwards each progress message replaces it
	 * with the total carried in msg.obj.
	 */
	private Integer mMaxLenght = new Integer(10);
	public final static int INDEX_ALL = 2;
	public final static int INDEX_QUICK = 1;
	public final static int MSG_UPDARE_PRO = 110;
	public final static int MSG_UPDARE_TITLE = 111;
	public final static int MSG_SYN_SUC = 112;
	public final static int MSG_RECOVER_NUMBER = 113;
	public final static int MSG_SYN_FAIL = 115;

	/**
	 * Passed to AsyncThread as the sync mode; nothing in this class changes it from INDEX_ALL.
	 */
	public int mClickIndexSync = INDEX_ALL;
	/** 同步相关变量 */
	Integer num_success_cloth = 0;
	Integer num_broken_pic = 0;
	Integer num_success_diary = 0;
	Integer num_total_cloth = 0;
	Integer num_total_diary = 0;

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_main2);
		initVars();
		initComponent();
		loadData();
		// Paired with unRegister in onDestroy.
		register();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Every message, whatever its type, first closes the inherited _dialog.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case MSG_UPDARE_TITLE:
				// arg1 is a string resource id. A new phase also resets the counter, the bar and
				// the percentage to zero.
				mTxtPrgTitle.setText(msg.arg1);
				mTxtPrg.setText("0%");
				mDownedLenght = 0;
				mPrg.setProgress(0);
				break;
			case MSG_UPDARE_PRO:
				mDownedLenght++;
				mMaxLenght = (Integer) msg.obj;
				// Example: with msg.obj = 40, the tenth message gives 10/40 = 0.25, and scaling by
				// mBarMax 100 shows 25%.
				double temp = (double) mDownedLenght / (double) mMaxLenght;
				int progress = (int) (mBarMax * temp);
				mPrg.setProgress(progress);
				mTxtPrg.setText(progress + "%");
				break;
			case MSG_SYN_SUC:
				if (null != dialogProgress && dialogProgress.isShowing()) {
					dialogProgress.dismiss();
				}
				// obj holds {cloth, diary, broken}. For example, {12, 3, 1} shows a toast for 15
				// synced pictures and then a broken-picture toast for 1.
				int[] t1 = (int[]) msg.obj;
				num_success_cloth = t1[0];
				num_success_diary = t1[1];
				num_broken_pic = t1[2];

				int temp1 = num_success_cloth + num_success_diary;
				Toast.makeText(_context,
						getString(R.string.morerestore_msg_suc_2) + ","+"已同步图片"+temp1+"张",
								Toast.LENGTH_SHORT).show();
				if (num_broken_pic > 0) {
					Toast.makeText(
							_context,
							String.format(
									getString(R.string.morerestore_msg_brokenpics_2),
									num_broken_pic), Toast.LENGTH_SHORT)
									.show();
				}
				// Cleared so that the next sync's counts start from zero.
				num_success_diary = 0;
				num_success_cloth = 0;
				num_broken_pic = 0;

				// Synced data may include a lock for this user, so the lock state is evaluated
				// again.
				if (Constant.mLocalUser != null) {
					checkLock();
				}
				mBtnSync.setText("同步");

				break;
			case MSG_RECOVER_NUMBER:
				// mRecoverNumber was written by the worker thread just before it sent this
				// message.
				if (mRecoverNumber != 0) {
					mBtnSync.setText("同步（"+mRecoverNumber+"张图片尚未同步)");
				}else {
					mBtnSync.setText(getString(R.string.sync));
				}
				break;
			case MSG_SYN_FAIL:
				if (null != dialogProgress && dialogProgress.isShowing()) {
					dialogProgress.dismiss();
				}
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
				

			}
		}
	};

	@Override
	public void initVars() {
		_context = this;
		fm = getSupportFragmentManager();
		mWidth = UtilPhone.getScreenWidth(_context);
		mSp = new UtilSharedP(_context);
		mDaoCloth = new DaoCloth(_context);
		mDaoClothType = new DaoClothType(_context);
		mDaoDaydress = new DaoDayDress(_context);
		mDaoDress = new DaoDayDress(_context);
		mDaoFashion = new DaoFashion(_context);
	}

	@Override
	public void initComponent() {

		/**
		 * 同步按钮
		 */
		mBtnSync = (TextView) findViewById(R.id.btn_sync);
		mBtnSync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogRecover();
			}
		});

		RelativeLayout bt_cloth = (RelativeLayout) findViewById(R.id.bt_cloth);
		RelativeLayout bt_search = (RelativeLayout) findViewById(R.id.bt_search);
		RelativeLayout bt_cal = (RelativeLayout) findViewById(R.id.bt_cal);
		RelativeLayout bt_dapei = (RelativeLayout) findViewById(R.id.bt_dapei);
		RelativeLayout bt_daydress = (RelativeLayout) findViewById(R.id.bt_daydress);
		bt_cloth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyMainActivity2.this,TabClothActivity.class);
				intent.putExtra("type", R.layout.frag_tab_cloth2);
				startActivity(intent);
			}
		});
		bt_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyMainActivity2.this,TabSearchActivity.class);
				startActivity(intent);
			}
		});
		bt_cal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyMainActivity2.this,TabCalActivity.class);
				startActivity(intent);
			}
		});
		bt_dapei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyMainActivity2.this,TabDapeiActivity.class);
				startActivity(intent);
			}
		});
		bt_daydress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyApplication.getInstance(),MyDaydressActivity.class);
				startActivity(intent);
			}
		});
		
		// Must run here so that mLayoutLock and mLayoutCloth exist before onResume calls
		// checkLock.
		initLock();
	}

	@Override
	public void loadData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return getParent().onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Undoes register from onCreate before the base class tears down.
		unRegister();
		super.onDestroy();
	}

	public void checkTip() {
		UtilSharedP sp = new UtilSharedP(_context);
		// Requires Constant.mLocalUser to be non-null. The full-screen tip appears once per uid
		// and is then marked as seen.
		if (sp.isFirst(Constant.mLocalUser.getUid())) {
			showDialogFullScreen();
			sp.setFirst(Constant.mLocalUser.getUid());
		}
	}

	public void showDialogFullScreen() {
		// Built on first use and reused afterwards; the camera button only closes it.
		if (dialogFullScreen == null) {
			dialogFullScreen = new MyDialog(_context, R.style.Dialog_Fullscreen);
			dialogFullScreen.setOnCameraClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogFullScreen.dismiss();
				}
			});
			dialogFullScreen.setContentView(dialogFullScreen
					.setFullScreen(_context));

		}
		dialogFullScreen.showDialogFullscreen(true, this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both steps need a logged-in user. Each resume starts a fresh thread for the network
		// check.
		if (Constant.mLocalUser != null) {
			checkLock();
			Thread thread = new Thread(new UserCheckNeedRecoverThread());
			thread.start();
		}
	}

	private class UserCheckNeedRecoverThread implements Runnable {
		@Override
		public void run() {
			InfoNetReturn info = NetUser.checkNeedRecover();
			if (info != null) {
				if (info.getStatus() == 0) {
					// The server total is para_id plus operateId. For example, 50 on the server
					// against 30 clothes and 15 daily dresses gives 5; when the local count is
					// equal or greater, the result stays 0. Only status 0 updates the button.
					int totalnet = info.getPara_id() + info.getOperateId();
					int localtotal = mDaoCloth.getCountOfAll()
							+ mDaoDaydress.getDaydressCount();
					mRecoverNumber = 0;
					if (totalnet > localtotal) {
						mRecoverNumber = (totalnet - localtotal);
					}
					mHandler.sendEmptyMessage(MSG_RECOVER_NUMBER);
				}
			}
		}
	}

	public void checkLock() {
		String lock = mSp.getLock(Constant.mLocalUser.getUid());
		// The lock panel shows only when a non-empty lock is stored for this uid and the static
		// Constant.isLockOpened flag is false. Once the user unlocks, it stays open for as long as
		// that flag holds.
		if (lock == null || lock.length() <= 0 || Constant.isLockOpened) {
			mIsLockOpened = false;
			mLayoutLock.setVisibility(View.GONE);
			mLayoutCloth.setVisibility(View.VISIBLE);
		} else {
			mIsLockOpened = true;
			mLayoutLock.setVisibility(View.VISIBLE);
			mLayoutCloth.setVisibility(View.GONE);
		}
	}

	public void initLock() {
		mLayoutCloth = (LinearLayout) findViewById(R.id.layout_cloth);
		mLayoutLock = (LinearLayout) findViewById(R.id.layout_lock);
		mTvFrogetPwd = (TextView) findViewById(R.id.pwd_froget);
		mTvFrogetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent();
				mIntent.setClass(_context, MoreLockFrogetPwdActivity.class);
				startActivityForResult(mIntent, 1);
			}
		});

		final EditText mEdtMsg = (EditText) findViewById(R.id.edt_lock);
		mEdtMsg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String temp = mEdtMsg.getText().toString().trim();
				// Input is checked only when it is exactly four characters after trimming.
				// Clearing the field calls afterTextChanged again with length 0, which does
				// nothing.
				if (temp.length() == 4) {
					mPwdFirstTime = temp;
					String local = mSp.getLock(Constant.mLocalUser.getUid());
					if (mPwdFirstTime.equals(local)) {

						mLayoutLock.setVisibility(View.GONE);
						mLayoutCloth.setVisibility(View.VISIBLE);
						mEdtMsg.setText("");
						// This static flag makes later checkLock calls, including the one after a
						// sync, keep the lock panel hidden.
						Constant.isLockOpened = true;
						// 收起键盘
						UtilPhone.hiddenSoftKey(MyMainActivity2.this);
					} else {
						mEdtMsg.setText("");
						Toast.makeText(
								_context,
								getResources().getString(
										R.string.morelock_msg_set_toast_fail),
								Toast.LENGTH_SHORT).show();
						mPwdFirstTime = null;
					}
				}

			}
		});

	}

	/**
	 * 同步
	 */
	public void showDialogRecover() {
		// Built once and reused. Confirming starts a sync and cancelling only closes the dialog.
		if (dialogRecover == null) {
			dialogRecover = new MyDialog(_context);
			dialogRecover.setOnCameraClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogRecover.dismiss();
					// A sync runs only on Wi-Fi; otherwise the user gets a toast and recover() is
					// not called.
					boolean isWifi = UtilNet.isWifiNetWork(_context);
					if (!isWifi) {
						Toast.makeText(_context,
								R.string.morerestore_msg_nowifi,
								Toast.LENGTH_SHORT).show();
						return;
					}
					recover();
				}
			});
			dialogRecover.setOnLocalClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogRecover.dismiss();
				}
			});
			dialogRecover.setContentView(dialogRecover.setTipsLayout(_context,
					getString(R.string.app_name), "确定开始数据同步吗"));
		}
		dialogRecover.showDialog(0, 0, false);
	}

	private void recover() {
		// A new progress dialog is built for each sync. The back key is swallowed, so it closes
		// only on MSG_SYN_SUC or MSG_SYN_FAIL.
		dialogProgress = new MyDialog(_context);
		dialogProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// 屏蔽返回键
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				default:
					return false;
				}
			}
		});
		LayoutInflater inflater = LayoutInflater.from(_context);
		View dialogViewUpMessage = inflater.inflate(
				R.layout.recover_progressbar2, null);
		// These views are created here, so the title and progress messages handled by mHandler
		// must only arrive after recover() has run.
		mPrg = (ProgressBar) dialogViewUpMessage
				.findViewById(R.id.recover_progressbar_prg);
		mTxtPrg = (TextView) dialogViewUpMessage
				.findViewById(R.id.recover_progressbar_txt);
		mTxtPrgTitle = (TextView) dialogViewUpMessage
				.findViewById(R.id.recover_progressbar_tv_title);
		mTxtPrg.setText("0%");

		TextView dialog_edt_title = (TextView) dialogViewUpMessage
				.findViewById(R.id.dialog_edt_title);
		dialog_edt_title.setText("数据同步中");

		dialogProgress.setContentView(dialogViewUpMessage);
		dialogProgress.showDialog(0, 0, false);

		// The thread receives the application context and mHandler, and reports every step through
		// handler messages.
		Thread thread = new AsyncThread(_context.getApplicationContext(),
				mDaoClothType, mDaoCloth, mDaoDress, mDaoFashion, mHandler,
				mMaxLenght, mClickIndexSync, num_total_cloth,
				num_success_cloth, num_broken_pic, num_total_diary,
				num_success_diary);
		thread.start();
	}

	/**
	 * Written by UserCheckNeedRecoverThread before it posts MSG_RECOVER_NUMBER, and read by the
	 * handler on the main thread.
	 */
	int mRecoverNumber = 0;

}
