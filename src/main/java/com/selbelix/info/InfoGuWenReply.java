/*
 * Holds one reply in a question thread as plain fields behind getters and setters: ids linking the
 * reply to its question, the reply text, who wrote it and when, an avatar, and three lists of file
 * strings. The lists are created empty, so their getters return a non-null list until a setter
 * replaces it. The only logic is isMe, which compares the stored uid with the uid of the local
 * user kept in Constant.
 */
package com.selbelix.info;

import com.selbelix.util.Constant;

import java.util.ArrayList;

public class InfoGuWenReply {
    private int consultant_reply_id;
    private int consultant_question_id;
    private String reply_content;

    private String username;
    private int reply_type;
    /**
     * 回复者uid
     */
    private int uid;
    /**
     * 回复者角色
     */
    private int role;
    /**
     * 回复时间
     */
    private String reply_time;
    private String avatar_image;
    /**
     * Each list setter below stores the list passed in, not a copy, so later changes by the caller
     * show up here, and passing null makes the matching getter return null.
     */
    private ArrayList<String> reply_file_1=new ArrayList<String>();
    private ArrayList<String> reply_file_2=new ArrayList<String>();
    private ArrayList<String> reply_file=new ArrayList<String>();
   
    public ArrayList<String> getReply_file_1() {
		return reply_file_1;
	}
	public ArrayList<String> getReply_file() {
		return reply_file;
	}
	public void setReply_file(ArrayList<String> reply_file) {
		this.reply_file = reply_file;
	}
	public void setReply_file_1(ArrayList<String> reply_file_1) {
		this.reply_file_1 = reply_file_1;
	}
	public ArrayList<String> getReply_file_2() {
		return reply_file_2;
	}
	public void setReply_file_2(ArrayList<String> reply_file_2) {
		this.reply_file_2 = reply_file_2;
	}
	public int getConsultant_reply_id() {
		return consultant_reply_id;
	}
	public void setConsultant_reply_id(int reply_id) { 
		this.consultant_reply_id = reply_id;
	}
	public int getConsultant_question_id() {
		return consultant_question_id;
	}
	public void setConsultant_question_id(int consultant_question_id) {
		this.consultant_question_id = consultant_question_id;
	}
	public String getReply_content() {
		return reply_content;
	}
	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}
 
    public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getReply_type() {
		return reply_type;
	}
	public void setReply_type(int reply_type) {
		this.reply_type = reply_type;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public String getReply_time() {
		return reply_time;
	}
	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}
	public String getAvatar_image() {
		return avatar_image;
	}
	public void setAvatar_image(String avatar_image) {
		this.avatar_image = avatar_image;
	}
	/**
     * 是否是我
     */
    public boolean isMe(){
        // Requires Constant.mLocalUser to be non-null, or a NullPointerException is thrown;
        // returns true only when the two uids are equal, and a uid never set is 0.
        return uid==Constant.mLocalUser.getUid()?true:false;
    }
}
