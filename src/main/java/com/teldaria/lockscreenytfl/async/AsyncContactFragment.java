/*
 * Checks whether the user's profile is complete. If it is not, it shows a hint label and at most
 * one dialog offering to open AccountActivity. getInfo2 posts the stored "userName" to
 * userInfo.action and returns the reply or null. onPostExecute passes that straight to analysisA
 * with no connectivity check, and a null reply does nothing. The Context must be an Activity,
 * because DialogHint casts it to apply the transition animation.
 */
package com.teldaria.lockscreenytfl.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.AccountActivity;
import com.teldaria.lockscreenytfl.MainActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.utils.CustomDialog;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1提示框测试,提示完整信息还有的元额元收益,只对第一次打开有效
 * 
 * 
 */
@SuppressLint("ValidFragment")
public class AsyncContactFragment extends AsyncTask<Void, Object, Object>
{

	private String TAG = "AsyncContactFragment";
	private String info;
	private TextView textView;
	private Context context;

	public AsyncContactFragment(TextView textView, Context context)
	{
		this.textView = textView;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Void... params)
	{
		return getInfo2();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		analysisA((String) result);
	}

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

	public void analysisA(String json)
	{
		if (json != null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				// The profile counts as complete when birthday, interest and constellation are
				// longer than one character, sex has at least one, mobile is exactly 11
				// characters, and consigneeAddr and consignee are non-empty. A missing key reads
				// as "" and fails its test.
				if (jsonObject.optString("birthday").length() > 1
						&& jsonObject.optString(Parameter.SEX).length() >= 1
						&& jsonObject.optString("mobile").length() == 11
						&& jsonObject.optString(Parameter.INTEREST).length() > 1
						&& jsonObject.optString(Parameter.CONSTELLATION)
								.length() > 1
						&& jsonObject.optString("consigneeAddr").length() > 0
						&& jsonObject.optString("consignee").length() > 0)
				{
					if (textView != null)
					{
						textView.setVisibility(View.GONE);
					}
				} else
				{
					// The dialog shows only while MainActivity.profileHintCount is below 1, and
					// showing it raises the counter. Later runs therefore skip the dialog while
					// the counter stays at 1 or more, but they still show the label.
					if (MainActivity.profileHintCount < 1)
					{
						DialogHint();
						MainActivity.profileHintCount++;
					}
					if (textView != null)
					{
						textView.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e)
			{
				Log.d(TAG, "网络异常" + e);
			}
		}
	}

	public void DialogHint()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("完善信息会获得1.5元，是否要跳到完善信息界面？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// "Yes" opens the profile screen before dismissing the dialog. Both buttons apply
				// the same slide animation.
				Intent intent = new Intent(context, AccountActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
				((Activity) context).overridePendingTransition(R.anim.in_right,
						R.anim.out_right);
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				((Activity) context).overridePendingTransition(R.anim.in_right,
						R.anim.out_right);
			}
		});
		builder.create().show();
	}

}
