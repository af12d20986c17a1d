/*
 * Sizes a ListView to its content, measuring each row the adapter makes.
 */
package com.teldaria.lockscreenytfl.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LayoutUtil {

	/** Gives a list inside a scroll view the height of all its rows; no list, nothing to do. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView == null ? null : listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
			// size without limits.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n−1 dividers. Three rows of 40 px with 2 px dividers give 124; an empty
		// adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
