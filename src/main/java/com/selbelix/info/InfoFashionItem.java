/*
 * Stores where one clothing item sits in an outfit layout: which cloth it shows, its position,
 * size, scale, rotation and stacking order, plus its image path and the cloth's remote id. It is
 * Serializable, and one constructor copies the edited placement out of an InfoBitmap.
 */
package com.selbelix.info;

import java.io.Serializable;

/**
 * 美搭中的一件单品的摆放（WMYC_Dress 的一行）
 */
public class InfoFashionItem implements Serializable {

	/** 本地自增ID */
	private int id;
	/** 衣服ID（WMYC_Cloth_5.id），0 或 -1 为空位 */
	private int cId;
	private int type;
	/** 图片路径（取自衣服） */
	private String imgPath;
	/** 摆放的坐标 */
	private float x;
	private float y;
	private int width;
	private int height;
	/** 缩放 */
	private float scale = 1f;
	/** 旋转角度 */
	private float rotate;
	/** 叠放顺序 */
	private int order;
	/** 衣服的远程ID */
	private String remoteid;

	/**
	 * Leaves scale at 1f and every other field at 0 or null.
	 */
	public InfoFashionItem() {
		super();
	}

	/**
	 * 取编辑后的摆放（与 InfoBitmap(InfoFashionItem) 相反）
	 */
	public InfoFashionItem(InfoBitmap info) {
		// id, type and imgPath are not copied here, so they stay 0 or null until set separately.
		super();
		cId = info.getcId();
		// The position stored is the final x and y that InfoBitmap reports after editing.
		x = info.getFinalX();
		y = info.getFinalY();
		scale = info.getScale();
		rotate = info.getRotate();
		width = info.getWidth();
		height = info.getHeight();
		remoteid = info.getRemoteId();
		order = info.getOrder();
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * The accessors are named CId while the field is cId.
	 */
	public int getCId() {
		return cId;
	}
	public void setCId(int cId) {
		this.cId = cId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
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
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public float getRotate() {
		return rotate;
	}
	public void setRotate(float rotate) {
		this.rotate = rotate;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public String getRemoteid() {
		return remoteid;
	}
	public void setRemoteid(String remoteid) {
		this.remoteid = remoteid;
	}
}
