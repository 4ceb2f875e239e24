/*
 * Serializable record that pairs a piece of feedback with its reply. id can be set but not read
 * back here. A reply_status of 0 marks an entry with no reply yet, whose reply text and reply_time
 * may still be unset.
 */
package com.selbelix.info;

import java.io.Serializable;

/**
 * 我的反馈及其回复
 */
public class InfoFeedback implements Serializable {

	private int id;
	/** 反馈时间（毫秒） */
	private long feedback_time;
	/** 回复时间（毫秒） */
	private long reply_time;
	private String content;
	private String reply;
	/** 0 为未回复 */
	private int reply_status;

	public void setId(int id) {
		this.id = id;
	}
	public long getFeedback_time() {
		return feedback_time;
	}
	public void setFeedback_time(long feedback_time) {
		this.feedback_time = feedback_time;
	}
	public long getReply_time() {
		return reply_time;
	}
	public void setReply_time(long reply_time) {
		this.reply_time = reply_time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public int getReply_status() {
		return reply_status;
	}
	public void setReply_status(int reply_status) {
		this.reply_status = reply_status;
	}
}
