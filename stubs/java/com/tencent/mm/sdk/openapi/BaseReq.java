/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves in
 * this package. No WeChat app is reached; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	/** Ties the response to its request. */
	public String transaction;
}
