/*
 * Shows the backend page /page/video.html in the shared WebTaskActivity screen, titled from the
 * videomanage string; loading and back handling live in showPage.
 */
package com.teldaria.lockscreenytfl;

import android.os.Bundle;

import com.teldaria.lockscreenytfl.base.WebTaskActivity;

/**
 * 视频任务: the page /page/video.html of the backend, in a WebView under the title bar.
 */
public class VideoManageActivity extends WebTaskActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.activity_video_manage, R.id.video_br, R.id.video_web, getString(R.string.videomanage), "/page/video.html");
	}
}
