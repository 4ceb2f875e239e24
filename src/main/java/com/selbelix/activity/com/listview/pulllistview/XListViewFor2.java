package com.selbelix.activity.com.listview.pulllistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list in two columns.
 */
public class XListViewFor2 extends XListView {

	/**
	 * Receives the list's refresh and load-more requests.
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public XListViewFor2(Context context, AttributeSet attrs) {
		super(context, attrs, 2);
	}
}
