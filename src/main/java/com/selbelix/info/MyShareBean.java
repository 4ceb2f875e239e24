package com.selbelix.info;

/**
 * 列表中的一行：左侧图标、文字、右侧箭头
 */
public class MyShareBean {

	/** 左侧图标（drawable ID） */
	private int icon;
	private String text;
	/** 右侧箭头（drawable ID） */
	private int arrow;

	public MyShareBean(int icon, String text, int arrow) {
		super();
		this.icon = icon;
		this.text = text;
		this.arrow = arrow;
	}

	public int getIcon() {
		return icon;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getArrow() {
		return arrow;
	}
}
