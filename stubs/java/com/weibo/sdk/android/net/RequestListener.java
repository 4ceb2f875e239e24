/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android), a sign-in and posting service that no
 * registry serves. Nothing is sent anywhere; see WeiboStandIn.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
