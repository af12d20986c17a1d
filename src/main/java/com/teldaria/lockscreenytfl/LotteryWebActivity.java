/*
 * Opens /page/lottery.html of the backend through WebTaskActivity.showPage, with its own layout,
 * bar and WebView ids and a fixed title. Loading and going back are handled there.
 */
package com.teldaria.lockscreenytfl;

import android.os.Bundle;

import com.teldaria.lockscreenytfl.base.WebTaskActivity;

/**
 * 开奖查询: the lottery draw results that the lucky numbers are computed from, the page
 * /page/lottery.html of the backend, in a WebView under the title bar.
 */
public class LotteryWebActivity extends WebTaskActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.activity_lotteyweb, R.id.lottery_bar_web, R.id.lottery_web, "开奖查询", "/page/lottery.html");
	}
}
