/*
 * Keeps one shared list of activities, added by push and removed by remove, so all of them can be
 * finished together. Every method is synchronized on the class.
 */
package com.selbelix.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的界面，退出时一起关闭
 */
public class UtilActivity {

	private static final List<Activity> mStack = new ArrayList<Activity>();

	public static synchronized void pushActivityToStack(Activity activity) {
		mStack.add(activity);
	}

	public static synchronized void removeActivityFromStack(Activity activity) {
		mStack.remove(activity);
	}

	/** 关闭所有界面 */
	public static synchronized void clearActivtyStack() {
		// The list is copied and cleared first, so removals made while finishing change mStack and
		// not the list being walked. Activities are closed newest first, and any already finishing
		// are skipped.
		List<Activity> activities = new ArrayList<Activity>(mStack);
		mStack.clear();
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				activities.get(i).finish();
			}
		}
	}
}
