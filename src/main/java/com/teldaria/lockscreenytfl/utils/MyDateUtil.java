/*
 * Each method builds a fresh SimpleDateFormat in the China locale and the default time zone.
 * Weekday names therefore come out in Chinese, and callers on different threads share no
 * formatter.
 */
package com.teldaria.lockscreenytfl.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the screens show them.
 */
public class MyDateUtil {

	public static String getChangeTimeFormat(Date date) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
	}

	public static String getChangeDateFormat(Date date) {
		return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
	}

	public static String getChangeWeekFormat(Date date) {
		return new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
	}

	/** A span in milliseconds as "minutes:seconds". */
	public static String getChangeMSFormat(long millis) {
		long seconds = millis / 1000;
		// For example, 754000 ms is 754 s, which gives "12:34"; minutes are not folded into hours,
		// so 3754000 ms gives "62:34".
		return (seconds / 60) + ":" + (seconds % 60);
	}
}
