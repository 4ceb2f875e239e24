package com.selbelix.info;

public class InfoTagCloth {
	/**
	 * Column-name constants for a tag-to-cloth link. Both table names share the same VAR_ column
	 * names.
	 */
	public static final String TABLE_NAME = "WMYC_TAG_CLOTH";
	public static final String TABLE_NAME_5 = "WMYC_TAG_CLOTH_5";
	public static final String VAR_ID = "id";
	public static final String VAR_CLOTH_ID = "cloth_id";
	public static final String VAR_TAG_ID = "tag_id";

	/**
	 * VAR_ID has no matching field, so the row id is not kept on instances.
	 */
	private int clothId;
	private int tagId;

	/**
	 * @return the clothId
	 */
	public int getClothId() {
		return clothId;
	}

	/**
	 * @param clothId
	 *            the clothId to set
	 */
	public void setClothId(int clothId) {
		this.clothId = clothId;
	}

	/**
	 * @return the tagId
	 */
	public int getTagId() {
		return tagId;
	}

	/**
	 * @param tagId
	 *            the tagId to set
	 */
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
}
