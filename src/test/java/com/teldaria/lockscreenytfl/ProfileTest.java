/*
 * Exercises the account page (UserInfoManagerActivity) and the profile screen (AccountActivity)
 * against the stub Backend, with the network switched through the shadow ConnectivityManager.
 * setUp saves the active network, and tearDown puts it back and resets the backend, so a test that
 * goes offline leaves nothing behind. The profile tests work the screen's dialogs through helpers:
 * birthday wheels, sex list, interest grid, region wheels and the save confirmation. Those helpers
 * click and then idle the main looper, so the dialog callbacks have run before anything is
 * asserted. A save is checked in the backend's user record, ledger and balance, in the prefs, and
 * in the local Inif row that stored reads back.
 */
package com.teldaria.lockscreenytfl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.dialogview.wheelcity.WheelView;
import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

/** The account page (UserInfoManagerActivity) and the profile (AccountActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * The network that was active before the test, kept so tearDown can restore it after tests
	 * that set it to null.
	 */
	private NetworkInfo online;

	@Before
	public void setUp() {
		AppDriver.backend();
		online = AppDriver.cm().getActiveNetworkInfo();
	}

	@After
	public void tearDown() {
		shadowOf(AppDriver.cm()).setActiveNetworkInfo(online);
		// Resets the backend again after the test, as setUp does before it.
		AppDriver.backend();
	}

	@Test
	public void accountPageShowsTheUserAndLeadsOn() throws Exception {
		String phone = AppDriver.loggedIn();
		// The account page reads the invite code from the InviteCode prefs, so it is seeded with
		// the backend user's code.
		AppDriver.prefs("InviteCode").put("code", Backend.user(phone).getString("invitationCode")).commit();
		// The balance is shown exactly as stored in the money prefs, here "12.50".
		AppDriver.prefs("money").put("money", "12.50").commit();
		UserInfoManagerActivity page = AppDriver.start(UserInfoManagerActivity.class);
		assertEquals("帐号信息", AppDriver.text(page, R.id.text_mid));
		String shown = AppDriver.text(page, R.id.user_info_phoneNumber);
		// Only the first three characters and those from index 7 on are checked; what the page
		// shows between them is left unchecked.
		assertTrue(shown.startsWith(phone.substring(0, 3)) && shown.endsWith(phone.substring(7)));
		assertEquals(Backend.user(phone).getString("invitationCode"), AppDriver.text(page, R.id.user_info_inviteCode));
		assertEquals("12.50", AppDriver.text(page, R.id.user_info_yue));

		AppDriver.click(page, R.id.user_info_recharge);
		assertNotNull(AppDriver.started(RechargeActivity.class));
		AppDriver.click(page, R.id.user_info_relative1);
		assertNotNull(AppDriver.started(RechargeDetailActivity.class));
		AppDriver.click(page, R.id.user_info_relative4);
		// The relative4 row opens IndianaMainActivity with the extra name set to "1".
		assertEquals("1", AppDriver.started(IndianaMainActivity.class).getStringExtra("name"));
		AppDriver.click(page, R.id.user_info_relative2);
		assertNotNull(AppDriver.started(WinningDetailActivity.class));
		AppDriver.click(page, R.id.user_info_relative5);
		assertNotNull(AppDriver.started(AccountActivity.class));
		AppDriver.click(page, R.id.user_info_relative6);
		assertNotNull(AppDriver.started(IndianaRulesActivity.class));
		AppDriver.click(page, R.id.user_info_relative3);
		// The relative3 row opens nothing and only says the service is not yet available.
		assertTrue(AppDriver.toast("暂未开通"));
		AppDriver.click(page, R.id.user_info_shareCode);
		assertTrue(AppDriver.toast("分享成功"));
		AppDriver.click(page, R.id.image_left);
		assertTrue(page.isFinishing());
	}

	@Test
	public void accountPageOpensWithNoUserStored() throws Exception {
		UserInfoManagerActivity page = AppDriver.start(UserInfoManagerActivity.class);
		// With no user in the prefs the page still opens, showing an empty number and a balance of
		// "0".
		assertEquals("", AppDriver.text(page, R.id.user_info_phoneNumber));
		assertEquals("0", AppDriver.text(page, R.id.user_info_yue));
	}

	@Test
	public void profileComesFromTheServerOrOfflineFromTheStoredRow() throws Exception {
		String phone = AppDriver.loggedIn();
		// The full profile goes onto the server before the screen opens, so the screen has to load
		// it from there.
		serverProfile(phone);
		final AccountActivity account = AppDriver.start(AccountActivity.class);
		// The profile arrives asynchronously, so this waits until the nickname has been filled in.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "小雨".equals(AppDriver.text(account, R.id.info_nickname));
			}
		}));
		assertProfile(account, phone, "河北|唐山|路南区");
		// Loading from the server writes the profile into the local Inif row, with the region kept
		// as the parts joined by "|".
		assertEquals("河北|唐山|路南区", stored(phone, "consigneeAddr"));
		// After the first write of the row, isFirstDb in the DB prefs is false.
		assertFalse(AppDriver.prefs("DB").getBoolean("isFirstDb", true));
		// nothing changed: saving just leaves
		AppDriver.click(account, R.id.info_user_save);
		assertTrue(account.isFinishing());
		// Saving an unchanged profile finishes the screen without a confirmation dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// A null active network makes the app see itself as offline.
		shadowOf(AppDriver.cm()).setActiveNetworkInfo(null);
		AccountActivity offline = AppDriver.start(AccountActivity.class);
		// Offline, the profile is filled from the stored row alone, giving the same values as the
		// server did.
		assertProfile(offline, phone, "河北|唐山|路南区");
		AppDriver.click(offline, R.id.info_user_save);
		// Saving offline only warns, and the screen stays open.
		assertTrue(AppDriver.toast("网络异常，请检查连接！"));
		assertFalse(offline.isFinishing());
	}

	@Test
	public void editedProfileIsSavedAfterItsConfirmation() throws Exception {
		String phone = AppDriver.loggedIn();
		final AccountActivity account = AppDriver.start(AccountActivity.class);
		// Lets the profile load finish so later edits are not overwritten by it.
		AppDriver.settle();
		assertEquals(phone, AppDriver.text(account, R.id.info_shoujihao));

		// birthday wheels, with the constellation of the day
		birthday(account, 2000, 12, 25);
		// Month and day are written without zero padding, as in "1990-5-3".
		assertEquals("2000-12-25", AppDriver.text(account, R.id.info_age));
		// The constellation follows the picked day: 25 December gives 摩羯座, 3 May gives 金牛座.
		assertEquals("摩羯座", AppDriver.text(account, R.id.info_xingzuo));
		birthday(account, 1990, 5, 3);
		assertEquals("1990-5-3", AppDriver.text(account, R.id.info_age));
		assertEquals("金牛座", AppDriver.text(account, R.id.info_xingzuo));
		// sex
		AppDriver.click(account, R.id.info_sex);
		// Item 1 of the sex list is 女.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", AppDriver.text(account, R.id.info_sex));
		// interests
		AppDriver.click(account, R.id.info_xingqu);
		AlertDialog interests = ShadowAlertDialog.getLatestAlertDialog();
		GridView grid = (GridView) interests.findViewById(R.id.gridview);
		// Idling lets the grid lay out its boxes before they are clicked.
		ShadowLooper.idleMainLooper();
		box(grid, 0).performClick();
		box(grid, 3).performClick();
		press(interests, DialogInterface.BUTTON_POSITIVE);
		// Boxes 0 and 3 stand for 时尚 and 旅行, and the picks are joined with a space in grid order.
		assertEquals("时尚 旅行", AppDriver.text(account, R.id.info_xingqu));
		// region wheels
		AppDriver.click(account, R.id.info_dizhi);
		Dialog region = ShadowDialog.getLatestDialog();
		// Indices 2, 1 and 0 on the province, city and district wheels give 河北, 唐山 and 路南区.
		wheel(region, R.id.wheelcity_country).setCurrentItem(2);
		wheel(region, R.id.wheelcity_city).setCurrentItem(1);
		wheel(region, R.id.wheelcity_ccity).setCurrentItem(0);
		region.findViewById(R.id.btn_pos).performClick();
		// The chosen region is shown with " | " between its parts.
		assertEquals("河北 | 唐山 | 路南区", AppDriver.text(account, R.id.info_dizhi));
		((EditText) account.findViewById(R.id.info_dizhi2)).setText("新华道1号");
		((EditText) account.findViewById(R.id.info_consignee)).setText("王雨");
		((EditText) account.findViewById(R.id.info_nickname)).setText("小雨");

		AppDriver.click(account, R.id.info_user_save);
		// A save with changes first asks for confirmation in a custom dialog.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否保存对资料的修改？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
		ask.findViewById(R.id.positiveButton).performClick();
		assertTrue(AppDriver.toast("保存成功！"));
		assertNotNull(AppDriver.started(MainActivity.class));
		assertTrue(account.isFinishing());

		JSONObject saved = Backend.user(phone);
		assertEquals("1990-5-3", saved.getString("birthday"));
		assertEquals("金牛座", saved.getString("constellation"));
		assertEquals("女", saved.getString("sex"));
		assertEquals("时尚 旅行", saved.getString("interest"));
		assertEquals("小雨", saved.getString("nickName"));
		assertEquals("王雨", saved.getString("consignee"));
		JSONObject addr = saved.getJSONObject("consigneeAddr");
		assertEquals("河北唐山路南区新华道1号", addr.getString("province") + addr.getString("city") + addr.getString("county")
				+ addr.getString("detailAddr"));
		// Saving the completed profile adds a ledger entry of actionType "6", and the balance
		// becomes "1.50".
		assertEquals("6", Backend.ledger(phone).getJSONObject(0).getString("actionType"));
		assertEquals("1.50", Backend.balance(phone));
		// isNeed in the TAN prefs is set to 0 by the save.
		assertEquals(0, AppDriver.prefs("TAN").getInt("isNeed", -1));
		// The money prefs are updated asynchronously after the save, so this waits for the new
		// balance.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1.50".equals(AppDriver.prefs("money").getString("money", ""));
			}
		}));

		// the stored row is what was saved: offline the profile shows it
		shadowOf(AppDriver.cm()).setActiveNetworkInfo(null);
		AccountActivity offline = AppDriver.start(AccountActivity.class);
		assertEquals("1990-5-3", AppDriver.text(offline, R.id.info_age));
		assertEquals("小雨", AppDriver.text(offline, R.id.info_nickname));
		// Spaces are removed before comparing, so the check holds whether the region is shown with
		// or without spaces around "|".
		assertEquals("河北|唐山|路南区", AppDriver.text(offline, R.id.info_dizhi).replace(" ", ""));
		// and the more tab, from the stored row, hints no more
		MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.click(main, R.id.image_mine);
		AppDriver.settle();
		// Opened from the stored row that now holds the saved profile, the mine tab hides its
		// txt_xin hint.
		assertEquals(View.GONE, main.findViewById(R.id.txt_xin).getVisibility());
	}

	@Test
	public void regionWheelsFollowTheProvince() throws Exception {
		AppDriver.loggedIn();
		AccountActivity account = AppDriver.start(AccountActivity.class);
		AppDriver.settle();
		AppDriver.click(account, R.id.info_dizhi);
		Dialog region = ShadowDialog.getLatestDialog();
		wheel(region, R.id.wheelcity_country).setCurrentItem(0); // 北京
		wheel(region, R.id.wheelcity_ccity).setCurrentItem(5); // 石景山区
		// Changing the province after a district was picked resets the city and district wheels to
		// the first entries of the new province.
		wheel(region, R.id.wheelcity_country).setCurrentItem(2); // 河北: 石家庄's districts
		region.findViewById(R.id.btn_pos).performClick();
		// The earlier district pick on the 北京 wheels does not carry over.
		assertEquals("河北 | 石家庄 | 长安区", AppDriver.text(account, R.id.info_dizhi));
	}

	@Test
	public void profileWithoutARegionSavesAndCancelDiscards() throws Exception {
		String phone = AppDriver.loggedIn();
		AccountActivity account = AppDriver.start(AccountActivity.class);
		AppDriver.settle();
		((EditText) account.findViewById(R.id.info_nickname)).setText("阿明");
		// Leaving an edited profile through image_left asks before closing, and the negative
		// button drops the edit.
		AppDriver.click(account, R.id.image_left);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(account.isFinishing());
		// After the discard, the server's nickName is still empty.
		assertEquals("", Backend.user(phone).getString("nickName"));

		AccountActivity again = AppDriver.start(AccountActivity.class);
		AppDriver.settle();
		((EditText) again.findViewById(R.id.info_nickname)).setText("阿明");
		// A region was never picked, yet the save still goes through once confirmed.
		AppDriver.click(again, R.id.info_user_save);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(AppDriver.toast("保存成功！"));
		assertEquals("阿明", Backend.user(phone).getString("nickName"));
	}

	@Test
	public void backKeyOnAnEditedProfileWaitsForTheAnswer() throws Exception {
		AppDriver.loggedIn();
		AccountActivity account = AppDriver.start(AccountActivity.class);
		AppDriver.settle();
		((EditText) account.findViewById(R.id.info_nickname)).setText("阿明");
		// Both halves of the back key are sent, as a real press would send them.
		account.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		account.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// An edited profile does not close on back until the dialog is answered.
		assertFalse(account.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(account.isFinishing());
	}

	@Test
	public void uncheckedInterestsLeaveTheOthers() throws Exception {
		AppDriver.loggedIn();
		AccountActivity account = AppDriver.start(AccountActivity.class);
		AppDriver.settle();
		pickInterests(account, 0, 3, 0); // 时尚, 旅行, then 时尚 off
		// Unchecking a box takes its interest out of the list again.
		assertEquals("旅行", AppDriver.text(account, R.id.info_xingqu));
		pickInterests(account, 1, 1); // 时讯 on and off: nothing picked
		// A box checked and unchecked in the same dialog leaves the earlier picks as they were.
		assertEquals("旅行", AppDriver.text(account, R.id.info_xingqu));
		// a box checked in a dialog that the back key closed counts no more
		AppDriver.click(account, R.id.info_xingqu);
		box((GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview), 4).performClick();
		// Cancelling the dialog drops the box checked in it, so only the next pick counts.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		pickInterests(account, 5);
		assertEquals("美图", AppDriver.text(account, R.id.info_xingqu));
	}

	@Test
	public void unansweredProfileRequestLeavesTheFormUsable() throws Exception {
		AppDriver.loggedIn();
		// The server lookup is pointed at a local address where no answer comes, so the profile
		// request fails.
		Parameter.GETIP_PATH = "http://127.0.0.1:9/serverDNS.action";
		AccountActivity account = AppDriver.start(AccountActivity.class);
		AppDriver.settle();
		// With the load unanswered, the screen stays open and the sex dialog still works.
		assertFalse(account.isFinishing());
		AppDriver.click(account, R.id.info_sex);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("男", AppDriver.text(account, R.id.info_sex));
	}

	/**
	 * Matches the profile serverProfile posts; the region is passed in because it is checked in a
	 * given format.
	 */
	private static void assertProfile(AccountActivity a, String phone, String region) {
		assertEquals("1990-5-3", AppDriver.text(a, R.id.info_age));
		assertEquals("女", AppDriver.text(a, R.id.info_sex));
		assertEquals(phone, AppDriver.text(a, R.id.info_shoujihao));
		assertEquals("时尚 旅行", AppDriver.text(a, R.id.info_xingqu));
		assertEquals("金牛座", AppDriver.text(a, R.id.info_xingzuo));
		assertEquals(region, AppDriver.text(a, R.id.info_dizhi));
		assertEquals("新华道1号", AppDriver.text(a, R.id.info_dizhi2));
		assertEquals("王雨", AppDriver.text(a, R.id.info_consignee));
		assertEquals("小雨", AppDriver.text(a, R.id.info_nickname));
	}

	/** Picks a date on the birthday wheels. */
	private static void birthday(AccountActivity account, int year, int month, int day) {
		// The wheel indices are offsets: year minus 1900 and month and day minus one, so 1990-5-3
		// sets items 90, 4 and 2.
		AppDriver.click(account, R.id.info_age);
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((com.teldaria.lockscreenytfl.timer.wheelview.WheelView) date.findViewById(R.id.year)).setCurrentItem(year - 1900);
		((com.teldaria.lockscreenytfl.timer.wheelview.WheelView) date.findViewById(R.id.month)).setCurrentItem(month - 1);
		((com.teldaria.lockscreenytfl.timer.wheelview.WheelView) date.findViewById(R.id.day)).setCurrentItem(day - 1);
		// The date reaches the screen only when the positive button is pressed.
		press(date, DialogInterface.BUTTON_POSITIVE);
	}

	/** Taps the interest boxes in turn, then confirms. */
	private static void pickInterests(AccountActivity account, int... boxes) {
		AppDriver.click(account, R.id.info_xingqu);
		AlertDialog interests = ShadowAlertDialog.getLatestAlertDialog();
		GridView grid = (GridView) interests.findViewById(R.id.gridview);
		// Idling lets the grid create its children before getChildAt is used.
		ShadowLooper.idleMainLooper();
		for (int i : boxes) {
			box(grid, i).performClick();
		}
		press(interests, DialogInterface.BUTTON_POSITIVE);
	}

	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idling runs the work the button posted, so the screen is updated before the caller
		// asserts.
		ShadowLooper.idleMainLooper();
	}

	private static CheckBox box(GridView grid, int i) {
		View item = grid.getChildAt(i);
		// getChildAt is null for an item the grid has not laid out, and then the row view is built
		// through the adapter.
		if (item == null) {
			item = grid.getAdapter().getView(i, null, grid);
		}
		return (CheckBox) item.findViewById(R.id.CheckBox02);
	}

	private static WheelView wheel(Dialog d, int id) {
		// This WheelView is the region dialog's wheelcity one, not the timer wheel used by
		// birthday.
		return (WheelView) d.findViewById(id);
	}

	/** A column of the user's row in the local Inif table. */
	private static String stored(String phone, String column) {
		DatabaseUtils db = new DatabaseUtils(RuntimeEnvironment.getApplication());
		db.open();
		// fetchStudent looks up the row by phone number.
		Cursor c = db.fetchStudent(phone);
		try {
			// With no row for the phone, the result is null rather than an error.
			return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
		} finally {
			// The cursor and the database are closed even if reading the column throws.
			c.close();
			db.close();
		}
	}

	/** A full profile on the server, as a save of the profile sends it. */
	private static void serverProfile(String phone) throws Exception {
		// Holds the same values assertProfile expects, with the address as a nested object of four
		// parts.
		JSONObject p = new JSONObject().put("mobile", phone).put("sex", "女").put("birthday", "1990-5-3")
				.put("constellation", "金牛座").put("interest", "时尚 旅行").put("nickName", "小雨").put("consignee", "王雨")
				.put("consigneeAddr", new JSONObject().put("province", "河北").put("city", "唐山").put("county", "路南区")
						.put("detailAddr", "新华道1号"));
		// Posted straight to the backend's updateUserInfo action as the form field param, as a
		// profile save sends it.
		HttpUtil.URLPost("http://" + Backend.address() + "/updateUserInfo.action", "param=" + p);
	}
}
