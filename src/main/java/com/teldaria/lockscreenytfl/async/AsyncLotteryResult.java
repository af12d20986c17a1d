/*
 * Posts the id, indianaId and mobile to the calculationResult action in the background.
 * onPostExecute is empty, so this task does nothing with the reply.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import org.json.JSONObject;

public class AsyncLotteryResult extends AsyncTask<String, String, String> {

	protected Context context;
	protected String id;
	protected String indianaId;
	protected String mobile;

	public AsyncLotteryResult(Context context, String id, String indianaId,
			String mobile) {
		this.context = context;
		this.id = id;
		this.indianaId = indianaId;
		this.mobile = mobile;

	}

	@Override
	protected String doInBackground(String... arg0) {

		return getInfo();
	}

	@Override
	protected void onPostExecute(String result) {

	}

	protected String getInfo() {
		// Remains the result when building or posting the request throws.
		String info = "";
		JSONObject js = new JSONObject();
		try {
			js.put("id", id);
			js.put("indianaId", indianaId);
			js.put("mobile", mobile);
			String content = "param=" + js;
			info = HttpUtil.URLPost(
					Parameter.HTTPHEAD + HttpUtil.getIP()
							+ "/calculationResult.action", content).toString();

		} catch (Exception e) {
			Log.d("", e.toString());
		}

		return info;
	}

}
