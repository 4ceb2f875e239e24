/*
 * Supplies one FragFlowShow page per InfoFlow in the shared list to a ViewPager.
 * FragmentStatePagerAdapter saves and drops fragment state for pages that move out of range. Each
 * getItem call builds a new fragment and tags it with its position as a string.
 */
package com.selbelix.activity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selbelix.activity.fragment.FragFlowShow;
import com.selbelix.info.InfoFlow;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilPhone;

import java.util.List;

public class PiazzaFlowShowPagerAdapterFragment extends FragmentStatePagerAdapter {
	private static final String TAGG = "FragmentStatePagerAdapter";
	
	List<InfoFlow> mData;
	int mScreenWidth;
	int mScreenHeight;
	LayoutInflater mInflater;
	Context context;
	FragmentManager fm;

	int mPhotoHeight;

	public PiazzaFlowShowPagerAdapterFragment(List<InfoFlow> dataList,
			Context context,  FragmentManager fm) {
		super(fm);
		this.mData = dataList;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mScreenWidth = UtilPhone.getScreenWidth(context);
		mScreenHeight = UtilPhone.getScreenHeight(context);
		
		this.fm = fm;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment ft = FragFlowShow.NewInstance(mData.get(position));
		((FragFlowShow)ft).setTagStr(position+"");
		UtilLog.log(TAGG, "PiazzaFlowShowPagerAdapterFragment getItem("+position+")");
		return ft;
	}

	/**
	 * Returning POSITION_NONE for every object makes notifyDataSetChanged drop and rebuild all
	 * live pages. That way, edits to mData appear even on pages already created.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The superclass call must run to remove the fragment and save its state; the log only
		// follows it.
		super.destroyItem(container, position, object);
		UtilLog.log(TAGG, "PiazzaFlowShowPagerAdapterFragment destroyItem("+position+")");
	}

}
