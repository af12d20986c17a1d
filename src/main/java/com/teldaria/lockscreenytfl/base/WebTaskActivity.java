/*
 * Subclasses call showPage from onCreate after super.onCreate. It sets the layout, wires the back
 * icon to finish and sets up the WebView. When online, it then builds the page URL on a background
 * thread and loads it on the UI thread. Offline, the screen keeps an empty WebView and shows a
 * notice.
 */
package com.teldaria.lockscreenytfl.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

/**
 * A web page screen (the task centre's web tasks, the draw results): a title bar and, under it, a page of the
 * backend in a WebView.
 */
public abstract class WebTaskActivity extends Activity {
	private static final String TAG = "WebTaskActivity";
	/**
	 * Visible to subclasses; null until showPage runs.
	 */
	protected WebView web;

	/** Shows the layout, titles its action bar and loads the backend's page (a path such as "/page/video.html"). */
	@SuppressLint("SetJavaScriptEnabled")
	protected void showPage(int layout, int barId, int webId, String title, final String page) {
		setContentView(layout);
		ActionBar bar = (ActionBar) findViewById(barId);
		bar.initActionBar(title, R.drawable.return1, -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.image_left) {
					finish();
				}
			}
		});
		web = (WebView) findViewById(webId);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (!new GetNetworkState().checkNetworkState1(this)) {
			Toast.makeText(this, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
			return;
		}
		// getIP() may ask the server for its address, so the URL is made off the UI thread.
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					// The URL is HTTPHEAD, then the server address, then the page path.
					return Parameter.HTTPHEAD + HttpUtil.getIP() + page;
				} catch (Exception e) {
					Log.d(TAG, e.toString());
					return null;
				}
			}

			@Override
			protected void onPostExecute(String url) {
				// The screen may have closed while the address was being fetched; then nothing is
				// shown.
				if (isFinishing()) {
					return;
				}
				if (url == null) {
					// A failed lookup leaves the WebView empty and only shows a notice; no retry
					// follows.
					Toast.makeText(WebTaskActivity.this, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG).show();
				} else {
					web.loadUrl(url);
				}
			}
		}.execute();
	}
}
