/*
 * Stand-in for the Youdao note open API SDK (com.youdao.note.sdk.openapi), which no registry serves.
 * No note app is reached; see YNoteAPIFactory.
 */
package com.youdao.note.sdk.openapi;

public class YNoteHtmlTextContent {

	/** No note app is here to show the html part, so it is not kept. */
	public YNoteHtmlTextContent(String html) {
	}
}
