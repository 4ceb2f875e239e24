/*
 * A mutable record for one question entry. It holds the content and a short form of it, time and
 * type as plain strings, the asker's name, avatar and uid, and int counters and ids for answers,
 * resets, grab state, links and unread items. Each getter returns its field as stored and each
 * setter overwrites it without checks, so unset ints read 0 and unset strings read null.
 */
package com.selbelix.info;

import java.util.ArrayList;

public class InfoQuestion {
	private int answer_count;
	private int question_reset_count;//被重置次数
	private int consultant_grab_question_id;
	private String question_content;
	/**
	 * The time is kept as unparsed text, so sorting or comparing questions by time needs parsing
	 * by the caller.
	 */
	private String question_time;
	private String question_type;
	private String question_avatar;
	private String question_content_short;
	private String username;
	/**
	 * There is no range check: any int passed to setGrab_status is stored as given.
	 */
	private int grab_status;
	private int question_linked_id;
	private int question_uid;
	private int unread_count;
	
	/**
	 * Starts as an empty list, so getImages returns non-null until setImages is given null.
	 * setImages stores the given list itself, not a copy, and getImages returns that live list, so
	 * edits through either reference change this object.
	 */
	private ArrayList<InfoKnowImage> images= new ArrayList<InfoKnowImage>();
	
	public int getUnread_count() {
		return unread_count;
	}
	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}
	public int getQuestion_linked_id() {
		return question_linked_id;
	}
	public void setQuestion_linked_id(int question_linked_id) {
		this.question_linked_id = question_linked_id;
	}
	public String getQuestion_type() {
		return question_type;
	}
	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}
	public int getQuestion_reset_count() {
		return question_reset_count;
	}
	public void setQuestion_reset_count(int question_reset_count) {
		this.question_reset_count = question_reset_count;
	}
	public int getAnswer_count() {
		return answer_count;
	}
	public void setAnswer_count(int answer_count) {
		this.answer_count = answer_count;
	}
	public ArrayList<InfoKnowImage> getImages() {
		return images;
	}
	public void setImages(ArrayList<InfoKnowImage> images) {
		this.images = images;
	}
	public int getConsultant_grab_question_id() {
		return consultant_grab_question_id;
	}
	public void setConsultant_grab_question_id(int consultant_grab_question_id) {
		this.consultant_grab_question_id = consultant_grab_question_id;
	}
	public String getQuestion_content() {
		return question_content;
	}
	public void setQuestion_content(String question_content) {
		this.question_content = question_content;
	}
	public int getQuestion_uid() {
		return question_uid;
	}
	public void setQuestion_uid(int question_uid) {
		this.question_uid = question_uid;
	}
	public String getQuestion_time() {
		return question_time;
	}
	public void setQuestion_time(String question_time) {
		this.question_time = question_time;
	}
	public int getGrab_status() {
		return grab_status;
	}
	public void setGrab_status(int grab_status) {
		this.grab_status = grab_status;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getQuestion_avatar() {
		return question_avatar;
	}
	public void setQuestion_avatar(String question_avatar) {
		this.question_avatar = question_avatar;
	}
	public String getQuestion_content_short() {
		return question_content_short;
	}
	public void setQuestion_content_short(String question_content_short) {
		this.question_content_short = question_content_short;
	}
	
	
}
