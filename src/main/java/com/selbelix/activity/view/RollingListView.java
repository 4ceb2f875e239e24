/*
 * ListView subclass with only the context constructor, so it is created in code rather than
 * inflated from XML.
 */
package com.selbelix.activity.view;

import android.content.Context;
import android.widget.ListView;

public class RollingListView extends ListView {
	
	public RollingListView(Context context) {
		super(context);
	}

}
