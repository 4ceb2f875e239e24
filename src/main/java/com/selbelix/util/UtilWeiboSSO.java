/*
 * Wraps the Weibo SDK for login and posting and keeps the access token in private shared
 * preferences. shareWeibo reads the saved token: with text and a valid token it posts at once;
 * otherwise it starts authorization. The AuthListener then saves the new token, notifies the
 * registered listener and posts if there is text. Toasts for success, failure and cancellation go
 * through one main-thread Handler.
 */
package com.selbelix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboStandIn;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * 新浪微博：授权（登录）与分享。shareWeibo("", "") 只授权；有文字时用保存的授权发微博，没有授权时先授权。
 */
public class UtilWeiboSSO {

	/**
	 * Preference file and keys shared by keepAccessToken, readAccessToken and clear; renaming them
	 * leaves tokens saved under the old names unread.
	 */
	private static final String PREFS_NAME = "com_weibo_sdk_android";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	/** 授权成功 */
	public interface OnWeiboAuthSuc {
		/** expires_in: 授权的有效期（秒） */
		void onWeiboAuthSucListener(String weiboId, String token, String expires_in);
	}

	private final Activity mActivity;
	private final Context mContext;
	/**
	 * Bound to the main looper, so toast can be called from any thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Optional; when null, no one is notified after login.
	 */
	private OnWeiboAuthSuc mOnWeiboAuthSuc;

	public UtilWeiboSSO(Activity activity, Context context) {
		mActivity = activity;
		mContext = context;
	}

	public void setOnWeiboAuthSuc(OnWeiboAuthSuc onWeiboAuthSuc) {
		mOnWeiboAuthSuc = onWeiboAuthSuc;
	}

	/** text: 微博内容，为空时只授权；image: 本地图片路径或图片地址，可为空 */
	public void shareWeibo(final String text, final String image) {
		Oauth2AccessToken token = readAccessToken(mContext);
		// Blank text always leads to authorization, even when the saved token is still valid.
		if (!UtilString.isBlank(text) && token.isSessionValid()) {
			update(token, text, image);
			return;
		}
		WeiboStandIn.authorize(mActivity, new WeiboStandIn.AuthListener() {
			@Override
			public void onComplete(Bundle values) {
				String uid = values.getString("uid");
				String accessToken = values.getString("access_token");
				String expiresIn = values.getString("expires_in");
				Oauth2AccessToken newToken = new Oauth2AccessToken(accessToken, expiresIn);
				// Saved before the listener runs, so a later readAccessToken returns the new
				// token.
				keepAccessToken(mContext, newToken);
				if (mOnWeiboAuthSuc != null) {
					mOnWeiboAuthSuc.onWeiboAuthSucListener(uid, accessToken, expiresIn);
				}
				if (!UtilString.isBlank(text)) {
					// Posts with the token just received instead of reading it back from
					// preferences.
					update(newToken, text, image);
				}
			}

			@Override
			public void onCancel() {
				toast(R.string.weibo_msg_noauth);
			}
		});
	}

	/** 从 onActivityResult 转来的结果。授权的应答经 AuthListener 回来，这里没有要处理的。 */
	public void setCallback(int requestCode, int resultCode, Intent data) {
	}

	private void update(Oauth2AccessToken token, String text, String image) {
		RequestListener listener = new RequestListener() {
			@Override
			public void onComplete(String response) {
				toast(R.string.weibo_msg_success);
			}

			@Override
			public void onIOException(IOException e) {
				toast(R.string.weibo_msg_failed);
			}

			@Override
			public void onError(WeiboException e) {
				UtilLog.logE("UtilWeiboSSO", e.getMessage());
				toast(R.string.weibo_msg_failed);
			}
		};
		StatusesAPI api = new StatusesAPI(token);
		// A blank image posts text only; otherwise the image is uploaded with the text.
		if (UtilString.isBlank(image)) {
			api.update(text, null, null, listener);
		} else {
			api.upload(text, image, null, null, listener);
		}
	}

	private void toast(final int resId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static void keepAccessToken(Context context, Oauth2AccessToken token) {
		// commit writes synchronously before returning.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime()).commit();
	}

	/** 保存的授权；没有时为一个无效的空授权 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		// Missing values give an empty token string and an expiry of 0.
		token.setToken(prefs.getString(KEY_TOKEN, ""));
		token.setExpiresTime(prefs.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}

	/** 清除保存的授权 */
	public static void clear(Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
