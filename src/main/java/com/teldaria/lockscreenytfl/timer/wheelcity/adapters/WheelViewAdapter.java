package com.teldaria.lockscreenytfl.timer.wheelcity.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based item source. getItem and getEmptyItem receive a convertView that can be reused
 * instead of creating a new view, and data changes are reported through DataSetObserver.
 */
public interface WheelViewAdapter {
	
	/**
	 * 返回wheelView的项
	 * 
	 * @param index
	 * @param convertView 可复用的视图
	 * @param parent 父视图
	 * @return
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * 项数
	 * 
	 * @return 项数
	 */
	public int getItemsCount();
	
	/**
	 * 返回空项视图
	 * 
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 注册
	 * 
	 * @param observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销 
	 * 
	 * @param observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
