/*
 * Refreshes the user's balance figures from the server and caches them in the "money" preferences
 * file. UpdataMoney posts the phone number only when a network is present, and returns null when
 * offline or on failure. onPostExecute clears the file and then writes money, curMoney and
 * countMoney, so after a successful parse the file holds just those three keys.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONObject;

public class AsyncUpdataMoney  extends AsyncTask<String, String, String>{

	protected Context context;
	protected static String TAG = "AsyncUpdataMoney";
	protected String numberPhone;

	public AsyncUpdataMoney(Context context,String numberPhone){
		this.context = context;
		this.numberPhone = numberPhone;
	}
	@Override
	protected String doInBackground(String... arg0) {
		return UpdataMoney();
	}
	/**
	 * 添加参数 服务器交互
	 */
	public String UpdataMoney() {
		String info = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(Parameter.LOGINMOBILE, numberPhone);
			jsonObject.put(Parameter.MSG, "");
		} catch (Exception e) {
			Log.d(TAG, "网络异常" + e);
		}
		String count = "param=" + jsonObject;
		try {
			// When offline the POST is skipped, info stays null, and onPostExecute leaves the
			// cached figures untouched.
			if(new GetNetworkState().checkNetworkState1(context))
				info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP() + "/userIndex.action", count).toString();

		} catch (Exception e) {
			Log.d(TAG, "网络异常" + e);
		}
		return info;
	}
	
	@Override
	public void onPostExecute(String result) {

		if (new GetNetworkState().checkNetworkState1(context)) {
			if (result != null) {
				try {
					JSONObject jsonObject2 = new JSONObject(result);
					// optString stores "" for any missing field instead of keeping the old value.
					String money = jsonObject2.optString("money");
					String curmoney = jsonObject2.optString("curMoney");
					String countmoney = jsonObject2.optString("countMoney");
					SharePreferenceUtil sp = new SharePreferenceUtil(context,
							"money", Context.MODE_PRIVATE);
					// Clearing first removes every earlier key in the "money" file before the
					// three fresh values are written and committed.
					sp.clear();
					sp.put("money", money);
					sp.put("curMoney", curmoney);
					sp.put("countMoney", countmoney);
					sp.commit();
				} catch (Exception e) {
					Log.d(TAG, "网络异常" + e);
				}
			}
		}
	}

}
