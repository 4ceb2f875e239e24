/*
 * Serializable holder for one comment in a content flow, with constants naming its columns and
 * fields of the same names holding the values. Besides the stored columns it carries a promotion
 * image and a promotion link that have no column constant and are set separately by callers.
 * Replies are threaded through flow_comment_pid and reply_uid with reply_username, and every
 * accessor just reads or writes one field.
 */
package com.selbelix.info;

import java.io.Serializable;

/**
 * Wmyc 评论表
 */
public class InfoCommentFlow implements Serializable {

    /* 全局变量 */
    /**@数据库字段：流ID*/
    public static final String VAR_FLOW_ID = "flow_id";
    /**@数据库字段：流评论ID*/
    public static final String VAR_FLOW_COMMENT_ID = "flow_comment_id";
    /**@数据库字段：流评论父级ID*/
    public static final String VAR_FLOW_COMMENT_PID = "flow_comment_pid";
    /**@数据库字段：流评论内容*/
    public static final String VAR_FLOW_COMMENT_CONTENT = "flow_comment_content";
    /**@数据库字段：流评论时间*/
    public static final String VAR_FLOW_COMMENT_TIME = "flow_comment_time";
    /**@数据库字段：评论人uid*/
    public static final String VAR_UID = "uid";
    /**@数据库字段：评论人头像*/
    public static final String VAR_AVATAR = "avatar";
    /**@数据库字段：评论人name*/
    public static final String VAR_USERNAME = "username";
    /**@数据库字段：被回复人uid*/
    public static final String VAR_REPLY_UID = "reply_uid";
    /**@数据库字段：被回复人姓名*/
    public static final String VAR_REPLY_USERNAME = "reply_username";
    

    /* 非数据库字段 */
    /**推广图*/
    private String         tongkuanImgUrl;
    /**推广链接*/
    private String         tongkuanLinkUrl;


    /* 与数据库对应 */
    /**流ID*/
    private int            flow_id;
    /**流评论ID*/
    private int            flow_comment_id;
    /**流评论内容*/
    private String         flow_comment_content;
    /**流评论父级ID*/
    private int            flow_comment_pid;
    /**流评论时间*/
    private long           flow_comment_time;
    /**评论人uid*/
    private int            uid;
    /**评论人头像*/
    private String         avatar;
    /**评论人name*/
    private String         username;
    /**被回复人uid*/
    private int            reply_uid;
    /**被回复人姓名*/
    private String         reply_username;

    /**
     * The comment's own id, distinct from flow_id, which names the flow the comment sits under.
     */
    public int getFlow_comment_id() {
        return flow_comment_id;
    }

    public void setFlow_comment_id(int flow_comment_id) {
        this.flow_comment_id = flow_comment_id;
    }

    public int getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(int flow_id) {
        this.flow_id = flow_id;
    }

    /**
     * Parent link for nesting replies; reads 0 until set, the int default.
     */
    public int getFlow_comment_pid() {
        return flow_comment_pid;
    }

    public void setFlow_comment_pid(int flow_comment_pid) {
        this.flow_comment_pid = flow_comment_pid;
    }

    public String getFlow_comment_content() {
        return flow_comment_content;
    }

    public void setFlow_comment_content(String flow_comment_content) {
        this.flow_comment_content = flow_comment_content;
    }

    /**
     * Returned as stored; the long has no unit attached, so the caller must know how it was
     * filled.
     */
    public long getFlow_comment_time() {
        return flow_comment_time;
    }

    public void setFlow_comment_time(long flow_comment_time) {
        this.flow_comment_time = flow_comment_time;
    }

    /**
     * The replied-to user is held as id plus name, so the name is at hand without looking the id
     * up.
     */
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

    /**
     * Commenter's uid; avatar and username describe this same person.
     */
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

    /**
     * Has no column constant among the VAR_ names, so it stays null until setTongkuanImgUrl is
     * called.
     */
    public String getTongkuanImgUrl() {
        return tongkuanImgUrl;
    }

    public void setTongkuanImgUrl(String tongkuanImgUrl) {
        this.tongkuanImgUrl = tongkuanImgUrl;
    }

    /**
     * Like the image URL, this link is outside the column set and stays null until its setter
     * runs.
     */
    public String getTongkuanLinkUrl() {
        return tongkuanLinkUrl;
    }

    public void setTongkuanLinkUrl(String tongkuanLinkUrl) {
        this.tongkuanLinkUrl = tongkuanLinkUrl;
    }
    
}
