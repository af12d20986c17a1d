/*
 * Drives the recharge screen, the WeChat pay callback WXPayEntryActivity and the recharge history
 * against the stub Backend. WXStub decides whether a pay counts as paid, and tearDown sets it back
 * to unpaid and resets the backend. A test picks an amount and a method and presses ok. It then
 * starts the recorded WXPayEntryActivity intent itself, which delivers the pay answer. The outcome
 * is checked through toasts, the backend's balance and ledger, the money and productMoney prefs,
 * and the rows of the history list. loggedIn seeds the userData prefs, startedNow drains the
 * recorded started intents, and rows reads the history adapter.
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXStub;
import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Before
	public void setUp() {
		AppDriver.backend();
	}

	@After
	public void tearDown() {
		// The paid flag is set back to false so a paid answer from one test does not reach the
		// next.
		WXStub.setPaidForTest(false);
		AppDriver.backend();
	}

	@Test
	public void paidWechatRechargeCreditsTheAmountAndOpensTheHistory() throws Exception {
		String phone = loggedIn(true);
		AppDriver.prefs("money").put("money", "0.00").commit();
		// The controller is kept so the screen can later be paused and resumed to reread the
		// balance.
		ActivityController<RechargeActivity> screen = Robolectric.buildActivity(RechargeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)).setup();
		RechargeActivity recharge = screen.get();
		assertEquals("0.00", AppDriver.text(recharge, R.id.recharge_tvmoney));
		AppDriver.click(recharge, R.id.recharge_tv50);
		AppDriver.click(recharge, R.id.recharge_textw);
		// The pay counts as paid only if the flag is set before ok is pressed.
		WXStub.setPaidForTest(true);
		AppDriver.click(recharge, R.id.recharge_tvok);
		// Pressing ok stores the order in the productMoney prefs: amount 50 as an int, types "2",
		// and a non-empty product.
		assertEquals(50, AppDriver.prefs("productMoney").getInt("promoney", 0));
		assertEquals("2", AppDriver.prefs("productMoney").getString("types", ""));
		assertFalse(AppDriver.prefs("productMoney").getString("product", "").isEmpty());

		// The pay answer is only recorded as an intent; starting it is what hands the answer to
		// the app.
		Intent answer = AppDriver.started(WXPayEntryActivity.class);
		assertNotNull(answer);
		AppDriver.start(WXPayEntryActivity.class, answer);
		assertTrue(AppDriver.toast("支付成功"));
		Intent history = AppDriver.started(RechargeDetailActivity.class);
		assertNotNull(history);
		// The paid answer credits 50.00 and adds a ledger row of actionType "18" with flag "2".
		assertEquals("50.00", Backend.balance(phone));
		JSONObject row = Backend.ledger(phone).getJSONObject(0);
		assertEquals("18", row.getString("actionType"));
		assertEquals("2", row.getString("flag"));
		// The money prefs are refreshed asynchronously after the credit.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "50.00".equals(AppDriver.prefs("money").getString("money", ""));
			}
		}));

		RechargeDetailActivity detail = AppDriver.start(RechargeDetailActivity.class, history);
		final ListView list = (ListView) detail.findViewById(R.id.recharge_detail_refresh);
		// The list becomes visible only once the history has loaded.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals(View.GONE, detail.findViewById(R.id.recharge_detail_pro).getVisibility());
		// With one recharge, the loading view and the empty panel are both hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.recharge_detail_relative2).getVisibility());
		String[][] rows = rows(list);
		assertEquals(1, rows.length);
		assertEquals("微信支付", rows[0][0]);
		// Column 1, the time, is not checked; the content names the method and the money carries a
		// ¥ sign.
		assertEquals("¥50.00", rows[0][2]);

		// back on the recharge screen the balance is the new one
		screen.pause().resume();
		assertEquals("50.00", AppDriver.text(recharge, R.id.recharge_tvmoney));
	}

	@Test
	public void unpaidWechatAnswerCreditsNothing() throws Exception {
		String phone = loggedIn(true);
		RechargeActivity recharge = AppDriver.start(RechargeActivity.class);
		AppDriver.click(recharge, R.id.recharge_tv100);
		// No method is picked here, yet ok still leads to the WeChat callback.
		AppDriver.click(recharge, R.id.recharge_tvok);
		Intent answer = AppDriver.started(WXPayEntryActivity.class);
		assertNotNull(answer);
		WXPayEntryActivity entry = AppDriver.start(WXPayEntryActivity.class, answer);
		// With the paid flag false, the callback reports a cancel and closes.
		assertTrue(AppDriver.toast("已取消"));
		assertTrue(entry.isFinishing());
		AppDriver.settle();
		// settle first, so a history screen started late would still be seen.
		assertFalse(startedNow(RechargeDetailActivity.class));
		assertEquals("0.00", Backend.balance(phone));
		assertEquals(0, Backend.ledger(phone).length());
	}

	@Test
	public void amountRulesAndPayMethodsNotOpen() throws Exception {
		String phone = loggedIn(true);
		WXStub.setPaidForTest(true);
		RechargeActivity recharge = AppDriver.start(RechargeActivity.class);
		EditText other = (EditText) recharge.findViewById(R.id.recharge_tvtext);
		// The field for a typed amount stays hidden until "other" is picked.
		assertEquals(View.GONE, other.getVisibility());

		// Alipay and the third method are not open, even when a pay would be paid
		AppDriver.click(recharge, R.id.recharge_tv20);
		// Both of these methods refuse even with the paid flag set, so no pay starts through them.
		for (int method : new int[] { R.id.recharge_textz, R.id.recharge_textr }) {
			AppDriver.click(recharge, method);
			AppDriver.click(recharge, R.id.recharge_tvok);
			assertTrue(AppDriver.toast("暂未开通"));
		}
		// Switches back to WeChat so the amount checks below reach the pay step.
		AppDriver.click(recharge, R.id.recharge_textw);

		// "other": the typed amount, which must be given and above 0
		AppDriver.click(recharge, R.id.recharge_tvother);
		assertEquals(View.VISIBLE, other.getVisibility());
		AppDriver.click(recharge, R.id.recharge_tvok);
		// An empty typed amount and an amount of 0 are refused with different toasts.
		assertTrue(AppDriver.toast("金额不能为空！"));
		other.setText("0");
		AppDriver.click(recharge, R.id.recharge_tvok);
		assertTrue(AppDriver.toast("请输入正确的充值金额"));

		// offline no pay starts
		other.setText("35");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AppDriver.click(recharge, R.id.recharge_tvok);
		// Offline the network check stops the pay before the order is stored, so promoney stays 0
		// and the balance does not move.
		assertTrue(AppDriver.toast("无网络服务,请设置!"));
		AppDriver.settle();
		assertFalse(startedNow(WXPayEntryActivity.class));
		assertEquals(0, AppDriver.prefs("productMoney").getInt("promoney", 0));
		assertEquals("0.00", Backend.balance(phone));

		// online the typed amount goes to WeChat
		shadowOf(cm).setActiveNetworkInfo(online);
		AppDriver.click(recharge, R.id.recharge_tvok);
		assertNotNull(AppDriver.started(WXPayEntryActivity.class));
		// The typed 35 replaces the fixed amounts as the order's amount.
		assertEquals(35, AppDriver.prefs("productMoney").getInt("promoney", 0));
	}

	@Test
	public void refusedOrUnansweredCallbackGivesNoCredit() throws Exception {
		// a user the server does not know: the top-up is refused and the refund asked for
		String stranger = loggedIn(false);
		WXStub.setPaidForTest(true);
		RechargeActivity recharge = AppDriver.start(RechargeActivity.class);
		// ok is pressed with no amount or method picked, and the WeChat callback is still started.
		AppDriver.click(recharge, R.id.recharge_tvok);
		AppDriver.start(WXPayEntryActivity.class, AppDriver.started(WXPayEntryActivity.class));
		assertTrue(AppDriver.toast("充值失败"));
		assertTrue(AppDriver.toast("退款失败,请联系客服"));
		// No account exists for the stranger, so the backend has no balance for it at all.
		assertNull(Backend.balance(stranger));

		// the server does not answer
		String phone = loggedIn(true);
		// The server lookup is pointed at a local address where no answer comes.
		Parameter.GETIP_PATH = "http://127.0.0.1:9/serverDNS.action";
		AppDriver.click(recharge, R.id.recharge_tvok);
		AppDriver.start(WXPayEntryActivity.class, AppDriver.started(WXPayEntryActivity.class));
		assertTrue(AppDriver.toast("网络异常,请重新请求"));
		// With no answer, no history screen is started and no credit is given.
		assertFalse(startedNow(RechargeDetailActivity.class));
		assertEquals("0.00", Backend.balance(phone));
	}

	@Test
	public void historyShowsTheEmptyPanelAndRetries() throws Exception {
		loggedIn(true);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		final RechargeDetailActivity detail = AppDriver.start(RechargeDetailActivity.class);
		assertTrue(AppDriver.toast("无网络服务,请设置!"));
		// Offline the history shows the empty panel at once, with no loading view.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.recharge_detail_relative2).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.recharge_detail_pro).getVisibility());

		// back online the retry asks the server: no recharges, so the empty panel again
		shadowOf(cm).setActiveNetworkInfo(online);
		AppDriver.click(detail, R.id.recharge_detail_refresh1);
		// The retry shows the loading view at once, and the test waits for it to go before
		// checking the result.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.recharge_detail_pro).getVisibility());
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.recharge_detail_pro).getVisibility() == View.GONE;
			}
		}));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.recharge_detail_relative2).getVisibility());
		// With no recharges on the server, the list stays hidden and the empty panel shows its
		// text.
		assertEquals(View.GONE, detail.findViewById(R.id.recharge_detail_refresh).getVisibility());
		assertEquals("暂无充值记录", AppDriver.text(detail, R.id.recharge_detail_textttttt));
	}

	/** A user logged in as a login leaves the prefs; registered on the server or not. */
	private static String loggedIn(boolean registered) throws Exception {
		String phone = AppDriver.newPhone();
		if (registered) {
			// For a registered user, the backend's register result must be "000000".
			assertEquals("000000", Backend.register(phone, "pass123"));
		}
		// The prefs are cleared first so keys left by an earlier user are gone, and the password
		// is stored as its MD5.
		AppDriver.prefs("userData").clear().put("userName", phone).put("passWord", Backend.md5("pass123"))
				.put("isRemember", false).commit();
		return phone;
	}

	/** Whether an activity of that class was started (and not yet taken), without waiting for one. */
	private static boolean startedNow(Class<?> cls) {
		// Every intent read is taken off the recorded queue, up to and including the first match,
		// so later checks do not see them again.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				return true;
			}
		}
		return false;
	}

	/** The shown rows of the list: content, time, money. */
	private static String[][] rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Header and footer views are left out, so n counts only the recharge rows.
		int first = list.getHeaderViewsCount(), n = a.getCount() - first - list.getFooterViewsCount();
		String[][] rows = new String[n][];
		for (int i = 0; i < n; i++) {
			// Each row view is built through the adapter, not taken from the laid-out list.
			View row = a.getView(first + i, null, list);
			rows[i] = new String[] { text(row, R.id.recharge_detail_item_content),
					text(row, R.id.recharge_detail_item_time), text(row, R.id.recharge_detail_item_money) };
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
