package com.selbelix.info;

/**
 * 弹出菜单中的一项：名称及是否选中
 */
public class MySlidingBean {

	private boolean selected;
	private String name;

	public MySlidingBean(boolean selected, String name) {
		super();
		this.selected = selected;
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getName() {
		return name;
	}
}
