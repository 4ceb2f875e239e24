/*
 * Formats server dates and countdown times as text.
 */
package com.selbelix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class UtilDate {

	/** 服务器时间（秒）转为 "yyyy-MM-dd" */
	public static String getDateFormate(long seconds) {
		// The seconds are multiplied by 1000 for Date. The device's default time zone applies, and
		// Locale only fixes the symbols used.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** 倒计时文字：毫秒转为 "mm:ss"，一小时以上为 "HH:mm:ss" */
	public static String formatTime(long millis) {
		// Example: 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "01:02:05". 65000 ms
		// gives "01:05".
		long seconds = millis / 1000;
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		if (hours > 0) {
			return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds % 60);
		}
		return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds % 60);
	}
}
