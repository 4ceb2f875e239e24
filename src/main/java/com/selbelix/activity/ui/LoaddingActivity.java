/*
 * Shows the first-run guide as a swipeable pager of four page layouts, and the button on the last
 * page opens MainTabActivity and closes the guide. onCreate runs initVars, initComponent and
 * loadData in that order, because the button lookup needs the inflated pages and the adapter needs
 * the pager.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbelix.activity.R;

/**
 * 新版本第一次打开时的引导页：左右滑动翻页，最后一页的按钮进入主界面
 */
public class LoaddingActivity extends BaseActivity implements BaseInterface {

	private static final int[] PAGES = { R.layout.pager1, R.layout.pager2, R.layout.pager3,
			R.layout.pager4 };

	private ViewPager mPager;

	private View[] mPageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laoding);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void initVars() {
		LayoutInflater inflater = LayoutInflater.from(this);
		mPageViews = new View[PAGES.length];
		for (int i = 0; i < PAGES.length; i++) {
			mPageViews[i] = inflater.inflate(PAGES[i], null);
		}
	}

	@Override
	public void initComponent() {
		mPager = (ViewPager) findViewById(R.id.pager);
		// The last layout in PAGES must contain viewStart, otherwise findViewById returns null
		// here.
		mPageViews[PAGES.length - 1].findViewById(R.id.viewStart).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goMain();
					}
				});
	}

	@Override
	public void loadData() {
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPageViews.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page view is inflated once and reused, so destroyItem must detach it before
				// the pager adds it again, since a view can have only one parent.
				container.addView(mPageViews[position]);
				return mPageViews[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void goMain() {
		startActivity(new Intent(this, MainTabActivity.class));
		// Finishing keeps Back from returning to the guide.
		finish();
	}
}
