/*
 * A plain ViewPager plus a map from page position to an object that callers store; it adds no
 * drawing or paging behaviour of its own.
 */
package com.teldaria.lockscreenytfl.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * ViewPager that keeps the page object of each position.
 */
public class MyJazzyViewPager extends ViewPager {
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public MyJazzyViewPager(Context context) {
		super(context);
	}

	public MyJazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 保存每页的对象
	 */
	public void setObjectForPosition(Object obj, int position) {
		// A later call for the same position replaces the earlier object; nothing is ever removed.
		mObjs.put(Integer.valueOf(position), obj);
	}
}
