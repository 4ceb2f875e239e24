/*
 * Data holder for one banner: id, name, a type that decides which page opens on a tap, a link, an
 * image URL and a time. time has a setter only and is an int, unlike the long millisecond times in
 * the other classes here. first marks the item at the head of a list.
 */
package com.selbelix.info;

/**
 * 广场的横幅（活动、设计师秀场、品牌等）
 */
public class InfoBanner {

	private int id;
	private String name;
	/** 点击后打开的页面类型 */
	private int type;
	private String link;
	private int time;
	private String photoUrl;
	/** 列表中的第一项 */
	private boolean first;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public boolean isFirst() {
		return first;
	}
	public void setFirst(boolean first) {
		this.first = first;
	}
}
