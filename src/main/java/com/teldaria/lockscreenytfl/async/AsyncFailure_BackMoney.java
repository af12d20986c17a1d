/*
 * Requests a refund of a given amount for a mobile number on a background thread and reports the
 * outcome with a toast. doInBackground calls getInfo, which reads the stored password from the
 * "userData" preferences, builds a JSON request signed over the mobile number, the two fixed
 * action codes and the amount, and posts it to the callback path. onPostExecute then reads the
 * reply on the UI thread. A failure in getInfo leaves the result as an empty string, which is
 * treated the same as a non-success code.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.KeyUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONObject;

public class AsyncFailure_BackMoney extends AsyncTask<String, String, String> {
	protected Context context;
	protected String mobile;
	protected String money;
	private String adCode;
	public AsyncFailure_BackMoney(Context context, String mobile,
			String money,String adCode) {
		super();
		this.context = context;
		this.mobile = mobile;
		this.money = money;
		this.adCode=adCode;
	}

	@Override
	protected String doInBackground(String... params1) {
		return getInfo();
	}

	@Override
	protected void onPostExecute(String result) {
		// An empty string means getInfo caught an exception before a reply was stored, so the
		// failure toast is shown without parsing.
		if (result.length() > 0) {
			try {
				JSONObject js = new JSONObject(result);
				// Only the code "000000" counts as success; a missing code makes optString return
				// an empty string, which falls to the failure toast.
				if (js.optString("code").equals("000000")) {
					Toast.makeText(context, "退款成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "退款失败,请联系客服", Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
				// A reply that is not valid JSON is only logged, so no toast appears in that case.
				Log.d("", e.toString());
			}
		} else {
			Toast.makeText(context, "退款失败,请联系客服", Toast.LENGTH_LONG).show();
		}
	}

	protected String getInfo() {
		String info = "";
		JSONObject js = new JSONObject();
		try {
			SharePreferenceUtil sp = new SharePreferenceUtil(context,
					"userData", Context.MODE_PRIVATE);
			String pass = sp.getString("passWord", "");
			sp.commit();
			js.put("mobile", mobile);
			js.put("actionId", "26");
			js.put("actionType", "14");
			js.put("operMoney", money);
			// The signed text joins, with no separators, the same values sent as mobile, actionId,
			// actionType and operMoney, in that order, keyed with the stored password; it must
			// change whenever those fields do.
			String hsgin = mobile + "26" + "14"
					+ money;
			js.put(Parameter.MSG, KeyUtil.hmacSign(hsgin, pass));
			js.put("packName", "com.teldaria.lockscreenytfl");
			js.put("flag", "14");
			js.put("internet", new GetInternetType().getCurrentNetType(context));
			js.put("source", AppInfo.getMetaValue(context));
			js.put("adCode", adCode);
			js.put("version", AppInfo.getAPPVersion(context));
			// The whole JSON object travels as the single form field param.
			String content = "param=" + js;

			StringBuffer url = new StringBuffer();
			url.append(Parameter.HTTPHEAD).append(HttpUtil.getIP())
					.append(Parameter.CALLBACK_PATH);
			info = HttpUtil.URLPost(url.toString(), content).toString();
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		return info;
	}

}
