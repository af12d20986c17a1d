/*
 * Runs the lock screen end to end against the test backend. login() leaves a fresh user, fetch()
 * runs GetDataService until rules, ad rows, pictures and version data are in place, and lock()
 * opens LockActivity in a new task. Swipes are real touch sequences, and rewards are checked on
 * the backend's ledger and action records, not only in the UI. setUp clears static lists and
 * counters on LockActivity, AsyncGetLokcRule and NetReceiver, since they outlive each test in the
 * one JVM. Most checks poll with AppDriver.waitFor because the app's network work runs on
 * background threads.
 */
package com.teldaria.lockscreenytfl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.teldaria.lockscreenytfl.async.AsyncGetLokcRule;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.receiver.NetReceiver;
import com.teldaria.lockscreenytfl.service.GetDataService;
import com.teldaria.lockscreenytfl.service.NsLockService;
import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetTime;

/**
 * The lock screen: its services and receivers, the lock pages, both swipes and their rewards, and the clock and
 * weather.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	/**
	 * The Robolectric application, which is built afresh for each test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppDriver.backend();
		// A fresh process: nothing fetched yet, no page built, no unlock counted.
		AsyncGetLokcRule.rule.clear();
		LockActivity.adPages.clear();
		LockActivity.customDataName = null;
		// Zeroed with the other statics, which otherwise carry one test's state into the next.
		LockActivity.count = 0;
		NetReceiver.ehList.clear();
	}

	@After
	public void tearDown() {
		// Restores the complete outcome, since a test that switches to a cancelled share would
		// otherwise leave it for the next test.
		ShareSDK.setShareOutcomeForTest(ShareSDK.OUTCOME_COMPLETE);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void mainScreenStartsTheLockServiceAndScreenOffBringsUpTheLockScreen() throws Exception {
		login();
		AppDriver.start(MainActivity.class);
		// The main screen must start NsLockService; starting it with that same intent must in turn
		// start GetDataService.
		Intent lockService = startedService(NsLockService.class);
		assertNotNull(lockService);
		ServiceController<NsLockService> service = Robolectric.buildService(NsLockService.class, lockService).create()
				.startCommand(0, 1);
		assertNotNull(startedService(GetDataService.class));

		// With the service's receiver registered, screen-off starts LockActivity flagged NEW_TASK,
		// since it starts from outside an activity.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Intent lock = AppDriver.started(LockActivity.class);
		assertNotNull(lock);
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// Kept so the check below can see that a second screen-off reuses this same listener
		// object.
		PhoneStateListener listener = phone.getListener();

		// During a call the screen going off brings up nothing.
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppDriver.settle();
		// Nothing new is queued; the first lock intent was already consumed by started().
		assertNull(shadowOf(app).getNextStartedActivity());
		// Each screen-off listens to the call state with the one listener, which the service's end removes.
		assertSame(listener, phone.getListener());
		service.destroy();
		// Destroying the service must unregister the listener, leaving no call-state events
		// listened for.
		assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
	}

	@Test
	public void bootStartsTheLockServiceAndTheNotificationOpensTheLockScreen() throws Exception {
		// Boot starts NsLockService and posts notification 1, whose target depends on whether
		// userData holds a login.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNotNull(startedService(NsLockService.class));
		// Not logged in: the notification opens the login.
		assertEquals(EnterActivity.class.getName(), notificationTarget(1));

		login();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNotNull(startedService(NsLockService.class));
		// The intent saved inside the notification's pending intent, started below as a tap would
		// start it.
		Intent open = shadowOf(notification(1).contentIntent).getSavedIntent();
		assertEquals("android.intent.action.LockScreen", open.getAction());
		assertEquals(LockActivity.class.getName(), notificationTarget(1));
		LockActivity lock = AppDriver.start(LockActivity.class, open);
		assertFalse(lock.isFinishing());
	}

	@Test
	public void dataServiceFetchesAdsRulesPicturesAndVersion() throws Exception {
		login();
		fetch();
		// One rule for each ad type from 0 to 3, in the order served.
		assertEquals("[0, 1, 2, 3]", AsyncGetLokcRule.rule.toString());
		// One database row per ad.
		assertEquals(4, lockRows());
		for (String name : new String[] { "share1", "app1", "survey1", "read1" }) {
			// Each cached picture must be larger than 10 KiB, so a missing or near-empty file
			// fails.
			assertTrue(name, picture(name).length() > 10 * 1024);
		}
		// The version check: the app is the latest, so no update notice; the update data is kept.
		assertEquals("lockscreen_1.0", AppDriver.prefs("Auto").getString("apkName", ""));
		assertTrue(AppDriver.prefs("Auto").getString("msgs", "").contains("\n"));
		// Notification 2 is the update notice; none is posted while the backend's version matches
		// the app.
		assertNull(notification(2));
		// With a newer version published, a fresh run of the service must post the notice and
		// store the newer apk name.
		Backend.publishVersion("1.1", "更快");
		try {
			Robolectric.buildService(GetDataService.class).create();
			assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return notification(2) != null;
				}
			}));
			assertEquals("lockscreen_1.1", AppDriver.prefs("Auto").getString("apkName", ""));
			assertEquals(NotiUpdataActivity.class.getName(), shadowOf(notification(2).contentIntent).getSavedIntent()
					.getComponent().getClassName());
		} finally {
			// Puts back the version the other tests expect, even when an assertion above fails.
			Backend.publishVersion("1.0", "1.锁屏广告加载更快\\n2.修复已知问题");
		}
	}

	@Test
	public void dataServiceStartedOfflineFetchesWhenTheNetworkComes() throws Exception {
		login();
		// Kept to bring the network back later, since offline() sets it to null.
		android.net.NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		offline();
		// Created with no network, the service fetches nothing.
		Robolectric.buildService(GetDataService.class).create();
		AppDriver.settle();
		assertTrue(AsyncGetLokcRule.rule.isEmpty());
		assertEquals(0, lockRows());

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
		// The connectivity broadcast must make the app start the fetch it skipped while offline.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AsyncGetLokcRule.rule.size() == 4 && lockRows() == 4;
			}
		}));
		assertEquals(4, ((ViewPager) lock().findViewById(R.id.bg)).getAdapter().getCount());
	}

	@Test
	public void lockPagesFollowTheRulesWithPicturesLabelsAndArrows() throws Exception {
		login();
		fetch();
		// Deleting one picture drives the missing-picture path checked below.
		assertTrue(picture("share1").delete());
		LockActivity lock = lock();
		ViewPager pager = (ViewPager) lock.findViewById(R.id.bg);
		assertEquals(4, pager.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			// Pages follow the rule list in order, one page per rule.
			assertEquals(String.valueOf(AsyncGetLokcRule.rule.get(i)), LockActivity.adPages.get(i).getCtype());
		}
		// A page shows its cached picture; one whose picture is missing shows the placeholder and fetches it again.
		assertTrue(LockActivity.adPages.get(0).getIndexUrl().endsWith("/share1.png"));
		// Page 0 lost its picture, so it shows the placeholder resource; page 1 shows its cached
		// picture.
		assertEquals(R.drawable.mianls, shadowOf(((android.widget.ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertNotEquals(R.drawable.mianls, shadowOf(((android.widget.ImageView) pager.getChildAt(1)).getDrawable()).getCreatedFromResId());
		// The missing picture is then downloaded again.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picture("share1").length() > 10 * 1024;
			}
		}));
		// Left label per page: the share, app and survey pages show their reward, and the read
		// page shows none.
		String[] labels = { " ¥ 0.05", " ¥ 0.08", " ¥ 0.04", null };
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i, false);
			AppDriver.settle();
			View left = lock.findViewById(R.id.lock_textLeft);
			assertEquals("page " + i, labels[i] != null, left.getVisibility() == View.VISIBLE);
			if (labels[i] != null) {
				assertEquals(labels[i], AppDriver.text(lock, R.id.lock_textLeft));
			}
			// The left arrow hides on the first page and the right arrow on the last.
			assertEquals(i > 0, lock.findViewById(R.id.lock_turnleft).getVisibility() == View.VISIBLE);
			assertEquals(i < 3, lock.findViewById(R.id.lock_turnright).getVisibility() == View.VISIBLE);
		}
		// The right label shows because no right-swipe reward has been paid yet in this test.
		assertTrue(lock.findViewById(R.id.lock_textRight).getVisibility() == View.VISIBLE);
		// Back does not leave the lock screen.
		assertTrue(lock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK)));
		assertFalse(lock.isFinishing());
	}

	@Test
	public void eachPageShowsTheRewardOfItsOwnAdWhenARuleHasNoAd() throws Exception {
		login();
		fetch();
		// The rules begin with an app page, but no app ad is cached.
		DatabaseUtils db = new DatabaseUtils(app).open();
		// Removes the only cached app ad, found by its package name.
		db.deletelock("com.example.notebook");
		db.close();
		AsyncGetLokcRule.rule.clear();
		// The app type now comes first, with no ad to fill it.
		AsyncGetLokcRule.rule.addAll(java.util.Arrays.asList(1, 0, 2, 3));
		LockActivity lock = lock();
		ViewPager pager = (ViewPager) lock.findViewById(R.id.bg);
		// A rule with no ad adds no page, so four rules give three pages.
		assertEquals(3, pager.getAdapter().getCount());
		// Labels follow each page's own ad (share, survey, read), not the rule at the same
		// position.
		String[] labels = { " ¥ 0.05", " ¥ 0.04", null };
		for (int i = 0; i < 3; i++) {
			pager.setCurrentItem(i, false);
			AppDriver.settle();
			assertEquals("page " + i, labels[i] != null, lock.findViewById(R.id.lock_textLeft).getVisibility() == View.VISIBLE);
			if (labels[i] != null) {
				assertEquals(labels[i], AppDriver.text(lock, R.id.lock_textLeft));
			}
		}
	}

	@Test
	public void swipeRightUnlocksAndPaysOncePerTenMinutes() throws Exception {
		final String mobile = login();
		fetch();
		LockActivity lock = lock();
		// A right swipe must finish the lock screen and pay 0.02 as action type 1.
		AppDriver.swipe(lock, true);
		assertTrue(lock.isFinishing());
		assertTrue(credits(mobile, 1));
		JSONObject row = Backend.ledger(mobile).getJSONObject(0);
		assertEquals("1", row.getString("actionType"));
		assertEquals("0.02", row.getString("operMoney"));
		// The paid amount lands in the money prefs, and notification 0 announces it.
		assertTrue(prefBecomes("money", "money", "0.02"));
		assertEquals("赚了0.02元钱", notification(0).tickerText.toString());
		// rightlockcount counts the right swipes paid today.
		assertEquals("1", AppDriver.prefs("RightLockCount").getString("rightlockcount", ""));
		assertTrue(record(mobile, "0", "1"));

		// Within ten minutes: no label, no reward.
		lock = lock();
		// The right label hides while the last paid swipe is under ten minutes old.
		assertEquals(View.INVISIBLE, lock.findViewById(R.id.lock_textRight).getVisibility());
		AppDriver.swipe(lock, true);
		assertTrue(lock.isFinishing());
		// Gives any stray payment time to arrive before checking that there is still one row.
		AppDriver.settle();
		assertEquals(1, Backend.ledger(mobile).length());

		// Ten minutes later the next one pays.
		AppDriver.prefs("Time").put("time1", System.currentTimeMillis() - 600000L).commit();
		lock = lock();
		assertEquals(View.VISIBLE, lock.findViewById(R.id.lock_textRight).getVisibility());
		AppDriver.swipe(lock, true);
		assertTrue(credits(mobile, 2));
		assertTrue(prefBecomes("RightLockCount", "rightlockcount", "2"));
	}

	@Test
	public void rightRewardStopsAtTwentyFiveADayAndWithoutNetwork() throws Exception {
		String mobile = login();
		fetch();
		int today = GetTime.getDayfromCalendar();
		// 25 paid today, day set to today and the last payment ten minutes back, so only the daily
		// cap can stop the reward.
		AppDriver.prefs("RightLockCount").put("rightlockcount", "25").commit();
		AppDriver.prefs("Time").put("day", today).put("is", 1).put("time1", System.currentTimeMillis() - 600000L).commit();
		LockActivity lock = lock();
		assertEquals(View.INVISIBLE, lock.findViewById(R.id.lock_textRight).getVisibility());
		AppDriver.swipe(lock, true);
		AppDriver.settle();
		assertEquals(0, Backend.ledger(mobile).length());

		// The next day the count starts again.
		AppDriver.prefs("Time").put("day", today == 1 ? 2 : today - 1).commit();
		lock = lock();
		assertEquals(View.VISIBLE, lock.findViewById(R.id.lock_textRight).getVisibility());
		AppDriver.swipe(lock, true);
		assertTrue(credits(mobile, 1));
		assertTrue(prefBecomes("RightLockCount", "rightlockcount", "1"));

		// The same when the first unlock of the next day is a left one.
		AppDriver.prefs("RightLockCount").put("rightlockcount", "25").commit();
		AppDriver.prefs("Time").put("day", today == 1 ? 2 : today - 1).put("time1", System.currentTimeMillis() - 600000L).commit();
		lock = lock();
		// The read page's left swipe opens the article and is the new day's first unlock; the
		// right count must still reset after it.
		showPage(lock, "3");
		AppDriver.swipe(lock, false);
		assertNotNull(AppDriver.started(ReadActivity.class));
		lock = lock();
		assertEquals(View.VISIBLE, lock.findViewById(R.id.lock_textRight).getVisibility());
		AppDriver.swipe(lock, true);
		assertTrue(credits(mobile, 2));

		// Offline: the lock screen unlocks, shows no reward, pays nothing and records nothing.
		AppDriver.prefs("Time").put("time1", System.currentTimeMillis() - 600000L).commit();
		offline();
		int records = Backend.actionRecords().length();
		lock = lock();
		assertEquals(View.INVISIBLE, lock.findViewById(R.id.lock_textRight).getVisibility());
		assertEquals(View.INVISIBLE, lock.findViewById(R.id.lock_textLeft).getVisibility());
		AppDriver.swipe(lock, true);
		assertTrue(lock.isFinishing());
		AppDriver.settle();
		// Still the two rows paid earlier.
		assertEquals(2, Backend.ledger(mobile).length());
		// No new action record either.
		assertEquals(records, Backend.actionRecords().length());
	}

	@Test
	public void swipeLeftOnAShareAdSharesToMomentsThenQZoneWithItsRewards() throws Exception {
		String mobile = login();
		fetch();
		LockActivity lock = lock();
		// The first page is the share ad, following the rule order.
		assertEquals("0", LockActivity.adPages.get(0).getCtype());
		String adcode = LockActivity.adPages.get(0).getAdcode();
		AppDriver.swipe(lock, false);
		assertTrue(ShadowToast.showedToast("正在加载微信，请稍后!"));
		assertTrue(AppDriver.toast("分享成功"));
		// Two rows: the swipe's 0.02 as type 0 and the share's 0.03 as type 4, both flagged 4, for
		// a balance of 0.05.
		assertTrue(credits(mobile, 2));
		assertEquals("0.05", Backend.balance(mobile));
		assertTrue(ledgerHas(mobile, "0", "0.02", "4"));
		assertTrue(ledgerHas(mobile, "4", "0.03", "4"));
		// Shares of each ad are counted under its adcode in ShareCount.
		assertEquals(1, AppDriver.prefs("ShareCount").getInt(adcode, 0));
		assertTrue(record(mobile, "0", "0"));
		// Notification 0 ends up announcing the 0.03 share reward.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return notification(0) != null && "赚了0.03元钱".equals(String.valueOf(notification(0).tickerText));
			}
		}));
		assertFalse("no raw server answer is toasted", ShadowToast.showedToast("000000-----"));

		lock = lock();
		assertEquals(" ¥ 0.05", AppDriver.text(lock, R.id.lock_textLeft));
		// The second left swipe shares to the other target and again adds two rows.
		AppDriver.swipe(lock, false);
		assertTrue(ShadowToast.showedToast("正在加载QQ空间，请稍后!"));
		assertTrue(AppDriver.toast("分享成功！"));
		assertTrue(credits(mobile, 4));
		assertEquals(2, AppDriver.prefs("ShareCount").getInt(adcode, 0));

		// Two shares of this ad today: no more share label.
		lock = lock();
		// Two shares of this ad today use up its share reward.
		assertEquals(View.INVISIBLE, lock.findViewById(R.id.lock_textLeft).getVisibility());

		// A cancelled share earns only the swipe's 0.02.
		ShareSDK.setShareOutcomeForTest(ShareSDK.OUTCOME_CANCEL);
		AppDriver.swipe(lock, false);
		assertTrue(AppDriver.toast("取消不会有收益"));
		assertTrue(credits(mobile, 5));
		assertEquals(2, AppDriver.prefs("ShareCount").getInt(adcode, 0));

		// Offline: no reward.
		offline();
		// Offline, a left swipe only toasts and adds no row.
		AppDriver.swipe(lock(), false);
		assertTrue(AppDriver.toast("无网络呦,无法赚钱,快去设置网络吧"));
		AppDriver.settle();
		assertEquals(5, Backend.ledger(mobile).length());
	}

	@Test
	public void swipeLeftOnAReadAdOpensTheArticle() throws Exception {
		String mobile = login();
		fetch();
		LockActivity lock = lock();
		showPage(lock, "3");
		// pageIndex is the pager's current page, as set by showPage.
		String url = LockActivity.adPages.get(lock.pageIndex).getRedirectURL();
		AppDriver.swipe(lock, false);
		// The read page's left swipe finishes the lock screen and passes the article URL in the
		// read extra.
		assertTrue(lock.isFinishing());
		Intent open = AppDriver.started(ReadActivity.class);
		assertEquals(url, open.getStringExtra("read"));
		// Page code 22 with operation type 0.
		assertTrue(record(mobile, "22", "0"));
		ReadActivity read = AppDriver.start(ReadActivity.class, open);
		android.webkit.WebView web = (android.webkit.WebView) read.findViewById(R.id.read_web);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Calls the client's page-finished by hand, since the shadow WebView loads nothing; the
		// progress bar must then hide.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.INVISIBLE, read.findViewById(R.id.read_pro).getVisibility());
		// After the page has moved away, tv4 must reload the article URL.
		web.loadUrl("about:blank");
		AppDriver.click(read, R.id.tv4);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// tv3 shares the article and tv1 closes the reader.
		AppDriver.click(read, R.id.tv3);
		assertTrue(AppDriver.toast("分享成功"));
		AppDriver.click(read, R.id.tv1);
		assertTrue(read.isFinishing());
	}

	@Test
	public void swipeLeftOnASurveyAdOpensTheSurveyAndPays() throws Exception {
		String mobile = login();
		fetch();
		LockActivity lock = lock();
		showPage(lock, "2");
		String url = LockActivity.adPages.get(lock.pageIndex).getRedirectURL();
		String adcode = LockActivity.adPages.get(lock.pageIndex).getAdcode();
		AppDriver.swipe(lock, false);
		Intent open = AppDriver.started(SurveyActivity.class);
		assertEquals(url, open.getStringExtra("survey"));
		assertEquals(adcode, open.getStringExtra("adcode"));
		assertTrue(record(mobile, "23", "0"));
		SurveyActivity survey = AppDriver.start(SurveyActivity.class, open);
		android.webkit.WebView web = (android.webkit.WebView) survey.findViewById(R.id.survey_web);
		// The survey loads the ad URL with the user's number and a separator appended.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(url + mobile + "|"));
		// Opening the survey pays 0.02, recorded with the adcode as packName.
		assertTrue(credits(mobile, 1));
		assertTrue(ledgerHas(mobile, "0", "0.02", null));
		assertEquals(adcode, Backend.ledger(mobile).getJSONObject(0).getString("packName"));
		AppDriver.click(survey, R.id.image_left);
		assertTrue(survey.isFinishing());
	}

	@Test
	public void backOnASurveyWithNoPageBeforeClosesTheSurvey() throws Exception {
		login();
		// A survey opened directly, with no lock screen before it.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class)
				.putExtra("survey", "http://" + Backend.address() + "/page/survey.html?u=").putExtra("adcode", "survey1");
		SurveyActivity survey = AppDriver.start(SurveyActivity.class, open);
		// With no earlier page in the WebView, Back finishes the activity.
		survey.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(survey.isFinishing());
		// Lets whatever the screen queued finish before the next test's setUp.
		AppDriver.backgroundWorkEnded();
	}

	@Test
	public void swipeLeftOnADownloadAdOpensItsPageThatPaysDownloadsAndInstalls() throws Exception {
		String mobile = login();
		fetch();
		LockActivity lock = lock();
		showPage(lock, "1");
		com.teldaria.lockscreenytfl.entity.lockinfoEntity ad = LockActivity.adPages.get(lock.pageIndex);
		AppDriver.swipe(lock, false);
		Intent open = AppDriver.started(LoadActivity.class);
		// The name extra tells the download page it was opened from the lock screen.
		assertEquals("LockActivity", open.getStringExtra("name"));
		// The ad's package name is stored under d in loadData before the page opens.
		assertEquals(ad.getPackagenName(), AppDriver.prefs("loadData").getString("d", ""));
		assertTrue(record(mobile, "0", "0"));
		LoadActivity load = AppDriver.start(LoadActivity.class, open);
		assertEquals(ad.getRedirectURL(), shadowOf((android.webkit.WebView) load.findViewById(R.id.load_web)).getLastLoadedUrl());
		// Opening the page pays 0.02.
		assertTrue(credits(mobile, 1));
		assertTrue(ledgerHas(mobile, "0", "0.02", "2"));
		assertEquals("下载", AppDriver.text(load, R.id.load_bt));
		// Pressing the download button starts the download and toasts.
		AppDriver.click(load, R.id.load_bt);
		assertTrue(AppDriver.toast("已开始下载"));
		final LoadActivity page = load;
		// The label turns to the install text once the file exists; a type 8 usage record is sent
		// with it.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.text(page, R.id.load_bt).equals("安装");
			}
		}));
		assertTrue(AppInfo.fileIsExists("notebook"));
		assertTrue(record(mobile, "8", "2"));
		// Install starts a package-installer view intent and marks the package 1 in PackName.
		AppDriver.click(load, R.id.load_bt);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("1", AppDriver.prefs("PackName").getString(ad.getPackagenName(), ""));
		// The task-hall button.
		AppDriver.click(load, R.id.load_bt_task);
		// The task-hall button passes the ad's package name on.
		Intent hall = AppDriver.started(AppManageActivity.class);
		assertEquals(ad.getPackagenName(), hall.getStringExtra("packageName"));
	}

	@Test
	public void openingRewardStopsAtFiftyADayAndComesBackNextDay() throws Exception {
		String mobile = login();
		fetch();
		int today = GetTime.getDayfromCalendar();
		// 50 rewarded openings today reach the daily cap.
		AppDriver.prefs("LeftLockCount").put("leftcount", 50).commit();
		AppDriver.prefs("Time").put("day", today).commit();
		LockActivity lock = lock();
		showPage(lock, "1");
		AppDriver.swipe(lock, false);
		// Opening the download page at the cap toasts and pays nothing.
		AppDriver.start(LoadActivity.class, AppDriver.started(LoadActivity.class));
		assertTrue(AppDriver.toast("今日赚钱次数已达上限"));
		AppDriver.settle();
		assertEquals(0, Backend.ledger(mobile).length());

		// Marks the stored day as a past day so the caps reset.
		AppDriver.prefs("Time").put("day", today == 1 ? 2 : today - 1).commit();
		// the new day's first unlock is a right swipe; the opening reward comes back all the same
		AppDriver.swipe(lock(), true);
		assertTrue(credits(mobile, 1));
		AppDriver.settle();
		// Rows so far, so the wait below needs one more.
		int paid = Backend.ledger(mobile).length();
		lock = lock();
		showPage(lock, "1");
		AppDriver.swipe(lock, false);
		AppDriver.start(LoadActivity.class, AppDriver.started(LoadActivity.class));
		assertTrue(credits(mobile, paid + 1));
	}

	@Test
	public void runningTheDownloadedAppPaysAfterItRan() throws Exception {
		String mobile = login();
		fetch();
		LockActivity lock = lock();
		showPage(lock, "1");
		String pkg = LockActivity.adPages.get(lock.pageIndex).getPackagenName();
		// A package installed under the ad's name and marked 1 in PackName, as the install click
		// leaves it, makes the button offer to run it for 0.04.
		android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
		installed.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(installed);
		AppDriver.prefs("PackName").put(pkg, "1").commit();
		AppDriver.swipe(lock, false);
		final LoadActivity load = AppDriver.start(LoadActivity.class, AppDriver.started(LoadActivity.class));
		assertEquals("运行(赚0.04)", AppDriver.text(load, R.id.load_bt));
		AppDriver.click(load, R.id.load_bt);
		// Running the app marks the package 2.
		assertEquals("2", AppDriver.prefs("PackName").getString(pkg, ""));
		// The app must run for a while (the page waits 20 s) before it pays.
		assertTrue(credits(mobile, 1) || credits(mobile, 1) || credits(mobile, 1));
		assertTrue(ledgerHas(mobile, "2", "0.04", "1"));
		final String pack = pkg;
		// loadMoney counts payments per package.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.prefs("loadMoney").getInt(pack, 0) == 1;
			}
		}));
	}

	@Test
	public void clockDateAndTheWeatherOfTheChosenCity() throws Exception {
		login();
		fetch();
		String before = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()) + "\t";
		final LockActivity lock = lock();
		java.util.Date now = new java.util.Date();
		String shown = AppDriver.text(lock, R.id.tv_time);
		// the minute may turn while the screen starts
		assertTrue(shown, shown.equals(before) || shown.equals(new java.text.SimpleDateFormat("HH:mm").format(now) + "\t"));
		// Month and day, then a tab and the weekday.
		assertTrue(AppDriver.text(lock, R.id.tv_date).startsWith(new java.text.SimpleDateFormat("MM月dd日").format(now) + "\t星期"));
		// With no city chosen yet, the screen shows the weather for this id.
		assertTrue(weatherShown(lock, "101010100"));

		// Tapping the weather opens the city picker dialog.
		AppDriver.click(lock, R.id.tv_weather);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		com.teldaria.lockscreenytfl.custom.CityPicker picker = (com.teldaria.lockscreenytfl.custom.CityPicker) dialog.findViewById(R.id.citypicker);
		((com.teldaria.lockscreenytfl.dialogview.wheelcity.WheelView) picker.findViewById(R.id.province)).setCurrentItem(2);
		assertEquals("广东", picker.getProvince_string());
		assertEquals("广州", picker.getCity_string());
		// Confirming closes the dialog, stores the city under weather in the Weather prefs and
		// shows that city's weather.
		dialog.findViewById(R.id.lock_change).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("广州", AppDriver.prefs("Weather").getString("weather", ""));
		assertTrue(weatherShown(lock, "101280101"));

		// A municipality's 辖区 stands for the municipality itself.
		AppDriver.click(lock, R.id.tv_weather);
		dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		picker = (com.teldaria.lockscreenytfl.custom.CityPicker) dialog.findViewById(R.id.citypicker);
		((com.teldaria.lockscreenytfl.dialogview.wheelcity.WheelView) picker.findViewById(R.id.province)).setCurrentItem(1);
		assertEquals("辖区", picker.getCity_string());
		dialog.findViewById(R.id.lock_change).performClick();
		assertEquals("上海", AppDriver.prefs("Weather").getString("weather", ""));
		assertTrue(weatherShown(lock, "101020100"));
	}

	@Test
	public void lockScreenWithoutRulesOrAdsYetStillUnlocks() throws Exception {
		login();
		// Nothing fetched yet.
		LockActivity lock = lock();
		// No rules give no pages and no left label, yet a left swipe still unlocks.
		assertEquals(0, ((ViewPager) lock.findViewById(R.id.bg)).getAdapter().getCount());
		assertEquals(View.INVISIBLE, lock.findViewById(R.id.lock_textLeft).getVisibility());
		AppDriver.swipe(lock, false);
		assertTrue(lock.isFinishing());
		// Rules loaded but no ad cached.
		AsyncGetLokcRule.rule.add(0);
		lock = lock();
		assertEquals(0, ((ViewPager) lock.findViewById(R.id.bg)).getAdapter().getCount());
		AppDriver.swipe(lock, false);
		assertTrue(lock.isFinishing());
		lock = lock();
		AppDriver.swipe(lock, true);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void aCancelledDragLeavesNoDragForAPressBesideTheMiddle() throws Exception {
		login();
		LockActivity lock = lock();
		View slider = lock.findViewById(R.id.test);
		slider.draw(new Canvas(Bitmap.createBitmap(Math.max(1, slider.getWidth()), Math.max(1, slider.getHeight()),
				Bitmap.Config.ARGB_8888)));
		float w = lock.getResources().getDisplayMetrics().widthPixels, mid = w / 2, end = mid + w / 3 - 15;
		// A drag from the middle that the system cancels, then a press beside the middle slid to the right end.
		touch(slider, MotionEvent.ACTION_DOWN, mid);
		touch(slider, MotionEvent.ACTION_MOVE, (mid + end) / 2);
		// ACTION_CANCEL must drop the drag in progress.
		touch(slider, MotionEvent.ACTION_CANCEL, (mid + end) / 2);
		// A press w/5 to the right of the middle must not start a drag, so sliding it to the end
		// leaves the screen locked.
		touch(slider, MotionEvent.ACTION_DOWN, mid + w / 5);
		touch(slider, MotionEvent.ACTION_MOVE, end);
		touch(slider, MotionEvent.ACTION_UP, end);
		assertFalse(lock.isFinishing());
		// A full drag from the middle still unlocks, so the cancel left the slider working.
		AppDriver.swipe(lock, true);
		assertTrue(lock.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	private static void touch(View slider, int action, float x) {
		long t = SystemClock.uptimeMillis();
		// One event at the slider's vertical middle, with down time and event time both now.
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, slider.getHeight() / 2f, 0));
	}

	private LockActivity lock() throws Exception {
		// NEW_TASK as a start from outside an activity needs; settle lets the screen's background
		// loading run.
		LockActivity lock = AppDriver.start(LockActivity.class,
				new Intent(app, LockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		AppDriver.settle();
		return lock;
	}

	/** Turns the pager to the first page of that ad type. */
	private void showPage(LockActivity lock, String ctype) throws Exception {
		// Picks the first page whose ad type matches and fails the test when none does.
		for (int i = 0; i < LockActivity.adPages.size(); i++) {
			if (LockActivity.adPages.get(i).getCtype().equals(ctype)) {
				((ViewPager) lock.findViewById(R.id.bg)).setCurrentItem(i, false);
				AppDriver.settle();
				// pageIndex must follow the pager's page change.
				assertEquals(i, lock.pageIndex);
				return;
			}
		}
		fail("no page of type " + ctype);
	}

	private void offline() {
		// With no active network info, the app sees itself as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private boolean prefBecomes(final String file, final String key, final String value) throws Exception {
		return AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A missing key reads as empty, so it never matches a real value.
				return value.equals(AppDriver.prefs(file).getString(key, ""));
			}
		});
	}

	/** Waits until the user has that many ledger rows. */
	private boolean credits(final String mobile, final int rows) throws Exception {
		return AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// At least that many rows, so extra rows paid meanwhile do not fail the wait.
				return Backend.ledger(mobile).length() >= rows;
			}
		});
	}

	/**
	 * A null flag matches any flag.
	 */
	private boolean ledgerHas(String mobile, String type, String money, String flag) throws Exception {
		JSONArray rows = Backend.ledger(mobile);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject r = rows.getJSONObject(i);
			if (r.getString("actionType").equals(type) && r.getString("operMoney").equals(money)
					&& (flag == null || r.getString("flag").equals(flag))) {
				return true;
			}
		}
		return false;
	}

	/** Waits for a usage record of the user with that page code and operation type. */
	private boolean record(final String mobile, final String pageCode, final String operType) throws Exception {
		return AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONArray rs = Backend.actionRecords();
				for (int i = 0; i < rs.length(); i++) {
					JSONObject r = rs.getJSONObject(i);
					// Compared with optString, so a record that lacks a field matches nothing.
					if (r.optString("mobile").equals(mobile) && r.optString("pageCode").equals(pageCode)
							&& r.optString("operType").equals(operType)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Waits until the lock screen shows the weather that the weather service gives for the city id. */
	private boolean weatherShown(final LockActivity lock, String cityId) throws Exception {
		// Fetches the expected temperatures and weather live, so the check does not depend on
		// fixed values.
		JSONObject w = new JSONObject(com.teldaria.lockscreenytfl.utils.HttpUtil.URLGet(
				"http://apistore.baidu.com/microservice/weather?cityid=" + cityId, null)).getJSONObject("retData");
		// Low and high joined as low℃/high℃, the form the screen must show.
		final String c = w.getString("l_tmp") + "℃/" + w.getString("h_tmp") + "℃", weather = w.getString("weather");
		return AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.text(lock, R.id.tv_C).equals(c) && AppDriver.text(lock, R.id.tv_weather).equals(weather);
			}
		});
	}

	/** Logs a new user in as a login does: the number and the MD5 of the password in "userData". */
	private String login() throws Exception {
		return AppDriver.loggedIn();
	}

	/** Runs the data service as the system would and waits for the ads, their pictures and the rules. */
	private void fetch() throws Exception {
		// create() alone runs the service's start-up; no start command is sent.
		Robolectric.buildService(GetDataService.class).create();
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AsyncGetLokcRule.rule.size() == 4 && lockRows() == 4 && picture("read1").length() > 10 * 1024
						&& picture("share1").length() > 10 * 1024 && picture("app1").length() > 10 * 1024
						&& picture("survey1").length() > 10 * 1024 && AppDriver.prefs("Auto").getString("apkName", "").length() > 0;
			}
		}));
		// A first start fetches twice: let every queued download end before a test changes the pictures.
		AppDriver.backgroundWorkEnded();
	}

	private int lockRows() {
		// Each call opens and closes its own connection, closing the cursor before returning the
		// count.
		DatabaseUtils db = new DatabaseUtils(app).open();
		try {
			android.database.Cursor c = db.fetchAlllock();
			int n = c.getCount();
			c.close();
			return n;
		} finally {
			db.close();
		}
	}

	private static File picture(String name) {
		// Pictures are cached by ad name under the phone path in LockScreen/picture.
		return new File(AppInfo.getPhonePath() + "/LockScreen/picture/" + name);
	}

	private Intent startedService(final Class<?> cls) throws Exception {
		final Intent[] found = new Intent[1];
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Drains the started-service queue, so intents of other services are consumed.
				for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
					if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	private Notification notification(int id) {
		// Null when no notification with that id was posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** The screen that the notification's tap opens. */
	private String notificationTarget(int id) {
		Intent i = shadowOf(notification(id).contentIntent).getSavedIntent();
		// Resolves the intent as the package manager does, so an action-only intent still yields
		// its activity.
		return app.getPackageManager().resolveActivity(i, 0).activityInfo.name;
	}
}
