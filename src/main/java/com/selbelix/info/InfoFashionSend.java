/*
 * Holds only five key strings and no fields; VAR_ATTACH is "attach", where InfoFashionReturn uses
 * "style_attach".
 */
package com.selbelix.info;

public class InfoFashionSend extends InfoNetSend
{
	public static final String VAR_STYLE_NAME = "style_name";
	public static final String VAR_STYLE_DESC = "style_desc";
	public static final String VAR_ATTACH = "attach"; 
	public static final String VAR_SEASON = "season"; 
	public static final String VAR_OCCASION = "occasion"; 

}
