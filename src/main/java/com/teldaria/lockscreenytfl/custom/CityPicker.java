/*
 * Builds three linked wheels from the area rows of a database. init loads all rows into memory
 * once, fills the province wheel, and hooks province changes to updateCities and city changes to
 * updateCounties. updateCities always ends by calling updateCounties, so the county wheel is
 * refilled on either change. The getters read the current wheel positions against the same lists.
 */
package com.teldaria.lockscreenytfl.custom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.db.DBHelper;
import com.teldaria.lockscreenytfl.db.DBManager;
import com.teldaria.lockscreenytfl.dialogview.wheelcity.OnWheelChangedListener;
import com.teldaria.lockscreenytfl.dialogview.wheelcity.WheelView;
import com.teldaria.lockscreenytfl.dialogview.wheelcity.adapters.ArrayWheelAdapter;

/**
 * Province, city and county wheels (layout city_picker). The areas come from area_table of the
 * city database, the same one whose city_table gives the weather ids, so every city shown here
 * (or the province, for a municipality's 辖区 and 县) has a weather id. Changing the province
 * refills the cities, changing the city refills the counties.
 */
public class CityPicker extends LinearLayout {
	private static final String TAG = "CityPicker";

	private WheelView provincePicker;
	private WheelView cityPicker;
	private WheelView countyPicker;

	/** 省份，按显示顺序 */
	private List<String> provinces = new ArrayList<String>();
	/** 省份 → 城市 */
	private Map<String, List<String>> cities = new LinkedHashMap<String, List<String>>();
	/** 省份|城市 → 区县 */
	private Map<String, List<String>> counties = new LinkedHashMap<String, List<String>>();

	public CityPicker(Context context) {
		super(context);
		init(context);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.city_picker, this);
		provincePicker = (WheelView) findViewById(R.id.province);
		cityPicker = (WheelView) findViewById(R.id.city);
		countyPicker = (WheelView) findViewById(R.id.couny);
		// Must run before the adapters below, which are built from arrays copied out of the lists.
		loadAreas(context);

		provincePicker.setVisibleItems(5);
		cityPicker.setVisibleItems(5);
		countyPicker.setVisibleItems(5);
		provincePicker.setViewAdapter(new ArrayWheelAdapter<String>(context,
				provinces.toArray(new String[provinces.size()])));
		provincePicker.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities();
			}
		});
		cityPicker.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCounties();
			}
		});
		// Fills the city and county wheels for the first province directly, without relying on the
		// wheel listener for this starting state.
		provincePicker.setCurrentItem(0);
		updateCities();
	}

	/** Reads area_table in its stored order. On failure the wheels stay empty. */
	private void loadAreas(Context context) {
		// copyDatabase is called before DBHelper opens the database; the cursor and the helper are
		// closed even when the query fails.
		new DBManager(context).copyDatabase();
		DBHelper db = new DBHelper(context);
		Cursor cursor = null;
		try {
			cursor = db.getReadableDatabase().query("area_table", new String[] { "PROVINCE", "CITY", "COUNTY" }, null,
					null, null, null, "rowid");
			while (cursor.moveToNext()) {
				String province = cursor.getString(0);
				String city = cursor.getString(1);
				String county = cursor.getString(2);
				// Example: rows (浙江,杭州,西湖), (浙江,杭州,上城), (浙江,宁波,海曙) give provinces [浙江], cities 浙江
				// → [杭州, 宁波], and counties 浙江|杭州 → [西湖, 上城] and 浙江|宁波 → [海曙].
				if (!cities.containsKey(province)) {
					provinces.add(province);
					cities.put(province, new ArrayList<String>());
				}
				// The key includes the province, so two provinces with a city of the same name
				// keep separate county lists.
				String key = province + "|" + city;
				if (!counties.containsKey(key)) {
					cities.get(province).add(city);
					counties.put(key, new ArrayList<String>());
				}
				counties.get(key).add(county);
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	private void updateCities() {
		// An unknown province, as when there is no data, gives an empty wheel rather than a null
		// list.
		List<String> list = cities.get(getProvince_string());
		if (list == null) {
			list = new ArrayList<String>();
		}
		cityPicker.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				list.toArray(new String[list.size()])));
		// Resets to the first city, so the position cannot point past a shorter list.
		cityPicker.setCurrentItem(0);
		updateCounties();
	}

	private void updateCounties() {
		List<String> list = counties.get(getProvince_string() + "|" + getCity_string());
		if (list == null) {
			list = new ArrayList<String>();
		}
		countyPicker.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				list.toArray(new String[list.size()])));
		countyPicker.setCurrentItem(0);
	}

	/**
	 * Returns "" for a missing list or an index outside it, so the getters do not throw on empty
	 * wheels.
	 */
	private static String itemAt(List<String> list, int index) {
		if (list == null || index < 0 || index >= list.size()) {
			return "";
		}
		return list.get(index);
	}

	/** 当前省份，例如"北京"、"浙江"；没有数据时为"" */
	public String getProvince_string() {
		return itemAt(provinces, provincePicker.getCurrentItem());
	}

	/** 当前城市，例如"杭州"；直辖市为"辖区"或"县"；没有数据时为"" */
	public String getCity_string() {
		// Looks in the current province's list, so the result matches the city wheel only after
		// updateCities has refilled it.
		return itemAt(cities.get(getProvince_string()), cityPicker.getCurrentItem());
	}
}
