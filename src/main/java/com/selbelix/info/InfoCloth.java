/*
 * Carries one wardrobe item both as a local database row and as data sent to or received from the
 * server, and provides three static sync helpers. Each helper calls NetCloth first and changes the
 * local row through DaoCloth only when the response status is 0. A null response does nothing and
 * logs nothing; a non-zero status is only logged. The save and update helpers first refresh tagIds
 * from DaoClothType, so the upload carries the item's current local category links.
 */
package com.selbelix.info;

import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.net.NetCloth;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;

/**
 * 衣橱单品（WMYC_Cloth_5 的一行，或服务器返回的一件衣服）
 * <br/>flag：0 新增未同步，1 已同步，2 修改未同步，3 已删除未同步
 */
public class InfoCloth extends InfoNetReturn {

	private static final String TAG = "InfoCloth";

	/** 本地自增ID */
	private int id;
	private String name;
	/** 价格（文本） */
	private String price;
	/** 存放位置 */
	private String storage;
	/** 购买时间（毫秒） */
	private long buyTime;
	private String buyLoc;
	private String buyReason;
	/** 备注（description 字段） */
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
	/** 季节：春1 夏10 秋100 冬1000 之和 */
	private int season;
	/** 颜色 1-16 */
	private int color;
	/** 常用程度 0-5（common_use 字段） */
	private int rating;
	/** 自定义标签，空格分隔 */
	private String label;
	/** 品牌名 */
	private String brand;
	/** 所属分类名，空格分隔 */
	private String tag;
	/** 所属分类的远程ID，逗号分隔，上传时用 */
	private String tagIds;
	/** 旧版分类（cid），-1 为无 */
	private int category = -1;
	/** 列表中是否选中 */
	private boolean checked;
	/** 服务器返回的分类列表，没有时为 null */
	private ArrayList<InfoClothType> mTypeList;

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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStorage() {
		return storage;
	}
	public void setStorage(String storage) {
		this.storage = storage;
	}
	public long getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(long buyTime) {
		this.buyTime = buyTime;
	}
	public String getBuyLoc() {
		return buyLoc;
	}
	public void setBuyLoc(String buyLoc) {
		this.buyLoc = buyLoc;
	}
	public String getBuyReason() {
		return buyReason;
	}
	public void setBuyReason(String buyReason) {
		this.buyReason = buyReason;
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
	public int getSeason() {
		return season;
	}
	public void setSeason(int season) {
		this.season = season;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public int getRating() {
		return rating;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTagIds() {
		return tagIds;
	}
	public void setTagIds(String tagIds) {
		this.tagIds = tagIds;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public ArrayList<InfoClothType> getmTypeList() {
		return mTypeList;
	}
	public void setmTypeList(ArrayList<InfoClothType> mTypeList) {
		this.mTypeList = mTypeList;
	}

	/**
	 * 同一ID即同一件衣服
	 */
	public boolean equals(Object o) {
		// Only the local id is compared, so two items not yet saved locally (both id 0) count as
		// equal whatever their other fields hold.
		return o instanceof InfoCloth && this.getId() == ((InfoCloth) o).getId();
	}

	/**
	 * 上传衣服 ，先保存到服务器，再更新本地
	 * <br/>分类的远程ID一并上传（未同步的分类先保存到服务器）。成功后写回远程ID、图片地址、
	 * 改名后的本地图片路径，flag 为 1
	 * <br/><b>参数：</b>@param mInfoCloth 已存到本地的衣服
	 * @param mDaoCloth 衣服Dao
	 * @param mDaoClothType 分类Dao
	 */
	public static void saveAfterLocal(InfoCloth mInfoCloth, DaoCloth mDaoCloth, DaoClothType mDaoClothType) {
		// With nobody logged in the method returns before any network or database work, and the
		// item keeps whatever flag it had.
		if (Constant.mLocalUser == null)
			return;
		// Reload the category remote ids from the local links just before uploading, so the server
		// gets the current categories rather than a stale tagIds.
		mInfoCloth.setTagIds(mDaoClothType.getClothTags(mInfoCloth.getId()));
		// An InfoClothAdd starts with status -1, so a response whose status was never read from
		// the server fails the check below.
		InfoClothAdd tInfoClothAdd = NetCloth.addCloth_All(mInfoCloth);
		if (tInfoClothAdd != null && tInfoClothAdd.getStatus() == 0) {
			mInfoCloth.setRemoteId(tInfoClothAdd.getId());
			mInfoCloth.setRemoteImgPath(tInfoClothAdd.getPic_url());
			// The response also carries the local file path after renaming to the server's image
			// name; this replaces the old local path.
			mInfoCloth.setImgPath(tInfoClothAdd.getPic_path());
			mInfoCloth.setFlag(1);
			// uId is filled only when it is null or empty, with the current user's uid as text,
			// for example 42 becomes "42"; an existing uId is kept.
			if (mInfoCloth.getuId() == null || "".equals(mInfoCloth.getuId())) {
				mInfoCloth.setuId(Constant.mLocalUser.getUid() + "");
			}
			// The local write happens only after the server accepted the item; on failure the row
			// keeps its previous flag.
			mDaoCloth.updateFlag(mInfoCloth);
		} else if (tInfoClothAdd != null) {
			UtilLog.log(TAG, "cloth add : " + tInfoClothAdd.getMessage());
		}
	}

	/**
	 * 更新衣服 ，先更新服务器，再更新本地（flag 为 1）
	 * <br/><b>参数：</b>@param mInfoCloth 本地的衣服（有远程ID）
	 * @param mDaoCloth 衣服Dao
	 * @param mDaoClothType 分类Dao
	 */
	public static void updateAfterLocal(InfoCloth mInfoCloth, DaoCloth mDaoCloth, DaoClothType mDaoClothType) {
		mInfoCloth.setTagIds(mDaoClothType.getClothTags(mInfoCloth.getId()));
		// remoteId must be a whole-number string, for example "1057" is sent as 1057; if it is
		// null or not numeric, Integer.parseInt throws NumberFormatException before any request is
		// sent. Unlike saveAfterLocal, this method does not check Constant.mLocalUser.
		InfoNetReturn tInfoNetReturn = NetCloth.updateCloth(Integer.parseInt(mInfoCloth.getRemoteId()), mInfoCloth);
		if (tInfoNetReturn != null && tInfoNetReturn.getStatus() == 0) {
			// On success only the flag changes in memory before updateFlag; the remote id and
			// image paths are left as they were.
			mInfoCloth.setFlag(1);
			mDaoCloth.updateFlag(mInfoCloth);
		} else if (tInfoNetReturn != null) {
			UtilLog.log(TAG, "cloth update : " + tInfoNetReturn.getMessage());
		}
	}

	/**
	 * 删除衣服 ，先删除服务器上的，再删除本地
	 * <br/><b>参数：</b>@param mInfoCloth 本地的衣服（有远程ID）
	 * @param mDaoCloth 衣服Dao
	 */
	public static void deleteAfterLocal(InfoCloth mInfoCloth, DaoCloth mDaoCloth) {
		// remoteId is passed unparsed here, unlike the update helper, and there is no check for a
		// logged-in user.
		InfoNetReturn tInfoNetReturn = NetCloth.delete(mInfoCloth.getRemoteId());
		if (tInfoNetReturn != null && tInfoNetReturn.getStatus() == 0) {
			// The local row is removed by its local id only after the server confirms; if the call
			// fails the row stays.
			mDaoCloth.delete(mInfoCloth.getId());
		} else if (tInfoNetReturn != null) {
			UtilLog.log(TAG, "cloth delete : " + tInfoNetReturn.getMessage());
		}
	}
}
