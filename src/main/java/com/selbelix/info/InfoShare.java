package com.selbelix.info;

/**
 * 晒衣物：晒出的一件衣服
 */
public class InfoShare extends InfoNetReturn {

	private String wardrobe_show_id;
	/** 衣服的远程ID */
	private String wardrobe_id;
	private String wardrobe_name;
	private String wardrobe_img;
	private int uid;
	private String username;
	private String avatar;
	/** 晒出时间（毫秒） */
	private long wardrobe_time;
	private int wardrobe_recommend;
	private int comment_num;
	private int like_num;
	/** 浏览次数 */
	private int sort;
	private String show_img_size;
	private int thumb_width;
	private int thumb_height;

	public String getWardrobe_show_id() {
		return wardrobe_show_id;
	}
	public void setWardrobe_show_id(String wardrobe_show_id) {
		this.wardrobe_show_id = wardrobe_show_id;
	}
	public void setWardrobe_id(String wardrobe_id) {
		this.wardrobe_id = wardrobe_id;
	}
	public void setWardrobe_name(String wardrobe_name) {
		this.wardrobe_name = wardrobe_name;
	}
	public void setWardrobe_img(String wardrobe_img) {
		this.wardrobe_img = wardrobe_img;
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
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setWardrobe_time(long wardrobe_time) {
		this.wardrobe_time = wardrobe_time;
	}
	public void setWardrobe_recommend(int wardrobe_recommend) {
		this.wardrobe_recommend = wardrobe_recommend;
	}
	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}
	public int getLike_num() {
		return like_num;
	}
	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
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
}
