/*
 * Stand-in for the Youdao note open API SDK (com.youdao.note.sdk.openapi), which no registry serves.
 * No note app is reached; see YNoteAPIFactory.
 */
package com.youdao.note.sdk.openapi;

public class SendNoteRequest {

	private YNoteContent content;

	public void setYNoteContent(YNoteContent content) {
		this.content = content;
	}

	public YNoteContent getYNoteContent() {
		return content;
	}
}
