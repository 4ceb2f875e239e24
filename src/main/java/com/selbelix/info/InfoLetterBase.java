/*
 * The same class serves as a conversation list entry and as one message in a conversation. It
 * holds the other user's id, name and avatar, group and message ids, text, an optional image,
 * time, read state and whether the current user sent it.
 */
package com.selbelix.info;

/**
 * 私信（会话列表中的一项或会话中的一条消息）
 */
public class InfoLetterBase {

	/** 对方的用户ID */
	private int uid;
	private int groupId;
	private int messageId;
	private String messageContent;
	/** 消息时间（毫秒） */
	private long messageTime;
	private boolean readed;
	private String userName;
	private String avatar;
	/** 是否是自己发的 */
	private boolean me;
	/** 消息中的图片地址 */
	private String image;

	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public int getMessageId() {
		return messageId;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public long getMessageTime() {
		return messageTime;
	}
	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
	}
	public void setReaded(boolean readed) {
		this.readed = readed;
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
	/**
	 * me is false unless setMe(true) is called, so a message counts as the other user's by
	 * default.
	 */
	public boolean isMe() {
		return me;
	}
	public void setMe(boolean me) {
		this.me = me;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
