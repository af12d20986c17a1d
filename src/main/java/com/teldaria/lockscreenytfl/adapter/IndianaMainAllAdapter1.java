/*
 * Binds IndianaMainAllEntity items into grid cells that show an image, a title, a progress bar and
 * a percentage of taken places. getViews reuses cell widgets through a MyView holder kept as the
 * view tag. It also stores each position's data in the h1–h9 maps, so the click listeners created
 * with that position read whatever was bound there last. The add button merges the item into the
 * shared app.list cart and IndianaCarFragment1.editNum. The image opens MerchandiseActivity and
 * finishes the host, so the context must be an Activity.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.teldaria.lockscreenytfl.MerchandiseActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.application.MyApplication;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaMainAllEntity;
import com.teldaria.lockscreenytfl.fragment.IndianaCarFragment1;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 夺宝界面的adapter
 */
public  class IndianaMainAllAdapter1 extends MyAdapter<IndianaMainAllEntity> {
	/**
	 * Server address refreshed on every getViews call and used to build the image URLs.
	 */
	protected String ip;
	protected Context context;
	protected LayoutInflater inflater;
	/**gridview控件,用来设置滑动监听*/
	protected GridView gr;
	/**mv是一个辅助类,将控件在此保存,相当于是控件缓存*/
	protected MyView mv = null;
	/**图片视图*/
	protected HashMap<Integer, SmartImageView> img = new HashMap<Integer, SmartImageView>();
	/**购物车视图*/
	protected HashMap<Integer, TextView> add= new HashMap<Integer, TextView>();
	/**图片路径*/
	protected HashMap<Integer, String> h1 = new HashMap<Integer, String>();
	/**商品标题*/
	protected HashMap<Integer, String> h2 = new HashMap<Integer, String>();
	/**商品描述*/
	protected HashMap<Integer, String> h3 = new HashMap<Integer, String>();
	/**商品期号*/
	protected HashMap<Integer, String> h4 = new HashMap<Integer, String>();
	/**商品总需人次*/
	protected HashMap<Integer, Integer> h5 = new HashMap<Integer, Integer>();
	/**商品剩余人次*/
	protected HashMap<Integer, Integer> h6 = new HashMap<Integer, Integer>();
	/**商品ID*/
	protected HashMap<Integer, String> h7 = new HashMap<Integer, String>();
	/**商品详情网页*/
	protected HashMap<Integer, String> h8 = new HashMap<Integer, String>();
	/**业主电话*/
	protected HashMap<Integer, String> h9 = new HashMap<Integer, String>();
	/**全局变量保存*/
	private MyApplication app;
	
	/**
	 * The GridView is kept so getViews can attach the image loader's scroll listener to it.
	 */
	public IndianaMainAllAdapter1(Context context, GridView gr) {
		super(context);
		this.context = context;
		this.gr = gr;
		inflater = LayoutInflater.from(context);
		app=(MyApplication)context.getApplicationContext();
	}

