/*
 * Drives the lottery shop's screens under Robolectric against a local backend, and checks both
 * what the screens show and what the backend recorded afterwards. Each test creates fresh users
 * through register, seeds balances, purchases and draws through the same HTTP actions the app
 * posts to, stores a login in shared preferences, and then starts activities and clicks views
 * through AppDriver. Cross-checks read the backend back through Backend: balance, ledger, period
 * and numbers. Static lists kept by AsyncOneRMBAllProduct and IndianaCarFragment1 are cleared
 * before every test, and the pay and share outcomes are reset after it, so tests don't leak state
 * into each other.
 */
package com.teldaria.lockscreenytfl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;

import com.tencent.mm.sdk.openapi.WXStub;
import com.teldaria.lockscreenytfl.adapter.IndianaMainAllAdapter1;
import com.teldaria.lockscreenytfl.application.MyApplication;
import com.teldaria.lockscreenytfl.async.AsyncOneRMBAllProduct;
import com.teldaria.lockscreenytfl.custom.AutoTextView;
import com.teldaria.lockscreenytfl.entity.IndianaMainAllEntity;
import com.teldaria.lockscreenytfl.entity.IndianaMainIngEntity1;
import com.teldaria.lockscreenytfl.fragment.IndianaCarFragment1;
import com.teldaria.lockscreenytfl.stubserver.Backend;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.MD5;
import com.teldaria.lockscreenytfl.wxapi.WXPayEntryActivity;

