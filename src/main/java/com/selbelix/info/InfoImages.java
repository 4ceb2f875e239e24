/*
 * Represents one picked picture, either a local file or a network image, with an optional
 * thumbnail record and a chosen flag. Because the class and InfoThumbnails are both Serializable,
 * lists of these can be serialized.
 */
package com.selbelix.info;

import java.io.Serializable;

/**
 * 选择的一张图片（本地文件或网络地址），在界面间以列表传递
 */
public class InfoImages implements Serializable {

	/** 图片路径（媒体库的 _data 字段），网络图片时为地址 */
	private String _data;
	private InfoThumbnails thumbnails;
	private boolean choose;
	private boolean is_image_net;

	public String get_data() {
		return _data;
	}
	public void set_data(String _data) {
		this._data = _data;
	}
	public InfoThumbnails getThumbnails() {
		return thumbnails;
	}
	public void setThumbnails(InfoThumbnails thumbnails) {
		this.thumbnails = thumbnails;
	}
	public boolean isChoose() {
		return choose;
	}
	public void setChoose(boolean choose) {
		this.choose = choose;
	}
	public boolean isIs_image_net() {
		return is_image_net;
	}
	public void setIs_image_net(boolean is_image_net) {
		this.is_image_net = is_image_net;
	}

	/**
	 * 同一路径即同一张图片（换相册重新加载后仍能找回已选的图片）
	 */
	public boolean equals(Object o) {
		// Equality depends on _data alone; thumbnails, choose and is_image_net are ignored. A null
		// argument fails instanceof and returns false, and two null paths are equal, so contains
		// or indexOf match a picture by its path.
		if (!(o instanceof InfoImages))
			return false;
		String data = ((InfoImages) o).get_data();
		return _data == null ? data == null : _data.equals(data);
	}
}
