/*
 * Shows a brand's space: a banner header with avatar, background, introduction, fan, visitor and
 * following counts, and follow and letter buttons, above a list of six fixed entries that open
 * brand subpages. onCreate runs initVars, which reads the uid, name and flag from the intent
 * extras, then initComponent, which builds the header and list, then loadData, which starts a
 * background fetch. The fetch and the follow/unfollow workers run on separate threads and report
 * through mHandler by message code. They write mInfoHome, which the handler and click handlers
 * later read on the main thread.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.selbelix.activity.adapter.PinPaiShowListAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoUserHome;
import com.selbelix.info.MyShareBean;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌空间
 */
public class ZoneOfBrandActivity extends BaseActivity implements BaseInterface, View.OnClickListener,AdapterView.OnItemClickListener {		
	private static final String TAG = ZoneOfBrandActivity.class.getSimpleName();
	ImageView mBg;
	TextView mCommitQianming;
	TextView mQianMing;
	/**仅存储签名数据**/
	String temp;
	private BaseActivity _context;
	private InfoUserHome mInfoHome;
	private ListView mLstMain;
	PinPaiShowListAdapter mAdapter;
	private ArrayList<HashMap<String, String>> mArrData;
	private Button mImgLeft, mBtnRight, mBtnLetter, mBtnAttention;
	private TextView mTxtTitle;
	private TextView mTxtFans, mTxtFangKe, mTxtAttention, mTxtMsg, mTxtNewFans;
	/*保存前一个页面穿过来的uid*/
	private int mUid;
	private String mUserName;
	/**
	 * Read from the "bool" extra. When true, a result code 14 from a child page does not close
	 * this page.
	 */
	private boolean isFirst;
	View headview;
	private ImageView mImgPhoto, mImgIsDesigner;
	List<MyShareBean> mData;
	/**
	 * Screen width in pixels, which sets the banner's width and, through the background ratio, its
	 * height.
	 */
	int mWidth;

