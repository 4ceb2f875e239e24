/*
 * Adds the fields of one shared garment to the user and image fields inherited from InfoMaster:
 * show id, remote garment id, name, image, share time, a recommend value and a comment count. The
 * class has only setters for its own fields.
 */
package com.selbelix.info;

/**
 * 晒衣物：晒出的一件衣服
 * <br/>用户、图片尺寸、赞数、sort 等字段与 InfoMaster 相同，取自 InfoMaster
 */
public class InfoShare extends InfoMaster {

	private String wardrobe_show_id;
	/** 衣服的远程ID */
	private String wardrobe_id;
	private String wardrobe_name;
	private String wardrobe_img;
	/** 晒出时间（毫秒） */
	private long wardrobe_time;
	private int wardrobe_recommend;
	private int comment_num;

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
	/**
	 * This time is in milliseconds, unlike the seconds that UtilDate.getDateFormate expects.
	 */
	public void setWardrobe_time(long wardrobe_time) {
		this.wardrobe_time = wardrobe_time;
	}
	public void setWardrobe_recommend(int wardrobe_recommend) {
		this.wardrobe_recommend = wardrobe_recommend;
	}
	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}
}
