/*
 * Claims the fixed 0.03 share reward. getMoney signs the phone number, action id "19", action type
 * "4" and the amount. It sends the request only when the network is up, otherwise it returns null.
 * onPostExecute runs on the main thread. On "000000" it posts a notification and refreshes the
 * balance through AsyncUpdataMoney. Apart from the execute arguments, which are ignored, all
 * inputs come from the constructor.
 */
package com.teldaria.lockscreenytfl.async;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.DetailActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.KeyUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 每分享一次获取的金额0.03 **/
public class AsyncGetMoney_ShareActivity extends AsyncTask<String, String, String> {
	protected Context context;
	protected String packageName, internet, source, adCode;
	/**
	 * tag is an int, so the request carries flag as a JSON number rather than text.
	 */
	protected int tag;
	public static String TAG = "AsyncGetMoney_ShareActivity";
	double i;

	public AsyncGetMoney_ShareActivity(Context context, String packageName, int tag, String internet,
			String source, String adCode) {
		this.context = context;
		this.packageName = packageName;
		this.tag = tag;
		this.internet = internet;
		this.source = source;
		this.adCode = adCode;
	}

	@Override
	protected String doInBackground(String... params) {
		return getMoney();
	}

	@Override
	protected void onPostExecute(String result) {
		// Connectivity is checked again after the request, so an offline device ends on the
		// no-network toast instead of the poor-network one.
		if (new GetNetworkState().checkNetworkState1(context)) {
			if (result == null) {
				Toast.makeText(context, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject js = new JSONObject(result);
					String code = js.optString("code");
					
					// A missing code reads as "", so that reply, like any other non-success code,
					// shows nothing and does not refresh.
					if (code.equals("000000")) {
						Noti(0.03); // 弹出通知
						// 成功
						// 在userdata中获取保存的手机号
						SharePreferenceUtil sp = new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE);
						String num = sp.getString("userName", "");
						sp.commit();
						// The refresh uses the same stored phone number that was sent as
						// LOGINMOBILE.
						new AsyncUpdataMoney(context, num).execute();

					}
				} catch (JSONException e) {
					Log.d(TAG, e.toString());
				}
			}
		} else {
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();

		}

	}

	public String getMoney() {
		JSONObject js = new JSONObject();
		String info = null;
		// 每分享一次奖励0.03元
		try {
			SharePreferenceUtil sp = new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE);
			// 在userdata中获取保存的手机号
			String num = sp.getString("userName", "");
			String pass = sp.getString("passWord", "");
			sp.commit();
			// 奖励金额
			double mon = 0.03;
			js.put(Parameter.LOGINMOBILE, num);
			// Joining with "" turns 0.03 into "0.03", the same text the signature uses.
			js.put(Parameter.OPERMONEY, mon + "");

			js.put(Parameter.ACTIONTYPE, "4");
			js.put(Parameter.ACTIONID, "19");
			// 签名规则 loginMobile+actionId+actionType+opermoney
			String hsign = num + "19" + "4" + mon;
			js.put(Parameter.MSG, KeyUtil.hmacSign(hsign, pass));
			js.put("packName", packageName);
			js.put("flag", tag);
			js.put("internet", internet);
			js.put("source", source);
			js.put("adCode", adCode);
			js.put("version", AppInfo.getAPPVersion(context));
			
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		String count = "param=" + js;
		try {
			// If the device is offline, nothing is sent and info stays null, which onPostExecute
			// handles.
			if (new GetNetworkState().checkNetworkState1(context)) {
				info = HttpUtil.URLGet(Parameter.HTTPHEAD + HttpUtil.getIP() + Parameter.CALLBACK_PATH, count)
						.toString();
			}

		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return info;

	}

	/** 弹出通知 **/
	@SuppressLint("NewApi")
	protected void Noti(double money) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti = new Notification.Builder(context).setContentTitle("任性锁屏提示你")
				.setContentText("赚了" + money + "元钱").setSmallIcon(R.drawable.apkname4).build();
		noti.icon = R.drawable.apkname2;
		noti.tickerText = "赚了" + money + "元钱";
		Intent intent = new Intent(context, DetailActivity.class);
		// FLAG_CANCEL_CURRENT with request code 1 replaces the earlier pending intent, so a tap
		// always opens DetailActivity.
		PendingIntent contentItent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		noti.contentIntent = contentItent;
		noti.flags |= Notification.FLAG_AUTO_CANCEL;

		// Id 0 makes this notification replace any reward notification posted by the other tasks.
		notificationManager.notify(0, noti);
	}

}
