/*
 * Holds one knowledge share as shown in a list or detail view: id, title, body, type, like count,
 * time, the author's id, name and avatar, whether the current user has favourited it, and its
 * pictures. Nothing is computed here; the like count and the favourite flag change only through
 * their setters.
 */
package com.selbelix.info;

import java.util.List;

/**
 * 知道：一条知识分享
 */
public class InfoKnowKnowledge {

	private int id;
	private String title;
	private String content;
	private int type;
	/** 赞的次数 */
	private int praiseCount;
	private String time;
	/** 作者 */
	private int uid;
	private String username;
	/** 作者头像地址 */
	private String userAvaster;
	/** 我是否已收藏 */
	private boolean favourite;
	/**
	 * imglist has no initial value, so it is null until setImglist runs. Check for null before
	 * looping over the pictures.
	 */
	private List<InfoKnowImage> imglist;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	/**
	 * time is the text as received and is not parsed.
	 */
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserAvaster() {
		return userAvaster;
	}
	public void setUserAvaster(String userAvaster) {
		this.userAvaster = userAvaster;
	}
	public boolean isFavourite() {
		return favourite;
	}
	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}
	public List<InfoKnowImage> getImglist() {
		return imglist;
	}
	public void setImglist(List<InfoKnowImage> imglist) {
		this.imglist = imglist;
	}
}
