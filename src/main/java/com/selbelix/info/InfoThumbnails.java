/*
 * Pairs a source image path with its thumbnail path. Only the thumbnail path is read back, through
 * getData.
 */
package com.selbelix.info;

import java.io.Serializable;

/**
 * 图片与其缩略图的对应（thumbnails 表的一行）
 */
public class InfoThumbnails implements Serializable {

	private String srcPath;
	private String dstPath;

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}
	public void setDstPath(String dstPath) {
		this.dstPath = dstPath;
	}
	/**
	 * 缩略图的路径
	 */
	public String getData() {
		return dstPath;
	}
}
