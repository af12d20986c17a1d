/*
 * Submits a phone recharge order and then updates the balance shown. ChargeRecharge runs in the
 * background, builds the order JSON, signs it with KeyUtil.hmacSign using the stored password and
 * posts it to SUBMITORDER_PATH. onPostExecute restores the pay button when there is no reply, and
 * Analysis maps the reply code to a message. On success getYue fetches the new balance from
 * userIndex.action, shows it in text1 and saves it to preferences.
 */
package com.teldaria.lockscreenytfl.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.KeyUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AsyncCharge_ExchangeFragment extends AsyncTask<String, String, String> {
	/** TAG用于打印信息查找 */
	public static String TAG = "AsyncCharge_ExchangeFragment";

	protected Context context;
	/**充值按钮*/
	protected TextView bt;
	/**更新用户的余额*/
	protected TextView text1;
	/**充值账户*/
	protected String zphone;
	/**手机号*/
	protected String phone;
	/**金额*/
	protected String money;
	/**充值类型*/
	protected String type;
	/**折扣面额*/
	protected String moneys;
	/**订单ID*/
	protected String id;
	/**数量*/
	protected String num;
	/**请求Ip*/
	protected String ip;

	
	
	public AsyncCharge_ExchangeFragment(Context context, TextView bt, TextView text1,String zphone, String phone, 
			String money, String type, String moneys, String id, String num, String ip){
		this.context = context;
		this.bt = bt;
		this.text1 = text1;
		this.zphone = zphone;
		this.phone = phone;
		this.money = money;
		this.type = type;
		this.moneys = moneys;
		this.id = id;
		this.num = num;
		this.ip = ip;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return ChargeRecharge();
	}

	@Override
	protected void onPostExecute(String result) {
		// When the network is down only a toast appears, and the pay button keeps whatever state
		// the caller left it in.
		if (new GetNetworkState().checkNetworkState1(context)) {
			if (result == null) {
				bt.setText(R.string.pay);
				bt.setClickable(true);
				Toast.makeText(context, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					Analysis(bt, text1, result);
				} catch (JSONException e) {
					Log.d(TAG, e.toString());
				}
			}
		} else {
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}
	}

	
	public String ChargeRecharge(){

		SharePreferenceUtil sp = new SharePreferenceUtil(context,"userData", Context.MODE_PRIVATE);
		// The stored password is the signing key; when none is saved an empty string is used.
		String pass = sp.getString("passWord", "");
		sp.commit();
		
		String info = null;
		JSONObject js = new JSONObject();
		try {
			js.put(Parameter.LOGINMOBILE, this.phone);
			js.put(Parameter.ACCOUNTMOBILE, this.zphone);
			js.put(Parameter.QIAN, this.money);
			js.put(Parameter.AGENTVALUE, this.moneys);
			js.put("productCode", this.type);
			js.put(Parameter.ORDERID, this.id);
			js.put(Parameter.REQIP, this.ip);
			js.put(Parameter.NUM, this.num);
			js.put(Parameter.ACTIONID, "17");
			// The signed string joins the fields in its own order, with the account mobile first
			// and the fixed action id 17 last, which differs from the order of the puts above;
			// changing that order or any value changes the signature.
			String hsign = zphone + phone
					+ money + moneys + type + id + num + ip + "17";
			js.put(Parameter.MSG, KeyUtil.hmacSign(hsign,pass));
		} catch (Exception e) {
			Log.d(TAG, "网络异常" + e);
		}
		
		// If building the JSON throws, the partly filled object is still posted; a failed post
		// leaves info null, which onPostExecute answers with a retry message.
		String count = "param=" + js;
		try {
			info = HttpUtil.URLPost(Parameter.HTTPHEAD+ HttpUtil.getIP()+Parameter.SUBMITORDER_PATH, count).toString();
			
		} catch (Exception e2) {
			Log.d(TAG, "网络异常" + e2);
		}
		return info;
	}
	
	protected void Analysis(TextView bt,TextView text1, String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		// Code 000000 counts as success; the three other listed codes re-enable the button with
		// their own message, and any other code leaves the button untouched and shows nothing.
		if(jsonObject.optString("code").equals("000000")){
			Toast.makeText(context, "订单已成功提交", Toast.LENGTH_LONG).show();
			getYue(text1);
			bt.setText(R.string.pay);
			bt.setClickable(true);
			
		}else if(jsonObject.optString("code").equals("100008")){
			bt.setText(R.string.pay);
			bt.setClickable(true);
			Toast.makeText(context, "超过了1元兑换的次数，请选择其他面额兑换", Toast.LENGTH_LONG).show();
		}else if(jsonObject.optString("code").equals("100009")){
			bt.setText(R.string.pay);
			bt.setClickable(true);
			Toast.makeText(context, "不支持该号段", Toast.LENGTH_LONG).show();
		}else if(jsonObject.optString("code").equals("100007")){
			bt.setText(R.string.pay);
			bt.setClickable(true);
			Toast.makeText(context, "当前余额不足，无法充值", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Called from Analysis on the thread that runs onPostExecute, so the balance request blocks
	 * until it returns; with no network or a failed request, the text and the stored balance stay
	 * as they were.
	 */
	protected void getYue(TextView text) {
		JSONObject jsonObject = new JSONObject();
		try {
			SharePreferenceUtil sp = new SharePreferenceUtil(context,"userData", Context.MODE_PRIVATE);
			String num = sp.getString("userName", "");
			sp.commit();
			jsonObject.put(Parameter.LOGINMOBILE, num);
		} catch (Exception e) {
			Log.d(TAG, "网络异常" + e);
		}
		String count = "param=" + jsonObject;
		
		String info = null;
		try {
			if(new GetNetworkState().checkNetworkState1(context)){
				info = HttpUtil.URLPost(Parameter.HTTPHEAD+ HttpUtil.getIP()+"/userIndex.action", count).toString();
			}
			if(info!=null){
				JSONObject json = new JSONObject(info);
				String money = json.optString("money");
				text.setText(money);
				SharePreferenceUtil sp = new SharePreferenceUtil(context,"money", Context.MODE_PRIVATE);
				  sp.put("money", money);
			      sp.commit();
			}
			
		} catch (Exception e2) {
			Log.d(TAG, "网络异常" + e2);
		}
	}
	
}
