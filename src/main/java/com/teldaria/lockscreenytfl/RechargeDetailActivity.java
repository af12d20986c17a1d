/*
 * Lists the user's recharges in an XListView fed by RechargeDetailAdapter. getData switches
 * between three states: loading with the progress bar, the list, and the empty panel with its
 * retry text. It starts AsyncRechargeDetail, which receives the adapter and all three views so it
 * can finish the switch itself. The retry text calls getData again, so one path serves both the
 * first load and every retry.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.adapter.RechargeDetailAdapter;
import com.teldaria.lockscreenytfl.async.AsyncRechargeDetail;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;
import com.teldaria.lockscreenytfl.view.XListView;

/**
 * 充值记录: the user's recharges, with a progress bar while loading and an empty panel with a retry.
 */
public class RechargeDetailActivity extends Activity implements View.OnClickListener {

	private ProgressBar recharge_detail_pro;
	private RelativeLayout recharge_detail_relative2;
	private XListView recharge_detail_refresh;
	private RechargeDetailAdapter adapter;
	/**
	 * The stored userName from userData, or empty if none; read once in onCreate and sent with
	 * every load.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_detail);
		ActionBar actionBar = (ActionBar) findViewById(R.id.recharge_detail_bar);
		actionBar.initActionBar("充值记录", R.drawable.return1, -1, this);
		recharge_detail_pro = (ProgressBar) findViewById(R.id.recharge_detail_pro);
		recharge_detail_relative2 = (RelativeLayout) findViewById(R.id.recharge_detail_relative2);
		recharge_detail_refresh = (XListView) findViewById(R.id.recharge_detail_refresh);
		TextView recharge_detail_refresh1 = (TextView) findViewById(R.id.recharge_detail_refresh1);
		recharge_detail_refresh1.setOnClickListener(this);
		SharePreferenceUtil s = new SharePreferenceUtil(this, "userData", MODE_PRIVATE);
		mobile = s.getString("userName", "");
		s.commit();
		adapter = new RechargeDetailAdapter(this);
		// The adapter is attached before getData, so the task fills the same instance the list
		// already shows.
		recharge_detail_refresh.setAdapter(adapter);
		getData();
	}

	/**
	 * Online the task shows the list or the empty panel; offline the empty panel shows at once.
	 */
	private void getData() {
		if (new GetNetworkState().checkNetworkState1(this)) {
			// Only the progress bar shows while the task runs; the panel and list are hidden, so a
			// retry starts from the same state as the first load.
			recharge_detail_pro.setVisibility(View.VISIBLE);
			recharge_detail_relative2.setVisibility(View.GONE);
			recharge_detail_refresh.setVisibility(View.GONE);
			new AsyncRechargeDetail(this, mobile, adapter, recharge_detail_pro,
					recharge_detail_relative2, recharge_detail_refresh).execute();
		} else {
			Toast.makeText(this, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
			// Offline goes straight to the empty panel, so its retry text stays reachable.
			recharge_detail_pro.setVisibility(View.GONE);
			recharge_detail_relative2.setVisibility(View.VISIBLE);
			recharge_detail_refresh.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_left:
			finish();
			break;
		case R.id.recharge_detail_refresh1:
			getData();
			break;
		default:
			break;
		}
	}
}
