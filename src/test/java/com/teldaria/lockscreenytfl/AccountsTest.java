/*
 * Drives the real activities under Robolectric against the stub Backend through AppDriver. Each
 * test types into EditTexts, clicks, lets queued work run with settle or waitFor, then checks
 * toasts, started intents, preferences and the user the server stored. Steps move static app
 * state, AsyncCode.times and MainActivity.profileHintCount, and compare the server's last code
 * with AsyncCode.rend, so the order of steps within a test matters.
 */
package com.teldaria.lockscreenytfl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.async.AsyncCode;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.entity.AccountEntity;
import com.teldaria.lockscreenytfl.service.GetDataService;
import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.MD5;

/** The account jobs: register, log in, reset the password, the guide, auto login and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/** Past the five minutes a code holds. */
	private static final long EXPIRED = 301000;

	@Before
	public void setUp() {
		// Runs before every test, ahead of any activity start.
		AppDriver.backend();
	}

	@Test
	public void registerThroughTheFormThenLogIn() throws Exception {
		String phone = AppDriver.newPhone();
		LoginAndEnterActivity host = host();
		// This switches from the login form to the register form.
		AppDriver.click(host, R.id.login_enter_logintext);
		AppDriver.settle();
		type(host, R.id.frgament_login_mobile_edit, phone);
		AppDriver.click(host, R.id.fragment_login_code_get);
		// codeSent blocks until the app holds the same code the server sent.
		assertTrue(codeSent(phone));
		// While the countdown runs, the button shows the seconds left and ignores clicks.
		assertTrue(AppDriver.text(host, R.id.fragment_login_code_get).matches("\\d+s后重获取"));
		assertFalse(host.findViewById(R.id.fragment_login_code_get).isClickable());
		// Moving the main looper's clock on by 61 s runs the countdown out. The button then reads
		// 重获验证码 and accepts clicks again.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals("重获验证码", AppDriver.text(host, R.id.fragment_login_code_get));
		assertTrue(host.findViewById(R.id.fragment_login_code_get).isClickable());
		type(host, R.id.fragment_login_code_edit, Backend.lastCode(phone));
		AppDriver.click(host, R.id.fragment_login_next);
		AppDriver.settle();
		// Verifying the code already stores the number under "Login" and opens the invitation and
		// password step, before any password is sent.
		assertEquals(phone, AppDriver.prefs("Login").getString("userName", ""));
		assertTrue(host.findViewById(R.id.fragment_login_inviteCode).isShown());
		type(host, R.id.fragment_login_pass_edit, "secret1");
		AppDriver.click(host, R.id.fragment_login_next1);
		assertTrue(AppDriver.toast("注册成功"));
		assertNotNull(AppDriver.started(MainActivity.class));
		assertTrue(host.isFinishing());
		// The server keeps the MD5 hex of the password, the same string calcMD5 gives.
		assertEquals(new MD5().calcMD5("secret1"), Backend.user(phone).getString("pwd"));

		// logged out again, the user logs in through the form
		AppDriver.prefs("userData").clear().commit();
		// With userData cleared, a fresh host shows the login form again.
		host = host();
		login(host, phone, "secret1");
		assertTrue(AppDriver.toast("登陆成功"));
		assertNotNull(AppDriver.started(GuideActivity.class));
		assertTrue(host.isFinishing());
		assertEquals(phone, AppDriver.prefs("userData").getString("userName", ""));
		assertEquals(new MD5().calcMD5("secret1"), AppDriver.prefs("userData").getString("passWord", ""));
		// With the default set to true, only a stored false passes.
		assertFalse(AppDriver.prefs("userData").getBoolean("isRemember", true));
		// The login copies the server's invitation code into the "InviteCode" file.
		assertEquals(Backend.user(phone).getString("invitationCode"),
				AppDriver.prefs("InviteCode").getString("code", ""));
	}

	@Test
	public void loginRefusesBadNumbersUnknownAccountsWrongPasswordsAndNoNetwork() throws Exception {
		String phone = AppDriver.newPhone();
		Backend.register(phone, "secret1");
		LoginAndEnterActivity host = host();
		// An empty number, and then 12812345678 with its second digit 2, are turned down as
		// invalid.
		login(host, "", "secret1");
		assertTrue(AppDriver.toast("无效的手机号"));
		// Resetting makes the second 无效的手机号 check need a new toast rather than the first one.
		ShadowToast.reset();
		login(host, "12812345678", "secret1");
		assertTrue(AppDriver.toast("无效的手机号"));

		// A fresh number that was never registered is reported as unknown, and the wrong password
		// gets a different message.
		login(host, AppDriver.newPhone(), "secret1");
		assertTrue(AppDriver.toast("该账号不存在"));
		login(host, phone, "secret2");
		assertTrue(AppDriver.toast("账号或密码错误"));
		// With the active network set to null, checkNetworkState1 would read the device as
		// offline.
		offline();
		login(host, phone, "secret1");
		assertTrue(AppDriver.toast("无网络咯，快去设置网络吧"));
		AppDriver.settle();
		// The refused logins store no user and leave the host open.
		assertFalse(host.isFinishing());
		assertEquals("", AppDriver.prefs("userData").getString("userName", ""));
	}

	@Test
	public void registerRefusesBadNumbersTakenNumbersWrongOrOldCodesAndShortPasswords() throws Exception {
		LoginAndEnterActivity host = host();
		AppDriver.click(host, R.id.login_enter_logintext);
		AppDriver.settle();
		// Seven digits fail the format check before any code is requested.
		type(host, R.id.frgament_login_mobile_edit, "1381234");
		AppDriver.click(host, R.id.fragment_login_code_get);
		assertTrue(AppDriver.toast("手机号格式有误！"));

		String taken = AppDriver.newPhone();
		Backend.register(taken, "secret1");
		type(host, R.id.frgament_login_mobile_edit, taken);
		AppDriver.click(host, R.id.fragment_login_code_get);
		assertTrue(AppDriver.toast("手机号已注册"));
		// A taken number gets no code at all.
		assertNull(Backend.lastCode(taken));

		String phone = AppDriver.newPhone();
		type(host, R.id.frgament_login_mobile_edit, phone);
		AppDriver.click(host, R.id.fragment_login_code_get);
		assertTrue(codeSent(phone));
		// The prefix "x" makes the typed code wrong while keeping the real one for the next try.
		type(host, R.id.fragment_login_code_edit, "x" + Backend.lastCode(phone));
		AppDriver.click(host, R.id.fragment_login_next);
		assertTrue(AppDriver.toast("验证码有误,请重新输入"));
		type(host, R.id.fragment_login_code_edit, Backend.lastCode(phone));
		AppDriver.click(host, R.id.fragment_login_next);
		AppDriver.settle();

		// a password of five characters registers nothing, so a longer one still can
		type(host, R.id.fragment_login_pass_edit, "12345");
		AppDriver.click(host, R.id.fragment_login_next1);
		assertTrue(AppDriver.toast("密码格式不正确"));
		// The refused password left no user behind, so the same number can still register below.
		assertNull(Backend.user(phone));
		// the code was sent more than five minutes ago
		AsyncCode.times -= EXPIRED;
		type(host, R.id.fragment_login_pass_edit, "secret1");
		AppDriver.click(host, R.id.fragment_login_next1);
		// The password passes the format check this time, but the code, now 301 s old, is refused
		// and again no user is made.
		assertTrue(AppDriver.toast("验证码超时，请重新获取！"));
		assertNull(Backend.user(phone));
		// Undoing the shift puts the send time back within the five minutes. The form still holds
		// secret1, so the click below registers.
		AsyncCode.times += EXPIRED;
		AppDriver.click(host, R.id.fragment_login_next1);
		assertTrue(AppDriver.toast("注册成功"));
		assertNotNull(Backend.user(phone));
	}

	@Test
	public void resetThePasswordThenLogInAutomatically() throws Exception {
		String phone = AppDriver.newPhone();
		Backend.register(phone, "secret1");
		LoginAndEnterActivity host = host();
		AppDriver.click(host, R.id.fragment_enter_forgetpass);
		AppDriver.settle();
		// While the reset form shows, the register link is hidden.
		assertFalse(host.findViewById(R.id.login_enter_logintext).isShown());
		type(host, R.id.frgament_find_mobile_edit, phone);
		AppDriver.click(host, R.id.fragment_find_code_get);
		assertTrue(codeSent(phone));
		type(host, R.id.fragment_find_code_edit, Backend.lastCode(phone));
		type(host, R.id.fragment_find_newpass_edit, "secret2");
		AppDriver.click(host, R.id.fragment_find_next);
		// Both toasts show: the reset succeeds and then logs the user in, which leads on to the
		// guide.
		assertTrue(AppDriver.toast("修改成功"));
		assertTrue(AppDriver.toast("登陆成功"));
		assertNotNull(AppDriver.started(GuideActivity.class));
		assertTrue(host.isFinishing());
		assertEquals(new MD5().calcMD5("secret2"), Backend.user(phone).getString("pwd"));
		// The server and the stored login both hold the MD5 of the new password.
		assertEquals(new MD5().calcMD5("secret2"), AppDriver.prefs("userData").getString("passWord", ""));
	}

	@Test
	public void resetRefusesWrongOrOldCodesShortPasswordsAndUnknownNumbers() throws Exception {
		String phone = AppDriver.newPhone();
		Backend.register(phone, "secret1");
		String old = Backend.user(phone).getString("pwd");
		LoginAndEnterActivity host = host();
		AppDriver.click(host, R.id.fragment_enter_forgetpass);
		AppDriver.settle();
		type(host, R.id.frgament_find_mobile_edit, phone);
		AppDriver.click(host, R.id.fragment_find_code_get);
		assertTrue(codeSent(phone));
		// The code is kept so it can be typed again after the wrong try.
		String code = Backend.lastCode(phone);

		type(host, R.id.fragment_find_code_edit, "x" + code);
		type(host, R.id.fragment_find_newpass_edit, "secret2");
		AppDriver.click(host, R.id.fragment_find_next);
		assertTrue(AppDriver.toast("验证码有误"));
		type(host, R.id.fragment_find_code_edit, code);
		type(host, R.id.fragment_find_newpass_edit, "12345");
		AppDriver.click(host, R.id.fragment_find_next);
		assertTrue(AppDriver.toast("密码格式错误"));
		// Moving the send time back 301000 ms puts it 301 s in the past, one second beyond five
		// minutes.
		AsyncCode.times -= EXPIRED;
		type(host, R.id.fragment_find_newpass_edit, "secret2");
		AppDriver.click(host, R.id.fragment_find_next);
		assertTrue(AppDriver.toast("验证码超时"));
		AppDriver.settle();
		// After the wrong code, the short password and the expired code, the server still holds
		// the old password.
		assertEquals(old, Backend.user(phone).getString("pwd"));

		String unknown = AppDriver.newPhone();
		type(host, R.id.frgament_find_mobile_edit, unknown);
		AppDriver.click(host, R.id.fragment_find_code_get);
		// A code is sent even to a number without an account; the refusal comes only at
		// submission.
		assertTrue(codeSent(unknown));
		type(host, R.id.fragment_find_code_edit, Backend.lastCode(unknown));
		AppDriver.click(host, R.id.fragment_find_next);
		assertTrue(AppDriver.toast("提交失败"));

		// Returning brings back the login form and its register link.
		AppDriver.click(host, R.id.fragment_find_return);
		AppDriver.settle();
		assertTrue(host.findViewById(R.id.fragment_enter_enter).isShown());
		assertTrue(host.findViewById(R.id.login_enter_logintext).isShown());
	}

	@Test
	public void theGuideLeadsToTheMainScreen() throws Exception {
		GuideActivity guide = AppDriver.start(GuideActivity.class);
		// Skipping from the first page goes straight to the main screen.
		AppDriver.click(guide, R.id.tv_skip);
		assertNotNull(AppDriver.started(MainActivity.class));
		assertTrue(guide.isFinishing());

		guide = AppDriver.start(GuideActivity.class);
		// Each click on btn_1 moves one page, from page 0 to page 3. The go button stays hidden on
		// the first three pages.
		for (int page = 0; page < 3; page++) {
			assertTrue(dotSelected(guide, page));
			assertFalse(guide.findViewById(R.id.btn_go).isShown());
			AppDriver.click(guide, R.id.btn_1);
			AppDriver.settle();
		}
		// On the last page only the fourth dot is selected.
		assertTrue(dotSelected(guide, 3));
		assertFalse(dotSelected(guide, 0));
		AppDriver.click(guide, R.id.btn_go);
		assertNotNull(AppDriver.started(MainActivity.class));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void storedCredentialsLogInAgainSilently() throws Exception {
		String phone = AppDriver.newPhone();
		Backend.register(phone, "secret1");
		// The credentials are stored as a login leaves them, so nothing is typed in this test.
		storeLogin(phone, "secret1");
		// the launcher's login host passes a logged-in user on to the main screen
		LoginAndEnterActivity host = AppDriver.start(LoginAndEnterActivity.class);
		// With stored credentials, the host forwards to the main screen without showing its form.
		Intent main = AppDriver.started(MainActivity.class);
		assertNotNull(main);
		assertTrue(host.isFinishing());

		MainActivity activity = AppDriver.start(MainActivity.class, main);
		// waitFor polls until GetDataService has been started. Each poll takes entries off the
		// started-service queue until it finds that service or the queue is empty.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
					if (i.getComponent().getClassName().equals(GetDataService.class.getName())) {
						return true;
					}
				}
				return false;
			}
		}));
		// The silent login also refreshes the invitation code from the server.
		assertEquals(Backend.user(phone).getString("invitationCode"),
				AppDriver.prefs("InviteCode").getString("code", ""));
		assertFalse(activity.isFinishing());
		// Silent means no 登陆成功 toast and no start of the login host; the loop reads every activity
		// start still queued.
		assertFalse(ShadowToast.showedToast("登陆成功"));
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			assertNotEquals(LoginAndEnterActivity.class.getName(), i.getComponent().getClassName());
		}
	}

	@Test
	public void refusedStoredCredentialsLeadBackToTheLoginForm() throws Exception {
		String phone = AppDriver.newPhone();
		Backend.register(phone, "secret1");
		storeLogin(phone, "secret2");
		MainActivity activity = AppDriver.start(MainActivity.class);
		Intent back = AppDriver.started(LoginAndEnterActivity.class);
		assertNotNull(back);
		// A refused stored login sends the user back to the host with the extra flag set to
		// "false".
		assertEquals("false", back.getStringExtra("flag"));
		assertTrue(activity.isFinishing());
		assertTrue(AppDriver.toast("账号或密码错误"));

		LoginAndEnterActivity host = AppDriver.start(LoginAndEnterActivity.class, back);
		AppDriver.settle();
		// Started that way, the host clears the stored user name and stays open on its login form.
		assertEquals("", AppDriver.prefs("userData").getString("userName", ""));
		assertFalse(host.isFinishing());
		assertTrue(host.findViewById(R.id.fragment_enter_enter).isShown());
	}

	@Test
	public void theLoginHostOpensFromAnIntentWithOtherExtras() throws Exception {
		// Even with an unrelated extra, name set to "0", the host shows its form and stays open.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAndEnterActivity.class)
				.putExtra("name", "0");
		LoginAndEnterActivity host = AppDriver.start(LoginAndEnterActivity.class, intent);
		AppDriver.settle();
		assertFalse(host.isFinishing());
		assertTrue(host.findViewById(R.id.fragment_enter_enter).isShown());
	}

	@Test
	public void logOutFromTheSettingsClearsTheUserAndClosesEveryScreen() throws Exception {
		String phone = AppDriver.newPhone();
		Backend.register(phone, "secret1");
		storeLogin(phone, "secret1");
		// This seeds the state that logging out must reset: money, TAN, one profile row and a hint
		// count of 1.
		AppDriver.prefs("money").put("money", "1.50").commit();
		AppDriver.prefs("TAN").put("tan", 1).commit();
		DatabaseUtils db = new DatabaseUtils(RuntimeEnvironment.getApplication());
		db.open();
		AccountEntity.AccountManager profile = new AccountEntity.AccountManager();
		profile.setPhone(phone);
		db.createStudent(profile);
		db.close();
		MainActivity.profileHintCount = 1;
		MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.settle();
		SetActivity set = AppDriver.start(SetActivity.class);

		AppDriver.click(set, R.id.txt_logout);
		// The dialog's message and positiveButton ids are the ones CustomDialog.Builder.create
		// fills.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出后将无法获取收益，确定退出吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.positiveButton)).getText().toString());
		// performClick runs the positive button's listener directly, without showing anything
		// first.
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals("", AppDriver.prefs("userData").getString("userName", ""));
		// The defaults are chosen so that a removed key and a reset value both pass: isRemember
		// true, money "0", tan 0.
		assertTrue(AppDriver.prefs("userData").getBoolean("isRemember", true));
		assertEquals("0", AppDriver.prefs("money").getString("money", "0"));
		assertEquals(0, AppDriver.prefs("TAN").getInt("tan", 0));
		assertEquals(0, MainActivity.profileHintCount);
		db.open();
		Cursor c = db.fetchAllStudents();
		// Logging out also empties the profile table.
		assertEquals(0, c.getCount());
		c.close();
		db.close();
		assertTrue(set.isFinishing());
		// Both the settings screen and the main screen are finishing.
		assertTrue(main.isFinishing());
	}

	/** The login host as LogoActivity starts it, its login form shown. */
	private LoginAndEnterActivity host() throws Exception {
		LoginAndEnterActivity host = AppDriver.start(LoginAndEnterActivity.class);
		AppDriver.settle();
		return host;
	}

	/**
	 * Fills the login form's number and password and presses enter; each caller checks the outcome
	 * itself.
	 */
	private static void login(Activity host, String phone, String password) {
		type(host, R.id.fragment_enter_userName_edit, phone);
		type(host, R.id.fragment_enter_pass_edit, password);
		AppDriver.click(host, R.id.fragment_enter_enter);
	}

	/** What a login leaves in the preferences. */
	private static void storeLogin(String phone, String password) {
		// Writes the three keys in a single commit, with the password as its MD5 and isRemember
		// false.
		AppDriver.prefs("userData").put("userName", phone).put("passWord", new MD5().calcMD5(password))
				.put("isRemember", false).commit();
	}

	/**
	 * Sets the text straight on the field, with no key events or focus change.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static boolean dotSelected(Activity guide, int page) {
		// Pages 0 to 3 map to icon1 to icon4. A dot counts as selected when its drawable was
		// created from dot_selected.
		int[] dots = { R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4 };
		ImageView dot = (ImageView) guide.findViewById(dots[page]);
		return shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot_selected;
	}

	/** Waits until the app holds the code the server sent to the number. */
	private static boolean codeSent(final String phone) throws Exception {
		return AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both sides must match. The null test keeps equals off a number that has no code
				// yet.
				return Backend.lastCode(phone) != null && Backend.lastCode(phone).equals(AsyncCode.rend);
			}
		});
	}
}
