/*
 * Binds participation-record rows. A Record holder caches the avatar and four text views of
 * imgtext_record_item in the row tag. Each call then fills location, phone, time and count from
 * the entity at that position. The location label is built from the entity's IP string, which may
 * carry a second part after a pipe.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.ParticipationRecordEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParticipationRecordAdapter extends MyAdapter<ParticipationRecordEntity> {

	protected LayoutInflater inflater;// 解析器工具类
	public ParticipationRecordAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Row holder; its private fields are reachable from getViews because it is an inner class of
	 * the adapter.
	 */
	public class Record {
		/**
		 * 头像
		 */
		private SmartImageView ssimg;
		/**
		 * 地点
		 */
		private TextView tv_ip_rec;
		/** 手机号 */
		private TextView tv_name_rec;
		/** 时间 */
		private TextView tv_time_rec;
		/** 报名人数 */
		private TextView tv_num_rec;
	}

	@Override
	public View getViews(int position, View view, ViewGroup viewGroup) {
		Record record = null;
		if (view == null) {
			view = inflater.inflate(R.layout.imgtext_record_item,null);
			record = new Record();
			record.ssimg = (SmartImageView) view.findViewById(R.id.ssimg);
			record.tv_ip_rec = (TextView) view.findViewById(R.id.tv_ip_rec);
			record.tv_name_rec = (TextView) view
					.findViewById(R.id.tv_name_rec);
			record.tv_time_rec = (TextView) view
					.findViewById(R.id.tv_time_rec);
			record.tv_num_rec = (TextView) view
					.findViewById(R.id.tv_num_rec);
			view.setTag(record);
		} else {
			record = (Record) view.getTag();
		}
		// The escaped pipe is matched literally, so "host|city" gives ip[0]="host" and
		// ip[1]="city".
		String[] ip = getItem(position).getIp_par().split("\\|");
		String ips = getItem(position).getIp_par();
		// Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
		String regEx = "[\\u4e00-\\u9fa5]";  
        Pattern p = Pattern.compile(regEx);  
        Matcher m = p.matcher(ips);
        if ((m != null)) {
        	record.tv_ip_rec.setText("(IP:" + ips + ")");
        } else if (ip[0] != null && ip[1] != null) {
			record.tv_ip_rec.setText("(" + ip[1] + " IP:"
					+ ip[0] + ")");
        } else {
        	record.tv_ip_rec.setText("(IP:"
					+ ips.replace("\\|", "") + ")");	
        }
		record.tv_name_rec.setText(getItem(position).getPhone());// 手机号
		record.tv_time_rec.setText(getItem(position).getTiem_par());// 时间
		record.tv_num_rec.setText(getItem(position).getNum_par());// 数量
		return view;
	}
}
