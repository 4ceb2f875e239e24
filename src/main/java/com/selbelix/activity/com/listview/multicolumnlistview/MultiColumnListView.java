package com.selbelix.activity.com.listview.multicolumnlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;

/**
 * Scrolling list that lays its adapter's items out in columns of equal width, each item going
 * under the shortest column, so items of different heights fill a waterfall. Header views stand
 * above the columns and count as the first positions; footer views stand below them. Every item
 * view is kept; a data change binds the items again, handing each one its old view.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

	private int mColumnNumber;

	private ListScrollView mScrollView;
	private LinearLayout mHeaderContainer;
	private ColumnLayout mItemContainer;
	private LinearLayout mFooterContainer;
	private ListAdapter mAdapter;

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

	private final OnClickListener mItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = mItemContainer.indexOfChild(v);
			if (index >= 0 && mAdapter != null) {
				performItemClick(v, index + getHeaderViewsCount(), mAdapter.getItemId(index));
			}
		}
	};

	protected MultiColumnListView(Context context, AttributeSet attrs, int columnNumber) {
		super(context, attrs);
		mColumnNumber = columnNumber;

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
		mItemContainer = new ColumnLayout(context);
		mFooterContainer = new LinearLayout(context);
		mFooterContainer.setOrientation(LinearLayout.VERTICAL);
		content.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content.addView(mItemContainer, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content.addView(mFooterContainer, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mScrollView = new ListScrollView(context);
		mScrollView.addView(content, new ScrollView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mItemContainer.removeAllViews();
		fillItems();
	}

	public void addHeaderView(View v) {
		mHeaderContainer.addView(v);
	}

	public int getHeaderViewsCount() {
		return mHeaderContainer.getChildCount();
	}

	public void addFooterView(View v) {
		mFooterContainer.addView(v);
	}

	/** Binds every item of the adapter, reusing the view each position had before. */
	private void fillItems() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		boolean reuse = mAdapter != null && mAdapter.getViewTypeCount() == 1;
		for (int i = 0; i < count; i++) {
			View old = reuse && i < mItemContainer.getChildCount() ? mItemContainer.getChildAt(i)
					: null;
			View child = mAdapter.getView(i, old, mItemContainer);
			if (child != old) {
				if (old != null) {
					mItemContainer.removeViewAt(i);
				}
				if (child.getParent() instanceof ViewGroup) {
					((ViewGroup) child.getParent()).removeView(child);
				}
				mItemContainer.addView(child, i);
			}
			child.setOnClickListener(mItemClickListener);
		}
		while (mItemContainer.getChildCount() > count) {
			mItemContainer.removeViewAt(count);
		}
	}

	/** True while the list shows its first pixel. */
	protected boolean isAtTop() {
		return mScrollView.getScrollY() <= 0;
	}

	/** True while the list shows its last pixel (also when everything fits). */
	protected boolean isAtBottom() {
		View content = mScrollView.getChildAt(0);
		return mScrollView.getScrollY() + mScrollView.getHeight() >= content.getHeight();
	}

	protected void scrollToTop() {
		mScrollView.scrollTo(0, 0);
	}

	/** Called after every scroll of the list. */
	protected void onListScrollChanged() {
	}

	private class ListScrollView extends ScrollView {
		ListScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			onListScrollChanged();
		}
	}

	/** Places its children in columns, each under the column that is shortest so far. */
	private class ColumnLayout extends ViewGroup {
		private int[] mChildLeft = new int[0];
		private int[] mChildTop = new int[0];

		ColumnLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int count = getChildCount();
			if (mChildLeft.length < count) {
				mChildLeft = new int[count];
				mChildTop = new int[count];
			}
			int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumnNumber;
			int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
			int[] columnBottom = new int[mColumnNumber];
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				int childHeightSpec = lp != null && lp.height >= 0
						? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(childWidthSpec, childHeightSpec);
				int column = 0;
				for (int c = 1; c < mColumnNumber; c++) {
					if (columnBottom[c] < columnBottom[column]) {
						column = c;
					}
				}
				mChildLeft[i] = getPaddingLeft() + column * columnWidth;
				mChildTop[i] = getPaddingTop() + columnBottom[column];
				columnBottom[column] += child.getMeasuredHeight();
			}
			int height = 0;
			for (int bottom : columnBottom) {
				height = Math.max(height, bottom);
			}
			height += getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					child.layout(mChildLeft[i], mChildTop[i],
							mChildLeft[i] + child.getMeasuredWidth(),
							mChildTop[i] + child.getMeasuredHeight());
				}
			}
		}
	}
}
