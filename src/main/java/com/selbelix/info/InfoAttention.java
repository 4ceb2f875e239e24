/*
 * Extends InfoUserRelation with the uid and time of a following relation, keyed by following_uid
 * and following_time. Both values stay 0 until their setters run.
 */
package com.selbelix.info;

public class InfoAttention extends InfoUserRelation {
	public static final String VAR_FOLLOWING_UID = "following_uid";
	public static final String VAR_FOLLOWING_TIME = "following_time";
	
	private int following_uid;
	private long following_time;
	
	public int getFollowing_uid() {
		return following_uid;
	}
	public void setFollowing_uid(int following_uid) {
		this.following_uid = following_uid;
	}
	public long getFollowing_time() {
		return following_time;
	}
	public void setFollowing_time(long following_time) {
		this.following_time = following_time;
	}
	
}
