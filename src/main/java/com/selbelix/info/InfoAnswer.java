/*
 * Plain data holder for one answer to a question: the answering user's id, name and avatar, the
 * answer text and time, and an unread count. question_id can be written but has no getter.
 * answer_time is kept as a String, so any parsing or formatting is done outside this class.
 */
package com.selbelix.info;

/**
 * 抢答问题的顾问回答
 */
public class InfoAnswer {

	private int question_id;
	private int uid;
	private String username;
	private String answer;
	private String answer_time;
	private String answer_avatar;
	/** 未读消息数 */
	private int unread;

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getAnswer_time() {
		return answer_time;
	}
	public void setAnswer_time(String answer_time) {
		this.answer_time = answer_time;
	}
	public String getAnswer_avatar() {
		return answer_avatar;
	}
	public void setAnswer_avatar(String answer_avatar) {
		this.answer_avatar = answer_avatar;
	}
	public int getUnread() {
		return unread;
	}
	public void setUnread(int unread) {
		this.unread = unread;
	}
}
