/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves in
 * this package. No WeChat app is reached; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		/** to one chat */
		public static final int WXSceneSession = 0;
		/** to the friends' timeline */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;
	}
}
