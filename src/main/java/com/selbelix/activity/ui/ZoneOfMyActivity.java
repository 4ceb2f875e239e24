/*
 * Shows a user's profile page: a header with avatar, background, level, counters and introduction,
 * above a list of category rows built from an InfoUserHome. From the header the user can change
 * the background image by camera or gallery and follow or unfollow the shown user. Network work
 * runs on plain threads (LoadDataThread, FollowUserThread, UnfollowUserThread, SaveImgThread),
 * which post `what` codes to mHandler so that views are only touched on the main thread. Those
 * threads share mInfoHome, mTypeIndex, mStrPicPath and the two bitmaps with the UI code. onCreate
 * must run initVars, initComponent and loadData in that order, because updateView needs both the
 * inflated header views and mData.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZoneOfMyActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = ZoneOfMyActivity.class.getSimpleName();
	private static final String STR_KEY = "str";

	private Context _context;

	private Button mBtnLeft, mBtnRight, mBtnAttention, mBtnLetter;
	private TextView mTxtTitle, mTxtFans, mTxtFangKe, mTxtAttention, mTxtMsg;
	/**
	 * Id of the user whose page is shown; starts at -1 and comes from the "id" extra or the local
	 * user. onResume later overwrites it with the local user's id whenever Constant.mLocalUser is
	 * set.
	 */
	private int mUid;
	private ArrayList<HashMap<String, String>> mArrData;

	private static final int TYPE_PHOTO = 21; // 个人中心用户头像
	private static final int TYPE_BG = 25;// 个人中心用户头部背景
	/**
	 * Set by showdialog before the picker or camera opens. onActivityResult, SaveImgThread and the
	 * handler's code-1 branch all switch on it to tell an avatar flow from a background flow.
	 */
	private int mTypeIndex;

	private MyDialog mDialog;

	private ImageView mImgPhoto,mImgIsDesigner,
	// 个人中心，个人头像
	mTakePhoto;

	/** 用户添加背景图片，当前设备的宽 */
	int mWidth;

	/**
	 * Written on the SaveImgThread worker and read on the main thread only after that thread posts
	 * code 1, so the handler sees the decoded bitmap. Either one can stay null if decoding fails.
	 */
	private Bitmap mBmp, mBmp_bg;// 用户头像，背景

	private String mUserName;
	private ListView mLstMain;

	View headview;

	MyShareAdapter mAdapter;

	List<MyShareBean> mData;

	ImageView mBg;
	TextView mtxtLevel;
	
	/**
	 * Read from the "bool" extra and false by default; nothing else in this class reads it.
	 */
	private boolean isFirst;
	

	/**
	 * Handler `what` codes for loading the home data. Follow, upload and network results use the
	 * bare codes 1, 2, 4 and 5 handled in mHandler.
	 */
	private static final int MSG_GETHOME_FAIL = 10;
	private static final int MSG_GETHOME_SUC = 11;
	private static final int MSG_GETHOME_LOADINFOHOME = 12;
	
	/**
	 * Copies every field of mInfoHome into the header and rebuilds the list rows, so mInfoHome
	 * must be non-null. Member type 1 shows one badge drawable and type 3 another; any other type
	 * hides the badge.
	 */
	private void updateView() {
		if(mInfoHome.getMembertype()==1){
			mImgIsDesigner.setImageResource(R.drawable.icon_isdesigner);
			mImgIsDesigner.setVisibility(View.VISIBLE);
		}else if(mInfoHome.getMembertype()==3){
			mImgIsDesigner.setImageResource(R.drawable.icon_ismaster);
			mImgIsDesigner.setVisibility(View.VISIBLE);
		}else{
			mImgIsDesigner.setVisibility(View.GONE);
		}
		mUserName = mInfoHome.getUserName();
		if (mInfoHome.isFollowed()) // 已经关注
			mBtnAttention.setText(R.string.mypage_btn_attentioncancle);
		else
			// 没有关注
			mBtnAttention.setText(R.string.mypage_btn_attention);
		mtxtLevel.setText(mInfoHome.getLevel()+ "");

		String imgUrl = mInfoHome.getAvatar();
		ImageLoader.getInstance().displayImage(imgUrl, mImgPhoto,
				MyApplication.options_avaster);

		String imgUrl_bg = mInfoHome.getBgurl();
		ImageLoader.getInstance().displayImage(imgUrl_bg, mBg,
				MyApplication.options_common_bg);

		// A null introduction shows the placeholder string. Otherwise the text goes through
		// UtilWMYC.parseUrl, and the result is kept in the field temp before it is set on the
		// view.
		if (mInfoHome.getIntroduction() == null) 
		{
			mTxtMsg.setText(getString(R.string.mypage_nointroduce));
		} else {
			temp = UtilWMYC.parseUrl(mInfoHome.getIntroduction());
			mTxtMsg.setText(temp);
		}
		// The count and its label are joined by a newline, so the number sits above the label,
		// e.g. 12 followers shows "12" over the fans string.
		mTxtFans.setText(mInfoHome.getFollower_count() + "\n"
				+ getString(R.string.mypage_txt_fans));
		mTxtAttention.setText(mInfoHome.getFollowing_count() + "\n"
				+ getString(R.string.mypage_txt_attention));
		mTxtFangKe.setText(mInfoHome.getViewedcount() + "\n"
				+ getString(R.string.mypage_txt_fangke));

		MyShareBean mBean6 = new MyShareBean(R.drawable.share_icon_wenda,
				"作品" + "  (" + mInfoHome.getDesignerworkcounts() + ")", R.drawable.jiantou_right);
		MyShareBean mBean1 = new MyShareBean(R.drawable.share_icon_shaishai,
				"晒晒" + "  (" + mInfoHome.getShareCount() + ")", R.drawable.jiantou_right);
		MyShareBean mBean2 = new MyShareBean(R.drawable.share_icon_zhuaicai,
				"转采" + "  (" + mInfoHome.getForwardCount() + ")", R.drawable.jiantou_right);
		MyShareBean mBean3 = new MyShareBean(R.drawable.share_icon_huodong,
				"活动" + "  (" + mInfoHome.getActivityCount() + ")", R.drawable.jiantou_right);
		MyShareBean mBean4 = new MyShareBean(R.drawable.share_icon_chengjiu,
				"成就" + "  (" + mInfoHome.getAchievementCount() + ")", R.drawable.jiantou_right);
		MyShareBean mBean5 = new MyShareBean(R.drawable.share_icon_wenda,
				"知道" + "  (" + mInfoHome.getKnowcount() + ")", R.drawable.jiantou_right);
		MyShareBean mBean7 = new MyShareBean(R.drawable.share_icon_wenda,
				"风尚" + "  (" + mInfoHome.getFengshangcount() + ")", R.drawable.jiantou_right);

		// Clearing first keeps repeated calls from onCreate and onResume from stacking duplicate
		// rows. Member type 1 gets an extra works row at index 0, so its list has 7 rows against 6
		// for other types; onItemClick relies on this same offset.
		mData.clear();
		if(mInfoHome.getMembertype()==1){
			mData.add(mBean6);
		}	
		mData.add(mBean1);
		mData.add(mBean2);
		mData.add(mBean3);
		mData.add(mBean4);
		mData.add(mBean5);
		mData.add(mBean7);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Either the cached Constant.mLocalUser.userHome or the result of the last LoadDataThread
	 * fetch. Every path in updateView, onItemClick and the follow flow reads it.
	 */
	private InfoUserHome mInfoHome;// 持久的用户的详细信息

	/**
	 * Runs on the main thread. It turns the codes posted by the worker threads into toasts and
	 * view changes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String error;
			Bundle data;

			// getData never returns null, so the error lookups below are safe on messages sent
			// with sendEmptyMessage.
			data = msg.getData();

			// Any message ends the pending operation, so the shared progress dialog is closed
			// before the message is handled, whatever its code.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			// 从服务器获取本地用户信息失败
			case MSG_GETHOME_FAIL:
				// The error string is present only when the server answered with a non-zero
				// status. A null response falls back to the generic load-failure string.
				if (data.getString("error") != null) {
					error = data.getString("error");

					Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.mypage_msg_gethome_fail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_GETHOME_SUC:
				updateView();
				break;
				
			// Posted after a successful upload in SaveImgThread and also after a successful
			// follow. The branch is chosen by mTypeIndex, not by which thread sent it.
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
					Toast.makeText(_context, "图片上传成功", Toast.LENGTH_SHORT).show();
					if (mBmp_bg != null) {
						// 装载背景
						mBg.setImageBitmap(mBmp_bg);
					}

					break;
				default:
					break;
				}
				break;

			// Failure of follow, unfollow or upload. A server message wins; if there is none, the
			// wording is picked from the current isFollowed flag, which is unchanged on failure.
			case 2:
				if (data.getString("error") != null) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();

				} else {
					if (mInfoHome.isFollowed()) {
						Toast.makeText(_context,
								R.string.mypage_msg_follow_fail,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(_context,
								R.string.mypage_msg_unfollow_fail,
								Toast.LENGTH_SHORT).show();
					}
				}

				break;

			// Posted by every worker thread when UtilNet reports no network.
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;

			// Posted after a successful unfollow. UnfollowUserThread has already cleared
			// isFollowed, so this normally takes the else branch and restores the follow label.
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
			// Sent when the follow button is pressed before any home data is loaded.
			case MSG_GETHOME_LOADINFOHOME:	
				Toast.makeText(_context, R.string.progressdialog_msg_loaddata,
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	private BaseActivity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.zone_of_my);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent mIntent;
		String dir;
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (mTypeIndex) {
		case TYPE_PHOTO:
			// The crop output has already been written to portrait/portrait.jpeg, so it only needs
			// uploading. The dialog message is set only when _dialog is null; initComponent
			// normally creates it with the commit message.
			if (requestCode == 4) {
				if (_dialog == null) {
					_dialog = new ProgressDialog(this);
					_dialog.setMessage(getString(R.string.progressdialog_msg_savepic));
				}

				_dialog.show();

				new Thread(new SaveImgThread()).start();
			} else if (requestCode == 3) {
				// The camera file is rotated in place first, so the crop intent below receives an
				// upright image.
				UtilImage.rotateAndReplaceOldImageFile(mStrPicPath);

				mIntent = new Intent("com.android.camera.action.CROP");
				mIntent.setDataAndType(Uri.fromFile(new File(mStrPicPath)),
						"image/*");
				// Square 1:1 crop at 180x180 for the avatar. Writing to portrait/portrait.jpeg and
				// re-entering with code 4 routes the result into the upload branch above.
				mIntent.putExtra("crop", "true");
				mIntent.putExtra("aspectX", 1);
				mIntent.putExtra("aspectY", 1);
				mIntent.putExtra("outputX", 180);
				mIntent.putExtra("outputY", 180);
				mIntent.putExtra("outputFormat", "JPEG");

				dir = UtilFile.getFolderPath("/portrait");
				mIntent.putExtra("output",
						Uri.fromFile(new File(dir + "/portrait.jpeg")));

				startActivityForResult(mIntent, 4);
			}
			break;
		case TYPE_BG:
			if (requestCode == 4) {//本地图片
				if (_dialog == null) {
					_dialog = new ProgressDialog(this);
					_dialog.setMessage(getString(R.string.progressdialog_msg_savepic));
				}

				_dialog.show();

				new Thread(new SaveImgThread()).start();
			} else if (requestCode == 3) {
				UtilImage
						.rotateAndReplaceOldImageFile(mStrPicPath);// 旋转图片，并且重写图片

				mIntent = new Intent("com.android.camera.action.CROP");
				mIntent.setDataAndType(Uri.fromFile(new File(mStrPicPath)),
						"image/*");
				mIntent.putExtra("crop", "true");
				// The background crop is 640:476, and its output is mWidth wide with height mWidth
				// / getBiLiOfBg(), truncated by the int cast. This matches the banner size set in
				// initComponent.
				mIntent.putExtra("aspectX", 640);
				mIntent.putExtra("aspectY", 476);
				mIntent.putExtra("outputX", mWidth);
				mIntent.putExtra("outputY", (int) (mWidth / UtilWMYC.getBiLiOfBg()));
				mIntent.putExtra("outputFormat", "JPEG");

				dir = UtilFile.getFolderPath("/portrait");
				mIntent.putExtra("output",
						Uri.fromFile(new File(dir + "/portrait.jpeg")));

				startActivityForResult(mIntent, 4);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initVars() {
		_context = this;
		mUid = -1;
		mUserName = null;
		isFirst = false;
		mDaoUser = new DaoUser(_context);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// 获取其他用户ID
			mUid = data.getInt("id", -1);
			mUserName = data.getString("pageShareUserName");
			isFirst=data.getBoolean("bool", false);
		} else {
			mUid = Constant.mLocalUser.getUid();
		}

		mArrData = new ArrayList<HashMap<String, String>>();
		mData = new ArrayList<MyShareBean>();

		// The screen width is read once here; the banner size, the crop output and the gallery
		// clip intent all depend on it.
		mWidth = UtilPhone.getScreenWidth(_context);
	}

	@Override
	public void initComponent() {
		initTitle();
		// The banner is inflated without a parent and later added as a ListView header. For this
		// reason list positions are shifted by one in onItemClick.
		headview = getLayoutInflater().inflate(R.layout.frame_user_banner_me,
				null);

		mImgPhoto = (ImageView) headview.findViewById(R.id.iv_avaster);
		mImgIsDesigner = (ImageView) headview.findViewById(R.id.iv_tag_isdesigner);
		mTakePhoto = (ImageView) headview.findViewById(R.id.iv_takephoto);
		mTakePhoto.setVisibility(View.VISIBLE);

		mTxtFans = (TextView) headview.findViewById(R.id.tv_number_fans);
		mTxtFangKe = (TextView) headview.findViewById(R.id.tv_number_fangke);
		mTxtAttention = (TextView) headview
				.findViewById(R.id.tv_number_attention);
		mtxtLevel = (TextView) headview.findViewById(R.id.tv_level);
		mTxtMsg = (TextView) headview.findViewById(R.id.tv_qianiming);
		mBg = (ImageView) headview.findViewById(R.id.iv_bg);
		// Fixes the banner height to width / getBiLiOfBg(), the same ratio used for cropped
		// backgrounds, so an uploaded image fits the banner.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth,
				(int) (mWidth / UtilWMYC.getBiLiOfBg()));
		RelativeLayout lay = (RelativeLayout) headview
				.findViewById(R.id.layout_banner);
		lay.setLayoutParams(params);

		mTxtFans.setOnClickListener(this);
		mTxtFangKe.setOnClickListener(this);
		mTxtAttention.setOnClickListener(this);
		mTakePhoto.setOnClickListener(this);
		mBtnAttention = (Button) headview.findViewById(R.id.btn_attention);
		// The follow and letter buttons are hidden here but keep their click listeners.
		mBtnAttention.setVisibility(View.GONE);
		mBtnAttention.setText(R.string.mypage_btn_attention);

		mBtnLetter = (Button) headview.findViewById(R.id.btn_letter);
		// 处理点击事件
		mBtnAttention.setOnClickListener(this);
		mBtnLetter.setOnClickListener(this);

		mBtnLetter.setVisibility(View.GONE);
		mLstMain = (ListView) findViewById(R.id.my_page_lst_main);

		// The header is added before setAdapter, the order ListView requires on older platform
		// versions.
		mLstMain.addHeaderView(headview);

		mAdapter = new MyShareAdapter(mData, _context);

		mLstMain.setAdapter(mAdapter);
		mLstMain.setOnItemClickListener(this);

		// A single progress dialog reused by the follow flow, the upload flow and the handler's
		// dismiss step.
		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_commit));
	}

	@Override
	public void loadData() {
		mInfoHome=Constant.mLocalUser.userHome;
		if(mInfoHome==null){
			showProgress("加载中");
			new Thread(new LoadDataThread()).start();
		}else{
			updateView();
		}
	}

	/**
	 * Wraps a count in parentheses, e.g. 7 gives "(7)".
	 */
	private String getStringByCount(int count) {
		return "(" + count + ")";
	}

	/**
	 * Fills mArrData with label rows. With home data the share row uses the sum of share and
	 * master show counts, e.g. 3 and 2 give "(5)"; without it, four bare labels are added.
	 */
	private void loadUserHome() {
		if (mInfoHome != null) {
			new HashMap<String, String>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(STR_KEY, getString(R.string.mypage_lst_share)
					+ getStringByCount(mInfoHome.getShareShowCount() + mInfoHome.getMasterShowCount()));
			mArrData.add(map);

			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put(STR_KEY, getString(R.string.mypage_lst_action)
					+ getStringByCount(mInfoHome.getActivityCount()));
			mArrData.add(map1);
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put(STR_KEY, getString(R.string.mypage_lst_honour)
					+ getStringByCount(mInfoHome.getAchievementCount()));
			mArrData.add(map2);

			mAdapter.notifyDataSetChanged();
		} else {
			new HashMap<String, String>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(STR_KEY, getString(R.string.mypage_lst_share));
			mArrData.add(map);
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put(STR_KEY, getString(R.string.mypage_lst_resend));
			mArrData.add(map1);
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put(STR_KEY, getString(R.string.mypage_lst_action));
			mArrData.add(map2);
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put(STR_KEY, getString(R.string.mypage_lst_honour));
			mArrData.add(map3);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.iv_takephoto:
			showdialog(TYPE_BG);
			break;
		case R.id.tv_number_fans: // 粉丝数
			// The fans list is opened with type 1 and the following list with type 2, both for
			// mUid. The local follower counter is reset to 0 first.
			Constant.mLocalUser.getInfoMsg().setFollowNum(0);// 重置我的粉丝数

			intent = new Intent(_context, MyPageFansActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("pageShareUserName", mUserName);
			intent.putExtra("id", mUid);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_number_attention: // 关注数
			intent = new Intent(_context, MyPageFansActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("pageShareUserName", mUserName);
			intent.putExtra("id", mUid);
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_letter: // 发送信件
			intent = new Intent(_context, MoreLetterSendActivity.class);

			intent.putExtra("id", mUid);

			startActivity(intent);
			break;

		case R.id.btn_attention: // 关注或取消关注
			// Without home data the follow state is unknown, so only a loading toast is shown.
			if (mInfoHome == null) {
				mHandler.sendEmptyMessage(MSG_GETHOME_LOADINFOHOME);
				break;
			}

			if (_dialog != null) {
				_dialog.show();
			}

			// The current isFollowed flag decides the direction. The worker thread flips the flag
			// only after the server reports success.
			if (mInfoHome.isFollowed()) {// 如果已经关注了，则取消关注
				new Thread(new UnfollowUserThread()).start();
			} else { // 还未关注
				new Thread(new FollowUserThread()).start();
			}
			break;

		// 右边编辑按钮
		case R.id.frame_title_img_right:
			intent  = new Intent(mContext, MoreMyDataActivity2.class);
			startActivity(intent);
			break;
		}
	}

	private void goBack() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the banner header, so 1 is subtracted. A header tap becomes -1, matches no
		// case, leaves intent null and opens nothing.
		Intent intent = null;

		// 列表带有头部视图，位置需减一
		position -= 1;
		// The member-type test must match the row order built in updateView. For type 1, position
		// 1 opens share status 2, while for other types the same position opens status 4.
		if(mInfoHome.getMembertype()==1){
			switch (position) {
			
			case 0:
				intent = new Intent(_context, PiazzaDesignerZuoPinActivity.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("pageShareStatus", 5);
				intent.putExtra("list", (java.io.Serializable) mInfoHome.getListDesigner());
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
			case 3:// 我的活动
				// With no activities, another user's page only shows a toast. The local user's own
				// page shows a toast and opens the activity square instead.
				if (mInfoHome.getActivityCount() <= 0) {
					if (mUid != Constant.mLocalUser.getUid()) {
						Toast.makeText(_context,
								R.string.mypage_msg_activitynone_other,
								Toast.LENGTH_SHORT).show();
						return;
					}

					Toast.makeText(_context, R.string.mypage_msg_activitynone,
							Toast.LENGTH_SHORT).show();

					intent = new Intent(this, PiazzaActionActivity.class);
					startActivityForResult(intent, 1);
					return;
				}

				intent = new Intent(_context, MyPageActionActivity.class);
				intent.putExtra("id", mUid);
				break;

			case 4:// 我的成就
				intent = new Intent(_context, MyAchievementActivity2.class);

				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				break;

			case 5:// 我的知道
				intent = new Intent(_context, PiazzaKnowMyActivity.class);
				intent.putExtra("id", mUid);
				intent.putExtra("type", 1);
				intent.putExtra("obj", mInfoHome);
				break;
				
			case 6:
				intent = new Intent(_context, MyPageShareActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("pageShareStatus", 7);
				break;	
				
			default:
				break;
			}
		}else{
			switch (position) {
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
			case 2:// 我的活动
				// Same activity rule as in the member-type-1 branch, shifted one row up because
				// the works row is absent.
				if (mInfoHome.getActivityCount() <= 0) {
					if (mUid != Constant.mLocalUser.getUid()) {
						Toast.makeText(_context,
								R.string.mypage_msg_activitynone_other,
								Toast.LENGTH_SHORT).show();
						return;
					}

					Toast.makeText(_context, R.string.mypage_msg_activitynone,
							Toast.LENGTH_SHORT).show();

					intent = new Intent(this, PiazzaActionActivity.class);
					startActivityForResult(intent, 1);
					return;
				}

				intent = new Intent(_context, MyPageActionActivity.class);
				intent.putExtra("id", mUid);
				break;

			case 3:// 我的成就
				intent = new Intent(_context, MyAchievementActivity2.class);

				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				break;

			case 4:// 我的知道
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
				
			default:
				break;
			}
		}
		// Cases that return early or match nothing leave intent null, so nothing is started here.
		if (intent != null)
			startActivityForResult(intent, 1);
	}

	/**
	 * Fetches home data for mUid off the main thread. Status 0 is the only success value; a null
	 * response or any other status posts MSG_GETHOME_FAIL, with the server message attached when
	 * there is one.
	 */
	private class LoadDataThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				mInfoHome = NetUser.getHome(mUid);
				if (mInfoHome == null
						|| mInfoHome.getStatus() != 0) {
					Message msg = new Message();
					if (mInfoHome != null) {			
						String error = mInfoHome.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}

					msg.what = MSG_GETHOME_FAIL;
					mHandler.sendMessage(msg);
				} else { // 成功后，刷新界面
					mHandler.sendEmptyMessage(MSG_GETHOME_SUC);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}

	}

	/**
	 * 关注用户
	 * 
	 */
	private class FollowUserThread implements Runnable {
		@Override
		public void run() {
			// The server is called first, and the local flag is updated only on status 0 before
			// code 1 is posted. A null response sends code 2 with an empty bundle.
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn info = NetUser.userFollow(mUid);

				if (info == null || info.getStatus() != 0) {
					Message msg = new Message();
					Bundle data = new Bundle();

					if (info != null) {
						data.putString("error", info.getMessage());
					}

					msg.what = 2;
					msg.setData(data);
					mHandler.sendMessage(msg);
				} else { // 成功后，刷新界面
					// mInfoHome is mutated on this worker thread; the handler reads it only after
					// the message that follows.
					mInfoHome.setFollowed(true);
					mHandler.sendEmptyMessage(1);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * 取消关注某人
	 * 
	 */
	private class UnfollowUserThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				// Mirrors FollowUserThread: on success it clears isFollowed and posts code 5,
				// which resets the button label.
				InfoNetReturn info = NetUser.userUnfollow(mUid);

				if (info == null || info.getStatus() != 0) {
					Message msg = new Message();
					Bundle data = new Bundle();

					if (info != null) {
						data.putString("error", info.getMessage());
					}

					msg.what = 2;
					msg.setData(data);
					mHandler.sendMessage(msg);
				} else { // 成功后，刷新界面
					mInfoHome.setFollowed(false);
					mHandler.sendEmptyMessage(5);
				}

			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume points the page at the logged-in user and reloads. On first launch, loadData
		// therefore runs in onCreate and again here.
		if(Constant.mLocalUser!=null){
			mUid = Constant.mLocalUser.getUid();	
			loadData();
		}
	}
	
	/**
	 * @Description 弹出dialog框
	 * @param type
	 *            #TYPE_PHOTO 用户头像, #TYPE_BG 用户头部背景
	 */
	public void showdialog(int type) {
		// A new MyDialog is built on each call. The listeners launch either the gallery clip
		// intent (request 4) or the camera, whose file path is saved in mStrPicPath for
		// onActivityResult.
		mDialog = new MyDialog(this);
		switch (type) {
		case TYPE_PHOTO: // 用户头像
			mDialog.setOnLocalClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) { // 本地图片

					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					Intent intent = UtilImage.getImageClipIntent(_context);
					if (intent != null) {
						startActivityForResult(
								intent,
								4);
					}
				}
			});

			mDialog.setOnCameraClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) { // 相机拍照
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}

					// UtilImage.callCamera returns the path the photo will be written to. That
					// path is kept so onActivityResult can rotate and crop it.
					mStrPicPath = UtilImage.callCamera(ZoneOfMyActivity.this);
				}
			});
			break;
		case TYPE_BG:

			mDialog.setOnLocalClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 本地图片
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					// The reference is cleared after dismiss, so the next showdialog call always
					// builds a fresh dialog.
					mDialog = null;
					// Requests a gallery crop with the same 640:476 ratio and the same
					// mWidth-based output size as the camera crop in onActivityResult.
					Intent intent = UtilImage.getImageClipIntentForBg(_context,640, 476, mWidth, (int) (mWidth / UtilWMYC.getBiLiOfBg()));
					if (intent != null) {
						startActivityForResult(intent, 4);
					}
				}
			});

			mDialog.setOnCameraClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) { // 相机拍照
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					mDialog = null;
					mStrPicPath = UtilImage.callCamera(ZoneOfMyActivity.this);
				}
			});
			break;
		default:
			break;
		}

		// Set before the dialog shows so that every later callback of this flow reads the right
		// type.
		mTypeIndex = type;
		mDialog.setContentView(mDialog.setUserPhotoLayout(_context, this));
		mDialog.showDialog(0, 0, false);
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_personmsg);

		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);

		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		// The title's right button is switched to wrap_content so its text label fits; its click
		// opens MoreMyDataActivity2.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT; // 按钮宽度
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT; // 按钮高度
		mBtnRight.setLayoutParams(params);

		mBtnRight.setText(R.string.hint_edit);
	}

	private DaoUser mDaoUser;
	String temp;

	/**
	 * Uploads the cropped image for the current mTypeIndex and posts 1 on success, 2 on failure or
	 * 4 without network. The data is cached only after status 0.
	 */
	private class SaveImgThread implements Runnable {
		@Override
		public void run() {
			InfoUserReturn infoUser = null;
			Message msg;
			Bundle data;
			String url;
			String dir;
			String fileName;
			File f;
			if (UtilNet.isNetAvailable(_context)) {

				switch (mTypeIndex) {
				case TYPE_PHOTO:
					infoUser = NetUser
							.updatePhoto(UtilFile.getPortraitPath());

					msg = new Message();
					data = new Bundle();
					// A null response gets the second network-failure string, so the handler's
					// code-2 branch always finds an error text here.
					if (infoUser == null || infoUser.getStatus() != 0) {
						if (infoUser != null) {
							data.putString("error", infoUser.getMessage());
						} else {
							data.putString("error", getString(R.string.handler_msg_net_fail2));
						}

						msg.what = 2;
					} else {
						dir = UtilFile.getFolderPath("/portrait");
						url = infoUser.getUserBean().getAvatar();
						// The local copy is named after the last path segment of the returned URL,
						// e.g. ".../a/b/c123.jpg" gives "c123.jpg".
						fileName = url.substring(url.lastIndexOf("/") + 1);
						try {
							// Decodes the cropped portrait/portrait.jpeg and writes it as PNG
							// under the server file name. An IOException is only printed, and the
							// local user and success message are still updated.
							mBmp = BitmapFactory.decodeFile(dir
									+ "/portrait.jpeg");
							f = new File(dir, fileName);
							FileOutputStream out = new FileOutputStream(f);
							try {
								mBmp.compress(Bitmap.CompressFormat.PNG, 100,
										out);
							} finally {
								out.close();
							}
							// 将裁剪后的图片以网络文件名保存到本地
						} catch (IOException e) {
							e.printStackTrace();
						}
						// After success the new avatar URL is stored in Constant.mLocalUser and
						// persisted through DaoUser.
						Constant.mLocalUser.setAvatar(infoUser.getUserBean()
								.getAvatar());

						msg.what = 1;

						mDaoUser.setUserPhoto(infoUser.getUserBean()
								.getAvatar());
					}
					msg.setData(data);
					mHandler.sendMessage(msg);
					break;
				case TYPE_BG:
					infoUser = NetUser
							.updateUserBg(UtilFile.getPortraitPath());

					msg = new Message();
					data = new Bundle();
					if (infoUser == null || infoUser.getStatus() != 0) {
						if (infoUser != null) {
							data.putString("error", infoUser.getMessage());
						} else {
							data.putString("error", getString(R.string.handler_msg_net_fail2));
						}

						msg.what = 2;
					} else {
						dir = UtilFile.getFolderPath("/portrait");
						url = infoUser.getUserBean().getUserBgUrl();
						// Same file-naming rule as the avatar branch, using the returned
						// background URL.
						fileName = url.substring(url.lastIndexOf("/") + 1);
						try {
							mBmp_bg = BitmapFactory.decodeFile(dir
									+ "/portrait.jpeg");
							f = new File(dir, fileName);
							FileOutputStream out = new FileOutputStream(f);
							try {
								mBmp_bg.compress(Bitmap.CompressFormat.PNG, 100,
										out);
							} finally {
								out.close();
							}
							// 将裁剪后的图片以网络文件名保存到本地
						} catch (IOException e) {
							e.printStackTrace();
						}
						Constant.mLocalUser.setUserBgUrl(infoUser.getUserBean()
								.getUserBgUrl());

						msg.what = 1;
						// The background URL is saved per user, keyed by the uid as a string, e.g.
						// uid 42 gives the key "42".
						new UtilSharedP(_context).setUidBgNetUrl("" + Constant.mLocalUser.getUid(), infoUser.getUserBean().getUserBgUrl());
					}
					msg.setData(data);
					mHandler.sendMessage(msg);
					break;
				default:
					break;
				}

			} else {
				// With no network nothing is uploaded; code 4 only shows a toast, and the handler
				// closes the progress dialog.
				mHandler.sendEmptyMessage(4);
			}
		}
	}
}
