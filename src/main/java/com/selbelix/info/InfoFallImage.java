/*
 * Describes one image in a waterfall layout: the path it loads from, its size, whether it is local
 * (type 0) or remote, and the Rect it takes once laid out. width, height, type and the local-only
 * path have getters but no setters in this class.
 */
package com.selbelix.info;

import android.graphics.Rect;

/**
 * 瀑布流中的一张图片
 */
public class InfoFallImage {

	/** 显示用的地址（本地图片加载后为本地路径） */
	private String imgPath;
	/** 本地图片的路径（type 为 0 时使用） */
	private String imgPathForType_Loc;
	private int width;
	private int height;
	/** 0：本地图片，其它：网络图片 */
	private int type;
	/** 在瀑布流中的位置 */
	private Rect rect;

	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getImgPathForType_Loc() {
		return imgPathForType_Loc;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
	public int getType() {
		return type;
	}
	public Rect getRect() {
		return rect;
	}
	public void setRect(Rect rect) {
		this.rect = rect;
	}
}
