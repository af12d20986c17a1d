/*
 * Adds no behaviour to ListView; its three constructors mirror ListView's, and the two-argument
 * one is the one layout inflation calls.
 */
package com.teldaria.lockscreenytfl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the recharge history. Its callers use it as a plain ListView: they set its adapter
 * and show or hide it.
 */
public class XListView extends ListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
