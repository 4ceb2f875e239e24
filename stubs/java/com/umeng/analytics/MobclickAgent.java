/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves.
 * It sends nothing: it keeps the event ids it is given so that a test can read them back.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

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
		events.add(eventId);
	}

	/** The event ids counted so far, oldest first. */
	public static List<String> getEventsForTest() {
		synchronized (events) {
			return new ArrayList<String>(events);
		}
	}
}
