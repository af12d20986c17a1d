/*
 * Binds fund-detail rows. Each call either reuses a recycled row or inflates template_moneydetail,
 * and a new row has its four TextViews cached in a ViewHolder stored as the view's tag. The views
 * are then filled from the entity at that position, and the leading sign of the amount text
 * decides its colour.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.MoneyDetailEntity;

/**
 * 资金明细
 */
public class MoneyDetailAdapter extends MyAdapter<MoneyDetailEntity> {

	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	protected LayoutInflater inflater;// 解析器对象

	public MoneyDetailAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Kept in the row's tag so findViewById runs only when a row is first inflated, not on every
	 * bind.
	 */
	class ViewHolder {
		/**
		 * 操作
		 */
		TextView money_text_action;
		/**
		 * 可用资金+-金额数
		 */
		TextView money_text_num;
		/**
		 * 可用资金总数
		 */
		TextView money_text_all;
		/**
		 * 操作时间
		 */
		TextView money_text_time;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getViews(int position, View view, ViewGroup viewGroup) {
		ViewHolder vHolder = null;
		if (view == null) {
			// With a null parent the row is only created, not attached, and the root element's
			// layout attributes are not turned into layout params here.
			view = inflater.inflate(R.layout.template_moneydetail, null);
			vHolder = new ViewHolder();
			vHolder.money_text_action = (TextView) view
					.findViewById(R.id.money_text_action);
			vHolder.money_text_num = (TextView) view
					.findViewById(R.id.money_text_num);
			vHolder.money_text_all = (TextView) view
					.findViewById(R.id.money_text_all);
			vHolder.money_text_time = (TextView) view
					.findViewById(R.id.money_text_time);
			view.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) view.getTag();
		}
		vHolder.money_text_action.setText(getItem(position)
				.getMoney_text_action());
		vHolder.money_text_num.setText(getItem(position).getMoney_text_num());
		// Only the first character is checked: "+12.00" turns the text opaque green 0xff32b16c,
		// and "-5.00" turns it red with alpha 0xAA, about two-thirds opaque. The amount must be at
		// least one character long, or subSequence throws.
		if (getItem(position).getMoney_text_num().subSequence(0, 1)
				.equals("+")) {
			vHolder.money_text_num.setTextColor(0xff32b16c);
		}
		if (getItem(position).getMoney_text_num().subSequence(0, 1)
				.equals("-")) {
			vHolder.money_text_num.setTextColor(0xAAFF0000);
		}
		vHolder.money_text_all.setText(getItem(position).getMoney_text_all());
		vHolder.money_text_time.setText(getItem(position).getMoney_text_time());
		return view;

	}
}
