/*
 * A user-profile record that extends InfoNetReturn, so one object carries the inherited status,
 * success and message plus profile text, counters, flags and three lists. Getters and setters are
 * direct field reads and writes with no checks or derived values. Unset ints read 0, unset strings
 * read null, and the lists start empty. Two static helpers turn an int reply type or online status
 * into UI state through a Context's string resources. They read no instance fields, so callers
 * pass values such as getReply_type() or getOnline_status() themselves.
 */
package com.selbelix.info;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selbelix.activity.R;

import java.util.ArrayList;
import java.util.List;

public class InfoUserHome extends InfoNetReturn {
	/**
	 * These three lists start empty, so their getters return non-null until a setter is given
	 * null. Each setter stores the passed list itself, and each getter returns the live list, so
	 * adding through a returned reference changes this object.
	 */
	private ArrayList<String> flow_list = new ArrayList<String>();
	private ArrayList<String> service_list = new ArrayList<String>();
	private ArrayList<InfoRate> comment_list = new ArrayList<InfoRate>();
	/**
	 * The protected fields can be set directly by subclasses and by classes in the same package
	 * without the setters. The other fields are reachable only through their accessors.
	 */
	protected int service_status;
	private String cid;
	protected String uid;
	protected String score;
	private String brandstoryurl;
	private int designerworkcounts;
	/**
	 * listDesigner has no initializer, unlike the other lists, so getListDesigner returns null
	 * until setListDesigner is called.
	 */
	private List<InfoDesigner> listDesigner;
	private String bgurl;
	// 微芽时尚关系
	private int viewedcount;
	/**
	 * userName (getUserName/setUserName) and username (getUsername/setUsername) are two separate
	 * fields. Setting one leaves the other unchanged, so a caller must pick the pair it needs.
	 */
	private String userName;
	private String level;
	protected String avatar;
	private String introduction;
	/** 关注用户--我关注的设计师 */
	private int following_count;
	/** 关注者 */
	private int follower_count;
	/**
	 * shareCount is an int, while the separate share_count field is a String. Neither setter
	 * updates the other.
	 */
	private int shareCount;
	private int fengshangcount;
	private int forwardCount;
	private int activityCount;
	private int achievementCount;
	private int masterShowCount;
	private int shareShowCount;

	protected int online_status;
	private String member_consultant_time;
	protected int reply_count;
	protected int reply_type;
	protected String username;

	/**
	 * service_count is text and price_month is an int, so any arithmetic on the service count
	 * needs parsing by the caller.
	 */
	protected String service_count;
	protected int price_month;
	private String special_service;

	/** wmyc 分享个数 */
	private String share_count;
	private String base_service;
	private String background;

	private int knowcount;
	/**
	 * Read through isFollowed() and written through setFollowed(). It defaults to false.
	 */
	private boolean isFollowed;

	private int knowquestioncount;
	private int knowanswercount;
	private int knowsharecount;

	private int knowfavquestioncount;
	private int knowfavanswercount;
	private int knowfavsharecount;
	private int membertype;

	public static final String VAR_VIEWEDCOUNT = "member_viewed_count";

	public static final String VAR_AVATAR = "avatar";
	public static final String VAR_USERNAME = "username";
	public static final String VAR_UID = "uid";

	public static final String VAR_INTRODUCTION = "introduction";
	/** 关注用户--我关注的设计师 */
	public static final String VAR_FOLLOWING_COUNT = "following_count";
	/** 设计师作品个数 */
	public static final String VAR_DESIGNER_COUNT = "work_count";

	public static final String VAR_BRAND_STORY = "story_url";
	/** 我的粉丝--关注我的人 */
	public static final String VAR_FOLLOWER_COUNT = "follower_count";
	/** 分享商品个数 */
	public static final String VAR_SHARE_COUNT = "share_count";
	/** 分享转发个数 */
	public static final String VAR_FORWARDS_COUNT = "forwards_count";
	/** 自己参加过的活动个数 */
	public static final String VAR_ACTIVITY_COUNT = "activity_count";
	/** 微芽时尚--成就 */
	public static final String VAR_ACHIEVEMENT_COUNT = "achievement_count";

