/*
 * Extends InfoNetReturn with one app entry: id, name, description, separate Android and iOS links,
 * and an image. Each VAR_ constant holds the key for the matching field, and every accessor only
 * stores or returns its value.
 */
package com.selbelix.info;

public class InfoApp extends InfoNetReturn {
	public static final String VAR_APPID = "app_id";
	public static final String VAR_APPNAME = "app_name";
	public static final String VAR_APPDESC = "app_description";
	/**
	 * The Android and iOS links use separate keys and fields, so each platform's value is read
	 * independently.
	 */
	public static final String VAR_APPURLANDROID = "app_url_android";
	public static final String VAR_APPURLIOS = "app_url_ios";
	public static final String VAR_APPIMAGE = "app_image";
	private int appId;
	private String appName;
	private String appDesc;
	private String appUrlAndroid;
	private String appUrlIos;
	private String appImage;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}

	public String getAppUrlAndroid() {
		return appUrlAndroid;
	}

	public void setAppUrlAndroid(String appUrlAndroid) {
		this.appUrlAndroid = appUrlAndroid;
	}

	public String getAppUrlIos() {
		return appUrlIos;
	}

	public void setAppUrlIos(String appUrlIos) {
		this.appUrlIos = appUrlIos;
	}

	public String getAppImage() {
		return appImage;
	}

	public void setAppImage(String appImage) {
		this.appImage = appImage;
	}
}
