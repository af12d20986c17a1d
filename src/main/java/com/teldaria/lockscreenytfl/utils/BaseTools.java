/*
 * Gives the running device's Android API level, for comparing against Build.VERSION_CODES values.
 */
package com.teldaria.lockscreenytfl.utils;

import android.os.Build;

public class BaseTools {

	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}
}
