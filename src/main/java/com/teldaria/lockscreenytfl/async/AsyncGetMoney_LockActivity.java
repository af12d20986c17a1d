/*
 * Claims the reward for one screen lock without blocking the UI. getMoney runs on the worker
 * thread and reads the phone number and password stored in "userData". It signs the phone number,
 * action id "0", type and money with hmacSign and sends everything as "param=<json>" through
 * HttpUtil.URLGet. The raw reply, or null if anything failed, reaches onPostExecute on the main
 * thread. There, a "000000" code updates the lock counter chosen by type, posts a notification
 * with the amount and starts AsyncUpdataMoney for the stored user name.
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

/** 每锁屏一次奖励的金额 **/
public class AsyncGetMoney_LockActivity extends AsyncTask<Void, String, String> {
	/**
	 * Used on both threads: for preferences in getMoney, and for toasts and the notification in
	 * onPostExecute.
	 */
	protected Context context;
	/**
	 * money is sent as text, and on success Double.parseDouble also reads it for the notification,
	 * so it has to be numeric text such as "0.02". type "0" updates the left counter and "1" the
	 * right one. Any other type skips both counters but still notifies and refreshes.
	 */
	protected String money, type;
	/**
	 * Copied unchanged into the request under packName, flag, internet, source and adCode.
	 */
	protected String packageName, tag, internet, source, adCode;
	public static String TAG = "AsyncGetInfo_LockActivity";

	public AsyncGetMoney_LockActivity(Context context, String money,
			String type, String packageName, String tag, String internet,
			String source, String adCode) {
		this.context = context;
		this.money = money;
		this.type = type;
		this.packageName = packageName;
		this.tag = tag;
		this.internet = internet;
		this.source = source;
		this.adCode = adCode;
	}

	@Override
	protected String doInBackground(Void... params) {
		return getMoney();
	}

	@Override
	protected void onPostExecute(String result) {
		// Connectivity is checked again after the request, so losing the network by this point
		// shows the no-network toast even if a reply arrived.
		if (new GetNetworkState().checkNetworkState1(context)) {
			// Null means getMoney caught an exception while building or sending the request.
			if (result == null) {
				Toast.makeText(context, "任务奖励获取失败,请联系客服!", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					JSONObject js1 = new JSONObject(result);

					String temp = js1.optString("code");
					String count = js1.optString("num");
					// optString returns "" for a missing code, so such a reply counts as failure.
					// Failures and JSONException end here with no message to the user.
					if (temp.equals("000000")) {
						if (type.equals("0")) {
							SharePreferenceUtil ssp = new SharePreferenceUtil(
									context, "LeftLockCount",
									Context.MODE_PRIVATE);
							// The default is 1 when the key is absent, so the first success stores
							// 2, and a stored 5 becomes 6.
							int leftCount = ssp.getInt("leftcount", 1);
							ssp.commit();
							SharePreferenceUtil s = new SharePreferenceUtil(
									context, "LeftLockCount",
									Context.MODE_PRIVATE);
							s.put("leftcount", leftCount + 1);
							s.commit();
						} else if (type.equals("1")) {
							// The count from "num" is "" when the server leaves it out, and then
							// the stored right count is left as it was. Otherwise it is stored as
							// a string.
							if (count.length() > 0) {
								SharePreferenceUtil ss = new SharePreferenceUtil(
										context, "RightLockCount",
										Context.MODE_PRIVATE);
								ss.put("rightlockcount", count);
								ss.commit();
							}

						}
						// For money "0.02", Double.parseDouble gives 0.02 and the text reads
						// "赚了0.02元钱".
						Noti(Double.parseDouble(money)); // 弹出通知
						// 成功
						SharePreferenceUtil sp = new SharePreferenceUtil(
								context, "userData", Context.MODE_PRIVATE);
						String num = sp.getString("userName", "");
						sp.commit();
						// The balance is refreshed only after the reward succeeded, using the same
						// stored user name as the request.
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

	/** 弹出通知 **/
	@SuppressLint("NewApi")
	protected void Noti(double money) {
		// The legacy icon and ticker fields are set after build(), so the final icon field holds
		// apkname2. FLAG_CANCEL_CURRENT with request code 1 replaces any earlier pending intent,
		// so a tap opens DetailActivity. Auto-cancel dismisses the notification on tap.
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

		// Id 0 is also used by the other reward tasks, so a new reward notification replaces the
		// previous one.
		notificationManager.notify(0, noti);
	}

	public String getMoney() {
		// 奖励金额
		JSONObject jsonObject = new JSONObject();
		String info = null;

		try {
			SharePreferenceUtil sp = new SharePreferenceUtil(context,
					"userData", Context.MODE_PRIVATE);
			String num = sp.getString("userName", "");
			String pass = sp.getString("passWord", "");
			sp.commit();
			jsonObject.put(Parameter.LOGINMOBILE, num);
			jsonObject.put(Parameter.OPERMONEY, money);
			jsonObject.put(Parameter.ACTIONTYPE, type);
			jsonObject.put(Parameter.ACTIONID, "0");

			// Joins the values sent as LOGINMOBILE, ACTIONID, ACTIONTYPE and OPERMONEY, in that
			// order. For example "123", "0", "0" and "0.02" give "12300.02".
			String hsgin = num + "0" + type + money;
			jsonObject.put(Parameter.MSG, KeyUtil.hmacSign(hsgin, pass));

			jsonObject.put("packName", packageName);
			jsonObject.put("flag", tag);
			jsonObject.put("internet", internet);
			jsonObject.put("source", source);
			jsonObject.put("adCode", adCode);
			jsonObject.put("version", AppInfo.getAPPVersion(context));
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		// JSONObject.toString gives compact JSON, which is appended after "param=".
		String count = "param=" + jsonObject;

		try {

			// If URLGet returns null, toString throws a NullPointerException. The catch below
			// takes it and info stays null.
			info = HttpUtil.URLGet(Parameter.HTTPHEAD + HttpUtil.getIP()
					+ Parameter.CALLBACK_PATH, count).toString();

		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}

		return info;
	}

}
