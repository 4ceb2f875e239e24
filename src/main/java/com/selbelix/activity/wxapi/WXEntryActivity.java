/*
 * Activity that the WeChat SDK launches to deliver a request or a response. The intent is handed
 * to the SDK, which calls back onReq or onResp on this object. onResp maps the response code to a
 * string resource and shows it as a long toast, while requests are ignored.
 */
package com.selbelix.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.selbelix.activity.R;
import com.selbelix.util.UtilWeixin;

/** 处理微信请求及返回的 Activity */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilWeixin.getApi(this).handleIntent(getIntent(), this);
		// Finishing right after the handoff means the activity never shows a screen of its own.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		UtilWeixin.getApi(this).handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		// Any other code falls back to the unknown-error message.
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
}
