package com.teldaria.lockscreenytfl.timer.wheelview;

/**
 * Wheel items for the whole numbers from minValue to maxValue, each followed by label.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String label;

	public NumericWheelAdapter(int minValue, int maxValue, String label) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return (minValue + index) + label;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(String.valueOf(maxValue).length(),
				String.valueOf(minValue).length()) + label.length();
	}
}
