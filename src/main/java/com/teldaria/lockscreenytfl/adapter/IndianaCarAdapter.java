/*
 * Builds each cart row: it shows an item's title, total and remaining counts, checkbox and image,
 * and lets the user change a purchase count with minus and plus buttons or by typing. Counts live
 * in the static editNum map under the app.list key whose entry has the same id as the row's item,
 * while remainNum holds each row's remaining count by position. Every change sums editNum over all
 * app.list keys and writes the result to the shared TextView passed in, with a yuan suffix. The
 * checkbox listener writes the check state back to the item.
 */
package com.teldaria.lockscreenytfl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.application.MyApplication;
import com.teldaria.lockscreenytfl.base.MyAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaCarEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class IndianaCarAdapter extends MyAdapter<IndianaCarEntity> {
	private Context context;
	private MyApplication app;
	private ListView list;
	private TextView text;
	private LayoutInflater inflater;
	/**
	 * Latest CheckBox per row position, replaced each time that row is built; public and static,
	 * so it is shared by every adapter instance.
	 */
	public static HashMap<Integer, CheckBox> check = new HashMap<Integer, CheckBox>();
	/**
	 * Reads the row position from the tag that getViews sets on the CheckBox. The position is
	 * stored on the item only when it is checked, so unchecking leaves the last stored position in
	 * place.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int position = (Integer) buttonView.getTag();
			getItem(position).setCheck(isChecked);
			if (isChecked) {
				getItem(position).setPosition(position);

			}
		}
	};
	private HashMap<Integer, TextView> title = new HashMap<Integer, TextView>();
	private HashMap<Integer, TextView> all = new HashMap<Integer, TextView>();
	private HashMap<Integer, TextView> remain = new HashMap<Integer, TextView>();
	private HashMap<Integer, SmartImageView> img = new HashMap<Integer, SmartImageView>();
	private HashMap<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();
	private HashMap<Integer, String> name = new HashMap<Integer, String>();
	private HashMap<Integer, Integer> allNum = new HashMap<Integer, Integer>();
	private HashMap<Integer, String> imgUrl = new HashMap<Integer, String>();
	private HashMap<Integer, MyView> lv = new HashMap<Integer, IndianaCarAdapter.MyView>();
	/**
	 * Count per app.list key, not per row position; it is static, so counts outlive this adapter.
	 * The sums below read an entry for every app.list key.
	 */
	public static HashMap<Integer, Integer> editNum = new LinkedHashMap<Integer, Integer>();
	/**
	 * Remaining count per row position, refilled from the item each time a row is built.
	 */
	public static HashMap<Integer, Integer> remainNum = new LinkedHashMap<Integer, Integer>();
	private HashMap<Integer, TextView> less = new LinkedHashMap<Integer, TextView>();
	private HashMap<Integer, TextView> add = new LinkedHashMap<Integer, TextView>();
	private HashMap<Integer, EditText> edit = new LinkedHashMap<Integer, EditText>();
	private MyView mv;

	public IndianaCarAdapter(Context context, ListView list, final TextView text) {
		super(context);
		this.context = context;
		this.list = list;
		this.text = text;
		inflater = LayoutInflater.from(context);
		app = (MyApplication) context.getApplicationContext();
	}

	class MyView {
		CheckBox car_item_chaeck;
		TextView car_item_title;
		TextView car_item_all;
		TextView car_item_remain;
		EditText car_item_edit;
		SmartImageView car_item_img;

		TextView car_item_less;
		TextView car_item_add;

	}

	/**
	 * convertView is never reused: a new row is inflated on every call, and the per-position maps
	 * are pointed at that row's widgets.
	 */
	public View getViews(final int position, View convertView, ViewGroup parent) {
		View view;
		view = inflater.inflate(R.layout.indiana_car_item, null);
		if (lv.get(position) != null) {
			mv = lv.get(position);
		} else {
			mv = new MyView();
			lv.put(position, mv);
		}
		mv = new MyView();
		mv.car_item_chaeck = (CheckBox) view.findViewById(R.id.car_item_chaeck);
		mv.car_item_title = (TextView) view.findViewById(R.id.car_item_title);
		mv.car_item_all = (TextView) view.findViewById(R.id.car_item_all);
		mv.car_item_remain = (TextView) view.findViewById(R.id.car_item_remain);

		mv.car_item_less = (TextView) view.findViewById(R.id.car_item_less);
		mv.car_item_add = (TextView) view.findViewById(R.id.car_item_add);
		mv.car_item_img = (SmartImageView) view.findViewById(R.id.car_item_img);
		mv.car_item_edit = (EditText) view.findViewById(R.id.car_item_edit);
		view.setTag(mv);

		check.put(position, mv.car_item_chaeck);
		title.put(position, mv.car_item_title);
		all.put(position, mv.car_item_all);
		remain.put(position, mv.car_item_remain);
		less.put(position, mv.car_item_less);
		add.put(position, mv.car_item_add);
		img.put(position, mv.car_item_img);
		edit.put(position, mv.car_item_edit);
		String imgurl = getItem(position).getImg();
		imgUrl.put(position, imgurl);
		String titles = getItem(position).getTitle();
		name.put(position, titles);
		boolean checked = getItem(position).isCheck();
		isCheck.put(position, checked);
		String allNums = getItem(position).getAll();
		// parseInt throws NumberFormatException if the item's total or remaining value is not an
		// integer string.
		allNum.put(position, Integer.parseInt(allNums));
		String remainNums = getItem(position).getRemain();
		remainNum.put(position, Integer.parseInt(remainNums));
		// Snapshot of the app.list keys, shared by this call and the click listeners created
		// below.
		final List<Integer> keyList = new ArrayList<Integer>();
		for (Integer key : app.list.keySet()) {
			keyList.add(key);
		}
		// The cart key of this row's item: the saved count and typed counts are kept under it.
		int rowKey = position;
		// If several keys match, the last one wins. If none matches, the key stays the row
		// position.
		for (Integer key : keyList) {
			if (getItem(position).getId().equals(app.list.get(key).getId())) {
				rowKey = key;
			}
		}
		final int carKey = rowKey;
		// Picks the starting text. With 10 or fewer remaining, the field shows the saved count if
		// there is one, otherwise the remaining count; with 7 remaining and nothing saved it shows
		// 7. With more than 10 remaining, only a saved count is written, and the field otherwise
		// keeps the layout's text.
		if (remainNum.get(position) <= 10) {
			if (editNum.get(carKey) != null) {
				for (Integer key : keyList) {
					if (app.list.containsKey(key)) {
						if (getItem(position).getId().equals(
								app.list.get(key).getId())) {
							edit.get(position).setText(
									"" + String.valueOf(editNum.get(key)));
						}
					}
				}
			} else {
				edit.get(position)
						.setText(
								""
										+ String.valueOf(remainNum
												.get(position)));
			}
		} else {
			if (editNum.get(carKey) != null) {
				for (Integer key : keyList) {
					if (app.list.containsKey(key)) {
						if (getItem(position).getId().equals(
								app.list.get(key).getId())) {
							if (editNum.containsKey(key)) {
								edit.get(position).setText(
										"" + editNum.get(key));
							} else {
								if (remainNum.get(position) >= 10) {
									edit.get(position)
											.setText(
													""
															+ getItem(position)
																	.getNumber());
								} else {
									edit.get(position)
											.setText(
													""
															+ remainNum
																	.get(position));
								}
							}
						}
					}
				}
			}
		}

		// Stores the field's text as the count for the item's key. The field must hold an integer
		// here, or parseInt throws.
		for (Integer key : keyList) {
			if (app.list.containsKey(key)) {
				if (getItem(position).getId().equals(app.list.get(key).getId())) {
					String editNums = edit.get(position).getText().toString();
					editNum.put(key, Integer.parseInt(editNums));
				}
			}
		}
		// Loads an image only for a non-empty URL. It caches in memory and on disk, and RGB_565
		// uses two bytes per pixel instead of ARGB_8888's four.
		if (imgUrl.get(position) != null && !imgUrl.get(position).equals("")) {
			DisplayImageOptions optionImage = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(
					imgUrl.get(position), img.get(position),
					optionImage);

			// Pauses image loading while the list is dragged by touch, but not while it flings.
			list.setOnScrollListener(new PauseOnScrollListener(
					ImageLoader.getInstance(), true, false));
		}
		
		title.get(position).setText(name.get(position));
		all.get(position).setText("总需" + String.valueOf(allNum.get(position)) + "人次，");
		remain.get(position).setText(
				"剩余" + String.valueOf(remainNum.get(position)) + "人次");
		// The state is restored before the listener is attached, so restoring it writes nothing
		// back to the item.
		check.get(position).setChecked(isCheck.get(position));
		check.get(position).setOnCheckedChangeListener(checkedChangeListener);
		check.get(position).setTag(position);

		// Minus lowers the count only while it is above 1, so 3 becomes 2 and the total is summed
		// again. At 1 it shows a toast and leaves the count unchanged.
		less.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (Integer key : keyList) {
					if (app.list.containsKey(key)) {
						if (getItem(position).getId().equals(
								app.list.get(key).getId())) {
							if (editNum.get(key) > 1) {
								int temp = editNum.get(key) - 1;
								editNum.put(key, temp);
								edit.get(position).setText("" + temp);
								int money = 0;
								// The total is the plain sum of all counts: counts of 2 and 3
								// display as 5 yuan.
								for (int keys : app.list.keySet()) {
									int temp1 = editNum.get(keys);
									money += temp1;
								}
								text.setText(money + "元");
							} else {
								Toast.makeText(context, "购买数量不能为0",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}

			}
		});
		// Plus raises the count while it is below the row's remaining count. Otherwise it sets the
		// count to the remaining count and shows a toast; with 5 remaining, a count of 5 stays 5.
		add.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				for (Integer key : keyList) {
					if (app.list.containsKey(key)) {
						if (getItem(position).getId().equals(
								app.list.get(key).getId())) {
							if (editNum.get(key) < remainNum.get(position)) {
								int temp = editNum.get(key) + 1;
								editNum.put(key, temp);
								// setText also fires the TextWatcher below, which stores the same
								// value again.
								edit.get(position).setText("" + temp);
								int money = 0;
								for (int keys : app.list.keySet()) {
									int temp1 = editNum.get(keys);
									money += temp1;
								}
								text.setText(money + "元");
							} else {
								editNum.put(key, remainNum.get(position));
								edit.get(position)
										.setText(
												""
														+ String.valueOf(remainNum
																.get(position)));
								int money = 0;
								for (int keys : app.list.keySet()) {
									int temp1 = editNum.get(keys);
									money += temp1;
								}
								text.setText(money + "元");
								Toast.makeText(context, "购买数量不能超过剩余",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}

			}
		});
		edit.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edit.get(position).requestFocus();

			}
		});

		// Each call inflates a new field, so each field gets exactly one watcher.
		edit.get(position).addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The input is parsed as a long, so a string too long for an int does not overflow
				// the comparison. Text that is not all digits makes parseLong throw.
				if (s.toString().length() > 0
						&& Long.parseLong(s.toString()) > 0
						&& Long.parseLong(s.toString()) <= remainNum
								.get(position)) {
					// A value from 1 up to the remaining count, such as 4 with 8 remaining, is
					// stored as typed and the total is recomputed.
					editNum.put(carKey, Integer.parseInt(s.toString()));
					int money = 0;
					for (int keys : app.list.keySet()) {
						int temp1 = editNum.get(keys);
						money += temp1;
					}
					text.setText(money + "元");
				} else {
					// An empty field counts as 0. Other out-of-range values are stored as typed, one too
					// large for an int as the largest int.
					if (s.toString().length() == 0) {
						editNum.put(carKey, 0);
					} else {
						editNum.put(carKey, (int) Math.min(Long.parseLong(s.toString()), Integer.MAX_VALUE));
					}
					int money = 0;
					for (int keys : app.list.keySet()) {
						int temp1 = editNum.get(keys);
						money += temp1;
					}
					text.setText(money + "元");
				}
			}
		});
		int money = 0;
		// The total is summed only when editNum has as many entries as app.list, so that every key
		// has a count; otherwise 0 yuan is shown.
		if (editNum.size() == app.list.size()) {
			for (int key : app.list.keySet()) {
				int temp1 = editNum.get(key);
				money += temp1;
			}
		}
		text.setText(money + "元");
		return view;
	}

}
