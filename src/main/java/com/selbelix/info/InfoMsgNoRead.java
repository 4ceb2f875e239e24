/*
 * Holds unread counts for several message kinds, each an int with a getter, a setter and a VAR_
 * key string naming it. It extends InfoNetReturn and is Serializable.
 */
package com.selbelix.info;

import java.io.Serializable;

/**
 * 消息数
 */
public class InfoMsgNoRead extends InfoNetReturn implements Serializable{
    /**
     * Stored as given, not summed from the other counts, so it can disagree with them.
     */
    private int messagesNum;
    /**
     * The trailing comments name a path for each count; nothing here uses those paths.
     */
    private int chatNum;//message/message
    private int commentNum;//my/other/comment
    private int noticeNum;//my/other/notice
    private int followNum;//my/other/follow
    private int flowNum;//my/dressflow
    
    /**
     * Key strings in the same order as the fields: "messages_num" for messagesNum through
     * "flow_num" for flowNum.
     */
    public  static final String VAR_MESSAGES_NUM="messages_num";
    public  static final String VAR_CHAT_NUM="chat_num";
    public  static final String VAR_COMMENT_NUM="comment_num";
    public  static final String VAR_NOTICE_NUM="notice_num";
    public  static final String VAR_FOLLOW_NUM="follow_num";
    public  static final String VAR_FLOW_NUM="flow_num";
    public int getMessagesNum()
    {
        return messagesNum;
    }

    public void setMessagesNum(int messagesNum)
    {
        this.messagesNum = messagesNum;
    }

    public int getChatNum() {
        return chatNum;
    }

    public void setChatNum(int chatNum) {
        this.chatNum = chatNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getNoticeNum() {
        return noticeNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFlowNum() {
        return flowNum;
    }

    public void setFlowNum(int flowNum) {
        this.flowNum = flowNum;
    }


}
