/*
 * Claims a task reward for an app and, on success, adds it to the amount shown in a TextView,
 * saves that label, posts a notification and refreshes the user's balance. getMoney runs in the
 * background: it signs the user name, action id "24", the type and the amount with the stored
 * password and sends them with URLGet to the callback path. onPostExecute runs on the UI thread,
 * which lets it update text, and ends by starting AsyncUpdataMoney for the stored user name.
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
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.KeyUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncGetMoney_AppTaskDetailedActivity extends
		AsyncTask<String, String, String> {
	protected Context context;
	protected String money;
	protected String type;
	protected String packageName;
	protected String tag;
	protected String internet;
	protected String source;
	protected String adCode;
	protected TextView text;

	public AsyncGetMoney_AppTaskDetailedActivity(Context context,
			String money, String type, String packageName, String tag,
			String internet, String source, String adCode,TextView text) {
		super();
		this.context = context;
		this.money = money;
		this.type = type;
		this.packageName = packageName;
		this.tag = tag;
		this.internet = internet;
		this.source = source;
		this.adCode = adCode;
		this.text=text;
	}

	@Override
	protected String doInBackground(String... params) {

		return getMoney();
	}

	@Override
	protected void onPostExecute(String result) {
		// Both null, from an exception in getMoney, and an empty reply show the failure toast.
		if (result == null || result.length() < 1) {
			Toast.makeText(context, "任务奖励获取失败,请联系客服!", Toast.LENGTH_LONG)
					.show();
		} else {
			try {
				JSONObject js = new JSONObject(result);
				String temp = js.optString("code");
				String moneys = js.optString("money");
				// Any other code, including a missing one, changes nothing on screen.
				if (temp.equals("000000")) {
                    String str=text.getText().toString();
                    // The amount is read from the label after the character 得 with the yuan sign
                    // removed; example: a label 已获得1.5元 and a reward of 0.5 give 已获得2.0元.
                    String textMoney=str.substring(str.indexOf("得")+1,str.length());
                    String tex=textMoney.replace("元","");
                   double m=Double.parseDouble(tex);
                   double taskMoney=Double.parseDouble(moneys);
                   taskMoney=taskMoney+m;
                   String texts="已获得"+taskMoney+"元";
                   text.setText(texts);
                   
				SharePreferenceUtil s=new SharePreferenceUtil(context, 
						"TaskMoney", Context.MODE_PRIVATE);
			  	
						// The new label is stored in "TaskMoney" under the package name, so each
						// app keeps its own running total.
						s.put(packageName, texts);
				 s.commit();
				// The notification shows only this reward, not the new total.
				Noti(Double.parseDouble(moneys));
			  SharePreferenceUtil sp = new SharePreferenceUtil(
						context, "userData", Context.MODE_PRIVATE);
				String num = sp.getString("userName", "");
				sp.commit();

				new AsyncUpdataMoney(context, num).execute();
				}
			} catch (JSONException e) {
				// Invalid JSON is only logged; the label and stored total stay unchanged.
				Log.d("", e.toString());
			}
		}
	}

	@SuppressLint("NewApi")
	protected void Noti(double money) {
		NotificationManager mn = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti = new Notification.Builder(context)
				.setContentTitle("任性锁屏提示你").setContentText("赚了" + money + "元钱")
				.setSmallIcon(R.drawable.apkname4).build();
		// icon and tickerText are set on the built object directly, on top of the small icon given
		// to the builder.
		noti.icon = R.drawable.apkname2;
		noti.tickerText = "赚了" + money + "元钱";
		Intent intent = new Intent(context, DetailActivity.class);
		// Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
		// DetailActivity with this one.
		PendingIntent contentItent = PendingIntent.getActivity(context, 1,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		noti.contentIntent = contentItent;
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		// Id 0 is also used by AsyncGetMoney_LoadActivity, so a newer reward notification replaces
		// the one showing instead of stacking.
		mn.notify(0, noti);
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
			js.put(Parameter.ACTIONTYPE, type);
			js.put(Parameter.ACTIONID, "24");
			// The signed text joins user name, action id, type and amount with no separators, in
			// that order; it must match the fields put above.
			String hsgin = num + "24" + type + money;
			js.put(Parameter.MSG, KeyUtil.hmacSign(hsgin, pass));
			js.put("packName", packageName);
			js.put("flag", tag);
			js.put("internet", internet);
			js.put("source", source);
			js.put("adCode", adCode);
			js.put("version", AppInfo.getAPPVersion(context));
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		String count = "param=" + js;
		try {
			StringBuffer url = new StringBuffer();
			url.append(Parameter.HTTPHEAD).append(HttpUtil.getIP())
					.append(Parameter.CALLBACK_PATH);
			// Unlike the refund task, this request goes out with URLGet.
			info = HttpUtil.URLGet(url.toString(), count).toString();
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		return info;
	}
}
