/*
 * Drives the app's update flow under Robolectric against a local Backend that publishes a version
 * number and change notes: the main screen's daily check, the more tab's manual check, the update
 * notification screen, and the newbie task's and data service's checks. Each test publishes a
 * version, starts screens through AppDriver, waits in offered() for the update dialog, then clicks
 * and inspects dialogs, the "Auto" preferences, downloaded files and fired install intents. setUp
 * records the active network so that tearDown can restore it, and tearDown republishes version 1.0
 * and clears profileHintCount, so every test starts from the same state. SlowServer points
 * Parameter.GETIP_PATH at a local HTTP server that holds each address lookup until it is released,
 * which shows that the checks wait off the main thread.
 */
package com.teldaria.lockscreenytfl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.teldaria.lockscreenytfl.service.GetDataService;
import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.Parameter;

/**
 * The version check of the main screen, the more tab, the newbie task and the data service, the download and the install;
 * NotiUpdataActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * The notes hold a backslash followed by n as two characters, as the published notes in the
	 * tests also do; tearDown republishes them with version 1.0.
	 */
	private static final String SEED_CONTENT = "1.锁屏广告加载更快\\n2.修复已知问题";

	private NetworkInfo online;

	@Before
	public void setUp() {
		AppDriver.backend();
		online = AppDriver.cm().getActiveNetworkInfo();
		MainActivity.profileHintCount = 1; // the profile hint has been shown in this run
	}

	@After
	public void tearDown() throws Exception {
		// Lets the test's background work end first, so that it never runs against the restored
		// network or the republished version.
		AppDriver.backgroundWorkEnded();
		shadowOf(AppDriver.cm()).setActiveNetworkInfo(online);
		Backend.publishVersion("1.0", SEED_CONTENT);
		MainActivity.profileHintCount = 0;
	}

	@Test
	public void dailyCheckOffersTheNewVersionAndRejectsAPackageNotOfThisApp() throws Exception {
		AppDriver.loggedIn();
		Backend.publishVersion("1.1", "1.新增夺宝\\n2.修复 已知问题");
		MainActivity main = AppDriver.start(MainActivity.class);
		AlertDialog offer = offered();
		// Published as a backslash, an n and a spaced "修复 已知问题", the notes are expected in the
		// dialog with a real line break and without the space.
		assertEquals("1.新增夺宝\n2.修复已知问题", shadowOf(offer).getMessage().toString());
		String apk = AppInfo.getPhonePath() + "/LockScreen/download/lockscreen_1.1.apk";
		// Both preferences are expected to be set before the user accepts the offer, so the
		// download step reads its target path and URL from them.
		assertEquals(apk, AppDriver.prefs("Auto").getString("newApkPath", ""));
		assertEquals("http://" + Backend.address() + "/download/lockscreen_1.1.apk", AppDriver.prefs("Auto").getString("apkUrl", ""));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		// the placeholder package of the stand-in is no build of this app: it is not installed
		assertTrue(AppDriver.toast("安装包校验失败"));
		// The rejected package is expected to be deleted, not left in the download folder.
		assertFalse(new File(apk).exists());
		AppDriver.settle();
		assertFalse(installed());

		// checked once a day
		AlertDialog seen = ShadowAlertDialog.getLatestAlertDialog();
		// The second start comes on the same day; backgroundWorkEnded lets its check finish, so
		// any new offer would have replaced the dialog in seen.
		AppDriver.start(MainActivity.class);
		AppDriver.backgroundWorkEnded();
		assertSame(seen, ShadowAlertDialog.getLatestAlertDialog());
		main.finish();
	}

	@Test
	public void moreTabCheckDownloadsAndInstalls() throws Exception {
		AppDriver.loggedIn();
		// Keeps the main screen's daily check from offering, so the offer that follows can only
		// come from the more tab.
		checkedToday();
		Backend.publishVersion("1.2", "更快");
		MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.click(main, R.id.image_mine);
		AppDriver.settle();
		AppDriver.click(main, R.id.txt_check_update);
		AlertDialog offer = offered();
		assertEquals("更快", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = installIntent();
		assertNotNull(install);
		File apk = new File(AppInfo.getPhonePath() + "/LockScreen/download/lockscreen_1.2.apk");
		assertEquals(android.net.Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(apk.length() > 0);

		// With no active network, a manual check is expected to toast at once instead of
		// contacting the server.
		shadowOf(AppDriver.cm()).setActiveNetworkInfo(null);
		AppDriver.click(main, R.id.txt_check_update);
		assertTrue(AppDriver.toast("无网络服务,请设置"));
	}

	@Test
	public void updateNotificationScreenDownloadsInstallsOrOffersARetry() throws Exception {
		AppDriver.loggedIn();
		Backend.publishVersion("1.3", "通知更新");
		AppDriver.start(MainActivity.class);
		offered().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		NotiUpdataActivity noti = AppDriver.start(NotiUpdataActivity.class);
		assertEquals("通知更新", AppDriver.text(noti, R.id.updata_text2));
		AppDriver.click(noti, R.id.updata_bt2);
		Intent install = installIntent();
		assertNotNull(install);
		File apk = new File(AppInfo.getPhonePath() + "/LockScreen/download/lockscreen_1.3.apk");
		assertEquals(android.net.Uri.fromFile(apk), install.getData());
		assertTrue(apk.isFile());
		// The progress dialog opened for the download is expected to be closed once the install
		// intent fires.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the download's progress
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
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// A failed download must not fire an install intent.
		assertFalse(installed());
	}

	@Test
	public void versionChecksWaitForASlowServerOffTheMainThread() throws Exception {
		AppDriver.loggedIn();
		Backend.publishVersion("1.4", "慢");
		SlowServer slow = new SlowServer();
		try {
			// the main screen's daily check
			slow.hold();
			MainActivity main = AppDriver.start(MainActivity.class);
			assertTrue(slow.waiting());
			slow.release();
			offered().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// the more tab's
			AppDriver.click(main, R.id.image_mine);
			AppDriver.settle();
			slow.hold();
			AppDriver.click(main, R.id.txt_check_update);
			assertTrue(slow.waiting());
			slow.release();
			offered().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// the newbie task's
			NewbieActivity newbie = AppDriver.start(NewbieActivity.class);
			slow.hold();
			AppDriver.click(newbie, R.id.tv_btn_v);
			assertTrue(slow.waiting());
			slow.release();
			offered();
			// the data service's
			slow.hold();
			// Creating the service is enough to start its check; notification id 2 is the one the
			// test expects for the offer.
			Robolectric.buildService(GetDataService.class).create();
			assertTrue(slow.waiting());
			slow.release();
			assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
							.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2) != null;
				}
			}));
		} finally {
			slow.stop();
		}
	}

	/** Waits for the offer of a new version. */
	private static AlertDialog offered() throws Exception {
		// Polls until the newest dialog is showing and carries the update title; older dialogs and
		// other dialogs do not count.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && "版本更新".equals(String.valueOf(shadowOf(d).getTitle()));
			}
		}));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Gives the backend's address only when released (or after 10 s): a slow server. */
	private static class SlowServer implements HttpHandler {
		/**
		 * Port 0 lets the system pick a free port, which hold() reads back; the backlog is 10.
		 */
		private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 10);
		/**
		 * Starts as an open latch, so lookups made before the first hold() are answered at once;
		 * both fields are volatile because the server's threads write them and the test thread
		 * reads them.
		 */
		private volatile CountDownLatch gate = new CountDownLatch(0);
		private volatile boolean asked, answered;
		/**
		 * Raised on each hold(), so every held lookup goes to a different query string.
		 */
		private int round;

		SlowServer() throws Exception {
			server.createContext("/", this);
			server.start();
		}

		public void handle(HttpExchange ex) throws IOException {
			asked = true;
			try {
				// Without release() the lookup is answered after 10 s anyway; an interrupt keeps
				// the interrupt flag set and still answers.
				gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			answered = true;
			// The answer is the Backend's address, so once released the app goes on to the usual
			// backend and sees the published version.
			byte[] body = Backend.address().getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		}

		/** From now on the app asks this server again, and waits. */
		void hold() {
			gate = new CountDownLatch(1);
			asked = answered = false;
			Parameter.GETIP_PATH = "http://127.0.0.1:" + server.getAddress().getPort() + "/serverDNS.action?round=" + ++round;
		}

		/** After the app has worked a while: it has asked and still waits, so its main thread is free. */
		boolean waiting() throws Exception {
			// settle() gives the app time to reach the server first; asked without answered means
			// the request is parked in the gate while the test thread kept running.
			AppDriver.settle();
			return asked && !answered;
		}

		void release() {
			gate.countDown();
		}

		void stop() {
			gate.countDown();
			// Opening the gate before stopping means a held lookup is answered at once, not after
			// its 10 s wait.
			server.stop(0);
		}
	}

	/** Waits for the install intent the app fires. */
	private static Intent installIntent() throws Exception {
		final Intent[] found = new Intent[1];
		// The result of waitFor is ignored: if no intent arrives, null is returned and the
		// caller's assertNotNull fails.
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
		// Each started activity it passes over is consumed, so a later call only sees intents
		// started after this one.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType())) {
				return i;
			}
		}
		return null;
	}

	/** The main screen's daily check has run today. */
	private static void checkedToday() {
		// Stores one more than the current day value, for example 16 when getDayfromCalendar()
		// gives 15.
		AppDriver.prefs("isUpdata").put("isFirst", GetTime.getDayfromCalendar() + 1).commit();
	}
}
