package com.teldaria.lockscreenytfl.db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.util.Log;

import com.teldaria.lockscreenytfl.R;

/**
 * Puts the packaged city database (res/raw/citychina) where DBHelper opens it. A file already there
 * is kept.
 */
public class DBManager {
	private static final String TAG = "DBManager";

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
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			File part = new File(file.getPath() + ".part");
			InputStream in = null;
			OutputStream out = null;
			try {
				in = context.getResources().openRawResource(R.raw.citychina);
				out = new FileOutputStream(part);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				out = null;
				if (!part.renameTo(file)) {
					Log.d(TAG, "cannot rename " + part);
				}
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					Log.d(TAG, e.toString());
				}
				part.delete();
			}
		}
	}
}
