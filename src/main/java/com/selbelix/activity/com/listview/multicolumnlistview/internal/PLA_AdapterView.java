package com.selbelix.activity.com.listview.multicolumnlistview.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Base of the lists whose rows come from an adapter but are not laid out by android's AbsListView
 * (the multi-column list). Item taps are reported through its own OnItemClickListener, with
 * positions that count the header views first.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends FrameLayout {

	/**
	 * Called when an item of the list is tapped.
	 */
	public interface OnItemClickListener {
		/**
		 * @param position the item's position in the list, header views included
		 * @param id the adapter's id of the item
		 */
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Reports a tap on the item view at position to the listener, if there is one.
	 */
	public void performItemClick(View view, int position, long id) {
		if (mOnItemClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			mOnItemClickListener.onItemClick(this, view, position, id);
		}
	}
}
