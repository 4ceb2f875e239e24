/*
 * Entry activity for callbacks from the YNote SDK: onCreate passes its intent to the API, which
 * routes it to handleRequest or handleResponse. A request whose message type extra is 3 opens
 * LogoActivity with a true "bool" extra. Every request then finishes this activity, and responses
 * are ignored.
 */
package com.selbelix.activity.ynoteapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selbelix.activity.ui.LogoActivity;
import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.IYNoteEventHandler;

public class YNoteEntryActivity extends Activity implements
		IYNoteEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IYNoteAPI api = SDKConst.getYNoteAPI(this);
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	public void handleRequest(Intent requestIntent) {
		Bundle bundle = requestIntent.getExtras();
		// getInt yields 0 when the key is absent, which matches no case, so such a request only
		// finishes the activity.
		int msgType = bundle.getInt("com.yodao.note.openapi.message.type");
		switch (msgType) {
		case 3: {
			Intent intent = new Intent(this, LogoActivity.class);
			intent.putExtra("bool", true);
			startActivity(intent);
		}
			break;

		}

		finish();
	}

	@Override
	public void handleResponse(Intent responseIntent) {
	}
}
