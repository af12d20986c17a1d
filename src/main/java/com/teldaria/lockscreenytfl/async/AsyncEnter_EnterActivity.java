/*
 * Logs a user in by posting the phone number, the password and a signature, then acts on the reply
 * code. With tag 0 the constructor uses the password as given; otherwise it passes it through
 * MD5.calcMD5. That processed value is what enter sends and what is stored on success. On "000000"
 * the invite code and credentials are saved and GetDataService is started. On "100007" only a
 * toast appears, and on any other code a tag-0 caller is sent back to LoginAndEnterActivity. The
 * Context must be a MyFragmentActivity for the casts to work.
 */
package com.teldaria.lockscreenytfl.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.GuideActivity;
import com.teldaria.lockscreenytfl.LoginAndEnterActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.base.MyFragmentActivity;
import com.teldaria.lockscreenytfl.service.GetDataService;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.KeyUtil;
import com.teldaria.lockscreenytfl.utils.MD5;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录逻辑操作,通过异步的模式进行登录逻辑
 * 
 * 
 */
public class AsyncEnter_EnterActivity extends AsyncTask<String, String, String>
{

	public static String TAG = "AsyncEnter_EnterActivity";

	protected String phoneNumber;
	protected String password;
	protected Context context;
	protected int tag;

	public AsyncEnter_EnterActivity(Context context, String phoneNumber,
			String password, int tag)
	{
		this.context = context;
		this.phoneNumber = phoneNumber;
		// The stored "passWord" is already processed, so reusing it here needs tag 0 to avoid
		// hashing it a second time.
		if (tag == 0)
		{
			this.password = password;
		} else
		{
			MD5 md5 = new MD5();
			this.password = md5.calcMD5(password);
		}
		this.tag = tag;
	}

	@Override
	protected String doInBackground(String... params)
	{
		return enter();
	}

	@Override
	protected void onPostExecute(String result)
	{
		if (new GetNetworkState().checkNetworkState1(context))
		{
			if (result == null)
			{
				Toast.makeText(context, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG)
						.show();
			} else
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = jsonObject.optString("code");
					if (resultCode.equals("000000"))
					{
						String inviteCode = jsonObject
								.optString("invitationCode");
						SharePreferenceUtil sp = new SharePreferenceUtil(
								context, "InviteCode", Context.MODE_PRIVATE);
						sp.put("code", inviteCode);
						sp.commit();
						SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(
								context, "userData", Context.MODE_PRIVATE);
						// Clearing first removes any other keys left in "userData" before the new
						// login is written, and "isRemember" is reset to false.
						preferenceUtil.clear();
						preferenceUtil.put("userName", phoneNumber);
						preferenceUtil.put("passWord", password);
						preferenceUtil.put("isRemember", false);
						preferenceUtil.commit();
						// Only tag 1 opens GuideActivity and closes the other activities. A tag-0
						// login stays on the current screen.
						if (tag == 1)
						{
							Intent enter = new Intent(context,
									GuideActivity.class);
							context.startActivity(enter);
							((MyFragmentActivity) context).finishAll();
						}
						new Thread(new Runnable()
						{

							@Override
							public void run()
							{
								context.startService(new Intent(context,
										GetDataService.class));
							}
						}).start();
						((Activity) context).overridePendingTransition(
								R.anim.in_left, R.anim.out_right);
						if (tag == 1)
						{
							Toast.makeText(context, "登陆成功", Toast.LENGTH_LONG)
									.show();
						}
					}
					if (resultCode.equals("100007"))
					{
						Toast.makeText(context, "该账号不存在", Toast.LENGTH_LONG).show();
					}
					// The three code checks are independent, but the codes exclude one another, so
					// exactly one branch runs for any reply.
					if (!resultCode.equals("100007")
							&& !resultCode.equals("000000"))
					{
						if (tag == 0)
						{
							Intent i = new Intent();
							i.setClass(context, LoginAndEnterActivity.class);
							// The extra "flag" is the string "false", not a boolean.
							i.putExtra("flag", "false");
							context.startActivity(i);
							((MyFragmentActivity) context).finishAll();
						}
						Toast.makeText(context, "账号或密码错误", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e)
				{
					Log.d(TAG, e.toString());
				}
			}
		} else
		{
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}

	}

	protected String enter()
	{
		String info = null;
		JSONObject jsonObject2 = new JSONObject();
		try
		{
			jsonObject2.put(Parameter.LOGINMOBILE, phoneNumber);
			jsonObject2.put(Parameter.PASSWORD, password);
			// The signature input is the phone number followed by the password, signed by
			// KeyUtil.hmacSign with the password as the key.
			String temp = phoneNumber + password;
			jsonObject2.put(Parameter.MSG,
					KeyUtil.hmacSign(temp, password));
		} catch (Exception e)
		{
			Log.d(TAG, e.toString());
		}
		String count = "param=" + jsonObject2;
		try
		{
			String ip = HttpUtil.getIP();
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + ip
					+ Parameter.ENTER_PATH, count).toString();
		} catch (Exception e)
		{
			Log.d(TAG, e.toString());
		}
		return info;
	}

}
