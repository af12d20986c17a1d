/*
 * Static helpers that turn epoch milliseconds into text, compare two objects while allowing null,
 * and render a byte count with a binary unit.
 */
package com.teldaria.lockscreenytfl.utils;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CommonUtil {
	/**
	 * Shared pattern with two forced decimals, so 1.5 prints as 1.50.
	 */
	private static DecimalFormat df = new DecimalFormat("#.00");

	@SuppressLint("SimpleDateFormat")
	public static String getStrTime(long filetime) {
		String ftime = "";
		// Zero is read as no timestamp and yields a fixed placeholder instead of the epoch.
		if (filetime == 0)
			ftime = "未知";
		else {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			ftime = formatter.format(new Date(filetime));
		}
		return ftime;
	}

	public static String getStrTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String ftime = formatter.format(new Date(System.currentTimeMillis()));
		return ftime;
	}

	public static boolean equals(Object a, Object b) {
		// Reference equality comes first and covers both being null; otherwise a's equals decides,
		// and a null a with a non-null b gives false.
		return (a == b) || ((a != null) && (a.equals(b)));
	}

	public static String getFileSize(long filesize) {
		StringBuffer mstrbuf = new StringBuffer();
		if (filesize < 1024) {
			mstrbuf.append(filesize);
			mstrbuf.append(" B");
		} else if (filesize < 1024 * 1024) {
			mstrbuf.append(df.format((filesize / 1024.0)));
			mstrbuf.append(" K");
		} else if (filesize < 1024 * 1024 * 1024) {
			mstrbuf.append(df.format((filesize / (1024.0 * 1024))));
			mstrbuf.append(" M");
		} else {
			mstrbuf.append(df.format((filesize / (1024.0 * 1024 * 1024))));
			mstrbuf.append(" G");
		}
		return mstrbuf.toString();
	}

}
