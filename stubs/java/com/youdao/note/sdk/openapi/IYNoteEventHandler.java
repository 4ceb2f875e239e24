/*
 * Stand-in for the Youdao note open API SDK (com.youdao.note.sdk.openapi), which no registry serves.
 * No note app is reached; see YNoteAPIFactory.
 */
package com.youdao.note.sdk.openapi;

import android.content.Intent;

public interface IYNoteEventHandler {

	void handleRequest(Intent requestIntent);

	void handleResponse(Intent responseIntent);
}
