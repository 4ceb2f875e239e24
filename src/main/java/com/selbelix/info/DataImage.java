/*
 * Serializable holder for an image path and its width and height; the two size fields have setters
 * but no getters here.
 */
package com.selbelix.info;

import java.io.Serializable;

/**
 * 模版的示例图：地址与宽高
 */
public class DataImage implements Serializable {

	private String imagePath;
	private int width;
	private int height;

	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
}
