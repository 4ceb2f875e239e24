/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves in
 * this package. No WeChat app is reached; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public static final class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public String transaction;
}
