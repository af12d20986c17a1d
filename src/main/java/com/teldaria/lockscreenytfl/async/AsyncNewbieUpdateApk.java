/*
 * Asks checkVersionRecord.action whether a reward of type tag and operation operType has been
 * claimed for this user and app version. It then sets the TextView to a claim prompt or a disabled
 * claimed state. getInfo2 builds the request from stored preferences and the constructor fields.
 * onPostExecute passes the reply to analysisA, whose decision for tag "0" also depends on days.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过网络查询版本记录的领取状态
 * 
 */
public class AsyncNewbieUpdateApk extends AsyncTask<Void, Object, Object> {
	
	/**
	 * Stays null when the request fails; onPostExecute then does nothing at all.
	 */
	private String info;
	private String TAG="AsyncNewbieUpdateApk";
	private TextView tv;
	private Context context;
	protected String tag,operType;
	/**
	 * Only read when tag is "0", where the claim prompt needs a value of at least 2.
	 */
	protected int days;

	public AsyncNewbieUpdateApk(TextView tv, Context context,String tag,String operType,int days) {
		this.tv = tv;
		this.context = context;
		this.tag=tag;
		this.operType=operType;
		this.days=days;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return getInfo2();
	}
	@Override
	protected void onPostExecute(Object result) {
		if (new GetNetworkState().checkNetworkState1(context)) {
			// A failed request shows no toast here, unlike the offline branch.
			if (result!=null) {
				analysisA(result.toString(), tv);
			} 
		} else {
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_SHORT).show();
		}
	}
	
	protected Object getInfo2() {
		JSONObject jsonObject = new JSONObject();
		try {
			SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE);
			jsonObject.put(Parameter.LOGINMOBILE,preferenceUtil.getString("userName", "").toString());
			jsonObject.put("type",tag);	
			// version comes from AppInfo, so the server answers per installed app version.
			jsonObject.put("version",AppInfo.getAPPVersion(context));	
			jsonObject.put("operType",operType);	
			preferenceUtil.commit();
		} catch (Exception e) {
			Log.d(TAG, "网络异常"+e);
		}
		String count = "param=" + jsonObject;
		try {
			info = HttpUtil.URLPost(Parameter.HTTPHEAD+HttpUtil.getIP()+"/checkVersionRecord.action", count).toString();
		} catch (Exception e) {
			Log.d(TAG, "网络异常"+e);
		}
		return info;
	}

	/**
	 * 解析返回的领取状态并更新按钮
	 * 
	 */
	public void analysisA(String json, TextView tv) {
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// 000000 means claimable. With tag "0" and days 1 the TextView is left unchanged;
				// with days 2, or with any other tag, it shows the claim prompt. Its clickable
				// state is not changed here.
				if(jsonObject.optString("code").equals("000000")){
					if(tag.equals("0")){
						if(days>=2){
							tv.setText("请领取");
							tv.setBackgroundResource(R.drawable.anniux);
						}
					}else{
						tv.setText("请领取");
						tv.setBackgroundResource(R.drawable.anniux);
					}
				}else if(jsonObject.optString("code").equals("100004")){
					tv.setText("已领取");
					tv.setBackgroundResource(R.drawable.anniuc);
					tv.setClickable(false);
				}else if(jsonObject.optString("code").equals("100002")){
					tv.setText("已领取");
					tv.setBackgroundResource(R.drawable.anniuc);
					tv.setClickable(false);
				}
			} catch (JSONException e) {
				Log.d(TAG, "网络异常"+e);
			}
		}
	}

}
