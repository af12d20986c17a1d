package com.teldaria.lockscreenytfl.dialogview.wheelcity.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items show a text. Each item is the layout itemResource with its text in
 * the TextView itemTextResource, or a plain TextView when itemResource is 0.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResource;
	protected int itemTextResource;
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context, int itemResource,
			int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/**
	 * Text size in sp of the plain TextView items.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 返回项目的文本
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			if (itemResource == 0) {
				TextView view = new TextView(context);
				view.setGravity(Gravity.CENTER);
				view.setTextColor(0xFF585858);
				view.setTextSize(textSize);
				view.setMaxLines(1);
				int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
				view.setPadding(0, pad, 0, pad);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				convertView = view;
			} else {
				convertView = inflater.inflate(itemResource, parent, false);
			}
		}
		TextView textView = itemTextResource == 0 ? (TextView) convertView
				: (TextView) convertView.findViewById(itemTextResource);
		CharSequence text = getItemText(index);
		textView.setText(text == null ? "" : text);
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	// 项目不会改变, 无需通知观察者
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
