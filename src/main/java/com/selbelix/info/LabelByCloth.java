/*
 * Pairs a cloth id with a label. Both fields are public, so the getters and setters are an
 * optional way to reach them.
 */
package com.selbelix.info;

public class LabelByCloth {
	public int clothId;
	public String label;
	
	public int getClothId() {
		return clothId;
	}
	public void setClothId(int clothId) {
		this.clothId = clothId;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
