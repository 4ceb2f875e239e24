/*
 * Row model for a link table between clothes and brands: the constants give the table and column
 * names, and the two int fields hold one row's cloth id and brand id.
 */
package com.selbelix.info;

/**
 * 品牌-衣服关联表
 */
public class InfoBrandCloth {
    
    /* 全局变量 */
    /** 数据库表名 */
    public static final String TABLE_NAME = "WMYC_BRAND_CLOTH_5";
    
    /** @数据库字段：自增ID */
    public static final String VAR_ID = "id";
    /** @数据库字段：衣服id */
    public static final String VAR_CLOTH_ID = "cloth_id";
    /** @数据库字段：品牌id */
    public static final String VAR_BRAND_ID = "brand_id";

    /** 与数据库 衣服id 对应 */
    private int clothId;
    /** 与数据库 品牌id 对应 */
    private int brandId;
    
    /**
     * The auto-increment id column has no field here, so a row's own id is not carried in this
     * object.
     */
    public int getClothId() {
        return clothId;
    }
    public void setClothId(int clothId) {
        this.clothId = clothId;
    }
    public int getBrandId() {
        return brandId;
    }
    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    
    
}
