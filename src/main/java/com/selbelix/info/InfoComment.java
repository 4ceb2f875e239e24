/*
 * Data holder for one comment on a dress-up show: string constants name its columns, and fields of
 * matching names hold the values, read and written through plain getters and setters. A comment
 * points to its show through show_id, to a parent comment through dressshow_comment_pid, and to
 * the user it answers through reply_uid and reply_username. No method checks or converts a value.
 */
package com.selbelix.info;

/**
 * 换装秀评论表
 */
public class InfoComment {
    /* 全局变量 */
    /** @数据库字段：换装秀评论ID */
    public static final String VAR_DRESSSHOW_COMMENT_ID = "dressshow_comment_id";
    /** @数据库字段：父级ID */
    public static final String VAR_DRESSSHOW_COMMENT_PID = "dressshow_comment_pid";
    /** @数据库字段：换装秀ID */
    public static final String VAR_SHOW_ID = "show_id";
    /** @数据库字段：换装秀评论内容 */
    public static final String VAR_DRESSSHOW_COMMENT_CONTENT = "dressshow_comment_content";
    /**@数据库字段：用户ID*/
    public static final String VAR_UID = "uid";
    /**@数据库字段：换装秀评论时间*/
    public static final String VAR_DRESSSHOW_COMMENT_TIME = "dressshow_comment_time";
    /**@数据库字段：头像*/
    public static final String VAR_AVATAR = "avatar";

    /**@数据库字段：用户名*/
    public static final String VAR_USERNAME = "username";
    /**@数据库字段：被回复人uid*/
    public static final String VAR_REPLY_UID = "reply_uid";
    /**@数据库字段：被回复人姓名*/
    public static final String VAR_REPLY_USERNAME = "reply_username";


    /** 与数据库**/ 
    private int dressshow_comment_id;
    /**
     * Show this comment belongs to, paired with the VAR_SHOW_ID column name.
     */
    private int show_id;
    /**
     * Parent comment link used to nest replies; an unset parent reads as 0, the int default.
     */
    private int dressshow_comment_pid;
    private String dressshow_comment_content;
    /**
     * Author's user id; avatar and username below describe this same author.
     */
    private int uid;

    /**
     * A long with no unit fixed here, so callers and the data source must agree on seconds or
     * milliseconds.
     */
    private long dressshow_comment_time;
    private String avatar;
    private String username;
    
    /**
     * Id of the user being answered; reads 0 until set, and reply_username carries that user's
     * name alongside it.
     */
    private int reply_uid;
    private String reply_username;
    
    public int getDressshow_comment_id() {
        return dressshow_comment_id;
    }    
    public void setDressshow_comment_id(int dressshow_comment_id) {
        this.dressshow_comment_id = dressshow_comment_id;
    }


    public int getDressshow_comment_pid() {
        return dressshow_comment_pid;
    }


    public void setDressshow_comment_pid(int dressshow_comment_pid) {
        this.dressshow_comment_pid = dressshow_comment_pid;
    }



    public String getDressshow_comment_content() {
        return dressshow_comment_content;
    }


    public void setDressshow_comment_content(String dressshow_comment_content) {
        this.dressshow_comment_content = dressshow_comment_content;
    }


    public int getUid() {
        return uid;
    }


    public void setUid(int uid) {
        this.uid = uid;
    }


    public long getDressshow_comment_time() {
        return dressshow_comment_time;
    }


    public void setDressshow_comment_time(long dressshow_comment_time) {
        this.dressshow_comment_time = dressshow_comment_time;
    }


    public String getAvatar() {
        return avatar;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getUsername() {
        return username;
    }


    public void setUsername(String username) {
        this.username = username;
    }


	public int getShow_id() {
		return show_id;
	}


	public void setShow_id(int show_id) {
		this.show_id = show_id;
	}


	public int getReply_uid() {
		return reply_uid;
	}


	public void setReply_uid(int reply_uid) {
		this.reply_uid = reply_uid;
	}


	public String getReply_username() {
		return reply_username;
	}


	public void setReply_username(String reply_username) {
		this.reply_username = reply_username;
	}
    
    
    
    
    

    
}
