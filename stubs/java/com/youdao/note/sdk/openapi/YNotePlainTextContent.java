/*
 * Stand-in for the Youdao note open API SDK (com.youdao.note.sdk.openapi), which no registry serves.
 * No note app is reached; see YNoteAPIFactory.
 */
package com.youdao.note.sdk.openapi;

public class YNotePlainTextContent {

	private final String text;

	public YNotePlainTextContent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
