/*
 * Shows the backend page /page/wechat.html in the shared WebTaskActivity screen, titled from the
 * wechatmanage string; loading and back handling live in showPage.
 */
package com.teldaria.lockscreenytfl;

import android.os.Bundle;

import com.teldaria.lockscreenytfl.base.WebTaskActivity;

/**
 * 微信任务: the page /page/wechat.html of the backend, in a WebView under the title bar.
 */
public class WechatManageActivity extends WebTaskActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.activity_wechat_manage, R.id.wechat_br, R.id.wechat_web, getString(R.string.wechatmanage), "/page/wechat.html");
	}
}
