/*
 * Reports a finished payment to the server and finishes the treasure purchase on the client.
 * getInfo wraps the product JSON array with the phone number, status and payment way and posts it.
 * On success onPostExecute opens IndianaMainActivity, clears the cart data kept in the application
 * and in IndianaCarFragment1, and starts refreshes of the in-progress list and the balance. On
 * failure it starts one AsyncFailure_BackMoney for each entry in the server's f_list.
 */
package com.teldaria.lockscreenytfl.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.IndianaMainActivity;
import com.teldaria.lockscreenytfl.application.MyApplication;
import com.teldaria.lockscreenytfl.fragment.IndianaCarFragment1;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import org.json.JSONArray;
import org.json.JSONObject;

//进行夺宝,支付结果
public class AsyncPayResultONERMB extends AsyncTask<String, String, String> {
	protected Context context;
	protected String phoneNumber;//手机号码
	protected String status;//支付结果
	protected String id;//产品编号
	protected String indianaId;//当期编号
	protected String indianaNum;//幸运期数
	protected String internet;//网络环境
	protected String source;//用户渠道
	protected String payment;//交易方式：0是余额，1是支付宝，2是微信
	/**
	 * JSON array text of the purchased items; it is parsed in getInfo and sent as the "request"
	 * array.
	 */
	private String product;
	
	public AsyncPayResultONERMB(Context context, String phoneNumber, String status, String internet, String source, String payment, String product) {
		super();
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.status = status;
		this.internet = internet;
		this.source = source;	
		this.payment = payment;
		this.product = product;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return getInfo();
	}
	
	@Override
	protected void onPostExecute(String result) {		
		if (result.length()>0) {
			
			try {
				JSONObject j = new JSONObject(result);
				if (j.optString("code").equals("000000")) {
					//全部成功
								
					Intent intent = new Intent(context, IndianaMainActivity.class);
					// These extras tell IndianaMainActivity which tab and origin to show; the cast
					// below requires context to be an Activity.
					intent.putExtra("name", "1");
					intent.putExtra("from", "ing");
					context.startActivity(intent);
					((Activity)context).finish();
					
					((MyApplication)context.getApplicationContext()).list.clear();
					IndianaCarFragment1.editNum.clear();
					Toast.makeText(context, "夺宝号已生成", Toast.LENGTH_LONG).show();
								
					//更新全部产品和进行中产品
					new AsyncOneRMBAllProduct(context, phoneNumber, null, "1", null, null, null, null,null).execute();
					//更新余额
					new AsyncUpdataMoney(context, phoneNumber).execute();

					
				}else {
					//失败金额返回
					JSONArray jr = j.optJSONArray("f_list");
					// If f_list is absent, jr is null and length() throws; the catch just logs, so
					// no refund task starts.
					if (jr.length()>0) {
						String indianaId;
						int size = jr.length();
						for (int i = 0; i < size; i++) {
							JSONObject jj = jr.optJSONObject(i);
							indianaId = jj.optString("indianaId");
							// One refund request per failed item, passing its indianaNum and
							// indianaId; an entry that is not an object makes jj null and the
							// exception stops the loop.
							new AsyncFailure_BackMoney(context, phoneNumber, jj.optString("indianaNum"), indianaId).execute();
						}
					
					
					}
				}
				
			} catch (Exception e) {
				Log.d("", e.toString());
			}
								
			
		}else {//无返回数据
			Toast.makeText(context, "网络异常,请重新请求", Toast.LENGTH_LONG).show();
		}
		
		
		
	}
	
	//请求服务器
	protected String getInfo(){
		String info="";
		JSONObject js = new JSONObject();
		try {				
			// Parsing comes first, so if product is not a JSON array no field is added and the
			// body sent is "param={}".
			JSONArray jr = new JSONArray(product);		
						
			js.put("mobile", phoneNumber);//手机号码
			js.put("status", status);//支付结果
			js.put("payment", payment);//交易方式：0是余额，1是支付宝，2是微信
			js.put("request", jr);
							
		} catch (Exception e) {
			Log.d("", e.toString());
		}			
		String content = "param=" + js;
		try {				
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()+"/indianaPayResult2.action", content).toString();			
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		
		return info;
		
	}

}
