/*
 * Stand-in for the Youdao note open API SDK (com.youdao.note.sdk.openapi), which no registry serves.
 * No note app is reached; see YNoteAPIFactory.
 */
package com.youdao.note.sdk.openapi;

public class YNoteImageContent {

	/** No note app is here to show the image part, so it is not kept. */
	public YNoteImageContent(String path) {
	}
}
