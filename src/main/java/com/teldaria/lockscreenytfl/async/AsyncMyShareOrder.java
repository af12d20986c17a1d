/*
 * Uploads a user's share post for one indianaId to indianaShareRecord.action: its title, content,
 * image array and device details. getCodeFromServer builds and posts the request in the
 * background. onPostExecute reads the returned code and reports the outcome. On success it opens
 * ShareorderActivity for that indianaId and finishes the calling Activity.
 */
package com.teldaria.lockscreenytfl.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.ShareorderActivity;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我分享的晒单上传服务器
 * 
 */
public class AsyncMyShareOrder extends AsyncTask<String, String, String> {
	public static String TAG="AsyncMyShareOrder";
	private Context context;
	private String mobile, shareTitle, shareContent, indianaId, ip, version,
			internet, source;
	/**
	 * Sent as-is under the shareImage key, nested as a JSON array in the param body.
	 */
	private JSONArray array;

	public AsyncMyShareOrder(Context context, String indianaId,
			String shareTitle, String shareContent, String mobile, String ip,
			String version, String internet, String source, JSONArray array) {
		this.context = context;
		this.indianaId = indianaId;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.mobile = mobile;
		this.ip = ip;
		this.version = version;
		this.internet = internet;
		this.source = source;
		this.array = array;
	}

	@Override
	protected String doInBackground(String... arg0) {
		return getCodeFromServer();
	}

	@Override
	protected void onPostExecute(String result) {
		// Network state is checked after the request finishes, so if the device is offline at that
		// moment the no-network toast appears even when a response arrived.
		if (new GetNetworkState().checkNetworkState1(context)) {
			// null means the post threw, because getCodeFromServer starts info as null.
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String results = jsonObject.optString("code");
					if (results.equals("000000")) {
						Toast.makeText(context, "晒单成功", Toast.LENGTH_LONG)
								.show();
						Intent intent=new Intent(context,ShareorderActivity.class);
						intent.putExtra("indianaId", indianaId);
						context.startActivity(intent);
						// context must be an Activity here, or the cast throws ClassCastException.
						// Finishing it after startActivity leaves the new screen on top.
						Activity activity=(Activity)context;
						activity.finish();
					}else if (results.equals("100005")) {
						Toast.makeText(context, "请勿重复晒单！！！！", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, "网络不给力,请稍后尝试!", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}
	}

	protected String getCodeFromServer() {
		JSONObject jsonObject = new JSONObject();
		String info = null;
		try {
			jsonObject.put(Parameter.LOGINMOBILE, mobile);
			jsonObject.put("indianaId", indianaId);
			jsonObject.put("shareTitle", shareTitle);
			jsonObject.put("content", shareContent);
			jsonObject.put("shareImage", array);
			jsonObject.put("ip", ip);
			jsonObject.put("version", version);
			jsonObject.put("internet", internet);
			jsonObject.put("source", source);

		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		String count = "param=" + jsonObject;
		try {
			info = HttpUtil.URLPost(Parameter.HTTPHEAD+HttpUtil.getIP()+"/indianaShareRecord.action", count).toString();
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return info;
	}
}
