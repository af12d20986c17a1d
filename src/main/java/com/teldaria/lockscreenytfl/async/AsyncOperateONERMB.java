/*
 * Sends a checkout request for treasure items and, on success, opens IndianaPayActivity with the
 * server's success and failure lists. The first constructor takes the fields of one item, which
 * getInfo assembles into a JSON request with a one-element "request" array. The second constructor
 * takes ready-made request text plus a label and spinner to reset on failure; when product is set
 * it is posted in place of the assembled JSON. Every failure path puts the label back to "结算" and
 * hides the spinner.
 */
package com.teldaria.lockscreenytfl.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.IndianaPayActivity;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import org.json.JSONArray;
import org.json.JSONObject;

//创建夺宝号、判断本地是否有够购买的余额
public class AsyncOperateONERMB extends AsyncTask<String, String, String> {
	protected Context context;
	protected String phoneNumber;//手机号码
	protected String id;//产品编号id
	protected String indianaId;//当期编号
	protected String indianaNum;//幸运期数
	protected String invitationCode;//邀请码
	protected String version;//版本号
	protected String internet;//网络环境
	protected String name;//交易渠道
	protected String content;//交易内容
	/**
	 * Raw request JSON text; only the second constructor sets it, and when it is non-null getInfo
	 * posts it unchanged.
	 */
	private String product;
	/**
	 * Only the second constructor sets text and indiana_car_load, so with the first constructor
	 * the failure resets below do nothing.
	 */
	private TextView text;
	private ProgressBar indiana_car_load;
	
	public AsyncOperateONERMB(Context context, String phoneNumber, String id, String indianaId, String indianaNum,
			String version,String internet, String name, String content, String code) {
		super();
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.id = id;
		this.indianaId = indianaId;
		this.indianaNum = indianaNum;
		this.version = version;
		this.internet = internet;
		this.name = name;
		this.content = content;
		this.invitationCode = code;
	}
	
	public AsyncOperateONERMB(Context context, String product, TextView text, ProgressBar indiana_car_load) {
		super();
		this.context = context;	
		this.product = product;
		this.text = text;
		this.indiana_car_load = indiana_car_load;
		
	}

	@Override
	protected String doInBackground(String... params) {
		return getInfo();
	}
	
	
	
	@Override
	protected void onPostExecute(final String result) {
		if (result.length()>0) {//服务器开启
			try {
				JSONObject j = new JSONObject(result);
				// "000000" is the only code treated as success; any other code, or a missing one,
				// takes the reset branch.
				if (j.optString("code").equals("000000")) {					
					//余额够购买
					JSONArray jr = j.optJSONArray("s_list");//成功的集合
					JSONArray jr2 = j.optJSONArray("f_list");//失败的集合
					// If s_list or f_list is absent, optJSONArray returns null and length()
					// throws, which the catch handles as a failure.
					int size = jr.length();
					int size2 = jr2.length();		
					// With code "000000" but an empty s_list nothing happens at all: no new
					// screen, and the label and spinner are not reset.
					if (size > 0) {//成功集合不能小于1
						
						Intent i = new Intent();
						i.setClass(context, IndianaPayActivity.class);
						i.putExtra("s_list", jr.toString());//成功集合
						if (size2 > 0) {//失败的
							i.putExtra("f_list", jr2.toString());
						}else {
							// f_list is always set, as "" when there are no failures, so the
							// receiving activity always finds the extra.
							i.putExtra("f_list", "");
						}
						// The cast below requires context to be an Activity; the current screen is
						// finished right after the pay screen is started.
						context.startActivity(i);
						((Activity)context).finish();
					}
					
				}else {
					
					if (text != null) {
						text.setText("结算");
					}
					if (indiana_car_load != null) {
						indiana_car_load.setVisibility(View.GONE);
					}
							

				}	
				
			} catch (Exception e) {
				Log.d("", e.toString());
				if (text != null) {
					text.setText("结算");
				}
				if (indiana_car_load != null) {
					indiana_car_load.setVisibility(View.GONE);
				}
						
				
			}				
			
		}else {//服务器关闭
			if (text != null) {
				text.setText("结算");
			}
			if (indiana_car_load != null) {
				indiana_car_load.setVisibility(View.GONE);
			}
			Toast.makeText(context, "网络异常,请重新请求", Toast.LENGTH_LONG).show();
					
			
		}
		
	}
	
	//请求服务器
	protected String getInfo(){
		String info="";
		String content = "";
		JSONObject js = new JSONObject();
		JSONObject jj = new JSONObject();
		JSONArray jr = new JSONArray();
		try {			
			js.put("mobile", phoneNumber);
			jj.put("id", id);//产品编号id							
			jj.put("indianaId", indianaId);//当期编号
			jj.put("indianaNum", indianaNum);//幸运期数
			js.put("version", version);//版本号
			js.put("internet", internet);//网络环境
			// The IP lookup runs here on the background thread; the request is built even when
			// product will replace it.
			js.put("ip", AppInfo.getHtmlIPAddr());
			js.put("invitationCode", invitationCode);
			js.put("source", AppInfo.getMetaValue(context));
			js.put("msg", "");				
			jr.put(jj);
			js.put("request", jr);
		} catch (Exception e) {
			Log.d("", e.toString());
		}			
		
		//提交传入的产品数据,未传入时提交上面组装的请求
		content = "param=" + (product != null ? product : js);
		try {				
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()+"/indianaOper2.action", content).toString();			
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		
		return info;
		
	}

}
