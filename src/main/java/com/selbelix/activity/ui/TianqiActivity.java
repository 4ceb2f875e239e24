/*
 * Shows a weather page. onCreate binds the text views and a WebView, then loadData opens a
 * progress dialog and runs LoadDataThread, which fetches today's and the multi-day InfoWeather
 * over the network and reports back to mHandler with a message code. On the main thread mHandler
 * closes any dialog that is showing and either fills the views through updateView or shows a
 * toast. The worker writes mIp, infoToday and infoWeek, and updateView reads them only after
 * MSG_GETHOME_SUC arrives, so that message orders the hand-off between the two threads. The follow
 * and unfollow runnables report through the same handler with codes 1, 2 and 4.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyShareAdapter;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoUserHome;
import com.selbelix.info.InfoWeather;
import com.selbelix.info.MyShareBean;
import com.selbelix.net.NetTianqi;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 天气页
 */
public class TianqiActivity extends BaseActivity implements BaseInterface {

	private static final String TAG = TianqiActivity.class.getSimpleName();

	private static final String STR_KEY = "str";

	private Context _context;

	private ArrayList<HashMap<String, String>> mArrData;

	private ImageView mImgPhoto;
	private TextView mTxtTitle;
	private Button mBtnRight;
	private ImageView mImgIsDesigner;
	private Button mImgLeft;
	private ListView mLstMain;

	private TextView mTxtFans;
	private TextView mTxtAttention;

	private TextView mTxtMsg;

	private TextView mTxtFangKe;

	private TextView mTxtNewFans;

	private Button mBtnAttention;
	private Button mBtnLetter;

	/**
	 * Account id passed to the follow and unfollow requests.
	 */
	private int mUid;
	/**
	 * Holds the follow state: the follow runnables change it before they signal, and handler codes
	 * 1 and 2 read it to pick their text.
	 */
	private InfoUserHome mInfoHome;

	private String mUserName;

	private boolean isFirst;

	private static final int MSG_GETHOME_FAIL = 10;
	private static final int MSG_GETHOME_SUC = 11;
	private static final int MSG_GETHOME_LOADINFOHOME = 12;

	/**
	 * Runs on the main thread and turns worker results into UI changes: 4 means no network, 1 a
	 * follow change that succeeded, 2 one that failed, 11 loaded weather, 10 a failed load and 12
	 * a loading notice.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Dismissing first means every reply, success or failure, closes the dialog opened by
			// loadData.
			if ((_dialog != null) && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			if ((_dialogFinishActivity != null)
					&& _dialogFinishActivity.isShowing()) {
				_dialogFinishActivity.dismiss();
			}
			switch (msg.what) {
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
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
			case 2:
				// The bundle carries the server's text under "error" when the request returned a
				// result.
				if (data != null) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					if (mInfoHome.isFollowed()) {
						Toast.makeText(_context, R.string.mypage_msg_follow_fail,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(_context,
								R.string.mypage_msg_unfollow_fail,
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case MSG_GETHOME_SUC:
				updateView();
				break;
			case MSG_GETHOME_LOADINFOHOME:
				Toast.makeText(_context,
						R.string.progressdialog_msg_loaddata,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_GETHOME_FAIL:
				// LoadDataThread sends its failures with no "error" entry, so they fall back to
				// the generic home-loading failure text.
				if (data != null && data.getString("error") != null) {
					String error = data.getString("error");
					Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context,
							R.string.mypage_msg_gethome_fail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianqi);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK needs no action; result code 14 closes this page unless isFirst is set.
		if (resultCode == Activity.RESULT_OK) {

		} else if (resultCode == 14) {
			if (!isFirst) {
				finish();
			}
		}
	}

	@Override
	public void initVars() {
		_context = this;
	}

	@Override
	public void initComponent() {
		// These views are only looked up here and are filled later by updateView once data has
		// arrived.
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_du = (TextView) findViewById(R.id.tv_du);
		tv_qing = (TextView) findViewById(R.id.tv_qing);
		tv_shi = (TextView) findViewById(R.id.tv_shidu);
		tv_adivice = (TextView) findViewById(R.id.tv_adivice);

		tv_ming_qing = (TextView) findViewById(R.id.tv_mingqing);
		tv_ming_du = (TextView) findViewById(R.id.tv_mingdu);

		tv_hou_qing = (TextView) findViewById(R.id.tv_houqing);
		tv_hou_du = (TextView) findViewById(R.id.tv_houdu);

		tv_dahou_qing = (TextView) findViewById(R.id.tv_dahouqing);
		tv_dahou_du = (TextView) findViewById(R.id.tv_dahoudu);
		web = (WebView) findViewById(R.id.web);
	}

	/**
	 * The city, current temperature and humidity come from infoToday and everything else from
	 * infoWeek. Fields 1 fill the main summary, and fields 2, 3 and 4 fill the three smaller rows
	 * in order. The English city name becomes a path segment of the address that goes through
	 * UtilHttp.toLocal before the WebView loads it.
	 */
	private void updateView() {
		tv_city.setText(infoToday.getCity());
		// Date and weekday are joined with a tab between them.
		tv_week.setText(infoWeek.getDate_y() + "\t" + infoWeek.getWeek());
		tv_du.setText(infoToday.getTemp() + "°");
		// Condition and temperature range are stacked with a blank line between them.
		tv_qing.setText(infoWeek.getWeather1() + "\n\n" + infoWeek.getTemp1());
		// One line joins today's humidity, the wind text and the UV index, separated by tabs.
		tv_shi.setText("湿度:" + infoToday.getSD() + "\t" + infoWeek.getWind1()
				+ "\t紫外线:" + infoWeek.getIndex_uv());
		tv_adivice.setText(infoWeek.getIndex_d());

		tv_ming_qing.setText(infoWeek.getWeather2());
		tv_ming_du.setText(infoWeek.getTemp2());

		tv_hou_qing.setText(infoWeek.getWeather3());
		tv_hou_du.setText(infoWeek.getTemp3());

		tv_dahou_qing.setText(infoWeek.getWeather4());
		tv_dahou_du.setText(infoWeek.getTemp4());

		// air quality page for the current city
		web.loadUrl(com.selbelix.util.UtilHttp.toLocal("http://aqicn.org/city/" + infoWeek.getCity_en() + "/cn/m/"));
	}

