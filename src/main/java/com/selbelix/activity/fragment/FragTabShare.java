/*
 * Shows the local user's profile summary: a header with follower, following and visitor counts
 * above a five-row list of sections, each row labelled with its count. Every resume calls
 * loadData, which starts LoadDataThread to fetch the home info over the network. The results go to
 * mHandler, which redraws the counts through updateView or shows a toast. Taps on the header tabs
 * and rows open the matching activity with mUid. The instance is normally shared through
 * getInstance, so fields such as mInfoHome outlive a single view.
 */
package com.selbelix.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyShareAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ui.BaseInterface;
import com.selbelix.activity.ui.GuWenDetailActivity;
import com.selbelix.activity.ui.MyAchievementActivity2;
import com.selbelix.activity.ui.MyPageActionActivity;
import com.selbelix.activity.ui.MyPageFansActivity;
import com.selbelix.activity.ui.MyPageShareActivity2;
import com.selbelix.activity.ui.PiazzaActionActivity;
import com.selbelix.activity.ui.PiazzaKnowMyActivity;
import com.selbelix.activity.ynoteapi.SDKConst;
import com.selbelix.info.InfoMyGuWen;
import com.selbelix.info.InfoUserHome;
import com.selbelix.info.MyShareBean;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.List;

public class FragTabShare extends BaseFragment implements BaseInterface {

	private ListView lv;
	private View rootView;
	static FragTabShare fragTabShare;
	private int mUid;
	String mUserName;

	/**
	 * Null until the first fetch finishes; written by LoadDataThread and read by the handler,
	 * updateView and the row clicks.
	 */
	InfoUserHome mInfoHome;

	MyShareAdapter adapter;
	List<MyShareBean> list;
	/**
	 * Row models kept as fields so updateView can change their labels in place; the adapter holds
	 * the same list.
	 */
	MyShareBean bean1, bean2, bean3, bean4, bean5;
	View mHeadview;
	TextView mtab1, mtab2, mtab3;
	Intent intent;
	/**
	 * Codes 2 and 4 in mHandler are plain numbers; 4 means no network.
	 */
	private static final int MSG_GETHOME_FAIL = 10;
	private static final int MSG_GETHOME_SUC = 11;
	private static final int MSG_GETHOME_LOADINFOHOME = 12;

