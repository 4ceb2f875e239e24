package com.selbelix.activity.com.listview.pulllistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list with one item per row unless plaColumnNumber says otherwise.
 */
public class XListViewForOnly extends XListView {

	/**
	 * Receives the list's refresh and load-more requests.
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public XListViewForOnly(Context context, AttributeSet attrs) {
		super(context, attrs, 1);
	}
}