	@Override
	public View getViews(final int position, View convertView, ViewGroup parent) {
		TextView view=(TextView)(((Activity)context).findViewById(R.id.tv_mtop_right2));
		/**判断是否有缓存*/
		if (convertView == null) {
			// Only a fresh cell is inflated and searched for its children; a recycled one gets
			// them from its tag.
			convertView = inflater.inflate(R.layout.indiana_main_all_item2, null);
			/**实例化一个辅助视图*/
			mv = new MyView();
			mv.main_all_img = (SmartImageView) convertView.findViewById(R.id.main_all_img);
			mv.main_all_title=(TextView) convertView.findViewById(R.id.main_all_title);
			mv.main_all_percent=(TextView) convertView.findViewById(R.id.main_all_percent);
			mv.main_all_pro=(ProgressBar) convertView.findViewById(R.id.main_all_pro);
			mv.main_all_line = convertView.findViewById(R.id.main_all_line);
			mv.main_all_add = (TextView) convertView.findViewById(R.id.main_all_add);
			convertView.setTag(mv);/**添加缓存*/
		} else {
			mv = (MyView) convertView.getTag();/**读取缓存*/
		}
		try{
			// If the lookup throws, ip keeps the value from the previous call.
			ip=HttpUtil.getIP();
		}catch(Exception e){
			Log.d("", "网络异常"+e);
		}
		/**商品每个项目的图片*/
		String imgUrl = Parameter.HTTPHEAD + ip + "/" + getItem(position).getAll_img();
		String imgUrl1=Parameter.HTTPHEAD + ip + "/" + getItem(position).getImageUrl();
		/**商品标题*/
		String title = getItem(position).getTv_all_1();
		/**商品描述,文字位于图片下面*/
		String content = getItem(position).getTv_all_2();
		/**商品期号*/
		String indianaId = getItem(position).getAll_num_text2();
		/**商品所需人次*/
		int all = Integer.parseInt(getItem(position).getAll_tv_2());
		/**商品剩余人次*/
		int remain = Integer.parseInt(getItem(position).getAll_tv_3());
		/**商品Id*/
		String id=getItem(position).getId();
		/**商品详情网页*/
		String detailUrl= getItem(position).getDetailUrl();
		/*业主号码*/
		String phone=getItem(position).getPhone();
		// Keyed by position, so rebinding a recycled position overwrites its entries rather than
		// adding new ones.
		img.put(position, mv.main_all_img);
		add.put(position, mv.main_all_add);
		h1.put(position, imgUrl1);
		h2.put(position, title);
		h3.put(position, content);
		h4.put(position, indianaId);
		h5.put(position, all);
		h6.put(position, remain);
		h7.put(position, id);
		h8.put(position, detailUrl);
		h9.put(position, phone);
		/**参数是设置图片可以从缓存读取,还可以从本地读取*/
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		/**ImageLoader是界面加载图片的核心控件*/
		ImageLoader.getInstance().displayImage(
				imgUrl, img.get(position), options);
		// Pauses image loading while the finger scrolls but not during a fling; each call replaces
		// the previous listener.
		gr.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
			mv.main_all_title.setText(title);
			mv.main_all_pro.setMax(h5.get(position));
			// Progress is the number of places taken: with all 100 and remain 75 the bar is at 25
			// and the label reads "25.00%".
			mv.main_all_pro.setProgress(h5.get(position)-h6.get(position));
			mv.main_all_percent.setText(getPercent(h5.get(position)-h6.get(position), h5.get(position)));
		add.get(position).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// This list object is what gets stored in the cart, replacing any earlier object
				// under the same key.
				IndianaMainAllEntity entity=getItem(position);
				// The cart map is keyed by the list position at which an item was first added. After a
				// reload the item is found again by its id; a new item takes its position, or the next
				// key that no other item holds.
				int key=position;
				// If several keys hold this id, the last one met in iteration order wins.
				for(int k:app.list.keySet()){
					if(app.list.get(k).getId().equals(h7.get(position))){
						key=k;
					}
				}
				// Skips keys held by other items: at position 3 with keys 3 and 4 taken by other
				// ids, key becomes 5.
				while(app.list.containsKey(key)&&!app.list.get(key).getId().equals(h7.get(position))){
					key++;
				}
				// After the search loops, an existing key here always holds this same item.
				if(app.list.containsKey(key)){
						if(app.list.get(key).getId().equals(h7.get(position))){
							int carNum;
							// A count already in editNum takes precedence over the count stored on
							// the cart entry.
							if(IndianaCarFragment1.editNum.containsKey(key)){
								carNum=IndianaCarFragment1.editNum.get(key);
							}else{
								carNum=Integer.parseInt(app.list.get(key).getCarNum());
							}
							int remainNum=h6.get(position);
							// Adds 10 only while 10 fit: carNum 5 and remain 30 give 15, while
							// carNum 5 and remain 12 cap the count at 12.
							if(remainNum-carNum>=10){
								entity.setCarNum((carNum+10)+"");	
								Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
							}else{
								entity.setCarNum(remainNum+"");
								Toast.makeText(context, app.list.get(key).getTv_all_1()+"数量已达上限", Toast.LENGTH_SHORT).show();
							}
							// Stores the new count under the cart key so the next tap starts from
							// it.
							IndianaCarFragment1.editNum.put(key,Integer.parseInt(entity.getCarNum()));
						}
						app.list.put(key, entity);
				}else{
					// A new item is stored with the carNum its entity already carries.
					app.list.put(key, entity);
					Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
				}
			}
		});
		/**图片监听事件*/
		img.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MerchandiseActivity.class);
				// Every extra is read from the maps at click time, so it reflects the data most
				// recently bound at this position.
				intent.putExtra("imgUrl", h1.get(position));
				intent.putExtra("title", h2.get(position));
				intent.putExtra("content", h3.get(position));
				intent.putExtra("indianaId", h4.get(position));
				intent.putExtra("all", h5.get(position));
				intent.putExtra("remain", h6.get(position));
				intent.putExtra("id", h7.get(position));
				intent.putExtra("mobile", h9.get(position));
				intent.putExtra("tag", 0);
				intent.putExtra("winnernum","");
				intent.putExtra("time","");
				intent.putExtra("lucknum","");
				intent.putExtra("countdown","");
				intent.putExtra("headurl","");
				intent.putExtra("winnername","");
				intent.putExtra("winneraddr","");
				intent.putExtra("detailUrl", h8.get(position));
				intent.putExtra("where",0);
				context.startActivity(intent);
				((Activity) context).finish();
			}
		});
		return convertView;
	}

	/**
	 * 获得百分比
	 * @param x 已完成数
	 * @param total 总数
	 * @return 百分比字符串
	 */
	public String getPercent(int x, int total) {
		// Converting to double avoids integer division, which would make any partial share 0.
		double x_double = x * 1.0;
		double tempresult = x_double / total;
		// The pattern multiplies by 100 and keeps two decimals, so 0.25 becomes "25.00%".
		DecimalFormat df1 = new DecimalFormat("0.00%");   
		return df1.format(tempresult);
	}

	/**
	 * 辅助控制类
	 */
	class MyView {
		/**
		 * Holder for one cell's child views, stored as its tag so they are found only once.
		 */
		SmartImageView main_all_img;
		TextView main_all_title;
		TextView main_all_percent;
		ProgressBar main_all_pro;
		View main_all_line;
		TextView main_all_add;
	}


}