	public static final String VAR_DESIGNER_CAT = "designer_cat";
	public static final String VAR_FENGSHANG_COUNT = "fashion_count";
	public static final String VAR_MEMBER_TYPE = "member_type";
	public static final String VAR_BACKGROUND = "background";
	/**
	 * The key text "followed" differs from the field name isFollowed, so the key cannot be derived
	 * from the field name.
	 */
	public static final String VAR_FOLLOWED = "followed";
	// 微芽时尚穿搭
	public static final String VAR_WARDROBESHOWCOUNT = "wardrobeShowCount";
	public static final String VAR_DRESSSHOWCOUNT = "dressShowCount";
	public static final String VAR_LEVEL = "member_level";

	public static final String VAR_KNOWCOUNT = "member_know_count";
	public static final String VAR_KNOW_QUESTION_COUNT = "know_question_count";
	public static final String VAR_KNOW_ANSWER_COUNT = "know_answer_count";
	public static final String VAR_KNOW_SHARE_COUNT = "know_share_count";

	public static final String VAR_KNOW_FAV_QUESTION_COUNT = "know_favorites_quesiton_count";
	public static final String VAR_KNOW_FAV_ANSWER_COUNT = "know_favorites_answer_count";
	public static final String VAR_KNOW_FAV_SHARE_COUNT = "know_favorites_share_count";

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getFengshangcount() {
		return fengshangcount;
	}

	public void setFengshangcount(int fengshangcount) {
		this.fengshangcount = fengshangcount;
	}

	public String getBrandstoryurl() {
		return brandstoryurl;
	}

	public void setBrandstoryurl(String brandstoryurl) {
		this.brandstoryurl = brandstoryurl;
	}

	public int getDesignerworkcounts() {
		return designerworkcounts;
	}

	public void setDesignerworkcounts(int designerworkcounts) {
		this.designerworkcounts = designerworkcounts;
	}

	public List<InfoDesigner> getListDesigner() {
		return listDesigner;
	}

	public void setListDesigner(List<InfoDesigner> listDesigner) {
		this.listDesigner = listDesigner;
	}

	public int getMembertype() {
		return membertype;
	}

	public void setMembertype(int membertype) {
		this.membertype = membertype;
	}

	public int getKnowfavquestioncount() {
		return knowfavquestioncount;
	}

	public void setKnowfavquestioncount(int knowfavquestioncount) {
		this.knowfavquestioncount = knowfavquestioncount;
	}

	public int getKnowfavanswercount() {
		return knowfavanswercount;
	}

	public void setKnowfavanswercount(int knowfavanswercount) {
		this.knowfavanswercount = knowfavanswercount;
	}

	public int getKnowfavsharecount() {
		return knowfavsharecount;
	}

	public void setKnowfavsharecount(int knowfavsharecount) {
		this.knowfavsharecount = knowfavsharecount;
	}

	public int getKnowquestioncount() {
		return knowquestioncount;
	}

	public void setKnowquestioncount(int knowquestioncount) {
		this.knowquestioncount = knowquestioncount;
	}

	public int getKnowanswercount() {
		return knowanswercount;
	}

	public void setKnowanswercount(int knowanswercount) {
		this.knowanswercount = knowanswercount;
	}

	public int getKnowsharecount() {
		return knowsharecount;
	}

	public void setKnowsharecount(int knowsharecount) {
		this.knowsharecount = knowsharecount;
	}

	public int getKnowcount() {
		return knowcount;
	}

	public void setKnowcount(int knowcount) {
		this.knowcount = knowcount;
	}

	public String getBgurl() {
		return bgurl;
	}

	public void setBgurl(String bgurl) {
		this.bgurl = bgurl;
	}

	public int getViewedcount() {
		return viewedcount;
	}

