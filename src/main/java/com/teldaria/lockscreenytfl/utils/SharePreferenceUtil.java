/*
 * Wraps one SharedPreferences file. The getters read stored values directly, while put, remove and
 * clear queue changes on an editor made on first use. commit writes the queued changes at once and
 * then drops the editor. Until then the getters do not see the changes: put("n", 1) followed by
 * getInt("n", 0) still gives the old value.
 */
package com.teldaria.lockscreenytfl.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preference file: reads from the committed file, writes through one editor until commit().
 */
public class SharePreferenceUtil {

	private final SharedPreferences sp;
	/**
	 * This is null while no change is pending.
	 */
	private SharedPreferences.Editor editor;

	public SharePreferenceUtil(Context context, String fileName, int mode) {
		sp = context.getSharedPreferences(fileName, mode);
	}

	private SharedPreferences.Editor editor() {
		if (editor == null) {
			editor = sp.edit();
		}
		return editor;
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public SharePreferenceUtil put(String key, String value) {
		editor().putString(key, value);
		return this;
	}

	public SharePreferenceUtil put(String key, int value) {
		editor().putInt(key, value);
		return this;
	}

	public SharePreferenceUtil put(String key, long value) {
		editor().putLong(key, value);
		return this;
	}

	public SharePreferenceUtil put(String key, boolean value) {
		editor().putBoolean(key, value);
		return this;
	}

	public SharePreferenceUtil remove(String key) {
		editor().remove(key);
		return this;
	}

	public SharePreferenceUtil clear() {
		editor().clear();
		return this;
	}

	public boolean commit() {
		if (editor == null) {
			// With nothing pending there is nothing to write, and the answer is true.
			return true;
		}
		boolean done = editor.commit();
		// Dropping the editor makes the next put start a new batch rather than resend this one.
		editor = null;
		return done;
	}
}
