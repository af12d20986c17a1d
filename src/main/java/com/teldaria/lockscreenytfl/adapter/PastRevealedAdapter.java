/*
 * Binds one text row per past draw. It shows the value from getPast_soonissue in
 * announce_number_item, with the TextView cached in a Revealeds holder on the row's tag.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.PastAnnouncedEntity;

/**
 * 往期揭晓
 */
public class PastRevealedAdapter extends MyAdapter<PastAnnouncedEntity> {

	protected LayoutInflater inflater;// 解析器工具类

	public PastRevealedAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Holder with one field, read back from the tag when the list hands in a recycled row.
	 */
	public class Revealeds {
		/** 期数 */
		private TextView tv_textnum;
	}

	@Override
	public View getViews(int position, View view, ViewGroup viewGroup) {
		Revealeds readable = null;
		if (view == null) {
			view = inflater.inflate(R.layout.announce_number_item, null);
			readable = new Revealeds();
			readable.tv_textnum = (TextView) view.findViewById(R.id.tv_textnum);
			view.setTag(readable);
		} else {
			readable = (Revealeds) view.getTag();
		}
		readable.tv_textnum.setText(getItem(position)
				.getPast_soonissue());
		return view;
	}
}
