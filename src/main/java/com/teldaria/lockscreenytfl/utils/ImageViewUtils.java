/*
 * onDraw clips the canvas to a circle before ImageView draws, so any image and scale type comes
 * out round.
 */
package com.teldaria.lockscreenytfl.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to a circle (round avatar).
 */
public class ImageViewUtils extends ImageView {
	private Path path = new Path();

	public ImageViewUtils(Context context) {
		super(context);
	}

	public ImageViewUtils(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// The path is rebuilt on every draw because the view can be resized. A 200×100 view gets
		// centre (100, 50) and radius 50, the circle fitting the shorter side.
		path.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		// Restoring removes the clip, so whatever is drawn on this canvas after onDraw is not cut
		// to the circle.
		canvas.restore();
	}
}
