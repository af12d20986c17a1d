/*
 * Binds recharge-history rows from recharge_detail_item. The content, time and amount of each
 * entity are written into TextViews cached in a MyView holder on the row's tag.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.RechargeDetailEntity;

public class RechargeDetailAdapter extends MyAdapter<RechargeDetailEntity> {
	private LayoutInflater inflater;
	private Context context;

	public RechargeDetailAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	class MyView {
		/**
		 * 充值金额
		 */
		TextView recharge_detail_item_money;
		/**
		 * 充值状态(成功 失败)
		 */
		TextView recharge_detail_item_state;
		/**
		 * 充值活动
		 */
		TextView recharge_detail_item_content;
		/**
		 * 充值时间
		 */
		TextView recharge_detail_item_time;
	}

	@Override
	public View getViews(int position, View view, ViewGroup viewGroup) {
		MyView mv = null;
		// A new row looks up its three views once, and a recycled row reuses them from the tag.
		// The ids looked up here must therefore match the fields the bind step below writes.
		if (view == null) {
			view = inflater.inflate(R.layout.recharge_detail_item, null);
			mv = new MyView();
			mv.recharge_detail_item_content = (TextView) view
					.findViewById(R.id.recharge_detail_item_content);
			mv.recharge_detail_item_time = (TextView) view
					.findViewById(R.id.recharge_detail_item_time);
			mv.recharge_detail_item_money = (TextView) view
					.findViewById(R.id.recharge_detail_item_money);
			view.setTag(mv);
		} else {
			mv = (MyView) view.getTag();
		}
		// Text is overwritten on each bind, which keeps a recycled row from showing a previous
		// entry.
		mv.recharge_detail_item_content.setText(getItem(position).getContent());
		mv.recharge_detail_item_time.setText(getItem(position).getTime());
		mv.recharge_detail_item_money.setText(getItem(position).getMoney());
		return view;
	}
}
