/*
 * Holds two int counts read and written through getters and setters: count, a limit per its field
 * comment, and service_count; both are 0 until set.
 */
package com.selbelix.info;

/**
 * 我的顾问设置
 */
public class InfoGuWenSelfStatus {
    /**
     * 顾问数量限制
     */
    private int count;
    /**
     * 被关注人数
     */
    private int service_count;
    
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public int getService_count() {
        return service_count;
    }
    public void setService_count(int service_count) {
        this.service_count = service_count;
    }
    
}
