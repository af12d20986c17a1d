/*
 * Binds lottery items to a grid and picks, for each item, either a countdown row or a drawn-result
 * row. getViews inflates the row, loads its image through the shared ImageLoader, and records the
 * row's views and click data in maps keyed by position. Countdown ticks and click listeners later
 * read those maps rather than the views they were first given. When a countdown ends, or the
 * ten-minute window has already passed with no open time, an AsyncLotteryResult request is started
 * with the stored user name. Tapping an image opens MerchandiseActivity and finishes the hosting
 * activity, and cancelTimers stops all countdowns.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.teldaria.lockscreenytfl.MerchandiseActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.async.AsyncLotteryResult;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaMainIngEntity1;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.MyDateUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Grid adapter with two row layouts: a countdown row when an item lacks a lucky number or a
 * winner, and a result row when it has both. Per-row state lives in maps keyed by adapter
 * position.
 */
public class IndianaMainIngAdapter extends MyAdapter<IndianaMainIngEntity1> {

	/**
	 * Used to inflate rows, read preferences and start activities. The click handlers cast it to
	 * Activity, so it must be one or a click throws ClassCastException.
	 */
	Context context;

	/**
	 * Replaced by a new instance each time a lottery result request is started.
	 */
	private SharePreferenceUtil sp;

	/**
	 * Host part of every image URL. If HttpUtil.getIP fails in the constructor it stays empty, and
	 * URLs become the prefix, then a slash, then the path.
	 */
	private String ip = "";
	/**
	 * Image view of the last row bound at each position; the click listener is attached through
	 * this map.
	 */
	private Map<Integer, SmartImageView> img = new LinkedHashMap<Integer, SmartImageView>();
	/**
	 * Milliseconds left on each position's countdown, updated only by onTick; it is sent as the
	 * "countdown" extra and is null for positions that never ticked.
	 */
	private HashMap<Integer, Long> longTime = new LinkedHashMap<Integer, Long>();
	/**
	 * The tick callback looks up the digit views by position on every tick, so after a rebind it
	 * writes into the newest row for that position.
	 */
	private HashMap<Integer, TextView> hour = new LinkedHashMap<Integer, TextView>();
	private HashMap<Integer, TextView> minute = new LinkedHashMap<Integer, TextView>();
	private HashMap<Integer, TextView> second = new LinkedHashMap<Integer, TextView>();
	/**
	 * Running countdown per position, so a rebind or cancelTimers can stop it.
	 */
	private HashMap<Integer, CountDownTimer> timer = new LinkedHashMap<Integer, CountDownTimer>();

	/**
	 * h1 to h9 hold, per position, the large image URL, title, content, id, total, remaining, item
	 * id, detail URL and winner text that the click listener copies into the intent.
	 */
	protected HashMap<Integer, String> h1 = new LinkedHashMap<Integer, String>();
	protected HashMap<Integer, String> h2 = new LinkedHashMap<Integer, String>();
	protected HashMap<Integer, String> h3 = new LinkedHashMap<Integer, String>();
	protected HashMap<Integer, String> h4 = new LinkedHashMap<Integer, String>();
	protected HashMap<Integer, Integer> h5 = new LinkedHashMap<Integer, Integer>();
	protected HashMap<Integer, Integer> h6 = new LinkedHashMap<Integer, Integer>();
	protected HashMap<Integer, String> h7 = new LinkedHashMap<Integer, String>();
	protected HashMap<Integer, String> h8 = new LinkedHashMap<Integer, String>();
	protected HashMap<Integer, String> h9 = new LinkedHashMap<Integer, String>();

	/**
	 * Filled only when a result row is bound. A countdown row's click sends whatever these hold
	 * for its position, which is null if no result row was ever bound there.
	 */
	private HashMap<Integer, String> lucknum = new LinkedHashMap<Integer, String>();
	private HashMap<Integer, String> opentime = new LinkedHashMap<Integer, String>();
	private HashMap<Integer, String> joinnum = new LinkedHashMap<Integer, String>();

	private LayoutInflater inflater;

	/**
	 * Grid whose scroll listener is replaced on every bind.
	 */
	private GridView gr;

	/**
	 * Fields ending in 4 belong to the countdown layout and those ending in 5 to the result
	 * layout; a fresh holder is filled on each bind.
	 */
	class MyView {
		TextView main_ing_title4;
		SmartImageView main_ing_img4;
		TextView main_ing_indianaId4;
		TextView main_ing_hour4;
		TextView main_ing_minute4;
		TextView main_ing_second4;

