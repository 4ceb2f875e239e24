/*
 * Shows the signed-in user's profile page: a banner header with avatar, background, level,
 * signature and follower, following and visitor counts sits above a list of category rows that
 * open further screens. onActivityCreated runs initVars, initComponent and loadData in that order,
 * because the header, list and adapter must exist before the load reports back. Worker threads do
 * the network calls and post numbered messages to mHandler, which changes the views on its own
 * thread. Changing the background goes through showdialog, then the camera or gallery, then
 * onActivityResult (crop under request 3, save under request 4), then SaveImgThread. mTypeIndex,
 * mInfoHome, mBmp and mBmp_bg are shared between those threads and the handler.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyShareAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoUserHome;
import com.selbelix.info.InfoUserReturn;
import com.selbelix.info.MyShareBean;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilSharedP;
import com.selbelix.util.UtilWMYC;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns off lint's API-level warnings for the whole class.
 */
@SuppressLint("NewApi")
public class UserDetailFragment extends Fragment implements BaseInterface,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Named message codes for the home-data load. The worker threads send 1, 2, 4 and 5 without
	 * names, and handleMessage reads them as image-upload success, error, no network and
	 * follow-state change.
	 */
	private static final int MSG_GETHOME_FAIL = 10;
	private static final int MSG_GETHOME_SUC = 11;
	private static final int MSG_GETHOME_LOADINFOHOME = 12;
	private static final String TAG = "UserDetailFragment";
	
	/**
	 * Key under which each row map in mArrData holds its label text.
	 */
	private static final String STR_KEY = "str";
	private Activity _context;
	private ArrayList<HashMap<String, String>> mArrData;
	private ListView mLstMain;
	private Button mBtnAttention;
	/**
	 * mUid is the profile's user id, which initVars takes from the local user. mTypeIndex holds
	 * TYPE_PHOTO or TYPE_BG as set by showdialog, and onActivityResult and SaveImgThread read it
	 * to pick the crop shape and the upload call.
	 */
	private int mUid, mTypeIndex;
	/**
	 * Null until LoadDataThread stores the server reply, so the click handlers check it before
	 * use.
	 */
	private InfoUserHome mInfoHome;
	private ImageView mImgIsDesigner;
	ImageView mBg;
	private Button mImgLeft;
	private Button mBtnRight;
	private TextView mTxtTitle;
	private TextView mTxtMsg, mTxtFans, mTxtFangKe, mTxtAttention;
	private ImageView mImgPhoto, mTakePhoto;
	private Button mBtnLetter;
	private ProgressDialog _dialog;
	private String mUserName;
	/**
	 * Decoded on SaveImgThread after a successful avatar upload and shown by the handler on
	 * message 1.
	 */
	private Bitmap mBmp;
	private boolean isFirst;
	private MyDialog mDialog ;
	private DaoUser mDaoUser;
	/**
	 * Photo path returned by UtilImage.callCamera; onActivityResult reads it back under request
	 * code 3.
	 */
	public String mStrPicPath;
	/**
	 * Same as mBmp, but for the background image.
	 */
	private Bitmap mBmp_bg;
	View headview;
	TextView mtxtLevel;
	/**
	 * Screen width in pixels. The banner and the background crop are both mWidth wide and mWidth /
	 * UtilWMYC.getBiLiOfBg() high, with the cast dropping any fraction.
	 */
	int mWidth;

	/**
	 * Created with no looper argument, so it runs on the looper of the thread that builds the
	 * fragment. Worker threads post here, and view changes happen on that thread rather than on
	 * theirs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Every reply ends the load, upload or follow that showed the progress dialog, so it is
			// closed first, whichever branch runs.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			// The message carries no type, so mTypeIndex, still set from the last showdialog call,
			// decides which image and which toast to show.
			case 1:
				switch (mTypeIndex) {
				case TYPE_PHOTO:
					Toast.makeText(_context, R.string.moremydata_update_ok,
							Toast.LENGTH_SHORT).show();
						if (mBmp != null) {
							mImgPhoto.setImageBitmap(mBmp);
						}
					break;
				case TYPE_BG:
					Toast.makeText(_context, "图片上传成功",
							Toast.LENGTH_SHORT).show();
					if(mBmp_bg != null){
						mBg.setImageBitmap(mBmp_bg);
					}
					if (mTxtTitle != null) {
						mTxtTitle.setText(mInfoHome.getUsername());
					}
					
					break;
				default:
					break;
				}
				break;
			// Failure reply: when a result object came back, the worker threads put the server's
			// text under "error".
			case 2:
				if (data != null) {
					String error = data.getString("error");
					Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
				} else {
					if (mInfoHome.isFollowed()) {
						Toast.makeText(_context, R.string.mypage_msg_follow_fail,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(_context, R.string.mypage_msg_unfollow_fail,
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			// The label and toast follow mInfoHome.isFollowed(), which the worker flipped before
			// posting.
			case 5:
				if (mInfoHome.isFollowed()) {
					mBtnAttention.setText(R.string.mypage_btn_attentioncancle);
					Toast.makeText(_context, R.string.mypage_msg_follow_ok,
							Toast.LENGTH_SHORT).show();
				} else {
					mBtnAttention.setText(R.string.mypage_btn_attention);
					Toast.makeText(_context, R.string.mypage_msg_unfollow_ok,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Sent only after a status-0 load, so updateView can use mInfoHome.
			case MSG_GETHOME_SUC:
				updateView();
				break;
			case MSG_GETHOME_FAIL:
				if (data != null) {
					String error = data.getString("error");
					Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.mypage_msg_gethome_fail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Sent when a tap comes in before the home data has loaded.
			case MSG_GETHOME_LOADINFOHOME:
				Toast.makeText(_context, R.string.progressdialog_msg_loaddata,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Fills the header from mInfoHome and rebuilds mData. Membertype 1 gets the designer badge and
	 * a leading 作品 row, membertype 3 the master badge, and any other value hides the badge.
	 * Example: membertype 2 gives six rows, so the fourth row (list position 4, p 3 in
	 * onItemClick) opens achievements.
	 */
	private void updateView() {
		if (mInfoHome.getMembertype() == 1) {
			mImgIsDesigner.setImageResource(R.drawable.icon_isdesigner);
			mImgIsDesigner.setVisibility(View.VISIBLE);
		} else  if (mInfoHome.getMembertype() == 3) {
			mImgIsDesigner.setImageResource(R.drawable.icon_ismaster);
			mImgIsDesigner.setVisibility(View.VISIBLE);
		}else {
			mImgIsDesigner.setVisibility(View.GONE);
		}
		mUserName = mInfoHome.getUserName();
		if (mInfoHome.isFollowed()) {
			mBtnAttention.setText(R.string.mypage_btn_attentioncancle);
		} else {
			mBtnAttention.setText(R.string.mypage_btn_attention);
		}
			//等级
			mtxtLevel.setText(mInfoHome.getLevel()+"");

			String imgUrl = mInfoHome.getAvatar();
			ImageLoader.getInstance().displayImage(imgUrl, mImgPhoto, MyApplication.options_avaster);
			
			// 背景
			String imgUrl_bg = mInfoHome.getBgurl();
			ImageLoader.getInstance().displayImage(imgUrl_bg,  mBg , MyApplication.options_common_bg);
			
			// A null introduction shows the placeholder string; any other text first passes
			// through UtilWMYC.parseUrl.
			if (mInfoHome.getIntroduction() == null) {
				mTxtMsg.setText(this.getString(R.string.mypage_nointroduce));
			} else {
				temp = UtilWMYC.parseUrl(mInfoHome.getIntroduction());
				mTxtMsg.setText(temp);
			}
			// Each count goes on the first line and its label on the second; a count of 12 renders
			// as "12" above the label.
			mTxtFans.setText(mInfoHome.getFollower_count() + "\n" + this.getString(R.string.mypage_txt_fans));
			mTxtAttention.setText(mInfoHome.getFollowing_count() + "\n" +
					this.getString(R.string.mypage_txt_attention));
			mTxtFangKe.setText(mInfoHome.getViewedcount() + "\n" +
					this.getString(R.string.mypage_txt_fangke));
			
			
			String strZP = "作品  (" + mInfoHome.getDesignerworkcounts() + ")";
			MyShareBean shareZP = new MyShareBean(R.drawable.share_icon_wenda,
					strZP, R.drawable.jiantou_right);
			
			String strShowAll = "晒晒  (" + mInfoHome.getShareCount() + ")";
			MyShareBean shareShowAll = new MyShareBean(R.drawable.share_icon_shaishai,
					strShowAll, R.drawable.jiantou_right);
			
			String strZhuaiCai = "转采  (" + mInfoHome.getForwardCount() + ")";
			MyShareBean shareZHUAICAl = new MyShareBean(R.drawable.share_icon_zhuaicai,
					strZhuaiCai, R.drawable.jiantou_right);
			
			
			String strActivity = "活动  (" + mInfoHome.getActivityCount() + ")";
			MyShareBean shareActivity = new MyShareBean(R.drawable.share_icon_huodong,
					strActivity, R.drawable.jiantou_right);
			
			
			String strAchievement = "成就  (" + mInfoHome.getAchievementCount() + ")";
			MyShareBean shareAchievement = new MyShareBean(R.drawable.share_icon_chengjiu,
					strAchievement, R.drawable.jiantou_right);
			
			String strMy = "知道  (" + mInfoHome.getKnowcount() + ")";
			MyShareBean shareLetter = new MyShareBean(R.drawable.share_icon_wenda,
					strMy, R.drawable.jiantou_right);
			
			
			String strfengshang = "风尚  (" + mInfoHome.getFengshangcount() + ")";
			MyShareBean shareFengshang = new MyShareBean(R.drawable.share_icon_wenda,
					strfengshang, R.drawable.jiantou_right);
			
			
			
			// Cleared and refilled on each load, so running updateView again does not duplicate
			// rows.
			mData.clear();
			if (mInfoHome.getMembertype() == 1) {
				mData.add(shareZP);
			}
			mData.add(shareShowAll);
			mData.add(shareZHUAICAl);			
			mData.add(shareActivity);
			mData.add(shareAchievement);
			mData.add(shareLetter);
			mData.add(shareFengshang);
			mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Last introduction text produced by UtilWMYC.parseUrl.
	 */
	String temp;
	
	/**
	 * The adapter is built on mData, which updateView refills.
	 */
	MyShareAdapter mAdapter;
	List<MyShareBean> mData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout's root layout_* attributes are not applied.
		return inflater.inflate(R.layout.zone_of_my, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initComponent needs _context and mWidth from initVars, and loadData's reply needs the
		// views and adapter from initComponent.
		super.onActivityCreated(savedInstanceState);
		initVars();
		initComponent();
		loadData();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK) {
			switch (mTypeIndex) {
			case TYPE_PHOTO:
				if(requestCode == 4) {
					if(_dialog == null) {
						_dialog = new ProgressDialog(_context);
						_dialog.setMessage(this.getString(R.string.progressdialog_msg_savepic));
					}
					_dialog.show();
					new Thread(new SaveImgThread()).start();
				} else if(requestCode == 3) {
		            UtilImage.rotateAndReplaceOldImageFile(mStrPicPath);
		            Intent mIntent = new Intent("com.android.camera.action.CROP");
		            mIntent.setDataAndType(Uri.fromFile(new File(mStrPicPath)), "image/*");
		            mIntent.putExtra("crop", "true");
		            // Avatar crop is square, 1:1, output at 180 by 180.
		            mIntent.putExtra("aspectX", 1);
		            mIntent.putExtra("aspectY", 1);
		            mIntent.putExtra("outputX", 180);
		            mIntent.putExtra("outputY", 180);
		            mIntent.putExtra("outputFormat", "JPEG");
					String picPath = UtilFile.getFolderPath("/portrait");
					mIntent.putExtra("output", Uri.fromFile(new File(picPath + "/portrait.jpeg")));
		            startActivityForResult(mIntent, 4);
				}
				break;
			case TYPE_BG:
				if(requestCode == 4) {
					if(_dialog == null) {
						_dialog = new ProgressDialog(_context);
						_dialog.setMessage(this.getString(R.string.progressdialog_msg_savepic));
					}
					_dialog.show();
					new Thread(new SaveImgThread()).start();
				} else if(requestCode == 3) {
		            UtilImage.rotateAndReplaceOldImageFile(mStrPicPath);
		            Intent mIntent = new Intent("com.android.camera.action.CROP");
		            mIntent.setDataAndType(Uri.fromFile(new File(mStrPicPath)), "image/*");
		            mIntent.putExtra("crop", "true");
		            // Background crop uses a 640:476 aspect, with output sized like the banner
		            // from mWidth.
		            mIntent.putExtra("aspectX", 640);
		            mIntent.putExtra("aspectY", 476);
		            mIntent.putExtra("outputX", mWidth);
		            mIntent.putExtra("outputY", (int)(mWidth/UtilWMYC.getBiLiOfBg()));
		            mIntent.putExtra("outputFormat", "JPEG");
					String picPath = UtilFile.getFolderPath("/portrait");
					mIntent.putExtra("output", Uri.fromFile(new File(picPath + "/portrait.jpeg")));
		            startActivityForResult(mIntent, 4);
				}
				break;
			}
		}
	}
	@Override
	public void initVars() {
		// mUid is reset to -1 and then set to the local user's uid, so Constant.mLocalUser must
		// already be set.
		_context = this.getActivity();
		mUid = -1;
		mUserName = null;
		isFirst = false;
		mDaoUser = new DaoUser(_context);
		mUid = Constant.mLocalUser.getUid();
		//分享列表
		mArrData = new ArrayList<HashMap<String, String>>();
		mData = new ArrayList<MyShareBean>();
		// Must be set before initComponent sizes the banner.
		mWidth = UtilPhone.getScreenWidth(_context);
	}
	@Override
	public void initComponent() {
		// The banner is inflated apart from the fragment view and added as a ListView header,
		// which shifts every adapter row to position index + 1. getView() below needs onCreateView
		// to have run first.
		headview =_context.getLayoutInflater().inflate(R.layout.frame_user_banner_me, null);
		mImgPhoto = (ImageView) headview.findViewById(R.id.iv_avaster);
		mImgIsDesigner = (ImageView) headview.findViewById(R.id.iv_tag_isdesigner);
		
		mTakePhoto = (ImageView)headview. findViewById(R.id.iv_takephoto);
		mTakePhoto.setVisibility(View.VISIBLE);
		
		mTxtFans = (TextView) headview.findViewById(R.id.tv_number_fans);
		mTxtFangKe = (TextView)headview.findViewById(R.id.tv_number_fangke);
		mTxtAttention = (TextView)headview. findViewById(R.id.tv_number_attention);
		mtxtLevel = (TextView)headview.findViewById(R.id.tv_level);
		mTxtMsg = (TextView) headview.findViewById(R.id.tv_qianiming);//签名
		mBg = (ImageView)headview.findViewById(R.id.iv_bg);
		
		//背景
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, (int)(mWidth/UtilWMYC.getBiLiOfBg()));
		RelativeLayout lay = (RelativeLayout)headview.findViewById(R.id.layout_banner);
		lay.setLayoutParams(params);;
		
		mTxtFans.setOnClickListener(this);
		mTxtFangKe.setOnClickListener(this);
		mTxtAttention.setOnClickListener(this);
		// The camera icon on the header opens the background chooser (TYPE_BG), not the avatar
		// one.
		mTakePhoto.setOnClickListener(this);
		
		// The follow and letter buttons are hidden on this page.
		mBtnAttention = (Button) headview.findViewById(R.id.btn_attention);
		mBtnAttention.setVisibility(View.GONE);
		mBtnAttention.setText(R.string.mypage_btn_attention);
		mBtnLetter = (Button) headview.findViewById(R.id.btn_letter);
		mBtnAttention.setOnClickListener(this);
		mBtnLetter.setOnClickListener(this);
		mBtnLetter.setVisibility(View.GONE);

		mLstMain = (ListView) getView().findViewById(R.id.my_page_lst_main);
		// Adding the header before setAdapter keeps older ListView versions working, since they
		// require that order.
		mLstMain.addHeaderView(headview);

			mAdapter = new MyShareAdapter(mData,_context);
			mLstMain.setAdapter(mAdapter);


		mLstMain.setOnItemClickListener(this);
		// Default message. showProgress and onActivityResult replace it before showing.
		_dialog = new ProgressDialog(_context);
		_dialog.setMessage(this.getString(R.string.progressdialog_msg_commit));
	}
	@Override
	public void loadData() {
		// handleMessage dismisses this dialog on whichever reply LoadDataThread sends.
		showProgress("加载中");
		new Thread(new LoadDataThread()).start();
	}
	/**
	 * Wraps a count in parentheses, e.g. 3 becomes "(3)".
	 */
	private String getStringByCount(int count) {
		return "(" + count + ")";
	}
	/**
	 * Builds label rows in mArrData under STR_KEY. With home data there are three rows with
	 * counts, and the share count is share plus master show counts (2 and 3 give "(5)"). Without
	 * home data there are four plain labels.
	 */
	private void loadUserHome() {
		if (mInfoHome != null) {
			HashMap<String, String> data = new HashMap<String, String>();
			HashMap<String, String> data1 = new HashMap<String, String>();
			HashMap<String, String> data2 = new HashMap<String, String>();
			data.put(STR_KEY, this.getString(R.string.mypage_lst_share) + 
					this.getStringByCount(mInfoHome.getShareShowCount() + 
							mInfoHome.getMasterShowCount()));
			mArrData.add(data);
			data1.put(STR_KEY, this.getString(R.string.mypage_lst_action) +
					this.getStringByCount(mInfoHome.getActivityCount()));
			mArrData.add(data1);
			data2.put(STR_KEY, this.getString(R.string.mypage_lst_honour) +
					this.getStringByCount(mInfoHome.getAchievementCount()));
			mArrData.add(data2);
			mAdapter.notifyDataSetChanged();
		} else {
			HashMap<String, String> data = new HashMap<String, String>();
			HashMap<String, String> data1 = new HashMap<String, String>();
			HashMap<String, String> data2 = new HashMap<String, String>();
			HashMap<String, String> data3 = new HashMap<String, String>();
			data.put(STR_KEY, this.getString(R.string.mypage_lst_share));
			mArrData.add(data);
			data1.put(STR_KEY, this.getString(R.string.mypage_lst_resend));
			mArrData.add(data1);
			data2.put(STR_KEY, this.getString(R.string.mypage_lst_action));
			mArrData.add(data2);
			data3.put(STR_KEY, this.getString(R.string.mypage_lst_honour));
			mArrData.add(data3);
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		// Fans (type 1) and following (type 2) open the same list screen with the profile's id and
		// name.
		switch (v.getId()) {
		case R.id.iv_takephoto:
			showdialog(TYPE_BG);
			break;
		case R.id.tv_number_fans:
			// Resets the local user's follower counter when the fans list is opened.
			Constant.mLocalUser.getInfoMsg().setFollowNum(0);
			Intent focusIntent = new Intent(_context, MyPageFansActivity.class);
			focusIntent.putExtra("type", 1);
			focusIntent.putExtra("pageShareUserName", mUserName);
			focusIntent.putExtra("id", mUid);
			startActivityForResult(focusIntent, 1);
			break;
		case R.id.tv_number_attention:
			Intent followIntent = new Intent(_context, MyPageFansActivity.class);
			followIntent.putExtra("type", 2);
			followIntent.putExtra("pageShareUserName", mUserName);
			followIntent.putExtra("id", mUid);
			startActivityForResult(followIntent, 1);
			break;
		case R.id.btn_letter:
			Intent intentLetterSend = new Intent(_context, MoreLetterSendActivity.class);
			intentLetterSend.putExtra("id", mUid);
			startActivity(intentLetterSend);
			break;
		case R.id.btn_attention:
			// The follow state is unknown until the home data loads, so only the loading toast is
			// shown.
			if (mInfoHome == null) {
				mHandler.sendEmptyMessage(MSG_GETHOME_LOADINFOHOME);
				return ;
			}
			if (_dialog != null) {
				_dialog.show();
			}
			// The current state picks the thread, and that thread flips mInfoHome's followed flag
			// on success.
			if (mInfoHome.isFollowed()) {
				new Thread(new UnfollowUserThread()).start();
			} else {
				new Thread(new FollowUserThread()).start();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// 列表有头部视图，位置需减一
		int p = position - 1 ;
		// The case numbers must follow the order rows are added in updateView. Membertype 1 gets
		// an extra "作品" row at index 0, which moves every later row down by one. Until the home
		// data has loaded, only a "loading" toast is shown, as for the follow button.
		if (mInfoHome == null) {
			mHandler.sendEmptyMessage(MSG_GETHOME_LOADINFOHOME);
			return ;
		}
		if (mInfoHome.getMembertype() == 1) {
			switch (p) {
			case 0://作品
				intent = new Intent(_context,PiazzaDesignerZuoPinActivity.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("pageShareStatus", 5);
				intent.putExtra("list",	(Serializable) mInfoHome.getListDesigner());
				break;
			case 1:
				intent = new Intent(_context, MyPageShareActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("pageShareStatus", 2);
				break;
			case 2:
				intent = new Intent(_context, MyPageShareActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("pageShareStatus", 4);
				break;
			case 3:
				// With activities, the list opens. On another user's page with none, only a toast
				// shows. On the user's own page with none, a toast shows and the activity plaza
				// opens instead.
				if (mInfoHome.getActivityCount() > 0) {
					intent = new Intent(_context, MyPageActionActivity.class);
					intent.putExtra("id", mUid);
				} else if(mUid != Constant.mLocalUser.getUid()) {
					Toast.makeText(_context, R.string.mypage_msg_activitynone_other,
							Toast.LENGTH_SHORT).show();
					return ;
				} else {
					Toast.makeText(_context, R.string.mypage_msg_activitynone,
							Toast.LENGTH_SHORT).show();
					intent = new Intent(_context, PiazzaActionActivity.class);
					startActivityForResult(intent, 1);
					return ;
				}
				break;
			case 4:
				intent = new Intent(_context, MyAchievementActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				break;
			//我的知道
			case 5:
				intent = new Intent(_context, PiazzaKnowMyActivity.class);
				intent.putExtra("id", mUid);
				intent.putExtra("type", 1);
				intent.putExtra("obj", mInfoHome);
				break;
			//风尚
			case 6:
				intent = new Intent(_context, MyPageShareActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("pageShareStatus", 7);
				break;
			}
		} else {
			switch (p) {
			case 0:
				intent = new Intent(_context, MyPageShareActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("pageShareStatus", 2);
				break;
			case 1:
				intent = new Intent(_context, MyPageShareActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("pageShareStatus", 4);
				break;
			case 2:
				// Same activity rule as in the membertype 1 branch, shifted one position up.
				if (mInfoHome.getActivityCount() > 0) {
					intent = new Intent(_context, MyPageActionActivity.class);
					intent.putExtra("id", mUid);
				} else if (mUid != Constant.mLocalUser.getUid()) {
					Toast.makeText(_context,
							R.string.mypage_msg_activitynone_other,
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					Toast.makeText(_context,
							R.string.mypage_msg_activitynone,
							Toast.LENGTH_SHORT).show();
					intent = new Intent(_context, PiazzaActionActivity.class);
					startActivityForResult(intent, 1);
					return;
				}
				break;
			case 3:
				intent = new Intent(_context, MyAchievementActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				break;
			case 4:
				intent = new Intent(_context, PiazzaKnowMyActivity.class);
				intent.putExtra("id", mUid);
				intent.putExtra("type", 1);
				intent.putExtra("obj", mInfoHome);
				break;
			case 5:
				intent = new Intent(_context, MyPageShareActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("pageShareStatus", 7);
				break;
			}
		}
		// Stays null when p matches no case. For example, a tap on the header gives p = -1, and
		// nothing opens.
		if (intent != null) {
			startActivityForResult(intent,1);
		}
	}




	/**
	 * Values kept in mTypeIndex to tell an avatar change from a background change.
	 */
	private static final int TYPE_PHOTO = 21;
	private static final int TYPE_BG = 25;
	
	/**
	 * 选择头像或背景图片来源
	 */
	public void showdialog(int type) {
		// A new dialog is built on each call, and its gallery and camera handlers are chosen by
		// type. Gallery returns an already clipped image under request 4; camera only stores
		// mStrPicPath for the request-3 crop. mTypeIndex is set before the dialog shows, so the
		// later result is handled for this type.
		mDialog = new MyDialog(_context);
		switch (type) {
			case TYPE_PHOTO://头像
				mDialog.setOnLocalClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						Intent intent = UtilImage.getImageClipIntent(_context);
						if (intent != null) {
							 UserDetailFragment.this .startActivityForResult(intent,
									4);
						}
					}
				});
	
				mDialog.setOnCameraClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						mStrPicPath = UtilImage.callCamera(_context);
					}
				});
				break;
			case TYPE_BG://背景
				mDialog.setOnLocalClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						mDialog = null;
						// Gallery clip with the 640:476 aspect and banner-sized output.
						Intent intent = UtilImage.getImageClipIntentForBg(_context,640,476,mWidth,(int)(mWidth/UtilWMYC.getBiLiOfBg()));
						if (intent != null) {
							 UserDetailFragment.this .startActivityForResult(intent,
									4);
						}
					}
				});
				mDialog.setOnCameraClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						mDialog = null;
						mStrPicPath = UtilImage.callCamera(_context);
					}
				});
				break;
		}
		
		mTypeIndex = type;
		mDialog.setContentView(mDialog.setUserPhotoLayout(_context,_context));
		mDialog.showDialog(0, 0, false);
		
	}
	
	/**
	 * 保存头像或背景线程
	 */
	private class SaveImgThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				InfoUserReturn result = null;
				switch (mTypeIndex) {
				case TYPE_PHOTO:
					result = NetUser.updatePhoto(UtilFile.getPortraitPath());
					Message msg = new Message();
					Bundle data = new Bundle();
					if (result != null && result.getStatus() == 0) {
						String picPath = UtilFile.getFolderPath("/portrait");
						// Keeps the text after the last '/', e.g. ".../a/b.png" gives "b.png". A
						// URL with no '/' gives -1 + 1 = 0, so the whole string is kept.
						String imgName = result.getUserBean().getAvatar().substring(result.getUserBean().getAvatar().lastIndexOf("/") + 1);
						mBmp = BitmapFactory.decodeFile(picPath + "/portrait.jpeg");
						File file = new File(picPath, imgName);
						try {
							mBmp.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						Constant.mLocalUser.setAvatar(result.getUserBean().getAvatar());
						msg.what = 1;
						// The avatar URL is also written through DaoUser. The background URL
						// instead goes to shared preferences, keyed by the uid as a string.
						mDaoUser.setUserPhoto(result.getUserBean().getAvatar());
					} else {
						if (result != null)
							data.putString("error", result.getMessage());
						msg.what = 2;
					}
					msg.setData(data);
					mHandler.sendMessage(msg);
					break;
				case TYPE_BG://背景
					result = NetUser.updateUserBg(UtilFile.getPortraitPath());
					msg = new Message();
					data = new Bundle();
					if (result != null && result.getStatus() == 0) {
						String picPath = UtilFile.getFolderPath("/portrait");
						String imgName = result.getUserBean().getUserBgUrl().substring(result.getUserBean().getUserBgUrl().lastIndexOf("/") + 1);
						mBmp_bg = BitmapFactory.decodeFile(picPath + "/portrait.jpeg");
						File file = new File(picPath, imgName);
						try {
							mBmp_bg.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						Constant.mLocalUser.setUserBgUrl(result.getUserBean().getUserBgUrl());
						msg.what = 1;
						//SharedPreferences保存背景图
						UtilSharedP utilSharedP=new UtilSharedP(_context);
						utilSharedP.setUidBgNetUrl(Constant.mLocalUser.getUid()+"", result.getUserBean().getUserBgUrl());
					} else {
						if (result != null)
							data.putString("error", result.getMessage());
						msg.what = 2;
					}
					msg.setData(data);
					mHandler.sendMessage(msg);
					break;
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
		
	}
	/**
	 * 加载数据线程
	 */
	private class LoadDataThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				// Written on this worker thread and read by the handler after the message arrives.
				// A failed load also replaces any earlier value.
				mInfoHome = NetUser.getHome(mUid);
				if (mInfoHome != null && mInfoHome.getStatus() == 0) {
					mHandler.sendEmptyMessage(MSG_GETHOME_SUC);
				} else {
					Message msg = new Message();
					// A non-null reply with a non-zero status carries the server's message to the
					// toast.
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
	/**
	 * 用户关注
	 */
	private class FollowUserThread implements Runnable {
		@Override
		public void run() {
			InfoNetReturn result;
			if (UtilNet.isNetAvailable(_context)) {
				result = NetUser.userFollow(mUid);
				if (result != null &&
						result.getStatus() == 0) {
					mInfoHome.setFollowed(true);
					mHandler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					Bundle data = new Bundle();
					if (result != null) {
						data.putString("error", result.getMessage());
					}
					msg.what = 2;
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
		
	}
	/**
	 * 取消关注
	 */
	private class UnfollowUserThread implements Runnable {
		@Override
		public void run() {
			InfoNetReturn result;
			if (UtilNet.isNetAvailable(_context)) {
				result = NetUser.userUnfollow(mUid);
				if (result != null &&
						result.getStatus() == 0) {
					mInfoHome.setFollowed(false);
					mHandler.sendEmptyMessage(5);
				} else {
					Message msg = new Message();
					Bundle data = new Bundle();
					if (result != null) {
						data.putString("error", result.getMessage());
					}
					msg.what = 2;
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
		
	}
    /**
     * 用于显示进度
     */
    public void showProgress(String str){
    	// Reuses one dialog and replaces its text. show() runs only when it is hidden, so repeated
    	// calls do not open a second dialog.
    	if(_dialog==null){
    		_dialog = new ProgressDialog(_context);
    	}
		_dialog.setMessage(str);
		if (!_dialog.isShowing()) {
			_dialog.show();
		}
    }
}
