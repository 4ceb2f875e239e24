/*
 * Null-safe blank checks and thousands separators for number strings.
 */
package com.selbelix.util;

/**
 * 字符串工具
 */
public class UtilString {

	/** null、空串或只有空白 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** null 或空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 整数部分每三位加逗号：1234567.5 -> 1,234,567.5；不是数字的原样返回 */
	public static String addComma(String number) {
		if (isBlank(number)) {
			return number;
		}
		String str = number.trim();
		String sign = str.startsWith("-") ? "-" : "";
		str = str.substring(sign.length());
		int dot = str.indexOf('.');
		String integer = dot < 0 ? str : str.substring(0, dot);
		// Only plain digits pass, so a leading "+" or any other character returns the input
		// unchanged and untrimmed.
		if (!integer.matches("[0-9]+")) {
			return number;
		}
		StringBuilder sb = new StringBuilder(integer);
		// Commas are inserted from the right, so earlier inserts do not shift later positions:
		// "1234567" gets commas at 4 and then 1, and "-1234567.5" becomes "-1,234,567.5".
		for (int i = integer.length() - 3; i > 0; i -= 3) {
			sb.insert(i, ',');
		}
		return sign + sb + (dot < 0 ? "" : str.substring(dot));
	}

	/** 整数（如名次）每三位加逗号，小数部分舍去：1234.5 -> 1,234 */
	public static String addComma2(String number) {
		if (isBlank(number) || number.indexOf('.') < 0) {
			return addComma(number);
		}
		// Everything from the first '.' is cut before formatting, so "1234.5" becomes "1,234".
		return addComma(number.substring(0, number.indexOf('.')));
	}
}