		TextView main_ing_title5;
		SmartImageView main_ing_img5;
		TextView main_ing_winner5;
		TextView main_ing_indianaId5;
		TextView main_ing_joinNum5;
		TextView main_ing_luckNum5;
		TextView main_ing_openTime5;
	}

	public IndianaMainIngAdapter(Context context, GridView gr) {
		super(context);
		this.context = context;
		this.gr = gr;
		try {
			// On failure the exception is only logged and ip keeps its empty value.
			ip = HttpUtil.getIP();
		} catch (Exception ex) {
			Log.d("", "网络异常" + ex);
		}
		inflater = LayoutInflater.from(context);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getViews(final int position, final View view, ViewGroup parent) {
		Log.d("position", "" + (gr.getChildCount() == position));
		View convertView = view;
		MyView vv = null;
		final IndianaMainIngEntity1 entity = getItem(position);
		// Both getters must return non-null strings, because length() is called on them below.
		final String luckNumber = entity.getLuckNum();
		final String winnerText = entity.getWinner();
		// A rebound position's earlier countdown is stopped; the countdown branch starts its own.
		if (timer.get(position) != null) {
			timer.get(position).cancel();
		}
		// Until both are known the item gets the countdown row.
		if (luckNumber.length() <= 0 || winnerText.length() <= 0) {

			// A new row is inflated on every call and the incoming view is not reused, so a row
			// always matches its branch's layout.
			convertView = inflater.inflate(R.layout.indiana_main_ing_item4,
					null);

			vv = new MyView();
			vv.main_ing_img4 = (SmartImageView) convertView
					.findViewById(R.id.main_ing_img4);
			vv.main_ing_img4.setTag(position);
			vv.main_ing_title4 = (TextView) convertView
					.findViewById(R.id.main_ing_title4);
			vv.main_ing_indianaId4 = (TextView) convertView
					.findViewById(R.id.main_ing_indianaId4);
			vv.main_ing_hour4 = (TextView) convertView
					.findViewById(R.id.main_ing_hour4);
			vv.main_ing_minute4 = (TextView) convertView
					.findViewById(R.id.main_ing_minute4);
			vv.main_ing_second4 = (TextView) convertView
					.findViewById(R.id.main_ing_second4);

			// Registering the views under the position lets the timer callbacks and click listener
			// reach them after this method has returned.
			img.put(position, vv.main_ing_img4);
			hour.put(position, vv.main_ing_hour4);
			minute.put(position, vv.main_ing_minute4);
			second.put(position, vv.main_ing_second4);

			String imgUrl = Parameter.HTTPHEAD + ip + "/"
					+ getItem(position).getImgUrl();
			String title = entity.getTitle();
			String indianaId = entity.getIndianaId();
			String time = entity.getRunTime();
			String openTime = entity.getOpenTime();
			// Stays 0 if the run time cannot be parsed. That is treated like an expired countdown:
			// a result fetch starts if there is no open time, and nothing is started otherwise.
			long apart = 0;
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				long runTimeMillis = sd.parse(time).getTime();
				// ten minutes after the run time
				apart = 600000L - (System.currentTimeMillis() - runTimeMillis);

			} catch (Exception e) {
				Log.d("", e.toString());
			}

			DisplayImageOptions options;
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(imgUrl,
					img.get(position), options);
			// PauseOnScrollListener with pauseOnScroll true and pauseOnFling false stops image
			// loading while the user drags the grid but not during a fling.
			gr.setOnScrollListener(new PauseOnScrollListener(ImageLoader
					.getInstance(), true, false));

			vv.main_ing_title4.setText(title);
			vv.main_ing_indianaId4.setText(indianaId);

			// The window has passed and no open time is known yet, so the result is requested at
			// once instead of starting a timer. If an open time exists, no timer or request starts
			// and the digit views keep their layout text.
			if (apart <= 0 && openTime.length() <= 0) {

				sp = new SharePreferenceUtil(context, "userData",
						Activity.MODE_PRIVATE);
				new AsyncLotteryResult(context, entity.getId(), entity
						.getIndianaId(),
						sp.getString("userName", "")).execute();

				sp.commit();
			} else if (apart > 0) {
				// Ticks once a second. For example, a run time 4 minutes ago gives apart = 600000
				// - 240000 = 360000, a six-minute countdown.
				CountDownTimer time1 = new CountDownTimer(apart, 1000) {

					public void onTick(long millisUntilFinished) {
						longTime.put(position, millisUntilFinished);
						// A final tick below one second leaves the digits as they are; onFinish
						// then writes 00.
						if (millisUntilFinished >= 1000) {

							String result = MyDateUtil
									.getChangeMSFormat(millisUntilFinished);
							// The formatted text is split on ":" into a minutes part and a seconds
							// part. Each part is parsed and re-padded to two digits, so 7 becomes
							// "07".
							String m = result.split(":")[0];
							String s = result.split(":")[1];
							int minutes = Integer.parseInt(m);
							int seconds = Integer.parseInt(s);

							if (String.valueOf(seconds).length() == 1) {
								if (second.get(position) != null) {
									second.get(position).setText(
											"0" + String.valueOf(seconds));
								}

							} else {
								if (second.get(position) != null) {
									second.get(position).setText(
											String.valueOf(seconds));
								}

							}
							if (String.valueOf(minutes).length() == 1) {
								if (minute.get(position) != null) {
									minute.get(position).setText(
											"0" + String.valueOf(minutes));
								}
							} else {
								if (minute.get(position) != null) {
									minute.get(position).setText(
											String.valueOf(minutes));
								}

							}
							// Hours are always shown as "00" because only minutes and seconds come
							// from the formatted value.
							if (hour.get(position) != null) {
								hour.get(position).setText("00");
							}
						}

					}

					public void onFinish() {
						if (hour.get(position) != null) {
							hour.get(position).setText("00");
						}
						if (minute.get(position) != null) {
							minute.get(position).setText("00");
						}
						if (second.get(position) != null) {
							second.get(position).setText("00");
						}
						// When the countdown ends, the row is zeroed and the result request starts
						// with the saved userName, or an empty string if none is saved.
						sp = new SharePreferenceUtil(context, "userData",
								Activity.MODE_PRIVATE);
						new AsyncLotteryResult(context, entity.getId(), entity
								.getIndianaId(),
								sp.getString("userName", ""))
								.execute();

						sp.commit();
					}
				};
				// Stored before start so that cancelTimers or the next bind of this position can
				// cancel it.
				timer.put(position, time1);
				timer.get(position).start();
			}

			String imgUrl1 = Parameter.HTTPHEAD + ip + "/"
					+ entity.getLargeImgUrl();

			String title1 = entity.getTitle();
			String content1 = entity.getContent();
			String indianaId1 = entity.getIndianaId();
			// Both fields must be integer text, or Integer.parseInt throws NumberFormatException
			// and the bind fails.
			int all = Integer.parseInt(entity.getAll());
			int remain = Integer.parseInt(entity.getRemain());
			String detail_id = entity.getId();
			String detailUrl = entity.getDetailUrl();
			String winnerPhone = entity.getWinner();

			h1.put(position, imgUrl1);
			h2.put(position, title1);
			h3.put(position, content1);
			h4.put(position, indianaId1);
			h5.put(position, all);
			h6.put(position, remain);
			h7.put(position, detail_id);
			h8.put(position, detailUrl);
			h9.put(position, winnerPhone);

			img.get(position).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MerchandiseActivity.class);
					intent.putExtra("imgUrl", h1.get(position));
					intent.putExtra("title", h2.get(position));
					intent.putExtra("content", h3.get(position));
					intent.putExtra("indianaId", h4.get(position));
					intent.putExtra("all", h5.get(position));
					intent.putExtra("remain", h6.get(position));
					intent.putExtra("id", h7.get(position));
					intent.putExtra("mobile", h9.get(position));
					int tag = 0;
					// Inside this branch one of the strings is empty, so tag is always 1 here.
					if (luckNumber.length() <= 0 || winnerText.length() <= 0) {
						tag = 1;
					} else if (luckNumber.length() > 0
							&& winnerText.length() > 0) {
						tag = 2;
					} else {
						tag = 0;
					}

					intent.putExtra("tag", tag);
					intent.putExtra("winnernum", joinnum.get(position));
					intent.putExtra("time", opentime.get(position));
					intent.putExtra("lucknum", lucknum.get(position));
					intent.putExtra("countdown", longTime.get(position));
					intent.putExtra("headurl", "");
					intent.putExtra("winnername", "");
					intent.putExtra("winneraddr", "");
					intent.putExtra("detailUrl", h8.get(position));

					intent.putExtra("where", 2);
					// The listing screen is finished right after the detail screen is launched.
					context.startActivity(intent);
					((Activity) context).finish();
				}
			});

		} else if (luckNumber.length() > 0 && winnerText.length() > 0) {

			convertView = inflater.inflate(R.layout.indiana_main_ing_item5,
					null);
			vv = new MyView();
			vv.main_ing_img5 = (SmartImageView) convertView
					.findViewById(R.id.main_ing_img5);
			vv.main_ing_title5 = (TextView) convertView
					.findViewById(R.id.main_ing_title5);
			vv.main_ing_indianaId5 = (TextView) convertView
					.findViewById(R.id.main_ing_indianaId5);
			vv.main_ing_winner5 = (TextView) convertView
					.findViewById(R.id.main_ing_winner5);
			vv.main_ing_joinNum5 = (TextView) convertView
					.findViewById(R.id.main_ing_joinNum5);
			vv.main_ing_luckNum5 = (TextView) convertView
					.findViewById(R.id.main_ing_luckNum5);
			vv.main_ing_openTime5 = (TextView) convertView
					.findViewById(R.id.main_ing_openTime5);

			img.put(position, vv.main_ing_img5);

			String imgUrl = Parameter.HTTPHEAD + ip + "/"
					+ entity.getImgUrl();
			DisplayImageOptions	options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(imgUrl,
					img.get(position), options);
			gr.setOnScrollListener(new PauseOnScrollListener(ImageLoader
					.getInstance(), true, false));
			String title = entity.getTitle();
			String indianaId = entity.getIndianaId();
			String winner = entity.getJoinNum();// 参与者人数
			String luckNum = entity.getLuckNum();// 幸运号码
			String numWinner = entity.getWinner();
			String openTime = entity.getOpenTime();
			// Winner text must have at least 11 characters or substring throws. Characters 3 to 6
			// are masked and anything after index 10 is dropped, so "abcdefghijk" shows as
			// "abc****hijk".
			String handSomeNum = numWinner.substring(3, 7);
			// replace swaps the whole four-character slice for "****", whatever its content.
			String handSomeNum1 = handSomeNum.replace(handSomeNum, "****");
			String handSomeNum2 = numWinner.substring(0, 3) + handSomeNum1
					+ numWinner.substring(7, 11);// 中奖者号码（中间四位打码）

			vv.main_ing_title5.setText(title);
			vv.main_ing_indianaId5.setText(indianaId);
			vv.main_ing_winner5.setText(handSomeNum2);
			vv.main_ing_joinNum5.setText(winner);
			vv.main_ing_luckNum5.setText(luckNum);
			vv.main_ing_openTime5.setText(openTime);

			// Saved only here, for the click listeners of this position.
			lucknum.put(position, luckNum);
			opentime.put(position, openTime);
			joinnum.put(position, winner);

			String imgUrl1 = Parameter.HTTPHEAD + ip + "/"
					+ entity.getLargeImgUrl();
			String title1 = entity.getTitle();
			String content1 = entity.getContent();
			String indianaId1 = entity.getIndianaId();
			int all = Integer.parseInt(entity.getAll());
			int remain = Integer.parseInt(entity.getRemain());
			String detail_id = entity.getId();
			String detailUrl = entity.getDetailUrl();
			String winnerPhone = entity.getWinner();

			h1.put(position, imgUrl1);
			h2.put(position, title1);
			h3.put(position, content1);
			h4.put(position, indianaId1);
			h5.put(position, all);
			h6.put(position, remain);
			h7.put(position, detail_id);
			h8.put(position, detailUrl);
			h9.put(position, winnerPhone);

			img.get(position).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MerchandiseActivity.class);
					intent.putExtra("imgUrl", h1.get(position));
					intent.putExtra("title", h2.get(position));
					intent.putExtra("content", h3.get(position));
					intent.putExtra("indianaId", h4.get(position));
					intent.putExtra("all", h5.get(position));
					intent.putExtra("remain", h6.get(position));
					intent.putExtra("id", h7.get(position));
					intent.putExtra("mobile", h9.get(position));
					int tag = 0;
					// In this branch both strings are non-empty, so tag is always 2.
					if (luckNumber.length() <= 0 && winnerText.length() <= 0) {
						tag = 1;
					} else if (luckNumber.length() > 0
							&& winnerText.length() > 0) {
						tag = 2;
					} else {
						tag = 0;
					}

					intent.putExtra("tag", tag);
					intent.putExtra("winnernum", joinnum.get(position));
					intent.putExtra("time", opentime.get(position));
					intent.putExtra("lucknum", lucknum.get(position));
					intent.putExtra("countdown", longTime.get(position));
					intent.putExtra("headurl", "");
					intent.putExtra("winnername", "");
					intent.putExtra("winneraddr", "");
					intent.putExtra("detailUrl", h8.get(position));

					intent.putExtra("where", 2);
					context.startActivity(intent);
					((Activity) context).finish();
				}
			});

		}

		// Returned row is always the newly inflated one. Because both tests cover every case, one
		// of the two branches always runs, so it is never the incoming view.
		return convertView;
	}

	/** Stops every countdown, for the screen that shows the grid going away. */
	public void cancelTimers() {
		// Only stops the timers; the maps keep their entries.
		for (CountDownTimer t : timer.values()) {
			t.cancel();
		}
	}
}
