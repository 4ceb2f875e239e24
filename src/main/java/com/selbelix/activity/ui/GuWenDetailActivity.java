/*
 * Hosts a GuWenDetailFragment in the fragment container of the home layout, with the shared title
 * bar hidden. The consultant id comes from the "id" extra and reaches the fragment through its
 * static mUid field, which is set before the fragment is built.
 */
package com.selbelix.activity.ui;

import android.view.View;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.selbelix.activity.R;
import com.selbelix.info.InfoGuWen;
import com.selbelix.util.UtilLog;

@SuppressLint("NewApi")
public class GuWenDetailActivity extends BaseActivity{

	private static final String TAG = "GuWenDetailActivity";
	private BaseActivity mContext;
	private boolean isFirst;
	/** 用户ID号 */
	private int mUid;
	/** 用户名称 */
	private String mUserName;
	private LinearLayout layout_ratingbar_score,layout_wardrobeshowcount,layout_service_count;
	private InfoGuWen mInfoGuWen;
	GuWenDetailFragment mUserDetailFragment;
	/**
	 * Static and shared by all instances: cleared in onCreate and set in onDestroy.
	 */
	protected static boolean isDestroyed=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// the consultant page brings its own title bar
		findViewById(R.id.frame_title_rlt).setVisibility(View.GONE);
		isDestroyed=false;
		initVars();
		// initVars must run first because it sets mContext, which the fragment constructor
		// receives.
		mUserDetailFragment = new GuWenDetailFragment(mContext);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, mUserDetailFragment);
		transaction.addToBackStack(null);
		// Allows the commit even after the activity's state has been saved.
		transaction.commitAllowingStateLoss();  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed=true;
		Thread currentThread = Thread.currentThread();  
	    UtilLog.log("Thread-Handler", "onDestroy currentThread id=" + currentThread.getId());
	}

	private void initVars() {
		mContext = this;
		this.getIntent(); 
		// parseInt throws NumberFormatException when the extra is missing or not a number.
		GuWenDetailFragment.mUid= Integer.parseInt(getIntent().getStringExtra("id"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		// Back finishes the activity directly rather than popping the fragment added to the back
		// stack; false is returned for every key.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return false;
	}
	
	

}
