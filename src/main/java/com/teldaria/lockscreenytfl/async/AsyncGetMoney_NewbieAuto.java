/*
 * Claims a newbie reward and, on success, marks the button that triggered it as claimed. getMoney
 * builds the same signed request as the other reward tasks, with action id "25" and the given type
 * and money. It sends the request on the worker thread and returns the raw reply, or null on any
 * failure. onPostExecute runs on the main thread and touches the TextView only when the code is
 * "000000". It then disables the view and posts a notification with a fixed amount of 2, whatever
 * money was sent.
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
import android.widget.TextView;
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

/** 新手奖励 **/
public class AsyncGetMoney_NewbieAuto extends AsyncTask<Void, String, String> {
	protected Context context;
	protected String money, type;
	protected String packageName, tag, internet, source, adCode;
	public static String TAG = "AsyncGetMoney_NewbieAuto";
	/**
	 * Changed only in onPostExecute on the main thread, and only on success.
	 */
	private TextView tv_newbieAuto;

	public AsyncGetMoney_NewbieAuto(Context context, String money, String type,
			String packageName, String tag, String internet, String source,
			String adCode, TextView tv_newbieAuto) {
		this.context = context;
		this.money = money;
		this.type = type;
		this.packageName = packageName;
		this.tag = tag;
		this.internet = internet;
		this.source = source;
		this.adCode = adCode;
		this.tv_newbieAuto = tv_newbieAuto;
	}

	@Override
	protected String doInBackground(Void... params) {
		return getMoney();
	}

	@Override
	protected void onPostExecute(String result) {
		// The network is checked after the request has already run, so an offline device gets the
		// no-network toast here.
		if (new GetNetworkState().checkNetworkState1(context)) {
			// Null comes from getMoney catching an exception; it is reported as poor network.
			if (result == null) {
				Toast.makeText(context, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					JSONObject js1 = new JSONObject(result);
					String temp = js1.optString("code");
					// A missing code reads as "", so that reply, like any other non-success code,
					// leaves the button clickable and shows nothing.
					if (temp.equals("000000")) {
						tv_newbieAuto.setText("已领取");
						// The view stays unclickable, which keeps this instance's button from
						// sending a second claim.
						tv_newbieAuto.setBackgroundResource(R.drawable.anniuc);
						tv_newbieAuto.setClickable(false);
						// The fixed argument 2 is joined as a double, so the text reads "赚了2.0元钱".
						Noti(2); // 弹出通知
					}
				} catch (JSONException e) {
					Log.d(TAG, e.toString());
				}
			}
		} else {
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();

		}

	}

	/** 弹出通知 **/
	@SuppressLint("NewApi")
	protected void Noti(double money) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti = new Notification.Builder(context)
				.setContentTitle("任性锁屏提示你").setContentText("赚了" + money + "元钱")
				.setSmallIcon(R.drawable.apkname4).build();
		noti.icon = R.drawable.apkname2;
		noti.tickerText = "赚了" + money + "元钱";
		Intent intent = new Intent(context, DetailActivity.class);
		PendingIntent contentItent = PendingIntent.getActivity(context, 1,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		noti.contentIntent = contentItent;
		noti.flags |= Notification.FLAG_AUTO_CANCEL;

		// Id 0 is shared with the other reward tasks, so this notification replaces any reward
		// notification still shown.
		notificationManager.notify(0, noti);
	}

	public String getMoney() {
		// 奖励金额
		JSONObject jsonObject = new JSONObject();
		String info = null;

		try {
			SharePreferenceUtil sp = new SharePreferenceUtil(
					context,
					"userData", Context.MODE_PRIVATE);
			String num = sp.getString("userName", "");
			String pass = sp.getString("passWord", "");
			sp.commit();
			jsonObject.put(Parameter.LOGINMOBILE, num);
			jsonObject.put(Parameter.OPERMONEY, money);
			jsonObject.put(Parameter.ACTIONTYPE, type);
			// Action id "25" is also used by AsyncGetMoney_NewbieUpdateApk, so the two requests
			// differ only in the type, money and extra fields the callers pass.
			jsonObject.put(Parameter.ACTIONID, "25");

			// The order matches the fields sent: phone number, action id, type, money. For example
			// "123", "25", "1" and "2" give "1232512".
			String hsgin = num + "25" + type + money;
			jsonObject.put(Parameter.MSG, KeyUtil.hmacSign(hsgin, pass));

			jsonObject.put("packName", packageName);
			jsonObject.put("flag", tag);
			jsonObject.put("internet", internet);
			jsonObject.put("source", source);
			jsonObject.put("adCode", adCode);
			jsonObject.put("version", AppInfo.getAPPVersion(context));
		} catch (Exception e) {
			// A failure here still lets the partly built object be sent.
			Log.d(TAG, e.toString());
		}
		String count = "param=" + jsonObject;

		try {

			// A null return from URLGet makes toString throw, and the catch leaves info null.
			info = HttpUtil.URLGet(Parameter.HTTPHEAD + HttpUtil.getIP()
					+ Parameter.CALLBACK_PATH, count).toString();
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}

		return info;
	}

}