	public void setViewedcount(int viewedcount) {
		this.viewedcount = viewedcount;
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

	public int getFollowing_count() {
		return following_count;
	}

	public void setFollowing_count(int following_count) {
		this.following_count = following_count;
	}

	public int getFollower_count() {
		return follower_count;
	}

	public void setFollower_count(int follower_count) {
		this.follower_count = follower_count;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getForwardCount() {
		return forwardCount;
	}

	public void setForwardCount(int forwardCount) {
		this.forwardCount = forwardCount;
	}

	public int getActivityCount() {
		return activityCount;
	}

	public void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}

	public int getAchievementCount() {
		return achievementCount;
	}

	public void setAchievementCount(int achievementCount) {
		this.achievementCount = achievementCount;
	}

	public boolean isFollowed() {
		return isFollowed;
	}

	public void setFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	public int getMasterShowCount() {
		return masterShowCount;
	}

	public void setMasterShowCount(int masterShowCount) {
		this.masterShowCount = masterShowCount;
	}

	public int getShareShowCount() {
		return shareShowCount;
	}

	public void setShareShowCount(int shareShowCount) {
		this.shareShowCount = shareShowCount;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getReply_count() {
		return reply_count;
	}

	public void setReply_count(int reply_count) {
		this.reply_count = reply_count;
	}

	public int getReply_type() {
		return reply_type;
	}

	public void setReply_type(int reply_type) {
		this.reply_type = reply_type;
	}

	public String getService_count() {
		return service_count;
	}

	public void setService_count(String service_count) {
		this.service_count = service_count;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getOnline_status() {
		return online_status;
	}

	public void setOnline_status(int online_status) {
		this.online_status = online_status;
	}

	public String getMember_consultant_time() {
		return member_consultant_time;
	}

	public void setMember_consultant_time(String member_consultant_time) {
		this.member_consultant_time = member_consultant_time;
	}

	public int getPrice_month() {
		return price_month;
	}

	public void setPrice_month(int price_month) {
		this.price_month = price_month;
	}

	public String getSpecial_service() {
		return special_service;
	}

	public void setSpecial_service(String special_service) {
		this.special_service = special_service;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getShare_count() {
		return share_count;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	public String getBase_service() {
		return base_service;
	}

	public void setBase_service(String base_service) {
		this.base_service = base_service;
	}

	/**
	 * Shows parent and writes the resource string hint_reply_type_guwenmain_list into textView
	 * only when reply_type is exactly 0. All other values, negatives included, hide parent.
	 */
	public static void handlerReply_type(View parent, TextView textView,
			int reply_type, Context mContext) {
		if (reply_type == 0) {
			// The text is set before parent becomes visible, so the view is not shown with stale
			// text.
			textView.setText(mContext.getResources().getString(
					R.string.hint_reply_type_guwenmain_list));
			parent.setVisibility(View.VISIBLE);
		} else {
			// In the hidden case textView is not touched and keeps whatever text it had. With
			// View.GONE, parent also gives up its layout space.
			parent.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns hint_online_guwenmain_list for any positive value and hint_noline_guwenmain_list
	 * otherwise. For example, 1 or 5 give the first string, and 0 or -1 give the second.
	 */
	public static String online_status(int online_status_int, Context mContext) {
		if (online_status_int > 0) {
			return mContext.getResources().getString(
					R.string.hint_online_guwenmain_list);
		} else {
			return mContext.getResources().getString(
					R.string.hint_noline_guwenmain_list);
		}
	}

	/**
	 * service_status is a protected int with no range check, so any value passed in is kept as is.
	 */
	public int getService_status() {
		return service_status;
	}

	public void setService_status(int service_status) {
		this.service_status = service_status;
	}

	public ArrayList<String> getFlow_list() {
		return flow_list;
	}

	public void setFlow_list(ArrayList<String> flow_list) {
		this.flow_list = flow_list;
	}

	public ArrayList<String> getService_list() {
		return service_list;
	}

	public void setService_list(ArrayList<String> service_list) {
		this.service_list = service_list;
	}

	public ArrayList<InfoRate> getComment_list() {
		return comment_list;
	}

	public void setComment_list(ArrayList<InfoRate> comment_list) {
		this.comment_list = comment_list;
	}

}
