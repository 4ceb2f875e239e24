/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves in
 * this package. No WeChat app is reached; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

/** An image given by one of: a local file, its bytes, or a web address. */
public class WXImageObject implements WXMediaMessage.IMediaObject {

	public String imagePath;

	public byte[] imageData;

	public String imageUrl;
}
