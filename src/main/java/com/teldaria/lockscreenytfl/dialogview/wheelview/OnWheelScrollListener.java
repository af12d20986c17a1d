package com.teldaria.lockscreenytfl.dialogview.wheelview;

//滚轮滚动监听器接口
/**
* 调用wheelview方法回调时使用
*/
public interface OnWheelScrollListener {
    /**
     * 滚动开始时要调用的回调方法
     *
     * @param wheel 		 旋转的视图，其状态已经改变了
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * 当滚动结束时，要调用回调方法
     * @param wheel 转轮视图的状态已经改变了
     */
    void onScrollingFinished(WheelView wheel);
}
