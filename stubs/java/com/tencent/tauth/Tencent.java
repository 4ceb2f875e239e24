/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth), a sign-in service that no registry serves.
 * login() signs in the account handed to it, by a test (setAccountForTest) or at the start (system
 * properties standin.qq.openid and standin.qq.token), and answers with its openid and access token;
 * with no account it reports cancel. The answer comes on the main thread, after login() returns.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	/** Lifetime of a token the stand-in hands out, in seconds (30 days). */
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	private static volatile String openid = System.getProperty("standin.qq.openid");
	private static volatile String token = System.getProperty("standin.qq.token");

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public static void setAccountForTest(String newOpenid, String newToken) {
		openid = newOpenid;
		token = newToken;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final String id = openid;
		final String accessToken = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (id == null || accessToken == null || appId == null) {
					listener.onCancel();
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("openid", id);
					response.put("access_token", accessToken);
					response.put("expires_in", EXPIRES_IN);
				} catch (JSONException e) {
					listener.onError(new UiError(e.getMessage()));
					return;
				}
				listener.onComplete(response);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the stand-in opens no sign-in screen, so no result comes back through here
	}
}
