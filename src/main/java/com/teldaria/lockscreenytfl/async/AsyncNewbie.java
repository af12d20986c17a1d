/*
 * Checks whether the stored user's profile is complete. getInfo2 posts the phone number saved as
 * userName to userInfo.action in the background, and onPostExecute passes a non-empty reply to
 * analysisA. analysisA either marks the account complete in the userDatas preferences and disables
 * the TextView, or opens AccountActivity so the missing fields can be filled in.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.AccountActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户信息领取通过网络访问服务器
 * 
 */
public class AsyncNewbie extends AsyncTask<Void, Object, Object> {
	
	/**
	 * Starts empty, so a failed request returns "" and onPostExecute takes the toast branch.
	 */
	private String info = "";
	private String TAG="AsyncNewbie";
	private TextView tv;
	private Context context;

	public AsyncNewbie(TextView tv, Context context) {
		this.tv = tv;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return getInfo2();
	}
	@Override
	protected void onPostExecute(Object result) {
		if (new GetNetworkState().checkNetworkState1(context)) {
			if (result.toString().length() > 0) {
				analysisA(result.toString(), tv);
			} else {
				Toast.makeText(context, "网络情况不佳,请稍后尝试!", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_SHORT).show();
		}
	}
	
	protected Object getInfo2() {
		JSONObject jsonObject = new JSONObject();
		try {
			SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE);
			// A missing userName is sent as an empty string.
			jsonObject.put(Parameter.LOGINMOBILE,preferenceUtil.getString("userName", "").toString());	
			preferenceUtil.commit();
		} catch (Exception e) {
			Log.d(TAG, "网络异常"+e);
		}
		String count = "param=" + jsonObject;
		try {
			info = HttpUtil.URLPost(Parameter.HTTPHEAD+HttpUtil.getIP()+"/userInfo.action", count).toString();
		} catch (Exception e) {
			Log.d(TAG, "网络异常"+e);
		}
		return info;
	}

	/**
	 * 解析获取的的账户信息值
	 * 
	 */
	public void analysisA(String everyday, TextView tv) {
		if (everyday != null) {
			try {
				JSONObject jsonObject = new JSONObject(everyday);
					// All five conditions must hold. Sex needs one character, the mobile exactly
					// 11, and the others at least two. For example, a 10-character mobile or a
					// one-character birthday sends the user to AccountActivity.
					if (jsonObject.optString("birthday").length() > 1
							&& jsonObject.optString(Parameter.SEX).length() >= 1
							&& jsonObject.optString("mobile").length() == 11
							&& jsonObject.optString(Parameter.INTEREST).length() > 1
							&& jsonObject.optString(Parameter.CONSTELLATION).length() > 1) {
						SharePreferenceUtil accountPreferenceUtil = new SharePreferenceUtil(context, "userDatas", Context.MODE_PRIVATE);
						// Stores 1 under AccountInfo in the separate userDatas file, not in the
						// userData file read by getInfo2.
						accountPreferenceUtil.put("AccountInfo", 1);
						accountPreferenceUtil.commit();	
						tv.setText("已完善");
						tv.setBackgroundResource(R.drawable.anniuc);
						tv.setClickable(false);
					}else{
						Intent intent = new Intent(context,AccountActivity.class);
						context.startActivity(intent);
					}
				
			} catch (JSONException e) {
				Log.d(TAG, "网络异常"+e);
			}
		}
	}

}
