/*
 * Holds one clothing category for a list: id, name, garment count, remote id, local and remote
 * cover images, a selected flag, the count open to consultants and the garments in it. Values are
 * only stored. Callers keep count, openclothCount and the garment list in step.
 */
package com.selbelix.info;

import java.util.ArrayList;

/**
 * 衣服分类及其衣服件数
 */
public class InfoTagCount extends InfoBase {

	/** 分类ID（-1 为待分类，-100 为添加） */
	private int id;
	/** 分类名 */
	private String tag;
	/** 衣服件数 */
	private int count;
	/** 远程ID */
	private int remoteId;
	/** 封面（最新一件衣服）的本地图片 */
	private String imagePath;
	/** 封面的图片地址 */
	private String remoteImagePath;
	private boolean selected;
	/** 公开给顾问的衣服件数 */
	private int openclothCount;
	/** 该分类下的衣服 */
	private ArrayList<InfoCloth> mInfoCloth = new ArrayList<InfoCloth>();

	public InfoTagCount() {
		super();
	}

	/**
	 * Sets only the name and count. id, remoteId and openclothCount stay 0, both image paths stay
	 * null, selected is false and mInfoCloth starts empty.
	 */
	public InfoTagCount(String tag, int count) {
		super();
		this.tag = tag;
		this.count = count;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getRemoteId() {
		return remoteId;
	}
	public void setRemoteId(int remoteId) {
		this.remoteId = remoteId;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getRemoteImagePath() {
		return remoteImagePath;
	}
	public void setRemoteImagePath(String remoteImagePath) {
		this.remoteImagePath = remoteImagePath;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getOpenclothCount() {
		return openclothCount;
	}
	public void setOpenclothCount(int openclothCount) {
		this.openclothCount = openclothCount;
	}
	/**
	 * Returns the list created with the object. There is no setter, so callers add garments to
	 * this list. count is set on its own and is not taken from the list size.
	 */
	public ArrayList<InfoCloth> getmInfoCloth() {
		return mInfoCloth;
	}
}
