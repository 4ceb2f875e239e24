/*
 * Stand-in for the Youdao note open API SDK (com.youdao.note.sdk.openapi), which no registry serves.
 * No note app is reached; see YNoteAPIFactory.
 */
package com.youdao.note.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

/** A note: a title and its parts in order (plain text, html text, images). */
public class YNoteContent {

	private String title;
	private final List<Object> objects = new ArrayList<Object>();

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void addObject(Object object) {
		objects.add(object);
	}

	public List<Object> getObjects() {
		return objects;
	}
}
