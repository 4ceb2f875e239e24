/*
 * Holds only constants: the name WMYC_TAG_DAYDRESS and the keys id, tag_id and daydress_id.
 */
package com.selbelix.info;

public class InfoTagDayDress {
	public static final String TABLE_NAME = "WMYC_TAG_DAYDRESS";
	public static final String VAR_ID = "id";
	public static final String VAR_TAG_ID = "tag_id";
	public static final String VAR_DAYDRESS_ID = "daydress_id";
}
