/*
 * Lists app tasks in a ListView. getViews reuses a tagged holder for the row views and builds the
 * logo address from the server IP and the entity's relative logo path. It loads the logo through
 * the shared image loader and shows the name, description, a status label and a price. Tapping the
 * price packs the row's fields and its step list into an Intent, opens the detail screen and
 * closes the hosting Activity. The string fields and ip are adapter-wide state that every bound
 * row overwrites, so the click handler uses ip as last set but reads the other values from the
 * entity again.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.teldaria.lockscreenytfl.AppTaskDetailedActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.AppTaskEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AppTaskAdapter extends MyAdapter<AppTaskEntity> {

	protected Context context;
	protected LayoutInflater inflater;
	protected MyView mv = null;
	/**
	 * Looked up again on each row bind. If the lookup throws, the exception is only logged and the
	 * earlier value, which starts as null, is kept and used in the URLs.
	 */
	protected String ip = null;
	protected String logoUrl;
	protected String adname;
	protected String status;
	protected String money;
	protected String startTime;
	protected String packageName;
	protected String filesize;
	protected String settlement;
	protected String apkUrl;
	protected String adcode;
	protected String id;
	protected ListView ls;
	/**
	 * The click handler clears this list and then replaces it with the tapped row's step list.
	 */
	public List<String> step = new ArrayList<String>();
	
	public AppTaskAdapter(Context context, ListView ls) {
		super(context);
		this.context =context;
		inflater = LayoutInflater.from(this.context);
		this.ls = ls;
	}

	@SuppressLint("NewApi")
	@Override
	public View getViews(final int position, View mConvertView, ViewGroup parent) {
		if(mConvertView == null){
			mConvertView = inflater.inflate(R.layout.appitem,null);
			mv = new MyView();
			mv.app_logoUrl = (SmartImageView) mConvertView.findViewById(R.id.app_logoUrl);
			mv.app_adname = (TextView) mConvertView.findViewById(R.id.app_adname);
			mv.app_descript = (TextView) mConvertView.findViewById(R.id.app_descript);
			mv.app_status = (TextView) mConvertView.findViewById(R.id.app_status);
			mv.app_money = (TextView) mConvertView.findViewById(R.id.app_money);
			mConvertView.setTag(mv);
		}else
			mv = (MyView) mConvertView.getTag();
		try {
			ip = HttpUtil.getIP();
		} catch (Exception e) {
			Log.d("", "网络异常"+e);
		}
		
		logoUrl = Parameter.HTTPHEAD+ip+"/"+getItem(position).getLogoUrl();
		adname = getItem(position).getAdname();
		
		status = getItem(position).getStatus();
		String mstatus = "";
		// Maps the status code to a label. Status "1" shows an empty label, and any code outside 0
		// to 3 also leaves the label empty.
		if(status.equals("0"))	//0 还没开始
			mstatus = "未开始";
		else if(status.equals("1"))	//1 已经开始
			mstatus =  "";
		else if(status.equals("2"))	//2  已经全部完成了
			mstatus = "已完成";
		else if(status.equals("3"))	//3 过期了
			mstatus = "已过期";		
		
		money = getItem(position).getMoney();
		packageName = getItem(position).getPackagenName();
		filesize = getItem(position).getFileSize();
		settlement = getItem(position).getSettlement();
		apkUrl = getItem(position).getApkUrl();
		adcode = getItem(position).getAdcode();
		id = getItem(position).getId();
		//使用单例的imageloader加载图标
		DisplayImageOptions options = new DisplayImageOptions.Builder()
										.cacheInMemory(true)
										.cacheOnDisk(true)
										.bitmapConfig(Bitmap.Config.RGB_565)
										.build();
		// Caching in memory and on disk avoids refetching logos as rows scroll back into view, and
		// RGB_565 uses two bytes per pixel instead of four and drops alpha. The scroll listener is
		// set again on every bind and replaces the previous one; it pauses loading while the user
		// drags but not during a fling.
		ImageLoader.getInstance().displayImage(logoUrl, mv.app_logoUrl, options);
		 //滑动时暂停加载图片
		ls.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
		mv.app_adname.setText(adname);
		mv.app_descript.setText(getItem(position).getDescript());		
		mv.app_status.setText(mstatus);
		mv.app_money.setText("¥"+getItem(position).getMoney());
		mv.app_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				step.clear();
				Intent ac = new Intent();
				ac.setClass(context,AppTaskDetailedActivity.class);
				ac.putExtra("logoUrl", Parameter.HTTPHEAD+ip+"/"+getItem(position).getLogoUrl());
				ac.putExtra("adname", getItem(position).getAdname());	
				status = getItem(position).getStatus();
				ac.putExtra("status", status);
				ac.putExtra("money", "¥"+getItem(position).getMoney());
				ac.putExtra("packageName", getItem(position).getPackagenName());
				ac.putExtra("filesize", getItem(position).getFileSize());
				ac.putExtra("settlement", getItem(position).getSettlement());
				ac.putExtra("apkUrl", getItem(position).getApkUrl());
				ac.putExtra("adcode", getItem(position).getAdcode());
				ac.putExtra("id", getItem(position).getId());
				
				//convert list to arrays
				step = getItem(position).getStep();
				// The settlement value, parsed as an integer, sets how many steps are copied, so
				// it must be numeric and no larger than the step list's size. For settlement "3",
				// entries 0 to 2 are copied.
				String[] sp = new String[Integer.parseInt(getItem(position).getSettlement())];
				for(int i=0;i < Integer.parseInt(getItem(position).getSettlement());i++){
					sp[i] = String.valueOf(step.get(i));
				}
				ac.putExtra("step", sp);
				ac.putExtra("startTime", getItem(position).getStartTime());
				// The context must be an Activity, because it is cast so the list screen can be
				// closed once the detail screen starts.
				context.startActivity(ac);
				((Activity)context).finish();
			}
		});
		
		return mConvertView;
	}
	
	class MyView{
		SmartImageView app_logoUrl;				//应用图标
		TextView app_adname;					//应用名称
		TextView app_descript;					//应用描述
		TextView app_status;					//应用状态
		TextView app_money;						//应用金额
		
	}
}
