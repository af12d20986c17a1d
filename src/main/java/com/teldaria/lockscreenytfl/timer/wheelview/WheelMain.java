package com.teldaria.lockscreenytfl.timer.wheelview;

import android.view.View;

import com.teldaria.lockscreenytfl.R;

import java.util.Calendar;

/**
 * Date picker of three wheels (year, month, day) in the given R.layout.timepicker view. The day
 * wheel follows the length of the chosen month.
 */
public class WheelMain {
	private static final int START_YEAR = 1900, END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	// 屏幕高度, 用于计算字体大小
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * @param year  年
	 * @param month 月, 从 0 开始 (Calendar.MONTH)
	 * @param day   日
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "年"));
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "月"));
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setAdapter(new NumericWheelAdapter(1, getDays(), "日"));
		wv_day.setCurrentItem(day - 1);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
				// setAdapter keeps the day, or moves it to the new month's last day.
				wv_day.setAdapter(new NumericWheelAdapter(1, getDays(), "日"));
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);

		int textSize = screenheight / 100 * 4;
		if (textSize > 0) {
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_day.setTextSize(textSize);
		}
	}

	private int getDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(getYear(), getMonth() - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private int getYear() {
		return wv_year.getCurrentItem() + START_YEAR;
	}

	/**
	 * @return 月, 1 到 12
	 */
	public int getMonth() {
		return wv_month.getCurrentItem() + 1;
	}

	public int getDay() {
		return wv_day.getCurrentItem() + 1;
	}

	/**
	 * @return 年-月-日, e.g. "1990-5-3"
	 */
	public String getTime() {
		return getYear() + "-" + getMonth() + "-" + getDay();
	}
}
