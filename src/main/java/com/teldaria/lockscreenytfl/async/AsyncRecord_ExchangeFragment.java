/*
 * Loads one page of the user's exchange records from the server, saves each record to the local
 * database and hands the page to a TransactionAdapter. getInfo reads the logged-in phone from the
 * "userData" preferences and picks the page from temp. A temp of 1 resets to page 1, a temp of 2
 * advances the shared static pageIndex, and any other value reuses it. onPostExecute checks
 * connectivity and a null reply before passing the JSON to analysis, which maps state and type
 * codes to a label and an icon.
 */
package com.teldaria.lockscreenytfl.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.adapter.TransactionAdapter;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.entity.TransactionRecord;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AsyncRecord_ExchangeFragment extends AsyncTask<String, String, String> {
	public static String TAG = "AsyncRecord_ExchangeFragment";
	protected Context context;
	private TransactionAdapter adapter;
	/**
	 * iconId and states persist across loop iterations, so a record whose code matches no branch
	 * keeps the values of the record before it.
	 */
	protected int iconId;
	private String phone;
	private String states;
	protected int temp;
	/**
	 * Static, so the page counter is shared by all instances and survives between tasks; a refresh
	 * (temp 1) followed by two load-more tasks (temp 2) requests pages 1, 2 and 3.
	 */
	static int pageIndex = 0;

	public AsyncRecord_ExchangeFragment(Context context,TransactionAdapter adapter,int temp) {
		this.context = context;
		this.adapter = adapter;
		this.temp = temp;
	}

	@Override
	protected String doInBackground(String... params) {
		return getInfo();
	}

	@Override
	protected void onPostExecute(String result) {
		// Connectivity is checked again when the reply is delivered; with no network the reply is
		// dropped even if it arrived.
		if (new GetNetworkState().checkNetworkState1(context)) {
			if (result == null) {
				Toast.makeText(context, "网络情况不佳,请稍后尝试!",	Toast.LENGTH_LONG).show();
			} else {
				analysis(result);
			}
		} else {
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 添加参数 服务器交互
	 */
	protected String getInfo() {
		SharePreferenceUtil sp = new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE);
		phone = sp.getString("userName", "").toString();
		sp.commit();
		// Stays null on any failure, so onPostExecute shows the poor-network toast.
		String info = null;
		JSONObject jsonObject = new JSONObject();
		try {
			if (temp == 1) {
				pageIndex = 1;
			}
			if (temp == 2) {
				pageIndex++;
			}
			jsonObject.put(Parameter.LOGINMOBILE, phone);
			jsonObject.put(Parameter.PAGENUM, pageIndex);
			jsonObject.put(Parameter.MSG, "");
		} catch (Exception e) {
			Log.d(TAG, "网络异常" + e );
		}
		String count = "param=" + jsonObject;
		try {
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP() + "/exchangeRecord.action" , count).toString();
		} catch (Exception e) {
			Log.d(TAG, "网络异常" + e);
		}
		return info;
	}

	/**
	 * json解析并且放进适配器
	 */
	public void analysis(String result) {
		List<TransactionRecord> arrayList = new ArrayList<TransactionRecord>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getString throws if the record-list key is missing, which lands in the catch with
			// nothing added to the adapter.
			String articles = jsonObject.getString(Parameter.RECORDLIST);
			if (articles != null) {
				JSONArray array = new JSONArray(articles);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject2 = array.getJSONObject(i);
					String czCount = jsonObject2.optString(Parameter.CZACCOUNT);
					String parValue = jsonObject2.optString(Parameter.QIAN);
					String createTime = jsonObject2.optString(Parameter.CREATETIME);
					String endtime = jsonObject2.optString(Parameter.ENDTIME).toString();
					String phon = jsonObject2.optString("mobile").toString();
					String state = jsonObject2.optString(Parameter.STATE).toString();
					int czType = jsonObject2.optInt(Parameter.CZTYPE);
					// State codes 0, 2 and 6 map to in-progress, success and failure labels.
					if (state.equals("0")) {
						states = "充值中";
					} else if (state.equals("2")) {
						states = "充值成功";
					} else if (state.equals("6")) {
						states = "充值失败";
					}
					// czType 0, 1 and 2 pick the icon; optInt yields 0 for a missing value, so
					// such records get the first icon.
					if (czType == 0) {
						iconId = R.drawable.phonedh;
					} else if (czType == 1) {
						iconId = R.drawable.qqdh;
					} else if (czType == 2) {
						iconId = R.drawable.mbdh;
					}
					TransactionRecord info = new TransactionRecord(parValue, czCount, createTime, endtime, states, phon,iconId);
					// A database connection is opened and closed for each record, so each record
					// is written before the next one is parsed.
					DatabaseUtils dbUtil = new DatabaseUtils(context);
					dbUtil.open();
					dbUtil.createTrade(info);
					dbUtil.close();
					if (!arrayList.contains(info)) {
						arrayList.add(info);
					}
				}
				// The adapter gets only the records parsed from this reply.
				adapter.addDataToAdapter(arrayList);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			Log.d(TAG, "网络异常" + e);
		}
	}
}
