/*
 * Posts a balance top-up through Alipay or WeChat and reacts to the server's answer. getInfo reads
 * the stored credentials, builds a request with action id "32", signs it with KeyUtil.hmacSign
 * keyed by the password, and adds the current network type and app metadata. On success
 * onPostExecute opens the recharge record screen and starts a balance refresh; on a rejected
 * top-up it starts AsyncFailure_BackMoney with the phone number and amount.
 */
package com.teldaria.lockscreenytfl.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.RechargeDetailActivity;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.KeyUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONObject;

//充值
public class AsyncPayRecharge extends AsyncTask<String, String, String> {
	protected Context context;
	protected String money;
	protected String tag;
	protected String packageName;
	/**
	 * Filled by getInfo in the background and read by onPostExecute for the follow-up tasks, which
	 * always run later.
	 */
	protected String num;
	protected String pass;	
	
	
	public AsyncPayRecharge(Context context, String money,String packageName, String tag) {
		super();
		this.context = context;
		this.money = money;
		this.packageName = packageName;
		this.tag = tag;
		
	}
	
	@Override
	protected String doInBackground(String... params) {
		return getInfo();
	}
	
	@Override
	protected void onPostExecute(String result) {		
		if (result.length()>0) {//服务器开启
			try {
				JSONObject j = new JSONObject(result);
				if (j.optString("code").equals("000000")) {//充值成功
					
					Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
					//充值记录
					context.startActivity(new Intent(context, RechargeDetailActivity.class));
					((Activity)context).finish();
					new AsyncUpdataMoney(context, num).execute();//更新余额
		
				}else {
					Toast.makeText(context, "充值失败", Toast.LENGTH_LONG).show();
					//充值失败，退还金额
					new AsyncFailure_BackMoney(context, num, money, "").execute();
					

				}	
			} catch (Exception e) {
				Log.d("", e.toString());
			}				
			
		}else {
			Toast.makeText(context, "网络异常,请重新请求", Toast.LENGTH_LONG).show();		
			
		}
		
		
	}
	
	//请求服务器
	protected String getInfo(){
		String info="";
		JSONObject js = new JSONObject();
		try {
			SharePreferenceUtil sp = new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE);
			num = sp.getString("userName", "");
			pass = sp.getString("passWord", "");
			sp.commit();
			
			String hsgin = "";
			
			js.put(Parameter.LOGINMOBILE, num);//手机号
			js.put(Parameter.OPERMONEY, money);//金额		
			js.put(Parameter.ACTIONID, "32");//操作ID			
			
			// Both tags give action type "18" and the same signed text; for example phone N and
			// money "10" sign N followed by "321810".
			if (tag.equals("1")) {//支付宝
				
				js.put(Parameter.ACTIONTYPE, "18");//操作类型
				hsgin = num+"32"+"18"+money;
				
			}else if (tag.equals("2")) {//微信支付
				
				js.put(Parameter.ACTIONTYPE, "18");//操作类型
				// A tag other than "1" or "2", such as "0", adds no action type and signs an empty
				// string.
				hsgin = num+"32"+"18"+money;
				
			}
		
			
			String MSG = KeyUtil.hmacSign(hsgin, pass);
			js.put(Parameter.MSG, MSG);//MSG签名
			js.put("packName", packageName);//包名	
			js.put("flag", tag);//0表示余额，1表示支付宝，2表示微信
			// Unlike AsyncPayONERMB, the network type and source are read here rather than passed
			// in by the caller.
			js.put("internet", new GetInternetType().getCurrentNetType(context));//上网环境
			js.put("source", AppInfo.getMetaValue(context));
			js.put("adCode", "");//这个传空
			js.put("version", AppInfo.getAPPVersion(context));
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		
		
		String content = "param=" + js;
		try {				
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()+Parameter.CALLBACK_PATH, content).toString();			
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		
		return info;
		
	}

}
