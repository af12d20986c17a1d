/*
 * Keeps the rows in its own list. Subclasses only draw a row in getViews, and getView passes
 * straight to it.
 */
package com.teldaria.lockscreenytfl.base;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters: holds the data list and hands each row to getViews().
 */
public abstract class MyAdapter<T> extends BaseAdapter {

	private final List<T> dataList = new ArrayList<T>();

	/**
	 * The context is not kept.
	 */
	public MyAdapter(Context context) {
	}

	public abstract View getViews(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViews(position, convertView, parent);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and are not tied to a row's
		// data.
		return position;
	}

	/**
	 * Replaces the rows, and a null list leaves the adapter empty. None of these list methods call
	 * notifyDataSetChanged, so the caller must call it for the list to redraw.
	 */
	public void setDataToAdapter(List<T> list) {
		dataList.clear();
		addDataToAdapter(list);
	}

	public void addDataToAdapter(List<T> list) {
		if (list != null) {
			dataList.addAll(list);
		}
	}

	public void clear() {
		dataList.clear();
	}
}
