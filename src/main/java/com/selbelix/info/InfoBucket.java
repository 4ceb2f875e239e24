/*
 * Data holder for one photo album: its id and name, how many images it holds, and the path of the
 * image shown as its cover. It has no logic of its own; callers fill every field.
 */
package com.selbelix.info;

/**
 * 相册（媒体库中的一个图片文件夹）
 */
public class InfoBucket {

	private String bucketId;
	private String name;
	/** 相册中的图片数 */
	private int imageCount;
	/** 相册中第一张图片的路径，作封面 */
	private String path;

	public String getBucketId() {
		return bucketId;
	}
	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getImageCount() {
		return imageCount;
	}
	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
