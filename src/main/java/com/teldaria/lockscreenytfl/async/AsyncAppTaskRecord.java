/*
 * Reports progress on one step of an app task to adUserTaskProductRecord.action and reacts to the
 * reply. sendData posts the task identifiers with the step prefixed as stepN. On a success reply
 * for a paid task, onPostExecute refreshes the shared task list through AsyncAppTask and records
 * today's date for the package. It may also start AsyncGetMoney_AppTaskDetailedActivity to credit
 * the step's money into text.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONObject;

public class AsyncAppTaskRecord extends AsyncTask<String, String, String>{
	
	protected Context context;
	protected String phoneNumber;
	protected String status;
	protected String id;
	protected String adCode;
	protected String step;
	protected String packageName;
	protected String money;
	protected String type;
	
	protected TextView text;
	
	protected int steps;
	
	protected String source;
	
	protected String stepStatus;
	protected String internet;

	public AsyncAppTaskRecord(Context context, String phoneNumber, String status, String id, 
			String adCode, String step, String packageName,
			String money, String type, TextView text, int steps,String stepStatus){
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.status = status;
		this.id = id;
		this.adCode  =adCode;
		this.step=  step;
		this.packageName = packageName;
		this.money = money;
		this.type = type;
		this.text = text;
		this.steps = steps;
		this.stepStatus = stepStatus;
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		return sendData();
	}
	
	@Override
	protected void onPostExecute(String data) {
		
		// sendData returns an empty string on failure, so requiring a length above 1 filters out
		// failed requests before JSON parsing.
		if(data.length()>1){
			try {
				JSONObject js = new JSONObject(data);
				if(js.optString("code").equals("000000")){
					
					// Tasks whose money is "0" stop here, so no list refresh, date record or
					// payout happens for them.
					if(!money.equals("0")){
						//得到当前的网络类型
						internet = new GetInternetType().getCurrentNetType(context);
						//得到渠道号
						source = getMetaValue(context);
						
						//重新进行网络访问相关参数的设置
						new AsyncAppTask(context,phoneNumber, internet, null, -1).execute();
						
						//判断是否为上报，来决定是否记录时间
						if(!stepStatus.equals("1")){
							// Any stepStatus other than 1 stores today's date under the package
							// name in AppTaskTime, overwriting the earlier entry for that package.
							SharePreferenceUtil s1 = new SharePreferenceUtil(context, "AppTaskTime", Context.MODE_PRIVATE);
							s1.put(packageName, GetTime.getDayfromCalendar());
							s1.commit();
						}
						
						//通知后台，返回金额
						if(Integer.parseInt(step)<= steps && stepStatus.equals("2")){
							new AsyncGetMoney_AppTaskDetailedActivity(context, money, type, packageName, 
									"step" +step, internet, source, adCode, text).execute();
						}
						
					}
				}
				
				
			} catch (Exception e) {
				

			}
			
		}
		
	}
	
	/**
	 * @return 获取渠道号
	 */
	protected String getMetaValue(Context context) {
		// Returns an empty string when context is null or the package has no meta-data, and
		// otherwise whatever Bundle.getString gives for the LOCKSCREEN key.
		String meta = "";
		if (context == null) {
			return meta;
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null) {
				if (appInfo.metaData != null) {
					meta = appInfo.metaData.getString("LOCKSCREEN");

				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return meta;
	}
	
	
	protected String sendData(){
		String info = "";
		try {
			
			JSONObject js = new JSONObject();
			js.put("mobile", phoneNumber);
			js.put("status", status);
			js.put("id", id);
			js.put("adCode", adCode);
			js.put("step", "step" + step);
			js.put("stepStatus", stepStatus);
			String content = "param=" + js.toString();
			
			info = HttpUtil.URLPost(Parameter.HTTPHEAD+ HttpUtil.getIP()+"/adUserTaskProductRecord.action", content).toString();
			
			
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		return info;
	}

}
