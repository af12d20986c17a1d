/*
 * Binds won-item entries to list rows and gives each row three tap actions. Tapping the product
 * image opens MerchandiseActivity with the item's details and finishes the current activity. One
 * text view opens a share sheet carrying the invite code, and the check view starts
 * AsyncIndianaNum when the network is available. getViews stores each position's values in
 * position-keyed maps, and the listeners read those maps at tap time, so they see the values from
 * that position's latest bind. The winner's mobile is masked before display.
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
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.teldaria.lockscreenytfl.MerchandiseActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.async.AsyncIndianaNum;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaMainMineCompletedEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.HashMap;

import org.json.JSONArray;

@SuppressLint("NewApi") 
public class WinningDetailAdapter extends MyAdapter<IndianaMainMineCompletedEntity> implements View.OnClickListener,
		PlatformActionListener {
	protected LayoutInflater inflater;
	/**
	 * Holder of the row bound most recently. It is a field, not a local, so every getViews call
	 * reassigns it.
	 */
	protected MyView mv = null;
	protected String ip = null;
	protected JSONArray li;
	/**
	 * Winner value of the last bound row, read by the masking step below.
	 */
	private String mobile;
	protected Context context;
	protected ListView ls;
	/**
	 * Participant count per position, passed as "winnernum" and to AsyncIndianaNum.
	 */
	protected HashMap<Integer, String> list = new HashMap<Integer, String>();
	private HashMap<Integer, String> listid = new HashMap<Integer, String>();
	private HashMap<Integer, String> lsindianaid = new HashMap<Integer, String>();
	protected HashMap<Integer, String> winnerMobile = new HashMap<Integer, String>();

	/**
	 * Image view of each position at its last bind. With recycling, several positions can map to
	 * the same view.
	 */
	protected HashMap<Integer, SmartImageView> img = new HashMap<Integer, SmartImageView>();

	protected HashMap<Integer, String> title = new HashMap<Integer, String>();
	protected HashMap<Integer, String> content = new HashMap<Integer, String>();
	protected HashMap<Integer, String> all = new HashMap<Integer, String>();

	/**
	 * Raw image path from getUrl(), turned into a full URL only when the image is tapped.
	 */
	protected HashMap<Integer, String> imgurl = new HashMap<Integer, String>();
	/**
	 * Full thumbnail URL per position, built from getMine_img_ing().
	 */
	protected HashMap<Integer, String> imgurls = new HashMap<Integer, String>();
	protected HashMap<Integer, String> time = new HashMap<Integer, String>();
	protected HashMap<Integer, String> lucknum = new HashMap<Integer, String>();

	/**
	 * Share-trigger view per position, given a listener on each bind.
	 */
	private HashMap<Integer, TextView> dese = new HashMap<Integer, TextView>();
	private HashMap<Integer, TextView> shaid = new HashMap<Integer, TextView>();

	/**
	 * Invite code from the constructor, placed in the share title, text, comment and every link.
	 */
	private String code;
	private HashMap<Integer, String> detailUrl = new HashMap<Integer, String>();

	/**
	 * The context must be an Activity, because the image tap casts it to finish it. ls receives
	 * the image-loading scroll listener.
	 */
	public WinningDetailAdapter(Context context, ListView ls, String code) {
		super(context);
		this.context = context;
		this.ls = ls;
		this.code = code;
		inflater = LayoutInflater.from(context);
	}

	@SuppressLint("NewApi")
	@Override
	public View getViews(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.winning_detail_item, null);
			mv = new MyView();
			mv.mine_img_ing = (SmartImageView) convertView.findViewById(R.id.mine_img_ing);
			mv.tv_mine_text_ing = (TextView) convertView.findViewById(R.id.tv_mine_text_ing_w);
			mv.tv_mine_ing_ZX_num = (TextView) convertView.findViewById(R.id.tv_mine_ing_ZX_num_w);
			mv.tv_mine_ing_canyu2 = (TextView) convertView.findViewById(R.id.tv_mine_ing_canyu2_w);
			mv.tv_result_name = (TextView) convertView.findViewById(R.id.tv_result_name_w);
			mv.tv_result_number = (TextView) convertView.findViewById(R.id.tv_result_number_w);
			mv.tv_result_time = (TextView) convertView.findViewById(R.id.tv_result_time_w);
			mv.tv_result_num = (TextView) convertView.findViewById(R.id.tv_result_nums_w);
			mv.winning_detail_item_dese = (TextView) convertView.findViewById(R.id.winning_detail_item_dese_w);
			mv.tv_product_w = (TextView) convertView.findViewById(R.id.tv_product_w);
			mv.winning_detail_item_shareorder_w = (TextView) convertView.findViewById(R.id.winning_detail_item_shareorder_w);
			convertView.setTag(mv);
		} else {
			mv = (MyView) convertView.getTag();
		}

		// The maps are written on every bind. Entries for a position are replaced, never removed,
		// so they hold its most recent values.
		img.put(position, mv.mine_img_ing);
		title.put(position, getItem(position).getTv_mine_text_ing());
		content.put(position, getItem(position).getDescript());
		all.put(position, getItem(position).getTv_mine_ing_ZX_num());
		imgurl.put(position, getItem(position).getUrl());
		time.put(position, getItem(position).getTv_result_time());
		lucknum.put(position, getItem(position).getTv_result_number());

		String people = getItem(position).getTv_mine_ing_canyu2();
		String id = getItem(position).getId();
		String indianaId = getItem(position).getIndianaId();
		lsindianaid.put(position, indianaId);
		listid.put(position, id);

		list.put(position, people);
		dese.put(position, mv.winning_detail_item_dese);
		shaid.put(position, mv.winning_detail_item_shareorder_w);

		mobile = getItem(position).getTv_result_name(); // 获奖名
		winnerMobile.put(position,mobile);

		detailUrl.put(position, getItem(position).getDetailUrl());
		
		try {
			ip = HttpUtil.getIP();
		} catch (Exception e) {
			Log.d("", "网络异常" + e);
		}

		// Unlike the URL sent to MerchandiseActivity, built from getUrl(), this thumbnail URL uses
		// getMine_img_ing(). Both put a slash between the address and the path.
		String uriss = Parameter.HTTPHEAD + ip + "/" + getItem(position).getMine_img_ing();

		imgurls.put(position, uriss);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(uriss,img.get(position), options);
		// Set again on every bind, and each call replaces the previous listener. Loading pauses
		// while the user drags the list but not during a fling.
		ls.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));

		// Listeners are reattached on each bind so a recycled view acts on its current position.
		img.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent();
				i.setClass(context,MerchandiseActivity.class);
				// Built at tap time, so it uses the ip current then, which can differ from the one
				// that loaded the thumbnail.
				i.putExtra("imgUrl", Parameter.HTTPHEAD+ ip+ "/" + imgurl.get(position));
				i.putExtra("title", title.get(position));
				i.putExtra("content", content.get(position));
				i.putExtra("indianaId", lsindianaid.get(position));
				i.putExtra("all", all.get(position));
				i.putExtra("remain", "0");
				i.putExtra("mobile", winnerMobile.get(position));
				i.putExtra("id", listid.get(position));
				i.putExtra("tag", 2);
				i.putExtra("winnernum", list.get(position));
				i.putExtra("time", time.get(position));
				i.putExtra("lucknum", lucknum.get(position));
				i.putExtra("countdown", 0);
				i.putExtra("headurl", "");
				i.putExtra("winnername", "");
				i.putExtra("winneraddr", "");
				i.putExtra("detailUrl", detailUrl.get(position));
				i.putExtra("where", -1);
				// The new screen is started before this one finishes. The cast throws
				// ClassCastException if the context is not an Activity.
				context.startActivity(i);
				((Activity)context).finish();

			}
		});

		dese.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showShare(context);

			}
		});

		// Only shows a long toast; nothing else runs on this tap.
		shaid.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(context, "攻城狮正在玩命加班开发中。。。。", Toast.LENGTH_LONG).show();

			}
		});

		mv.tv_mine_text_ing.setText(getItem(position).getTv_mine_text_ing());
		mv.tv_mine_ing_ZX_num.setText(getItem(position).getTv_mine_ing_ZX_num());
		mv.tv_mine_ing_canyu2.setText(getItem(position).getTv_mine_ing_canyu2());

		// Masks the middle four digits of a mobile of at least 11 characters. For example,
		// "12345678901" becomes "123****8901". Characters after index 10 are dropped. A shorter
		// value is shown as it is.
		if (mobile != null && mobile.length() >= 11) {
			String temp = mobile.substring(3, 7);
			// Since temp is the whole string being replaced, the result is always "****" for the
			// four characters.
			String temp1 = temp.replace(temp, "****");
			String temp2 = mobile.substring(0, 3) + temp1+ mobile.substring(7, 11);

			mv.tv_result_name.setText(temp2);
		} else {
			mv.tv_result_name.setText(mobile);
		}

		String ss = getItem(position).getTv_result_number();

		mv.tv_result_number.setText(ss);
		mv.tv_result_num.setText(getItem(position).getTv_mine_ing_canyu2());

		mv.tv_result_time.setText(getItem(position).getTv_result_time());

		// Looked up on every bind rather than when the row is inflated, unlike the other holder
		// fields.
		mv.tv_mine_ing_check = (TextView) convertView.findViewById(R.id.tv_mine_ing_check);
		mv.tv_product_w.setText(getItem(position).getIndianaId());

		// 进行查看单个用户投注彩票的相关处理，根据position来获取对应的id
		mv.tv_mine_ing_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				GetNetworkState state = new GetNetworkState();
				// The returned Boolean is unboxed by the if. The task receives the id, participant
				// count, indiana id and winner stored for this position.
				Boolean b = state.checkNetworkState1(context);
				if (b) {
					new AsyncIndianaNum(context,listid.get(position),
							list.get(position),lsindianaid.get(position),winnerMobile.get(position)).execute();
				}else{
					Toast.makeText(context,"无网络服务,请设置",Toast.LENGTH_LONG).show();
				}

			}
		});

		return convertView;
	}

	// 进行分享处理
	public void showShare(Context context) {
		// Runs before each share sheet is built, because showShare can be reached from any row's
		// tap.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle("邀请码是:" + code);

		// 设置标题的网络链接
		oks.setTitleUrl("http://203.0.113.10:8080/share/share.html?invitCode=" + code);
		oks.setText("我在任性锁屏夺宝，给大家分享福利啦，注册填写我的邀请码即可得三元红包，赶紧来吧。记住我的邀请码是:" + code);

		oks.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");

		// The title link, content link and site link all use the same invite URL built from code.
		oks.setUrl("http://203.0.113.10:8080/share/share.html?invitCode=" + code);

		oks.setComment("邀请码是:" + code);

		// site是分享此内容的网站名称
		oks.setSite("任性锁屏");
		oks.setSiteUrl("http://203.0.113.10:8080/share/share.html?invitCode=" + code);
		oks.show(context);
	}

	/**
	 * Empty body. Rows use their own anonymous listeners instead of this one.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * All three PlatformActionListener callbacks have empty bodies, so share outcomes produce no
	 * action here.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

	/**
	 * Row holder. tv_mine_ing_check is set on each bind, and tv_result_img is never assigned in
	 * getViews.
	 */
	class MyView {
		SmartImageView mine_img_ing;
		TextView tv_mine_text_ing;
		TextView tv_mine_ing_ZX_num;
		TextView tv_mine_ing_canyu2;
		TextView tv_mine_ing_check;
		SmartImageView tv_result_img;
		TextView tv_result_name;
		TextView tv_result_number;
		TextView tv_result_time;
		TextView tv_result_num;
		TextView winning_detail_item_shareorder_w;

		TextView tv_product_w;
		TextView winning_detail_item_dese;
	}

}
