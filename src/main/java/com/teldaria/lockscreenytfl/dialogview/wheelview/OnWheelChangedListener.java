package com.teldaria.lockscreenytfl.dialogview.wheelview;

//滚轮改变了监听器接口
/**
* 调用wheelview方法回调时使用
*/
public interface OnWheelChangedListener {
    /**
     * 当当前项已更改时要调用的回调方法
     * @param wheel 旋轮的视图
     * @param oldValue 旧值为现值
     * @param newValue 新值为现值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
