/*
 * Extends InfoNetReturn with one feed alert: its id, the receiving and posting users, type, class,
 * content, linked id, quote and time. The VAR_ constants give the key for each field, and the
 * snake_case field names match those keys exactly. The class only stores values.
 */
package com.selbelix.info;

public class InfoAlertMsg extends InfoNetReturn {
	/**
	 * The TYPE and CLASS constants both use 1 and 2, so comparing with the wrong set still
	 * compiles and can match by value. Compare feed_type only with the FEED_TYPE_ constants and
	 * feed_class only with the FEED_CLASS_ ones.
	 */
	public static final int FEED_TYPE_MASTER = 1;// 1为作品
	public static final int FEED_TYPE_SHARE = 2;// 2为分享

	public static final int FEED_CLASS_MASTER = 1;  // 1为原创作品
	public static final int FEED_CLASS_SHARE = 2;  // 2为作品分享
	
	/**
	 * Each key equals the name of the field it fills, except VAR_UID, which fills uid.
	 */
	public static final String VAR_UID = "uid";
	public static final String VAR_FEED_ID = "feed_id";
	public static final String VAR_FEED_UID = "feed_uid";
	public static final String VAR_FEED_USERNAME = "feed_username";
	public static final String VAR_FEED_AVATAR = "feed_avatar";
	public static final String VAR_FEED_TYPE = "feed_type";
	public static final String VAR_FEED_CLASS = "feed_class";
	public static final String VAR_FEED_CONTENT = "feed_content";
	public static final String VAR_FEED_LINKID = "feed_linkid";
	public static final String VAR_FEED_QUOTE = "feed_quote";
	public static final String VAR_FEED_TIME = "feed_time";

	/**
	 * int fields start at 0 and String fields at null until set.
	 */
	private int feed_id;
	private int uid;
	private int feed_uid;
	private String feed_username;
	private String feed_avatar;
	private int feed_type;
	private int feed_class;
	private String feed_content;
	private int feed_linkid;
	private String feed_quote;
	/**
	 * Stored as a long and 0 until set; this bean applies no conversion.
	 */
	private long feed_time;

	public int getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(int feed_id) {
		this.feed_id = feed_id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getFeed_uid() {
		return feed_uid;
	}

	public void setFeed_uid(int feed_uid) {
		this.feed_uid = feed_uid;
	}

	public String getFeed_username() {
		return feed_username;
	}

	public void setFeed_username(String feed_username) {
		this.feed_username = feed_username;
	}

	public String getFeed_avatar() {
		return feed_avatar;
	}

	public void setFeed_avatar(String feed_avatar) {
		this.feed_avatar = feed_avatar;
	}

	public int getFeed_type() {
		return feed_type;
	}

	public void setFeed_type(int feed_type) {
		this.feed_type = feed_type;
	}

	public int getFeed_class() {
		return feed_class;
	}

	public void setFeed_class(int feed_class) {
		this.feed_class = feed_class;
	}

	public String getFeed_content() {
		return feed_content;
	}

	public void setFeed_content(String feed_content) {
		this.feed_content = feed_content;
	}

	public int getFeed_linkid() {
		return feed_linkid;
	}

	public void setFeed_linkid(int feed_linkid) {
		this.feed_linkid = feed_linkid;
	}

	public String getFeed_quote() {
		return feed_quote;
	}

	public void setFeed_quote(String feed_quote) {
		this.feed_quote = feed_quote;
	}

	public long getFeed_time() {
		return feed_time;
	}

	public void setFeed_time(long feed_time) {
		this.feed_time = feed_time;
	}
}
