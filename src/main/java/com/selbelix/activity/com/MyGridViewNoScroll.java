package com.selbelix.activity.com;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside a ScrollView. After each measure it
 * calls OnMyMeasure, so the screen can scroll back to its top once the grid has grown.
 */
public class MyGridViewNoScroll extends GridView {

	/**
	 * Called after every measure of the grid.
	 */
	public interface OnMyMeasure {
		public void showFirst();
	}

	private OnMyMeasure mOnMyMeasure;

	public MyGridViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMyMeasure(OnMyMeasure onMyMeasure) {
		mOnMyMeasure = onMyMeasure;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		if (mOnMyMeasure != null) {
			mOnMyMeasure.showFirst();
		}
	}
}
