/*
 * Binds each share-order entry to a list row. A view holder kept in the row's tag caches the row's
 * views. Then the user's icon and up to three attached images load through the shared ImageLoader,
 * and the text fields are filled from the entity. Image URLs join Parameter.HTTPHEAD, the address
 * from HttpUtil.getIP() and paths from the entity. If getIP() throws, the URLs use the previous
 * address.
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
import com.teldaria.lockscreenytfl.entity.UserShareOrderEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.ImageViewUtils;
import com.teldaria.lockscreenytfl.utils.Parameter;

import org.json.JSONArray;

public class UserShareOrderAdapter extends MyAdapter<UserShareOrderEntity>{

	protected LayoutInflater inflater;
	/**
	 * Refreshed on every getViews call. It keeps its last value when HttpUtil.getIP() throws, and
	 * stays null until a call succeeds; string concatenation then puts "null" into the URLs.
	 */
	protected String ip = null ;
	
	
	/**
	 * Scratch array that getViews points at the current row's three image views so the loop can
	 * index them. It is overwritten for each row and carries nothing between calls.
	 */
	private SmartImageView imageViews[] =new SmartImageView[3];


	public UserShareOrderAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getViews(int position, View convertView, ViewGroup parent) {
		MyShare shds = null;
		// A row is inflated only when there is none to recycle. The holder is stored as its tag so
		// later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shareuser_item, null);
			shds= new MyShare();
			
			shds.ss_share_user=(ImageViewUtils) convertView.findViewById(R.id.ss_share_user);
			
				shds.img1_user=(SmartImageView)convertView.findViewById(R.id.img1_user);
				shds.img2_user=(SmartImageView)convertView.findViewById(R.id.img2_user);
				shds.img3_user=(SmartImageView)convertView.findViewById(R.id.img3_user);
				
				shds.tv_content_user=(TextView)convertView.findViewById(R.id.tv_content_user);
				shds.tv_name_user=(TextView)convertView.findViewById(R.id.tv_name_user);
				shds.tv_time_user=(TextView)convertView.findViewById(R.id.tv_time_user);
				shds.tv_title_user=(TextView)convertView.findViewById(R.id.tv_title_user);
				shds.tv_title_bar_user=(TextView)convertView.findViewById(R.id.tv_title_bar_user);
				shds.tv_number_user=(TextView)convertView.findViewById(R.id.tv_number_user);
			convertView.setTag(shds);
		} else {
			shds = (MyShare)convertView.getTag();
		}
		
		try {
			ip = HttpUtil.getIP();
		} catch (Exception e) {

			Log.d("", "网络异常" + e);
		}
		
		imageViews[0]= shds.img1_user;
		imageViews[1] =shds.img2_user;
		imageViews[2]=shds.img3_user;
		
		
		String uriss = Parameter.HTTPHEAD + ip + getItem(position).getUser_icon();
		// RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888. Images are
		// cached both in memory and on disk.
		DisplayImageOptions op = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(uriss, shds.ss_share_user, op);
		JSONArray ja = getItem(position).getU_array();
		
		// The entry's array must be non-null, since length() is called on it directly. With five
		// entries only the first three are used.
		int len = ja.length();
		// Each slot with an entry is requested and made visible; the slots past the entries are
		// hidden, also on a recycled row. Each URL is HTTPHEAD + ip + getU_path() + the entry at
		// index i.
		if(len>0){
			for(int i=0; i<3 && i<len; i++){
				String uris = Parameter.HTTPHEAD + ip + getItem(position).getU_path() + ja.optString(i);
				DisplayImageOptions opss = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(uris, imageViews[i], opss);
				imageViews[i].setVisibility(View.VISIBLE);
				
				
			}
			
		}
		// Starting at len makes this loop do nothing when len is 3 or more. For len 1 it hides
		// slots 1 and 2.
		for(int i=len; i<3; i++){
			imageViews[i].setVisibility(View.GONE);
		}
		
		// Every text field is set on each bind, replacing whatever a recycled row last showed.
		shds.tv_name_user.setText(getItem(position).getUser_name());
		shds.tv_time_user.setText(getItem(position).getUser_time());
		shds.tv_title_user.setText(getItem(position).getUser_title());
		shds.tv_title_bar_user.setText(getItem(position).getUser_content());
		shds.tv_number_user.setText(getItem(position).getUser_issue());
		shds.tv_content_user.setText(getItem(position).getUser_comment());
		
		
		return convertView;
	}

	
	
	/**
	 * View holder stored as a row's tag. Its fields are assigned once, when the row is inflated.
	 */
	public class MyShare {

		private ImageViewUtils ss_share_user;

		private SmartImageView img1_user;

		private SmartImageView img2_user;

		private SmartImageView img3_user;

		private TextView tv_content_user;

		private TextView tv_name_user;

		private TextView tv_time_user;

		private TextView tv_title_bar_user;

		private TextView tv_number_user;

		private TextView tv_title_user;

	}

}
