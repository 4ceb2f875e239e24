/*
 * Adds another user's name, avatar and relation type to the fields inherited from InfoNetReturn.
 * relationType stays 0 until set, which is neither of the defined types.
 */
package com.selbelix.info;

/**
 * 与另一用户的关系（粉丝、关注等）
 */
public class InfoUserRelation extends InfoNetReturn {

	/** 关系类型：1 粉丝，2 关注 */
	private int relationType;
	private String userName;
	private String avatar;

	public int getRelationType() {
		return relationType;
	}
	public void setRelationType(int relationType) {
		this.relationType = relationType;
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
}
