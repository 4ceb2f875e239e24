package com.selbelix.activity.adapter;

/**
 * One row of the main menu list: a drawable and a string resource.
 */
public class MyMainListAdapterInfo {

	private int imageId;
	private int textId;

	public MyMainListAdapterInfo(int imageId, int textId) {
		this.imageId = imageId;
		this.textId = textId;
	}

	public int getImageId() {
		return imageId;
	}

	public int getTextId() {
		return textId;
	}
}
