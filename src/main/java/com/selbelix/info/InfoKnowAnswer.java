/*
 * Holds one answer under a question, with fields read and written through getters and setters. The
 * VAR_ strings below name the key for each field, such as "answer_id" for aid and
 * "answer_image_array" for aimglist. The STA_ codes are four int values from 0 to 3. It extends
 * InfoNetReturn and adds no logic of its own.
 */
package com.selbelix.info;

import java.util.List;

/**
 * 
 * 问题下的问答列表信息类
 */
public class InfoKnowAnswer extends InfoNetReturn{
    /**
     * Same four values as the STA_ codes in InfoKnowQuestion.
     */
    public static final int STA_NEW = 0;

    public static final int STA_ME = 1;

    public static final int STA_WEEK = 2;

    public static final int STA_HOT = 3;
    
    /**
     * Fields are package-private, so other classes in com.selbelix.info can read and write them
     * without the setters.
     */
    int aid;

    int qId;

    int uid;

    String username;

    String answer;

    int aPraiseCount;

    String aTime;
    
    /**
     * Null until setAimglist is called; the setter keeps the given list, not a copy.
     */
    List<InfoKnowImage> aimglist; //回答图片地址list
    
    boolean isFavourite;
    
    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * 获取回答id
     */
    public int getAid()
    {
        return aid;
    }
    
    /**
     * 设置回答ID
     */
    public void setAid(int qid)
    {
        this.aid = qid;
    }

    /**
     * 获取问题id
     */
    public int getqId()
    {
        return qId;
    }
    /**
     * 设置问题id
     */
    public void setqId(int qId)
    {
        this.qId = qId;
    }
    
    public int getUid()
    {
        return uid;
    }
    
    public void setUid(int uid)
    {
        this.uid = uid;
    }
    
    public String getUsername()
    {
        return username;
    }
    
    public void setUsername(String username)
    {
        this.username = username;
    }
    /**
     * 获取回复
     */
    public String getAnswer()
    {
        return answer;
    }
    
    /**
     * 设置回复
     */
    public void setAnswer(String content)
    {
        this.answer = content;
    }
    
    /**
     * 赞个数
     */
    public int getaPraiseCount()
    {
        return aPraiseCount;
    }
    
    public void setaPraiseCount(int praiseCount)
    {
        this.aPraiseCount = praiseCount;
    }
    
    public String getaTime()
    {
        return aTime;
    }
    
    public void setaTime(String time)
    {
        this.aTime = time;
    }
    
    public List<InfoKnowImage> getAimglist()
    {
        return aimglist;
    }
    
    public void setAimglist(List<InfoKnowImage> list)
    {
        this.aimglist = list;
    }
    
    public static final String VAR_ANSWER_ID = "answer_id";
    
    public static final String VAR_Q_ID = "question_id";
    
    public static final String VAR_UID = "uid";
    
    public static final String VAR_USERNAME = "username";
    
    public static final String VAR_ANSWER = "answer";
    
    public static final String VAR_PRAISE_COUNT = "answer_praise_count";
    
    public static final String VAR_ANSWER_TIME = "answer_time";
    
    public static final String VAR_ANSWER_IMGARRAY = "answer_image_array";
    
    /**
     * Shares the key "favorites_status" with InfoKnowQuestion.VAR_FAV.
     */
    public static final String VAR_ANSWER_ISFAVOURITE = "favorites_status";//收藏状态
}
