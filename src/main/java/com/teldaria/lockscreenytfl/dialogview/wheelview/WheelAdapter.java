package com.teldaria.lockscreenytfl.dialogview.wheelview;

//数字滚轮适配器界面
/**
* wheelview中使用
*/
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    /**
     * Gets a wheel item by index.
     * @param index 项目索引
     * @return 滚轮项文本或空
     */
    String getItem(int index);
    /**
     * Gets maximum item length. It is used to determine the wheel width(在wheelview中使用).
     * If -1 is returned there will be used the default wheel width.
     * @return 最大项目长度或-1
     */
    int getMaximumLength();
}
