/*
 * Holds one user's account data: uid and request key, name, email, password, profile fields,
 * device and market values, login time and a logged-in flag. It also holds unread message counts,
 * an identity and a home profile. Most fields use getters and setters, while identify and userHome
 * are public and read or written directly.
 */
package com.selbelix.info;

import java.io.Serializable;

/**
 * 用户（登录的用户保存在 user 表及 Constant.mLocalUser）
 */
public class InfoUser implements Serializable {

	/** 用户ID */
	private int uid;
	/** 接口验证用的 key */
	private String key;
	private String userName;
	private String email;
	private String password;
	private int sex;
	private int age;
	/** 头像地址 */
	private String avatar;
	/** 签名 */
	private String introduction;
	private String tel;
	/** 主页背景图地址 */
	private String userBgUrl;
	private String code;
	private String imei;
	private int market;
	/** 登录时间（毫秒） */
	private long loginTime;
	/** 1 已登录，0 已退出 */
	private int flat;
	/** 未读消息数 */
	private InfoMsgNoRead infoMsg = new InfoMsgNoRead();
	/** 身份：0 普通用户，1 顾问，-1 未知（需向服务器获取） */
	public int identify = -1;
	/** 主页资料 */
	public InfoUserHome userHome;

	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getUserBgUrl() {
		return userBgUrl;
	}
	public void setUserBgUrl(String userBgUrl) {
		this.userBgUrl = userBgUrl;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public int getMarket() {
		return market;
	}
	public void setMarket(int market) {
		this.market = market;
	}
	public long getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
	public void setFlat(int flat) {
		this.flat = flat;
	}
	/**
	 * infoMsg starts as an empty InfoMsgNoRead, so reading counts needs no null check, but
	 * setInfoMsg can replace it with null. The field is not transient, so serializing an InfoUser
	 * also writes infoMsg and userHome, and their classes must be Serializable whenever they are
	 * set.
	 */
	public InfoMsgNoRead getInfoMsg() {
		return infoMsg;
	}
	public void setInfoMsg(InfoMsgNoRead infoMsg) {
		this.infoMsg = infoMsg;
	}
}
