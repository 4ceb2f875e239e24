/*
 * Data holder for one feed post, extending InfoNetReturn so it also carries a status and message.
 * Besides the poster, image, counts and times, it can hold a nested InfoDayDress or InfoCloth and
 * a list of InfoCommentFlow comments. Ten fields have setters but no getters in this class:
 * flowsourceclass, linkedId, flowImageSize, flowRecommend, design_show_id, design_showsite_id,
 * email, tel, background and age. flowType and flowTypeReal are separate fields, and nothing here
 * derives one from the other; each is set on its own.
 */
package com.selbelix.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场的一条动态（晒图、转发、活动、设计师作品等）
 */
public class InfoFlow extends InfoNetReturn {

	private int id;
	/** 发布者的用户ID */
	private int uId;
	private String userName;
	private String avatar;
	/** 动态类型 */
	private int flowType;
	/** 显示时用的类型（按来源、分类定出） */
	private int flowTypeReal;
	/** 动态分类 */
	private int flowclass;
	private String flowsourceclass;
	/** 来源（衣服、每日着装等）的ID */
	private int flowSourceId;
	/** 来源类型 */
	private int flowSourceType;
	private int linkedId;
	private String flowName;
	/** 图片地址 */
	private String flowImage;
	private String flowImageSize;
	/** 发布时间（毫秒） */
	private long flowTime;
	private int flowRecommend;
	private int likeNum;
	private int commentNum;
	private int forwardsNum;
	private String flow_description;
	private String introduction;
	/** 浏览次数 */
	private int sort;
	private int thumb_width;
	private int thumb_height;
	/** 同款数 */
	private int tongkuan_count;
	/** 原动态的发布时间（毫秒） */
	private long sourceFlowTime;
	private String sourceUserName;
	private int sourceUid;
	private int design_show_id;
	private int design_showsite_id;
	private String email;
	private String tel;
	private String background;
	private int age;
	/**
	 * Both nested records start as null; only the comment list has a non-null default.
	 */
	private InfoDayDress infoDayDress;
	private InfoCloth infoCloth;
	/** 评论 */
	private List<InfoCommentFlow> flow_comments = new ArrayList<InfoCommentFlow>();

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * uId here is an int, while InfoCloth and InfoDayDress keep uId as a String.
	 */
	public int getuId() {
		return uId;
	}
	public void setuId(int uId) {
		this.uId = uId;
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
	public int getFlowType() {
		return flowType;
	}
	public void setFlowType(int flowType) {
		this.flowType = flowType;
	}
	public int getFlowTypeReal() {
		return flowTypeReal;
	}
	public void setFlowTypeReal(int flowTypeReal) {
		this.flowTypeReal = flowTypeReal;
	}
	public int getFlowclass() {
		return flowclass;
	}
	public void setFlowclass(int flowclass) {
		this.flowclass = flowclass;
	}
	public void setFlowsourceclass(String flowsourceclass) {
		this.flowsourceclass = flowsourceclass;
	}
	public int getFlowSourceId() {
		return flowSourceId;
	}
	public void setFlowSourceId(int flowSourceId) {
		this.flowSourceId = flowSourceId;
	}
	public int getFlowSourceType() {
		return flowSourceType;
	}
	public void setFlowSourceType(int flowSourceType) {
		this.flowSourceType = flowSourceType;
	}
	public void setLinkedId(int linkedId) {
		this.linkedId = linkedId;
	}
	public String getFlowName() {
		return flowName;
	}
	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}
	public String getFlowImage() {
		return flowImage;
	}
	public void setFlowImage(String flowImage) {
		this.flowImage = flowImage;
	}
	public void setFlowImageSize(String flowImageSize) {
		this.flowImageSize = flowImageSize;
	}
	public long getFlowTime() {
		return flowTime;
	}
	public void setFlowTime(long flowTime) {
		this.flowTime = flowTime;
	}
	public void setFlowRecommend(int flowRecommend) {
		this.flowRecommend = flowRecommend;
	}
	public int getLikeNum() {
		return likeNum;
	}
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public int getForwardsNum() {
		return forwardsNum;
	}
	public void setForwardsNum(int forwardsNum) {
		this.forwardsNum = forwardsNum;
	}
	public String getFlow_description() {
		return flow_description;
	}
	public void setFlow_description(String flow_description) {
		this.flow_description = flow_description;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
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
	public int getTongkuan_count() {
		return tongkuan_count;
	}
	public void setTongkuan_count(int tongkuan_count) {
		this.tongkuan_count = tongkuan_count;
	}
	public long getSourceFlowTime() {
		return sourceFlowTime;
	}
	public void setSourceFlowTime(long sourceFlowTime) {
		this.sourceFlowTime = sourceFlowTime;
	}
	public String getSourceUserName() {
		return sourceUserName;
	}
	public void setSourceUserName(String sourceUserName) {
		this.sourceUserName = sourceUserName;
	}
	public int getSourceUid() {
		return sourceUid;
	}
	public void setSourceUid(int sourceUid) {
		this.sourceUid = sourceUid;
	}
	public void setDesign_show_id(int design_show_id) {
		this.design_show_id = design_show_id;
	}
	public void setDesign_showsite_id(int design_showsite_id) {
		this.design_showsite_id = design_showsite_id;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public InfoDayDress getInfoDayDress() {
		return infoDayDress;
	}
	public void setInfoDayDress(InfoDayDress infoDayDress) {
		this.infoDayDress = infoDayDress;
	}
	public InfoCloth getInfoCloth() {
		return infoCloth;
	}
	public void setInfoCloth(InfoCloth infoCloth) {
		this.infoCloth = infoCloth;
	}
	/**
	 * Returns the field itself, not a copy, so adding to the result changes this post's comments;
	 * it is non-null unless setFlow_comments was given null.
	 */
	public List<InfoCommentFlow> getFlow_comments() {
		return flow_comments;
	}
	/**
	 * Accepts an ArrayList although the field is declared as List, and stores the given list as it
	 * is, replacing the default empty list.
	 */
	public void setFlow_comments(ArrayList<InfoCommentFlow> flow_comments) {
		this.flow_comments = flow_comments;
	}
}
