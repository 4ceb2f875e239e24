/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface) in the API version the app
 * calls (the served jiguang-sdk no longer has setAliasAndTags). No push service is reached: it keeps
 * the alias it is given so that a test can read it back.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static volatile String alias;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** An empty alias removes the alias. The app passes no tags. */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> tags) {
		alias = newAlias;
	}

	public static String getAliasForTest() {
		return alias;
	}
}
