/*
 * Stand-in for the Youdao note open API SDK (com.youdao.note.sdk.openapi), which no registry serves.
 * No note app is reached; see YNoteAPIFactory.
 */
package com.youdao.note.sdk.openapi;

public class YNoteImageContent {

	private final String path;

	public YNoteImageContent(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
