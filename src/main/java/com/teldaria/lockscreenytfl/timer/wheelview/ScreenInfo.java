package com.teldaria.lockscreenytfl.timer.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the screen of an activity, in pixels.
 */
public class ScreenInfo {
	private DisplayMetrics dm = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	public int getHeight() {
		return dm.heightPixels;
	}
}
