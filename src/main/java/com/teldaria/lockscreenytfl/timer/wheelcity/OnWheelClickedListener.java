/*
 * Callback contract receiving a wheel and the index of its clicked item.
 */
package com.teldaria.lockscreenytfl.timer.wheelcity;

public interface OnWheelClickedListener {
	public void onItemClicked(WheelView wheel, int itemIndex);
}
