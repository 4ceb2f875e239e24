package com.selbelix.activity.com.listview.pulllistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list with one item per row.
 */
public class XListViewForOnly extends XListView {

	public XListViewForOnly(Context context, AttributeSet attrs) {
		super(context, attrs, 1);
	}
}
