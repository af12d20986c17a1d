/*
 * Pays for the lottery items passed in extra s_list, a JSON array whose objects each give
 * indianaNum shares at one yuan a share. onCreate totals the items and the amount, shows them with
 * the stored balance, and lets the user pick one of three pay methods, with balance preselected.
 * The confirm button checks the network first. It then pays from the balance through a confirm
 * dialog and AsyncPayONERMB, or hands the order to RechargeActivity.wxPay with type 1. The third
 * method only shows a not-open notice.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.async.AsyncPayONERMB;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.custom.DialogCarPay;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONArray;


/**
 * 支付: pays for the accepted lottery items (extra "s_list", one yuan a share) with the balance,
 * after DialogCarPay confirms, or through WeChat, whose answer reaches wxapi.WXPayEntryActivity.
 * Alipay is not open.
 */
public class IndianaPayActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "IndianaPayActivity";

	private String s_list;
	/**
	 * count is the number of items and money the sum of their indianaNum; for example, two items
	 * of 3 and 5 shares give count 2 and money 8.
	 */
	private int count;
	private int money;
	/**
	 * Id of the chosen pay row; it starts on the balance row, and check() draws the tick from it.
	 */
	private int payId = R.id.rl_pay_L;
	private SmartImageView si_img_check_w, si_img_check, si_img_check_L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_pay);
		ActionBar pay_br = (ActionBar) findViewById(R.id.pay_br);
		pay_br.initActionBar("支付", R.drawable.return1, -1, this);
		Bundle bundle = getIntent().getExtras();
		s_list = bundle.getString("s_list");
		String f_list = bundle.getString("f_list");
		// count is set before the sum, so after a failure midway it still gives the full length
		// while money holds only the items summed so far; if the array itself cannot be parsed
		// both stay 0.
		try {
			JSONArray jr = new JSONArray(s_list);
			count = jr.length();
			for (int i = 0; i < count; i++) {
				money += jr.optJSONObject(i).optInt("indianaNum");
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		// Only whether f_list is non-empty matters here; its items are not read.
		if (f_list != null && f_list.length() > 0) {
			Toast.makeText(this, "部分商品剩余数量不足,未加入本次支付", Toast.LENGTH_LONG).show();
		}
		((TextView) findViewById(R.id.tv_pay_num)).setText(count + "");
		((TextView) findViewById(R.id.tv_pay_money)).setText(money + "");
		SharePreferenceUtil sp = new SharePreferenceUtil(this, "money", MODE_PRIVATE);
		((TextView) findViewById(R.id.tv_account_money)).setText(sp.getString("money", "0"));
		sp.commit();
		si_img_check_w = (SmartImageView) findViewById(R.id.si_img_check_w);
		si_img_check = (SmartImageView) findViewById(R.id.si_img_check);
		si_img_check_L = (SmartImageView) findViewById(R.id.si_img_check_L);
		findViewById(R.id.rl_pay_W).setOnClickListener(this);
		findViewById(R.id.rl_pay_Z).setOnClickListener(this);
		findViewById(R.id.rl_pay_L).setOnClickListener(this);
		findViewById(R.id.pay_OK_btn).setOnClickListener(this);
		check();
	}

	/**
	 * Draws exactly one tick, on the row whose id equals payId.
	 */
	private void check() {
		si_img_check_w.setImageResource(payId == R.id.rl_pay_W ? R.drawable.checked : R.drawable.check_not);
		si_img_check.setImageResource(payId == R.id.rl_pay_Z ? R.drawable.checked : R.drawable.check_not);
		si_img_check_L.setImageResource(payId == R.id.rl_pay_L ? R.drawable.checked : R.drawable.check_not);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_left:
			finish();
			break;
		case R.id.rl_pay_W:
		case R.id.rl_pay_Z:
		case R.id.rl_pay_L:
			// The row's own id becomes payId, which check() and the confirm branch both compare
			// against.
			payId = v.getId();
			check();
			break;
		case R.id.pay_OK_btn:
			if (!new GetNetworkState().checkNetworkState1(this)) {
				Toast.makeText(this, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
			} else if (payId == R.id.rl_pay_L) {
				balancePay();
			} else if (payId == R.id.rl_pay_W) {
				RechargeActivity.wxPay(this, money, "1", s_list, Parameter.IndianaPayActivity);
			} else {
				Toast.makeText(this, "暂未开通", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/** Pays with the balance (AsyncPayONERMB tag "0") once the dialog is confirmed. */
	private void balancePay() {
		SharePreferenceUtil sp = new SharePreferenceUtil(this, "money", MODE_PRIVATE);
		String balance = sp.getString("money", "0");
		sp.commit();
		// An unreadable stored balance counts as 0 and so falls into the not-enough notice for any
		// positive amount.
		double left;
		try {
			left = Double.parseDouble(balance);
		} catch (NumberFormatException e) {
			left = 0;
		}
		// Example: a stored "12.5" against money 10 goes on to the dialog; against 13 it stops
		// here.
		if (left < money) {
			Toast.makeText(this, "余额不足！", Toast.LENGTH_LONG).show();
			return;
		}
		// The payment is sent only from the dialog's ok(); cancel just closes the dialog.
		new DialogCarPay(this, R.style.MyDialog_pay, count + "", money + "元", money + "元",
				new DialogCarPay.DClick() {
					@Override
					public void ok(Dialog dialog) {
						dialog.dismiss();
						IndianaPayActivity context = IndianaPayActivity.this;
						// Tag "0" marks a balance payment; the task also gets the package name,
						// the network type, the AppInfo metadata value and the item list.
						new AsyncPayONERMB(context, money + "", getPackageName(), "0",
								new GetInternetType().getCurrentNetType(context),
								AppInfo.getMetaValue(context), s_list).execute();
					}

					@Override
					public void cancel(Dialog dialog) {
						dialog.dismiss();
					}
				}).show();
	}
}
