/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android), a sign-in and posting service that no
 * registry serves. authorize() signs in the account handed to it, by a test (setAccount) or at the
 * start (system properties standin.weibo.uid and standin.weibo.token), and answers on the main
 * thread with uid, access_token and expires_in; with no account it reports cancel. Posted statuses
 * are kept here, not sent, so that a test can read them back.
 */
package com.weibo.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class WeiboStandIn {

	public interface AuthListener {
		/** values: "uid", "access_token", "expires_in" (seconds) */
		void onComplete(Bundle values);

		void onCancel();
	}

	/** Lifetime of a token the stand-in hands out, in seconds (30 days). */
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	private static volatile String uid = System.getProperty("standin.weibo.uid");
	private static volatile String token = System.getProperty("standin.weibo.token");
	private static final List<String[]> statuses = new ArrayList<String[]>();

	private WeiboStandIn() {
	}

	public static void setAccount(String newUid, String newToken) {
		uid = newUid;
		token = newToken;
	}

	public static void authorize(Activity activity, final AuthListener listener) {
		final String id = uid;
		final String accessToken = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (id == null || accessToken == null) {
					listener.onCancel();
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", id);
				values.putString("access_token", accessToken);
				values.putString("expires_in", String.valueOf(EXPIRES_IN));
				listener.onComplete(values);
			}
		});
	}

	public static boolean isAccountToken(String accessToken) {
		return accessToken != null && accessToken.equals(token);
	}

	/** Keeps a posted status; returns its id. */
	public static long keepStatus(String status, String pic) {
		synchronized (statuses) {
			statuses.add(new String[] { status, pic });
			return statuses.size();
		}
	}

	/** The last posted status text, or null. */
	public static String getLastStatusForTest() {
		synchronized (statuses) {
			return statuses.isEmpty() ? null : statuses.get(statuses.size() - 1)[0];
		}
	}

	/** The picture of the last posted status (path or address), or null. */
	public static String getLastPicForTest() {
		synchronized (statuses) {
			return statuses.isEmpty() ? null : statuses.get(statuses.size() - 1)[1];
		}
	}
}
