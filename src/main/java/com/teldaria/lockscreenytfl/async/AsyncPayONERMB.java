/*
 * Posts a payment for a treasure purchase and, when the server accepts it, reports the result
 * through AsyncPayResultONERMB. getInfo reads the stored user name and password, builds a request
 * whose action type depends on tag, and signs it with KeyUtil.hmacSign keyed by the password.
 * onPostExecute shows a toast and passes the phone number that getInfo read, the payment way and
 * the product text on to the next task.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.KeyUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONObject;

//支付
public class AsyncPayONERMB extends AsyncTask<String, String, String> {
	protected Context context;
	protected String money;
	protected String tag;
	protected String internet;
	protected String packageName;
	protected String source;
	/**
	 * Set by getInfo on the background thread and read later by onPostExecute, which always runs
	 * after doInBackground, so it is filled before use.
	 */
	protected String num;
	protected String pass;	
	private String product;
	
	public AsyncPayONERMB(Context context, String money,String packageName, String tag,String internet,String source, String product) {
		super();
		this.context = context;
		this.money = money;
		this.packageName = packageName;
		this.tag = tag;
		this.internet = internet;
		this.source = source;	
		this.product = product;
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
				if (j.optString("code").equals("000000")) {//支付成功
					
					Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
					String way = "";
					if (tag.equals("0")) {//余额支付
						way = "0";
					}else if (tag.equals("1")) {//使用支付宝
						way = "1";
					}else if (tag.equals("2")) {//使用微信支付
						way = "2";
					}
					// way equals tag for "0", "1" and "2" and stays "" otherwise; status "1" marks
					// the payment as done.
					new AsyncPayResultONERMB(context, num, "1", internet, source, way, product).execute();
		
				}
			} catch (Exception e) {
				Log.d("", e.toString());
			}
			
			
		}else {
			Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show();
			
		}
		
		
	}
	
	//请求服务器
	protected String getInfo(){
		String info="";
		JSONObject js = new JSONObject();
		try {
			// Credentials come from the "userData" preferences; if none are stored, both default
			// to "" and the request is still sent.
			SharePreferenceUtil sp = new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE);
			num = sp.getString("userName", "");
			pass = sp.getString("passWord", "");
			sp.commit();
			
			String hsgin = "";
			
			js.put(Parameter.LOGINMOBILE, num);//手机号
			js.put(Parameter.OPERMONEY, money);//金额		
			js.put(Parameter.ACTIONID, "26");//操作ID			
			if (tag.equals("0")) {//余额支付
				
				js.put(Parameter.ACTIONTYPE, "13");//操作类型
				// The signed text joins phone, action id, action type and amount; for example
				// phone N with money "5" and tag "0" gives N followed by "26135".
				hsgin = num+"26"+"13"+money;
				
			}else if (tag.equals("1")) {//支付宝
				
				js.put(Parameter.ACTIONTYPE, "15");//操作类型
				hsgin = num+"26"+"15"+money;
				
			}else if (tag.equals("2")) {//微信支付
				
				js.put(Parameter.ACTIONTYPE, "16");//操作类型
				hsgin = num+"26"+"16"+money;
				
			}
			
			// If tag is not "0", "1" or "2", no action type is added and an empty string is
			// signed.
			String MSG = KeyUtil.hmacSign(hsgin, pass);
			js.put(Parameter.MSG, MSG);//MSG签名
			js.put("packName", packageName);//包名	
			js.put("flag", tag);//0表示余额，1表示支付宝，2表示微信
			js.put("internet", internet);//上网环境
			js.put("source", source);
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
