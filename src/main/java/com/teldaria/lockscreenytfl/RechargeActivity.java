/*
 * Tops up the balance. The user taps one of six amount views and one of three pay methods, mark()
 * repaints the choice, and the confirm view runs recharge(). recharge() turns the choice into a
 * whole number of yuan and checks it, the network and the method, then calls wxPay, which this
 * class also lends to IndianaPayActivity. onResume reloads the shown balance from the money
 * preferences each time the screen returns.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.KeyUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.Random;

/**
 * 充值: tops up the balance. The amount is one of the six choices, "other" taking the typed amount;
 * WeChat pays, and its answer reaches wxapi.WXPayEntryActivity, which credits the amount through
 * AsyncPayRecharge. The other two pay methods are not open.
 */
public class RechargeActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "RechargeActivity";
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WX_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
	/**
	 * Background of the chosen amount and pay views; the rest are set to 0, which is fully
	 * transparent.
	 */
	private static final int SELECTED = 0xFFFFD8B0;

	/**
	 * AMOUNT_IDS and AMOUNTS are parallel, index i of one matching index i of the other, so both
	 * must be edited together.
	 */
	private static final int[] AMOUNT_IDS = { R.id.recharge_tv20, R.id.recharge_tv50,
			R.id.recharge_tv100, R.id.recharge_tv200, R.id.recharge_tv500, R.id.recharge_tvother };
	/** The amounts in yuan, by AMOUNT_IDS; 0 for "other". */
	private static final int[] AMOUNTS = { 20, 50, 100, 200, 500, 0 };
	private static final int[] PAY_IDS = { R.id.recharge_textw, R.id.recharge_textz, R.id.recharge_textr };

	private TextView recharge_tvmoney;
	private EditText recharge_tvtext;
	/**
	 * The screen starts with 20 yuan and WeChat chosen.
	 */
	private int amountId = R.id.recharge_tv20;
	private int payId = R.id.recharge_textw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ActionBar actionBar = (ActionBar) findViewById(R.id.recharge_but);
		actionBar.initActionBar("充值", R.drawable.return1, -1, this);
		recharge_tvmoney = (TextView) findViewById(R.id.recharge_tvmoney);
		recharge_tvtext = (EditText) findViewById(R.id.recharge_tvtext);
		for (int id : AMOUNT_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : PAY_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.recharge_tvok).setOnClickListener(this);
		mark();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharePreferenceUtil sp = new SharePreferenceUtil(this, "money", MODE_PRIVATE);
		recharge_tvmoney.setText(sp.getString("money", "0"));
		sp.commit();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.image_left) {
			finish();
		} else if (id == R.id.recharge_tvok) {
			recharge();
		} else if (id == R.id.recharge_textw || id == R.id.recharge_textz || id == R.id.recharge_textr) {
			payId = id;
			mark();
		} else {
			amountId = id;
			mark();
		}
	}

	/** Shows the chosen amount and pay method; the amount field shows for "other". */
	private void mark() {
		for (int id : AMOUNT_IDS) {
			findViewById(id).setBackgroundColor(id == amountId ? SELECTED : 0);
		}
		for (int id : PAY_IDS) {
			findViewById(id).setBackgroundColor(id == payId ? SELECTED : 0);
		}
		// The typed-amount field shows only while "other" is chosen; its text is kept while hidden
		// and used again if "other" is picked later.
		recharge_tvtext.setVisibility(amountId == R.id.recharge_tvother ? View.VISIBLE : View.GONE);
	}

	private void recharge() {
		int money = 0;
		// Finds the preset by index; "other" maps to 0 and is replaced by the typed value below.
		for (int i = 0; i < AMOUNT_IDS.length; i++) {
			if (AMOUNT_IDS[i] == amountId) {
				money = AMOUNTS[i];
			}
		}
		if (amountId == R.id.recharge_tvother) {
			String text = recharge_tvtext.getText().toString().trim();
			if (text.length() == 0) {
				Toast.makeText(this, "金额不能为空！", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				// Text that is not a whole number, or is too large for an int, becomes 0 and is
				// refused below; for example " 30 " gives 30 and "3.5" gives 0.
				money = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				money = 0;
			}
		}
		// Negative typed amounts also stop here. The checks run amount, then network, then pay
		// method, so a bad amount is reported even when offline.
		if (money <= 0) {
			Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_LONG).show();
			return;
		}
		if (!new GetNetworkState().checkNetworkState1(this)) {
			Toast.makeText(this, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
			return;
		}
		if (payId != R.id.recharge_textw) {
			Toast.makeText(this, "暂未开通", Toast.LENGTH_LONG).show();
			return;
		}
		// Type "2" marks a recharge; for 50 yuan the product text is "50元余额充值".
		wxPay(this, money, "2", money + "元余额充值", Parameter.RechargeActivity);
	}

	/**
	 * Keeps what WXPayEntryActivity reads back (types "2" = recharge, "1" = lottery; the product),
	 * then hands the order to WeChat.
	 */
	static void wxPay(Activity activity, int money, String types, String product, String orderPrefix) {
		// The mobile is the stored userName, or empty if none is stored.
		SharePreferenceUtil user = new SharePreferenceUtil(activity, "userData", MODE_PRIVATE);
		String mobile = user.getString("userName", "");
		user.commit();
		SharePreferenceUtil sp = new SharePreferenceUtil(activity, "productMoney", MODE_PRIVATE);
		sp.put("promoney", money).put("types", types).put("product", product);
		sp.commit();
		// Seconds since the epoch, shared by the order id, the signed text and the request.
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		req.partnerId = WX_PARTNER_ID;
		// The order id is the given prefix, then the mobile, then the seconds timestamp.
		req.prepayId = orderPrefix + mobile + timeStamp;
		// Nonce from 0 to 99999999.
		req.nonceStr = String.valueOf(new Random().nextInt(100000000));
		req.timeStamp = timeStamp;
		req.packageValue = "Sign=WXPay";
		try {
			// A signing failure is only logged; sign stays unset and the request is still sent.
			req.sign = KeyUtil.hmacSign(req.prepayId + req.nonceStr + timeStamp, Parameter.KEY);
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		// false means WeChat did not take the request; true says nothing yet about whether the
		// payment succeeded.
		if (!api.sendReq(req)) {
			Toast.makeText(activity, "微信支付启动失败", Toast.LENGTH_LONG).show();
		}
	}
}
