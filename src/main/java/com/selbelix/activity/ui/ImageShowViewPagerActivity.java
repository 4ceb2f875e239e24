/*
 * Shows a list of images from the intent full screen in a pager, starting at the index passed as
 * "id", and lets pages be deleted. delete shortens the list and records each removed index. On
 * back, or when the last image goes, the shortened list and the indices are returned as the
 * result, but only if something was deleted.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.selbelix.activity.adapter.IvsPagerAdapter;
import com.selbelix.activity.com.photoview.HackyViewPager;
import com.selbelix.util.UtilPhone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageShowViewPagerActivity extends BaseActivity implements BaseInterface, IvsPagerAdapter.myin {

    private ViewPager mViewPager;
    List<Object> mImgList;
    IvsPagerAdapter adapter;
    LayoutInflater mInflater;
    int mScreenWidth;
    int mScreenHeight;
    int mType;
    Intent mIntent;
    int mPosition;
    boolean mUpdate;
    /**
     * Holds indices as they were at each deletion in the shrinking list: deleting index 0 twice
     * from [a, b, c] records [0, 0] and leaves [c].
     */
    ArrayList<Integer> delIndexs = new ArrayList<Integer>();

    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVars();
		mViewPager = new HackyViewPager(this);
		setContentView(mViewPager);
		
		adapter = new IvsPagerAdapter(mImgList, this, mType, this);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(mPosition);
	}

	public void initVars() {
		mIntent = getIntent();
		mType = mIntent.getIntExtra("type", 2);
		mPosition = mIntent.getIntExtra("id", 0);
		mImgList = (List<Object>) mIntent.getExtras().getSerializable("list");
		mInflater = LayoutInflater.from(getApplicationContext());
		mScreenWidth = UtilPhone.getScreenWidth(getApplicationContext());
		mScreenHeight = UtilPhone.getScreenHeight(getApplicationContext());
		mUpdate = false;
	}

	public void initComponent() {
		
	}

	public void loadData() {
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// With no deletions no result is set, so the caller receives RESULT_CANCELED.
			if(mUpdate == true) {
				mIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable)mImgList);
				bundle.putSerializable("obj", delIndexs);
				mIntent.putExtras(bundle);
				setResult(RESULT_OK, mIntent);
				close();
			} else {
				close();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void close() {
		finish();
	}

	@Override
	public void delete(int i) {
		mUpdate = true;
		delIndexs.add(i);
		mImgList.remove(i);
		// The last deletion returns at once, since an empty pager has nothing left to show.
		if(mImgList.size() == 0) {
			mIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", (Serializable)mImgList);
			bundle.putSerializable("obj", delIndexs);
			mIntent.putExtras(bundle);
			setResult(RESULT_OK, mIntent);
			finish();
		} else {
			// Clearing the views and setting the adapter again makes the pager rebuild its pages
			// from the shortened list.
			mViewPager.removeAllViews();
			adapter.notifyDataSetChanged();
			mViewPager.setAdapter(adapter);
		}
	}

}
