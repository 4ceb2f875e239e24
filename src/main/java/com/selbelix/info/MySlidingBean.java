/*
 * Stores its selected state and name through setters inherited from Attribute.
 */
package com.selbelix.info;

/**
 * 弹出菜单中的一项：名称及是否选中
 */
public class MySlidingBean extends Attribute {

	public MySlidingBean(boolean selected, String name) {
		super();
		setSelected(selected);
		setName(name);
	}
}
