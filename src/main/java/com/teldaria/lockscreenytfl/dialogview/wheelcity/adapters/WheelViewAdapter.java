package com.teldaria.lockscreenytfl.dialogview.wheelcity.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮选择器的适配器接口。
 */

public interface WheelViewAdapter {

    /**
     * 从适配器获取项目的数量
     *
     * @return 项目数
     */
    int getItemsCount();

    /**
     * 在具体位置获取视图
     * @param index 项目序列
     * @param cachedView 缓存项的视图或空
     * @param parent 父视图
     * @return 具体位置 的项目的视图或空
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取空项的视图。
     * @return 空项的视图
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册数据集观察
     * @param observer 新的观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销数据集观察
     * @param observer 要移除的观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
