/*
 * Holds one brand row as DaoClothBrand maps it, plus a selected flag that lives only in memory for
 * list selection. Equality uses only the local id, so every brand not yet saved, with id 0, equals
 * every other unsaved brand.
 */
package com.selbelix.info;

/**
 * 衣服品牌（WMYC_CLOTH_BRAND 的一行）
 */
public class InfoClothBrand {

	/** 本地自增ID */
	private int id;
	/** 品牌名 */
	private String brand;
	/** 服务器上的ID */
	private String remoteId;
	/** 标志位：0 新增未同步，1 已同步（统计界面也用作该品牌的衣服件数） */
	private int flag;
	/** 列表中是否选中 */
	private boolean selected;

	public InfoClothBrand() {
		super();
	}

	/**
	 * For list entries that are not read from the database: id stays 0, remoteId null and flag 0.
	 */
	public InfoClothBrand(String brand, boolean selected) {
		super();
		this.brand = brand;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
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
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 同一ID即同一品牌
	 */
	public boolean equals(Object o) {
		return o instanceof InfoClothBrand && this.getId() == ((InfoClothBrand) o).getId();
	}
}
