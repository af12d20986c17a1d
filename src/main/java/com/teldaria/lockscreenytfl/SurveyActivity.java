/*
 * Shows a survey page in a WebView and, when the device is online, starts one
 * AsyncGetMoney_LockActivity task as the screen opens. onCreate builds the page address from the
 * "survey" extra, the stored user name and a timestamp, and the task gets the same user name and
 * timestamp. The WebView stays disabled behind a progress bar until a page finishes loading. Links
 * open inside the WebView, and the back key walks its history before the screen closes.
 */
package com.teldaria.lockscreenytfl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.teldaria.lockscreenytfl.async.AsyncGetMoney_LockActivity;
import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户调查的WEBVIEW
 * 
 * 
 */
public class SurveyActivity extends MyBaseActivity {
	protected ActionBar actionBar;
	protected ProgressBar bar;
	protected WebView view;
	protected String apkurl;
	protected String apkName;
	protected String source;
	protected String internet;
	private String reUrl;
	private String redirectUrl;
	private String phone;
	private String time;
	private String adcode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey);
		// Network type and channel value are captured once here and passed to the background task
		// below.
		internet = new GetInternetType().getCurrentNetType(this);
		source = getMetaValue(this);
		bar = (ProgressBar) findViewById(R.id.survey_pro);
		view = (WebView) findViewById(R.id.survey_web);
		view.getSettings().setJavaScriptEnabled(true);
		actionBar = (ActionBar) findViewById(R.id.share_bar);
		actionBar.initActionBar("任性锁屏", R.drawable.r_close, -1,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.image_left:
							finishAll();

							break;

						default:
							break;
						}
					}
				});
		SharePreferenceUtil s = new SharePreferenceUtil(SurveyActivity.this,
				"userData", 
				MODE_PRIVATE);
		phone = s.getString("userName", "");
		s.commit();
		// A 14-digit local timestamp used by both the page address and the task argument, so both
		// carry the same value for one visit.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		time = formatter.format(new Date());
		Bundle b = this.getIntent().getExtras();
		reUrl = b.getString("survey");
		adcode = b.getString("adcode");
		redirectUrl = reUrl + phone + "|" + time;
		if(new GetNetworkState().checkNetworkState1(SurveyActivity.this)) {
			// The fourth argument joins the user name, the timestamp and a literal 9 with pipe
			// characters.
			new AsyncGetMoney_LockActivity(SurveyActivity.this, 
					0.02+ "", "0", adcode, phone + "|" + time + "|" + 9,internet,source,"").execute();
		}
		
		if(redirectUrl.length() > 6) {
			view.loadUrl(redirectUrl);
		}
		
		view.setEnabled(false);
		// Page callbacks for the load started above arrive later on the main thread, so this
		// client still receives them even though it is set afterwards.
		view.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Loading the link here and returning true keeps navigation inside this
						// WebView instead of handing it to another app.
						view.loadUrl(url);

						return true;
					}

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						// This runs for every finished page, so after the first load the bar is
						// hidden and touches are enabled, and they stay that way.
						bar.setVisibility(View.INVISIBLE);
						view.setEnabled(true);
					 }
		});
		

		
	}
	/**
	 * 取渠道号
	 * @param context
	 * @return
	 */
	protected String getMetaValue(Context context) {
		// Reads the LOCKSCREEN meta-data entry from the application manifest. It returns an empty
		// string for a null context or an unknown package, and null when meta-data exists without
		// that key.
		String metaValue = "";
		if (context == null) {
			return metaValue;
		} else {
			try {
				ApplicationInfo appinfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (null != appinfo && null != appinfo.metaData) {

					metaValue = appinfo.metaData.getString("LOCKSCREEN");
				}
			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}
		}
		return metaValue;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first; with no history it finishes and still passes the
		// event to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(view.canGoBack()) {
			view.goBack();
			return true;
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
