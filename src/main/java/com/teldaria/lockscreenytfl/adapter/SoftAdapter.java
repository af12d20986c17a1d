/*
 * Lists apps. Each soft_template row shows the entity's content text, a local icon resource and
 * the app name, with the three views cached in a ViewHolder on the row tag.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.SoftEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

public class SoftAdapter extends MyAdapter<SoftEntity> {

	protected LayoutInflater inflater;// 解析器工具类

	public SoftAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Filled once per inflated row and read back from the tag afterwards.
	 */
	class ViewHolder {
		/**
		 * 应用内容
		 */
		TextView soft_content;
		/**
		 * 应用图标
		 */
		SmartImageView soft_icon;
		/**
		 * 应用名称
		 */
		TextView soft_name;
	}

	@Override
	public View getViews(int position, View view, ViewGroup viewGroup) {
		ViewHolder vHolder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.soft_template, null);
			vHolder = new ViewHolder();
			vHolder.soft_content = (TextView) view
					.findViewById(R.id.soft_content);
			vHolder.soft_icon = (SmartImageView) view
					.findViewById(R.id.soft_icon);
			vHolder.soft_name = (TextView) view.findViewById(R.id.soft_name);
			view.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) view.getTag();
		}
		vHolder.soft_content.setText(getItem(position).getApp_content());
		// getApp_icon supplies a drawable resource id, so the icon comes from the app's own
		// resources, not from the network.
		vHolder.soft_icon.setImageResource(getItem(position).getApp_icon());
		vHolder.soft_name.setText(getItem(position).getApp_name());
		return view;

	}
}
