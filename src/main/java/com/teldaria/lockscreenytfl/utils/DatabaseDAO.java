/*
 * Both public lookups pass a parameterised query and its arguments to queryLocation, which reads
 * only the first matching row, so callers handle one map shape whatever the table.
 */
package com.teldaria.lockscreenytfl.utils;

import java.util.HashMap;
import java.util.Map;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads the number-location database: table area_code(code, province, city) for fixed-line area
 * codes without the leading 0, and table mobile_number(prefix, center, province, city) for mobile
 * numbers by their first three and next four digits. Both lookups answer a map with the keys
 * "province" and "city", whose values are "" when nothing matches.
 */
public class DatabaseDAO {
	private SQLiteDatabase db;

	public DatabaseDAO(SQLiteDatabase db) {
		this.db = db;
	}

	public Map<String, String> queryAeraCode(String areaCodePrefix) {
		return queryLocation("SELECT province, city FROM area_code WHERE code = ?",
				new String[] { areaCodePrefix });
	}

	/**
	 * For 13800138000 a caller would pass "138" and "0013", the first three digits and the next
	 * four.
	 */
	public Map<String, String> queryNumber(String mobilePrefix, String centerNumber) {
		return queryLocation("SELECT province, city FROM mobile_number WHERE prefix = ? AND center = ?",
				new String[] { mobilePrefix, centerNumber });
	}

	private Map<String, String> queryLocation(String sql, String[] args) {
		Map<String, String> map = new HashMap<String, String>();
		// The defaults are put first, so both keys are always present; a null db or a query with
		// no row leaves both as "".
		map.put("province", "");
		map.put("city", "");
		if (db == null) {
			return map;
		}
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, args);
			if (cursor.moveToFirst()) {
				map.put("province", cursor.getString(0));
				map.put("city", cursor.getString(1));
			}
		} finally {
			// The cursor is closed even when reading a row throws; having no catch, the exception
			// still reaches the caller.
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;
	}
}
