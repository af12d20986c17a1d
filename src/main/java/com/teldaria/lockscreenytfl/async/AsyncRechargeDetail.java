/*
 * Fetches the user's recharge history from the server on a background thread, then turns the JSON
 * reply into list rows or shows the empty-state layout. doInBackground posts the mobile number
 * through getInfo, which returns an empty string on any failure. onPostExecute then parses the
 * reply, fills the adapter and switches visibility among the progress bar, the empty layout and
 * the XListView. Every path that finishes without an exception hides the bar.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.teldaria.lockscreenytfl.adapter.RechargeDetailAdapter;
import com.teldaria.lockscreenytfl.entity.RechargeDetailEntity;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncRechargeDetail extends AsyncTask<String, String, String> {
	private Context context;
	private String mobile;
	private RechargeDetailAdapter rechargeDetailAdapter;
	private ProgressBar bar;
	private RelativeLayout layout;
	private XListView xListView;

	public AsyncRechargeDetail(Context context, String mobile,
			RechargeDetailAdapter rechargeDetailAdapter, ProgressBar bar,
			RelativeLayout layout, XListView xListView) {
		this.context = context;
		this.mobile = mobile;
		this.rechargeDetailAdapter = rechargeDetailAdapter;
		this.bar = bar;
		this.layout = layout;
		this.xListView = xListView;
	}

	@Override
	protected String doInBackground(String... params) {
		return getInfo();
	}

	@Override
	protected void onPostExecute(String result) {
		// getInfo returns "" rather than null when the request fails, so an empty result means
		// failure and takes the empty-state branch below.
		if (result.length() > 0) {

			List<RechargeDetailEntity> list = new ArrayList<RechargeDetailEntity>();
			try {
				JSONObject j = new JSONObject(result);
				String code = j.optString("result");
				// Only a "result" of "000000" counts as success; any other code, including a
				// missing key (optString gives ""), shows the empty layout.
				if (code.equals("000000")) {
					list.clear();
					JSONArray ja = j.optJSONArray("list");
					int size = ja.length();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							JSONObject js = ja.optJSONObject(i);
							js.optString("id");
							js.optString("mobile");
							String createTime = js.optString("createTime");
							js.optString("actionId");
							js.optString("actionType");
							String operMoney = js.optString("operMoney");
							// The amount gets a yuan sign in front, e.g. operMoney "50" becomes
							// "¥50".
							String money = "¥" + operMoney;
							String flag = js.optString("flag");
							String state = "";
							// Flags 1 and 2 map to two payment-method labels; any other flag
							// leaves state empty.
							if (flag.equals("1")) {
								state = "支付宝支付";
							} else if (flag.equals("2")) {
								state = "微信支付";
							}
							js.optString("version");
							RechargeDetailEntity entity = new RechargeDetailEntity(
									state, createTime,money, "");
							// Whether two rows count as duplicates depends on how
							// RechargeDetailEntity defines equals.
							if (!list.contains(entity)) {
								list.add(entity);
							}
						}
						if (rechargeDetailAdapter != null) {
							rechargeDetailAdapter.setDataToAdapter(list);
							rechargeDetailAdapter.notifyDataSetChanged();
						}
						// Records exist: hide the spinner and the empty layout, and show the list.
						bar.setVisibility(View.GONE);
						layout.setVisibility(View.GONE);
						xListView.setVisibility(View.VISIBLE);
					} else {
						// A successful reply with zero records shows the empty layout instead of
						// the list.
						bar.setVisibility(View.GONE);
						layout.setVisibility(View.VISIBLE);
						xListView.setVisibility(View.GONE);
					}
				} else {
					bar.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					xListView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// A parse error is only logged; the views keep their current visibility, so the
				// progress bar stays shown.
				Log.d("", e.toString());
			}
		} else {
			bar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
		}
	}

	/*
	 * 请求json数据
	 */
	private String getInfo() {
		String info = "";
		// 拼接的json
		JSONObject j = new JSONObject();
		try {
			j.put("mobile", mobile);
			j.put("msg", "");
			// The server takes a form body with one field, param, holding the JSON text, e.g.
			// param={"mobile":"…","msg":""}.
			String content = "param=" + j;
			// Any exception here, including one from the POST, is logged and leaves info as "".
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()
							+ "/rechargeDetail.action", content).toString();
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		return info;
	}
}
