/*
 * Adds one system notice to the fields inherited from InfoNetReturn: id, title, content, author,
 * category id and name, publish time and a user id.
 */
package com.selbelix.info;

/**
 * 系统通知
 */
public class InfoNotifyMsg extends InfoNetReturn {

	private int id;
	private String title;
	private String content;
	private String author;
	private int cat_id;
	private String cat_name;
	/** 发布时间（毫秒） */
	private long time;
	private int uid;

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
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
	/**
	 * Returns milliseconds. Pass it to Date directly, not to UtilDate.getDateFormate, which
	 * multiplies seconds by 1000 and would give a date 1000 times too late.
	 */
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}
