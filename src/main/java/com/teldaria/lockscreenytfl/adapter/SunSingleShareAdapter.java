/*
 * Binds shared-order rows. Each share_item row caches its views in a SunSingle holder and loads
 * one main picture plus up to three attached pictures with Universal Image Loader. It also fills
 * six text fields from the entity. Image URLs join Parameter.HTTPHEAD, a host fetched from
 * HttpUtil.getIP on every bind, and paths taken from the entity. The adapter-level imageViews
 * array and ip field are overwritten on each call, so they only hold values for the row currently
 * being bound.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.SunSingleShareEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.ImageViewUtils;
import com.teldaria.lockscreenytfl.utils.Parameter;

import org.json.JSONArray;

/***
 * 晒单分享
 */
public class SunSingleShareAdapter extends MyAdapter<SunSingleShareEntity> {

	/**
	 * Scratch array that points at the current row's three picture slots so the loop can address
	 * them by index.
	 */
	private SmartImageView imageViews[] = new SmartImageView[3];
	protected LayoutInflater inflater;// 解析器工具类
	/**
	 * Stays null until the first successful lookup; if a later lookup throws, the value from the
	 * previous call is reused.
	 */
	protected String ip = null;

	public SunSingleShareAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);

	}

	public class SunSingle {
		/** 晒单图片 */
		private ImageViewUtils ss_share;
		/** 上传晒单 */
		private SmartImageView img1;
		private SmartImageView img2;
		private SmartImageView img3;
		/** 用户名字 */
		private TextView tv_name_s;
		/** 时间 */
		private TextView tv_time_s;
		/** 标题 */
		private TextView tv_title;
		/** 标题栏 */
		private TextView tv_title_bar;
		/** 期号 */
		private TextView tv_number;
		/** 评论 */
		private TextView tv_content;
	}

	@Override
	public View getViews(int position, View view, ViewGroup viewGroup) {
		SunSingle sunSingle = null;
		if (view == null) {
			view = inflater.inflate(R.layout.share_item, null);
			sunSingle = new SunSingle();
			sunSingle.ss_share = (ImageViewUtils) view
					.findViewById(R.id.ss_share);
			sunSingle.img1 = (SmartImageView) view.findViewById(R.id.img1);
			sunSingle.img2 = (SmartImageView) view.findViewById(R.id.img2);
			sunSingle.img3 = (SmartImageView) view.findViewById(R.id.img3);
			sunSingle.tv_name_s = (TextView) view.findViewById(R.id.tv_name_s);
			sunSingle.tv_time_s = (TextView) view.findViewById(R.id.tv_time_s);
			sunSingle.tv_title = (TextView) view.findViewById(R.id.tv_title);
			sunSingle.tv_title_bar = (TextView) view
					.findViewById(R.id.tv_title_bar);
			sunSingle.tv_number = (TextView) view.findViewById(R.id.tv_number);
			sunSingle.tv_content = (TextView) view.findViewById(R.id.tv_content);
			view.setTag(sunSingle);
		} else {
			sunSingle = (SunSingle) view.getTag();
		}
		// 网络图片
		try {
		// Runs on every bind, so there is one lookup per row shown.
		ip = HttpUtil.getIP();
		} catch (Exception e) {
			Log.d("", "网络异常" + e);
		}
		imageViews[0] = sunSingle.img1;
		imageViews[1] = sunSingle.img2;
		imageViews[2] = sunSingle.img3;

		String imgUrl = Parameter.HTTPHEAD + ip
				+ getItem(position).getSun_icon();
		// Memory and disk caching let a row scrolled back into view reuse the downloaded bitmap.
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgUrl, sunSingle.ss_share,
				options);
		// The first three string entries of the array are file names appended to getPath(); any
		// further entries are ignored.
		JSONArray array = getItem(position).getArray();
		int size = array.length();
		if (size > 0) {
			// The slots with an entry are loaded; those past the entries are hidden below, also on
			// a recycled row.
			for (int i = 0; i < 3 && i < size; i++) {
				// For example, entries "a.jpg" and "b.jpg" give HTTPHEAD + ip + path + "a.jpg" for
				// slot 0 and the same prefix with "b.jpg" for slot 1.
				String IMGPATH = Parameter.HTTPHEAD + ip + getItem(position).getPath() + array.optString(i);
				DisplayImageOptions optionsImg = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(IMGPATH, imageViews[i], optionsImg);
				imageViews[i].setVisibility(View.VISIBLE);
			}
		}
		// With size 1 slots 1 and 2 are hidden, with size 0 all three are hidden, and with size 3
		// or more this loop does not run.
		for (int i = size; i < 3; i++) {
			imageViews[i].setVisibility(View.GONE);
		}
		sunSingle.tv_name_s.setText(getItem(position).getSun_name());// 用户名字
		sunSingle.tv_time_s.setText(getItem(position).getSun_time());// 时间
		sunSingle.tv_title.setText(getItem(position).getSun_title());// 标题
		sunSingle.tv_title_bar.setText(getItem(position).getSun_content());// 标题栏
		sunSingle.tv_number.setText(getItem(position).getSun_issue());// 期号
		sunSingle.tv_content.setText(getItem(position).getSun_comment());// 评论
		return view;
	}
}
