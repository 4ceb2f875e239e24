/*
 * Adds a fixed left icon resource id to the text and arrow kept by MySimpleBean.
 */
package com.selbelix.info;

/**
 * 列表中的一行：左侧图标、文字、右侧箭头
 */
public class MyShareBean extends MySimpleBean {

	/** 左侧图标（drawable ID） */
	private int icon;

	public MyShareBean(int icon, String text, int arrow) {
		super(text, arrow);
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}
}
