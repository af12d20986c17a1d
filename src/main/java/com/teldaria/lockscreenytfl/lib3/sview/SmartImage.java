package com.teldaria.lockscreenytfl.lib3.sview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Interface for a SmartImage object.
 * 
 */
public interface SmartImage {
	/**
	 * Returns the downloaded Bitmap object
	 * 
	 * @param context The context to our program.
	 * @return The downloaded Bitmap object or null.
	 */
	public Bitmap getBitmap(Context context);
}
