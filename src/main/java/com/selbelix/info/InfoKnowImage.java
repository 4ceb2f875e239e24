/*
 * Holds four strings for one picture: thumbnail address, full-size address, width and height.
 * Serializing it needs no other types.
 */
package com.selbelix.info;

import java.io.Serializable;

/**
 * 知道（问答、分享）中的一张图片：缩略图、原图及宽高（文本）
 */
public class InfoKnowImage implements Serializable {

	private String thumb;
	private String source;
	private String width;
	private String height;

	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * Width and height are text, so parse them before sizing a view with them. An unset value
	 * stays null.
	 */
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
}
