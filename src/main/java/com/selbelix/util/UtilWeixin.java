/*
 * Builds WeChat share requests for text or for an image given as a file path, bytes or an address,
 * and sends them to a chat or to the moments feed. Each public method picks a scene and a media
 * object, and send wraps the object in a message with the text as its description. send then
 * stamps the request with the current time. getApi runs once per send, so a new API object is
 * created and registered each time.
 */
package com.selbelix.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.ByteArrayOutputStream;

/**
 * 分享到微信：发给好友（会话）或 ...ToFriend 发到朋友圈。结果由 WXEntryActivity 显示。
 */
public class UtilWeixin {

	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	public static IWXAPI getApi(Context context) {
		// The application context is used so the API object does not hold an activity.
		IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
		api.registerApp(APP_ID);
		return api;
	}

	public static void sendText(Context context, String text) {
		send(context, new WXTextObject(text), text, SendMessageToWX.Req.WXSceneSession);
	}

	public static void sendTextToFriend(Context context, String text) {
		send(context, new WXTextObject(text), text, SendMessageToWX.Req.WXSceneTimeline);
	}

	/** 本地图片 */
	public static void sendImg(Context context, String filePath, String text) {
		send(context, imageOfPath(filePath), text, SendMessageToWX.Req.WXSceneSession);
	}

	public static void sendImg(Context context, Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compressed to JPEG at quality 90; the bytes are sent with no description.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		send(context, imageOfData(out.toByteArray()), null, SendMessageToWX.Req.WXSceneSession);
	}

	public static void sendImgToFriend(Context context, String filePath, String text) {
		send(context, imageOfPath(filePath), text, SendMessageToWX.Req.WXSceneTimeline);
	}

	public static void sendImgToFriend(Context context, byte[] data) {
		send(context, imageOfData(data), null, SendMessageToWX.Req.WXSceneTimeline);
	}

	/** 网络图片 */
	public static void sendWebImg(Context context, String url, String text) {
		send(context, imageOfUrl(url), text, SendMessageToWX.Req.WXSceneSession);
	}

	public static void sendImgWebToFriend(Context context, String url, String text) {
		send(context, imageOfUrl(url), text, SendMessageToWX.Req.WXSceneTimeline);
	}

	private static WXImageObject imageOfPath(String filePath) {
		WXImageObject image = new WXImageObject();
		image.imagePath = filePath;
		return image;
	}

	private static WXImageObject imageOfData(byte[] data) {
		WXImageObject image = new WXImageObject();
		image.imageData = data;
		return image;
	}

	private static WXImageObject imageOfUrl(String url) {
		WXImageObject image = new WXImageObject();
		image.imageUrl = url;
		return image;
	}

	private static void send(Context context, WXMediaMessage.IMediaObject object, String text, int scene) {
		WXMediaMessage message = new WXMediaMessage(object);
		// A null text leaves the message without a description.
		message.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = scene;
		// Registers again on every send; no API object is kept between calls.
		getApi(context).sendReq(req);
	}
}
