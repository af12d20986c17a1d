/*
 * Fetches the list of lottery draw results and loads it into an adapter. getInfo2 posts an empty
 * body to caiPiaoRecord.action and keeps the response in the info field, which stays "" if the
 * request throws. onPostExecute shows one long toast when there is no network and another when the
 * body is empty. Otherwise it passes the body to request, which parses "awardNumberInfoList" into
 * entities.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.adapter.IndianaLotteryAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaLotteryEntity;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncIndianaLottery extends AsyncTask<Void, Object, Object> {

	private String TAG = "AsyncIndianaLottery";
	/**
	 * info starts as "", so result is never null and a failed request reaches the empty-body
	 * branch.
	 */
	private String info = "";
	private IndianaLotteryEntity indian;
	private Context context;
	private IndianaLotteryAdapter adapter;
	private List<IndianaLotteryEntity> listInd;

	public AsyncIndianaLottery(Context context, IndianaLotteryAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return getInfo2();
	}

	@Override
	protected void onPostExecute(Object result) {
		boolean networkAvailable = new GetNetworkState().checkNetworkState1(context);
		if (networkAvailable) {
			if (result.toString().length() <= 0) {
				Toast.makeText(context, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG)
						.show();
			} else {
				request((String) result);
			}
		} else {
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}
	}

	protected Object getInfo2() {
		try {
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()
					+ "/caiPiaoRecord.action", "").toString();
		} catch (Exception e) {
			Log.d(TAG, "网络异常" + e);
		}
		return info;
	}

	public void request(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String awar = jsonObject.optString("awardNumberInfoList");
			// A missing "awardNumberInfoList" gives "". Parsing that throws, and the adapter is
			// left unchanged.
			JSONArray array = new JSONArray(awar);
			int len = array.length();
			// A new list is built on each call, so the adapter receives only this response's
			// entries.
			listInd = new ArrayList<IndianaLotteryEntity>();
			for (int i = 0; i < len; i++) {
				JSONObject js = array.optJSONObject(i);
				// optJSONObject returns null for an element that is not an object, and such
				// elements are skipped.
				if (js != null) {
					String period = js.optString("period");
					String winningNumber = js.optString("winningNumber");
					String geWei = js.optString("geWei");
					String houSan = js.optString("houSan");
					indian = new IndianaLotteryEntity(period, winningNumber,
							geWei, houSan);
					// Duplicates are decided by IndianaLotteryEntity's equals over period, winning
					// number, geWei and houSan.
					if (!listInd.contains(indian)) {
						listInd.add(indian);
					}
				}
			}
			adapter.setDataToAdapter(listInd);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.d(TAG, "网络异常" + e);
		}
	}

}
