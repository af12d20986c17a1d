/*
 * Robolectric tests for the settings screen and the about pages. Each test starts an activity
 * through AppDriver with a logged-in user, clicks its views and checks what results: stored
 * preferences, started intents, dialogs, toasts and the standing notification. Build.BRAND is a
 * static field that one test overwrites, so setUp saves it and tearDown puts it back for the tests
 * that follow.
 */
package com.teldaria.lockscreenytfl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.ToggleButton;


/** Settings (SetActivity, TrustActivity) and the about pages (AboutActivity, HelpActivity, MarketActivity, ContactActivity). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The Build.BRAND value from before the test, put back in tearDown because the whitelist test
	 * overwrites this static field.
	 */
	private String brand;

	@Before
	public void setUp() throws Exception {
		AppDriver.backend();
		brand = Build.BRAND;
		AppDriver.loggedIn();
	}

	@After
	public void tearDown() {
		// Static fields outlive a single test, so a vendor brand left here could steer later tests
		// in the same JVM to the vendor-specific pages.
		ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
	}

	@Test
	public void notificationToggleShowsAndRemovesTheStandingNotification() throws Exception {
		SetActivity set = AppDriver.start(SetActivity.class);
		assertEquals("设  置", AppDriver.text(set, R.id.text_mid));
		ToggleButton toggle = (ToggleButton) set.findViewById(R.id.notice_checkbox);
		// With no choice stored yet, the toggle starts out on.
		assertTrue(toggle.isChecked());
		toggle.performClick();
		// Each click flips the stored open flag in the notifi preferences. The default passed to
		// getBoolean is the opposite of the expected value, so a missing key fails the check.
		assertFalse(AppDriver.prefs("notifi").getBoolean("open", true));
		assertNull(standing());
		toggle.performClick();
		assertTrue(AppDriver.prefs("notifi").getBoolean("open", false));
		// Turning the toggle back on posts notification id 1. FLAG_NO_CLEAR keeps it from being
		// cleared, and its content intent carries the lock screen action.
		Notification n = standing();
		assertNotNull(n);
		assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals("android.intent.action.LockScreen", shadowOf(n.contentIntent).getSavedIntent().getAction());
		toggle.performClick();
		assertNull(standing());

		// the next settings screen starts from the stored choice
		SetActivity again = AppDriver.start(SetActivity.class);
		// Three clicks from on leave the toggle off, so the new screen reads false from the
		// preferences.
		assertFalse(((ToggleButton) again.findViewById(R.id.notice_checkbox)).isChecked());
	}

	@Test
	public void whitelistScreenLockAndAutostartEntries() throws Exception {
		SetActivity set = AppDriver.start(SetActivity.class);
		// This entry fires an intent for the whitelist page. The test takes that intent from
		// AppDriver.started and then starts it as a real activity.
		AppDriver.click(set, R.id.txt_senior);
		Intent trust = AppDriver.started(TrustActivity.class);
		assertNotNull(trust);
		TrustActivity page = AppDriver.start(TrustActivity.class, trust);
		assertEquals("白名单设置", AppDriver.text(page, R.id.text_mid));
		// On these pages image_left is the title bar's back arrow, and clicking it finishes the
		// activity.
		AppDriver.click(page, R.id.image_left);
		assertTrue(page.isFinishing());

		AppDriver.click(set, R.id.txt_clean);
		// The lock settings are started for a result, so they come from
		// getNextStartedActivityForResult and not from getNextStartedActivity.
		Intent lock = shadowOf(set).getNextStartedActivityForResult().intent;
		assertEquals("com.android.settings.ChooseLockGeneric", lock.getComponent().getClassName());
		// On a phone without the vendor brand, this entry answers with a toast.
		AppDriver.click(set, R.id.txt_MIUI);
		assertTrue(AppDriver.toast("非小米手机请参照白名单设置增加收益！"));

		// on a Xiaomi phone the MIUI pages
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
		// The brand is read on each click, so changing Build.BRAND mid-test switches the targets
		// of the same screen.
		AppDriver.click(set, R.id.txt_clean);
		assertEquals("com.android.settings.MiuiSecurityChooseUnlock",
				shadowOf(set).getNextStartedActivityForResult().intent.getComponent().getClassName());
		AppDriver.click(set, R.id.txt_MIUI);
		assertEquals("com.miui.permcenter.MainAcitivty", shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		// After opening the vendor's permission page, the settings screen finishes itself.
		assertTrue(set.isFinishing());
	}

	@Test
	public void aboutPagesAndTheServiceContacts() throws Exception {
		AboutActivity about = AppDriver.start(AboutActivity.class);
		assertEquals("关于我们", AppDriver.text(about, R.id.text_mid));
		// Each sub-page is started from the intent the about page fired, then closed by its back
		// arrow.
		AppDriver.click(about, R.id.txt_markets);
		MarketActivity market = AppDriver.start(MarketActivity.class, AppDriver.started(MarketActivity.class));
		assertEquals("市场合作", AppDriver.text(market, R.id.text_mid));
		AppDriver.click(market, R.id.image_left);
		assertTrue(market.isFinishing());
		AppDriver.click(about, R.id.txt_income);
		HelpActivity help = AppDriver.start(HelpActivity.class, AppDriver.started(HelpActivity.class));
		assertEquals("收益小贴士", AppDriver.text(help, R.id.text_mid));
		AppDriver.click(help, R.id.image_left);
		assertTrue(help.isFinishing());

		// the service: by phone, or by QQ when QQ is installed
		AppDriver.click(about, R.id.txt_Contact);
		// The contact choice is the latest AlertDialog shown. Its negative button places a phone
		// call and its positive button opens a chat.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择要联系的客服？", shadowOf(ask).getMessage().toString());
		// The negative button starts ACTION_CALL directly, with the number as a tel: URI.
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:010-55501234"), call.getData());

		AppDriver.click(about, R.id.txt_Contact);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// When the chat app is not installed, the positive button only shows a toast and starts no
		// activity.
		assertTrue(AppDriver.toast("还未安装QQ或版本过低"));
		assertNull(shadowOf(about).getNextStartedActivity());
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// Registering a package of that name with the shadow package manager is enough for the
		// next attempt to open the chat.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		AppDriver.click(about, R.id.txt_Contact);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent chat = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1", chat.getDataString());

		AppDriver.click(about, R.id.image_left);
		assertTrue(about.isFinishing());

		// the contact page, which nothing in the program opens
		ContactActivity contact = AppDriver.start(ContactActivity.class);
		assertEquals("联系客服", AppDriver.text(contact, R.id.text_mid));
	}

	private static void press(AlertDialog d, int which) {
		// A button click hands the dialog's listener work to the main looper. Idling the looper
		// runs that work before the test reads the started intents.
		d.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The app's standing notification (id 1), or null. */
	private static Notification standing() {
		// Reads the shadow's record of posted notifications, so a cancelled id 1 makes this return
		// null again.
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(1);
	}
}