	/**
	 * Normally creates the instance once and reuses it; when SDKConst.isFromYNote is set, every
	 * call returns a new one.
	 */
	public static FragTabShare getInstance() {
		if (SDKConst.isFromYNote) {
			fragTabShare = new FragTabShare();
		} else {
			if (fragTabShare == null) {
				fragTabShare = new FragTabShare();
			}
		}
		return fragTabShare;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.frag_tab_share, container, false);
		// initVars must run first, since initComponent hands the list it builds to the adapter.
		initVars();
		initComponent();
		return rootView;
	}

	@Override
	public void initComponent() {
		lv = (ListView) rootView.findViewById(R.id.lv);
		mHeadview = LayoutInflater.from(getActivity()).inflate(
				R.layout.frame_tab_text_3, null);
		mtab1 = (TextView) mHeadview.findViewById(R.id.tv_tab3_1);
		mtab2 = (TextView) mHeadview.findViewById(R.id.tv_tab3_2);
		mtab3 = (TextView) mHeadview.findViewById(R.id.tv_tab3_3);
		lv.setOnItemClickListener(itemClickListener);
		mtab1.setOnClickListener(clickListener);
		mtab2.setOnClickListener(clickListener);
		mtab3.setOnClickListener(clickListener);
		// The header is added before setAdapter, as older Android versions require, and it takes
		// list position 0, so bean1 sits at position 1.
		lv.addHeaderView(mHeadview);
		adapter = new MyShareAdapter(list, getActivity());
		lv.setAdapter(adapter);
	}

	@Override
	public void loadData() {
		// Does nothing without a local user. Counts already in mInfoHome are redrawn at once,
		// and fresh ones are fetched in the background.
		if (Constant.mLocalUser != null) {
			mUid = Constant.mLocalUser.getUid();
			if(mInfoHome!=null ){
				updateView();
			}
			new Thread(new LoadDataThread()).start();
		}
	}

	@Override
	public void onResume() {
		// The counts are fetched again on every return to this tab.
		loadData();
		super.onResume();
	}

	@Override
	public void initVars() {
		// Builds fresh row models each time the view is created, so the labels show no counts
		// until updateView runs.
		list = new ArrayList<MyShareBean>();
		bean1 = new MyShareBean(R.drawable.share_icon_shaishai, "晒晒",
				R.drawable.jiantou_right);
		bean2 = new MyShareBean(R.drawable.share_icon_zhuaicai, "转采",
				R.drawable.jiantou_right);
		bean3 = new MyShareBean(R.drawable.share_icon_huodong, "活动",
				R.drawable.jiantou_right);
		bean4 = new MyShareBean(R.drawable.share_icon_chengjiu, "成就",
				R.drawable.jiantou_right);
		bean5 = new MyShareBean(R.drawable.share_icon_wenda, "知道",
				R.drawable.jiantou_right);
		list.add(bean1);
		list.add(bean2);
		list.add(bean3);
		list.add(bean4);
		list.add(bean5);
	}

	/**
	 * Needs the views from initComponent and a non-null mInfoHome; it relabels the header and the
	 * beans and tells the adapter to redraw.
	 */
	private void updateView() {
		mtab1.setText("粉丝：" + mInfoHome.getFollower_count());
		mtab2.setText("关注：" + mInfoHome.getFollowing_count());
		mtab3.setText("访客:" + mInfoHome.getViewedcount());
		bean5.setText("知道  (" + mInfoHome.getKnowcount() + ")");
		bean4.setText("成就  (" + mInfoHome.getAchievementCount() + ")");
		bean3.setText("活动  (" + mInfoHome.getActivityCount() + ")");
		bean2.setText("转采  (" + mInfoHome.getForwardCount() + ")");
		bean1.setText("晒晒  (" + mInfoHome.getShareCount() + ")");
		adapter.notifyDataSetChanged();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case MSG_GETHOME_SUC:
				updateView();
				break;
			case MSG_GETHOME_FAIL:
				// When the fetch returned null, no data was attached, so getString gives null and
				// the generic failure text is shown.
				if (!TextUtils.isEmpty(bundle.getString("error"))) {
					// Toasts use the application context, so they do not depend on an attached
					// activity.
					Toast.makeText(MyApplication.getInstance(),
							bundle.getString("error"), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(MyApplication.getInstance(),
							R.string.mypage_msg_gethome_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (bundle != null) {
					Toast.makeText(MyApplication.getInstance(),
							bundle.getString("error"), Toast.LENGTH_SHORT).show();
				} else {
					if (mInfoHome.isFollowed())
						Toast.makeText(MyApplication.getInstance(),
								R.string.mypage_msg_follow_fail, Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(MyApplication.getInstance(),
								R.string.mypage_msg_unfollow_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(MyApplication.getInstance(),
						R.string.handler_msg_net_fail, Toast.LENGTH_SHORT)
						.show();
				break;
			// Sent when the 活动 row is tapped before any home info has arrived.
			case MSG_GETHOME_LOADINFOHOME:
				Toast.makeText(MyApplication.getInstance(),
						R.string.progressdialog_msg_loaddata,
						Toast.LENGTH_SHORT).show();

				break;
			}

		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_tab3_1: // 粉丝
				// Opening the follower list resets the follower count in the local user's info
				// message to zero.
				Constant.mLocalUser.getInfoMsg().setFollowNum(0);
				intent = new Intent(MyApplication.getInstance(),
						MyPageFansActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("id", mUid);
				startActivityForResult(intent, 1);
				break;
			case R.id.tv_tab3_2: // 关注
				intent = new Intent(MyApplication.getInstance(),
						MyPageFansActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("id", mUid);
				startActivityForResult(intent, 1);
				break;
			case R.id.tv_tab3_3: // 访客
				break;
			}
		}
	};
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			// position 0 is the header view
			switch (position) {
			case 0:

				break;
			case 1: // 晒晒
				intent = new Intent(MyApplication.getInstance(),
						MyPageShareActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("pageShareStatus", 2);
				startActivityForResult(intent, 1);
				break;

			case 2: // 转采
				intent = new Intent(MyApplication.getInstance(),
						MyPageShareActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				intent.putExtra("pageShareStatus", 4);
				startActivityForResult(intent, 1);
				break;
			case 3:// 活动
				// Without home info the activity count cannot be checked, so the user is told data
				// is loading and nothing opens.
				if (mInfoHome == null) {
					mHandler.sendEmptyMessage(MSG_GETHOME_LOADINFOHOME);
					break;
				}
				// With no activities, another user's page only shows a toast, while the local
				// user's page also opens PiazzaActionActivity.
				if (mInfoHome.getActivityCount() <= 0){
					if (mUid != Constant.mLocalUser.getUid()) {
						Toast.makeText(MyApplication.getInstance(),
								R.string.mypage_msg_activitynone_other, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MyApplication.getInstance(),
								R.string.mypage_msg_activitynone, Toast.LENGTH_SHORT).show();
						intent = new Intent(MyApplication.getInstance(),
								PiazzaActionActivity.class);
						startActivityForResult(intent, 1);
					}
				} else {
					intent = new Intent(MyApplication.getInstance(),
							MyPageActionActivity.class);
					intent.putExtra("id", mUid);
					if (intent != null)
						startActivityForResult(intent, 1);
				}
				break;
			case 4:// 采币头衔成就
				intent = new Intent(MyApplication.getInstance(),
						MyAchievementActivity2.class);
				intent.putExtra("id", mUid);
				intent.putExtra("pageShareUserName", mUserName);
				if (intent != null)
					startActivityForResult(intent, 1);
				break;

			case 5:// 我的知道
				// identify 1 opens GuWenDetailActivity with the uid as text inside an InfoMyGuWen;
				// any other value opens PiazzaKnowMyActivity with the uid and mInfoHome, which may
				// still be null.
				if (Constant.mLocalUser.identify == 1) {
					intent = new Intent(MyApplication.getInstance(),
							GuWenDetailActivity.class);
					Bundle bundle = new Bundle();
					InfoMyGuWen mInfoMyGuWen = new InfoMyGuWen();
					mInfoMyGuWen.setUid(mUid + "");
					bundle.putSerializable("obj", mInfoMyGuWen);
					intent.putExtras(bundle);
				} else {
					intent = new Intent(MyApplication.getInstance(),
							PiazzaKnowMyActivity.class);
					intent.putExtra("id", mUid);
					intent.putExtra("obj", mInfoHome);
				}

				if (intent != null)
					startActivity(intent);
				break;
			}
		}
	};
	
	// 加载数据
		private class LoadDataThread implements Runnable {

			public void run() {
				// Without network nothing is fetched, and code 4 triggers the network-failure
				// toast.
				if (UtilNet.isNetAvailable(MyApplication.getInstance())) {
					mInfoHome = NetUser.getHome(mUid);
					if (mInfoHome != null
							&& mInfoHome.getStatus() == 0) {
						mHandler.sendEmptyMessage(MSG_GETHOME_SUC);
					} else {
						Message msg = new Message();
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
