/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android), a sign-in and posting service that no
 * registry serves. A post is not sent: it is kept by WeiboStandIn when the token is the signed-in
 * account's, else the listener gets onError.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboStandIn;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI {

	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** Posts a text status. lat/lon may be null. */
	public void update(String status, String lat, String lon, RequestListener listener) {
		upload(status, null, lat, lon, listener);
	}

	/** Posts a status with a picture: a local file path or a web address. */
	public void upload(String status, String pic, String lat, String lon, RequestListener listener) {
		if (token == null || !token.isSessionValid() || !WeiboStandIn.isAccountToken(token.getToken())) {
			listener.onError(new WeiboException("invalid access token"));
			return;
		}
		long id = WeiboStandIn.keepStatus(status, pic);
		try {
			JSONObject answer = new JSONObject();
			answer.put("id", id);
			answer.put("text", status);
			listener.onComplete(answer.toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}
