/*
 * Requests a verification code for a phone number on a background thread. It then stores the code
 * and runs a 60-second resend countdown on the main thread. onPostExecute checks connectivity and
 * either shows a toast or passes the reply to analysis. analysis fills the static rend, isFlag and
 * times fields, which every instance shares and each reply overwrites.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码逻辑
 * 
 * 
 */
public class AsyncCode extends AsyncTask<String, String, String>
{

	public static String TAG = "AsyncCode";

	protected String number;
	protected Context context;

	/**
	 * These are static, so the latest reply's values are visible to any reader of AsyncCode, not
	 * only to this task.
	 */
	public static String rend, isFlag;
	public static long times;

	private TextView countdownView;

	public AsyncCode(Context context, String number, TextView countdownView)
	{
		this.context = context;
		this.number = number;
		this.countdownView = countdownView;
	}

	@Override
	protected String doInBackground(String... arg0)
	{
		return getCodeFromServer();
	}

	@Override
	protected void onPostExecute(String result)
	{
		if (new GetNetworkState().checkNetworkState1(context))
		{
			if (result == null)
			{
				Toast.makeText(context, "网络不给力,请稍后尝试!", Toast.LENGTH_LONG).show();
			} else
			{
				analysis(result);
			}
		} else
		{
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 获取验证码
	 * 
	 * @return
	 */
	protected String getCodeFromServer()
	{
		JSONObject jsonObject2 = new JSONObject();
		String info = null;
		try
		{
			jsonObject2.put(Parameter.LOGINMOBILE, number);
			jsonObject2.put("mobileSign", AppInfo.Imei_Mac(context));
			jsonObject2.put(Parameter.MSG, "");
		} catch (Exception e)
		{
			Log.d(TAG, e.toString());
		}
		String count = "param=" + jsonObject2;
		try
		{
			// Any exception here, including one from calling toString on the post result, is
			// logged and leaves info null. onPostExecute reports a null result as a poor-network
			// toast.
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()
					+ "/randNumber.action", count).toString();
		} catch (Exception e)
		{
			Log.d(TAG, e.toString());
		}
		return info;
	}

	/**
	 * 验证码进行本地存储,并进行倒计时操作
	 * 
	 * @param json
	 */
	public void analysis(String json)
	{
		if (json != null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				// optString gives "" when "rand" is absent, so an empty code is stored in that
				// case.
				rend = jsonObject.optString("rand");

				SharePreferenceUtil sp = new SharePreferenceUtil(context,
						"pwdCode", Context.MODE_PRIVATE);
				sp.put("code", rend);
				sp.commit();

				// The countdown runs only when a view was supplied, because TimeCount writes to
				// countdownView without its own null check.
				if (countdownView != null)
				{
					new TimeCount(60000, 1000).start();
				}

				isFlag = jsonObject.optString("isflag");

				String da = jsonObject.optString("currentDate");
				SimpleDateFormat sf = null;
				Date date;
				try
				{
					sf = new SimpleDateFormat("yyyyMMddHHmmss");
					// Expects a 14-digit timestamp. If parsing fails, including when "currentDate"
					// is empty, times keeps its previous value.
					date = sf.parse(da);
					times = date.getTime();
				} catch (ParseException e)
				{
					Log.d(TAG, e.toString());
				}
			} catch (JSONException e)
			{
				Log.d(TAG, e.toString());
			}
		}
	}

	/**
	 * 倒计时模块
	 * 
	 * 
	 */
	class TimeCount extends CountDownTimer
	{

		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish()
		{// 计时完毕时触发
			countdownView.setText("重获验证码");
			countdownView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			countdownView.setClickable(false);
			// Integer division truncates, so 45,300 ms left shows "45s后重获取". The view stays
			// unclickable until onFinish re-enables it.
			countdownView.setText(millisUntilFinished / 1000 + "s后重获取");
		}
	}

}
