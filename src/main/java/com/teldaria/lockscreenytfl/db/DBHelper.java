package com.teldaria.lockscreenytfl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the city database citychina.db, which DBManager.copyDatabase() fills from res/raw/citychina:
 * city_table(CITY, WEATHER_ID) gives the weather service's id of a city name, and
 * area_table(PROVINCE, CITY, COUNTY) the areas the city picker offers, in display order.
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "citychina.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs only when no copy was made. The tables then exist but are empty, so a query finds
	 * nothing instead of failing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS city_table(CITY TEXT, WEATHER_ID TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS area_table(PROVINCE TEXT, CITY TEXT, COUNTY TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
