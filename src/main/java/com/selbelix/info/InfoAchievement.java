/*
 * Extends InfoNetReturn with one user's profile and achievement statistics. The VAR_ constants
 * hold the key strings that match the fields, so code that reads keyed data can fill the bean
 * through its setters. The class itself never uses those keys and does no parsing. Counter fields
 * are ints that stay 0 until set, and level, scale and scaleInfo are strings that stay null until
 * set.
 */
package com.selbelix.info;

import java.util.List;

public class InfoAchievement extends InfoNetReturn {
	/**
	 * Key strings for the identity fields uid, userName, avatar and introduction; no getter or
	 * setter here reads them.
	 */
	public static final String VAR_UID = "uid";
	public static final String VAR_USERNAME = "username";
	public static final String VAR_XUNZHANG = "medal_show";
	public static final String VAR_AVATAR = "avatar";
	public static final String VAR_INTRODUCTION = "introduction";

	/**
	 * Keys for the counters. gongzhuguan fills gongZhuGuan and charm_index_count fills charmIndex,
	 * where the field name differs from the key.
	 */
	public static final String VAR_GONGZHUGUAN = "gongzhuguan";
	public static final String VAR_CHARM_INDEX_COUNT = "charm_index_count";
	public static final String VAR_FOLLOWING_COUNT = "following_count";
	public static final String VAR_FOLLOWER_COUNT = "follower_count";
	public static final String VAR_SHARE_COUNT = "share_count";
	public static final String VAR_FORWARDS_COUNT = "forwards_count";
	public static final String VAR_ACTIVITY_COUNT = "activity_count";
	public static final String VAR_MEDAL_COUNT = "medal_count";

	/**
	 * Keys for beLikeCount, beCommentCount, beForwardsCount and achievementCount.
	 */
	public static final String VAR_BE_LIKE_COUNT = "be_like_count";
	public static final String VAR_BE_COMMENT_COUNT = "be_comment_count";
	public static final String VAR_BE_FORWARDS_COUNT = "be_forwards_count";
	public static final String VAR_ACHIEVEMENT_COUNT = "achievement_count";

	/**
	 * scale and scale_info fill the String fields scale and scaleInfo.
	 */
	public static final String VAR_SCALE = "scale";
	public static final String VAR_SCALE_INFO = "scale_info";
	/**
	 * Every int field starts at 0 and every reference field starts at null until its setter runs.
	 */
	private int uid;
	private String userName;
	private String avatar;
	private String introduction;
	private int followingCount;
	private int followerCount;
	private int shareCount;
	private int forwardsCount;
	private int activityCount;
	private int medalCount;
	private int charmIndex;
	private int gongZhuGuan;
	private String scale;
	private String scaleInfo;
	private int beLikeCount;
	private int beCommentCount;
	private int beForwardsCount;
	private int achievementCount;
	/**
	 * level is a String, while rank and jifen below are ints, so a keyed reader has to convert
	 * each one differently.
	 */
	private String level;
	/**
	 * Keys for level, rank and jifen, declared beside those fields rather than with the other
	 * keys.
	 */
	public static final String VAR_LEVEL = "member_level";
	public static final String VAR_RANK = "ranking";
	public static final String VAR_JIFEN = "member_integral";
	private int rank;
	private int jifen;
	/**
	 * The only field without private access. The setter stores the list reference passed in and
	 * the getter returns that same reference, so changes made through either side are shared.
	 */
	List<InfoMetal> xunzhangLish;

	public List<InfoMetal> getXunzhangLish() {
		return xunzhangLish;
	}

	public void setXunzhangLish(List<InfoMetal> xunzhangLish) {
		this.xunzhangLish = xunzhangLish;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getJifen() {
		return jifen;
	}

	public void setJifen(int jifen) {
		this.jifen = jifen;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public int getFollowingCount() {
		return followingCount;
	}

	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getForwardsCount() {
		return forwardsCount;
	}

	public void setForwardsCount(int forwardsCount) {
		this.forwardsCount = forwardsCount;
	}

	public int getActivityCount() {
		return activityCount;
	}

	public void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}

	public int getMedalCount() {
		return medalCount;
	}

	public void setMedalCount(int medalCount) {
		this.medalCount = medalCount;
	}

	public int getCharmIndex() {
		return charmIndex;
	}

	public void setCharmIndex(int charmIndex) {
		this.charmIndex = charmIndex;
	}

	public int getGongZhuGuan() {
		return gongZhuGuan;
	}

	public void setGongZhuGuan(int gongZhuGuan) {
		this.gongZhuGuan = gongZhuGuan;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getScaleInfo() {
		return scaleInfo;
	}

	public void setScaleInfo(String scaleInfo) {
		this.scaleInfo = scaleInfo;
	}

	public int getBeLikeCount() {
		return beLikeCount;
	}

	public void setBeLikeCount(int beLikeCount) {
		this.beLikeCount = beLikeCount;
	}

	public int getBeCommentCount() {
		return beCommentCount;
	}

	public void setBeCommentCount(int beCommentCount) {
		this.beCommentCount = beCommentCount;
	}

	public int getBeForwardsCount() {
		return beForwardsCount;
	}

	public void setBeForwardsCount(int beForwardsCount) {
		this.beForwardsCount = beForwardsCount;
	}

	public int getAchievementCount() {
		return achievementCount;
	}

	public void setAchievementCount(int achievementCount) {
		this.achievementCount = achievementCount;
	}
}
