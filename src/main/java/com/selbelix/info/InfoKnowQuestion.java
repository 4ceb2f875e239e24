/*
 * Holds one question together with a summary of one of its answers, all behind getters and
 * setters. Fields without a prefix describe the question and its asker, while fields with an a
 * prefix describe the answer: its id, text, time, praise count and author. The VAR_ strings name a
 * key for each field, plus keys named for image parts. The STA_ codes match those in
 * InfoKnowAnswer.
 */
package com.selbelix.info;

import java.util.List;

/**
 * 问答问题信息对象
 */
public class InfoKnowQuestion extends InfoNetReturn {

    public static final int STA_NEW = 0;

    public static final int STA_ME = 1;

    public static final int STA_WEEK = 2;

    public static final int STA_HOT = 3;

    /**
     * Package-private like the fields declared further down, so classes in the same package can
     * set it directly.
     */
    int qid;

    /**
     * 问题ID
     */
    public int getQid() {
        return qid;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    /**
     * 问题ID
     * 
     * @param qid
     */
    public void setQid(int qid) {
        this.qid = qid;
    }

    /**
     * uid and username belong to the asker; aUid and aUsername below belong to the answer's
     * author, and the two pairs are set independently.
     */
    int uid;

    String username;

    String content;

    String qTime;

    /**
     * Stored as given; nothing here derives it from other fields.
     */
    int aCounts;

    int aId;

    String aTime;

    String aContent;

    int aPraiseCount;

    int aUid;

    String aUsername;

    boolean fav;

    /**
     * Null until setImglist is called; the setter keeps the given list, not a copy.
     */
    List<InfoKnowImage> imglist;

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

    /**
     * 问题内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置问题内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取问题发布时间
     */
    public String getqTime() {
        return qTime;
    }

    /**
     * 设置问题发布时间
     */
    public void setqTime(String qTime) {
        this.qTime = qTime;
    }

    /**
     * 回答的个数
     */
    public int getaCounts() {
        return aCounts;
    }

    /**
     * 设置回答的个数
     */
    public void setaCounts(int aCounts) {
        this.aCounts = aCounts;
    }

    /**
     * 回答id
     */
    public int getaId() {
        return aId;
    }

    /**
     * 设置回答id
     */
    public void setaId(int aId) {
        this.aId = aId;
    }

    /**
     * 回答时间
     */
    public String getaTime() {
        return aTime;
    }

    /**
     * 设置回答时间
     */
    public void setaTime(String aTime) {
        this.aTime = aTime;
    }

    /**
     * 回答
     */
    public String getaContent() {
        return aContent;
    }

    /**
     * set回答
     */
    public void setaContent(String aContent) {
        this.aContent = aContent;
    }

    /**
     * 赞个数
     */
    public int getaPraiseCount() {
        return aPraiseCount;
    }

    public void setaPraiseCount(int aPraiseCount) {
        this.aPraiseCount = aPraiseCount;
    }

    public int getaUid() {
        return aUid;
    }

    /**
     * The parameter is named uid but this sets aUid; setUid is the one that sets the asker's uid.
     */
    public void setaUid(int uid) {
        this.aUid = uid;
    }

    public String getaUsername() {
        return aUsername;
    }

    public void setaUsername(String aUsername) {
        this.aUsername = aUsername;
    }

    public List<InfoKnowImage> getImglist() {
        return imglist;
    }

    public void setImglist(List<InfoKnowImage> imglist) {
        this.imglist = imglist;
    }

    public static final String VAR_Q_ID = "question_id";

    public static final String VAR_UID = "uid";

    public static final String VAR_USERNAME = "username";

    public static final String VAR_Q_CONTENT = "question_content";

    public static final String VAR_Q_TIME = "question_time";

    public static final String VAR_ANSWERS_COUNTS = "answer_count";

    public static final String VAR_ANSWER_ID = "answer_id";

    public static final String VAR_ANSWER_UID = "answer_uid";

    public static final String VAR_ANSWER_USERNAME = "answer_username";

    public static final String VAR_PRAISE_COUNT = "answer_praise_count";

    public static final String VAR_ANSWER = "answer";

    public static final String VAR_ANSWER_TIME = "answer_time";

    /**
     * Same key as InfoKnowAnswer.VAR_ANSWER_ISFAVOURITE; its value goes in fav.
     */
    public static final String VAR_FAV = "favorites_status";

    public static final String VAR_Q_IMG_LIST = "question_image_array";

    /**
     * Keys named for image parts: thumb, source, width and height. VAR_Q_IMG_LIST is the key for
     * the question's image list itself.
     */
    public static final String VAR_IMAGE_THUMB = "thumb";

    public static final String VAR_IMAGE_SOURCE = "source";

    public static final String VAR_IMAGE_WIDTH = "width";

    public static final String VAR_IMAGE_HEIGHT = "height";

    public static final String VAR_IMAGE_1 = "1";

    public static final String VAR_IMAGE_2 = "2";

    public static final String VAR_IMAGE_3 = "3";

}
