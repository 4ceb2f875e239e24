/*
 * Turns a login response into an InfoQQ. On malformed JSON the error is logged and the empty
 * object is returned; a missing string field stays null.
 */
package com.selbelix.util;

import com.selbelix.info.InfoQQ;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析
 */
public class UtilJSON {

	/** QQ 登录的应答；解析不了时各项为空 */
	public static InfoQQ parseQQLogin(String json) {
		InfoQQ qq = new InfoQQ();
		try {
			JSONObject object = new JSONObject(json);
			qq.openid = object.optString(InfoQQ.VAR_OPENID, null);
			qq.access_token = object.optString(InfoQQ.VAR_ACCESS_TOKEN, null);
			// optLong gives 0 when the key is absent or not a number.
			qq.expires_in = object.optLong(InfoQQ.VAR_EXPIRES_IN);
			qq.pay_token = object.optString(InfoQQ.VAR_PAY_TOKEN, null);
			qq.pf = object.optString(InfoQQ.VAR_PF, null);
			qq.pfkey = object.optString(InfoQQ.VAR_PFKEY, null);
		} catch (JSONException e) {
			UtilLog.logE("UtilJSON", e.toString());
		}
		return qq;
	}
}
