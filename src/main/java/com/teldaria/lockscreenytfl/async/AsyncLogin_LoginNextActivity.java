/*
 * Finishes sign-up. It checks the password length, repeats the userCheck request, validates the
 * verification code against what AsyncCode stored, and then posts userRegister. islogin encodes
 * its outcome in the returned string: "-1" for an expired code, "-2" for a wrong one, null for a
 * network or check failure, "{}" for a short password, or otherwise the server's JSON.
 * onPostExecute maps each of these to a toast. On code 000000 it stores the user name and hashed
 * password in the userData preferences and replaces the current activity with MainActivity.
 * AsyncCode must have run earlier so that its times and rend fields hold the sent code.
 */
package com.teldaria.lockscreenytfl.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.MainActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.MD5;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncLogin_LoginNextActivity extends AsyncTask<String, String, String> {

	public static String TAG = "AsyncLogin_LoginNextActivity";
	protected Context context;

	protected String number;// 电话号码
	protected String pas;// 密码
	protected String inviteCode;// 推广码
	protected String code;// 验证码
	protected String source;// 渠道

	public AsyncLogin_LoginNextActivity(Context context, String number,
			String pas, String code, String source, String inviteCode) {
		this.context = context;
		this.number = number;
		this.pas = pas;
		this.code = code;
		this.source = source;
		this.inviteCode = inviteCode;
	}

	@Override
	protected String doInBackground(String... arg0) {

		return islogin();
	}

	@Override
	protected void onPostExecute(String result) {
		if (new GetNetworkState().checkNetworkState1(context)) {
			if (result == null) {

				Toast.makeText(context, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG).show();

			} else if (result.equals("-1")) {
				Toast.makeText(context, "验证码超时，请重新获取！", Toast.LENGTH_LONG).show();
			} else if (result.equals("-2")) {
				Toast.makeText(context, "验证码错误！", Toast.LENGTH_LONG).show();
			} else {

				try {

					JSONObject jj = new JSONObject(result);
					// 返回的标记
					String retcode = jj.optString("code");
					// A password of 5 characters or fewer arrives here as "{}" and is reported as
					// a format error before retcode matters.
					if (pas.length() > 5) {
						if (retcode.equals("000000")) {

							Toast.makeText(context, "注册成功", Toast.LENGTH_LONG).show();
							SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(
									context, "userData", Context.MODE_PRIVATE);
							// Clearing first drops any earlier account's entries before the new
							// ones are written.
							preferenceUtil.clear();
							// 保存用户名
							preferenceUtil.put("userName", number);
							// 保存密码
							MD5 mD5 = new MD5();
							preferenceUtil.put("passWord", mD5.calcMD5(pas));
							// 保存记住密码标示
							preferenceUtil.put("isRemember", false);
							preferenceUtil.commit();
							Intent intent = new Intent(context,
									MainActivity.class);
							// context must be an Activity, because the casts below assume it.
							context.startActivity(intent);
							((Activity) context).finish();
							((Activity) context).overridePendingTransition(
									R.anim.in_left, R.anim.out_right);

						} else {
							Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(context, "密码格式不正确", Toast.LENGTH_LONG).show();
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
		// The length rule is checked before any request, so a short password sends nothing.
		if (pas.length() <= 5) {
			return "{}";// 密码格式不正确: checked before anything is registered
		}
		// 软件的版本
		String version = AppInfo.getAPPVersion(context);
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject2.put(Parameter.LOGINMOBILE, number);
			jsonObject2.put(Parameter.MOBILEVERSION,
					Parameter.mobileVersion.replace(" ", ""));
			jsonObject2.put(Parameter.SDKVERSION, Parameter.sdkVersion);
			jsonObject2.put(Parameter.SYSVERSION, Parameter.sysVersion);
			jsonObject2.put(Parameter.VERSION, version);
			jsonObject2.put("mobileSign", AppInfo.Imei_Mac(context));
			jsonObject2.put("source", source);// 渠道
			jsonObject2.put(Parameter.MSG, "");

		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		String count = "param=" + jsonObject2;
		String info = null;
		try {
			String info1 = HttpUtil.URLGet(
					Parameter.HTTPHEAD + HttpUtil.getIP() + "/userCheck.action",
					count).toString();
			JSONObject jj = new JSONObject(info1);
			// 返回的标记
			String retcode = jj.optString("code");

			long timed = System.currentTimeMillis();
			// Expiry is tested before the code itself. For a code sent at t, entry at t+299000 ms
			// passes, while entry at t+300001 ms returns -1 even if the code matches.
			if ((timed - AsyncCode.times) <= 300000) {// 5分钟超时
				if (code.equals(AsyncCode.rend)) {
					// If the number fails the check, info stays null and the user sees the
					// poor-network toast.
					if (retcode.equals("000000")) {
						JSONObject js = new JSONObject();
						try {
							js.put(Parameter.LOGINMOBILE, number);
							js.put(Parameter.PASSWORD, pas);
							js.put(Parameter.ACTIONID, "2");
							js.put(Parameter.MSG, "");
							js.put("invitationCode", inviteCode);// 推广码
							js.put("mobileSign", AppInfo.Imei_Mac(context));
						} catch (Exception e) {
							Log.d(TAG, e.toString());
						}
						String counts = "param=" + js;

						try {
							info = HttpUtil.URLPost(
									Parameter.HTTPHEAD + HttpUtil.getIP()
											+ "/userRegister.action", counts)
									.toString();

						} catch (Exception e) {
							Log.d(TAG, e.toString());
						}
					}
				} else {
					info = "-2";
				}
			} else {
				info = "-1";
			}

		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return info;

	}

}
