/*
 * Shows the page whose address comes in the "url" extra, in a WebView with JavaScript turned on.
 * Links followed inside the page load in the same view. The WebView stays disabled and the
 * progress bar visible until the first page finishes. A background thread hides the bar after 6
 * seconds even if loading has not finished.
 */
package com.teldaria.lockscreenytfl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.teldaria.lockscreenytfl.custom.ActionBar;

public class ShowActivity extends Activity {
	protected WebView show_web;
	protected ProgressBar show_bar;
	
	private String TAG = "ShowActivity";
	protected String urls;
	
	private ActionBar actionBar;
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show); 
		
		
		urls = getIntent().getExtras().getString("url");
		

		show_web = (WebView) findViewById(R.id.show_web);
		show_bar = (ProgressBar) findViewById(R.id.show_bar);

		show_web.getSettings().setJavaScriptEnabled(true);
		// Disabled so the page can't be used until onPageFinished enables it.
		show_web.setEnabled(false);
		show_web.loadUrl(urls);
		
		show_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Loading the link in this view and returning true keeps navigation inside the
				// app.
				view.loadUrl(url);

				return true;

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				show_bar.setVisibility(View.INVISIBLE);
				show_web.setEnabled(true);
				
			}
		});
		
		// 超时后隐藏进度条
		if (show_bar.getVisibility() != View.INVISIBLE) {
			new Thread() {
				public void run() {
					try {
						// Waits 6000 ms, then posts the change to the bar's UI thread, because
						// views may only be changed there.
						Thread.sleep(6000);
						show_bar.post(new Runnable() {
							public void run() {
								show_bar.setVisibility(View.INVISIBLE);
							}
						});
						
					} catch (Exception e) {
						Log.d(TAG, e.toString());
					}
				}
			}.start();
		}
	}
}
