package com.selbelix.activity.com;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link in a text that starts the given screen when tapped.
 */
public class MyClickableSpan extends ClickableSpan {

	private Context mContext;
	private Intent mIntent;

	public MyClickableSpan(Context context, Intent intent) {
		mContext = context;
		mIntent = intent;
	}

	@Override
	public void onClick(View widget) {
		mContext.startActivity(mIntent);
	}
}
