/*
 * Binds past-draw announcement rows. Each inflated announce_item has its eight text views and
 * avatar cached in a Past holder stored as the view's tag. Each call copies the entity's issue,
 * date, time, user, address, name, lucky number and participant count into those views. The avatar
 * is set to the bundled head drawable rather than taken from the entity.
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
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

public class PastAnnouncedAdapter extends MyAdapter<PastAnnouncedEntity> {

	protected LayoutInflater inflater;// 解析器工具类

	public PastAnnouncedAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Holder for one row, built once per inflation so that recycled rows skip the nine
	 * findViewById lookups.
	 */
	public class Past {
		/** 期数 */
		private TextView tv_number;
		/** 时间 */
		private TextView tv_time;
		/** 分时 */
		private TextView tv_timef;
		/** 来自 */
		private TextView tv_name;
		/** 城市 */
		private TextView tv_namecity;
		/** appid */
		private TextView tv_id;
		/** 幸运号码 */
		private TextView tv_lucknum;
		/** 参与数 */
		private TextView tv_partic;
		/** 头像 */
		private SmartImageView ss_icon;

	}

	@Override
	public View getViews(int position, View view, ViewGroup viewGroup) {
		Past past = null;
		if (view == null) {
			// With a null parent the row is only created, not attached, and its root layout
			// attributes are not applied here.
			view = inflater.inflate(R.layout.announce_item, null);
			past = new Past();
			past.tv_number = (TextView) view.findViewById(R.id.tv_number);
			past.tv_time = (TextView) view.findViewById(R.id.tv_time);
			past.tv_timef = (TextView) view.findViewById(R.id.tv_timef);
			past.tv_name = (TextView) view.findViewById(R.id.tv_name);
			past.tv_namecity = (TextView) view.findViewById(R.id.tv_namecity);
			past.tv_id = (TextView) view.findViewById(R.id.tv_id);
			past.tv_lucknum = (TextView) view.findViewById(R.id.tv_lucknum);
			past.tv_partic = (TextView) view.findViewById(R.id.tv_partic);
			past.ss_icon = (SmartImageView) view.findViewById(R.id.ss_icon);
			view.setTag(past);
		} else {
			past = (Past) view.getTag();
		}
		// Each setter calls getItem(position) again, and all eight values come from that same
		// entity.
		past.tv_number.setText(getItem(position).getPast_issue());// 期号
		past.tv_time.setText(getItem(position).getPast_date());// 时间
		past.tv_timef.setText(getItem(position).getPast_time());// 分时
		past.tv_name.setText(getItem(position).getPast_userid());// 来自
		past.tv_namecity.setText(getItem(position).getPast_address());// 城市
		past.tv_id.setText(getItem(position).getPast_name());// appid
		past.tv_lucknum.setText(getItem(position).getPast_lucky());// 幸运号码
		past.tv_partic.setText(getItem(position).getPast_number());// 参与数
		// Set as the background rather than the image source, and reapplied on every bind so a
		// recycled row shows the same placeholder.
		past.ss_icon.setBackgroundResource(R.drawable.head);// 头像
		return view;
	}
}
