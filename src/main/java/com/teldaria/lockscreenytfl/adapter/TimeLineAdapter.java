/*
 * Binds timeline rows from timeline_item. Besides text for content, amount and state, each entity
 * supplies the colours of those three texts, the image resource for the vertical line and the
 * row's background drawable. Every visual detail of a row therefore comes from the entity. Views
 * are cached in a MyView holder on the row tag.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.TimeLineEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

public class TimeLineAdapter extends MyAdapter<TimeLineEntity> {

	protected LayoutInflater inflater;
	protected Context context;
	/**
	 * Holds the holder of the most recently bound row; getViews reassigns it on every call before
	 * using it.
	 */
	protected MyView mv = null;

	public TimeLineAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	class MyView {
		/**
		 * 钱
		 */
		TextView timeline_money;
		/**
		 * 成功或失败
		 */
		TextView timeline_state;
		/**
		 * 活动名称
		 */
		TextView timeline_content;
		/**
		 * 竖线图片
		 */
		SmartImageView timeline_line;
		/**
		 * 相对布局
		 */
		RelativeLayout timeline_relative;
	}

	@Override
	public View getViews(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.timeline_item, null);
			mv = new MyView();
			mv.timeline_content = (TextView) view
					.findViewById(R.id.timeline_content);
			mv.timeline_money = (TextView) view
					.findViewById(R.id.timeline_money);
			mv.timeline_state = (TextView) view
					.findViewById(R.id.timeline_state);
			mv.timeline_line = (SmartImageView) view
					.findViewById(R.id.timeline_line);
			mv.timeline_relative = (RelativeLayout) view
					.findViewById(R.id.timeline_relative);
			view.setTag(mv);
		} else {
			mv = (MyView) view.getTag();
		}
		// Colours and drawables are reapplied on every bind, so a recycled row never keeps another
		// entry's styling.
		mv.timeline_content.setText(getItem(position).getContent());
		mv.timeline_content.setTextColor(getItem(position).getContentColor());
		mv.timeline_money.setText(getItem(position).getMoney());
		mv.timeline_money.setTextColor(getItem(position).getMoneyColor());
		mv.timeline_state.setText(getItem(position).getState());
		mv.timeline_state.setTextColor(getItem(position).getColor());
		// getlineDrawableId and getlayoutDrawableId return resource ids, so entities choose from
		// bundled drawables.
		mv.timeline_line.setImageResource(getItem(position).getlineDrawableId());
		mv.timeline_relative.setBackgroundResource(getItem(position)
				.getlayoutDrawableId());
		return view;
	}

}
