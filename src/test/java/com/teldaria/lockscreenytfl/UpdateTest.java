package com.teldaria.lockscreenytfl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;

import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetTime;

/** The version check of the main screen and of the more tab, the download and the install; NotiUpdataActivity. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private static final String SEED_CONTENT = "1.锁屏广告加载更快\\n2.修复已知问题";

	private NetworkInfo online;

	@Before
	public void setUp() {
		AppDriver.backend();
		online = AppDriver.cm().getActiveNetworkInfo();
		MainActivity.a = 1; // the profile hint has been shown in this run
	}

	@After
	public void tearDown() throws Exception {
		AppDriver.backgroundWorkEnded();
		shadowOf(AppDriver.cm()).setActiveNetworkInfo(online);
		Backend.publishVersion("1.0", SEED_CONTENT);
		MainActivity.a = 0;
	}

	@Test
	public void dailyCheckOffersTheNewVersionAndRejectsAPackageNotOfThisApp() throws Exception {
		AppDriver.loggedIn();
		Backend.publishVersion("1.1", "1.新增夺宝\\n2.修复 已知问题");
		MainActivity main = AppDriver.start(MainActivity.class);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(offer);
		assertEquals("版本更新", shadowOf(offer).getTitle().toString());
		assertEquals("1.新增夺宝\n2.修复已知问题", shadowOf(offer).getMessage().toString());
		String apk = AppInfo.getPhonePath() + "/LockScreen/download/lockscreen_1.1.apk";
		assertEquals(apk, AppDriver.prefs("Auto").getString("newApkPath", ""));
		assertEquals("http://" + Backend.address() + "/download/lockscreen_1.1.apk", AppDriver.prefs("Auto").getString("apkUrl", ""));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		// the placeholder package of the stand-in is no build of this app: it is not installed
		assertTrue(AppDriver.toast("安装包校验失败"));
		assertFalse(new File(apk).exists());
		AppDriver.settle();
		assertFalse(installed());

		// checked once a day
		AlertDialog seen = ShadowAlertDialog.getLatestAlertDialog();
		AppDriver.start(MainActivity.class);
		assertSame(seen, ShadowAlertDialog.getLatestAlertDialog());
		main.finish();
	}

	@Test
	public void moreTabCheckDownloadsAndInstalls() throws Exception {
		AppDriver.loggedIn();
		checkedToday();
		Backend.publishVersion("1.2", "更快");
		MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.click(main, R.id.image_mine);
		AppDriver.settle();
		AppDriver.click(main, R.id.txt_check_update);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(offer).getTitle().toString());
		assertEquals("更快", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = installIntent();
		assertNotNull(install);
		File apk = new File(AppInfo.getPhonePath() + "/LockScreen/download/lockscreen_1.2.apk");
		assertEquals(android.net.Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(apk.length() > 0);

		shadowOf(AppDriver.cm()).setActiveNetworkInfo(null);
		AppDriver.click(main, R.id.txt_check_update);
		assertTrue(AppDriver.toast("无网络服务,请设置"));
	}

	@Test
	public void updateNotificationScreenDownloadsInstallsOrOffersARetry() throws Exception {
		AppDriver.loggedIn();
		Backend.publishVersion("1.3", "通知更新");
		AppDriver.start(MainActivity.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		NotiUpdataActivity noti = AppDriver.start(NotiUpdataActivity.class);
		assertEquals("通知更新", AppDriver.text(noti, R.id.updata_text2));
		AppDriver.click(noti, R.id.updata_bt2);
		Intent install = installIntent();
		assertNotNull(install);
		File apk = new File(AppInfo.getPhonePath() + "/LockScreen/download/lockscreen_1.3.apk");
		assertEquals(android.net.Uri.fromFile(apk), install.getData());
		assertTrue(apk.isFile());
		AppDriver.click(noti, R.id.updata_bt1);
		assertTrue(noti.isFinishing());

		// the download does not get through
		AppDriver.prefs("Auto").put("apkUrl", "http://127.0.0.1:9/download/lockscreen_1.3.apk").commit();
		final NotiUpdataActivity again = AppDriver.start(NotiUpdataActivity.class);
		AppDriver.click(again, R.id.updata_bt2);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "重试".equals(AppDriver.text(again, R.id.updata_bt2));
			}
		}));
		assertFalse(installed());
	}

	/** Waits for the install intent the app fires. */
	private static Intent installIntent() throws Exception {
		final Intent[] found = new Intent[1];
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (found[0] = nextInstall()) != null;
			}
		});
		return found[0];
	}

	/** Whether an install intent has been fired (and not yet taken), without waiting. */
	private static boolean installed() {
		return nextInstall() != null;
	}

	private static Intent nextInstall() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType())) {
				return i;
			}
		}
		return null;
	}

	/** The main screen's daily check has run today. */
	private static void checkedToday() {
		AppDriver.prefs("isUpdata").put("isFirst", GetTime.getDayfromCalendar() + 1).commit();
	}
}
