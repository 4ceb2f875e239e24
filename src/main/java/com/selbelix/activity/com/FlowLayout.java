/*
 * Places children in wrapped lines. onMeasure does all the work: it measures each visible child,
 * decides its line, and stores the child's left and top in arrays indexed by child position.
 * onLayout only reads those arrays, so it relies on the last measure pass having seen the same
 * children. The layout-params overrides give every child MarginLayoutParams, which the cast in
 * onMeasure needs.
 */
package com.selbelix.activity.com;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selbelix.activity.R;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit.
 * horizontalSpacing and verticalSpacing put space between children and between lines; children's
 * margins are kept too.
 */
public class FlowLayout extends ViewGroup {

	private int mHorizontalSpacing;
	private int mVerticalSpacing;
	/**
	 * Positions are kept between measure and layout; the arrays only grow, to the largest child
	 * count seen.
	 */
	private int[] mChildLeft = new int[0];
	private int[] mChildTop = new int[0];

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
		mVerticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an unspecified width nothing ever wraps, so all children sit on one line.
		int lineRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
		int count = getChildCount();
		if (mChildLeft.length < count) {
			mChildLeft = new int[count];
			mChildTop = new int[count];
		}
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int maxRight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// No width is counted as used, so each child may take the whole width less padding and
			// its margins.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
			int childHeight = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
			// A child wraps only if it is not the first on its line, so a child wider than the
			// line still gets a line to itself. For example, with a 300 px line, no padding, 10 px
			// spacing and three children 120 px wide: the first sits at 0 and the second at 130,
			// but the third would end at 380, so it starts a new line.
			if (x > getPaddingLeft() && x + childWidth > lineRight) {
				x = getPaddingLeft();
				// The next line starts below the tallest child of this line, plus the vertical
				// spacing.
				y += lineHeight + mVerticalSpacing;
				lineHeight = 0;
			}
			mChildLeft[i] = x + lp.leftMargin;
			mChildTop[i] = y + lp.topMargin;
			// The right edge is taken before spacing is added, so no trailing spacing counts
			// toward the width.
			maxRight = Math.max(maxRight, x + childWidth);
			x += childWidth + mHorizontalSpacing;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		// resolveSize keeps the content size within what the parent allows.
		int width = resolveSize(maxRight + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed at the coordinates stored by onMeasure; the bounds passed in are not
		// needed.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.layout(mChildLeft[i], mChildTop[i], mChildLeft[i] + child.getMeasuredWidth(),
						mChildTop[i] + child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any other params type is converted through generateLayoutParams, keeping the margin cast
		// in onMeasure valid.
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}
}
