/*
 * Fills four text views in each row from the four matching fields of the entity at that position.
 * indiana_lottery_item is inflated only when no recycled row is given. The four looked-up views
 * are then kept in a MyView holder in the row's tag, so a reused row skips findViewById.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaLotteryEntity;

public class IndianaLotteryAdapter extends MyAdapter<IndianaLotteryEntity> {

	protected Context context;
	/**
	 * The field holds the holder of the row bound most recently; each call replaces it.
	 */
	protected MyView mv = null;
	protected LayoutInflater inflater;

	public IndianaLotteryAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	class MyView {
		TextView tv_text_lot1;
		TextView tv_text_lot2;
		TextView tv_text_lot3;
		TextView tv_text_lot4;

	}

	@Override
	public View getViews(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.indiana_lottery_item, null);
			mv = new MyView();
			mv.tv_text_lot1 = (TextView) convertView
					.findViewById(R.id.tv_text_lot1);
			mv.tv_text_lot2 = (TextView) convertView
					.findViewById(R.id.tv_text_lot2);
			mv.tv_text_lot3 = (TextView) convertView
					.findViewById(R.id.tv_text_lot3);
			mv.tv_text_lot4 = (TextView) convertView
					.findViewById(R.id.tv_text_lot4);
			convertView.setTag(mv);
		} else {
			mv = (MyView) convertView.getTag();
		}

		// Every field is set on each call, so a recycled row keeps none of the text from the row
		// it showed before.
		mv.tv_text_lot1.setText(getItem(position).getTv_text_lot1());
		mv.tv_text_lot2.setText(getItem(position).getTv_text_lot2());
		mv.tv_text_lot3.setText(getItem(position).getTv_text_lot3());
		mv.tv_text_lot4.setText(getItem(position).getTv_text_lot4());

		return convertView;
	}

}
