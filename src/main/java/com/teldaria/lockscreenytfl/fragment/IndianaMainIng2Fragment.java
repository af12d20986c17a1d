/*
 * Shows the entries of the shared product list held by AsyncOneRMBAllProduct as a grid of two
 * cells per row, each with a title and an image loaded from the server address. A cell whose entry
 * has no open time gets a ten-minute countdown from its run time, and when the countdown reaches
 * zero it asks AsyncLotteryResult for the result. A cell whose entry has an open time shows the
 * draw details with the winner masked. Tapping an image opens MerchandiseActivity with that
 * entry's fields. initView rebuilds every cell each time the fragment is shown, running countdowns
 * are cancelled on hide and on view destruction, and hiding also requests a fresh product list.
 */
package com.teldaria.lockscreenytfl.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldaria.lockscreenytfl.IndianaMainActivity;
import com.teldaria.lockscreenytfl.MerchandiseActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.async.AsyncLotteryResult;
import com.teldaria.lockscreenytfl.async.AsyncOneRMBAllProduct;
import com.teldaria.lockscreenytfl.entity.IndianaMainIngEntity1;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.MyDateUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The fragment is its own click listener, registered for the main_ing_goto button in onCreateView.
 */
public class IndianaMainIng2Fragment extends Fragment implements OnClickListener{
	protected LinearLayout main_ing_linear = null;
	protected View view = null;
	private LayoutInflater inflaters;
	protected LinearLayout indiana_main_ing_item1 = null;
	protected RelativeLayout main_ing_relative,main_ing_relative1,main_ing_relative2;
	private RelativeLayout main_ing_relative_1;
	private ScrollView main_ing_scro;
	private TextView main_ing_goto;
	private TextView main_ing_title,main_ing_title1;
	/**
	 * Image views keyed by their index in list; the click and countdown code reach the entry again
	 * through this map and the view's tag, which holds the same index.
	 */
	private HashMap<Integer, SmartImageView> img = new LinkedHashMap<Integer, SmartImageView>();
	/**
	 * Taken from the static AsyncOneRMBAllProduct.list2 on each initView, so listeners and timers
	 * read whatever that field held at the last rebuild.
	 */
	private List<IndianaMainIngEntity1> list;
	/**
	 * The entry currently being laid out; RumTime and completed read it, so they must run right
	 * after initView sets it for the same cell.
	 */
	private IndianaMainIngEntity1 entity1;
	/**
	 * Last remaining milliseconds reported by each cell's countdown, keyed by list index, and
	 * passed on as the countdown extra.
	 */
	private HashMap<Integer, Long> longTime = new LinkedHashMap<Integer, Long>();
	/**
	 * 2 means drawn (open time present) and 1 means still pending; it is recomputed for each cell
	 * and again on each tap.
	 */
	private int tag = -1;
	/**
	 * Server address from HttpUtil.getIP, prefixed with Parameter.HTTPHEAD to build image URLs; it
	 * keeps its previous value if the lookup throws.
	 */
	private String ip = "";
	protected RelativeLayout indiana_main_ing_item2 = null,indiana_main_ing_item3 = null;
	/**
	 * Every countdown started by RumTime is kept here so that cancelCountDowns can stop them all.
	 */
	private List<CountDownTimer> countDownTimers = new ArrayList<CountDownTimer>();
	private SharePreferenceUtil sp;
	/**
	 * User name read from preferences, sent with the product list refresh in onHiddenChanged.
	 */
	private String mobile;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState){
		view = container;
		inflaters = inflater;
		view = inflaters.inflate(
				R.layout.fragment_indiana_main_ing2, null);
		main_ing_linear = (LinearLayout) view.findViewById(R.id.main_ing_linear);
		main_ing_relative_1 = (RelativeLayout) view.findViewById(R.id.main_ing_relative_1);
		main_ing_goto = (TextView) view.findViewById(R.id.main_ing_goto);
		main_ing_goto.setOnClickListener(this);
		// initView needs view and inflaters set above, because it looks up views in view and
		// inflates rows with inflaters.
		initView();
		SharePreferenceUtil sp = new SharePreferenceUtil(
				getActivity(), "userData", Context.MODE_PRIVATE);
		mobile = sp.getString("userName", "");
		sp.commit();
		return view;
	}
	private void initView() {
		try {
			ip = HttpUtil.getIP();
		} catch (Exception e) {
			Log.d("", "网络异常"+e);
		}
		// Clearing first makes a rebuild on show replace the old rows instead of appending to
		// them.
		main_ing_linear.removeAllViews();
		main_ing_scro = (ScrollView) view.findViewById(R.id.main_ing_scro);
		main_ing_relative_1 = (RelativeLayout) view.findViewById(R.id.main_ing_relative_1);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		list = AsyncOneRMBAllProduct.list2;
		int size = list.size();
		if (size > 0) {
			// Rows needed for two cells per row, rounded up: 5 entries give 5/2+1 = 3 rows, 4
			// entries give 2, and a single entry keeps the default of 1.
			int size2 = 1;
			if(size >= 2){
				if(size%2 == 0){
					size2 = size/2;
				}else{
					
					size2 = size/2 + 1;
				}
			}
			main_ing_scro.setVisibility(View.VISIBLE);
			main_ing_relative_1.setVisibility(View.GONE);
			for (int i = 0; i < size2; i++) {
				LinearLayout layout = new LinearLayout(getActivity());
				layout.setOrientation(LinearLayout.HORIZONTAL);
				int size1;
				// Only the last row of an odd-sized list holds one cell; with 5 entries, row 2
				// uses only index 4.
				if(i == size2-1 && size%2 == 1){
					size1 = 1;
				}else{
					size1 = 2;
				}
				indiana_main_ing_item1 = (LinearLayout) inflaters.inflate(R.layout.indiana_main_ing_item1, null);
 				main_ing_relative2 = (RelativeLayout) indiana_main_ing_item1.findViewById(R.id.main_ing_relative2);
				for (int j = 0; j < size1; j++) {
					if (j == 0) {
						entity1 = list.get(i*2);
						String openTime = entity1.getOpenTime();
						if (openTime.length() > 0) {//已揭晓 
							tag = 2;
						}else{//未揭晓
							tag = 1;
						}
						main_ing_relative = (RelativeLayout) indiana_main_ing_item1.findViewById(R.id.main_ing_relative);
						final SmartImageView main_ing_img = (SmartImageView) indiana_main_ing_item1.findViewById(R.id.main_ing_img);
						// The tag is the entry's list index i*2, used as the key into img and
						// longTime.
						main_ing_img.setTag(i*2);//设置图片id
						img.put(i*2, main_ing_img);
						main_ing_title = (TextView) indiana_main_ing_item1.findViewById(R.id.main_ing_title);
						main_ing_title.setText(entity1.getTitle());
						String imgUrl = Parameter.HTTPHEAD+ip+"/"+entity1.getImgUrl();
						DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
						// Images are cached in memory and on disk and decoded as RGB_565.
						ImageLoader.getInstance().displayImage(imgUrl, img.get(main_ing_img.getTag()),options);
						// A drawn entry gets the result panel and a pending one gets the countdown
						// panel in this left cell.
						if (tag == 2) {
							completed(j);
						}else{
							//倒计时
							RumTime(j, main_ing_img);
						}
						img.get(main_ing_img.getTag()).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// The entry is found again from the image's tag when tapped, so
								// the extras come from the list as it is at tap time; headurl,
								// winnername and winneraddr are sent empty, and where is fixed at
								// 2.
								Intent i =new Intent();
								i.setClass(getActivity(), MerchandiseActivity.class);
								String imgUrl = Parameter.HTTPHEAD+ip+"/"+list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getLargeImgUrl();
								i.putExtra("imgUrl", imgUrl);
								i.putExtra("title", list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getTitle());
								i.putExtra("content", list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getContent());
								i.putExtra("indianaId", list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getIndianaId());
								i.putExtra("all", list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getAll());
								i.putExtra("remain", list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getRemain());
								i.putExtra("id", list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getId());
								i.putExtra("mobile", list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getWinner());
								
								String string = list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getOpenTime();
								if (string.length() > 0) {
									tag = 2;
								}else{
									tag = 1;
								}
								i.putExtra("tag", tag);
								i.putExtra("winnernum", list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getJoinNum());
								i.putExtra("time", list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getOpenTime());
								i.putExtra("lucknum", list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getLuckNum());
								// Null when no tick has yet been recorded for this index.
								i.putExtra("countdown", longTime.get((Integer)img.get(main_ing_img.getTag()).getTag()));//倒计时
								i.putExtra("headurl", "");
								i.putExtra("winnername", "");
								i.putExtra("winneraddr", "");
								
								i.putExtra("where", 2);
								i.putExtra("detailUrl", list.get((Integer) img.get(main_ing_img.getTag()).getTag()).getDetailUrl());
								getActivity().startActivity(i);
								
							}
						});
					} else {
						entity1 = list.get(i*2+1);
						String openTime = entity1.getOpenTime();
						if (openTime.length() > 0) {
							tag = 2;
						}else{
							tag = 1;
						}
						main_ing_relative1 = (RelativeLayout) indiana_main_ing_item1.findViewById(R.id.main_ing_relative1);
						final SmartImageView main_ing_img1 = (SmartImageView) indiana_main_ing_item1.findViewById(R.id.main_ing_img1);
						main_ing_img1.setTag(i*2+1);//设置图片id
						img.put(i*2+1, main_ing_img1);
						main_ing_title1 = (TextView) indiana_main_ing_item1.findViewById(R.id.main_ing_title1);
						main_ing_title1.setText(entity1.getTitle());
						String imgUrl = Parameter.HTTPHEAD+ip+"/"+entity1.getImgUrl();
						
						DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
						ImageLoader.getInstance().displayImage(imgUrl, img.get(main_ing_img1.getTag()),options);
						//倒计时
						if (tag ==  2) {
							completed(j);
						}else if (new GetNetworkState().checkNetworkState1(getActivity())) {
							RumTime(j, main_ing_img1);
						}
						img.get(main_ing_img1.getTag()).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// The same extras as the left cell, looked up by this image's
								// index i*2+1.
								Intent i =new Intent();
								i.setClass(getActivity(), MerchandiseActivity.class);
								String imgUrl = Parameter.HTTPHEAD+ip+"/"+list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getLargeImgUrl();
								i.putExtra("imgUrl", imgUrl);
								i.putExtra("title", list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getTitle());
								i.putExtra("content", list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getContent());
								i.putExtra("indianaId", list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getIndianaId());
								i.putExtra("all", list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getAll());
								i.putExtra("remain", list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getRemain());
								i.putExtra("id", list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getId());
								i.putExtra("mobile", list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getWinner());
								
								String string = list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getOpenTime();
								if (string.length() > 0) {
									tag = 2;
								}else{
									tag = 1;
								}
								i.putExtra("tag", tag);
								i.putExtra("winnernum", list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getJoinNum());
								i.putExtra("time", list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getOpenTime());
								i.putExtra("lucknum", list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getLuckNum());
								i.putExtra("countdown", longTime.get((Integer)img.get(main_ing_img1.getTag()).getTag()));
								i.putExtra("headurl", "");
								i.putExtra("winnername", "");
								i.putExtra("winneraddr", "");
								
								i.putExtra("where", 2);
								i.putExtra("detailUrl", list.get((Integer) img.get(main_ing_img1.getTag()).getTag()).getDetailUrl());
								getActivity().startActivity(i);
							}
						});
					}
					
					// INVISIBLE rather than GONE, so the empty right slot beside a lone last cell
					// still takes up its space.
					if(size1==1){
						main_ing_relative2.setVisibility(View.INVISIBLE);
					}
					// The same item view is added again on each pass of j; removing it first
					// avoids adding a view that already has a parent, which Android rejects with
					// an exception.
					layout.removeAllViews();
					layout.addView(indiana_main_ing_item1, param);
				}
				
				main_ing_linear.addView(layout);
			}
		} else {
			// With no entries, the scroll area is hidden and the placeholder layout is shown
			// instead.
			main_ing_scro.setVisibility(View.GONE);
			main_ing_relative_1.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	
	/**
	 * Puts a countdown panel into the left (j == 0) or right cell container last found by initView
	 * and fills it from entity1. The remaining time is ten minutes after the parsed run time,
	 * minus the time already passed: a run time three minutes ago gives 600000 - 180000 = 420000
	 * ms. If that is not positive and the entry has no open time, the lottery result is requested
	 * at once; if the run time cannot be parsed, totalTime stays 0 and the same request is made.
	 */
	protected void RumTime(final int j, final View v) {
		sp = new SharePreferenceUtil(
				getActivity(), "userData", Context.MODE_PRIVATE);
		indiana_main_ing_item2 = (RelativeLayout)inflaters.inflate(R.layout.indiana_main_ing_item2, null);
		if (j == 0) {
			main_ing_relative.removeAllViews();
			main_ing_relative.addView(indiana_main_ing_item2);
		}else{
			main_ing_relative1.removeAllViews();
			main_ing_relative1.addView(indiana_main_ing_item2);
		}
		TextView main_ing_indianaId = (TextView) indiana_main_ing_item2.findViewById(R.id.main_ing_indianaId);
		final TextView main_ing_hour = (TextView) indiana_main_ing_item2.findViewById(R.id.main_ing_hour);
		final TextView main_ing_minute = (TextView) indiana_main_ing_item2.findViewById(R.id.main_ing_minute);
		final TextView main_ing_second = (TextView) indiana_main_ing_item2.findViewById(R.id.main_ing_second);
		main_ing_indianaId.setText(entity1.getIndianaId());
		//倒计时
		long totalTime = 0;
		
	
		String runTime = entity1.getRunTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date =formatter.parse(runTime);
			long ts = date.getTime();
			// ten minutes from the run time
			totalTime = 600000L - (System.currentTimeMillis()-ts);
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		if (totalTime <= 0 && entity1.getOpenTime().length() <= 0) {
			sp = new SharePreferenceUtil(
					getActivity(), "userData", Context.MODE_PRIVATE);
			// The entry is found through the view's tag, which is the index set in initView; the
			// stored userName goes with the request.
			new AsyncLotteryResult(getActivity(), list.get((Integer) img.get(v.getTag()).getTag()).getId(),list.get((Integer) img.get(v.getTag()).getTag()).getIndianaId(),sp.getString("userName", "")).execute();
			sp.commit();
		}else if(totalTime >0){
			// Ticks every second; the timer is kept in countDownTimers so that hiding or
			// destroying the view can cancel it.
			countDownTimers.add(new CountDownTimer(totalTime, 1000){
				@Override
				public void onTick(long millisUntilFinished) {
					// Recorded before the display check so that a tap can pass on the latest
					// remaining time.
					longTime.put((Integer) img.get(v.getTag()).getTag(), millisUntilFinished);
					// A final tick of under a second is not shown; onFinish sets the zeros.
					if(millisUntilFinished >=1000){
						// The first two colon-separated fields of MyDateUtil's formatted time are
						// read as minutes and seconds, and each is padded to two digits, so 7
						// becomes 07.
						String[] split = MyDateUtil.getChangeMSFormat(millisUntilFinished).split(":");
						int minute = Integer.parseInt(split[0]);
						int second  = Integer.parseInt(split[1]);
						if(String.valueOf(second).length() == 1){
							if(main_ing_second!=null)
							main_ing_second.setText("0"+second);
						}else{
							if(main_ing_second!=null)
							main_ing_second.setText(second+"");
						}
						if(String.valueOf(minute).length() == 1){
							if(main_ing_minute!=null)
							main_ing_minute.setText("0"+minute);
						}else{
							if(main_ing_minute!=null)
							main_ing_minute.setText(minute+"");
						}
						// The hour field is fixed at 00 here.
						if(main_ing_hour!=null)
						main_ing_hour.setText("00");
					}
				}

				@Override
				public void onFinish() {
					if(main_ing_hour!=null)
					main_ing_hour.setText("00");
					if(main_ing_minute!=null)
					main_ing_minute.setText("00");
					if(main_ing_second!=null)
					main_ing_second.setText("00");
					// At zero the panel reads 00:00:00, and the lottery result is requested for
					// the entry at this cell's index in the current list.
					sp = new SharePreferenceUtil(
							getActivity(), "userData", Context.MODE_PRIVATE);
					new AsyncLotteryResult(getActivity(), list.get((Integer) img.get(v.getTag()).getTag()).getId(),list.get((Integer) img.get(v.getTag()).getTag()).getIndianaId(),sp.getString("userName", "")).execute();
					sp.commit();
				}
			}.start());
		}
	}

	/**
	 * Puts the drawn-result panel into the left or right cell container and fills it from entity1.
	 * The winner is masked by keeping the first three characters and characters 7 to 10, so
	 * 12345678901 becomes 123****8901. The winner needs at least 11 characters, because shorter
	 * values make substring throw, and anything past the eleventh character is dropped.
	 */
	protected void completed(int j) {
	
		indiana_main_ing_item3 = (RelativeLayout)inflaters.inflate(R.layout.indiana_main_ing_item3, null);
		
		if (j == 0) {
			main_ing_relative.removeAllViews();
			main_ing_relative.addView(indiana_main_ing_item3);
		}else{
			main_ing_relative1.removeAllViews();
			main_ing_relative1.addView(indiana_main_ing_item3);
		}
		TextView main_ing_indianaId = (TextView) indiana_main_ing_item3.findViewById(R.id.main_ing_indianaId);
		TextView main_ing_winner = (TextView) indiana_main_ing_item3.findViewById(R.id.main_ing_winner);
		TextView main_ing_joinNum = (TextView) indiana_main_ing_item3.findViewById(R.id.main_ing_joinNum);
		TextView main_ing_luckNum = (TextView) indiana_main_ing_item3.findViewById(R.id.main_ing_luckNum);
		TextView main_ing_openTime = (TextView) indiana_main_ing_item3.findViewById(R.id.main_ing_openTime);
		main_ing_indianaId.setText(entity1.getIndianaId());
		String mobile = entity1.getWinner();
		String mobile1 = mobile.substring(3, 7);
		String mobile2 = mobile1.replace(mobile1, "****");
		String mobile3 = mobile.substring(0, 3)+mobile2+mobile.substring(7, 11);
		main_ing_winner.setText(mobile3);
		main_ing_joinNum.setText(entity1.getJoinNum());
		main_ing_luckNum.setText(entity1.getLuckNum());
		main_ing_openTime.setText(entity1.getOpenTime());
		
		
	}
	

	@Override
	public void onHiddenChanged (boolean hidden) {
		// Nothing runs before onCreateView has built the view.
		if (view != null) {
			if (!hidden) {
				// Showing the fragment again rebuilds all cells from the current shared list, with
				// new countdowns.
				initView();
			}else{
				
				// Hiding asks for a fresh product list only when a connection is reported.
				if (new GetNetworkState().checkNetworkState1(getActivity())) {
					//请求网络
					new AsyncOneRMBAllProduct(getActivity(), mobile, null, "1",null,null,null,null,null).execute();
				}
				
				// The cells' countdowns stop; the next show rebuilds the cells with new ones.
				cancelCountDowns();
				
				}
				
				
			}
			
		
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A new view builds its cells with new countdowns.
		cancelCountDowns();
	}

	/**
	 * Cancelling stops further onTick and onFinish calls, and clearing drops the stopped timers so
	 * that the next rebuild starts from an empty list.
	 */
	private void cancelCountDowns() {
		for (CountDownTimer t : countDownTimers) {
			t.cancel();
		}
		countDownTimers.clear();
	}

	@Override
	public void onClick(View v) {
		// Only main_ing_goto is handled: it opens IndianaMainActivity with name "0" and finishes
		// the current activity.
		switch (v.getId()) {
		case R.id.main_ing_goto:
			Intent i = new Intent();
			i.setClass(getActivity(), IndianaMainActivity.class);
			i.putExtra("name", "0");
			getActivity().startActivity(i);
			getActivity().finish();
			break;
		}
	}
}
