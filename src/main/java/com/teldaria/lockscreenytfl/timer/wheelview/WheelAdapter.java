package com.teldaria.lockscreenytfl.timer.wheelview;

/**
 * Item source for WheelView.
 */
public interface WheelAdapter {

	/**
	 * 배역 수 얻기
	 * 
	 * @return 롤 수 
	 */
	public int getItemsCount();

	/**
	 * 색인에 의해 롤을 얻는다.
	 * 
	 * @param index
	 *            the item index
	 * @return the item text or null
	 */
	public String getItem(int index);

	/**
	 * Gets the maximum item length, or -1 to use the default width.
	 * 
	 * @return the maximum item length or -1
	 */
	public int getMaximumLength();
}
