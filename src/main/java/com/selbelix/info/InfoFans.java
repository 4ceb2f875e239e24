/*
 * One follower record extending InfoUserRelation: it adds the follower's uid, a mutual-follow
 * indicator and the follow time, with constants naming their columns.
 */
package com.selbelix.info;

public class InfoFans extends InfoUserRelation {

    /* 全局变量 */
    /** @数据库字段：跟随者ID */
    public static final String VAR_FOLLOWER_UID = "follower_uid";
    /** @数据库字段：是否互相关注 */
    public static final String VAR_MUTUAL_FOLLOW = "mutual_follow";
    /** @数据库字段：关注时间 */
    public static final String VAR_FOLLOWER_TIME = "follower_time";
    
    /** 与数据库 跟随者ID 对应 */
    private int follower_uid;
    /** 与数据库 是否互相关注 对应 */
    private int mutual_follow;
    /** 与数据库 关注时间 对应 */
    private long follower_time;
	public int getFollower_uid() {
		return follower_uid;
	}
	public void setFollower_uid(int follower_uid) {
		this.follower_uid = follower_uid;
	}
	/**
	 * mutual_follow is an int, not a boolean, and its values carry no meaning fixed here, so
	 * callers compare it against whatever the source sends.
	 */
	public int getMutual_follow() {
		return mutual_follow;
	}
	public void setMutual_follow(int mutual_follow) {
		this.mutual_follow = mutual_follow;
	}
	public long getFollower_time() {
		return follower_time;
	}
	public void setFollower_time(long follower_time) {
		this.follower_time = follower_time;
	}
    

}
