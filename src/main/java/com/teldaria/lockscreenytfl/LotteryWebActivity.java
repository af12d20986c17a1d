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
 * 开奖查询: the lottery draw results that the lucky numbers are computed from, the page
 * /lottery.html of the backend, in a WebView under the title bar.
 */
public class LotteryWebActivity extends Activity {
	private static final String TAG = "LotteryWebActivity";
	protected WebView lottery_web;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lotteyweb);
		ActionBar lottery_bar_web = (ActionBar) findViewById(R.id.lottery_bar_web);
		lottery_bar_web.initActionBar("开奖查询", R.drawable.return1, -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.image_left) {
							finish();
						}
					}
				});
		lottery_web = (WebView) findViewById(R.id.lottery_web);
		lottery_web.getSettings().setJavaScriptEnabled(true);
		lottery_web.setWebViewClient(new WebViewClient() {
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
					return Parameter.HTTPHEAD + HttpUtil.getIP() + "/page/lottery.html";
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
					Toast.makeText(LotteryWebActivity.this, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG).show();
				} else {
					lottery_web.loadUrl(url);
				}
			}
		}.execute();
	}
}
