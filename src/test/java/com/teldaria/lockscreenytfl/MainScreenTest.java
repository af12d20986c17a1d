/*
 * Drives the main screen against the stub backend: each test logs a user in, books ledger rows on
 * the server through callBack.action, starts activities and checks tab fragments, wallet amounts,
 * fund detail rows, launched intents, toasts and dialogs. Background work is awaited with
 * AppDriver.waitFor polls and AppDriver.settle. The active network is set to null to exercise the
 * offline paths, so setUp records it and tearDown puts it back. MainActivity.profileHintCount is a
 * static that outlives activities, so it is zeroed on both sides of every test.
 */
package com.teldaria.lockscreenytfl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.custom.MyPagerGalleryView;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.fragment.ContactFragment1;
import com.teldaria.lockscreenytfl.fragment.DetailFragment;
import com.teldaria.lockscreenytfl.fragment.MainFragment;
import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

/** The main screen: its tabs and exit, the wallet tab, the fund detail, and the more tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The network info active before the test; some tests replace it with null to go offline.
	 */
	private NetworkInfo online;

	@Before
	public void setUp() {
		// Runs before the counter reset, and tearDown repeats both calls in the same order.
		AppDriver.backend();
		MainActivity.profileHintCount = 0;
		online = AppDriver.cm().getActiveNetworkInfo();
	}

	@After
	public void tearDown() throws Exception {
		// Waits for background work before restoring the network, so no request still running sees
		// the changed connectivity.
		AppDriver.backgroundWorkEnded();
		shadowOf(AppDriver.cm()).setActiveNetworkInfo(online);
		AppDriver.backend();
		MainActivity.profileHintCount = 0;
	}

	/**
	 * Walks the four tabs by the fragment held in R.id.change, then checks the exit rule: a back
	 * press warns, and a second press within 2 s finishes the activity.
	 */
	@Test
	public void tabsSwapTheScreenAndBackTwiceExits() throws Exception {
		final String phone = loggedIn();
		MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.settle();
		assertTrue(shown(main) instanceof MainFragment);
		AppDriver.click(main, R.id.image_detail);
		AppDriver.settle();
		assertTrue(shown(main) instanceof DetailFragment);
		// leaving the wallet records one visit of it
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return walletVisits(phone) > 0;
			}
		}));
		AppDriver.settle();
		assertEquals(1, walletVisits(phone));
		AppDriver.click(main, R.id.image_mine);
		AppDriver.settle();
		assertTrue(shown(main) instanceof ContactFragment1);
		AppDriver.click(main, R.id.image_wallet);
		AppDriver.settle();
		assertTrue(shown(main) instanceof MainFragment);
		AppDriver.click(main, R.id.image_one);
		Intent shop = AppDriver.started(IndianaMainActivity.class);
		assertNotNull(shop);
		assertEquals("0", shop.getStringExtra("name"));

		back(main);
		assertTrue(AppDriver.toast("再按一次退出程序"));
		assertFalse(main.isFinishing());
		// a second press more than 2 s later only warns again
		main.mExitTime -= 2500;
		// Clears earlier toasts so the next toast check can only match the second warning.
		ShadowToast.reset();
		back(main);
		assertTrue(AppDriver.toast("再按一次退出程序"));
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	/**
	 * Type 1 rows add to the balance and type 13 rows take from it. Three earnings of 0.05 give
	 * 0.15 for today and for the total, and one 0.05 type 13 row leaves a balance of 0.15 − 0.05 =
	 * 0.10.
	 */
	@Test
	public void walletShowsTheServerAmountsAndKeepsThemOffline() throws Exception {
		String phone = loggedIn();
		earn(phone, "1", "0.05", 3);
		earn(phone, "13", "0.05", 1);
		final MainActivity main = AppDriver.start(MainActivity.class);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "0.10".equals(AppDriver.text(main, R.id.text_money));
			}
		}));
		assertEquals("0.15", AppDriver.text(main, R.id.text_todaymoney));
		assertEquals("0.15", AppDriver.text(main, R.id.text_allmaney));
		// The balance kept in the "money" prefs is what the offline start shows without a server
		// reply.
		assertEquals("0.10", AppDriver.prefs("money").getString("money", ""));

		shadowOf(AppDriver.cm()).setActiveNetworkInfo(null);
		MainActivity again = AppDriver.start(MainActivity.class);
		assertTrue(AppDriver.toast("无网络呦，快去设置网络吧"));
		assertEquals("0.10", AppDriver.text(again, R.id.text_money));
		assertEquals("0.15", AppDriver.text(again, R.id.text_allmaney));
	}

	/**
	 * The banner has four pages with one indicator child each. Positions 0 to 3 open the shop, the
	 * rules page, app management, and a ShowActivity whose WebView loads the url extra.
	 */
	@Test
	public void bannerTapOpensItsPageAndTheWalletButtonsLeadOn() throws Exception {
		loggedIn();
		final MainActivity main = AppDriver.start(MainActivity.class);
		final MyPagerGalleryView gallery = (MyPagerGalleryView) main.findViewById(R.id.ssv);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return gallery.getAdapter() != null;
			}
		}));
		assertEquals(4, gallery.getAdapter().getCount());
		assertEquals(4, ((LinearLayout) main.findViewById(R.id.lla_viewPager_home_banner)).getChildCount());
		gallery.performItemClick(null, 0, 0);
		assertNotNull(AppDriver.started(IndianaMainActivity.class));
		gallery.performItemClick(null, 1, 1);
		assertNotNull(AppDriver.started(IndianaRulesActivity.class));
		gallery.performItemClick(null, 2, 2);
		assertNotNull(AppDriver.started(AppManageActivity.class));
		gallery.performItemClick(null, 3, 3);
		Intent page = AppDriver.started(ShowActivity.class);
		assertNotNull(page);
		assertEquals("http://" + Backend.address() + "/page/banner-task.html", page.getStringExtra("url"));
		ShowActivity show = AppDriver.start(ShowActivity.class, page);
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) show.findViewById(R.id.show_web)).getLastLoadedUrl());

		AppDriver.click(main, R.id.main_qq);
		assertTrue(AppDriver.toast("分享成功"));
		AppDriver.click(main, R.id.text_recharge);
		assertNotNull(AppDriver.started(RechargeActivity.class));
		AppDriver.click(main, R.id.main_detail);
		assertEquals("0", AppDriver.started(IndianaMainActivity.class).getStringExtra("name"));
		AppDriver.click(main, R.id.main_phone);
		assertNotNull(AppDriver.started(ManageActivity.class));
	}

	/**
	 * Eleven type 1 rows of +0.05 reach a balance of 0.55, then a −0.20 type 13 row leaves 0.35.
	 * Rows are listed newest first, ten per page, so row 0 is the −0.20 row at 0.35 and row 1 is
	 * the +0.05 row at 0.55.
	 */
	@Test
	public void fundDetailListsServerRowsPagesAndShowsStoredRowsOffline() throws Exception {
		String phone = loggedIn();
		earn(phone, "1", "0.05", 11);
		earn(phone, "13", "0.20", 1);
		final MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.click(main, R.id.image_detail);
		AppDriver.settle();
		final ListView list = (ListView) main.findViewById(R.id.money_list);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 10;
			}
		}));
		assertArrayEquals(new String[] { "余额支付", "-0.20", "0.35" }, row(list, 0));
		assertArrayEquals(new String[] { "右滑", "+0.05", "0.55" }, row(list, 1));
		assertEquals(10, funds(phone));

		// The load-more button shows its loading text at once, before the second page comes back.
		AppDriver.click(main, R.id.loadMoreButton);
		assertEquals("正在加载中...", AppDriver.text(main, R.id.loadMoreButton));
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 12;
			}
		}));
		// Row 11 is the oldest booking, the first +0.05, so its balance is 0.05.
		assertArrayEquals(new String[] { "右滑", "+0.05", "0.05" }, row(list, 11));
		assertEquals(12, funds(phone));

		// Offline, the list is filled from the 12 rows already stored locally, and load more only
		// shows the no-network toast.
		shadowOf(AppDriver.cm()).setActiveNetworkInfo(null);
		MainActivity again = AppDriver.start(MainActivity.class);
		AppDriver.click(again, R.id.image_detail);
		AppDriver.settle();
		ListView stored = (ListView) again.findViewById(R.id.money_list);
		assertEquals(12, stored.getAdapter().getCount());
		AppDriver.click(again, R.id.loadMoreButton);
		assertTrue(AppDriver.toast("无网络呦，快去设置网络吧"));
	}

	@Test
	public void detailScreenOfARewardNotificationGoesBackToTheMainScreen() throws Exception {
		String phone = loggedIn();
		earn(phone, "1", "0.05", 2);
		// DetailActivity shows the same list outside the tabs; its left image leads to
		// MainActivity and finishes itself.
		final DetailActivity detail = AppDriver.start(DetailActivity.class);
		assertEquals("资金明细", AppDriver.text(detail, R.id.text_mid));
		final ListView list = (ListView) detail.findViewById(R.id.money_list);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		}));
		AppDriver.click(detail, R.id.image_left);
		assertNotNull(AppDriver.started(MainActivity.class));
		assertTrue(detail.isFinishing());

		// the server does not answer
		Parameter.GETIP_PATH = "http://127.0.0.1:9/serverDNS.action";
		DetailActivity unanswered = AppDriver.start(DetailActivity.class);
		assertTrue(AppDriver.toast("网络情况不佳,请稍后尝试!"));
		assertEquals(0, ((ListView) unanswered.findViewById(R.id.money_list)).getAdapter().getCount());
	}

	@Test
	public void incompleteProfileIsHintedOnceAndTheMoreTabLeadsOn() throws Exception {
		loggedIn();
		MainActivity main = AppDriver.start(MainActivity.class);
		Dialog hint = hint();
		assertNotNull(hint);
		click(hint, R.id.positiveButton);
		assertNotNull(AppDriver.started(AccountActivity.class));

		AppDriver.click(main, R.id.image_mine);
		AppDriver.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.txt_xin).getVisibility());
		// The same dialog is still the latest one, so opening the more tab does not raise the hint
		// a second time.
		assertSame(hint, ShadowDialog.getLatestDialog()); // once per run
		AppDriver.click(main, R.id.rl);
		assertNotNull(AppDriver.started(UserInfoManagerActivity.class));
		AppDriver.click(main, R.id.txt_setting);
		assertNotNull(AppDriver.started(SetActivity.class));
		AppDriver.click(main, R.id.txt_about_coohua);
		assertNotNull(AppDriver.started(AboutActivity.class));
		AppDriver.click(main, R.id.txt_check_update);
		assertTrue(AppDriver.toast("已是最新版本"));
	}

	@Test
	public void completeProfileGetsNoHint() throws Exception {
		String phone = loggedIn();
		JSONObject p = new JSONObject().put("mobile", phone).put("sex", "女").put("birthday", "1990-5-3")
				.put("constellation", "金牛座").put("interest", "时尚 旅行").put("nickName", "小雨").put("consignee", "王雨")
				.put("consigneeAddr", new JSONObject().put("province", "河北").put("city", "唐山").put("county", "路南区")
						.put("detailAddr", "新华道1号"));
		// Fills every profile field on the server, so the more tab's dot becomes GONE and no hint
		// dialog is raised.
		HttpUtil.URLPost("http://" + Backend.address() + "/updateUserInfo.action", "param=" + p);
		MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.click(main, R.id.image_mine);
		AppDriver.settle();
		final View xin = main.findViewById(R.id.txt_xin);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return xin.getVisibility() == View.GONE;
			}
		}));
		// Lets any queued dialog appear before asserting there is none.
		AppDriver.settle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** The profile-completion hint, once its request is answered (null if none shows). */
	private static Dialog hint() throws Exception {
		// The poll's result is ignored; on timeout the null check below reports no hint.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null) {
			return null;
		}
		assertEquals("完善信息会获得1.5元，是否要跳到完善信息界面？", ((TextView) d.findViewById(R.id.message)).getText().toString());
		return d;
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		// Runs the tasks posted by the click so that the activity it starts can be seen by the
		// following checks.
		ShadowLooper.idleMainLooper();
	}

	private static String[] row(ListView list, int i) {
		// With a null convertView the adapter inflates a fresh row, so the action, amount and
		// balance texts come only from item i.
		View v = list.getAdapter().getView(i, null, list);
		return new String[] { ((TextView) v.findViewById(R.id.money_text_action)).getText().toString(),
				((TextView) v.findViewById(R.id.money_text_num)).getText().toString(),
				((TextView) v.findViewById(R.id.money_text_all)).getText().toString() };
	}

	/** The rows of the local Funds table kept for that user. */
	private static int funds(String phone) {
		DatabaseUtils db = new DatabaseUtils(RuntimeEnvironment.getApplication());
		db.open();
		Cursor c = db.fetchFunds(phone);
		int n = c.getCount();
		// The cursor is closed before the database it reads from.
		c.close();
		db.close();
		return n;
	}

	private static void back(MainActivity main) {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The wallet visits (page code 18) the server has recorded for the user. */
	private static int walletVisits(String phone) throws Exception {
		JSONArray all = Backend.actionRecords();
		int n = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			// optString gives an empty string for a missing field, so records without a mobile or
			// page code never match.
			if (phone.equals(r.optString("mobile")) && "18".equals(r.optString("pageCode"))) {
				n++;
			}
		}
		return n;
	}

	private static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.change);
	}

	/** A user logged in as a login leaves the prefs. */
	private static String loggedIn() throws Exception {
		String phone = AppDriver.loggedIn();
		// Copies the user's invitation code from the backend record into the "InviteCode" prefs.
		AppDriver.prefs("InviteCode").put("code", Backend.user(phone).getString("invitationCode")).commit();
		return phone;
	}

	/** Books n ledger rows of that action type on the server, as the app's callBack.action requests do. */
	private static void earn(String phone, String type, String amount, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			JSONObject p = new JSONObject().put("mobile", phone).put("actionType", type).put("operMoney", amount)
					.put("actionId", "1");
			// Each call books one row, and a "000000" code shows the server accepted it, so later
			// balances can be counted exactly.
			JSONObject r = new JSONObject(HttpUtil.URLPost("http://" + Backend.address() + "/callBack.action", "param=" + p));
			assertEquals("000000", r.getString("code"));
		}
	}
}
