/*
 * Callback contract receiving a wheel, its previous value and its new value.
 */
package com.teldaria.lockscreenytfl.timer.wheelcity;

public interface OnWheelChangedListener {
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
