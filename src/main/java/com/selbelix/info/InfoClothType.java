/*
 * Models a wardrobe item category, with column-name constants for its local table and static
 * helpers that push a change to the server before touching the local database. Each helper calls a
 * NetClothType method, checks the returned InfoNetReturn for status 0, and only then writes
 * through the given DaoClothType; with any other status the local data is not changed. The flag
 * field records sync state, and the update and save helpers set it to 1 once the server accepts
 * the change.
 */
package com.selbelix.info;

import com.selbelix.dao.DaoClothType;
import com.selbelix.net.NetClothType;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;

/**
 * 衣橱单品种类
 */
public class InfoClothType extends InfoBase{

    private static final String TAG = "InfoClothType";
    
    /* 全局变量 */
    /** 数据库表名 */
    public static final String TABLE_NAME = "WMYC_CLOTH_TYPE";
    
    /** @数据库字段：自增ID */
    public static final String VAR_ID = "id";
    /** @数据库字段：标识 */
    public static final String VAR_TAG = "cat_name";
    /** @数据库字段：用户ID */
    public static final String VAR_UID = "uid";
    /** @数据库字段：更新时间 */
    public static final String VAR_UPDATETIME = "updateTime";
    /** @数据库字段：远程的id */
    public static final String VAR_REMOTEID = "cat_id";
    /** @数据库字段：walist接口的id */
    public static final String VAR_OLDID = "oldId";
    /** @数据库字段：标志位 */
    public static final String VAR_FLAG = "flag";
    
    /** @数据库字段：排序  */
    public static final String VAR_ORDER = "cat_order";
    
    /** 与数据库 自增ID 对应 */
    private int id;
    /** 与数据库 标识 对应 */
    private String tag;
    /**用户ID  */
    private int uid;
    /** 与数据库 更新时间 对应 */
    private long updateTime;
    
    /**
     * Display-only selection state; it has no matching column constant.
     */
    private boolean isSelected;//是否被选中
    /** 远程id */
    private String remoteId;
    /** 标志 */
    private int flag;
    
    private int order;

    
    /** walist接口的id */
    private int oldId;
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getTag() {
        return tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    public String getRemoteId() {
        return remoteId;
    }
    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    
    /**
     * Compares local ids only, so two objects for the same row are equal even when tag or remoteId
     * differ.
     */
    public boolean equals(Object o){
        return this.getId() == ((InfoClothType) o).getId();
    }
    public int getOldId() {
        return oldId;
    }
    public void setOldId(int oldId) {
        this.oldId = oldId;
    }
    
    /**
     * 删除类型 ，先更新服务器，再更新本地
     * <br/><b>参数：</b>@param mInfoClothType 分类信息 
     * @param mDaoClothType 分类Dao
     */
    public static void deletAfterLocal(InfoClothType mInfoClothType , DaoClothType mDaoClothType) {
        // The server is addressed by remote id but the DAO by local id, so both ids must be set on
        // the object passed in.
        InfoNetReturn infoNet = NetClothType.delete(mInfoClothType.getRemoteId()+"");
        //服务端刪除成功
        if(mInfoClothType != null && infoNet != null && infoNet.getStatus() == 0){
        	// The local row is removed only when the server returns status 0; any other status
        	// keeps it and logs the server message, and no reply keeps it too.
        	mDaoClothType.deleteTag(mInfoClothType.getId());//刪除本地
        }else if(mInfoClothType != null && infoNet != null){
        	// A non-zero status is only logged; the method returns void, so the caller cannot tell
        	// the delete was refused.
        	UtilLog.log(TAG, "clothType delete : "+ infoNet.getMessage());
        }
    }
    /**
     * 更新分类 ，先更新服务器，再更新本地
     * <br/><b>参数：</b>@param mInfoClothType 分类信息 
     * @param mDaoClothType 分类Dao
     */
    public static void updateAfterLocal(InfoClothType mInfoClothType , DaoClothType mDaoClothType){
        // Only the first element is read here, as the status reply; a null array or a null first
        // element leaves local data as it was.
        Object[] tArrs = NetClothType.updateClothType(mInfoClothType);
        if(tArrs!=null && tArrs[0] != null){
            InfoNetReturn  tInfoNetReturn = (InfoNetReturn)tArrs[0];
            //同步服务器成功
            if(tInfoNetReturn != null && tInfoNetReturn.getStatus() == 0){
                // Flag 1 marks the row as synced; it is set on the object before updateFlag so the
                // DAO writes the new value.
                mInfoClothType.setFlag(1);
                mDaoClothType.updateFlag(mInfoClothType);
            }
        }
    }
    
    /**
     * 保存分类 ，先保存到服务器，再更新本地
     * <br/><b>参数：</b>@param mInfoClothType 分类的对象
     * <br/><b>参数：</b>@param mDaoClothType 分类的Dao对象
     */
    public static int saveInfoClothTypeAfterLocal(
            InfoClothType mInfoClothType , DaoClothType mDaoClothType){
    	// Stays -1 when no user is logged in, the reply is missing, or its status is not 0.
    	int i = -1;
        // Without a logged-in user nothing is sent and the local row keeps its current flag.
        if(Constant.mLocalUser != null){
        	Object[] tArrs = NetClothType.addClothType(mInfoClothType);
        	if(tArrs != null && tArrs[0]!=null){
        		InfoNetReturn  tInfoNetReturn = (InfoNetReturn)tArrs[0];
        		//同步服务器成功
        		if(tInfoNetReturn != null 
        				&& tInfoNetReturn.getStatus() == 0){
        			mInfoClothType.setFlag(1);
        			// The second element is taken as the Integer id the server assigned: 42 is
        			// stored in remoteId as "42" and also returned as the int 42.
        			mInfoClothType.setRemoteId((Integer) tArrs[1]+"");
        			mDaoClothType.updateFlag(mInfoClothType);
        			i = (Integer) tArrs[1];
        		}else if(tInfoNetReturn != null){
        			UtilLog.log(TAG, "cloth add : "+ tInfoNetReturn.getMessage());
        		}
        	}
        }
        return i;
    }
}
