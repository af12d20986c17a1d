package com.teldaria.lockscreenytfl.db;

import java.io.File;

import android.content.Context;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.utils.AssetsDatabaseManager;

/**
 * Puts the packaged city database (res/raw/citychina) where DBHelper opens it. A file already there
 * is kept.
 */
public class DBManager {
	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	/**
	 * Copies res/raw/citychina to the database file of DBHelper unless that file exists. The copy
	 * goes to a temporary file that is renamed when complete, so a reader never opens half a file.
	 */
	public void copyDatabase() {
		synchronized (DBManager.class) {
			File file = context.getDatabasePath(DBHelper.DB_NAME);
			if (file.exists()) {
				return;
			}
			AssetsDatabaseManager.copy(context.getResources().openRawResource(R.raw.citychina), file);
		}
	}
}
