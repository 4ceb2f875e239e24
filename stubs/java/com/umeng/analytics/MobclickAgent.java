/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves.
 * It sends and keeps nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
		// page statistics: nothing to keep in the stand-in
	}

	public static void onPause(Context context) {
		// page statistics: nothing to keep in the stand-in
	}

	public static void onError(Context context) {
		// crash reporting: the app's own CrashHandler keeps the crash logs
	}

	public static void onEvent(Context context, String eventId) {
		// event counts: nothing to keep in the stand-in
	}
}
