package com.teldaria.lockscreenytfl.entity;

import android.graphics.Bitmap;

/**
 * One picture chosen for a share order, shown in its grid.
 */
public class AddImg2GridViewEntity {
	private Bitmap bitmap;

	public AddImg2GridViewEntity(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
