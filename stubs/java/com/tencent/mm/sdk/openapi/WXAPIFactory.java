/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves in
 * this package. The API it makes reaches no WeChat app: it keeps the last request sent so that a
 * test can read it back, and answers each request as WeChat does, by starting this app's
 * <package>.wxapi.WXEntryActivity with the response (always ERR_OK: the stand-in shares nothing).
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	public static final String EXTRA_ERR_CODE = "wx_standin_errcode";
	private static final String EXTRA_TRANSACTION = "wx_standin_transaction";

	private static volatile BaseReq lastRequest;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			private String registeredAppId;

			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return id != null;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (registeredAppId == null) {
					return false;
				}
				lastRequest = req;
				Intent answer = new Intent();
				answer.setComponent(new ComponentName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXEntryActivity"));
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				answer.putExtra(EXTRA_TRANSACTION, req.transaction);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}

	public static BaseReq getLastRequestForTest() {
		return lastRequest;
	}
}
