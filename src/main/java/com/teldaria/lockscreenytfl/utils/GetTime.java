/*
 * Static readers of the current local date and time. Formatted strings come from a fresh
 * SimpleDateFormat per call, and single fields come either from a new Calendar or from one shared
 * Time object refreshed by setToNow on each call. The two field families differ in month
 * numbering.
 */
package com.teldaria.lockscreenytfl.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GetTime {
	/**
	 * Shared by every getXfromTime method; each call overwrites it, so concurrent callers write to
	 * the same instance.
	 */
	static Time t =new Time();
	
	@SuppressLint("SimpleDateFormat")
	public static String getTimess(){
		  // HH is the 24-hour clock, like getTimeSSS, unlike the hh used by getTime and getTimeHMS,
		  // which carries no AM/PM marker.
		  SimpleDateFormat  sDateFormat = new   SimpleDateFormat("yyyyMMddHHmmss");       
		  String    date = sDateFormat.format(new  java.util.Date());        	
		return date;	
	}
	@SuppressLint("SimpleDateFormat")
	public static String getTime(){
		  // Date and time are separated by four spaces in the output.
		  SimpleDateFormat  sDateFormat = new   SimpleDateFormat("yyyy-MM-dd    hh:mm:ss");       
		  String    date = sDateFormat.format(new  java.util.Date());        	
		return date;	
	}
	@SuppressLint("SimpleDateFormat")
	public static String getTimeSSS(){
		  // SSS appends milliseconds, giving 17 digits in total.
		  SimpleDateFormat  sDateFormat = new   SimpleDateFormat("yyyyMMddHHmmssSSS");       
		  String    date = sDateFormat.format(new  java.util.Date());        	
		return date;	
	}
	@SuppressLint("SimpleDateFormat")
	public static String getTimeYMD(){
		  SimpleDateFormat  sDateFormat = new   SimpleDateFormat("yyyy-MM-dd");       
		  String    date = sDateFormat.format(new  java.util.Date());        	
		return date;	
	}
	@SuppressLint("SimpleDateFormat")
	public static String getTimeHMS(){
		  SimpleDateFormat  sDateFormat = new   SimpleDateFormat("hh:mm:ss");       
		  String    date = sDateFormat.format(new  java.util.Date());        	
		return date;	
	}
	public static int getYearfromCalendar(){
		int year = Calendar.getInstance().get(Calendar.YEAR);
		return year;
	}
	public static int getMonthfromCalendar(){
		// Calendar counts months from 0, so January's 0 becomes 1.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		return month+1;
	}
	public static int getDayfromCalendar(){
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		return day;
	}
	public static int getHourfromCalendar(){
		// HOUR_OF_DAY runs from 0 to 23.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour;
	}
	public static int getMinutefromCalendar(){
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		return minute;
	}
	public static int getSecondfromCalendar(){
		int second = Calendar.getInstance().get(Calendar.SECOND);
		return second;
	}
	public static int getYearfromTime(){
		// setToNow must come first, or the fields keep the moment from the previous call.
		t.setToNow();
		int year =t.year;
		return year;
	}
	public static int getMonthfromTime(){
		t.setToNow();
		// Time.month is also 0-based but is returned as is, so January gives 0 here and 1 from
		// getMonthfromCalendar.
		int month =t.month;
		return month;
	}
	public static int getDayfromTime(){
		t.setToNow();
		int day =t.monthDay;
		return day;
	}
	public static int getHourfromTime(){
		t.setToNow();
		int hour =t.hour;
		return hour;
	}
	public static int getMinutefromTime(){
		t.setToNow();
		int minute =t.minute;
		return minute;
	}
	public static int getSecondfromTime(){
		t.setToNow();
		int second =t.second;
		return second;
	}
}
