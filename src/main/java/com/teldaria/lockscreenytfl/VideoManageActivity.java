package com.teldaria.lockscreenytfl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

/**
 * 视频任务: the page /page/video.html of the backend, in a WebView under the title bar.
 */
public class VideoManageActivity extends Activity {
	private static final String TAG = "VideoManageActivity";
	protected WebView video_web;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_manage);
		ActionBar video_br = (ActionBar) findViewById(R.id.video_br);
		video_br.initActionBar(getString(R.string.videomanage), R.drawable.return1, -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.image_left) {
							finish();
						}
					}
				});
		video_web = (WebView) findViewById(R.id.video_web);
		video_web.getSettings().setJavaScriptEnabled(true);
		video_web.setWebViewClient(new WebViewClient() {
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
					return Parameter.HTTPHEAD + HttpUtil.getIP() + "/page/video.html";
				} catch (Exception e) {
					Log.d(TAG, e.toString());
					return null;
				}
			}

			@Override
			protected void onPostExecute(String url) {
				if (isFinishing()) {
					return;
				}
				if (url == null) {
					Toast.makeText(VideoManageActivity.this, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG).show();
				} else {
					video_web.loadUrl(url);
				}
			}
		}.execute();
	}
}