	private static final String STR_KEY = "str";
	/**
	 * Besides these codes, the handler also takes the bare values 1 (follow state changed), 2
	 * (follow or unfollow failed) and 4 (no network).
	 */
	private static final int MSG_GETHOME_FAIL = 10;
	private static final int MSG_GETHOME_SUC = 11;
	private static final int MSG_GETHOME_LOADINFOHOME = 12;

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Every message closes the progress dialog first, whether it reports success, failure
			// or no network.
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			switch (msg.what) {
			case MSG_GETHOME_FAIL: {
				if (data.getString("error") != null)
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(_context, R.string.mypage_msg_gethome_fail, Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_GETHOME_SUC:
				updateView();
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			case MSG_GETHOME_LOADINFOHOME:
				Toast.makeText(_context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
				break;
			case 1: {
				// The worker sets the new follow state before sending 1, so the label and toast
				// match the state just reached.
				if (mInfoHome.isFollowed()) {
					mBtnAttention.setText(R.string.mypage_btn_attentioncancle);
					Toast.makeText(_context, R.string.mypage_msg_follow_ok, Toast.LENGTH_SHORT).show();
				} else {
					mBtnAttention.setText(R.string.mypage_btn_attention);
					Toast.makeText(_context, R.string.mypage_msg_unfollow_ok, Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case 2:
				if (data.getString("error") != null)
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				else {
					// On failure the state is left as it was, so a followed user means the
					// unfollow attempt failed.
					if (mInfoHome.isFollowed())
						Toast.makeText(_context, R.string.mypage_msg_unfollow_fail, Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(_context, R.string.mypage_msg_follow_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	/**
	 * Runs only on MSG_GETHOME_SUC, so mInfoHome is non-null with status 0 here. Each call appends
	 * six rows to mData, the list the adapter was built on, and then refreshes it. The designer
	 * tag is only ever shown here, never hidden.
	 */
	private void updateView() {
		if (mInfoHome.getMembertype() == 1)
			mImgIsDesigner.setVisibility(View.VISIBLE);

		mUserName = mInfoHome.getUserName();
		mTxtTitle.setText(mUserName);
		if (mInfoHome.isFollowed()) {
			mBtnAttention.setText(R.string.mypage_btn_attentioncancle);
		} else {
			mBtnAttention.setText(R.string.mypage_btn_attention);
		}

		String imgUrl = mInfoHome.getAvatar();
		ImageLoader.getInstance().displayImage(imgUrl, mImgPhoto, MyApplication.options_avaster);
		String imgUrl_bg = mInfoHome.getBgurl();
		ImageLoader.getInstance().displayImage(imgUrl_bg, mBg, MyApplication.options_bg_pinpai);
		if (mInfoHome.getIntroduction() == null) {
			mTxtMsg.setText(getString(R.string.mypage_nointroduce));
		} else {
			temp = UtilWMYC.parseUrl(mInfoHome.getIntroduction());
			mTxtMsg.setText(temp);
		}
		// Each count sits above its label, e.g. 12 fans gives "12", a newline, then the fans
		// label.
		mTxtFans.setText(mInfoHome.getFollower_count() + "\n" + getString(R.string.mypage_txt_fans));
		mTxtAttention.setText(mInfoHome.getFollowing_count() + "\n" + getString(R.string.mypage_txt_attention));
		mTxtFangKe.setText(mInfoHome.getViewedcount() + "\n" + getString(R.string.mypage_txt_fangke));

		/** 初始化品牌空间列表数据 **/
		MyShareBean map1 = new MyShareBean(R.drawable.share_icon_shaishai, getString(R.string.brand_show_story),
				R.drawable.jiantou_right);
		MyShareBean map2 = new MyShareBean(R.drawable.share_icon_zhuaicai, getString(R.string.brand_show_new),
				R.drawable.jiantou_right);
		MyShareBean map3 = new MyShareBean(R.drawable.share_icon_huodong, getString(R.string.brand_show_activity),
				R.drawable.jiantou_right);
		MyShareBean map4 = new MyShareBean(R.drawable.share_icon_chengjiu, getString(R.string.brand_show_ask),
				R.drawable.jiantou_right);
		MyShareBean map5 = new MyShareBean(R.drawable.share_icon_wenda, getString(R.string.brand_show_share),
				R.drawable.jiantou_right);
		MyShareBean map6 = new MyShareBean(R.drawable.share_icon_wenda, getString(R.string.brand_show_around),
				R.drawable.jiantou_right);
		mData.add(map1);
		mData.add(map2);
		mData.add(map3);
		mData.add(map4);
		mData.add(map5);
		mData.add(map6);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initComponent needs mWidth, mUserName and mData from initVars, and
		// loadData must come last because its success path appends to the adapter created in
		// initComponent.
		setContentView(R.layout.pinpai_show);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK is ignored. Code 14, which a child returns the way this page does from its
		// right button, closes this page too unless isFirst is set, so the 14 chains back through
		// the pages.
		if (resultCode == RESULT_OK) {
		} else if (resultCode == 14) {
			if (!isFirst)
				finish();
		}
	}

	@Override
	public void initVars() {
		_context = this;
		// Defaults used when the intent has no extras: uid -1, no name, isFirst false.
		mUid = -1;
		mUserName = null;
		isFirst = false;

		Bundle data = getIntent().getExtras();
		if (data != null) {
			mUid = data.getInt("id", -1);
			mUserName = data.getString("pageShareUserName");
			isFirst = data.getBoolean("bool", false);
		}

		mArrData = new ArrayList<HashMap<String, String>>();
		mData = new ArrayList<MyShareBean>();
		mWidth = UtilPhone.getScreenWidth(_context);
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		// The right button gets a listener but ends up hidden, so its case in onClick is reached
		// only if it is made visible again.
		mBtnRight.setVisibility(View.GONE);

		mTxtTitle.setText(mUserName);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);

		headview = getLayoutInflater().inflate(R.layout.frame_pinpai_banner, null);

		mImgPhoto = (ImageView) headview.findViewById(R.id.iv_avaster);
		mImgIsDesigner = (ImageView) headview.findViewById(R.id.iv_tag_isdesigner);
		mTxtFans = (TextView) headview.findViewById(R.id.tv_number_fans);
		mTxtFangKe = (TextView) headview.findViewById(R.id.tv_number_fangke);
		mTxtAttention = (TextView) headview.findViewById(R.id.tv_number_attention);
		mTxtMsg = (TextView) headview.findViewById(R.id.tv_qianiming);
		mBg = (ImageView) headview.findViewById(R.id.iv_bg);
		// Banner height is width divided by the background ratio and truncated, e.g. width 1080
		// and ratio 2.0 give 540 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth,(int) (mWidth / UtilWMYC.getBiLiOfBg()));// 按背景比例设置横幅高度
		RelativeLayout lay=(RelativeLayout) headview.findViewById(R.id.layout_banner);
		lay.setLayoutParams(params);
		mTxtFans.setOnClickListener(this);
		mTxtFangKe.setOnClickListener(this);
		mTxtAttention.setOnClickListener(this);
		mBtnAttention = (Button) headview.findViewById(R.id.btn_attention);
		mBtnAttention.setText(R.string.mypage_btn_attention);
		mBtnLetter = (Button) headview.findViewById(R.id.btn_letter);
		mBtnAttention.setOnClickListener(this);
		mBtnLetter.setOnClickListener(this);
		
		mLstMain = (ListView) findViewById(R.id.my_page_lst_main);
		// Older Android versions reject addHeaderView after setAdapter, so the header is added
		// first.
		mLstMain.addHeaderView(headview);// 最先添加
		mAdapter = new PinPaiShowListAdapter(mData, _context);		
		mLstMain.setAdapter(mAdapter);
		mLstMain.setOnItemClickListener(this);

		_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_commit));
	}

	@Override
	public void loadData() {
		showProgress("加载中");
		// The network fetch runs on its own thread because Android forbids network calls on the
		// main thread.
		new Thread(new LoadDataThread()).start();
	}

	/**
	 * Wraps a count in parentheses, e.g. 5 becomes "(5)".
	 */
	private String getStringByCount(int count) {
		return "(" + count + ")";
	}

	/**
	 * With home info loaded, it adds three rows whose labels carry counts, e.g. 3 shares and 2
	 * master shows give the share label followed by "(5)". Without it, four plain labels are
	 * added, including the resend one.
	 */
	private void loadUserHome() {
		if (mInfoHome != null) {
			Map<String, String> map;

			map = new HashMap<String, String>();
			map.put(STR_KEY, getString(R.string.mypage_lst_share) + getStringByCount(mInfoHome.getShareShowCount() + mInfoHome.getMasterShowCount()));
			mArrData.add((HashMap<String, String>) map);

			map = new HashMap<String, String>();
			map.put(STR_KEY, getString(R.string.mypage_lst_action) + getStringByCount(mInfoHome.getActivityCount()));
			mArrData.add((HashMap<String, String>) map);

			map = new HashMap<String, String>();
			map.put(STR_KEY, getString(R.string.mypage_lst_honour) + getStringByCount(mInfoHome.getAchievementCount()));
			mArrData.add((HashMap<String, String>) map);

			mAdapter.notifyDataSetChanged();
		} else {
			Map<String, String> map;

			map = new HashMap<String, String>();
			map.put(STR_KEY, getString(R.string.mypage_lst_share));
			mArrData.add((HashMap<String, String>) map);

			map = new HashMap<String, String>();
			map.put(STR_KEY, getString(R.string.mypage_lst_resend));
			mArrData.add((HashMap<String, String>) map);

			map = new HashMap<String, String>();
			map.put(STR_KEY, getString(R.string.mypage_lst_action));
			mArrData.add((HashMap<String, String>) map);

			map = new HashMap<String, String>();
			map.put(STR_KEY, getString(R.string.mypage_lst_honour));
			mArrData.add((HashMap<String, String>) map);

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

	/**
	 * Stores the fetched home in mInfoHome. A null result or a status other than 0 sends
	 * MSG_GETHOME_FAIL, with the server's message attached when a result exists. Status 0 sends
	 * MSG_GETHOME_SUC, and no network sends 4.
	 */
	private class LoadDataThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				mInfoHome = NetUser.getHome(mUid);
				if (mInfoHome == null || mInfoHome.getStatus() != 0) {
					Message msg = new Message();
					if (mInfoHome != null) {
						String error = mInfoHome.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = MSG_GETHOME_FAIL;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(MSG_GETHOME_SUC);
				}
			} else
				mHandler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onClick(View v) {
		UtilWMYC.noLoginClick(_context);
		switch (v.getId()) {
		case R.id.frame_title_img_left: {
			goBack();
			break;
		}
		case R.id.tv_number_fans: {
			// Clears the local user's follow counter before the fans page opens.
			Constant.mLocalUser.getInfoMsg().setFollowNum(0);

			Intent intent = new Intent(_context, MyPageFansActivity.class);
			// Type 1 opens the list behind the fans count, and type 2 below opens the list behind
			// the following count, both for this page's uid.
			intent.putExtra("type", 1);
			intent.putExtra("pageShareUserName", mUserName);
			intent.putExtra("id", mUid);
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.tv_number_attention: {
			Intent intent = new Intent(_context, MyPageFansActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("pageShareUserName", mUserName);
			intent.putExtra("id", mUid);
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.btn_letter: {
			Intent intent = new Intent(_context, MoreLetterSendActivity.class);
			intent.putExtra("id", mUid);
			startActivity(intent);
			break;
		}
		case R.id.btn_attention: {
			// Until the home info has loaded, the follow state is unknown, so a tap only shows the
			// loading toast.
			if (mInfoHome == null) {
				mHandler.sendEmptyMessage(MSG_GETHOME_LOADINFOHOME);
				break;
			}

			if (_dialog != null)
				_dialog.show();

			// The request is picked from the current state. The worker flips the state only on
			// success, so a failed call leaves the button as it was.
			if (mInfoHome.isFollowed()) {
				new Thread(new UnfollowUserThread()).start();
			} else {
				new Thread(new FollowUserThread()).start();
			}
			break;
		}

		case R.id.frame_title_img_right: {

			// Result 14 asks the caller to close as well, the way onActivityResult here handles
			// it.
			setResult(14);
			finish();
			break;
		}
		}
	}

	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * On status 0 it clears the followed flag and sends 1. Otherwise it sends 2 with the server's
	 * message when a reply exists, and with no network it sends 4.
	 */
	private class UnfollowUserThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn info = NetUser.userUnfollow(mUid);
				if (info != null && info.getStatus() == 0) {
					// The flag is written on this worker thread before the message is posted, so
					// the handler reads the updated value.
					mInfoHome.setFollowed(false);
					mHandler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					Bundle data = new Bundle();
					if (info != null)
						data.putString("error", info.getMessage());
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
	 * Mirrors UnfollowUserThread but sets the followed flag to true on success.
	 */
	private class FollowUserThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn info = NetUser.userFollow(mUid);
				if (info != null && info.getStatus() == 0) {
					mInfoHome.setFollowed(true);
					mHandler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					Bundle data = new Bundle();
					if (info != null)
						data.putString("error", info.getMessage());
					msg.what = 2;
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UtilWMYC.noLoginClick(_context);
		Intent intent = null;
		// The header takes list position 0, so rows are shifted by one, e.g. tapping position 1
		// gives case 0, the brand story. Tapping the header gives -1, which matches no case.
		switch (position - 1) {
		case 0://品牌故事
			// List rows exist only after updateView has run, so mInfoHome is loaded whenever a row
			// is tapped.
			String url = mInfoHome.getBrandstoryurl();
			intent = new Intent(_context, WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("name", getString(R.string.brand_show_story));
			break;
		case 1://最新产品
			intent = new Intent(_context, PinPaiNewProductActivity.class);
			// Passes the uid from the loaded home info, where the other entries pass the uid from
			// the intent.
			intent.putExtra("id", mInfoHome.getUid());
			break;
		case 2://最新活动
			intent = new Intent(_context, PinPaiActivityActivity.class);
			intent.putExtra("id", mUid);
			break;
		case 3://成就问答
			intent = new Intent(_context, PinPaiKnowActivity.class);
			intent.putExtra("id", mUid);
			break;
		case 4://看品牌的晒图信息
			intent = new Intent(_context, MyPageShareActivity2.class);
			intent.putExtra("id", mUid);
			intent.putExtra("pageShareUserName", mUserName);
			intent.putExtra("pageShareStatus", 6);
			break;
		case 5://品牌地图
			intent = new Intent(_context, WebActivity.class);
			intent.putExtra("url", getString(R.string.map_baidu));
			break;
		}
		// The intent stays null when no case matched, such as a header tap, so nothing opens.
		if (intent != null)
			startActivityForResult(intent, 1);
	}

}
