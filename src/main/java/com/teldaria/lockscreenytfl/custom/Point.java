package com.teldaria.lockscreenytfl.custom;

/**
 * One point of LocusPassWordView: its position, index (-1 for the point that follows the finger)
 * and state.
 */
public class Point {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_CHECK = 1;
	public static final int STATE_CHECK_ERROR = 2;
	public static final int STATE_READY = 3;

	public float x;
	public float y;
	public int index;
	public int state = STATE_NORMAL;
	// 是否绘制
	private boolean isDraw = true;

	public Point(float x, float y, int index) {
		this.x = x;
		this.y = y;
		this.index = index;
	}

	public boolean getIsDraw() {
		return isDraw;
	}

	public void setIsDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}
}
