/*
 * Stand-in for the Youdao note open API SDK (com.youdao.note.sdk.openapi), which no registry serves.
 * No note app is reached; see YNoteAPIFactory.
 */
package com.youdao.note.sdk.openapi;

import android.content.Intent;

public interface IYNoteAPI {

	/** Hands a request or response that the note app sent to this app to the handler. */
	boolean handleIntent(Intent intent, IYNoteEventHandler handler);

	boolean isRegistered();

	void registerApp();

	void openYNoteApp();

	boolean isYNoteAppInstalled();

	void sendRequest(SendNoteRequest request);
}
