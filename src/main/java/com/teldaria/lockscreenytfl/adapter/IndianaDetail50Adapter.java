/*
 * Shows one row per record: the record's mobile number with the middle four characters masked, and
 * its creation time. A recycled row view is reused through the MyView holder kept in its tag, and
 * a new one is inflated only when none is given.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaDetail50Entity;

public class IndianaDetail50Adapter extends MyAdapter<IndianaDetail50Entity> {
	protected Context context;
	protected MyView mv = null;
	protected LayoutInflater inflater;

	public IndianaDetail50Adapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	class MyView {
		TextView text1;
		TextView text2;
	}

	@Override
	public View getViews(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pop_listview_item, null);
			mv = new MyView();
			mv.text1 = (TextView) convertView.findViewById(R.id.tv_phone);
			mv.text2 = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(mv);
		} else {
			mv = (MyView) convertView.getTag();
		}
		// Mask the middle four digits of the phone number
		String mobile=getItem(position).getMobile();
		// The number must have at least 11 characters, or substring throws. Characters 3 to 6 are
		// replaced, so "abcdefghijk" becomes "abc****hijk", and anything after character 11 is
		// dropped.
		String temp = mobile.substring(3, 7);  
		// Replacing a string's whole text with "****" always gives "****".
		String temp1 = temp.replace(temp, "****");  
		String temp2 = mobile.substring(0, 3) + temp1 + mobile.substring(7, 11);  
		mv.text1.setText(temp2);
		mv.text2.setText(getItem(position).getCreateTime());
		return convertView;
	}

}
