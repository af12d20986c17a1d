/*
 * Geometry helper for touch points.
 */
package com.teldaria.lockscreenytfl.utils;

public class MathUtil {

	/** Whether (x, y) lies within radius r of (sx, sy). */
	public static boolean checkInRound(float sx, float sy, float r, float x, float y) {
		// Squares are compared, so no square root is needed, and the edge counts as inside. For
		// example, (3, 4) against centre (0, 0) and r 5 gives 25 ≤ 25, which is true.
		return (x - sx) * (x - sx) + (y - sy) * (y - sy) <= r * r;
	}
}
