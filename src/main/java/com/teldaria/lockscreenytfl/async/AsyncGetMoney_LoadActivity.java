/*
 * Claims a fixed reward (action id "8", action type "2") for a package and, on success, records
 * how many times that package has been paid, posts a notification and refreshes the balance.
 * getMoney runs in the background and checks the network before sending; onPostExecute checks it
 * again on the UI thread before reading the reply. The "loadMoney" preferences hold a per-package
 * state that moves from 0 to 1 to 2, and the first payment also writes marks into the "Second"
 * preferences. The amount shown is the one requested, not a value from the reply.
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
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.KeyUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncGetMoney_LoadActivity extends AsyncTask<String, String, String> {
	public static String TAG="AsyncGetMoney_LoadActivity";
	protected Context context;
	protected String packageName;
	protected int tag;
	protected String money;
	protected String internet;
	protected String source;
	protected String adCode;

	public AsyncGetMoney_LoadActivity(Context context, String packageName,
			int tag, String money, String internet, String source, String adCode) {
		super();
		this.context = context;
		this.packageName = packageName;
		this.tag = tag;
		this.money = money;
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
		// Without a network only the no-network toast appears; getMoney will also have skipped the
		// request and returned null.
		if(new GetNetworkState().checkNetworkState1(context)){
		// null comes either from an exception or from the skipped request.
		if (result == null) {
			Toast.makeText(context, "任务奖励获取失败,请联系客服!", Toast.LENGTH_LONG)
					.show();
		} else {
			try {
				JSONObject js = new JSONObject(result);
				String temp = js.optString("code");
				if (temp.equals("000000")) {
					// ss and s open the same preference file: ss is read and s is written, and the
					// new value is committed through s after the branch.
					SharePreferenceUtil ss = new SharePreferenceUtil(context,
							"loadMoney", Context.MODE_PRIVATE);
					SharePreferenceUtil s = new SharePreferenceUtil(context,
							"loadMoney", Context.MODE_PRIVATE);
					int state = ss.getInt(packageName, 0);
					ss.commit();
					// State 0 becomes 1 and writes second=1 and the current day from GetTime into
					// "Second"; state 1 becomes 2; any other value is left alone, yet the
					// notification and balance refresh still happen.
					if (state == 0) {
						s.put(packageName, 1);
						SharePreferenceUtil sps = new SharePreferenceUtil(
								context, "Second", Context.MODE_PRIVATE);
						sps.put("second", 1);
						sps.put("tag", GetTime.getDayfromCalendar());
						sps.commit();
					} else if (state == 1) {
						s.put(packageName, 2);
					}
					s.commit();

					// The notification shows the amount that was requested, since the reply's
					// money field is not read here.
					Noti(money);
					SharePreferenceUtil sp = new SharePreferenceUtil(
							context, "userData", Context.MODE_PRIVATE);
					String num = sp.getString("userName", "");
					sp.commit();
					// The balance refresh uses the user name stored in "userData", the same one
					// getMoney signed with.
					new AsyncUpdataMoney(context, num).execute();
				}
			} catch (JSONException e) {
				Log.d(TAG, e.toString());
			}
		}
		}else{
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}
	}

	public String getMoney() {
		JSONObject js = new JSONObject();
		String info = null;
		try {
			SharePreferenceUtil sp = new SharePreferenceUtil(context,
					"userData", Context.MODE_PRIVATE);
			String num = sp.getString("userName", "");
			String pass = sp.getString("passWord", "");
			sp.commit();
			js.put(Parameter.LOGINMOBILE, num);
			js.put(Parameter.OPERMONEY, money);
			js.put(Parameter.ACTIONTYPE, "2");
			js.put(Parameter.ACTIONID, "8");
			// The signed text puts the action id before the action type, user name first and
			// amount last, with no separators; it must change whenever those fields do.
			String hsign = num + "8" + "2" + money;
			js.put(Parameter.MSG, KeyUtil.hmacSign(hsign, pass));
			js.put("packName", packageName);
			// tag is an int, so flag goes out as a JSON number rather than a string.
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
			// With no network the request is skipped and info stays null.
			if(new GetNetworkState().checkNetworkState1(context)){
			StringBuffer url = new StringBuffer();
			url.append(Parameter.HTTPHEAD).append(HttpUtil.getIP())
					.append(Parameter.CALLBACK_PATH);
			info = HttpUtil.URLGet(url.toString(), count).toString();
		}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return info;
	}

	@SuppressLint("NewApi")
	protected void Noti(String money) {
		NotificationManager mn = (NotificationManager) context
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
		// Id 0 and request code 1 match the other reward task, so a new reward notification
		// replaces whichever of the two is showing.
		mn.notify(0, noti);

	}
}
