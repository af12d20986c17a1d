/*
 * Drives the login, registration and password-reset screens that the notification's Enter action
 * leads to, end to end under Robolectric against the stub Backend. Each test starts from a reset
 * backend and gets EnterActivity from the intent carried by the notification LogoActivity posts.
 * From there it types into fields and clicks buttons, then checks toasts, started activities,
 * prefs and the backend's user record. Started activities are not run on their own: each test
 * takes the recorded intent and starts that screen itself before going on. codeSent polls until
 * the backend's last code for a phone equals AsyncCode.rend, and the test then types that code
 * back in.
 */
package com.teldaria.lockscreenytfl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.teldaria.lockscreenytfl.async.AsyncCode;
import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.MD5;

/** The old login screens, reached through the persistent notification's Enter action. */
@RunWith(RobolectricTestRunner.class)
public class OldLoginScreensTest {

	@Before
	public void setUp() {
		// Resetting the backend before every test keeps users and codes from one test out of the
		// next.
		AppDriver.backend();
	}

	@Test
	public void theNotificationOpensTheOldLoginScreenThatLogsIn() throws Exception {
		// A fresh number per test, so registering it cannot clash with users left from other
		// tests.
		String phone = AppDriver.newPhone();
		Backend.register(phone, "secret1");
		// the number a registration through the login host left
		AppDriver.prefs("Login").put("userName", phone).commit();
		EnterActivity enter = fromNotification();
		// The number left in the Login prefs is what pre-fills the number field of EnterActivity.
		assertEquals(phone, AppDriver.text(enter, R.id.c_edit_num));
		// A wrong password first: the error toast must come and the screen must stay, so the right
		// password can be tried on the same activity.
		type(enter, R.id.c_edit_pas, "secret2");
		AppDriver.click(enter, R.id.c_button_login);
		assertTrue(AppDriver.toast("账号或密码错误"));
		type(enter, R.id.c_edit_pas, "secret1");
		AppDriver.click(enter, R.id.c_button_login);
		assertTrue(AppDriver.toast("登陆成功"));
		assertNotNull(AppDriver.started(GuideActivity.class));
		// A successful login opens GuideActivity and closes the login screen.
		assertTrue(enter.isFinishing());
		// The login copies the number into the userData prefs, which the other screens read as the
		// current user.
		assertEquals(phone, AppDriver.prefs("userData").getString("userName", ""));
	}

	@Test
	public void theOldScreensRegisterANumber() throws Exception {
		EnterActivity enter = fromNotification();
		AppDriver.click(enter, R.id.tv_register);
		// The register link only records a LoginActivity intent, so the test starts it from that
		// intent, and EnterActivity closes behind it.
		LoginActivity login = AppDriver.start(LoginActivity.class, AppDriver.started(LoginActivity.class));
		assertTrue(enter.isFinishing());
		// Ten digits, so the format check refuses the number before anything is asked of the
		// server.
		type(login, R.id.a_edit_num, "1281234567");
		AppDriver.click(login, R.id.a_button_next);
		assertTrue(AppDriver.toast("手机号格式有误！"));
		// A number already on the backend must be refused with the already-registered toast.
		String taken = AppDriver.newPhone();
		Backend.register(taken, "secret1");
		type(login, R.id.a_edit_num, taken);
		AppDriver.click(login, R.id.a_button_next);
		assertTrue(AppDriver.toast("手机号已注册"));

		String phone = AppDriver.newPhone();
		type(login, R.id.a_edit_num, phone);
		AppDriver.click(login, R.id.a_button_next);
		Intent next = AppDriver.started(LoginNextActivity.class);
		assertNotNull(next);
		LoginNextActivity step2 = AppDriver.start(LoginNextActivity.class, next);
		AppDriver.click(step2, R.id.b_button_get);
		// Asking for a code reveals the ll_sends block, which shows the number the code went to.
		assertTrue(step2.findViewById(R.id.ll_sends).isShown());
		assertEquals(phone, AppDriver.text(step2, R.id.b_text_usernum));
		// The code is sent asynchronously, so this waits until the backend holds it before the
		// test types it back.
		assertTrue(codeSent(phone));
		type(step2, R.id.b_edit_code, Backend.lastCode(phone));
		type(step2, R.id.b_edit_pas, "secret1");
		AppDriver.click(step2, R.id.b_button_login);
		assertTrue(AppDriver.toast("注册成功"));
		assertNotNull(AppDriver.started(MainActivity.class));
		assertTrue(step2.isFinishing());
		// The backend must hold the MD5 of the password, not the typed text.
		assertEquals(new MD5().calcMD5("secret1"), Backend.user(phone).getString("pwd"));
	}

