/*
 * Shows the backend page /page/splendid.html in the shared WebTaskActivity screen, titled from the
 * activitymanage string; loading and back handling live in showPage.
 */
package com.teldaria.lockscreenytfl;

import android.os.Bundle;

import com.teldaria.lockscreenytfl.base.WebTaskActivity;

/**
 * 精彩活动: the page /page/splendid.html of the backend, in a WebView under the title bar.
 */
public class SplendidActivity extends WebTaskActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.activity_splendid, R.id.splendid_br, R.id.splendid_web, getString(R.string.activitymanage), "/page/splendid.html");
	}
}
