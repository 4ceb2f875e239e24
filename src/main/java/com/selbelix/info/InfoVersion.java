/*
 * A version record: a version string, an int number, a download string, content text and an update
 * flag. Each has a getter and setter with no checks, plus constants holding the matching key text.
 */
package com.selbelix.info;

public class InfoVersion {
	private String ver;
	private int number;
	private String download;
	private String versioncontent;

	/**
	 * Defaults to false until setUpdate(true) is called.
	 */
	private boolean update;

	public static final String VAR_FLAG = "android";
	public static final String VAR_VAR = "ver";
	public static final String VAR_NUMBER = "number";
	public static final String VAR_DOWNLOAD = "download";
	/**
	 * The key text is "content", but the field it sits beside is named versioncontent.
	 */
	public static final String VAR_CONTENT = "content";
	public static final String VAR_UPDATE = "update";

	public String getVersioncontent() {
		return versioncontent;
	}

	public void setVersioncontent(String versioncontent) {
		this.versioncontent = versioncontent;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

}
