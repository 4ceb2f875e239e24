/*
 * Holds one favourite entry in the "know" section: entry id, owner uid, kind, the id of the
 * favourited item, the related question id, a title and a time. Values are only stored.
 */
package com.selbelix.info;

/**
 * 知道：我的收藏中的一项
 */
public class InfoKnowFav {

	private int id;
	private int uid;
	/** 收藏的类型（问题、回答、分享） */
	private int type;
	/** 收藏对象的ID */
	private int linkedId;
	/** 关联的问题ID */
	private int relateId;
	private String title;
	private String time;

	public void setId(int id) {
		this.id = id;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getLinkedId() {
		return linkedId;
	}
	public void setLinkedId(int linkedId) {
		this.linkedId = linkedId;
	}
	public int getRelateId() {
		return relateId;
	}
	public void setRelateId(int relateId) {
		this.relateId = relateId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * time is kept as the text received and is not parsed here.
	 */
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
