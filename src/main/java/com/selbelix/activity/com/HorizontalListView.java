/*
 * An AdapterView that creates a child for every adapter item at once and places them side by side,
 * moving the content with scrollTo. dispatchTouchEvent gives every event to the children and then
 * to a GestureDetector. A drag scrolls at once, while a fling drives a Scroller that computeScroll
 * advances each frame. Both keep the scroll position between 0 and the content width minus the
 * view width. Any change in the adapter's data rebuilds all children and returns to the start.
 */
package com.selbelix.activity.com;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List that lays its adapter's items out in one row, left to right, and scrolls sideways by drag
 * or fling. A tap on an item is reported to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mContentWidth;
	private GestureDetector mGestureDetector;
	private Scroller mScroller;

	/**
	 * Both notifications rebuild everything, since no item's view is updated on its own.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching stops a running fling. Returning true makes the detector keep handling
				// the gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, and that moves the content
				// forward; for example, a scroll of 100 and a distance of 30 give 130, before
				// clamping.
				scrollTo(clamp(getScrollX() + (int) distanceX), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a leftward fling should increase the scroll, and
				// the bounds are 0 to maxScroll.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
				// The invalidate makes the view call computeScroll, which then steps the fling.
				postInvalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				// Only x is shifted by the scroll, because children are laid out in content
				// coordinates and scrolling is only horizontal.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains(x, y)) {
						// The child index equals the adapter position because fillItems adds
						// exactly one child per position, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first so that its changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		fillItems();
	}

	@Override
	public View getSelectedView() {
		// No item is ever selected, so there is no selected view and setSelection does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Binds every item again, handing each position the view it had before. */
	private void fillItems() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// The old children are collected before removal so that each one can be offered back to
		// the same position.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		// Views are reused only when the adapter has a single view type, since otherwise a
		// position could be offered a view of the wrong kind.
		boolean reuse = mAdapter != null && mAdapter.getViewTypeCount() == 1;
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, reuse && i < old.length ? old[i] : null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				// Without params, a child wraps its width and fills the height.
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// Adding in layout skips a layout request per child; the single requestLayout below
			// covers them all.
			addViewInLayout(child, -1, lp, true);
		}
		// The view returns to the start after every rebuild, even if it was scrolled before.
		scrollTo(0, 0);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		// Children get the exact inner height when the view's height is exact, and otherwise
		// choose their own.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// Only a fixed width is honoured; wrap and match-parent widths are both measured as
			// unbounded.
			child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width,
					MeasureSpec.EXACTLY) : childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int measuredHeight = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		// The view always takes the width it is offered; only the content width, found in
		// onLayout, can be larger.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// maxScroll depends on this width, so scrolling has no room until the first layout.
		mContentWidth = x + getPaddingRight();
		// The scroll is clamped again in case the content got narrower than the current position.
		scrollTo(clamp(getScrollX()), 0);
	}

	@Override
	public void computeScroll() {
		// While a fling is running, each frame moves to its next clamped position and asks for
		// another frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first; it counts as handled if either they or the detector used
		// it.
		boolean handled = super.dispatchTouchEvent(ev);
		return mGestureDetector.onTouchEvent(ev) || handled;
	}

	private int maxScroll() {
		// For example, 1500 px of content in a 1080 px view allows 420 px of scroll, and narrower
		// content allows none.
		return Math.max(0, mContentWidth - getWidth());
	}

	private int clamp(int scrollX) {
		return Math.max(0, Math.min(scrollX, maxScroll()));
	}
}
