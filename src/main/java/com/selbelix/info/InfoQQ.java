/*
 * A public, mutable holder for six token values, each with a matching key-name constant.
 * expires_in is a long and the rest are strings, and nothing validates or relates them.
 */
package com.selbelix.info;

public class InfoQQ {
	public String pf;
	public String pfkey;
	public String openid;
	public long expires_in;
	public String pay_token;
	public String access_token;
	
	public static final String VAR_OPENID = "openid";
	public static final String VAR_PF = "pf";
	public static final String VAR_PFKEY = "pfkey";
	public static final String VAR_EXPIRES_IN = "expires_in";
	public static final String VAR_PAY_TOKEN = "pay_token";
	public static final String VAR_ACCESS_TOKEN = "access_token";
	
}
