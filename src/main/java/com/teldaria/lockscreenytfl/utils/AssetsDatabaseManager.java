/*
 * Keeps one process-wide manager that hands out read-only SQLite databases copied from assets.
 * initManager must run before getAssetsDatabaseManager, which returns null until then, and later
 * initManager calls keep the first instance and its context. getDatabase looks first in its map of
 * opened databases. On a miss it copies the asset with copy only when no file exists yet, then
 * opens the file and records it, so an existing file is reused and is never copied again.
 */
package com.teldaria.lockscreenytfl.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Opens SQLite databases shipped in assets. On first use an asset is copied into the app's
 * databases folder under the same name; later calls return the database already open.
 */
public class AssetsDatabaseManager {
	private static String TAG = "AssetsDatabaseManager";

	private static AssetsDatabaseManager mInstance = null;

	private Context context;
	/** 已打开的数据库 */
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		// The application context is kept when there is one, so the long-lived singleton does not
		// hold on to an activity.
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public static void initManager(Context context) {
		if (mInstance == null) {
			mInstance = new AssetsDatabaseManager(context);
		}
	}

	public static AssetsDatabaseManager getAssetsDatabaseManager() {
		return mInstance;
	}

	/** The database of asset assetName, or null when the asset cannot be copied or opened. */
	public SQLiteDatabase getDatabase(String assetName) {
		SQLiteDatabase db = databases.get(assetName);
		// A closed database left in the map is not returned; it is opened again below and its
		// entry is replaced.
		if (db != null && db.isOpen()) {
			return db;
		}
		File file = context.getDatabasePath(assetName);
		try {
			// A failed copy answers null and caches nothing. So does an asset that cannot be
			// opened, whose exception is caught below. In both cases a later call tries again.
			if (!file.exists() && !copy(context.getAssets().open(assetName), file)) {
				return null;
			}
			// The file is opened read-only, so callers can only query it.
			db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			Log.d(TAG, e.toString());
			return null;
		}
		databases.put(assetName, db);
		return db;
	}

	/**
	 * Copies the stream into the file through a temporary file that is renamed when complete, so a
	 * reader never opens half a file; closes the stream. Whether the file was written.
	 */
	public static boolean copy(InputStream in, File file) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		File part = new File(file.getPath() + ".part");
		OutputStream out = null;
		try {
			out = new FileOutputStream(part);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			// Clearing out keeps the finally block from closing the stream a second time.
			out = null;
			// Closing before the rename flushes every byte, so the final name only ever names a
			// complete file; a failed rename answers false.
			return part.renameTo(file);
		} catch (Exception e) {
			Log.d(TAG, e.toString());
			return false;
		} finally {
			try {
				in.close();
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			}
			// After a successful rename no .part file remains and this removes nothing; after any
			// failure it removes the partial copy.
			part.delete();
		}
	}
}
