/*
 * Hosts a Tab1DetailFragment in the activity_home container. It hides the standard title bar,
 * hands the numeric id from the intent to the fragment through a static field, and tracks its
 * lifecycle in the static isDestroyed flag.
 */
package com.selbelix.activity.ui;

import android.view.View;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.selbelix.activity.R;
import com.selbelix.info.InfoGuWen;
import com.selbelix.util.UtilLog;

@SuppressLint("NewApi")
public class Tab1DetailActivity extends BaseActivity {

	private int mUid;
	private BaseActivity mContext;
	Tab1DetailFragment mUserDetailFragment;
	private static final String TAG = "GuWenDetailActivity";

	private LinearLayout layout_ratingbar_score;
	private LinearLayout layout_service_count;
	private LinearLayout layout_wardrobeshowcount;
	private InfoGuWen mInfoGuWen;
	private String mUserName;
	protected static boolean isDestroyed = false;

	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// the consultant page brings its own title bar
		findViewById(R.id.frame_title_rlt).setVisibility(View.GONE);
		isDestroyed = false;
		// Must run before the fragment is built, because it sets mContext, which the fragment
		// constructor receives, and the fragment's static mUid.
		initVars();

		mUserDetailFragment = new Tab1DetailFragment(mContext);
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, mUserDetailFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		Thread currentThread = Thread.currentThread();// 获得当前线程
		UtilLog.log("Thread-Handler", "onDestroy currentThread id=" + currentThread.getId());
	}

	private void initVars() {
		mContext = this;
		Intent intent = getIntent();
		// The id extra arrives as a string; a missing or non-numeric value makes parseInt throw
		// NumberFormatException, so the page fails to open.
		Tab1DetailFragment.mUid = Integer.parseInt(intent.getStringExtra("id"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		// Back finishes the whole page directly, so the fragment's back stack entry is not popped
		// first.
		return false;
	}
}
