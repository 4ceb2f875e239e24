package com.selbelix.activity.com;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbelix.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with pull-to-refresh: pulling the top down past the header's height and letting go
 * calls onRefresh, and the header stays until onRefreshComplete. Scroll state changes are passed
 * on to the same listener, which pages on them.
 */
public class MyPullDownListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Receives the refresh request and the list's scroll state changes.
	 */
	public interface OnRefreshListener {
		public void onRefresh();

		public void onScrollStateChanged(AbsListView view, int scrollState);
	}

	/** Finger movement per pixel of header shown. */
	private static final float OFFSET_RADIO = 1.8f;

	private OnRefreshListener mOnRefreshListener;
	private float mLastY = -1;
	private boolean mRefreshing;

	/** Root of ptr_header: its height is the part of the header that shows. */
	private View mHeaderView;
	private int mHeaderContentHeight;
	private ImageView mHeaderImage;
	private ProgressBar mHeaderSpinner;
	private TextView mHeaderText;
	private TextView mHeaderLastUpdated;

	public MyPullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout headerHolder = new LinearLayout(context);
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.ptr_header, headerHolder, false);
		headerHolder.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// The header's content has a fixed height inside the folding root.
		mHeaderContentHeight = ((ViewGroup) mHeaderView).getChildAt(0).getLayoutParams().height;
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.ptr_id_image);
		mHeaderSpinner = (ProgressBar) mHeaderView.findViewById(R.id.ptr_id_spinner);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.ptr_id_text);
		mHeaderLastUpdated = (TextView) mHeaderView.findViewById(R.id.ptr_id_last_updated);
		addHeaderView(headerHolder, null, false);
		super.setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/** Ends a refresh: the header folds away and shows the time of this refresh. */
	public void onRefreshComplete() {
		if (mRefreshing) {
			mHeaderLastUpdated.setText(getContext().getString(R.string.xlistview_header_last_time)
					+ new SimpleDateFormat("HH:mm").format(new Date()));
			mHeaderLastUpdated.setVisibility(View.VISIBLE);
		}
		mRefreshing = false;
		setHeaderState(false, false);
		setHeaderHeight(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderHeight() > mHeaderContentHeight, false);
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing) {
				if (getHeaderHeight() > mHeaderContentHeight) {
					mRefreshing = true;
					setHeaderHeight(mHeaderContentHeight);
					setHeaderState(false, true);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void setHeaderState(boolean ready, boolean refreshing) {
		mHeaderImage.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
		mHeaderImage.setRotation(ready ? 180 : 0);
		mHeaderSpinner.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
		mHeaderText.setText(refreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
	}
}
