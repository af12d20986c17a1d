/*
 * Robolectric tests of the task screens against the Backend server that AppDriver starts. Each
 * test registers a new phone number, stores what a login would, starts an activity and waits for
 * the server's answer. It then checks the views, started intents, toasts and notifications, along
 * with the server's own records, balance and ledger. The helpers build on AppDriver.waitFor, which
 * retries a condition, and on direct HTTP posts that move a task on at the server, so each screen
 * opens in the state the test needs. A test that publishes a newer version sets newVersion, so
 * tearDown publishes version 1.0 again.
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.async.AsyncAppTask;
import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.HttpUtil;

/** Task centre, newbie tasks, app tasks and their detail, and the web task pages, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

	/**
	 * Package names that the tests install in the shadow package manager and expect the task
	 * screens to open.
	 */
	private static final String NOTEBOOK = "com.example.notebook", WEATHER = "com.example.weatherhelper";
	/**
	 * The MIME type of an install request, which waitForInstall matches.
	 */
	private static final String APK = "application/vnd.android.package-archive";
	/**
	 * The text colour of the selected tab, as an ARGB int compared with getCurrentTextColor.
	 */
	private static final int SELECTED = 0xffDE530B;

	private String phone;
	/**
	 * Set by the test that publishes a newer version, so tearDown restores version 1.0 for the
	 * tests that follow.
	 */
	private boolean newVersion;

	@Before
	public void setUp() throws Exception {
		AppDriver.backend();
		phone = AppDriver.newPhone();
		// The server answers 000000 on success.
		assertEquals("000000", Backend.register(phone, "secret1"));
		// what a login stores (AsyncEnter_EnterActivity)
		AppDriver.prefs("InviteCode").put("code", Backend.user(phone).getString("invitationCode")).commit();
		// clear runs first, so nothing from an earlier login is left in userData.
		AppDriver.prefs("userData").clear().put("userName", phone).put("passWord", "secret1").put("isRemember", false).commit();
		// a newly started app holds no task list yet
		AsyncAppTask.list.clear();
	}

	@After
	public void tearDown() throws Exception {
		if (newVersion) {
			Backend.publishVersion("1.0", "1.锁屏广告加载更快\\n2.修复已知问题");
		}
	}

	@Test
	public void taskCentreOpensItsSixItems() throws Exception {
		// Five of the task centre's items open a screen, and the sixth only shows a toast.
		ManageActivity m = AppDriver.start(ManageActivity.class, new Intent(app(), ManageActivity.class));
		assertEquals("做任务赚钱", AppDriver.text(m, R.id.text_mid));
		Object[][] items = {{R.id.newbieManage, NewbieActivity.class}, {R.id.appManage, AppManageActivity.class},
				{R.id.videoManage, VideoManageActivity.class}, {R.id.activityManage, SplendidActivity.class},
				{R.id.wechatManage, WechatManageActivity.class}};
		for (Object[] item : items) {
			AppDriver.click(m, (Integer) item[0]);
			Intent next = shadowOf(m).getNextStartedActivity();
			assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
			// None of these intents carries extras.
			assertNull(next.getExtras());
		}
		AppDriver.click(m, R.id.hpManage);
		assertTrue(ShadowToast.showedToast("工程师正在玩命加班开发中,请等待"));
		// hpManage starts nothing.
		assertNull(shadowOf(m).getNextStartedActivity());
		AppDriver.click(m, R.id.image_left);
		assertTrue(m.isFinishing());
	}

	@Test
	public void webTaskPagesShowTheirPageOfTheBackend() throws Exception {
		// Each row holds the activity, its web view id, the expected title and the page name on
		// the server.
		Object[][] pages = {{VideoManageActivity.class, R.id.video_web, "视频任务", "video"},
				{SplendidActivity.class, R.id.splendid_web, "精彩活动", "splendid"},
				{WechatManageActivity.class, R.id.wechat_web, "微信任务", "wechat"}};
		for (Object[] p : pages) {
			@SuppressWarnings("unchecked")
			Activity a = AppDriver.start((Class<Activity>) p[0]);
			assertEquals(p[2], AppDriver.text(a, R.id.text_mid));
			final WebView web = (WebView) a.findViewById((Integer) p[1]);
			// The URL is polled for, not read at once after start.
			assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(web).getLastLoadedUrl() != null;
				}
			}));
			String url = "http://" + Backend.address() + "/page/" + p[3] + ".html";
			assertEquals(url, shadowOf(web).getLastLoadedUrl());
			// Fetches the same URL directly, which shows the server serves an HTML page there.
			assertTrue(HttpUtil.URLGet(url, null).contains("<html>"));
			AppDriver.click(a, R.id.image_left);
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void newbieAutoStartTaskPaysOnceItsDaysAllow() throws Exception {
		NewbieActivity n = AppDriver.start(NewbieActivity.class);
		// settle lets the activity's first server answers arrive before the button text is read.
		AppDriver.settle();
		assertEquals("点击设置", AppDriver.text(n, R.id.tv_btn_a));
		AppDriver.click(n, R.id.tv_btn_a);
		// on this device (no vendor's own screen) the lock settings open
		assertEquals("com.android.settings.ChooseLockGeneric",
				shadowOf(n).getNextStartedActivity().getComponent().getClassName());
		// The click is also recorded at the server with pageCode 25 and operType 12, and the
		// record carries both an in time and an out time.
		JSONObject record = waitForRecord("25", "12");
		assertTrue(record.optString("inTime").length() > 0 && record.optString("outTime").length() > 0);
		// the first day of the count
		assertEquals(1, AppDriver.prefs("Newbie").getInt(phone, 0));
		// The day of the count is stored, so a second start on the same day counts nothing and the
		// button keeps its text.
		assertEquals(GetTime.getDayfromCalendar(), AppDriver.prefs("Newbie").getInt("day", 0));
		n = AppDriver.start(NewbieActivity.class);
		AppDriver.settle();
		assertEquals("点击设置", AppDriver.text(n, R.id.tv_btn_a));

		// three days counted
		AppDriver.prefs("Newbie").put(phone, 3).commit();
		n = AppDriver.start(NewbieActivity.class);
		// At a count of three days the button offers the reward. Claiming it pays 2.00 as one
		// ledger row of actionType 12 and posts a notification.
		assertTrue(waitForText(n, R.id.tv_btn_a, "请领取"));
		AppDriver.click(n, R.id.tv_btn_a);
		assertTrue(waitForText(n, R.id.tv_btn_a, "已领取"));
		assertEquals("2.00", Backend.balance(phone));
		JSONArray ledger = Backend.ledger(phone);
		assertEquals(1, ledger.length());
		assertEquals("12", ledger.getJSONObject(0).getString("actionType"));
		assertTrue(notified("赚了2.0元钱"));

		n = AppDriver.start(NewbieActivity.class);
		assertTrue(waitForText(n, R.id.tv_btn_a, "已领取"));
		// Once claimed, the task shows as claimed and its button can no longer be clicked.
		assertFalse(n.findViewById(R.id.tv_btn_a).isClickable());
	}

	@Test
	public void newbieAutoStartTaskPaysOnTheNewDayThatCountsItsThirdDay() throws Exception {
		// two days counted, the last one on another day
		AppDriver.prefs("Newbie").put(phone, 2).put("day", 0).commit();
		NewbieActivity n = AppDriver.start(NewbieActivity.class);
		// Stored day 0 differs from today, so starting the screen counts a new day: 2 becomes 3,
		// which is enough for the reward.
		assertEquals(3, AppDriver.prefs("Newbie").getInt(phone, 0));
		assertTrue(waitForText(n, R.id.tv_btn_a, "请领取"));
		AppDriver.click(n, R.id.tv_btn_a);
		assertTrue(waitForText(n, R.id.tv_btn_a, "已领取"));
		assertEquals("2.00", Backend.balance(phone));
	}

	@Test
	public void newbieVersionTaskPaysOnTheLatestVersion() throws Exception {
		NewbieActivity n = AppDriver.start(NewbieActivity.class);
		// With the server's version equal to the app's, the version task can be claimed at once.
		assertTrue(waitForText(n, R.id.tv_btn_v, "请领取"));
		AppDriver.click(n, R.id.tv_btn_v);
		assertTrue(AppDriver.toast("已是最新版本"));
		// Claiming pays 0.05 as actionType 11 and stores newbieApk in the LeftLockCount
		// preferences.
		assertTrue(waitForText(n, R.id.tv_btn_v, "已经领取"));
		assertEquals("0.05", Backend.balance(phone));
		assertEquals("11", Backend.ledger(phone).getJSONObject(0).getString("actionType"));
		assertTrue(AppDriver.prefs("LeftLockCount").getBoolean("newbieApk", false));
		assertTrue(notified("赚了0.05元钱"));

		n = AppDriver.start(NewbieActivity.class);
		// After a restart the button shows a different claimed text than right after the claim,
		// and it is not clickable.
		assertTrue(waitForText(n, R.id.tv_btn_v, "已领取"));
		assertFalse(n.findViewById(R.id.tv_btn_v).isClickable());
	}

	@Test
	public void newbieVersionTaskOffersTheUpdateFirst() throws Exception {
		newVersion = true;
		// Publishing 1.1 makes the app's version out of date, for this test only.
		Backend.publishVersion("1.1", "1.新版本更稳定");
		NewbieActivity n = AppDriver.start(NewbieActivity.class);
		AppDriver.settle();
		// not on the latest version: nothing claimed, nothing to claim yet
		assertEquals("去更新", AppDriver.text(n, R.id.tv_btn_v));
		AppDriver.click(n, R.id.tv_btn_v);
		// The update check runs in the background. Waiting for it to end makes the dialog
		// available to read.
		AppDriver.backgroundWorkEnded();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
		assertEquals("1.新版本更稳定", shadowOf(dialog).getMessage().toString());
		// Accepting downloads the apk under LockScreen/download, named after the version, and asks
		// the system installer to open it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = waitForInstall();
		String apk = AppInfo.getPhonePath() + "/LockScreen/download/lockscreen_1.1.apk";
		assertEquals(apk, install.getData().getPath());
		assertTrue(new File(apk).isFile());
		// The attempt is recorded with pageCode 25 and operType 11, but nothing is paid while the
		// version is old.
		waitForRecord("25", "11");
		assertEquals(0, Backend.ledger(phone).length());
	}

	@Test
	public void newbieProfileTaskOpensTheProfileUntilItIsComplete() throws Exception {
		NewbieActivity n = AppDriver.start(NewbieActivity.class);
		// With an empty profile, the button opens the account screen and keeps its text.
		AppDriver.click(n, R.id.tv_btn_p);
		assertNotNull(AppDriver.started(AccountActivity.class));
		assertEquals("去完善", AppDriver.text(n, R.id.tv_btn_p));

		JSONObject profile = new JSONObject().put("mobile", phone).put("sex", "男").put("birthday", "1990-05-20")
				.put("constellation", "金牛座").put("interest", "时尚 旅游 ");
		// The profile is completed directly at the server. The next click checks it and marks the
		// task done without opening anything.
		assertEquals("000000", post("updateUserInfo", profile).getString("code"));
		AppDriver.click(n, R.id.tv_btn_p);
		assertTrue(waitForText(n, R.id.tv_btn_p, "已完善"));
		// AccountInfo 1 stores the completed state, so a new screen shows it at once.
		assertEquals(1, AppDriver.prefs("userDatas").getInt("AccountInfo", -1));
		assertNull(shadowOf(n).getNextStartedActivity());
		n = AppDriver.start(NewbieActivity.class);
		assertEquals("已完善", AppDriver.text(n, R.id.tv_btn_p));
	}

	@Test
	public void appTasksAreListedByStatus() throws Exception {
		AppManageActivity a = AppDriver.start(AppManageActivity.class);
		// The hall lists both tasks as not started, with rewards of 1.00 and 0.40.
		ListView hall = waitForList(a, R.id.app_list, "随手记账本", "天气小助手");
		assertEquals("未开始", rowText(hall, 0, R.id.app_status));
		assertEquals("¥1.00", rowText(hall, 0, R.id.app_money));
		assertEquals("¥0.40", rowText(hall, 1, R.id.app_money));
		AppDriver.click(a, R.id.tv_v);
		// The in-progress tab starts out empty: waitForList with no names waits for a count of 0.
		waitForList(a, R.id.app_list2);

		// the server moves on: task 1 started (its download reported), task 2 done
		taskRecord("1", "TK2001", "1", "1");
		taskRecord("2", "TK2002", "1", "1");
		// Reporting step 1 done after its download completes task 2 at the server. Task 1 has only
		// been downloaded.
		taskRecord("2", "TK2002", "1", "2");
		a = AppDriver.start(AppManageActivity.class);
		// The hall now holds only the finished task. The started one appears on the in-progress
		// tab, which shows as selected once clicked.
		hall = waitForList(a, R.id.app_list, "天气小助手");
		assertEquals("已完成", rowText(hall, 0, R.id.app_status));
		AppDriver.click(a, R.id.tv_v);
		ListView going = waitForList(a, R.id.app_list2, "随手记账本");
		assertEquals(SELECTED, ((TextView) a.findViewById(R.id.tv_v)).getCurrentTextColor());

		// offline, the hall shows the last list
		offline();
		// Without a network, the screen shows the lists from its last answer.
		a = AppDriver.start(AppManageActivity.class);
		waitForList(a, R.id.app_list, "天气小助手");
		AppDriver.click(a, R.id.tv_v);
		going = waitForList(a, R.id.app_list2, "随手记账本");

		// a row's money opens its detail
		going.getAdapter().getView(0, null, going).findViewById(R.id.app_money).performClick();
		// The list screen finishes as the detail opens. The intent carries the task's status, its
		// settlement, the step strings and a start time.
		Intent detail = AppDriver.started(AppTaskDetailedActivity.class);
		assertTrue(a.isFinishing());
		assertEquals("1", detail.getStringExtra("status"));
		assertEquals("3", detail.getStringExtra("settlement"));
		assertEquals("下载安装并打开|0.50_1", detail.getStringArrayExtra("step")[0]);
		assertTrue(detail.getStringExtra("startTime").length() > 0);
	}

	@Test
	public void appTasksOpenFromTheAdPageAndFromTheDetail() throws Exception {
		// the task button of an app ad's page
		AppDriver.prefs("loadData").put("a", "download/notebook.apk").put("b", "upload/ad/app1.png")
				.put("c", "http://" + Backend.address() + "/page/ad-app1.html").put("d", NOTEBOOK).put("e", "随手记账本")
				.put("g", "AD1002").commit();
		// The loadData keys a to g hold the ad shown on this screen. Its task button opens the
		// task list with the first tab selected.
		LoadActivity load = AppDriver.start(LoadActivity.class,
				new Intent(app(), LoadActivity.class).putExtra("name", "LockActivity"));
		AppDriver.click(load, R.id.load_bt_task);
		AppManageActivity a = AppDriver.start(AppManageActivity.class, AppDriver.started(AppManageActivity.class));
		waitForList(a, R.id.app_list, "随手记账本", "天气小助手");
		// The first tab is the selected one.
		assertEquals(SELECTED, ((TextView) a.findViewById(R.id.tv_a)).getCurrentTextColor());

		// back from the detail of a task in progress: its tab
		taskRecord("1", "TK2001", "1", "1");
		// Back from a detail opened on the in-progress tab starts the task list again on that tab.
		AppTaskDetailedActivity d = AppDriver.start(AppTaskDetailedActivity.class, openTask(R.id.tv_v, R.id.app_list2, "随手记账本"));
		// onKeyDown is called directly, so the activity's own back handling runs.
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(d.isFinishing());
		a = AppDriver.start(AppManageActivity.class, AppDriver.started(AppManageActivity.class));
		waitForList(a, R.id.app_list2, "随手记账本");
		assertEquals(SELECTED, ((TextView) a.findViewById(R.id.tv_v)).getCurrentTextColor());
	}

	@Test
	public void taskDetailDownloadsTheAppAndInstallsIt() throws Exception {
		// A tab of 0 means the list is used as it opens, without a tab click.
		AppTaskDetailedActivity d = AppDriver.start(AppTaskDetailedActivity.class, openTask(0, R.id.app_list, "随手记账本"));
		assertEquals("随手记账本", AppDriver.text(d, R.id.tv_name));
		assertEquals("未开始", AppDriver.text(d, R.id.tv_text));
		// The not-started task's detail shows its size, nothing earned yet and three steps. The
		// second step shows its reward and an unfinished state.
		assertEquals("3.2M", AppDriver.text(d, R.id.tv_size));
		assertEquals("已获得0元", AppDriver.text(d, R.id.tv_text2));
		ListView steps = (ListView) d.findViewById(R.id.lv_detail);
		assertEquals(3, steps.getAdapter().getCount());
		assertEquals("次日打开试用", rowText(steps, 1, R.id.timeline_content));
		assertEquals("+0.30", rowText(steps, 1, R.id.timeline_money));
		assertEquals("未完成", rowText(steps, 1, R.id.timeline_state));

		assertEquals("下载", AppDriver.text(d, R.id.btn_task_button));
		AppDriver.click(d, R.id.btn_task_button);
		assertTrue(AppDriver.toast("已开始下载"));
		assertTrue(waitForText(d, R.id.btn_task_button, "安装"));
		// When the download ends, only the .apk is left and the .temp file is gone.
		String dir = AppInfo.getPhonePath() + "/LockScreen/download/";
		assertTrue(new File(dir + "随手记账本.apk").isFile());
		assertFalse(new File(dir + "随手记账本.temp").exists());
		// the download is reported: the task has started, nothing is paid for it
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Backend.task(phone, "1").getString("status").equals("1");
			}
		}));
		assertEquals("1", Backend.task(phone, "1").getJSONArray("steps").getString(0));
		JSONObject record = waitForRecord("24", "2");
		assertEquals("随手记账本.apk", record.getString("packName"));
		assertTrue(record.optString("inTime").length() > 0);
		assertEquals(0, Backend.ledger(phone).length());

		// Install asks the system installer to open the downloaded apk.
		AppDriver.click(d, R.id.btn_task_button);
		assertEquals(dir + "随手记账本.apk", waitForInstall().getData().getPath());
		assertEquals("打开", AppDriver.text(d, R.id.btn_task_button));
		// the installer was left before the end
		AppDriver.click(d, R.id.btn_task_button);
		// The package was never added to the shadow package manager, so open reports it missing
		// and the button goes back to install.
		assertTrue(ShadowToast.showedToast("手机未安装此应用"));
		assertEquals("安装", AppDriver.text(d, R.id.btn_task_button));
	}

	@Test
	public void taskDetailRetriesAFailedDownloadAndEndsWithTheLastStep() throws Exception {
		// a finished task
		taskRecord("2", "TK2002", "1", "1");
		taskRecord("2", "TK2002", "1", "2");
		// The app must be installed for open to launch it.
		install(WEATHER);
		AppTaskDetailedActivity d = AppDriver.start(AppTaskDetailedActivity.class, openTask(0, R.id.app_list, "天气小助手"));
		assertEquals("已完成", AppDriver.text(d, R.id.tv_text));
		assertEquals("已完成", rowText((ListView) d.findViewById(R.id.lv_detail), 0, R.id.timeline_state));
		assertEquals("打开", AppDriver.text(d, R.id.btn_task_button));
		AppDriver.click(d, R.id.btn_task_button);
		assertTrue(ShadowToast.showedToast("本应用任务已做完！"));
		// Opening a finished task still launches its app, after a toast saying its task is done.
		assertEquals(WEATHER, shadowOf(d).getNextStartedActivity().getComponent().getPackageName());

		// a folder where the download goes: it fails
		d = AppDriver.start(AppTaskDetailedActivity.class, openTask(0, R.id.app_list, "随手记账本"));
		File temp = new File(AppInfo.getPhonePath() + "/LockScreen/download/随手记账本.temp");
		// A directory at the .temp path makes the download fail. The task stays at status 0 and
		// the button offers a retry.
		assertTrue(temp.mkdirs());
		AppDriver.click(d, R.id.btn_task_button);
		assertTrue(waitForText(d, R.id.btn_task_button, "重试"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败:"));
		assertEquals("0", Backend.task(phone, "1").getString("status"));
		// With the directory gone, the retry succeeds.
		assertTrue(temp.delete());
		AppDriver.click(d, R.id.btn_task_button);
		assertTrue(waitForText(d, R.id.btn_task_button, "安装"));
	}

	@Test
	public void openingTheAppRecordsAndPaysTheNextStepOnceADay() throws Exception {
		taskRecord("1", "TK2001", "1", "1");
		install(NOTEBOOK);
		// For a started task whose app is installed, the detail shows step 1 in progress and an
		// open button.
		AppTaskDetailedActivity d = AppDriver.start(AppTaskDetailedActivity.class, openTask(R.id.tv_v, R.id.app_list2, "随手记账本"));
		assertEquals("进行中", rowText((ListView) d.findViewById(R.id.lv_detail), 0, R.id.timeline_state));
		assertEquals("打开", AppDriver.text(d, R.id.btn_task_button));
		AppDriver.click(d, R.id.btn_task_button);
		assertEquals(NOTEBOOK, shadowOf(d).getNextStartedActivity().getComponent().getPackageName());
		// after the app has run a while (20 s here) step 1 is recorded done and paid
		assertTrue(waitLong(30, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Backend.ledger(phone).length() > 0;
			}
		}));
		JSONObject row = Backend.ledger(phone).getJSONObject(0);
		assertEquals("10", row.getString("actionType"));
		assertEquals("0.50", row.getString("operMoney"));
		assertEquals("step1", row.getString("flag"));
		JSONObject task = Backend.task(phone, "1");
		// Step 1 is now 2 and marked paid, and the day of the payment is stored per package in
		// AppTaskTime.
		assertEquals("2", task.getJSONArray("steps").getString(0));
		assertTrue(task.getJSONArray("paid").getBoolean(0));
		assertEquals(GetTime.getDayfromCalendar(), AppDriver.prefs("AppTaskTime").getInt(NOTEBOOK, 0));
		assertTrue(waitForText(d, R.id.tv_text2, "已获得0.5元"));
		assertTrue(notified("赚了0.5元钱"));
		// The balance is also kept locally in the money preferences, as the string 0.50.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.prefs("money").getString("money", "").equals("0.50");
			}
		}));

		// the same day again: nothing more
		AppDriver.click(d, R.id.btn_task_button);
		// A second open on the same day is refused with a toast, and nothing more is recorded: one
		// ledger row, and step 2 still 0.
		assertTrue(waitLong(20, new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("今日本应用任务已做完！");
			}
		}));
		assertEquals(1, Backend.ledger(phone).length());
		assertEquals("0", Backend.task(phone, "1").getJSONArray("steps").getString(1));
	}

	// ------------------------------------------------------------------ helpers

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the task list as the task centre does, on a tab (0 = the first), and taps the money of the named task. */
	private Intent openTask(int tab, int listId, final String adname) throws Exception {
		// tab is the view id of the tab to click, or 0 for none.
		AppManageActivity a = AppDriver.start(AppManageActivity.class);
		if (tab != 0) {
			AppDriver.click(a, tab);
		}
		AppDriver.settle();
		// row is an array so the anonymous Callable can store the index it finds.
		final ListView list = (ListView) waitForAdapter(a, listId);
		final int[] row = {-1};
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					// If several rows carry the name, the last match wins.
					if (rowText(list, i, R.id.app_adname).equals(adname)) {
						row[0] = i;
					}
				}
				return row[0] >= 0;
			}
		}));
		// A row view built by the adapter carries the click listener, so it works without being
		// attached to the list.
		list.getAdapter().getView(row[0], null, list).findViewById(R.id.app_money).performClick();
		return AppDriver.started(AppTaskDetailedActivity.class);
	}

	/** Waits for the list to hold the tasks of those names, in that order, after the server's answer. */
	private ListView waitForList(final Activity a, final int listId, final String... names) throws Exception {
		AppDriver.settle();
		final ListView list = (ListView) waitForAdapter(a, listId);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An empty names list means waiting for an empty list.
				if (list.getAdapter().getCount() != names.length) {
					return false;
				}
				for (int i = 0; i < names.length; i++) {
					if (!rowText(list, i, R.id.app_adname).equals(names[i])) {
						return false;
					}
				}
				return true;
			}
		}));
		return list;
	}

	private View waitForAdapter(final Activity a, final int listId) throws Exception {
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both the view and its adapter may appear later, so both are checked on each try.
				ListView l = (ListView) a.findViewById(listId);
				return l != null && l.getAdapter() != null;
			}
		}));
		return a.findViewById(listId);
	}

	private static String rowText(ListView list, int row, int id) {
		// Builds a fresh row view on each call, without recycling, so it reads the adapter's
		// current data.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static boolean waitForText(final Activity a, final int id, final String text) throws Exception {
		return AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.text(a, id).equals(text);
			}
		});
	}

	/** waitFor for up to that many seconds, for the app's own long waits. */
	private static boolean waitLong(int seconds, Callable<Boolean> condition) throws Exception {
		// Runs seconds / 10 rounds of AppDriver.waitFor, so 30 gives three rounds and 20 gives
		// two. Under 10 gives none and returns false.
		for (int i = 0; i < seconds / 10; i++) {
			if (AppDriver.waitFor(condition)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject waitForRecord(final String pageCode, final String operType) throws Exception {
		final JSONObject[] found = new JSONObject[1];
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Scans every action record. The last one matching this phone, page code and
				// operation type is returned.
				JSONArray rs = Backend.actionRecords();
				for (int i = 0; i < rs.length(); i++) {
					JSONObject r = rs.getJSONObject(i);
					if (r.optString("mobile").equals(phone) && r.optString("pageCode").equals(pageCode)
							&& r.optString("operType").equals(operType)) {
						found[0] = r;
					}
				}
				return found[0] != null;
			}
		}));
		return found[0];
	}

	/** Waits for the system installer to be asked to install an apk. */
	private static Intent waitForInstall() throws Exception {
		final Intent[] found = new Intent[1];
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Drains the started-activity queue, so intents queued before the install request
				// are consumed and gone for later checks.
				for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
					if (Intent.ACTION_VIEW.equals(i.getAction()) && APK.equals(i.getType())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		}));
		return found[0];
	}

	private static boolean notified(String text) {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// Compares against the notification's EXTRA_TEXT. String.valueOf turns a missing text
			// into the string null, which matches no amount.
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				return true;
			}
		}
		return false;
	}

	/** The package, with a launcher activity, as the system installer leaves it. */
	private static void install(String pkg) {
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		// A launcher activity is added so that a launch intent for the package resolves.
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as no connection to the app.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static JSONObject post(String action, JSONObject param) throws Exception {
		// Posts the JSON as the form field param to /<action>.action and parses the JSON reply.
		return new JSONObject(HttpUtil.URLPost("http://" + Backend.address() + "/" + action + ".action", "param=" + param));
	}

	/** What the app reports of a task step: stepStatus 1 = downloaded, 2 = done. */
	private void taskRecord(String id, String adCode, String step, String stepStatus) throws Exception {
		JSONObject p = new JSONObject().put("mobile", phone).put("id", id).put("adCode", adCode).put("step", "step" + step)
				.put("stepStatus", stepStatus).put("status", "1");
		assertEquals("000000", post("adUserTaskProductRecord", p).getString("code"));
	}
}
