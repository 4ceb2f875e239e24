/*
 * Carries one daily-outfit record for the local table and the server, with static helpers that
 * sync it. Each helper calls NetDayDress first and changes the local row through DaoDayDress only
 * when the response status is 0; a null response does nothing and a non-zero status is only
 * logged. The save helper needs a logged-in user and writes back the server id, image URL, renamed
 * local image path and flag 1. The update helper needs remoteId to parse as an int, and the delete
 * helper passes remoteId unparsed.
 */
package com.selbelix.info;

import com.selbelix.dao.DaoDayDress;
import com.selbelix.net.NetDayDress;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;

/**
 * 每日着装（WMYC_DayDress 的一行，或服务器返回的一条）
 * <br/>flag：0 新增未同步，1 已同步，2 修改未同步，3 已删除未同步
 */
public class InfoDayDress extends InfoNetReturn {

	private static final String TAG = "InfoDayDress";

	/** 本地自增ID */
	private int id;
	private String name;
	/** 标签，空格分隔 */
	private String tag;
	/** 穿着时间（毫秒） */
	private long time;
	private String loc;
	private String reason;
	/** 备注（dress_description 字段） */
	private String intro;
	/** 本地图片路径 */
	private String imgPath;
	/** 用户ID */
	private String uId;
	/** 创建时间（毫秒） */
	private long createTime;
	/** 服务器上的ID */
	private String remoteId;
	/** 服务器上的图片地址 */
	private String remoteImgPath;
	private int flag;
	private int width;
	private int height;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getLoc() {
		return loc;
	}
	public void setLoc(String loc) {
		this.loc = loc;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getuId() {
		return uId;
	}
	public void setuId(String uId) {
		this.uId = uId;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getRemoteId() {
		return remoteId;
	}
	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}
	public String getRemoteImgPath() {
		return remoteImgPath;
	}
	public void setRemoteImgPath(String remoteImgPath) {
		this.remoteImgPath = remoteImgPath;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * 上传每日着装 ，先保存到服务器，再更新本地
	 * <br/>成功后写回远程ID、图片地址、改名后的本地图片路径，flag 为 1
	 * <br/><b>参数：</b>@param mInfoDayDress 已存到本地的每日着装
	 * @param mDaoDayDress 每日着装Dao
	 */
	public static void saveAfterLocal(InfoDayDress mInfoDayDress, DaoDayDress mDaoDayDress) {
		// Returns with no work when nobody is logged in; the update and delete helpers make no
		// such check.
		if (Constant.mLocalUser == null)
			return;
		// The response type extends InfoClothAdd, whose constructor sets status -1, so it counts
		// as success only if the server sets status 0.
		InfoDayDressAdd tInfoDayDressAdd = NetDayDress.addDayDress_all(mInfoDayDress);
		if (tInfoDayDressAdd != null && tInfoDayDressAdd.getStatus() == 0) {
			mInfoDayDress.setRemoteId(tInfoDayDressAdd.getId());
			mInfoDayDress.setRemoteImgPath(tInfoDayDressAdd.getPic_url());
			// Switch to the local path returned by the server so later reads use the renamed file.
			mInfoDayDress.setImgPath(tInfoDayDressAdd.getPic_path());
			mInfoDayDress.setFlag(1);
			// uId is filled only if it is null or empty, with the current user's uid as text; an
			// existing uId is kept.
			if (mInfoDayDress.getuId() == null || "".equals(mInfoDayDress.getuId())) {
				mInfoDayDress.setuId(Constant.mLocalUser.getUid() + "");
			}
			// Persist only after the server accepted the record; on failure the in-memory object
			// and the local row keep their previous values.
			mDaoDayDress.updateFlag(mInfoDayDress);
		} else if (tInfoDayDressAdd != null) {
			UtilLog.log(TAG, "daydress add : " + tInfoDayDressAdd.getMessage());
		}
	}

	/**
	 * 更新每日着装 ，先更新服务器，再更新本地（flag 为 1）
	 * <br/><b>参数：</b>@param mInfoDayDress 本地的每日着装（有远程ID）
	 * @param mDaoDayDress 每日着装Dao
	 */
	public static void updateAfterLocal(InfoDayDress mInfoDayDress, DaoDayDress mDaoDayDress) {
		// Integer.parseInt throws NumberFormatException if remoteId is null or not a whole number,
		// for example a record whose remoteId is still null, and it does so before any request is
		// sent.
		InfoNetReturn tInfoNetReturn = NetDayDress.updateDayDress(Integer.parseInt(mInfoDayDress.getRemoteId()), mInfoDayDress);
		if (tInfoNetReturn != null && tInfoNetReturn.getStatus() == 0) {
			mInfoDayDress.setFlag(1);
			mDaoDayDress.updateFlag(mInfoDayDress);
		} else if (tInfoNetReturn != null) {
			UtilLog.log(TAG, "daydress update : " + tInfoNetReturn.getMessage());
		}
	}

	/**
	 * 删除每日着装 ，先删除服务器上的，再删除本地
	 * <br/><b>参数：</b>@param mInfoDayDress 本地的每日着装（有远程ID）
	 * @param mDaoDayDress 每日着装Dao
	 */
	public static void deleteAfterLocal(InfoDayDress mInfoDayDress, DaoDayDress mDaoDayDress) {
		InfoNetReturn tInfoNetReturn = NetDayDress.delete(mInfoDayDress.getRemoteId());
		if (tInfoNetReturn != null && tInfoNetReturn.getStatus() == 0) {
			// The local row is deleted by its local id only after the server confirms; otherwise
			// it stays.
			mDaoDayDress.delete(mInfoDayDress.getId());
		} else if (tInfoNetReturn != null) {
			UtilLog.log(TAG, "daydress delete : " + tInfoNetReturn.getMessage());
		}
	}
}
