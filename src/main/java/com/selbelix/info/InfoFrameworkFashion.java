/*
 * Describes one outfit layout template: a column count, the number of cells in each column, an
 * icon path per cell, the template image, season and occasion codes, width, height, tags and a
 * sample DataImage. The class only stores what callers set. Nothing here checks that layout has
 * one entry per column or that iconPaths has one path per cell.
 */
package com.selbelix.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 美搭的排版模版
 */
public class InfoFrameworkFashion implements Serializable {

	private String name;
	/** 模版ID */
	private int templete_id;
	/** 列数 */
	private int column;
	/** 每列的格数 */
	private ArrayList<Integer> layout;
	/** 各格的图标地址 */
	private ArrayList<String> iconPaths;
	/** 模版图片地址 */
	private String imagePath;
	private int season;
	private int occasion;
	private String description;
	private int width;
	private int height;
	/** 标签，空格分隔 */
	private String tag;
	/** 模版的示例图 */
	private DataImage dataImage = new DataImage();

	public void setName(String name) {
		this.name = name;
	}
	public int getTemplete_id() {
		return templete_id;
	}
	public void setTemplete_id(int templete_id) {
		this.templete_id = templete_id;
	}
	public int getColumn() {
		return column;
	}
	public void setColumn(int column) {
		this.column = column;
	}
	/**
	 * Returns the stored list itself, so caller changes alter this template. Example: column 2
	 * with layout [1, 2] gives 3 cells, so iconPaths should hold 3 paths.
	 */
	public ArrayList<Integer> getLayout() {
		return layout;
	}
	public void setLayout(ArrayList<Integer> layout) {
		this.layout = layout;
	}
	public ArrayList<String> getIconPaths() {
		return iconPaths;
	}
	public void setIconPaths(ArrayList<String> iconPaths) {
		this.iconPaths = iconPaths;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public int getSeason() {
		return season;
	}
	public void setSeason(int season) {
		this.season = season;
	}
	public int getOccasion() {
		return occasion;
	}
	public void setOccasion(int occasion) {
		this.occasion = occasion;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * dataImage is created with the object and has no setter, so it is never null here. Because
	 * the class is Serializable, DataImage must be Serializable too.
	 */
	public DataImage getDataImage() {
		return dataImage;
	}
}
