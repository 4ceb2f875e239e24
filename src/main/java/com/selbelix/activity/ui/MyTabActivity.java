package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.dao.DaoFashion;
import com.selbelix.info.InfoMsgNoRead;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoUserHome;
import com.selbelix.net.NetGuWen;
import com.selbelix.net.NetUser;
import com.selbelix.util.AsyncThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilSharedP;

public class MyTabActivity extends BaseActivity implements View.OnClickListener{
	private static final int MSG_USER_SUC = 1001;
	private static final String TAG = MainTabActivity.class.getSimpleName();
	private BaseActivity mContext;
	
	private TextView mTxtTitle;
	private Button mBtnLeft,mBtnRight;
	UtilSharedP  mSp;
	
	private LinearLayout layout_my,layout_collocation,layout_wardrobe,layout_daydress,layout_async,
	layout_attention,layout_feedback,layout_direct_messages,layout_evaluandreply,layout_notice,layout_coupons,
	layout_invitefriend,layout_settings, layout_apply;
	private TextView tv_username, tv_async_count;
	private ImageView iv_avatar;

	private TextView tv_level;

	TextView mTvFrogetPwd;

	private DaoCloth mDaoCloth;
	private DaoDayDress mDaoDaydress;
	private DaoClothType mDaoClothType;
	private DaoDayDress mDaoDress;
	private DaoFashion mDaoFashion;

	int mRecoverNumber=0;//需要恢复的数量
	
	/**数据同步消息*/
	public static final int MSG_UPDARE_PRO=110,MSG_UPDARE_TITLE=111,MSG_SYN_SUC=112,MSG_RECOVER_NUMBER=113,MSG_SYN_FAIL=115;
	private ProgressBar mPrg;
	private TextView mTxtPrg;
	private TextView mTxtPrgTitle;
	private int mBarMax=100;
	private Integer mMaxLenght=10;
	private int mDownedLenght;
	
	public int mClickIndexSync = 2;
	Integer num_success_cloth = 0, num_broken_pic =0,num_success_diary=0,num_total_cloth=0,num_total_diary=0;

	private TextView mTxtAlert;
	private TextView mTxtLetter;
	private TextView mTxtComment;
	
