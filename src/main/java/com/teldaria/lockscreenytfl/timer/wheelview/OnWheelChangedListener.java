package com.teldaria.lockscreenytfl.timer.wheelview;

/**
 * In this package the callback receives item indexes, old then new, not item values.
 */
public interface OnWheelChangedListener {
    /**
     * 변경 이벤트를 호출 callback
     * 
     * @param wheel
     *            WheelView 상태가 변경
     * @param oldIndex
     *            이전 선택 항목 지시
     * @param newIndex
     *            새 선택 항목 지시
     */
    public void onChanged(WheelView wheel, int oldIndex, int newIndex);
}
