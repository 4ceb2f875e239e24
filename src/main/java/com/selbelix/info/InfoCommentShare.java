/*
 * Holds one comment on a shared outfit post, pairing string constants for its column names with
 * fields of the same names. Each comment points to its post through wardrobe_show_id, to a parent
 * comment through wardrobe_show_comment_pid, and to the user it answers through reply_uid and
 * reply_username. All accessors are plain reads and writes with no checks, and unlike the flow
 * comment model the class does not implement Serializable.
 */
package com.selbelix.info;

/**
 * 搭配广场的评论表
 */
public class InfoCommentShare {
    /* 全局变量 */
    /** @数据库字段：衣橱晒评论ID */
    public static final String VAR_WARDROBE_SHOW_COMMENT_ID = "wardrobe_show_comment_id";
    /** @数据库字段：衣橱晒ID */
    public static final String VAR_WARDROBE_SHOW_ID = "wardrobe_show_id";
    /** @数据库字段：父级ID */
    public static final String VAR_WARDROBE_SHOW_COMMENT_PID = "wardrobe_show_comment_pid";
    /** @数据库字段：衣橱晒评论内容 */
    public static final String VAR_WARDROBE_SHOW_COMMENT_CONTENT = "wardrobe_show_comment_content";
    /**@数据库字段：衣橱晒评论时间*/
    public static final String VAR_WARDROBE_SHOW_COMMENT_TIME = "wardrobe_show_comment_time";
    /**@数据库字段：用户ID*/
    public static final String VAR_UID = "uid";
    /**@数据库字段：头像*/
    public static final String VAR_AVATAR = "avatar";
    /**@数据库字段：用户名*/
    public static final String VAR_USERNAME = "username";
    /**@数据库字段：被回复人uid*/
    public static final String VAR_REPLY_UID = "reply_uid";
    /**@数据库字段：被回复人姓名*/
    public static final String VAR_REPLY_USERNAME = "reply_username";
    

    /** 與数据库**/ 
    private int wardrobe_show_comment_id;
    /**
     * Parent comment id used to nest replies; 0 when never set.
     */
    private int wardrobe_show_comment_pid;
    /**
     * Post this comment belongs to, paired with VAR_WARDROBE_SHOW_ID.
     */
    private int wardrobe_show_id;
    private String wardrobe_show_comment_content;
    /**
     * Author's uid; avatar and username hold the same author's display data.
     */
    private int uid;
    /**
     * A long with no unit fixed here, so the caller and the data source must agree on it.
     */
    private long wardrobe_show_comment_time;
    private String avatar;
    private String username;
    /**
     * Id of the user being answered; reply_username carries that user's name with it.
     */
    private int reply_uid;
    private String reply_username;
    
    
    public int getWardrobe_show_comment_id() {
        return wardrobe_show_comment_id;
    }
    public void setWardrobe_show_comment_id(int wardrobe_show_comment_id) {
        this.wardrobe_show_comment_id = wardrobe_show_comment_id;
    }
    public int getWardrobe_show_id() {
        return wardrobe_show_id;
    }
    public void setWardrobe_show_id(int wardrobe_show_id) {
        this.wardrobe_show_id = wardrobe_show_id;
    }
    public int getWardrobe_show_comment_pid() {
        return wardrobe_show_comment_pid;
    }
    public void setWardrobe_show_comment_pid(int wardrobe_show_comment_pid) {
        this.wardrobe_show_comment_pid = wardrobe_show_comment_pid;
    }
    public String getWardrobe_show_comment_content() {
        return wardrobe_show_comment_content;
    }
    /**
     * Content is stored as given; null or empty text is accepted.
     */
    public void setWardrobe_show_comment_content(
            String wardrobe_show_comment_content) {
        this.wardrobe_show_comment_content = wardrobe_show_comment_content;
    }
    public long getWardrobe_show_comment_time() {
        return wardrobe_show_comment_time;
    }
    public void setWardrobe_show_comment_time(long wardrobe_show_comment_time) {
        this.wardrobe_show_comment_time = wardrobe_show_comment_time;
    }
    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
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