	LinearLayout mLayoutCloth;
	LinearLayout mLayoutLock;
	boolean mIsLockOpened;
	String mPwdFirstTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_tab);
		
		initVars();
		initComponent();

	}


	@Override
	protected void onResume() {
		super.onResume();
		if (Constant.mLocalUser!=null) {
			checkLock();
			new Thread(new UserCheckNeedRecoverThread()).start();
			loadData();//加载数据
		}
		//消息数读取
		if(Constant.mLocalUser!=null){	
			InfoMsgNoRead info=Constant.mLocalUser.getInfoMsg();
			if(info.getChatNum()>0){
				mTxtLetter.setText(info.getChatNum()>99?"99+":info.getChatNum()+"");
				mTxtLetter.setVisibility(View.VISIBLE);
			}
			if(info.getCommentNum()>0){
				mTxtComment.setText(info.getCommentNum()>99?"99+":info.getCommentNum()+"");
				mTxtComment.setVisibility(View.VISIBLE);
			}
			if(info.getNoticeNum()>0){
				mTxtAlert.setText(info.getNoticeNum()>99?"99+":info.getNoticeNum()+"");
				mTxtAlert.setVisibility(View.VISIBLE);
			}
		}
	}

	//初始化变量
	public void initVars(){
		mContext = this;
		mDaoCloth = new DaoCloth(mContext);
		mDaoClothType = new DaoClothType(mContext);
		mDaoDaydress = new DaoDayDress(mContext);
		mDaoDress=new DaoDayDress(mContext);
		mDaoFashion=new DaoFashion(mContext);
		mSp = new UtilSharedP(mContext);
	}
	
	//初始化组件
	public void initComponent(){
		initTitle();//初始化顶部导航条		
		layout_my=(LinearLayout)findViewById(R.id.layout_my); layout_my.setOnClickListener(this);
		tv_username=(TextView)findViewById(R.id.tv_username);
		tv_level = (TextView) findViewById(R.id.tv_level);
		
		iv_avatar=(ImageView)findViewById(R.id.iv_avatar);
		
		layout_collocation=(LinearLayout)findViewById(R.id.layout_collocation); layout_collocation.setOnClickListener(this);
		
		layout_wardrobe=(LinearLayout)findViewById(R.id.layout_wardrobe); layout_wardrobe.setOnClickListener(this);
		
		layout_daydress=(LinearLayout)findViewById(R.id.layout_daydress); layout_daydress.setOnClickListener(this);
		
		layout_async=(LinearLayout)findViewById(R.id.layout_async); layout_async.setOnClickListener(this);
		
		layout_attention=(LinearLayout)findViewById(R.id.layout_attention); layout_attention.setOnClickListener(this);
		
		layout_feedback=(LinearLayout)findViewById(R.id.layout_feedback); layout_feedback.setOnClickListener(this);
		
		layout_direct_messages=(LinearLayout)findViewById(R.id.layout_direct_messages);
		mTxtLetter=((TextView)findViewById(R.id.more_txt_letter));
		layout_direct_messages.setOnClickListener(this);
		
		layout_evaluandreply=(LinearLayout)findViewById(R.id.layout_evaluandreply); layout_evaluandreply.setOnClickListener(this);
		mTxtComment=((TextView)findViewById(R.id.more_txt_comment));
		
		layout_notice=(LinearLayout)findViewById(R.id.layout_notice); layout_notice.setOnClickListener(this);
		mTxtAlert = ((TextView)findViewById(R.id.more_txt_alert));
		layout_settings=(LinearLayout)findViewById(R.id.layout_settings); layout_settings.setOnClickListener(this);
		
		
		tv_async_count=(TextView)findViewById(R.id.tv_async_count); 
		
		
		layout_coupons=(LinearLayout)findViewById(R.id.layout_coupons); layout_coupons.setOnClickListener(this);
		
		layout_invitefriend=(LinearLayout)findViewById(R.id.layout_invitefriend); layout_invitefriend.setOnClickListener(this);
		
		layout_apply=(LinearLayout)findViewById(R.id.layout_apply); layout_apply.setOnClickListener(this);
		
		initLock();
	}
	//添加标题组件
	private void initTitle(){
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.my_tab_tilte_title);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setBackgroundResource(R.drawable.search_icon2);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);

		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
		params.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
		params.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(params);
		mBtnRight.setText("");
	}
	public void loadData(){
		InfoUserHome userHome=Constant.mLocalUser.userHome;
		if(userHome!=null){
			showUserData(userHome);
		}else{
			if(_dialog==null){
				_dialog = new ProgressDialog(this);
			}
			_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
			_dialog.show();
			
			new Thread(new NetThread()).start();
		}
	}
	/**
	 * 显示用户数据
	 * @param userHome
	 */
	private void showUserData(InfoUserHome userHome){
		//设置用户信息
		tv_username.setText(userHome.getUserName());
		tv_level.setText(userHome.getLevel());
		//头像
		if(userHome.getAvatar()!=null&&!userHome.getAvatar().equals("")){
			ImageLoader.getInstance().displayImage(userHome.getAvatar(), iv_avatar, MyApplication.options_common_160);
		}
	}
	@Override
	public void onClick(View v) {
		if (_dialog!=null&&_dialog.isShowing()) {
			_dialog.dismiss();
		}
		switch(v.getId()){
		case R.id.layout_coupons:
			Intent intent = new Intent(mContext,CouponsShowActivity.class);
			intent.putExtra("status", 0);
			startActivity(intent);
			break;
		case R.id.frame_title_img_left:
			goback();
			break;
		case R.id.layout_my:
			getHome();
			break;
		case R.id.layout_wardrobe://衣橱
			intent = new Intent(mContext,TabClothActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_collocation://搭配
			intent = new Intent(mContext,TabDapeiActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_daydress://每日一搭
			intent = new Intent(mContext,MyDaydressActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_attention://我的关注
			intent = new Intent(mContext,AttentionMainActivity.class);
			startActivity(intent);
			break;
		
		case R.id.layout_async://数据同步恢复
			if (mRecoverNumber>0) {
				showDialogRecover();
			}
			break;
		case R.id.layout_direct_messages://私信
			mTxtLetter.setVisibility(View.GONE);			
			Constant.mLocalUser.getInfoMsg().setChatNum(0);
			intent=new Intent(mContext,MoreLetterActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_evaluandreply://评论
			mTxtComment.setVisibility(View.GONE);
			Constant.mLocalUser.getInfoMsg().setCommentNum(0);
			intent=new Intent(mContext,MoreAlertMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_notice://通知功能
			mTxtAlert.setVisibility(View.GONE);
			Constant.mLocalUser.getInfoMsg().setNoticeNum(0);
			intent=new Intent(mContext,MoreNotifyMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_feedback://反馈
			intent = new Intent(mContext,MoreFeekBackActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_invitefriend://邀请好友
			intent = new Intent(mContext,InviteFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_apply:
			//立即申请
			intent = new Intent(mContext,GuWenSelfApply1Activity.class);
			startActivity(intent);
			
			break;
		case R.id.layout_settings://设置
			intent = new Intent(mContext,SettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.frame_title_img_right:
			//搜索用户
			intent = new Intent(mContext,MoreSearchUserActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * 获取用户信息
	 */
	private void getHome(){
		Intent intent=new Intent(mContext, ZoneOfMyActivity.class);
		startActivity(intent);
	}
	
	/**启动获取顾问身份线程*/
	private void getIdentity(){
		new Thread(new NetIdentityThread()).start();
	}
	
	/**获取穿衣顾问身份*/
	private class NetIdentityThread implements Runnable{
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] arrays = NetGuWen.getIdentity();
				if (arrays!=null&&arrays[0]!=null&&(Integer)arrays[0]==0) {
					//获取顾问身份成功					
					Constant.mLocalUser.identify = (Integer)arrays[3];	
					mHandler.sendEmptyMessage(5);
				}else{
					if (arrays!=null) {
						UtilLog.log(TAG, arrays[2].toString());
					}
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays!=null ? arrays[2] : null;
					Constant.mLocalUser.identify = -1;//身份异常
					mHandler.sendMessage(msg);
				}
			}else{
				mHandler.sendEmptyMessage(4);
			}
			
		}
		
	}
	
	/**退出界面*/
	private void goback(){
		finish();
	}
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		
		return getParent().onKeyDown(keyCode,event);
	}
	
	/**
	 * 获取用户信息线程
	 */
	private class NetThread implements Runnable{
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				InfoUserHome info= NetUser.getHome(Constant.mLocalUser.getUid());			
				if (info!=null&&info.getStatus()==0&&Constant.mLocalUser!=null) {
					Constant.mLocalUser.userHome=info;
					mHandler.sendEmptyMessage(MSG_USER_SUC);
				}else{
					mHandler.sendEmptyMessage(4);
				}
			}else{
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (_dialog!=null&&_dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch(msg.what){
			case MSG_USER_SUC://用户信息获取成功
				showUserData(Constant.mLocalUser.userHome);
				break;
			case 2://失败
				String info = (String)msg.obj;
				Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
				break;
			case 4://网络连接失败
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			case 5:
				getHome();
				break;
			case MSG_UPDARE_PRO:	
				mDownedLenght++;
				mMaxLenght = (Integer) msg.obj;
				double ratio = ((double) mDownedLenght)/ ((double) mMaxLenght.intValue());
				int progress = (int) (mBarMax * ratio);
				mPrg.setProgress(progress);
				mTxtPrg.setText(progress+"%");
				break;
			case MSG_UPDARE_TITLE:
				mTxtPrgTitle.setText(msg.arg1);
				mTxtPrg.setText("0%");//更新标题时，重置进度为＝０，并且进度条的显示也改为０
				mDownedLenght=0;
				mPrg.setProgress(0);
				break;
			case MSG_SYN_SUC://数据同步完毕
				if (dialogProgress!=null&&dialogProgress.isShowing()) {
					dialogProgress.dismiss();
				}
				int temp=0;
				if (mRecoverNumber>0) {
					int[] nums=(int[]) msg.obj;
					num_success_cloth=nums[0];		//追加成功的衣服件
					num_success_diary=nums[1];		//追加成功的搭配条
					num_broken_pic=nums[2];	
					temp=num_success_cloth+num_success_diary;
					Toast.makeText(mContext, getString(R.string.morerestore_msg_suc_2)+",已同步图片"+temp+"张" , Toast.LENGTH_SHORT).show();
					if (num_broken_pic>0) {
						Toast.makeText(mContext, String.format(getString(R.string.morerestore_msg_brokenpics_2),num_broken_pic), Toast.LENGTH_SHORT).show();
					}
					num_success_diary=0;
					num_success_cloth=0;
					num_broken_pic=0;
										
				}else {
					Toast.makeText(mContext, getString(R.string.morerestore_msg_suc_2)+",已同步图片"+0+"张" , Toast.LENGTH_SHORT).show();
				}
					
				mRecoverNumber=Math.max(0, mRecoverNumber-temp);
				if (mRecoverNumber>0) {
					tv_async_count.setText("("+mRecoverNumber+"张图片尚未同步)");
				}else{
					tv_async_count.setText("(数据完整，暂无需同步)");
				}
					
				
				break;
			case MSG_RECOVER_NUMBER://是否需要恢复数据
				if (mRecoverNumber==0) {
					tv_async_count.setText("(数据完整，暂无需同步)");
				}else {
					tv_async_count.setText("("+mRecoverNumber+"张图片尚未同步)");
				}
				break;
			case MSG_SYN_FAIL://服务器无响应，同步中止
				if (dialogProgress!=null&&dialogProgress.isShowing()) {
					dialogProgress.dismiss();
				}
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	private class UserCheckNeedRecoverThread implements Runnable{
		@Override
		public void run() {
			InfoNetReturn info = NetUser.checkNeedRecover();
			if (info!=null&&info.getStatus()==0) {
				//联网成功，比较服务器数据跟手机本地数据
				int totalnet = info.getPara_id()+info.getOperateId();
				int localtotal = mDaoCloth.getCountOfAll() + mDaoDaydress.getDaydressCount();
				mRecoverNumber = 0;
				if(totalnet!=localtotal){
					mRecoverNumber = Math.abs(totalnet-localtotal);
				}
				mHandler.sendEmptyMessage(MSG_RECOVER_NUMBER);
			}
		}		
	}
	
	
	public void checkLock(){
		
		String lock = mSp.getLock(Constant.mLocalUser.getUid());
		if(lock!=null&&lock.length()>0&&!Constant.isLockOpened){
			mIsLockOpened = true;
			mLayoutLock.setVisibility(View.VISIBLE);
			mLayoutCloth.setVisibility(View.GONE);
			
		}else{
			mIsLockOpened = false;
			mLayoutLock.setVisibility(View.GONE);
			mLayoutCloth.setVisibility(View.VISIBLE);
			
		}
	}
	
	public void initLock(){
		mLayoutCloth = (LinearLayout) findViewById(R.id.layout_cloth);
		mLayoutLock = (LinearLayout) findViewById(R.id.layout_lock);
		mTvFrogetPwd = ((TextView) findViewById(R.id.pwd_froget));
		mTvFrogetPwd.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				
				Intent mIntent = new Intent();
				mIntent.setClass(mContext,MoreLockFrogetPwdActivity.class);
				startActivityForResult(mIntent, 1);
			}
			
		});
		final EditText mEdtMsg = ((EditText)findViewById(R.id.edt_lock));
		mEdtMsg.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				 
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = mEdtMsg.getText().toString().trim();
				if(temp.length()==4){
					mPwdFirstTime = temp;
					String local = mSp.getLock(Constant.mLocalUser.getUid());
					if (mPwdFirstTime.equals(local)) {
						mLayoutLock.setVisibility(View.GONE);
						mLayoutCloth.setVisibility(View.VISIBLE);
						mEdtMsg.setText("");
						Constant.isLockOpened = true;
						UtilPhone.hiddenSoftKey(mContext);
					}else {
						
						mEdtMsg.setText("");
						Toast.makeText(mContext, 
								getResources().getString(R.string.morelock_msg_set_toast_fail), Toast.LENGTH_SHORT).show();
						mPwdFirstTime = null;
					}
				}
					
			}
			
		});
	}
	
	MyDialog dialogRecover;
	MyDialog dialogProgress;
	public void showDialogRecover(){
		if (dialogRecover==null) {
			dialogRecover = new MyDialog(mContext);
			dialogRecover.setOnCameraClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogRecover.dismiss();
					if(!UtilNet.isWifiNetWork(mContext)){
						Toast.makeText(mContext, R.string.morerestore_msg_nowifi,Toast.LENGTH_SHORT).show();
					}else{
						recover();
					}
				}
			});
			dialogRecover.setOnLocalClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogRecover.dismiss();
				}
			});
			dialogRecover.setContentView(dialogRecover.setTipsLayout(mContext,getString(R.string.app_name), "确定开始数据同步吗"));
		}
		dialogRecover.showDialog(0, 0, false);
	}
	private void recover(){
		dialogProgress=new MyDialog(mContext);
		dialogProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean consumed = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					consumed=true;
					break;
				default:
					break;
				}
				return consumed;
			}
		});
		
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.recover_progressbar2,null);
		mPrg=(ProgressBar) rootView.findViewById(R.id.recover_progressbar_prg);
		mTxtPrg=(TextView) rootView.findViewById(R.id.recover_progressbar_txt);
		mTxtPrgTitle=(TextView) rootView.findViewById(R.id.recover_progressbar_tv_title);
		mTxtPrg.setText("0%");
		((TextView) rootView.findViewById(R.id.dialog_edt_title)).setText("数据同步中");
		
		dialogProgress.setContentView(rootView);
		dialogProgress.showDialog(0, 0, false);
		Thread thread=new AsyncThread(mContext.getApplicationContext(),mDaoClothType, mDaoCloth, mDaoDress, mDaoFashion, mHandler, mMaxLenght, mClickIndexSync, num_total_cloth, num_success_cloth, num_broken_pic,num_total_diary,num_success_diary);
		thread.start();
			
	}
}
