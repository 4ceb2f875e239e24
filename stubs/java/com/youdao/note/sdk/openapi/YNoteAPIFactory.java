/*
 * Stand-in for the Youdao note open API SDK (com.youdao.note.sdk.openapi), which no registry serves.
 * The API it makes reaches no note app: it takes the calls, plays an installed note app, and keeps
 * the last note sent so that a test can read it back.
 */
package com.youdao.note.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class YNoteAPIFactory {

	/** Extra that the note app puts on a request it sends to this app. */
	public static final String EXTRA_MESSAGE_TYPE = "com.yodao.note.openapi.message.type";

	private static volatile boolean installed = true;
	private static volatile SendNoteRequest lastRequest;

	public static IYNoteAPI getYNoteAPI(Context context, final String appKey) {
		return new IYNoteAPI() {
			private boolean registered;

			@Override
			public boolean handleIntent(Intent intent, IYNoteEventHandler handler) {
				if (intent == null || intent.getExtras() == null) {
					return false;
				}
				if (intent.getExtras().containsKey(EXTRA_MESSAGE_TYPE)) {
					handler.handleRequest(intent);
				} else {
					handler.handleResponse(intent);
				}
				return true;
			}

			@Override
			public boolean isRegistered() {
				return registered;
			}

			@Override
			public void registerApp() {
				registered = appKey != null;
			}

			@Override
			public void openYNoteApp() {
				// there is no note app to open
			}

			@Override
			public boolean isYNoteAppInstalled() {
				return installed;
			}

			@Override
			public void sendRequest(SendNoteRequest request) {
				lastRequest = request;
			}
		};
	}

	public static SendNoteRequest getLastRequestForTest() {
		return lastRequest;
	}

	public static void setInstalledForTest(boolean isInstalled) {
		installed = isInstalled;
	}
}
