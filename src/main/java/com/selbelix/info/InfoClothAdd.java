/*
 * Holds what the server returns after a cloth image upload, on top of the status and message
 * inherited from InfoNetReturn. The save helpers read pic_path, pic_url and id after checking for
 * status 0. pic_name can be set but has no getter.
 */
package com.selbelix.info;

/**
 * 上传图片（衣服）后服务器的返回：图片名、改名后的本地路径、图片地址、远程ID
 */
public class InfoClothAdd extends InfoNetReturn {

	/** 服务器上的图片名 */
	private String pic_name;
	/** 按服务器图片名改名后的本地路径 */
	private String pic_path;
	/** 服务器上的图片地址 */
	private String pic_url;
	/** 服务器上的ID */
	private String id;

	/**
	 * 状态先为 -1：没读到服务器的状态时不算成功
	 */
	public InfoClothAdd() {
		super();
		setStatus(-1);
	}

	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}
	public String getPic_path() {
		return pic_path;
	}
	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
