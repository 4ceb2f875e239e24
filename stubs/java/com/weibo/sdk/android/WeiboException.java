/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android), a sign-in and posting service that no
 * registry serves. Nothing is sent anywhere; see WeiboStandIn.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
