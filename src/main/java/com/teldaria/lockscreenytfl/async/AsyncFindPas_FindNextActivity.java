/*
 * Submits a new password for a phone number once a verification code has been checked, then logs
 * the user in when the server accepts it. ChangePassWord runs in the background and first requires
 * the entered code to equal AsyncCode.rend, AsyncCode.times to be no more than 300000 ms (five
 * minutes) old, and the password to be at least six characters; only then does it hash the
 * password and post it. onPostExecute repeats the same three checks so it can name the one that
 * failed, and on success starts AsyncEnter_EnterActivity.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.KeyUtil;
import com.teldaria.lockscreenytfl.utils.MD5;
import com.teldaria.lockscreenytfl.utils.Parameter;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFindPas_FindNextActivity extends AsyncTask<String, String, String> {
	public static String TAG="AsyncFindPas_FindNextActivity";
	protected Context context;
	protected String phoneNumber;
	protected String pas;
	protected String code;
	public AsyncFindPas_FindNextActivity(Context context, String phoneNumber,String pas, String code) {
		super();
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.pas=pas;
		this.code=code;
	}

	@Override
	protected String doInBackground(String... arg0) {
		return ChangePassWord();
	}

	@Override
	protected void onPostExecute(String result) {
		// With no network only the no-network toast is shown, whatever the result holds.
		if(new GetNetworkState().checkNetworkState1(context)){
		// null means the post threw; the "{}" returned for a failed local check is not null and
		// goes on to the checks below.
		if(result==null){
			Toast.makeText(context, "网络情况不佳,请稍后尝试!",Toast.LENGTH_LONG).show();
		}else{
		try {
			JSONObject js=new JSONObject(result);
			String resultCode=js.optString("code");
			if(code.equals(AsyncCode.rend)){
				long tiemd=System.currentTimeMillis();
				// Example: a code stamped at 1,000,000 ms is accepted up to 1,300,000 ms and
				// reported as timed out from 1,300,001 ms.
				if(tiemd-AsyncCode.times<=300000L){
				if(pas.length()>5){
					if (resultCode.equals("000000")) {
						// The plain password is passed on here, not the MD5 hash that was sent to
						// the server.
						new AsyncEnter_EnterActivity(context, phoneNumber,
								pas,1).execute();
						Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show();
					}
					}else{
						Toast.makeText(context, "密码格式错误", Toast.LENGTH_LONG).show();
					}	
				}else{
					Toast.makeText(context, "验证码超时", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(context, "验证码有误", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			Log.d(TAG, e.toString());
		}
		}
		}else{
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}
	}

	// 修改密码
	protected String ChangePassWord() {
		if (!code.equals(AsyncCode.rend) || System.currentTimeMillis() - AsyncCode.times > 300000L || pas.length() <= 5) {
			return "{}";// onPostExecute tells which check failed; nothing is changed
		}
		JSONObject js = new JSONObject();
		String info = null;
		try {
			// The server receives the MD5 of the password, and the signature is keyed with that
			// same hash over the phone number followed by the hash.
			String passWord = new MD5().calcMD5(pas);
			js.put(Parameter.LOGINMOBILE, phoneNumber);
			js.put(Parameter.PASSWORD,passWord);
			String hsign=phoneNumber+passWord;
			js.put(Parameter.MSG, KeyUtil.hmacSign(hsign, passWord));
		} catch (Exception e) {
             Log.d(TAG, e.toString());
		}
		String count = "param=" + js;
		try {
			StringBuffer url = new StringBuffer();
			url.append(Parameter.HTTPHEAD).append(HttpUtil.getIP())
					.append("/findUserPwd.action");
			info = HttpUtil.URLPost(url.toString(), count).toString();
		} catch (Exception e) {
			 Log.d(TAG, e.toString());
		}
		return info;
	}
}
