/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android), a sign-in and posting service that no
 * registry serves. Nothing is sent anywhere; see WeiboStandIn.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {

	private String token = "";
	/** when the token runs out, in ms since the epoch */
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	/** expiresIn: seconds from now, as the sign-in answers it. */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}
}
