/*
 * Holds a row's text and arrow resource id. The text can change later, but the arrow is fixed by
 * the constructor.
 */
package com.selbelix.info;

/**
 * 列表中的一行：文字、右侧箭头
 */
public class MySimpleBean {

	private String text;
	/** 右侧箭头（drawable ID） */
	private int arrow;

	public MySimpleBean(String text, int arrow) {
		super();
		this.text = text;
		this.arrow = arrow;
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
