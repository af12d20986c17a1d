// Stand-in for xUtils 2's HTTP helper (com.lidroid.xutils.HttpUtils): download() really fetches the URL into the
// target file over HttpURLConnection on a worker thread and calls the callback on the main thread.
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpUtils {

	private static final int TIMEOUT_MS = 15000;
	private static final long PROGRESS_RATE_MS = 1000;

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-download");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Downloads url into target. autoResume: if target already holds a part, asks for the rest (Range) and appends
	 * when the server sends it. autoRename: if the response names the file (Content-Disposition), the finished file
	 * takes that name in the same folder.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = fetch(url, new File(target), autoResume, autoRename, callBack);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (HttpException e) {
					fail(callBack, e);
				} catch (IOException | RuntimeException e) {
					fail(callBack, new HttpException(e));
				}
			}
		});
	}

	private File fetch(String url, File file, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) throws IOException, HttpException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		long have = autoResume && file.isFile() ? file.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		if (have > 0) {
			conn.setRequestProperty("Range", "bytes=" + have + "-");
		}
		try {
			int code = conn.getResponseCode();
			if (code == 416 && have > 0) {
				return file; // the part already held is the whole file
			}
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			boolean append = code == 206 && have > 0;
			long current = append ? have : 0;
			long length = conn.getContentLength();
			long total = length < 0 ? -1 : current + length;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				progress(callBack, total, current);
				long last = System.currentTimeMillis();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (now - last >= PROGRESS_RATE_MS) {
						last = now;
						progress(callBack, total, current);
					}
				}
				progress(callBack, total < 0 ? current : total, current);
			} finally {
				out.close();
				in.close();
			}
			if (autoRename) {
				String name = fileName(conn.getHeaderField("Content-Disposition"));
				if (name != null) {
					File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
					while (renamed.exists()) {
						renamed = new File(renamed.getParentFile(), System.currentTimeMillis() + name);
					}
					if (file.renameTo(renamed)) {
						return renamed;
					}
				}
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}

	private static String fileName(String disposition) {
		if (disposition == null) {
			return null;
		}
		for (String part : disposition.split(";")) {
			String p = part.trim();
			if (p.toLowerCase().startsWith("filename=")) {
				String name = p.substring("filename=".length()).replace("\"", "").trim();
				name = new File(name).getName();
				return name.length() > 0 ? name : null;
			}
		}
		return null;
	}

	private void progress(final RequestCallBack<File> callBack, final long total, final long current) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private void fail(final RequestCallBack<File> callBack, final HttpException e) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}
}
