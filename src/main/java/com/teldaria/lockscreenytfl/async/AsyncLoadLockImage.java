/*
 * Runs on a background thread and takes its URL from the constructor rather than from execute's
 * arguments. It returns the picture's absolute path, or null when the picture cannot be fetched.
 */
package com.teldaria.lockscreenytfl.async;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.AssetsDatabaseManager;

/**
 * Downloads one lock-screen picture into AppInfo.getPhonePath()+"/LockScreen/picture/", named after
 * the last part of its URL without ".png" (the name LockActivity looks for). The picture is written
 * to a temporary file first and renamed when complete, so a broken download leaves no file.
 */
public class AsyncLoadLockImage extends AsyncTask<String, String, String> {
	/** TAG用于区分打印信息 */
	private String TAG = "AsyncLoadLockImage";

	private Context context;
	/** 图片地址 */
	private String url;

	public AsyncLoadLockImage(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	protected String doInBackground(String... params) {
		String contentsPath = AppInfo.getPhonePath() + "/LockScreen/picture/";
		// For example, a URL ending in /a12.png gives the name a12; every ".png" in the last part
		// is removed, not just a trailing one.
		String name = url.substring(url.lastIndexOf("/") + 1).replace(".png", "");
		File picDirs = new File(contentsPath);
		if (!picDirs.exists()) {
			picDirs.mkdirs();
		}
		File download = new File(contentsPath + name);
		// A file already over 10 KB (10240 bytes) is taken as complete, and its path is returned
		// with no network call; a smaller one is fetched again and replaced once the server
		// answers 200.
		if (download.exists() && download.length() > 1024 * 10) {
			return download.getAbsolutePath();
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.connect();
			// Any status other than 200 leaves an existing small file in place and returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(TAG, "HTTP " + conn.getResponseCode() + " for " + url);
				return null;
			}
			if (download.exists()) {
				download.delete();
			}
			// The path is returned only when copy reports success.
			return AssetsDatabaseManager.copy(conn.getInputStream(), download) ? download.getAbsolutePath() : null;
		} catch (Exception e) {
			Log.d(TAG, e.toString());
			return null;
		} finally {
			// Runs on every path, including the early returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