	@Test
	public void theOldScreensResetThePassword() throws Exception {
		String phone = AppDriver.newPhone();
		Backend.register(phone, "secret1");
		EnterActivity enter = fromNotification();
		AppDriver.click(enter, R.id.c_text_forget);
		FindPasswordActivity find = AppDriver.start(FindPasswordActivity.class,
				AppDriver.started(FindPasswordActivity.class));
		// Dropping the first digit makes the number too short, which the reset screen refuses with
		// its own toast.
		type(find, R.id.d_edit_num, phone.substring(1));
		AppDriver.click(find, R.id.d_button_next);
		assertTrue(AppDriver.toast("手机号输入错误"));
		type(find, R.id.d_edit_num, phone);
		AppDriver.click(find, R.id.d_button_next);
		Intent next = AppDriver.started(FindNextActivity.class);
		// The second reset step gets the number through the phoneNumber extra, not from prefs.
		assertEquals(phone, next.getStringExtra("phoneNumber"));

		FindNextActivity step2 = AppDriver.start(FindNextActivity.class, next);
		AppDriver.click(step2, R.id.e_button_get);
		assertTrue(step2.findViewById(R.id.e_edit_code).isShown());
		assertTrue(codeSent(phone));
		type(step2, R.id.e_edit_code, Backend.lastCode(phone));
		type(step2, R.id.e_edit_pas, "secret2");
		AppDriver.click(step2, R.id.e_button_tijiao);
		// A successful reset is followed at once by a login with the new password, so both toasts
		// come and GuideActivity opens.
		assertTrue(AppDriver.toast("修改成功"));
		assertTrue(AppDriver.toast("登陆成功"));
		assertNotNull(AppDriver.started(GuideActivity.class));
		assertTrue(step2.isFinishing());
		assertEquals(new MD5().calcMD5("secret2"), Backend.user(phone).getString("pwd"));
	}

	/**
	 * Starts the screen that a tap on the persistent notification opens when no one is logged in,
	 * as LogoActivity posts it.
	 */
	private static EnterActivity fromNotification() throws Exception {
		// With no user logged in, starting LogoActivity posts the persistent notification.
		AppDriver.start(LogoActivity.class);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Takes the first posted notification, expecting LogoActivity's to be the only one.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The content PendingIntent's saved intent is what a tap would send.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("android.intent.action.Enter", tap.getAction());
		// The intent names only an action, so the package manager resolves the activity that
		// declares it, and the intent is made explicit before starting it.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0);
		tap.setClassName(target.activityInfo.packageName, target.activityInfo.name);
		EnterActivity enter = AppDriver.start(EnterActivity.class, tap);
		// A finishing EnterActivity would mean it handed the intent on instead of showing the
		// login form.
		assertFalse(enter.isFinishing());
		return enter;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static boolean codeSent(final String phone) throws Exception {
		return AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// lastCode can be null until a code is sent, so it is checked before the
				// comparison.
				return Backend.lastCode(phone) != null && Backend.lastCode(phone).equals(AsyncCode.rend);
			}
		});
	}
}
