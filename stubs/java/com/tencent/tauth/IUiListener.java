/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth), a sign-in service that no registry serves.
 * It signs in no one by itself; see Tencent.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
