/*
 * Places every child that is not GONE in a grid of equal cells, filling rows left to right and
 * then top to bottom from the top-left padding corner. The column count is how many cells fit in
 * the width inside the padding. onMeasure sizes each child to exactly one cell and grows to fit
 * the rows, and onLayout places the children using the same column count.
 */
package com.selbelix.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays its children out in cells of a fixed size (setmCellWidth, setmCellHeight), left to right,
 * starting a new line when the next cell does not fit.
 */
public class NewLineLinearLayout extends LinearLayout {

	private int mCellWidth;
	private int mCellHeight;

	public NewLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmCellWidth(int cellWidth) {
		mCellWidth = cellWidth;
		requestLayout();
	}

	public void setmCellHeight(int cellHeight) {
		mCellHeight = cellHeight;
		requestLayout();
	}

	private int getColumns(int width) {
		int inner = width - getPaddingLeft() - getPaddingRight();
		// There is at least one column even when a cell is wider than the room or no cell width is
		// set.
		return mCellWidth > 0 ? Math.max(1, inner / mCellWidth) : 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(cellWidthSpec, cellHeightSpec);
				count++;
			}
		}
		int columns = getColumns(width);
		// The division rounds up: width 330 with 15 padding on each side and 100-pixel cells gives
		// 3 columns, so 7 children take (7 + 2) / 3 = 3 rows.
		int rows = (count + columns - 1) / columns;
		int height = rows * mCellHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columns = getColumns(r - l);
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// index counts only visible children, so GONE children leave no empty cell.
			int left = getPaddingLeft() + (index % columns) * mCellWidth;
			int top = getPaddingTop() + (index / columns) * mCellHeight;
			child.layout(left, top, left + mCellWidth, top + mCellHeight);
			index++;
		}
	}
}
