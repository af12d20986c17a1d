/*
 * Checks a phone number with the server's userCheck action and, on code 000000, moves sign-up on
 * to the verification-code step. islogin runs in the background and sends the number, device and
 * app details and the channel. onPostExecute reads the reply only if a network is available. From
 * LoginActivity it opens LoginNextActivity carrying the number; from any other context it requests
 * the code through AsyncCode and starts a 60 second countdown on countdownView.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.LoginActivity;
import com.teldaria.lockscreenytfl.LoginNextActivity;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncIsLogin_LoginActivity extends AsyncTask<String, String, String> {

	public static String TAG = "AsyncIsLogin_LoginActivity";
	protected Context context;
	protected String phoneNumber;// 电话号码
	private String source;// 渠道
	protected TextView countdownView;

	public AsyncIsLogin_LoginActivity(Context context, String phoneNumber,
			String source,TextView countdownView) {
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.source = source;
		this.countdownView=countdownView;
	}

	@Override
	protected String doInBackground(String... arg0) {

		return islogin();
	}

	@Override
	protected void onPostExecute(String result) {
		// Network state is read when the reply arrives, so going offline during the request shows
		// the no-network message even if a reply came back.
		if (new GetNetworkState().checkNetworkState1(context)) {
			if (result == null) {

				Toast.makeText(context, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG).show();

			} else {

				try {

					JSONObject jj = new JSONObject(result);
					// 返回的标记
					String retcode = jj.optString("code");
					if (retcode.equals("000000")) {
						
					if (context instanceof LoginActivity) {// the old screens: step 2 asks for the code itself
						context.startActivity(new Intent(context, LoginNextActivity.class)
								.putExtra("phoneNumber", phoneNumber));
					} else {
					// countdownView must be non-null on this path; the LoginActivity branch never
					// reads it.
					new TimeCount(60000, 1000).start();
						new AsyncCode(context, phoneNumber, null).execute();
					}
						
					} else if (!retcode.equals("000000")) {
						// Any other code, including a missing one, is reported as an already
						// registered number.
						Toast.makeText(context, "手机号已注册", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					Log.d(TAG, e.toString());
				}
			}
		} else {
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}

	}

	protected String islogin() {
		// 软件的版本
		String version = AppInfo.getAPPVersion(context);
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject2.put(Parameter.LOGINMOBILE, phoneNumber);
			jsonObject2.put(Parameter.MOBILEVERSION, Parameter.SDKBRAND.replace(
					" ", ""));
			jsonObject2.put(Parameter.SDKVERSION, Parameter.sdkVersion);
			jsonObject2.put(Parameter.SYSVERSION, Parameter.sysVersion);
			jsonObject2.put(Parameter.VERSION, version);
			jsonObject2.put("source", source);// 渠道
			jsonObject2.put("mobileSign", AppInfo.Imei_Mac(context));
			jsonObject2.put(Parameter.MSG, "");

		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		String count = "param=" + jsonObject2;
		// Stays null if the request throws, which onPostExecute reports as a poor network.
		String info = null;
		try {
			info = HttpUtil.URLGet(Parameter.HTTPHEAD + HttpUtil.getIP()
					+ "/userCheck.action", count).toString();

		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return info;

	}

	/**
	 * Inner class, so its callbacks update the enclosing task's countdownView.
	 */
	class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clicking is enabled again only once the full minute has run out.
			countdownView.setText("重获验证码");
			countdownView.setClickable(true);
			
			
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			countdownView.setClickable(false);
			// Shows whole seconds left, rounded down: 59400 ms shows 59s.
			countdownView.setText(millisUntilFinished / 1000 + "s后重获取");
			
		}
	}

}
