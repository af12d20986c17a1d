/*
 * Loads the signed-in user's profile from the server in the background and writes the phone and
 * consignee address into the given EditText fields. getInfo2 reads "userName" from the "userData"
 * preferences, posts it to userInfo.action and returns the raw reply, or null on any exception.
 * onPostExecute shows a toast when offline or when the reply is null, and otherwise passes the
 * reply to analysisA.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料界面异步刷新数据界面
 * 
 * 
 */
public class AsyncConsignee extends AsyncTask<Void, Object, Object>
{

	private String TAG = "AsyncConsignee";
	private String info;
	private EditText phone;
	private EditText address;
	private EditText addressed;
	private EditText name;
	private Context context;

	public AsyncConsignee(Context context, EditText phone, EditText address, EditText addressed, EditText name)
	{
		this.context = context;
		this.phone = phone;
		this.address = address;
		this.addressed = addressed;
		this.name = name;
	}

	@Override
	protected Object doInBackground(Void... params)
	{
		return getInfo2();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		if (new GetNetworkState().checkNetworkState1(context))
		{
			if (result == null)
			{
				Toast.makeText(context, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG)
						.show();
			} else
			{
				// getInfo2 returns only a String or null, and null is handled above, so this cast
				// holds.
				analysisA((String) result);
			}
		} else
		{
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 进行网络请求
	 * 
	 * @return
	 */
	protected Object getInfo2()
	{
		JSONObject jsonObject2 = new JSONObject();
		try
		{
			SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(
					context, "userData", Context.MODE_PRIVATE);
			jsonObject2.put(Parameter.LOGINMOBILE, preferenceUtil.getString(
					"userName", "").toString());
			preferenceUtil.commit();
		} catch (Exception e)
		{
			Log.d(TAG, "网络异常" + e);
		}
		String count = "param=" + jsonObject2;
		try
		{
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()
					+ "/userInfo.action", count).toString();
		} catch (Exception e)
		{
			Log.d(TAG, "网络异常" + e);
		}
		return info;
	}

	/**
	 * 进行地址界面刷新
	 * 
	 * @param json
	 */
	public void analysisA(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			// The phone field is filled even when the reply has no address object.
			phone.setText(jsonObject.optString("mobile"));
			JSONObject jsonObject2 = jsonObject.optJSONObject("consigneeAddr");
			if (jsonObject2 != null)
			{
				String province = jsonObject2.optString("province");
				String city = jsonObject2.optString("city");
				String county = jsonObject2.optString("county");
				// Joins the three parts with "|"; for example, province "A", city "B" and county
				// "C" give "A|B|C".
				address.setText(province + "|" + city + "|" + county);
				addressed.setText(jsonObject2.optString("detailAddr"));
				// The consignee name sits at the top level of the reply but is set only when
				// "consigneeAddr" is an object. Otherwise the address, detail and name fields keep
				// their current text.
				name.setText(jsonObject.optString("consignee"));
			}
		} catch (JSONException e)
		{
			Log.d(TAG, "网络异常" + e);
		}
	}

}
