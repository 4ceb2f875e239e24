/*
 * Holds one shown outfit entry as plain fields with getters and setters, with each VAR_ constant
 * naming the key for the field of the same name. All number fields are 0 and all strings null
 * until set. It extends InfoNetReturn and adds no logic of its own.
 */
package com.selbelix.info;

public class InfoMaster extends InfoNetReturn {
	/**
	 * Each key string equals the name of the field it pairs with, so VAR_DRESS_ID is "dress_id"
	 * for dress_id.
	 */
	public static final String VAR_UID = "uid";
	public static final String VAR_SHOW_IMG_SIZE = "show_img_size";
	public static final String VAR_THUMB_WIDTH = "thumb_width";
	public static final String VAR_THUMB_HEIGHT = "thumb_height";
	public static final String VAR_SHOWID = "show_id";
	public static final String VAR_USERNAME = "username";
	public static final String VAR_DRESS_ID = "dress_id";
	public static final String VAR_DRESS_NAME = "dress_name";
	public static final String VAR_AVATAR = "avatar";
	public static final String VAR_DRESS_IMG = "dress_img";
	public static final String VAR_DRESSSHOW_TIME = "dressshow_time";//入库时间戳，精确到秒
	public static final String VAR_DRESSSHOW_RECOMMEND = "dressshow_recommend";
	public static final String VAR_RECOMMEND_INDEX = "recommend_index";
	public static final String VAR_RECOMMEND_NUM = "recommend_num";
	public static final String VAR_LIKE_NUM = "like_num";
	public static final String VAR_SORT = "sort";//推荐顺序
	private int uid;
	/**
	 * Kept as one string, while thumb_width and thumb_height are separate ints; nothing here keeps
	 * them consistent.
	 */
	private String show_img_size;
	private int thumb_width;
	private int thumb_height;
	/**
	 * show_id and dress_id are strings although uid is an int, so compare them with equals rather
	 * than ==.
	 */
	private String show_id;
	private String username;
	private String dress_id;
	private String dress_name;
	private String avatar;
	private String dress_img;
	/**
	 * Seconds, per the comment on VAR_DRESSSHOW_TIME; multiply by 1000 before passing it to Java
	 * APIs that take milliseconds, such as java.util.Date.
	 */
	private long dressshow_time;
	private int dressshow_recommend;
	/**
	 * A double, unlike the int counts recommend_num and like_num beside it.
	 */
	private double recommend_index;
	private int recommend_num;
	private int like_num;
	/**
	 * Recommendation order per the comment on VAR_SORT; 0 until set, and nothing here sorts by it.
	 */
	private int sort;
	
	
	
	public String getShow_img_size() {
		return show_img_size;
	}
	public void setShow_img_size(String show_img_size) {
		this.show_img_size = show_img_size;
	}
	public int getThumb_width() {
		return thumb_width;
	}
	public void setThumb_width(int thumb_width) {
		this.thumb_width = thumb_width;
	}
	public int getThumb_height() {
		return thumb_height;
	}
	public void setThumb_height(int thumb_height) {
		this.thumb_height = thumb_height;
	}
	public String getShow_id() {
		return show_id;
	}
	public void setShow_id(String show_id) {
		this.show_id = show_id;
	}
	public String getDress_id() {
		return dress_id;
	}
	public void setDress_id(String dress_id) {
		this.dress_id = dress_id;
	}
	public String getDress_name() {
		return dress_name;
	}
	public void setDress_name(String dress_name) {
		this.dress_name = dress_name;
	}
	public String getDress_img() {
		return dress_img;
	}
	public void setDress_img(String dress_img) {
		this.dress_img = dress_img;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public long getDressshow_time() {
		return dressshow_time;
	}
	public void setDressshow_time(long dressshow_time) {
		this.dressshow_time = dressshow_time;
	}
	public int getDressshow_recommend() {
		return dressshow_recommend;
	}
	public void setDressshow_recommend(int dressshow_recommend) {
		this.dressshow_recommend = dressshow_recommend;
	}
	public double getRecommend_index() {
		return recommend_index;
	}
	public void setRecommend_index(double recommend_index) {
		this.recommend_index = recommend_index;
	}
	public int getRecommend_num() {
		return recommend_num;
	}
	public void setRecommend_num(int recommend_num) {
		this.recommend_num = recommend_num;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	
	
	public int getLike_num() {
		return like_num;
	}
	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