	@Override
	public void loadData() {
		// The dialog opened here is closed by mHandler when any result message arrives.
		showProgress(getString(R.string.progressdialog_msg_loaddata), this);
		new Thread(new LoadDataThread()).start();
	}

	/**
	 * Wraps a count in parentheses, so 12 becomes "(12)".
	 */
	private String getStringByCount(int count) {
		return "(" + count + ")";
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

	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only when the Back key is released; returning true stops the default handling so
		// that goBack closes the page. Other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks the server to follow mUid; status 0 counts as success.
	 */
	private class FollowUserThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn result = NetUser.userFollow(mUid);
				if ((result != null) && (result.getStatus() == 0)) {
					// The flag is set before the message is sent, so the handler, which reads
					// mInfoHome, shows the followed text.
					mInfoHome.setFollowed(true);
					mHandler.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					Bundle data = new Bundle();
					// Only a non-null result can supply a server message for the handler.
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
	 * Does the same for unfollowing and clears the flag on success, so the handler shows the
	 * unfollowed text.
	 */
	private class UnfollowUserThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn result = NetUser.userUnfollow(mUid);
				if ((result != null) && (result.getStatus() == 0)) {
					mInfoHome.setFollowed(false);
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
	 * Steps run in a fixed order: getIp must return a non-empty value before today and week data
	 * can be requested, and both must be non-null for success.
	 */
	private class LoadDataThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				mIp = NetTianqi.getIp();
				if (mIp != null && mIp.length() != 0) {
					// The value is turned into a page name, so a value X becomes X.html, and that
					// same name is passed to both requests.
					mIp += ".html";
					infoToday = NetTianqi.getToday(mIp);
					infoWeek = NetTianqi.getWeek(mIp);
					// A missing half counts as a full failure, so updateView never reads a null
					// object.
					if (infoToday == null || infoWeek == null) {
						Message msg = new Message();
						msg.what = MSG_GETHOME_FAIL;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(MSG_GETHOME_SUC);
					}
				} else {
					mHandler.sendEmptyMessage(MSG_GETHOME_FAIL);
				}
			} else {
				// Without a connection no request is made.
				mHandler.sendEmptyMessage(4);
			}
		}

	}

	/**
	 * Written by LoadDataThread and read by updateView on the main thread after the success
	 * message.
	 */
	String mIp;
	InfoWeather infoToday;
	InfoWeather infoWeek;

	View headview;
	MyShareAdapter mAdapter;
	List<MyShareBean> mData;
	ImageView mBg;
	TextView mQianMing;
	TextView mCommitQianming;
	int mWidth;

	TextView tv_city;
	TextView tv_week;
	TextView tv_du;
	TextView tv_qing;
	TextView tv_shi;
	TextView tv_adivice;

	TextView tv_ming_qing;
	TextView tv_ming_du;

	TextView tv_hou_qing;
	TextView tv_hou_du;

	TextView tv_dahou_qing;
	TextView tv_dahou_du;
	WebView web;
	String temp;
}
