/*
 * Stand-in for the Youdao note open API SDK (com.youdao.note.sdk.openapi), which no registry serves.
 * No note app is reached; see YNoteAPIFactory.
 */
package com.youdao.note.sdk.openapi;

public class YNoteHtmlTextContent {

	private final String html;

	public YNoteHtmlTextContent(String html) {
		this.html = html;
	}

	public String getHtml() {
		return html;
	}
}
