/*
 * Plain screen that shows a layout and hands key presses to its parent activity.
 */
package com.selbelix.activity.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.selbelix.activity.R;

public class BlankActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("BlankActivity onCreate");
		setContentView(R.layout.activity_guwen_my_main);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Must run embedded in a parent activity, because getParent() is null otherwise.
		return getParent().onKeyDown(keyCode, event);
	}
}
