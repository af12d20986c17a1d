/*
 * Builds each row of the all-prizes list: it shows the entity's text fields and progress, loads
 * the row image from a server URL, and on the row button checks the typed quantity against the
 * remaining count before starting AsyncOperateONERMB. getViews fills maps keyed by row position:
 * li1 holds remaining counts, hm the typed text, and le and lt the input and price views. The
 * button handler reads li1 and hm later, so a row must be bound before its button can act. The
 * user's phone number and the network type are read once, in the constructor.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.async.AsyncOperateONERMB;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaMainAllEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
public class IndianaMainAllAdapter extends MyAdapter<IndianaMainAllEntity> implements View.OnClickListener{

	protected Context context;//应用上下文对象
	protected LayoutInflater inflater;//所依附活动的布局填充器
	protected MyView mv = null;
	protected String phoneNumber;//手机号
	
	protected IndianaMainAllAdapter adapter;
	protected String ip;//ip

	/**
	 * Filled from getAll_tv_3 in getViews and compared with the typed quantity when the row's
	 * button is tapped.
	 */
	protected HashMap<Integer, Integer> li1 = new HashMap<Integer, Integer>();//剩余次数
	/**
	 * le and lt get the current row's views in getViews before the saved or default text is
	 * written into them.
	 */
	protected HashMap<Integer, EditText> le = new HashMap<Integer, EditText>();//输入框
	protected HashMap<Integer, TextView> lt = new HashMap<Integer, TextView>();//价格

	protected LruCache<Integer, Drawable> lc = new LruCache<Integer, Drawable>(2048 * 1024);
	/**
	 * Written by each row's text watcher; it is kept after the row view goes away, so a row bound
	 * again gets back its last text.
	 */
	public HashMap<Integer, String> hm = new HashMap<Integer, String>();//输入框输入的内容
	protected ListView ls;
	protected String internet;//网络类型
	/**
	 * userName comes from the "userData" preferences, with an empty string if it is absent; it and
	 * the network type are passed unchanged to every purchase task this adapter starts.
	 */
	public IndianaMainAllAdapter(Context context,ListView ls) {
		super(context);
		this.context=context;
		this.ls=ls;
		inflater =LayoutInflater.from(context);
		SharePreferenceUtil sp = new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE);
		phoneNumber = sp.getString("userName", "");
		sp.commit();
		GetInternetType gt = new GetInternetType();
		internet = gt.getCurrentNetType(context);
	}

	@SuppressLint("NewApi") 
	@Override
	public View getViews(final int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is not used, so each binding
		// also adds new listeners and map entries for its position.
		View view = inflater.inflate(R.layout.indiana_main_all_item, null);
		mv = new MyView();

		mv.all_img = (SmartImageView) view.findViewById(R.id.all_img);//检阅图片
		mv.tv_all_1 = (TextView) view.findViewById(R.id.tv_all_1);//名称
		mv.tv_all_2 = (TextView) view.findViewById(R.id.tv_all_2);//已消耗
		mv.all_num_text2 = (TextView) view.findViewById(R.id.all_num_text2);//奖品期号
		mv.all_tv_2 = (TextView) view.findViewById(R.id.all_tv_2);//总需次数
		mv.all_tv_3 = (TextView) view.findViewById(R.id.all_tv_3);//剩余次数
		mv.btn_all = (Button) view.findViewById(R.id.btn_all);//夺宝
		mv.tv_all_below2 = (TextView)view.findViewById(R.id.tv_all_below2);//洗牌
		mv.tv_all_below4 = (TextView)view.findViewById(R.id.tv_all_below4);//图标
		mv.tv_all_below6 = (TextView)view.findViewById(R.id.tv_all_below6);//面额
		mv.et_all_below3 = (EditText) view.findViewById(R.id.et_all_below3);//输入框
		mv.progress_all = (ProgressBar)view.findViewById(R.id.progress_all);//进度条
		// If getIP throws, ip keeps the value it held from an earlier call.
		try {
			ip=HttpUtil.getIP();
		} catch (Exception e) {
			Log.d("", "网络异常"+e);
		}
		le.put(position, mv.et_all_below3);
		lt.put(position, mv.tv_all_below6);
		// Every change stores the whole current text under this position; because the watcher is
		// attached before the text is set below, the default "1" is also recorded in hm.
		mv.et_all_below3.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				hm.put(position, s.toString());	
			}

		});

		String url = Parameter.HTTPHEAD+ip+"/"+getItem(position).getAll_img();
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(mv.all_img, url);

		// Each call replaces the list's scroll listener, so only the BitmapUtils of the row bound
		// last pauses loading while the list scrolls or flings.
		ls.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));
		mv.tv_all_1.setText(getItem(position).getTv_all_1());//名称
		mv.tv_all_2.setText(getItem(position).getTv_all_2());//已消耗
		mv.all_num_text2.setText(getItem(position).getAll_num_text2());//夺宝奖品期号
		mv.all_tv_2.setText(getItem(position).getAll_tv_2());//总需次数
		// The remaining count must parse as an int; it is kept in li1 for the button check.
		int i = Integer.parseInt(getItem(position).getAll_tv_3());
		li1.put(position, i);
		mv.all_tv_3.setText(i+"");//剩余次数

		mv.btn_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String input = hm.get(position);
				// 输入框为空时按数量0处理
				int indianaNum = (input == null || input.length() == 0) ? 0 : Integer.parseInt(input);
				// Example: with 5 remaining, "3" starts the purchase with "3", "7" shows the
				// not-enough toast, and an empty box counts as 0 and shows the zero toast.
				if(li1.get(position)>=indianaNum){
					if(indianaNum>0){
						//夺宝
						new AsyncOperateONERMB(context,phoneNumber,getItem(position).getId(),getItem(position).getAll_num_text2(),hm.get(position),AppInfo.getAPPVersion(context),internet,getItem(position).getTv_all_1(),getItem(position).getTv_all_2()).execute();
					}else {
						Toast.makeText(context, "数量不能为0", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(context, "名额不足,请重新输入", Toast.LENGTH_LONG).show();
				}
			}
		});
		// A saved entry in hm takes precedence over the default "1", and the price text mirrors
		// the input, so both show the same quantity.
		if (hm.get(position) != null) {
			le.get(position).setText(hm.get(position));//输入框
			lt.get(position).setText(hm.get(position));//面额
		} else {
			le.get(position).setText("1");//输入框
			lt.get(position).setText("1");//面额
		}
		
		mv.tv_all_below4.setOnClickListener(this);

		// Progress is the total minus the remaining count: a total of 100 with 30 left shows 70 of
		// 100.
		mv.progress_all.setMax(Integer.parseInt(getItem(position).getAll_tv_2()));
		mv.progress_all.setProgress(Integer.parseInt(getItem(position).getAll_tv_2())-i);
		Log.i("t1", System.currentTimeMillis()+"");
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	int ii = 0;

	/**
	 * Holds the views of the row being bound; mv is overwritten on each getViews call, so the
	 * click handler works from the captured position and the maps instead.
	 */
	public class MyView{
		SmartImageView all_img ;
		public TextView tv_all_1,tv_all_2,all_num_text2,all_tv_2,all_tv_3,tv_all_below2,tv_all_below4, tv_all_below6;
		public EditText et_all_below3;
		Button btn_all;
		ProgressBar progress_all;
	}

	/**
	 * Stays null until setReFreshView is called.
	 */
	protected ReFreshView freshView;
	public void setReFreshView(ReFreshView freshView){
		this.freshView = freshView;
	}
	public interface ReFreshView{
		public void ReFresh(int position);
	}
	/**
	 * Sends a blocking HTTP GET on the calling thread and decodes the body; any exception is
	 * printed and gives null, as does a body BitmapFactory cannot decode.
	 */
	protected Bitmap getBitmapFromServer(String path) {
		HttpGet httpGet = new HttpGet(path);     //建立http get联机
		HttpClient httpClient = new DefaultHttpClient();    //获取HttpClient对象
		Bitmap map = null;
		try {

			HttpResponse response = httpClient.execute(httpGet); //发出http取得联机
			HttpEntity entity = response.getEntity();    //取得目标档案的Entity  
			InputStream fileIs = entity.getContent();    //取得档案的输入流
			map = BitmapFactory.decodeStream(fileIs);  //取得图片
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
