package com.teldaria.lockscreenytfl.timer.wheelview;

/**
 * Paired callbacks for the start and the end of scrolling on the given wheel.
 */
public interface OnWheelScrollListener {
	/**
	 * 呼叫回调时开始滚动
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 呼叫回调滚动结束后
	 * 
	 * @param wheel
	 *            WheelView 상태가 변경
	 */
	void onScrollingFinished(WheelView wheel);
}
