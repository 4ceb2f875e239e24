/*
 * Holds one invitation as plain fields with getters and setters: the invited user's uid, name and
 * avatar, and the uid of the host who invited them.
 */
package com.selbelix.info;

public class InfoInvite {
	/*
	 *  "invited_uid"		//int 被邀请人UID
    	"host_uid"			//int 邀请人UID
    	"invited_username"	//string 被邀请人昵称
    	"invited_avatar"	//string 被邀请人头像
	 */
	private String invited_username;
	private int invited_uid;
	/**
	 * Nothing here ties host_uid to invited_uid or checks that they differ; both are 0 until set.
	 */
	private int host_uid;
	private String invited_avatar;
	public String getInvited_username() {
		return invited_username;
	}
	public void setInvited_username(String invited_username) {
		this.invited_username = invited_username;
	}
	public int getInvited_uid() {
		return invited_uid;
	}
	public void setInvited_uid(int invited_uid) {
		this.invited_uid = invited_uid;
	}
	public int getHost_uid() {
		return host_uid;
	}
	public void setHost_uid(int host_uid) {
		this.host_uid = host_uid;
	}
	public String getInvited_avatar() {
		return invited_avatar;
	}
	public void setInvited_avatar(String invited_avatar) {
		this.invited_avatar = invited_avatar;
	}
	
	
}