/**
 * The one-yuan lottery shop: home and tabs, products, detail, cart, pay, the draw, results and records, against the
 * backend stand-in. Product 1 (10 shares a period) is the one sold out and drawn; product 4 (100 shares) is bought in
 * part; products 2 and 3 only go into the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

	/**
	 * Every user made by newUser registers with this password; logIn stores its MD5, so the two
	 * must stay in step.
	 */
	private static final String PWD = "secret1";

	@Before
	public void setUp() {
		// Presumably brings up the backend before any request; every helper that posts or reads
		// Backend needs it.
		AppDriver.backend();
		// list2 and editNum are static, so they outlive one test in the same JVM; without
		// clearing, inList2 could match a period left over from an earlier test and the cart could
		// inherit typed quantities.
		AsyncOneRMBAllProduct.list2.clear();
		IndianaCarFragment1.editNum.clear();
	}

	@After
	public void tearDown() {
		// weChatPayGivesNumbersOnlyWhenPaid turns paying on and a share outcome may be changed
		// elsewhere; both are put back so the next test starts unpaid and with completed shares.
		WXStub.setPaidForTest(false);
		ShareSDK.setShareOutcomeForTest(ShareSDK.OUTCOME_COMPLETE);
	}

	@Test
	public void homeOpensTheTabItsExtrasNameAndTabsSwitch() throws Exception {
		// The "name" extra picks the tab: "1" opens the user's records and "from" picks the
		// section, here the completed one.
		logIn(newUser());
		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("1").putExtra("from", "completed"));
		AppDriver.settle();
		assertTrue(main.findViewById(R.id.fl_mine).isShown());
		assertTrue(((View) main.findViewById(R.id.mine_completed_relative1).getParent()).isShown());
		// The ongoing list view does not exist at all when the completed section is opened, not
		// merely hidden.
		assertNull(main.findViewById(R.id.mine_ing_list));
		// The opening tab is the active one, tv_mtop_right.
		assertTabs(main, R.id.tv_mtop_right);

		AppDriver.click(main, R.id.tv_mtop);
		AppDriver.settle();
		assertFalse(main.findViewById(R.id.fl_mine).isShown());
		assertTrue(((View) main.findViewById(R.id.main_ing_scro).getParent()).isShown());
		assertTabs(main, R.id.tv_mtop);
	}

	/**
	 * Covers the whole balance path: grid add, cart totals, checkout, pay screen, confirm dialog,
	 * backend debit and the refreshed stored balance.
	 */
	@Test
	public void allTabFillsTheCartWhichChecksOutAndPaysWithTheBalance() throws Exception {
		String m = newUser();
		topUp(m, "200");
		logIn(m);
		JSONObject p4 = selling("4");
		// One add from the grid puts 10 shares in the cart, capped at what is left, so with 7 left
		// n is 7 and with 88 left n is 10.
		int n = Math.min(10, p4.getInt("surplusNum"));
		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("0"));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.lv_main_all);
		rows(grid, 4);
		View cell = grid.getChildAt(3); // selling periods come in product order
		assertEquals("智能手环", text(cell, R.id.main_all_title));
		// Product 4 has 100 shares a period, so the percent is the sold count with two decimals:
		// 88 left gives 12 sold and "12.00%".
		int sold = 100 - p4.getInt("surplusNum");
		assertEquals(String.format("%d.00%%", sold), text(cell, R.id.main_all_percent));
		cell.findViewById(R.id.main_all_add).performClick();
		assertTrue(AppDriver.toast("添加成功"));

		AppDriver.click(main, R.id.tv_mtop_right2);
		AppDriver.settle();
		assertEquals(n + "元", AppDriver.text(main, R.id.indiana_car_allMoney1));
		assertEquals("总计1件商品，合计:", AppDriver.text(main, R.id.indiana_car_allproduct1));
		AppDriver.click(main, R.id.indiana_car_del1);
		// Checking out opens the pay screen with the accepted items in the s_list extra and
		// finishes the home screen.
		Intent payIntent = AppDriver.started(IndianaPayActivity.class);
		assertTrue(main.isFinishing());
		JSONObject item = new JSONArray(payIntent.getStringExtra("s_list")).getJSONObject(0);
		assertEquals(p4.getString("indianaId"), item.getString("indianaId"));
		assertEquals(String.valueOf(n), item.getString("indianaNum"));

		IndianaPayActivity pay = AppDriver.start(IndianaPayActivity.class, payIntent);
		assertEquals("1", AppDriver.text(pay, R.id.tv_pay_num));
		assertEquals(String.valueOf(n), AppDriver.text(pay, R.id.tv_pay_money));
		// The balance comes from the "money" preference written by logIn, 200 after the top-up.
		assertEquals("200.00", AppDriver.text(pay, R.id.tv_account_money));
		AppDriver.click(pay, R.id.pay_OK_btn);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("200.00", text(confirm, R.id.car_usermoneyNum));
		assertEquals(String.valueOf(n), text(confirm, R.id.car_paymoneyNum));
		confirm.findViewById(R.id.car_ok).performClick();
		assertTrue(AppDriver.toast("支付成功"));
		assertTrue(AppDriver.toast("夺宝号已生成"));
		Intent mine = AppDriver.started(IndianaMainActivity.class);
		assertEquals("1", mine.getStringExtra("name"));
		assertEquals("ing", mine.getStringExtra("from"));
		assertTrue(pay.isFinishing());
		// A paid cart is emptied in MyApplication.list.
		assertTrue(app().list.isEmpty());
		assertEquals(n, Backend.numbers(m, p4.getString("indianaId")).length());
		// Expected balance in the backend's two-decimal form: 200 minus n, with n = 10 giving
		// "190.00"; setScale(2) needs no rounding because n is whole.
		final String left = new java.math.BigDecimal("200").subtract(new java.math.BigDecimal(n)).setScale(2).toPlainString();
		assertEquals(left, Backend.balance(m));
		// The stored balance is updated after the pay screen has moved on, so the test polls the
		// preference rather than reading it once.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return left.equals(AppDriver.prefs("money").getString("money", ""));
			}
		}));

		// the ongoing records open with the new entry
		IndianaMainActivity records = AppDriver.start(IndianaMainActivity.class, mine);
		// The records screen is started from the Intent the pay screen sent, so it opens the
		// ongoing section.
		AdapterView<?> list = (AdapterView<?>) records.findViewById(R.id.mine_ing_list);
		rows(list, 1);
		assertEquals("智能手环", text(list.getChildAt(0), R.id.tv_mine_text));
		assertEquals(String.valueOf(n), text(list.getChildAt(0), R.id.tv_mine_canyu2));
	}

	/**
	 * Products 2 and 3 go into the cart; quantities are edited by the plus and minus buttons and
	 * by typing, and the total follows each change.
	 */
	@Test
	public void cartQuantitiesTotalsAndDelete() throws Exception {
		logIn(newUser());
		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("0"));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.lv_main_all);
		rows(grid, 4);
		int remain2 = selling("2").getInt("surplusNum"), remain3 = selling("3").getInt("surplusNum");
		// The steps below add 20 of product 2 and 10 of product 3, so both periods must still have
		// more than that left.
		assertTrue(remain2 > 20 && remain3 > 10);
		// Grid cells follow product order, so child 1 is product 2 and child 2 is product 3.
		grid.getChildAt(1).findViewById(R.id.main_all_add).performClick();
		grid.getChildAt(1).findViewById(R.id.main_all_add).performClick(); // 10 more of the same
		grid.getChildAt(2).findViewById(R.id.main_all_add).performClick();
		AppDriver.click(main, R.id.tv_mtop_right2);
		AppDriver.settle();
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.indiana_car_linear11);
		// The second add of the same product raises the existing row to 20 instead of adding a
		// row.
		assertEquals(2, rows.getChildCount());
		assertEquals("20", text(rows.getChildAt(0), R.id.car_item_edit));
		assertEquals("10", text(rows.getChildAt(1), R.id.car_item_edit));
		assertEquals("30元", AppDriver.text(main, R.id.indiana_car_allMoney1));
		assertEquals("总计2件商品，合计:", AppDriver.text(main, R.id.indiana_car_allproduct1));

		// plus stops at what remains, minus at 1, typed amounts count as typed
		rows.getChildAt(0).findViewById(R.id.car_item_add).performClick();
		// The plus button adds one share to row 0, from 20 to 21, so the total goes from 30 to 31.
		assertEquals("31元", AppDriver.text(main, R.id.indiana_car_allMoney1));
		((EditText) rows.getChildAt(0).findViewById(R.id.car_item_edit)).setText(String.valueOf(remain2));
		// At exactly what remains, plus refuses with a toast and the quantity stays at remain2.
		rows.getChildAt(0).findViewById(R.id.car_item_add).performClick();
		assertTrue(AppDriver.toast("购买数量不能超过剩余"));
		assertEquals(String.valueOf(remain2), text(rows.getChildAt(0), R.id.car_item_edit));
		((EditText) rows.getChildAt(1).findViewById(R.id.car_item_edit)).setText("1");
		// At 1, minus refuses with a toast instead of going to 0.
		rows.getChildAt(1).findViewById(R.id.car_item_less).performClick();
		assertTrue(AppDriver.toast("购买数量不能为0"));
		((EditText) rows.getChildAt(1).findViewById(R.id.car_item_edit)).setText("0");
		// Typing 0 is accepted into the total, which becomes remain2 plus 0.
		assertEquals(remain2 + "元", AppDriver.text(main, R.id.indiana_car_allMoney1));

		// a zero quantity stops the checkout
		AppDriver.click(main, R.id.indiana_car_del1);
		// The refusal names the product with the zero quantity, and the button keeps its checkout
		// label.
		assertTrue(AppDriver.toast("50元话费充值卡数量不能为0,请重新选择"));
		assertEquals("结算", AppDriver.text(main, R.id.indiana_car_del1));
		AppDriver.settle();
		// Nothing was started, so the pay screen was never opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// delete the checked row, then all
		AppDriver.click(main, R.id.indiana_car_right1);
		assertEquals("删除", AppDriver.text(main, R.id.indiana_car_del1));
		// Only row 0, product 2, is checked, so the product 3 row is the one that stays.
		rows.getChildAt(0).findViewById(R.id.car_item_chaeck).performClick();
		AppDriver.click(main, R.id.indiana_car_del1);
		assertEquals(1, rows.getChildCount());
		assertEquals("50元话费充值卡", text(rows.getChildAt(0), R.id.car_item_title));
		assertEquals("总计1件商品，合计:", AppDriver.text(main, R.id.indiana_car_allproduct1));
		AppDriver.click(main, R.id.indiana_car_right1);
		// A second toggle then the left button, then delete, empties the cart; the empty panel
		// with its go-to button shows.
		AppDriver.click(main, R.id.indiana_car_left1);
		AppDriver.click(main, R.id.indiana_car_del1);
		assertTrue(app().list.isEmpty());
		assertTrue(main.findViewById(R.id.indiana_car_goto1).isShown());

		// the emptied cart takes new rows again
		AppDriver.click(main, R.id.tv_mtop_left);
		// Going back to the all tab and adding again checks that the emptied cart builds new rows
		// rather than staying blank.
		rows(grid, 4);
		grid.getChildAt(1).findViewById(R.id.main_all_add).performClick();
		AppDriver.click(main, R.id.tv_mtop_right2);
		AppDriver.settle();
		assertEquals(1, rows.getChildCount());
		assertTrue(rows.getChildAt(0).findViewById(R.id.car_item_title).isShown());
		assertEquals("10元", AppDriver.text(main, R.id.indiana_car_allMoney1));
	}

	/**
	 * Buying from the detail screen goes through a quantity dialog that opens the pay screen after
	 * the backend accepts the items.
	 */
	@Test
	public void detailOfASellingPeriodBuysThroughThePayItemDialog() throws Exception {
		String m = newUser();
		logIn(m);
		// A period nobody has joined, so all 10 shares of product 1 remain.
		JSONObject p1 = fresh("1");
		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("0"));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.lv_main_all);
		rows(grid, 4);
		grid.getChildAt(0).findViewById(R.id.main_all_img).performClick();
		Intent detailIntent = AppDriver.started(MerchandiseActivity.class);
		// Opening the detail screen finishes the home screen.
		assertTrue(main.isFinishing());
		MerchandiseActivity detail = AppDriver.start(MerchandiseActivity.class, detailIntent);
		assertEquals("移动电源 10000毫安", AppDriver.text(detail, R.id.tv_imgt2));
		assertEquals("大容量，双口输出", AppDriver.text(detail, R.id.tv_imgt3));
		assertEquals(p1.getString("indianaId"), AppDriver.text(detail, R.id.main_ing_detail2_indianaId));
		assertEquals("10", AppDriver.text(detail, R.id.main_ing_detail2_all));
		assertEquals("10", AppDriver.text(detail, R.id.main_ing_detail2_remain));
		assertTrue(detail.findViewById(R.id.btn_img).isShown());

		// a quantity of 0 is refused in the dialog; closing it gives the button back
		AppDriver.click(detail, R.id.btn_img);
		// While the dialog is open the button shows its submitting label; closing the dialog
		// restores the checkout label.
		assertEquals("正在提交", AppDriver.text(detail, R.id.btn_img));
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog proposes all that remains when 10 or fewer are left; here that is 10.
		assertEquals("10", text(d, R.id.et_input)); // 10 or fewer left: all of them
		((EditText) d.findViewById(R.id.et_input)).setText("0");
		d.findViewById(R.id.tv_btn_pay).performClick();
		assertTrue(AppDriver.toast("商品数量不能为0呦!"));
		d.findViewById(R.id.ss_close).performClick();
		assertEquals("结算", AppDriver.text(detail, R.id.btn_img));

		// more than remains buys what remains
		AppDriver.click(detail, R.id.btn_img);
		d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_input)).setText("15");
		d.findViewById(R.id.tv_btn_pay).performClick();
		Intent payIntent = AppDriver.started(IndianaPayActivity.class);
		assertNotNull(payIntent);
		// 15 asked, 10 left: the request goes out for 10 and no item was refused, so f_list is the
		// empty string.
		assertEquals("10", new JSONArray(payIntent.getStringExtra("s_list")).getJSONObject(0).getString("indianaNum"));
		assertEquals("", payIntent.getStringExtra("f_list"));
		assertTrue(detail.isFinishing());

		// the period sells out to someone else before this user checks out: refused, the button comes back
		detail = AppDriver.start(MerchandiseActivity.class, detailIntent);
		buy(newUser(), p1.getString("indianaId"), 10);
		AppDriver.click(detail, R.id.btn_img);
		d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_input)).setText("1");
		d.findViewById(R.id.tv_btn_pay).performClick();
		// The refused request gives the button back asynchronously, so the test polls for it.
		assertTrue(AppDriver.waitFor(textIs(detail, R.id.btn_img, "结算")));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(detail.isFinishing());
		// Nothing was bought for this user in that period.
		assertEquals(0, Backend.numbers(m, p1.getString("indianaId")).length());
	}

	/**
	 * The pay screen compares the stored balance with the amount before asking for confirmation.
	 */
	@Test
	public void balancePayIsRefusedWhenTheBalanceIsTooLow() throws Exception {
		String m = newUser();
		topUp(m, "5");
		logIn(m);
		String p4 = selling("4").getString("indianaId");
		// 6 shares cost 6 against a balance of 5, so the screen refuses and no confirm dialog
		// opens.
		IndianaPayActivity pay = AppDriver.start(IndianaPayActivity.class, payIntent(m, p4, 6));
		AppDriver.click(pay, R.id.pay_OK_btn);
		assertTrue(AppDriver.toast("余额不足！"));
		assertNull(ShadowDialog.getLatestDialog());

		// the stored balance is out of date: the server refuses the debit, nothing is bought
		AppDriver.prefs("money").put("money", "50.00").commit();
		AppDriver.click(pay, R.id.pay_OK_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.car_ok).performClick();
		AppDriver.settle();
		assertFalse(ShadowToast.showedToast("支付成功"));
		assertFalse(pay.isFinishing());
		// The backend kept the real balance and gave no numbers.
		assertEquals("5.00", Backend.balance(m));
		assertEquals(0, Backend.numbers(m, p4).length());
	}

	/**
	 * A paid request for a sold-out period is taken back: the money returns and no numbers are
	 * made.
	 */
	@Test
	public void paymentRefusedForASoldOutPeriodIsRefunded() throws Exception {
		String m = newUser();
		topUp(m, "20");
		logIn(m);
		String p1 = fresh("1").getString("indianaId");
		// The pay Intent is built while the period still has shares; the sale to another user
		// comes after.
		IndianaPayActivity pay = AppDriver.start(IndianaPayActivity.class, payIntent(m, p1, 4));
		buy(newUser(), p1, 10); // sold out meanwhile
		AppDriver.click(pay, R.id.pay_OK_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.car_ok).performClick();
		assertTrue(AppDriver.toast("支付成功"));
		// Both toasts show: the payment went through, then the refund.
		assertTrue(AppDriver.toast("退款成功"));
		assertEquals("20.00", Backend.balance(m));
		// Ledger entry 0 is read as the newest one: a refund of the 4.00 paid, recorded with
		// actionType 14, and the balance is back to 20.00.
		assertEquals("14", Backend.ledger(m).getJSONObject(0).getString("actionType"));
		assertEquals("4.00", Backend.ledger(m).getJSONObject(0).getString("operMoney"));
		assertEquals(0, Backend.numbers(m, p1).length());
		assertFalse(ShadowToast.showedToast("夺宝号已生成"));
	}

	/**
	 * The external pay path hands off to WXPayEntryActivity; numbers and the ledger entry exist
	 * only when WXStub reports a payment.
	 */
	@Test
	public void weChatPayGivesNumbersOnlyWhenPaid() throws Exception {
		String m = newUser();
		logIn(m);
		String p4 = selling("4").getString("indianaId");
		Intent payIntent = payIntent(m, p4, 3);

		// not paid
		IndianaPayActivity pay = AppDriver.start(IndianaPayActivity.class, payIntent);
		// Chooses the external payment instead of the balance.
		AppDriver.click(pay, R.id.rl_pay_W);
		AppDriver.click(pay, R.id.pay_OK_btn);
		// Before handing off, the pay screen saves the amount, a type of "1" and the s_list text
		// in the "productMoney" preferences, where the entry activity can read them back.
		assertEquals(3, AppDriver.prefs("productMoney").getInt("promoney", 0));
		assertEquals("1", AppDriver.prefs("productMoney").getString("types", ""));
		assertEquals(payIntent.getStringExtra("s_list"), AppDriver.prefs("productMoney").getString("product", ""));
		// Running the entry activity with WXStub unpaid gives the cancel toast and nothing on the
		// backend.
		AppDriver.start(WXPayEntryActivity.class, AppDriver.started(WXPayEntryActivity.class));
		assertTrue(AppDriver.toast("已取消"));
		AppDriver.settle();
		assertEquals(0, Backend.numbers(m, p4).length());
		assertEquals(0, Backend.ledger(m).length());

		// paid
		WXStub.setPaidForTest(true);
		// The same pay screen is used again, now with the paid flag on.
		AppDriver.click(pay, R.id.pay_OK_btn);
		WXPayEntryActivity wx = AppDriver.start(WXPayEntryActivity.class, AppDriver.started(WXPayEntryActivity.class));
		assertTrue(AppDriver.toast("付款成功"));
		assertTrue(wx.isFinishing());
		assertTrue(AppDriver.toast("夺宝号已生成"));
		assertEquals(3, Backend.numbers(m, p4).length());
		// A paid order is recorded with actionType 16 for 3.00, the same type buy() posts for
		// purchases outside the balance.
		assertEquals("16", Backend.ledger(m).getJSONObject(0).getString("actionType"));
		assertEquals("3.00", Backend.ledger(m).getJSONObject(0).getString("operMoney"));
		// On success the user is sent to the ongoing records.
		assertEquals("ing", AppDriver.started(IndianaMainActivity.class).getStringExtra("from"));
	}

	/**
	 * The announcing tab shows a period whose draw is a few seconds away, counts it down in hours,
	 * minutes and seconds, and after the draw shows the winner once the list is reloaded.
	 */
	@Test
	public void announcingTabCountsDownThenShowsTheDraw() throws Exception {
		String m = newUser();
		logIn(m);
		// Three seconds of countdown, with due taken right after so the wait below covers them in
		// real time.
		final String p1 = countingDown(m, 3);
		final long due = System.currentTimeMillis() + 3000;
		final IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("0"));
		// The announcing list is filled in the background; wait until it holds this period still
		// undrawn.
		assertTrue(AppDriver.waitFor(inList2(p1, false)));
		AppDriver.click(main, R.id.tv_mtop);
		ShadowLooper.idleMainLooper();
		View cell = ingCell(main, p1);
		assertEquals("00", text(cell, R.id.main_ing_hour));
		assertEquals("00", text(cell, R.id.main_ing_minute));
		// At most 3 seconds, since some time has already passed.
		assertTrue(Integer.parseInt(text(cell, R.id.main_ing_second)) <= 3);

		// the countdown page of the same period
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		cellImage(main, p1).performClick();
		Intent detailIntent = AppDriver.started(MerchandiseActivity.class);
		// The detail screen is opened with tag 1 for a counting-down period, which hides the buy
		// button.
		assertEquals(1, detailIntent.getIntExtra("tag", -1));
		MerchandiseActivity detail = AppDriver.start(MerchandiseActivity.class, detailIntent);
		assertEquals(p1, AppDriver.text(detail, R.id.main_ing_detail1_indianaId));
		assertFalse(detail.findViewById(R.id.btn_img).isShown());
		assertTrue(Integer.parseInt(AppDriver.text(detail, R.id.main_ing_detail1_second)) <= 3);

		// the end of the countdowns
		while (System.currentTimeMillis() < due + 100) {
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		AppDriver.settle();
		assertEquals("00", text(cell, R.id.main_ing_second));
		assertEquals("00", AppDriver.text(detail, R.id.main_ing_detail1_second));
		// The backend has drawn the period by now: it has an end time.
		JSONObject drawn = Backend.period(p1);
		assertTrue(drawn.getString("endTime").length() > 0);

		// leaving the tab and coming back shows the draw
		AppDriver.click(main, R.id.tv_mtop_left);
		// The cell is not redrawn in place; going to the all tab reloads list2 until the period
		// comes back drawn.
		assertTrue(AppDriver.waitFor(inList2(p1, true)));
		AppDriver.click(main, R.id.tv_mtop);
		ShadowLooper.idleMainLooper();
		cell = ingCell(main, p1);
		// Winners are shown masked, as mask() builds it, and the 10 shares are all this user's.
		assertEquals(mask(m), text(cell, R.id.main_ing_winner));
		assertEquals("10", text(cell, R.id.main_ing_joinNum));
		assertEquals(drawn.getString("winningNumber"), text(cell, R.id.main_ing_luckNum));
		assertEquals(drawn.getString("endTime"), text(cell, R.id.main_ing_openTime));
	}

	/**
	 * A drawn period's detail shows the result, links to the product's past periods and to the
	 * computation of its lucky number.
	 */
	@Test
	public void announcedDetailLeadsToItsResultAndPastPeriods() throws Exception {
		String m = newUser();
		logIn(m);
		// This user bought all 10 shares, so this user won.
		JSONObject drawn = drawn(m);
		String p1 = drawn.getString("indianaId");
		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("0"));
		assertTrue(AppDriver.waitFor(inList2(p1, true)));
		AppDriver.click(main, R.id.tv_mtop);
		ShadowLooper.idleMainLooper();
		cellImage(main, p1).performClick();
		Intent detailIntent = AppDriver.started(MerchandiseActivity.class);
		MerchandiseActivity detail = AppDriver.start(MerchandiseActivity.class, detailIntent);
		assertEquals(mask(m), AppDriver.text(detail, R.id.main_ing_detail3_winner));
		assertEquals("10", AppDriver.text(detail, R.id.main_ing_detail3_join));
		assertEquals(drawn.getString("winningNumber"), AppDriver.text(detail, R.id.main_ing_detail3_luck));
		assertEquals(drawn.getString("endTime"), AppDriver.text(detail, R.id.main_ing_detail3_opentime));
		assertEquals(p1, AppDriver.text(detail, R.id.main_ing_detail3_indianaId));

		// past periods of the product
		AppDriver.click(detail, R.id.rl_text_Wang);
		Intent pastIntent = AppDriver.started(PastAnnouncedActivity.class);
		assertEquals(p1, pastIntent.getStringExtra("indianaId"));
		PastAnnouncedActivity past = AppDriver.start(PastAnnouncedActivity.class, pastIntent);
		AdapterView<?> running = (AdapterView<?>) past.findViewById(R.id.lv_pre), done = (AdapterView<?>) past.findViewById(R.id.lv_pre2);
		rows(done, 1);
		// The upper list holds the product's selling period, the lower one the drawn periods; p1
		// is searched for because other drawn periods of product 1 may be listed too.
		assertEquals(selling("1").getString("indianaId"), text(running.getChildAt(0), R.id.tv_textnum));
		View row = null;
		for (int i = 0; i < done.getChildCount(); i++) {
			if (p1.equals(text(done.getChildAt(i), R.id.tv_number))) {
				row = done.getChildAt(i);
			}
		}
		assertNotNull(row);
		assertEquals(mask(m), text(row, R.id.tv_id));
		assertEquals(drawn.getString("winningNumber"), text(row, R.id.tv_lucknum));
		assertEquals("10", text(row, R.id.tv_partic));

		// the result: values A and B, the lucky number, the 50 records
		AppDriver.click(detail, R.id.main_ing_detail3_button);
		Intent resultIntent = AppDriver.started(IndianaResultActivity.class);
		final IndianaResultActivity result = AppDriver.start(IndianaResultActivity.class, resultIntent);
		final String a = drawn.getString("count");
		// The value A, the period's count, is loaded after the screen opens, so the test polls for
		// it.
		assertTrue(AppDriver.waitFor(textIs(result, R.id.tv_result_num, a)));
		assertEquals(drawn.getString("lotteryNumber"), AppDriver.text(result, R.id.tv_result_numb));
		assertEquals(drawn.getString("winningNumber"), AppDriver.text(result, R.id.btn_res_num));
		// The lucky number is (A + B) mod 10 plus 10000001, with B the lotteryNumber; for A = 123
		// and B = 45678, 45801 mod 10 is 1, giving 10000002, one of 10000001 to 10000010 for a
		// 10-share period.
		assertEquals((Long.parseLong(a) + Long.parseLong(drawn.getString("lotteryNumber"))) % 10 + 10000001L,
				Long.parseLong(drawn.getString("winningNumber")));
		// The dialog of the 50 records used for A lists this user's masked phone at the top.
		AppDriver.click(result, R.id.tv_result_2);
		Dialog fifty = ShadowDialog.getLatestDialog();
		AdapterView<?> records = (AdapterView<?>) fifty.findViewById(R.id.lv_num);
		rows(records, 1);
		assertEquals(mask(m), text(records.getChildAt(0), R.id.tv_phone));
		fifty.findViewById(R.id.ind_ok).performClick();
		assertFalse(fifty.isShowing());
	}

	@Test
	public void drawsListLeadsToTheLotteryPage() throws Exception {
		logIn(newUser());
		drawn(newUser());
		// Empty extras are enough to open the result screen and reach its draws list.
		IndianaResultActivity result = AppDriver.start(IndianaResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				IndianaResultActivity.class).putExtra("indianaId", "").putExtra("result", "").putExtra("id", ""));
		AppDriver.click(result, R.id.tv_result_2b);
		IndianaLotteryActivity draws = AppDriver.start(IndianaLotteryActivity.class, AppDriver.started(IndianaLotteryActivity.class));
		AdapterView<?> list = (AdapterView<?>) draws.findViewById(R.id.lv_lottery);
		rows(list, 1);
		// The drawn number is shown with commas; without them it must be five digits.
		String number = text(list.getChildAt(0), R.id.tv_text_lot2).replace(",", "");
		assertTrue(number.matches("\\d{5}"));
		// The two other columns are its tails: for "12345" the last digit "5" and the last three
		// "345".
		assertEquals(number.substring(4), text(list.getChildAt(0), R.id.tv_text_lot3));
		assertEquals(number.substring(2), text(list.getChildAt(0), R.id.tv_text_lot4));

		AppDriver.click(draws, R.id.si_lottery_img);
		LotteryWebActivity web = AppDriver.start(LotteryWebActivity.class, AppDriver.started(LotteryWebActivity.class));
		final WebView page = (WebView) web.findViewById(R.id.lottery_web);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The web page loads asynchronously, so the test polls for the backend's lottery
				// page URL.
				return ("http://" + Backend.address() + "/page/lottery.html").equals(shadowOf(page).getLastLoadedUrl());
			}
		}));
	}

	/**
	 * Participations in a selling period come ten to a page with a footer that loads the next
	 * page.
	 */
	@Test
	public void detailShowsParticipationsPageByPageAndItsSideLinks() throws Exception {
		String m = newUser();
		logIn(m);
		JSONObject p4 = selling("4");
		String other = newUser();
		// Eleven single-share purchases make 11 records, one more than a page.
		for (int i = 0; i < 11; i++) {
			buy(other, p4.getString("indianaId"), 1);
		}
		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("0"));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.lv_main_all);
		rows(grid, 4);
		grid.getChildAt(3).findViewById(R.id.main_all_img).performClick();
		MerchandiseActivity detail = AppDriver.start(MerchandiseActivity.class, AppDriver.started(MerchandiseActivity.class));
		AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.mer_list);
		// Ten record rows plus the footer row make 11 children and an adapter count of 11.
		rows(list, 11); // ten rows and the footer
		assertEquals(11, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals(mask(other), text(first, R.id.tv_name_rec));
		assertEquals("1", text(first, R.id.tv_num_rec));
		AppDriver.click(detail, R.id.list_footer);
		// The footer click appends the next page, so the count passes 11.
		rows(list, 12);
		assertTrue(list.getAdapter().getCount() > 11);

		AppDriver.click(detail, R.id.rl_text_shai);
		assertTrue(AppDriver.toast("攻城狮正在玩命加班开发中。。。。"));
		AppDriver.click(detail, R.id.rl_text_Tu);
		Intent pictures = AppDriver.started(ImageTextActivity.class);
		// The picture-and-text link opens ImageTextActivity with the period's detailUrl, and that
		// page loads it.
		assertEquals(p4.getString("detailUrl"), pictures.getStringExtra("url"));
		ImageTextActivity page = AppDriver.start(ImageTextActivity.class, pictures);
		assertEquals(p4.getString("detailUrl"), shadowOf((WebView) page.findViewById(R.id.imageText_web)).getLastLoadedUrl());
	}

	/**
	 * Checks the ongoing, all and completed record sections for the user who lost a draw, and the
	 * numbers dialog of each.
	 */
	@Test
	public void myRecordsAndMyNumbers() throws Exception {
		String x = newUser(), y = newUser();
		String p4 = selling("4").getString("indianaId");
		buy(x, p4, 3);
		buy(y, p4, 2);
		// drawn(x, y) sells product 1 with x taking 1 share and y the other 9, then draws it;
		// either may win.
		JSONObject drawn = drawn(x, y);
		String p1 = drawn.getString("indianaId"), winner = drawn.getString("account");
		String m = winner.equals(x) ? y : x; // the one who did not win
		logIn(m);
		// Expected share counts are read from the backend, not assumed from the purchases.
		int mine1 = Backend.numbers(m, p1).length(), mine4 = Backend.numbers(m, p4).length();

		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("1").putExtra("from", "ing"));
		AdapterView<?> ing = (AdapterView<?>) main.findViewById(R.id.mine_ing_list);
		rows(ing, 1);
		// Only the product 4 period is still ongoing; the drawn one is not listed there.
		assertEquals(1, ing.getAdapter().getCount());
		View row = ing.getChildAt(0);
		assertEquals("智能手环", text(row, R.id.tv_mine_text));
		assertEquals(String.valueOf(mine4), text(row, R.id.tv_mine_canyu2));
		assertEquals("追加", text(row, R.id.tv_mine_btn));
		row.findViewById(R.id.tv_mine_check).performClick();
		assertNumbersDialog(mine4, Backend.numbers(m, p4));

		AppDriver.click(main, R.id.tv_mine_1);
		ShadowLooper.idleMainLooper();
		AdapterView<?> all = (AdapterView<?>) main.findViewById(R.id.lv_mine_all);
		rows(all, 2);
		// The all section lists both periods this user joined.
		assertEquals(2, all.getAdapter().getCount());

		AppDriver.click(main, R.id.tv_mine_3);
		ShadowLooper.idleMainLooper();
		// The completed section reuses the id lv_mine_all, so it is found through the parent of
		// its loading view.
		AdapterView<?> done = (AdapterView<?>) ((ViewGroup) main.findViewById(R.id.mine_completed_load).getParent())
				.findViewById(R.id.lv_mine_all);
		rows(done, 1);
		row = done.getChildAt(0);
		assertEquals(p1, text(row, R.id.tv_product));
		assertEquals(mask(winner), text(row, R.id.tv_result_name));
		assertEquals(drawn.getString("winningNumber"), text(row, R.id.tv_result_number));
		// The row shows the winner masked and this user's own share count in that period.
		assertEquals(String.valueOf(mine1), text(row, R.id.tv_mine_ing_canyu2));
		row.findViewById(R.id.tv_mine_ing_check).performClick();
		assertNumbersDialog(mine1, Backend.numbers(m, p1));
	}

	@Test
	public void winningRecordsTheBannerAndTheRulesShare() throws Exception {
		String m = newUser();
		logIn(m);
		JSONObject drawn = drawn(m);
		WinningDetailActivity wins = AppDriver.start(WinningDetailActivity.class);
		AdapterView<?> list = (AdapterView<?>) wins.findViewById(R.id.winning_detail_list);
		rows(list, 1);
		View row = list.getChildAt(0);
		assertEquals(drawn.getString("indianaId"), text(row, R.id.tv_product_w));
		assertEquals(mask(m), text(row, R.id.tv_result_name_w));
		assertEquals(drawn.getString("winningNumber"), text(row, R.id.tv_result_number_w));
		row.findViewById(R.id.winning_detail_item_dese_w).performClick();
		// The share completes with the outcome tearDown restores, so the success toast shows.
		assertTrue(AppDriver.toast("分享成功"));
		row.findViewById(R.id.winning_detail_item_shareorder_w).performClick();
		assertTrue(AppDriver.toast("攻城狮正在玩命加班开发中。。。。"));
		AppDriver.click(wins, R.id.winning_detail_goto);
		// The go-to button sends the user to the all tab, "name" "0".
		assertEquals("0", AppDriver.started(IndianaMainActivity.class).getStringExtra("name"));

		// the winners banner of the all tab
		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("0"));
		final AutoTextView banner = (AutoTextView) main.findViewById(R.id.main_all_auto);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The banner text must be a winner line with a masked phone, three digits, four
				// stars and four digits, as mask() makes.
				return ((TextView) banner.getCurrentView()).getText().toString().matches("恭喜\\d{3}\\*{4}\\d{4}获得.+");
			}
		}));

		// Clears earlier toasts so the two below are known to come from the rules screen.
		ShadowToast.reset();
		IndianaRulesActivity rules = AppDriver.start(IndianaRulesActivity.class);
		AppDriver.click(rules, R.id.image_right);
		assertTrue(AppDriver.toast("正在打开微信请稍后！"));
		assertTrue(AppDriver.toast("分享成功"));
	}

	@Test
	public void allTabRetryPanelWhenOffline() throws Exception {
		logIn(newUser());
		// Removes the active network so the app sees no connection.
		online(false);
		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("0"));
		assertTrue(AppDriver.toast("无网络服务,请设置"));
		assertTrue(main.findViewById(R.id.main_all_refresh).isShown());
		AppDriver.click(main, R.id.main_all_refresh); // still offline: the panel stays
		assertTrue(main.findViewById(R.id.main_all_refresh).isShown());
		assertFalse(main.findViewById(R.id.main_all_load).isShown());

		online(true);
		AppDriver.click(main, R.id.main_all_refresh);
		// Once online, a retry loads the four products and hides both the retry panel and the
		// loading view.
		rows((AdapterView<?>) main.findViewById(R.id.lv_main_all), 4);
		assertFalse(main.findViewById(R.id.main_all_refresh).isShown());
		assertFalse(main.findViewById(R.id.main_all_load).isShown());
	}

	@Test
	public void shareOrderScreensAreRegistered() {
		for (Class<?> c : new Class<?>[]{ShareorderActivity.class, UserShareOrderActivity.class}) {
			assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
					.resolveActivity(new Intent(RuntimeEnvironment.getApplication(), c), 0));
		}
	}

	// ------------------------------------------------------------------ helpers

	private static MyApplication app() {
		// The application object is MyApplication, where the cart list lives.
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * The home screen with its "name" extra, which picks the opening tab.
	 */
	private static Intent home(String name) {
		return new Intent(RuntimeEnvironment.getApplication(), IndianaMainActivity.class).putExtra("name", name);
	}

	/**
	 * A new phone number from AppDriver, registered with PWD; "000000" is the reply code every
	 * backend call here expects.
	 */
	private static String newUser() throws Exception {
		String m = AppDriver.newPhone();
		assertEquals("000000", Backend.register(m, PWD));
		return m;
	}

	/** Stores the login as AsyncEnter_EnterActivity does, and the balance as AsyncUpdataMoney does. */
	private static void logIn(String m) throws Exception {
		// Everything the app reads to consider the user logged in: name, MD5 of the password, the
		// remember flag, the invite code and the balance as the backend gives it.
		AppDriver.prefs("userData").put("userName", m).put("passWord", new MD5().calcMD5(PWD)).put("isRemember", false).commit();
		AppDriver.prefs("InviteCode").put("code", Backend.user(m).getString("invitationCode")).commit();
		AppDriver.prefs("money").put("money", Backend.balance(m)).commit();
	}

	private static JSONObject post(String action, JSONObject param) throws Exception {
		// Posts the JSON text as the "param" form field to the backend's "<action>.action" URL and
		// parses the reply as JSON.
		return new JSONObject(HttpUtil.URLPost("http://" + Backend.address() + "/" + action + ".action", "param=" + param));
	}

	/** A top-up (actionType 18) of the balance. */
	private static void topUp(String m, String amount) throws Exception {
		// A callBack of actionType 18 with actionId 32 adds the amount to the balance.
		assertEquals("000000", post("callBack", new JSONObject().put("mobile", m).put("operMoney", amount).put("actionId", "32")
				.put("actionType", "18")).getString("code"));
	}

	/** n shares of a period bought by m, paid outside the balance (actionType 16) and numbered as indianaPayResult2 does. */
	private static void buy(String m, String indianaId, int n) throws Exception {
		// First the purchase is recorded as paid outside the balance, then indianaPayResult2 with
		// status "1" hands out n numbers in that period.
		assertEquals("000000", post("callBack", new JSONObject().put("mobile", m).put("operMoney", String.valueOf(n))
				.put("actionId", "26").put("actionType", "16").put("flag", "2")).getString("code"));
		JSONArray req = new JSONArray().put(new JSONObject().put("indianaId", indianaId).put("indianaNum", String.valueOf(n)));
		assertEquals("000000", post("indianaPayResult2", new JSONObject().put("mobile", m).put("status", "1").put("payment", "2")
				.put("request", req)).getString("code"));
	}

	/** The selling period of a product. */
	private static JSONObject selling(String productId) throws Exception {
		// Looks through every period the backend holds for this product's one with isComplete "0".
		JSONArray ps = Backend.periods();
		for (int i = 0; i < ps.length(); i++) {
			JSONObject p = ps.getJSONObject(i);
			if (p.getString("id").equals(productId) && p.getString("isComplete").equals("0")) {
				return p;
			}
		}
		// No selling period is a setup failure of the test, not of the app.
		throw new AssertionError("no selling period of product " + productId);
	}

	/** A selling period of the product that nobody has joined yet (a joined one is sold out first). */
	private static JSONObject fresh(String productId) throws Exception {
		JSONObject p = selling(productId);
		// Any period with fewer shares left than its size has been joined; a new user buys what is
		// left so that the next selling period is returned instead.
		if (p.getInt("surplusNum") < p.getInt("num")) {
			buy(newUser(), p.getString("indianaId"), p.getInt("surplusNum"));
			p = selling(productId);
		}
		return p;
	}

	/** A fresh period of product 1 in which m bought 10 shares, with this many seconds left before its draw. */
	private static String countingDown(String m, int seconds) throws Exception {
		String p1 = fresh("1").getString("indianaId");
		// Starting a home screen once here makes the countdown in the calling test not be spent on
		// the first screen's start-up.
		AppDriver.start(IndianaMainActivity.class, home("0")); // the first screen of a process takes a while
		AppDriver.settle();
		buy(m, p1, 10);
		// drawn() backdates by 600000 ms and then finds an end time; backdating by 600000 minus
		// seconds times 1000 leaves that many seconds, so 3 gives 597000 ms and 3 s to go.
		Backend.backdate(p1, 600000 - seconds * 1000);
		return p1;
	}

	/** A fresh period of product 1 sold out to the buyers in turn (the first takes one share, the last the rest), then drawn. */
	private static JSONObject drawn(String... buyers) throws Exception {
		String id = fresh("1").getString("indianaId");
		for (int i = 0; i < buyers.length; i++) {
			// Every buyer but the last takes one share and the last takes the rest of the 10: one
			// buyer takes 10, two buyers take 1 and 9.
			buy(buyers[i], id, i < buyers.length - 1 ? 1 : 10 - (buyers.length - 1));
		}
		Backend.backdate(id, 600000);
		JSONObject p = Backend.period(id);
		// Backdated by the full 600000 ms, the period is drawn at once and has an end time.
		assertTrue(p.getString("endTime").length() > 0);
		return p;
	}

	/** The pay screen as AsyncOperateONERMB opens it after indianaOper2 accepts the items. */
	private static Intent payIntent(String m, String indianaId, int n) throws Exception {
		// indianaOper2 returns the accepted items in s_list and the refused ones in f_list.
		JSONObject r = post("indianaOper2", new JSONObject().put("mobile", m).put("request", new JSONArray().put(
				new JSONObject().put("id", "").put("indianaId", indianaId).put("indianaNum", String.valueOf(n)))));
		assertEquals("000000", r.getString("code"));
		// f_list goes in as the empty string when nothing was refused, as the detail test expects.
		return new Intent(RuntimeEnvironment.getApplication(), IndianaPayActivity.class).putExtra("s_list", r.getJSONArray("s_list")
				.toString()).putExtra("f_list", r.getJSONArray("f_list").length() > 0 ? r.getJSONArray("f_list").toString() : "");
	}

	private static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				android.content.Context.CONNECTIVITY_SERVICE);
		// Off means no active network at all; on is a connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED) : null);
	}

	private static String mask(String m) {
		// Keeps the first three and the last four of an 11-character phone with four stars
		// between: "12345678901" becomes "123****8901".
		return m.substring(0, 3) + "****" + m.substring(7, 11);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Dialog parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * A condition for AppDriver.waitFor that a view's text has reached a value.
	 */
	private static Callable<Boolean> textIs(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(AppDriver.text(a, id));
			}
		};
	}

	/** Waits for at least n rows laid out in the list. */
	private static void rows(final AdapterView<?> list, final int n) throws Exception {
		// Children are laid out asynchronously, so this polls; at least n, because a list may lay
		// out more rows than asked for.
		assertTrue("rows of " + list, AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() >= n;
			}
		}));
	}

	/** Whether the announcing list holds the period, drawn or not. */
	private static Callable<Boolean> inList2(final String indianaId, final boolean drawn) {
		return new Callable<Boolean>() {
			public Boolean call() {
				for (IndianaMainIngEntity1 e : AsyncOneRMBAllProduct.list2) {
					// Relational operators bind before ==, so this compares whether the open time
					// is non-empty with drawn.
					if (e.getIndianaId().equals(indianaId) && e.getOpenTime().length() > 0 == drawn) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/** The announcing tab's cell (countdown or result) of the period. */
	private static View ingCell(Activity main, String indianaId) {
		// Each line of the announcing tab holds two cells side by side, main_ing_relative and
		// main_ing_relative1; the cell whose id text matches is returned.
		ViewGroup lines = (ViewGroup) main.findViewById(R.id.main_ing_linear);
		for (int i = 0; i < lines.getChildCount(); i++) {
			View item = ((ViewGroup) lines.getChildAt(i)).getChildAt(0);
			for (int side : new int[]{R.id.main_ing_relative, R.id.main_ing_relative1}) {
				View cell = item.findViewById(side);
				TextView id = (TextView) cell.findViewById(R.id.main_ing_indianaId);
				if (id != null && id.getText().toString().equals(indianaId)) {
					return cell;
				}
			}
		}
		throw new AssertionError("no cell of " + indianaId);
	}

	private static View cellImage(Activity main, String indianaId) {
		View cell = ingCell(main, indianaId);
		// The image sits in the same parent as its cell, with the id that matches the cell's side.
		return ((View) cell.getParent()).findViewById(cell.getId() == R.id.main_ing_relative ? R.id.main_ing_img : R.id.main_ing_img1);
	}

	private static void assertTabs(Activity main, int active) {
		for (int id : new int[]{R.id.tv_mtop_left, R.id.tv_mtop, R.id.tv_mtop_right2, R.id.tv_mtop_right}) {
			TextView tab = (TextView) main.findViewById(id);
			// OR-ing in 0xff000000 makes the alpha opaque so the colour compares with the opaque
			// BLACK or WHITE; the active tab is black and not clickable, the others white and
			// clickable.
			assertEquals(id == active ? Color.BLACK : Color.WHITE, tab.getCurrentTextColor() | 0xff000000);
			assertEquals(id != active, tab.isClickable());
		}
	}

	private static void assertNumbersDialog(int count, JSONArray numbers) throws Exception {
		// The numbers dialog is opened after a load, so this polls until the latest dialog is
		// showing.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(String.valueOf(count), text(d, R.id.ind_2));
		AdapterView<?> grid = (AdapterView<?>) d.findViewById(R.id.gv_ind);
		rows(grid, numbers.length());
		// Shown and held numbers are compared as sets, so their order in the grid does not matter.
		java.util.Set<String> shown = new java.util.HashSet<String>(), held = new java.util.HashSet<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			shown.add(text(grid.getChildAt(i), R.id.tv_more));
		}
		for (int i = 0; i < numbers.length(); i++) {
			held.add(numbers.getString(i));
		}
		assertEquals(held, shown);
		d.findViewById(R.id.ind_ok).performClick();
		assertFalse(d.isShowing());
	}

	// ------------------------------------------------------------------ cart, buying and payment

	@Test
	public void cartKeepsItsItemsWhenTheListComesBackInAnotherOrder() throws Exception {
		logIn(newUser());
		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("0"));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.lv_main_all);
		rows(grid, 4);
		assertTrue(selling("2").getInt("surplusNum") > 20);
		grid.getChildAt(1).findViewById(R.id.main_all_add).performClick();
		IndianaMainAllAdapter1 adapter = (IndianaMainAllAdapter1) grid.getAdapter();
		java.util.List<IndianaMainAllEntity> reversed = new java.util.ArrayList<IndianaMainAllEntity>();
		for (int i = adapter.getCount() - 1; i >= 0; i--) {
			reversed.add(adapter.getItem(i));
		}
		// After reversing four items, position 1 holds product 3 and position 2 holds product 2.
		adapter.setDataToAdapter(reversed); // as AsyncOneRMBAllProduct reloads it
		adapter.notifyDataSetChanged();
		AppDriver.settle();
		grid.getChildAt(1).findViewById(R.id.main_all_add).performClick(); // another product at that position
		grid.getChildAt(2).findViewById(R.id.main_all_add).performClick(); // the first one, 10 more
		AppDriver.click(main, R.id.tv_mtop_right2);
		AppDriver.settle();
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.indiana_car_linear11);
		assertEquals(2, rows.getChildCount());
		// Product 2 keeps its first row and gets 20 from the two adds; product 3 comes second with
		// 10, and 30 in all.
		assertEquals("蓝牙耳机", text(rows.getChildAt(0), R.id.car_item_title));
		assertEquals("20", text(rows.getChildAt(0), R.id.car_item_edit));
		assertEquals("50元话费充值卡", text(rows.getChildAt(1), R.id.car_item_title));
		assertEquals("10", text(rows.getChildAt(1), R.id.car_item_edit));
		assertEquals("30元", AppDriver.text(main, R.id.indiana_car_allMoney1));
	}

	/**
	 * A typed quantity beyond the int range is answered with a toast naming the product and
	 * replaced by what remains.
	 */
	@Test
	public void cartQuantityTooLongForAnIntChecksOutWhatRemains() throws Exception {
		logIn(newUser());
		int remain3 = selling("3").getInt("surplusNum");
		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("0"));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.lv_main_all);
		rows(grid, 4);
		grid.getChildAt(2).findViewById(R.id.main_all_add).performClick();
		AppDriver.click(main, R.id.tv_mtop_right2);
		AppDriver.settle();
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.indiana_car_linear11);
		((EditText) rows.getChildAt(0).findViewById(R.id.car_item_edit)).setText("99999999999");
		AppDriver.click(main, R.id.indiana_car_del1);
		assertTrue(AppDriver.toast("50元话费充值卡数量错误, 将默认设置为剩余数量"));
		Intent payIntent = AppDriver.started(IndianaPayActivity.class);
		// The request goes out for exactly the remaining shares of product 3.
		assertEquals(String.valueOf(remain3), new JSONArray(payIntent.getStringExtra("s_list")).getJSONObject(0).getString("indianaNum"));
	}

	/**
	 * In the detail dialog, minus and plus on an empty field both give 1, and a quantity beyond
	 * the int range buys what remains.
	 */
	@Test
	public void payItemDialogTakesAnEmptyOrTooLongQuantity() throws Exception {
		logIn(newUser());
		int remain4 = selling("4").getInt("surplusNum");
		IndianaMainActivity main = AppDriver.start(IndianaMainActivity.class, home("0"));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.lv_main_all);
		rows(grid, 4);
		grid.getChildAt(3).findViewById(R.id.main_all_img).performClick();
		MerchandiseActivity detail = AppDriver.start(MerchandiseActivity.class, AppDriver.started(MerchandiseActivity.class));
		AppDriver.click(detail, R.id.btn_img);
		Dialog d = ShadowDialog.getLatestDialog();
		EditText input = (EditText) d.findViewById(R.id.et_input);
		input.setText("");
		// Minus on an empty field warns about a zero quantity and then sets 1.
		d.findViewById(R.id.tv_left).performClick();
		assertTrue(AppDriver.toast("商品数量不能为0呦!"));
		assertEquals("1", input.getText().toString());
		input.setText("");
		d.findViewById(R.id.tv_right).performClick();
		assertEquals("1", input.getText().toString());
		input.setText("99999999999");
		d.findViewById(R.id.tv_btn_pay).performClick();
		Intent payIntent = AppDriver.started(IndianaPayActivity.class);
		// The too-long quantity becomes all that remains of product 4.
		assertEquals(String.valueOf(remain4), new JSONArray(payIntent.getStringExtra("s_list")).getJSONObject(0).getString("indianaNum"));
	}

	// ------------------------------------------------------------------ recreation, timers, share orders, result

	@Test
	public void recreatedHomeKeepsOneFragmentPerTab() throws Exception {
		// After recreation each tab container must hold exactly one fragment, and tab switching
		// must still work.
		logIn(newUser());
		ActivityController<IndianaMainActivity> home = Robolectric.buildActivity(IndianaMainActivity.class,
				home("1").putExtra("from", "ing")).setup();
		// Recreation happens after setup, so fragments from before are restored along with the new
		// activity.
		home.recreate();
		IndianaMainActivity main = home.get();
		AppDriver.settle();
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.fl_indi_main)).getChildCount());
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.fl_mine)).getChildCount());
		AppDriver.click(main, R.id.tv_mtop);
		ShadowLooper.idleMainLooper();
		assertFalse(main.findViewById(R.id.fl_mine).isShown());
	}

	@Test
	public void allTabBannerCyclesAgainAfterAHideAndStopsWithTheScreen() throws Exception {
		String m = newUser();
		logIn(m);
		drawn(m);
		ActivityController<IndianaMainActivity> home = Robolectric.buildActivity(IndianaMainActivity.class, home("0")).setup();
		IndianaMainActivity main = home.get();
		AutoTextView banner = (AutoTextView) main.findViewById(R.id.main_all_auto);
		assertTrue(AppDriver.waitFor(bannerShowsAWinner(banner)));

		AppDriver.click(main, R.id.tv_mtop);
		ShadowLooper.idleMainLooper();
		AppDriver.click(main, R.id.tv_mtop_left);
		ShadowLooper.idleMainLooper();
		// The text is cleared so only a new cycle can make the condition true again.
		banner.setText("");
		assertTrue(AppDriver.waitFor(bannerShowsAWinner(banner)));

		home.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		banner.setText("");
		// After destroy the cleared banner stays blank, so waitFor is expected to give up and
		// return false.
		assertFalse(AppDriver.waitFor(bannerShowsAWinner(banner)));
	}

	@Test
	public void announcingTabShownAgainThenClosedWhileCountingDown() throws Exception {
		String m = newUser();
		logIn(m);
		final String p1 = countingDown(m, 4);
		final long due = System.currentTimeMillis() + 4000;
		ActivityController<IndianaMainActivity> home = Robolectric.buildActivity(IndianaMainActivity.class, home("0")).setup();
		IndianaMainActivity main = home.get();
		assertTrue(AppDriver.waitFor(inList2(p1, false)));
		// Announcing, all, announcing: the tab is shown, hidden and shown again before the check.
		for (int tab : new int[]{R.id.tv_mtop, R.id.tv_mtop_left, R.id.tv_mtop}) {
			AppDriver.click(main, tab);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(Integer.parseInt(text(ingCell(main, p1), R.id.main_ing_second)) <= 4);

		// Closed, then real time runs past due plus 500 ms before the looper runs the timers; the
		// test passes if nothing throws.
		home.pause().stop().destroy();
		while (System.currentTimeMillis() < due + 500) {
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // no countdown ends on the closed screen
	}

	@Test
	public void shareOrderListsShowEachRowsOwnPicturesAndTheEmptyPanel() throws Exception {
		String m = newUser();
		logIn(m);
		final UserShareOrderActivity none = AppDriver.start(UserShareOrderActivity.class);
		// With no share orders the empty panel shows once the load ends, and the loading view is
		// hidden.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return none.findViewById(R.id.shareorder_relative2_my).isShown();
			}
		}));
		assertFalse(none.findViewById(R.id.shareorder_load_my).isShown());

		// Two periods won by this user; the one with two pictures is shared first, so the later
		// one with none is listed first.
		String two = drawn(m).getString("indianaId"), zero = drawn(m).getString("indianaId");
		share(m, two, "two", new JSONArray().put("a1.png").put("a2.png"));
		share(m, zero, "zero", new JSONArray());
		UserShareOrderActivity mine = AppDriver.start(UserShareOrderActivity.class);
		AdapterView<?> list = (AdapterView<?>) mine.findViewById(R.id.lv_share_user);
		rows(list, 2); // newest first
		// Row 1 is built without a view to reuse and shows two of the three slots.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("two", text(row, R.id.tv_title_user));
		assertPictures(row, new int[]{R.id.img1_user, R.id.img2_user, R.id.img3_user}, 2);
		// Row 0 is built from row 1's view, so the two shown slots must be hidden again.
		assertPictures(list.getAdapter().getView(0, row, list), new int[]{R.id.img1_user, R.id.img2_user, R.id.img3_user}, 0);

		ShareorderActivity product = AppDriver.start(ShareorderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ShareorderActivity.class).putExtra("indianaId", zero));
		list = (AdapterView<?>) product.findViewById(R.id.shareorder_share);
		rows(list, 2);
		row = list.getAdapter().getView(1, null, list);
		assertEquals("two", text(row, R.id.tv_title));
		assertPictures(row, new int[]{R.id.img1, R.id.img2, R.id.img3}, 2);
		assertPictures(list.getAdapter().getView(0, row, list), new int[]{R.id.img1, R.id.img2, R.id.img3}, 0);
	}

	@Test
	public void resultScreenOpensWithoutExtras() throws Exception {
		// Opened with no extras at all, the result screen stays open and shows its lucky-number
		// view.
		logIn(newUser());
		IndianaResultActivity result = AppDriver.start(IndianaResultActivity.class);
		AppDriver.settle();
		assertFalse(result.isFinishing());
		assertTrue(result.findViewById(R.id.btn_res_num).isShown());
	}

	private static Callable<Boolean> bannerShowsAWinner(final AutoTextView banner) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Same pattern as the banner check above: a masked phone in a winner line.
				return ((TextView) banner.getCurrentView()).getText().toString().matches("恭喜\\d{3}\\*{4}\\d{4}获得.+");
			}
		};
	}

	/** A share order of a period that m won, with these picture names. */
	private static void share(String m, String indianaId, String title, JSONArray pictures) throws Exception {
		// indianaShareRecord stores the title, empty content and the picture names for that
		// period.
		assertEquals("000000", post("indianaShareRecord", new JSONObject().put("mobile", m).put("indianaId", indianaId)
				.put("shareTitle", title).put("content", "").put("shareImage", pictures)).getString("code"));
	}

	/** The first n picture slots of the row show, the others are gone. */
	private static void assertPictures(View row, int[] slots, int n) {
		for (int i = 0; i < slots.length; i++) {
			// Slots before n are visible and the rest are gone, not just invisible.
			assertEquals(i < n ? View.VISIBLE : View.GONE, row.findViewById(slots[i]).getVisibility());
		}
	}
}
