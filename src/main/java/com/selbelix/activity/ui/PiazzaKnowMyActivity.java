/*
 * Shows a user's "know" counts as two three-row lists: one for questions, answers and shares, and
 * one for the favourite counts of each. Each time the screen resumes, loadData shows a progress
 * dialog and fetches the user's home info on a worker thread. The result reaches the UI thread
 * through mHandler, which dismisses the dialog and either rebuilds both lists via updateUI and
 * showData or shows a toast. The radio group switches lists, and it is hidden when the profile is
 * not the local user's. Tapping a row opens the detail screen with a type code from 0 to 5 and the
 * user id.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MySimpleAdapter;
import com.selbelix.info.InfoUserHome;
import com.selbelix.info.MySimpleBean;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

public class PiazzaKnowMyActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener {
	private final static String TAG = PiazzaKnowMyActivity.class
			.getSimpleName();

	/**
	 * Which list is active; onItemClick uses these values to choose the type code it sends, and
	 * showData and switchView use them to decide what to show.
	 */
	private final static int FLAG_COMMENT = 1;
	private final static int FLAG_FEEDBACK = 2;

	private int mIndexChecked;
	private Context _context;

	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private RadioGroup mRdg;
	private RadioButton mBtnComment;
	private RadioButton mBtnFeedback;

	private LinearLayout mLinComment;
	private ListView mLstComment;
	private MySimpleAdapter mAdpComment;
	private ArrayList<MySimpleBean> mArrComment;

	private LinearLayout mLinFeedback;
	private ListView mLstFeedback;
	private MySimpleAdapter mAdpFeedback;
	private ArrayList<MySimpleBean> mArrFeedback;

	private LinearLayout mLinNone;

	/**
	 * 0 when mUid is the local user, 1 otherwise; set in initVars and used to pick row labels and
	 * hide the radio group.
	 */
	int mType;
	int mUid;

	/**
	 * Written only by handler message 1, so updateUI never runs before a successful load has set
	 * it.
	 */
	InfoUserHome mInfoHome;

	/**
	 * Every message first dismisses the progress dialog opened by loadData, so the dialog closes
	 * on success, on a server error and when the network is unavailable.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				mInfoHome = (InfoUserHome) msg.obj;
				updateUI();
				showData();
				break;
			case 2:
				// A message sent without data still returns an empty Bundle from getData, so a
				// missing "error" key falls back to the generic load-fail text.
				if (data.getString("error") != null) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context,
							R.string.morealertmsg_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_know_my);
		initVars();
		initComponent();
	}

	@Override
	public void initVars() {
		_context = this;
		mIndexChecked = FLAG_COMMENT;

		// The "type" extra read next is always overwritten by the uid comparison, so only "id"
		// affects behaviour; with no "id" extra, mUid is 0.
		mUid = getIntent().getIntExtra("id", 0);
		mType = getIntent().getIntExtra("type", 0);
		if (Constant.mLocalUser.getUid() == mUid) {
			mType = 0;
		} else {
			mType = 1;
		}

		// Must run before initComponent, which builds the adapters over these two list objects.
		mArrComment = new ArrayList<MySimpleBean>();
		mArrFeedback = new ArrayList<MySimpleBean>();
	}

	/**
	 * Clears and refills both lists in place, keeping the same objects the adapters were given;
	 * each row shows a label with its count, e.g. "label (7)". Only the comment labels depend on
	 * mType, and the favourite rows are the same for both cases.
	 */
	public void updateUI() {
		mArrComment.clear();
		mArrFeedback.clear();

		if (mType == 1) {
			mArrComment.add(new MySimpleBean(getString(R.string.piazza_know_other_myquestion) + " ("
					+ mInfoHome.getKnowquestioncount() + ")", R.drawable.jiantou_right));
			mArrComment.add(new MySimpleBean(getString(R.string.piazza_know_other_myanswer) + " ("
					+ mInfoHome.getKnowanswercount() + ")", R.drawable.jiantou_right));
			mArrComment.add(new MySimpleBean(getString(R.string.piazza_know_other_myexp) + " ("
					+ mInfoHome.getKnowsharecount() + ")", R.drawable.jiantou_right));
		} else {
			mArrComment.add(new MySimpleBean(getString(R.string.piazza_know_my_myquestion) + " ("
					+ mInfoHome.getKnowquestioncount() + ")", R.drawable.jiantou_right));
			mArrComment.add(new MySimpleBean(getString(R.string.piazza_know_my_myanswer) + " ("
					+ mInfoHome.getKnowanswercount() + ")", R.drawable.jiantou_right));
			mArrComment.add(new MySimpleBean(getString(R.string.piazza_know_my_myexp) + " ("
					+ mInfoHome.getKnowsharecount() + ")", R.drawable.jiantou_right));
		}

		mArrFeedback.add(new MySimpleBean(getString(R.string.piazza_know_my_shouquestion) + " ("
				+ mInfoHome.getKnowfavquestioncount() + ")", R.drawable.jiantou_right));
		mArrFeedback.add(new MySimpleBean(getString(R.string.piazza_know_my_shouanswer) + " ("
				+ mInfoHome.getKnowfavanswercount() + ")", R.drawable.jiantou_right));
		mArrFeedback.add(new MySimpleBean(getString(R.string.piazza_know_my_shouexp) + " ("
				+ mInfoHome.getKnowfavsharecount() + ")", R.drawable.jiantou_right));

		// The adapters are notified here because the lists were mutated rather than replaced.
		mAdpComment.notifyDataSetChanged();
		mAdpFeedback.notifyDataSetChanged();
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mTxtTitle.setText(R.string.pizzamain_know);

		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mRdg = (RadioGroup) findViewById(R.id.more_alert_msg_rdg);
		mBtnComment = (RadioButton) findViewById(R.id.more_alert_msg_btn_comment);
		mBtnFeedback = (RadioButton) findViewById(R.id.more_alert_msg_btn_feedback);
		mRdg.setOnCheckedChangeListener(this);

		mLinComment = (LinearLayout) findViewById(R.id.more_alert_msg_lin_comment);
		mLstComment = (ListView) findViewById(R.id.more_alert_msg_lst_comment);
		mAdpComment = new MySimpleAdapter(mArrComment, _context);
		mLstComment.setAdapter(mAdpComment);
		mLstComment.setOnItemClickListener(this);

		mLinFeedback = (LinearLayout) findViewById(R.id.more_alert_msg_lin_feedback);
		mLstFeedback = (ListView) findViewById(R.id.more_alert_msg_lst_feedback);
		mAdpFeedback = new MySimpleAdapter(mArrFeedback, _context);
		mLstFeedback.setAdapter(mAdpFeedback);
		mLstFeedback.setOnItemClickListener(this);

		mLinNone = (LinearLayout) findViewById(R.id.more_alert_msg_lin_none);
		
		// Viewing another user hides the tabs, so only the comment list, which is the initial
		// selection, can be reached.
		if (mType == 1) {
			mRdg.setVisibility(View.GONE);
		} else {
			mRdg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void loadData() {
		// The dialog opened here is closed by the handler whatever the thread reports.
		showProgress(getString(R.string.progressdialog_msg_loaddata));
		new Thread(new LoadDataThread()).start();
	}

	private class LoadDataThread implements Runnable {

		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				// This runs on a worker thread. mInfoHome is only set and read on the UI thread
				// from message 1, which is sent only when the result is non-null with status 0.
				InfoUserHome info = NetUser.getHome(mUid);
				// 验证网络数据是否正确
				if (info != null && info.getStatus() == 0) {
					mHandler.obtainMessage(1, info).sendToTarget();
				} else {
					// When info is null no Bundle is attached, so the handler shows its default
					// failure text instead of a server message.
					Message msg = new Message();
					if (info != null) {
						String error = info.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			} else {
				// Message 4 means no network, so no request is made.
				mHandler.sendEmptyMessage(4);
			}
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
		switch (v.getId()) {
		case R.id.frame_title_img_left:// back
			goBack();
			break;
		}
	}

	private void goBack() {
		finish();
	}

	/**
	 * loadData runs on every resume, not only after creation, so counts are refreshed when
	 * returning from the detail screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true, consuming the event, only for a released back key; any other key goes to
		// the default handling.
		boolean v = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {// 松开的如果是BACK键
			goBack();
		} else {
			v = super.onKeyDown(keyCode, event);
		}
		return v;
	}

	/**
	 * Both tabs use the same empty-state background. After updateUI each list holds three rows, so
	 * the empty branch is reached only when a list has not been filled yet.
	 */
	private void showData() {
		switch (mIndexChecked) {
		case FLAG_COMMENT:
			mLinNone.setBackgroundResource(R.drawable.null_share);
			break;
		case FLAG_FEEDBACK:
			mLinNone.setBackgroundResource(R.drawable.null_share);
			break;
		}

		if (mIndexChecked == FLAG_COMMENT) {
			if (mArrComment.size() > 0) {
				// isShown also checks the parent views, so these guards skip only calls where the
				// view is already visible on screen.
				if (mLinNone.isShown()) {
					mLinNone.setVisibility(View.GONE);
				}
				if (!mLinComment.isShown()) {
					mLinComment.setVisibility(View.VISIBLE);
				}
			} else {
				if (mLinComment.isShown()) {
					mLinComment.setVisibility(View.GONE);
				}
				if (!mLinNone.isShown()) {
					mLinNone.setVisibility(View.VISIBLE);
				}
			}
		} else if (mIndexChecked == FLAG_FEEDBACK) {
			if (mArrFeedback.size() > 0) {
				if (mLinNone.isShown()) {
					mLinNone.setVisibility(View.GONE);
				}
				if (!mLinFeedback.isShown()) {
					mLinFeedback.setVisibility(View.VISIBLE);
				}
			} else {
				if (mLinFeedback.isShown()) {
					mLinFeedback.setVisibility(View.GONE);
				}
				if (!mLinNone.isShown()) {
					mLinNone.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * The type code follows the list: comment rows send their position (0 to 2), and favourite
	 * rows send position + 3 (3 to 5). For example, the second favourite row, at position 1, sends
	 * 4.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (mIndexChecked) {
		case FLAG_COMMENT:
			Intent intent = new Intent();
			intent.setClass(this, PiazzaKnowMyDetialActivity.class);
			intent.putExtra("type", position);
			intent.putExtra("id", mUid);
			startActivity(intent);
			break;
		case FLAG_FEEDBACK:
			Intent intent1 = new Intent();
			intent1.setClass(this, PiazzaKnowMyDetialActivity.class);
			intent1.putExtra("type", position + 3);
			intent1.putExtra("id", mUid);
			startActivity(intent1);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.more_alert_msg_btn_comment:
			switchView(FLAG_COMMENT);
			break;
		case R.id.more_alert_msg_btn_feedback:
			switchView(FLAG_FEEDBACK);
			break;
		}
	}

	/**
	 * A repeated selection does nothing. Otherwise the chosen list is made visible at once, and
	 * loadData is called only if its list is still empty, meaning no load has succeeded yet.
	 */
	private void switchView(int index) {
		if (mIndexChecked != index) {
			mIndexChecked = index;
			mLinComment.setVisibility(index == FLAG_COMMENT ? View.VISIBLE
					: View.GONE);
			mLinFeedback.setVisibility(index == FLAG_FEEDBACK ? View.VISIBLE
					: View.GONE);
			switch (mIndexChecked) {
			case FLAG_COMMENT:
				if (mArrComment.size() == 0) {
					loadData();
				} else {
					showData();
				}
				break;
			case FLAG_FEEDBACK:
				if (mArrFeedback.size() == 0) {
					loadData();
				} else {
					showData();
				}
				break;
			}
		}
	}
}
