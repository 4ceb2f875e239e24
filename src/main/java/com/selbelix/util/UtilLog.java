/*
 * Writes debug and error log lines only in debug builds; a null message is logged as the text
 * "null".
 */
package com.selbelix.util;

import android.util.Log;

import com.selbelix.activity.BuildConfig;

/**
 * 日志，只在调试版输出
 */
public class UtilLog {

	public static void log(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void logE(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
