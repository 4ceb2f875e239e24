/*
 * Holds one selectable value shown in a list: its display name and whether the user has selected
 * it.
 */
package com.selbelix.info;

/**
 * 衣服的一个属性值（如存放位置），列表中可被选中
 */
public class Attribute {

	private String name;
	private boolean selected;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
