package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothBrand;
import com.selbelix.dao.DaoClothLast;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.dao.DaoFashion;
import com.selbelix.dao.DaoFashionItem;
import com.selbelix.dao.DaoFashionLast;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothBrand;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFashionItem;
import com.selbelix.info.InfoMsgNoRead;
import com.selbelix.info.InfoUser;
import com.selbelix.info.InfoUserHome;
import com.selbelix.manager.ApplicationCheckThread;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.net.NetGuWen;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilActivity;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilSharedP;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class MainTabActivity extends TabActivity implements BaseInterface, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

	private static final String TAG = MainTabActivity.class.getSimpleName(); 
	public static final String ACTION_LOGIN = "com.selbelix.activity.maintabactivity.login";
	public static final String ACTION_CHANGEUSER = "com.selbelix.activity.maintabactivity.changeuser";
	public static final String ACTION_GOTO = "com.selbelix.activity.maintabactivity.goto";
	public static final String ACTION_UPDATE = "com.selbelix.activity.maintabactivity.updateapp";
	public static final String ACTION_GETMSGNOREAD = "com.selbelix.activity.maintabactivity.getmsgnoread";
	public static final String ACTION_EXIT = "com.selbelix.activity.maintabactivity.exit";
	public static final String ACTION_RSG = "com.selbelix.activity.maintabactivity.register";
	private final static int MSG_SUC_GETHOME = 1001;
	private final static int MSG_GETNOREAD = 11;
	private final static int MSG_SUC_SETONLINE = 1001;

	public ProgressDialog _dialog;
	public final static int TAB_MY = 0;
	public final static int TAB_ATTENTION = 1;
	public final static int TAB_CAMERA = 2;
	public final static int TAB_PIAZZA = 3;
	public final static int TAB_MORE = 4;
	private TabHost mTabHost;
	private RadioGroup mRadioGroup;
	private RadioButton mRdoCollocationMy, mRdoCollocation,mRdoPiazza,mRdoMore;
	private int mCurrentIndex;
	private Context _context;
	private TextView mTxtAttention, mTxtMore, mTxtCollocation ;
	private MainTabBroadcast mBroadcast;

	private DaoUser mDaoUser;
	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;
	private DaoDayDress mDaoDaydress;
	private DaoClothLast mDaoClothLast;
	private DaoClothBrand mDaoClothBrand;
	private DaoFashion mDaoFashion;
	private DaoFashionLast mDaoFashionLast;
	private DaoFashionItem mDaoFashionItem;
	private UtilSharedP mUtilShared;
	private int mDrawWidth,mDrawHeight;
	private boolean isUpdate, isAfterLogin;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_tab);

		initVars();
		loadData();
		initComponent();
		
		UtilWMYC.setContentTextLimit(this);

	}


	@Override
	public void initVars() {

		_context = this;

		isUpdate = false;
		isAfterLogin = false;
		
		mCurrentIndex =  TAB_MY;
		mDaoUser = new DaoUser(_context);
		mDaoCloth = new DaoCloth(_context);
		mDaoDaydress = new DaoDayDress(_context);
		mDaoClothLast = new DaoClothLast(_context);
		mDaoClothType = new DaoClothType(_context);
		mDaoClothBrand = new DaoClothBrand(_context);
		mDaoFashion = new DaoFashion(_context);
		mDaoFashionLast = new DaoFashionLast(_context);
		mDaoFashionItem = new DaoFashionItem(_context);
		mUtilShared = new UtilSharedP(_context);
		mDrawWidth = UtilPhone.getScreenWidth(_context) -  UtilPhone.getPxFromDip(_context, 30);
		mDrawHeight = UtilPhone.getScreenHeight(_context) - UtilPhone.getPxFromDip(_context, 50) - UtilPhone.getPxFromDip(_context, 50) - UtilPhone.getPxFromDip(_context, 55) - UtilPhone.getPxFromDip(_context, 30);

	}

	@Override
	public void initComponent() {

		mRadioGroup = (RadioGroup) findViewById(R.id.more_tab_radiogroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		initTabHost();
		mRdoCollocation = (RadioButton) findViewById(R.id.more_tab_rdo_collocation);
		mRdoCollocation.setOnCheckedChangeListener(this);
		mRdoPiazza = (RadioButton) findViewById(R.id.more_tab_rdo_piazza);
		mRdoMore = (RadioButton) findViewById(R.id.more_tab_rdo_more);
		mRdoMore.setOnCheckedChangeListener(this);
		mRdoCollocationMy = (RadioButton) findViewById(R.id.more_tab_rdo_collocation_my);
		mRdoCollocationMy.setOnCheckedChangeListener(this);
		
		mBroadcast = new MainTabBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_GOTO);
		filter.addAction(ACTION_LOGIN);
		filter.addAction(ACTION_CHANGEUSER);
		filter.addAction(ACTION_UPDATE);
		filter.addAction(ACTION_GETMSGNOREAD);
		filter.addAction(ACTION_EXIT);
		filter.addAction(ACTION_RSG);
		registerReceiver(mBroadcast, filter);

		mTxtAttention = (TextView) findViewById(R.id.main_tab_txt_noread);
		mTxtMore = (TextView) findViewById(R.id.main_tab_txt_noread_more);
		mTxtCollocation = (TextView) findViewById(R.id.main_tab_txt_noread_collocation);

	}

	@Override
	public void loadData() {
		InfoUser bean = mDaoUser.getLoginUser();
		new Thread(new NetQuFenQiThread()).start();
		if(bean!=null){
			Constant.mLocalUser = bean;
			MyApplication.mLocationClient.start();
			Constant.mLocalUser.setUserBgUrl(new UtilSharedP(_context).getUidBgNetUrl(""+bean.getUid()));
			System.out.println("loaddata()");
			System.out.println("identity = "+Constant.mLocalUser.identify);
			if(Constant.mLocalUser.identify==1||Constant.mLocalUser.identify==0){
				initTabHostLoginSuc();
			}
			else{
				new Thread(new NetThread()).start();
			}
		}
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showUpdate();

			}
		}, 1500);
		if(Constant.mLocalUser!=null)
			afterLogin();
	}

	private void afterLogin() {

		dbUpdate();
		if(!isAfterLogin){
			setTagForPush();
			new Thread(new UserGetMsgNoReadThread()).start();
			new Thread(new ApplicationThread(MainTabActivity.this)).start();
			new Thread(new ApplicationCheckThread(MainTabActivity.this)).start();
			new Thread(new UserInfoThread()).start();
		}
		isAfterLogin = true;

	}

	private void setTagForPush() {

		if(Constant.mLocalUser!=null){
			JPushInterface.setAliasAndTags(this, Constant.mLocalUser.getUserName(), null);
		}
		else
			JPushInterface.setAliasAndTags(this, "", null);
	}
	private void initTabHost(){
		
		if(Constant.mLocalUser!=null){
			initTabHostLoginSuc();
		}
		else{
			initTabHostNoLogin();
		}
        mTabHost.setCurrentTab(mCurrentIndex);
	}
	
	private void initTabHostLoginSuc() {

		mTabHost = getTabHost();
		mTabHost.setCurrentTab(0);
		mTabHost.clearAllTabs();
		if (Constant.mLocalUser == null) {
			initTabHostNoLogin();
		} else {
			if (Constant.mLocalUser.identify == 1){
				mTabHost.addTab(mTabHost.newTabSpec("tab collocation")
						.setIndicator("")
						.setContent(
								new Intent(this, QuestionDapeiActivity.class)));
				mTabHost.addTab(mTabHost.newTabSpec("tab collocation my")
						.setIndicator("")
						.setContent(
								new Intent(this, GuWenSelfMyCustomerActivity.class)));
			}
			else if (Constant.mLocalUser.identify == 0){
				mTabHost.addTab(mTabHost.newTabSpec("tab collocation")
						.setIndicator("")
						.setContent(new Intent(this, Tab1Activity.class)));
				mTabHost.addTab(mTabHost.newTabSpec("tab collocation my")
						.setIndicator("")
						.setContent(
								new Intent(this, GuWenMyMainActivity.class)));
			}
			else{
				mTabHost.addTab(mTabHost.newTabSpec("tab collocation my")
						.setIndicator("")
						.setContent(
								new Intent(this, Tab1Activity.class)));
				mTabHost.addTab(mTabHost.newTabSpec("tab collocation my")
						.setIndicator("")
						.setContent(
								new Intent(this, GuWenSelfMyCustomerActivity.class)));
			}
			mTabHost.addTab(mTabHost
					.newTabSpec("tab more")
					.setIndicator("")
					.setContent(new Intent(this, MyTabActivity.class)));
			mTabHost.addTab(mTabHost.newTabSpec("tab piazza").setIndicator("")
					.setContent(new Intent(this, Tab3Activity.class)));
			mTabHost.addTab(mTabHost
					.newTabSpec("tab more")
					.setIndicator("")
					.setContent(
							new Intent(this, MyTabActivity.class)));

		}
	
	}

	private void initTabHostNoLogin() {

		mTabHost = getTabHost();
		mTabHost.setCurrentTab(0);
		mTabHost.clearAllTabs();
		setTagForPush();
		System.out.println("initTabHostNoLogin");
		mTabHost.addTab(mTabHost.newTabSpec("tab collocation").setIndicator("")
				.setContent(new Intent(this, Tab1Activity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab collocation my")
				.setIndicator("")
				.setContent(
						new Intent(this, GuWenMyMainActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab camera").setIndicator("")
				.setContent(new Intent(this, GuWenMyMainActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab piazza").setIndicator("")
				.setContent(new Intent(this, Tab3Activity.class)));
		mTabHost.addTab(mTabHost
				.newTabSpec("tab more")
				.setIndicator("")
				.setContent(new Intent(this, MoreSettingLoginActivity2.class)));
		isAfterLogin = false;
		Constant.isLockOpened = false;

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.more_tab_rdo_piazza:
			if (mRdoPiazza.isChecked()) {
				mCurrentIndex = TAB_PIAZZA;
				mRdoCollocationMy.setChecked(false);
				mRdoMore.setChecked(false);
				mRdoCollocation.setChecked(false);
				mTabHost.setCurrentTab(mCurrentIndex);

			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			logout();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

	}

	private void logout() {
		showDialogLogout();
	}

	MyDialog dialogOut;

	public void showDialogLogout() {
		if (dialogOut == null) {
			dialogOut = new MyDialog(_context);
			dialogOut.setOnCameraClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogOut.dismiss();
					exitApp();
				}
			});
			dialogOut.setOnLocalClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogOut.dismiss();
				}
			});
			dialogOut.setContentView(dialogOut.setTipsLayout(_context,
					getString(R.string.app_name), "确定退出系统吗？"));
		}
		dialogOut.showDialog(0, 0, false);

	}

	public void exitApp() {

		clear();
		cancle();
		UtilActivity.clearActivtyStack();
	}

	private void clear() {

		unregisterReceiver(mBroadcast);

	}

	private void showUpdate() {
		if (UtilNet.isNetAvailable(_context)) {
			if (Constant.updateUrl != null && !isUpdate) {
				isUpdate = true;
				showDialogUpdate();
			}
		}
	}

	public void showDialogUpdate() {
		if (mDialogUpdate == null) {
			mDialogUpdate = new MyDialog(_context);

		}
		mDialogUpdate.setOnCameraClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogUpdate.dismiss();
				if(!Constant.isUpdating) UtilFile.deleteDir("/apk");
				if(Constant.isUpdating){
					Toast.makeText(_context,
							getResources().getString(R.string.moresetting_msg_updating), Toast.LENGTH_SHORT).show();
				}
				else if(!UtilFile.createdFolder("/apk")){
					Toast.makeText(_context, R.string.update_error_sdcard_isfull, Toast.LENGTH_SHORT).show();
				}
				else{
					service = new Intent(_context,UpdateService.class);
					getApplicationContext().bindService(service,sConnection,Context.BIND_AUTO_CREATE);
					_context.startService(service);
				}
				
			}
		});
		mDialogUpdate.setOnLocalClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogUpdate.dismiss();
			}
		});
		mDialogUpdate.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mDialogUpdate.dismiss();
				}
				return false;
			}
		});
		mDialogUpdate.setContentView(mDialogUpdate.setTipsLayout(_context,
				getString(R.string.hint_update), Constant.updateContent.replace("\\n","\n"),
				getString(R.string.hint_update_loadandsetup),
				getString(R.string.hint_update_later)));
		mDialogUpdate.showDialog(0, 0, false);
	}

	MyDialog mDialogUpdate;
	MyDialog mDialogRecover;

	public void showDialogRecover() {
		if (mDialogRecover == null) {
			mDialogRecover = new MyDialog(_context);

		}
		mDialogRecover.setOnCameraClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogRecover.dismiss();
				Intent mintent = new Intent();
				mintent.setClass(_context, MoreRestoreActivity.class);
				startActivity(mintent);
			}
		});
		mDialogRecover.setOnLocalClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogRecover.dismiss();
			}
		});
		mDialogRecover.setContentView(mDialogRecover.setTipsLayout(_context,
				getString(R.string.moresetting_txt_recover), getResources()
				.getString(R.string.moresetting_msg_recover_tips)));
		mDialogRecover.showDialog(0, 0, false);
	}

	public void cancle() {

		UtilLog.log(TAG, "maintabactivity cancle");
		if(service!=null){
			stopService(service);
		}
		if(mService!=null){
			mService.onUnbind(service);
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();

			switch (msg.what) {
			case MSG_GETNOREAD:
				showNoReadMsg();
				break;
			case 1:
				initTabHost();
				break;
			case 2:
				String msg_txt = (String) msg.obj;
				Toast.makeText(_context, msg_txt, Toast.LENGTH_SHORT).show(); 
				initTabHost();
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail2, Toast.LENGTH_SHORT).show(); 
				break;
			}

		}

	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		System.out.println("onCheckedChanged");

		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.more_tab_rdo_collocation:
				if (mRdoCollocation.isChecked()) {
					mCurrentIndex = TAB_MY;
					mRadioGroup.clearCheck();
					mRdoCollocationMy.setChecked(false);
					mRdoMore.setChecked(false);
					if(Constant.mLocalUser!=null)
						mTxtCollocation.setVisibility(View.GONE);
					if(Constant.mLocalUser!=null) {
						System.out.println("identify = "+Constant.mLocalUser.identify);
						if(Constant.mLocalUser.identify==1||Constant.mLocalUser.identify==0)
							initTabHostLoginSuc();
						else
							loadData();
					}
					else{
						initTabHostNoLogin();
					}
				}
				break;

			case R.id.more_tab_rdo_collocation_my:
				if (mRdoCollocationMy.isChecked()) {
					mCurrentIndex = TAB_ATTENTION;
					mRadioGroup.clearCheck();
					mRdoMore.setChecked(false);
					mRdoCollocation.setChecked(false);
					if(Constant.mLocalUser!=null){
						Constant.mLocalUser.getInfoMsg().setFlowNum(0);
						mTxtAttention.setVisibility(View.GONE);
					}
					if(Constant.mLocalUser!=null) {
						if(Constant.mLocalUser.identify==1||Constant.mLocalUser.identify==0)
							initTabHostLoginSuc();
						else
							loadData();
					}
					else{
						initTabHostNoLogin();
					}
				}
				break;

			case R.id.more_tab_rdo_more:
				if (mRdoMore.isChecked()) {
					mCurrentIndex = TAB_MORE;
					mRadioGroup.clearCheck();
					mRdoCollocationMy.setChecked(false);
					mRdoCollocation.setChecked(false);
					if(Constant.mLocalUser!=null)
						mTxtMore.setVisibility(View.GONE);
				}
				break;
			}
			mTabHost.setCurrentTab(mCurrentIndex);
		}
	}

	private class NetQuFenQiThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				Object[] objs = NetGuWen.openSwitch();
				if (objs != null && objs[0] != null
						&& (Integer) objs[0] == 0) {
					int qufenqi = (Integer) objs[3];
					if (qufenqi > 0){
						Constant.switch_qufenqi = true;
					}
					else{
						Constant.switch_qufenqi = false;
					}
					mHandler.sendEmptyMessage(1);
				} else if (objs != null) {
					if (objs[2] != null) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = objs[2];
						if (Constant.mLocalUser != null)
							Constant.mLocalUser.identify = -1;
						mHandler.sendMessage(msg);
					} else
						mHandler.sendEmptyMessage(4);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}

		}
	}
	private class NetThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				Object[] objs = NetGuWen.getIdentity();
				if (objs != null && objs[0] != null
						&& (Integer) objs[0] == 0) {
					if(objs[3]!=null)
						Constant.mLocalUser.identify = (Integer) objs[3];
					mHandler.sendEmptyMessage(1);
				} else if (objs != null) {
					UtilLog.log(TAG, String.valueOf(objs[2]));
					if (objs[2] != null) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = objs[2];
						Constant.mLocalUser.identify = -1;
						mHandler.sendMessage(msg);
					} else
						mHandler.sendEmptyMessage(4);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}

		}
	}
	private class MainTabBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(ACTION_GOTO)) {
				mCurrentIndex = intent.getIntExtra("id", mCurrentIndex);
				mTabHost.setCurrentTab(mCurrentIndex);
				mRadioGroup.clearCheck();
				mRdoCollocationMy.setChecked(false);
				mRdoCollocation.setChecked(false);
				mRdoMore.setChecked(false);

				switch (mCurrentIndex) {
				case TAB_MY:
					mRdoCollocation.setChecked(true);
					break;
				case TAB_CAMERA:
					break;
				case TAB_ATTENTION:
					mRdoCollocationMy.setChecked(true);
					mRadioGroup.check(R.id.more_tab_rdo_collocation_my);
					break;
				case TAB_PIAZZA:
					mRadioGroup.check(R.id.more_tab_rdo_piazza);
					break;
				case TAB_MORE:
					mRdoMore.setChecked(true);
					break;
				}

			} else if (intent.getAction().equals(ACTION_LOGIN)) {
				if(Constant.mLocalUser.identify==1||Constant.mLocalUser.identify==0)
					initTabHostLoginSuc();
				else
					loadData();
				
				mTabHost.setCurrentTab(TAB_MY);
				mCurrentIndex = TAB_MY;
				mRdoCollocationMy.setChecked(false);
				mRdoMore.setChecked(false);
				mRdoCollocation.setChecked(true);
				setTagForPush();
				afterLogin();

			} else if (intent.getAction().equals(ACTION_CHANGEUSER)) {

				if(mTxtAttention.isShown()){
					mTxtAttention.setVisibility(View.GONE);
				}
				if(mTxtCollocation.isShown()){
					mTxtCollocation.setVisibility(View.GONE);
				}
				if(mTxtMore.isShown()){
					mTxtMore.setVisibility(View.GONE);
				}
				mTabHost.setCurrentTab(TAB_MY);
				initTabHostNoLogin();
				mCurrentIndex = TAB_MY;
				mRdoCollocationMy.setChecked(false);
				mRdoMore.setChecked(false);
				mRdoCollocation.setChecked(true);
				initTabHost();
			} else if (intent.getAction().equals(ACTION_UPDATE)) {
				showUpdate();
			} else if (intent.getAction().equals(ACTION_GETMSGNOREAD)) {
				new Thread(new UserGetMsgNoReadThread()).start();
			} else if (intent.getAction().equals(ACTION_EXIT)) {
				exitApp();
			} else if (intent.getAction().equals(ACTION_RSG)) {
				Intent intent2 = new Intent(_context, PersonMessage1.class);
				intent2.putExtra("fromActivity", 1);
				startActivity(intent2);
				if(Constant.mLocalUser.identify==1||Constant.mLocalUser.identify==0)
					initTabHostLoginSuc();
				else
					loadData();
				
				mTabHost.setCurrentTab(TAB_MY);
				mCurrentIndex = TAB_MY;
				mRdoCollocationMy.setChecked(false);
				mRdoMore.setChecked(false);
				mRdoCollocation.setChecked(true);
				setTagForPush();
				afterLogin();
			}
		
		}

	}

	private void showNoReadMsg() {
		InfoMsgNoRead info = Constant.mLocalUser.getInfoMsg();
		int num = info.getCommentNum()+info.getNoticeNum()+info.getChatNum();
		if (num > 0) {
			mTxtMore.setText(num > 99 ? "99+" : (num + ""));
			mTxtMore.setVisibility(View.VISIBLE);
		}
	}

	private class UserGetMsgNoReadThread implements Runnable {

		@Override
		public void run() {
			InfoMsgNoRead info = NetUser.getMsgNoRead();
			if (info != null && info.getStatus() == 0) {
				if(Constant.mLocalUser!=null){
					Constant.mLocalUser.setInfoMsg(info);
					mHandler.sendEmptyMessage(MSG_GETNOREAD);
				}
			}
		}

	}
	private class UserInfoThread implements Runnable {

		@Override
		public void run() {
			InfoUserHome info = null;
			if (Constant.mLocalUser != null) {
				info = NetUser.getHome(Constant.mLocalUser.getUid());
			}
			if (info != null
					&& info.getStatus() == 0) {
				if (Constant.mLocalUser != null) {
					Constant.mLocalUser.userHome = info;
					mHandler.sendEmptyMessage(MSG_SUC_GETHOME);
				}
			}
		}

	}

	private class NetStatusOnLineThread implements Runnable {

		@Override
		public void run() {
			Object[] objs;
			if (UtilNet.isNetAvailable(_context)) {
				objs = NetGuWen.setOnlineStatus(1);
				if (objs != null && objs[0] != null
						&& (Integer) objs[0] == 0) {
					mHandler.sendEmptyMessage(MSG_SUC_SETONLINE);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}

	}

	private class UserActivityThread implements Runnable {

		@Override
		public void run() {

			NetUser.userActivity(MainTabActivity.this);

		}
	}
	
	// On the user's first login, copies clothes and fashions from the "Last" tables into the current ones.
	private void dbUpdate(){
		if(mUtilShared.isUidFirst(Constant.mLocalUser.getUid()+"")){
			mDaoClothType.firstInsert();
			ArrayList<InfoCloth> list;
			try {
				list = mDaoClothLast.getAllByFlag(-1);
			} catch (Exception e) {
				e.printStackTrace();
				mUtilShared.setUidLogined(Constant.mLocalUser.getUid()+"");
				return;
			}
			for(InfoCloth info:list){
				String tag;
				tag = info.getTag();
				int clothId = mDaoCloth.save(info);
				info.setId(clothId);
				if(tag!=null&&!tag.trim().equals("")){
					String[] tempArr = tag.split(" ");
					for(String tagName:tempArr){
						InfoClothType infoClothType = mDaoClothType.getByTagName(tagName,info.getuId());
						int tagId;
						if(infoClothType==null){
							infoClothType = new InfoClothType();
							infoClothType.setTag(tagName);
							infoClothType.setFlag(0);
							infoClothType.setRemoteId("");
							tagId = mDaoClothType.addTag(infoClothType);
							infoClothType.setId(tagId);
							if(Constant.mLocalUser!=null){
								infoClothType.setOperateId(InfoBase.VAR_OPERATE_SAVE);
								ApplicationThread.addQuene(infoClothType);
							}
						}
						else
							tagId = infoClothType.getId();
						mDaoClothType.addTagCloth(clothId, tagId);
					}
						
						InfoClothType tInfoClothType;
						switch (info.getCategory()) {
						case 1:
							tInfoClothType = mDaoClothType.getByTagName("上衣",info.getuId());
							mDaoClothType.addTagCloth(clothId, tInfoClothType.getId());
							break;
						case 2:
							tInfoClothType = mDaoClothType.getByTagName("包包",info.getuId());
							mDaoClothType.addTagCloth(clothId, tInfoClothType.getId());
							break;
						case 3:
							tInfoClothType = mDaoClothType.getByTagName("鞋子",info.getuId());
							mDaoClothType.addTagCloth(clothId, tInfoClothType.getId());
							break;
						case 4:
							tInfoClothType = mDaoClothType.getByTagName("配饰",info.getuId());
							mDaoClothType.addTagCloth(clothId, tInfoClothType.getId());
							break;
						case 5:
							tInfoClothType = mDaoClothType.getByTagName("化妆品",info.getuId());
							mDaoClothType.addTagCloth(clothId, tInfoClothType.getId());
							break;
						}
						if(info.getRemoteId() == null || "".equals(info.getRemoteId())){
							if(Constant.mLocalUser!=null){
								info.setOperateId(InfoBase.VAR_OPERATE_SAVE);
								ApplicationThread.addQuene(info);
							}
						}
						else{
							if(info.getFlag()!=3){
								if(Constant.mLocalUser!=null){
									info.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
									ApplicationThread.addQuene(info);
								}
							}
						}
						
				}
				else{
					InfoClothType tInfoClothType;
					switch (info.getCategory()) {
					case 1:
						tInfoClothType = mDaoClothType.getByTagName("上衣",info.getuId());
						mDaoClothType.addTagCloth(clothId, tInfoClothType.getId());
						break;
					case 2:
						tInfoClothType = mDaoClothType.getByTagName("包包",info.getuId());
						mDaoClothType.addTagCloth(clothId, tInfoClothType.getId());
						break;
					case 3:
						tInfoClothType = mDaoClothType.getByTagName("鞋子",info.getuId());
						mDaoClothType.addTagCloth(clothId, tInfoClothType.getId());
						break;
					case 4:
						tInfoClothType = mDaoClothType.getByTagName("配饰",info.getuId());
						mDaoClothType.addTagCloth(clothId, tInfoClothType.getId());
						break;
					case 5:
						tInfoClothType = mDaoClothType.getByTagName("化妆品",info.getuId());
						mDaoClothType.addTagCloth(clothId, tInfoClothType.getId());
						break;
					}
					if(info.getRemoteId() == null || "".equals(info.getRemoteId())){
						if(Constant.mLocalUser!=null){
							info.setOperateId(InfoBase.VAR_OPERATE_SAVE);
							ApplicationThread.addQuene(info);
						}
					}
					else{
						if(info.getFlag()!=3){
							if(Constant.mLocalUser!=null){
								info.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
								ApplicationThread.addQuene(info);
							}
						}
					}
				}
				String brand = info.getBrand();
				if(brand!=null&&!brand.trim().equals("")){
					InfoClothBrand tInfoClothBrand = mDaoClothBrand.getByBrandName(brand,info.getuId());
					
					int brandId;
					if(tInfoClothBrand==null){
						InfoClothBrand tClothBrand = new InfoClothBrand();
						tClothBrand.setBrand(brand);
						tClothBrand.setFlag(0);
						tClothBrand.setRemoteId("");
						brandId = mDaoClothBrand.addBrand(tClothBrand);
					}
					else
						brandId = tInfoClothBrand.getId();
					mDaoClothBrand.addBrandCloth(clothId, brandId);	
				}
			}
			
			ArrayList<InfoFashion> listFashion = mDaoFashionLast.getAllByFlag(-1);
			
			int padding = UtilPhone.getPxFromDip(_context, 2);
			
			for(InfoFashion info:listFashion){
				
				info.setFashionNO(1);
				info.setShowIndex(0);
				info.setWidth(mDrawWidth);
				info.setHeight(mDrawHeight);
				mDaoFashionLast.deleteFashionItemById(info.getId());
				switch (info.getData().size()){
					case 2:{
						int tWidth;
						int tHeight;
						tWidth = mDrawWidth  - 2*padding;
						tHeight = mDrawHeight - 3 * padding;
						for(int i=0;i<info.getData().size();i++){
							InfoFashionItem item = info.getData().get(i);
							item.setOrder(i);
							item.setX(0);
							item.setY(0);
							item.setRotate(0);
							if(i==0){
								float scale = getScaleForFormwork(tWidth,  tHeight/2, item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==1){
								float scale = getScaleForFormwork(  tWidth,  tHeight/2,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							int id = mDaoFashionItem.save(item);
							item.setId(id);
						}
						mDaoFashion.save(info);
						}
						
						break;
						
					case 3:{
						int tWidth;
						int tHeight;
						tWidth = mDrawWidth  - 2*padding;
						tHeight = mDrawHeight - 3 * padding;
						
						for(int i=0;i<info.getData().size();i++){
							InfoFashionItem item = info.getData().get(i);
							item.setOrder(i);
							item.setX(0);
							item.setY(0);
							item.setRotate(0);
							if(i==0){
								float scale = getScaleForFormwork(  tWidth,  tHeight*2/3,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==1){
								float scale = getScaleForFormwork(  (tWidth-padding)/2,  tHeight*1/3,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==2){
								float scale = getScaleForFormwork(  (tWidth-padding)/2,  tHeight*1/3,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							int id = mDaoFashionItem.save(item);
							item.setId(id);
						}
						mDaoFashion.save(info);
					}
						break;
						
					case 4:{
						int tWidth;
						int tHeight;
						tWidth = mDrawWidth  - 3*padding;
						tHeight = mDrawHeight - 3*padding;
						
						for(int i=0;i<info.getData().size();i++){
							InfoFashionItem item = info.getData().get(i);
							item.setOrder(i);
							item.setX(0);
							item.setY(0);
							item.setRotate(0);
							if(i==0){
								float scale = getScaleForFormwork(  tWidth*2/3,  tHeight/2,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==1){
								float scale = getScaleForFormwork(  tWidth*1/3,  tHeight/2,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==2){
								float scale = getScaleForFormwork(  tWidth*1/3,   tHeight/2,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==3){
								float scale = getScaleForFormwork(  tWidth*2/3,  tHeight/2,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							int id = mDaoFashionItem.save(item);
							item.setId(id);
						}
						mDaoFashion.save(info);
					}
						break;
						
						
					case 5:{
						int tWidth;
						int tHeight;
						tWidth = mDrawWidth  - 2*padding;
						tHeight = mDrawHeight - 4 * padding;
						
						for(int i=0;i<info.getData().size();i++){
							InfoFashionItem item = info.getData().get(i);
							item.setOrder(i);
							item.setX(0);
							item.setY(0);
							item.setRotate(0);
							if(i==0){
								float scale = getScaleForFormwork(  (tWidth-padding)/2,  tHeight/4,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==1){
								float scale = getScaleForFormwork(  (tWidth-padding)/2,  tHeight/4,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==2){
								float scale = getScaleForFormwork(  tWidth,   tHeight/2,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==3){
								float scale = getScaleForFormwork(  (tWidth-padding)/2,   tHeight/4,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==4){
								float scale = getScaleForFormwork(  (tWidth-padding)/2,  tHeight/4,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							int id = mDaoFashionItem.save(item);
							item.setId(id);
						}
						mDaoFashion.save(info);
					}
						break;
						
					case 6:{
						int tWidth;
						int tHeight;
						tWidth = mDrawWidth  - 2*padding;
						tHeight = mDrawHeight - 4 * padding;
						
						for(int i=0;i<info.getData().size();i++){
							InfoFashionItem item = info.getData().get(i);
							item.setOrder(i);
							item.setX(0);
							item.setY(0);
							item.setRotate(0);
							if(i==0){
								float scale = getScaleForFormwork(  tWidth,   tHeight/3,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==1){
								float scale = getScaleForFormwork(  (tWidth-padding)/2,  tHeight/3,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==2){
								float scale = getScaleForFormwork(  (tWidth-padding)/2,   tHeight/3,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==3){
								float scale = getScaleForFormwork(  (tWidth-padding*2)/3,  tHeight/3,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							else if(i==4){
								float scale = getScaleForFormwork(  (tWidth-padding*2)/3,   tHeight/3,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							
							else if(i==5){
								float scale = getScaleForFormwork(  (tWidth-padding*2)/3,   tHeight/3,  item.getWidth(),  item.getHeight());
								item.setScale(scale);
							}
							int id = mDaoFashionItem.save(item);
							item.setId(id);
						}
						mDaoFashion.save(info);
					}
						break;
				}
			}
			mUtilShared.setUidLogined(Constant.mLocalUser.getUid()+"");
		}
	}
	private float getScaleForFormwork(float showWidth,float showHeight,float bmpWidth,float bmpHeight) {
		
		float tempWidthScale = showWidth/bmpWidth;
		float tempHeightScale = showHeight/bmpHeight;
		float showScale = showWidth/showHeight;
		float bmpScale =  bmpWidth/bmpHeight;
		if(showScale>=bmpScale){
			return tempWidthScale;
		}
		else{
			return tempHeightScale;
		}
	}

	private UpdateService mService;
    private Intent service;
    private ServiceConnection sConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name,
                IBinder service) {
        	System.out.println("onServiceConnected");
        	mService = ((UpdateService.ServiceBinder) service).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
        	System.out.println("onServiceDisconnected");
        	mService = null;
           
        }
    };
}
