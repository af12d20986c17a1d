/*
 * matches must cover the whole string. So "13812345678" passes, while "12812345678", a 12-digit
 * string or null fails.
 */
package com.teldaria.lockscreenytfl.utils;

/**
 * Phone numbers: 11 digits, a 1 then 3, 5, 7 or 8.
 */
public class NumberUtil {

	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("[1][3578]\\d{9}");
	}
}
