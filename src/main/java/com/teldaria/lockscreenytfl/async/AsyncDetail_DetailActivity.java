/*
 * Fetches one page of the user's account history, saves each row to the local database and appends
 * the rows to the list adapter. The caller's temp value picks the page: 1 restarts at page 1 and 2
 * advances to the next. The page counter is static, so successive tasks continue from where the
 * last one left off. getInfo returns null when offline or on any exception, and onPostExecute then
 * shows a toast. Otherwise analysis turns each row's action code into a label and a signed amount
 * before storing and showing it.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.database.SQLException;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.adapter.MoneyDetailAdapter;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.entity.MoneyDetailEntity;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过异步的模式进行账户详情信息的查询,并且写入本地数据库
 * 
 * 
 */
public class AsyncDetail_DetailActivity extends AsyncTask<String, String, String>
{

	public static String TAG = "AsyncDetail_DetailActivity";

	protected Context context;
	private String types;

	private DatabaseUtils dbUtil;
	protected ListView money_list;
	protected MoneyDetailAdapter moneyDetailAdapter;

	private String phone;
	protected int temp;

	/**
	 * Shared by every instance. It is advanced before the request is sent, so a failed load with
	 * temp 2 still moves the counter on.
	 */
	private static int pageIndex = 1;

	@Override
	protected String doInBackground(String... arg0)
	{
		return getInfo();
	}

	public AsyncDetail_DetailActivity(Context context, String types,
			DatabaseUtils dbUtil, ListView money_list,
			MoneyDetailAdapter moneyDetailAdapter, String phone, int temp)
	{
		this.context = context;
		this.types = types;
		this.dbUtil = dbUtil;
		this.money_list = money_list;
		this.moneyDetailAdapter = moneyDetailAdapter;
		this.phone = phone;
		this.temp = temp;
	}

	/**
	 * 通过参数进行网络交互
	 * 
	 * @return
	 */
	protected String getInfo()
	{
		String info = null;
		SharePreferenceUtil sp = new SharePreferenceUtil(context, "userData",
				Context.MODE_PRIVATE);
		// Overwrites the phone passed to the constructor, so stored rows always use the "userName"
		// from preferences.
		phone = sp.getString("userName", "");
		sp.commit();
		JSONObject jsonObject2 = new JSONObject();
		try
		{
			// Any other temp value resends the current page unchanged.
			if (temp == 1)
			{
				pageIndex = 1;
			}
			if (temp == 2)
			{
				pageIndex++;
			}
			SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(
					context, "userData", Context.MODE_PRIVATE);
			jsonObject2.put(Parameter.LOGINMOBILE, preferenceUtil.getString(
					"userName", "").toString());
			jsonObject2.put(Parameter.PAGENUM, pageIndex);
			jsonObject2.put(Parameter.MSG, "");
			preferenceUtil.commit();
		} catch (Exception e)
		{
			Log.d(TAG, "网络异常" + e);
		}
		String count = "param=" + jsonObject2;
		try
		{
			if (new GetNetworkState().checkNetworkState1(context))
			{
				info = HttpUtil.URLPost(
						Parameter.HTTPHEAD + HttpUtil.getIP()
								+ "/userAccountDetail.action", count)
						.toString();
			}
		} catch (Exception e)
		{
			Log.d(TAG, "网络异常" + e);
		}
		return info;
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
				analysis(result);
			}
		} else
		{
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 进行数据的更新查询,进而更新适配器
	 * 
	 * @param json
	 */
	public void analysis(String json)
	{
		List<MoneyDetailEntity> arrayList = new ArrayList<MoneyDetailEntity>();
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			// getString throws when the list key is missing. That lands in the catch below and
			// leaves the adapter untouched.
			String articles = jsonObject.getString(Parameter.ACCOUNTLIST);
			if (articles != null)
			{
				JSONArray array = new JSONArray(articles);
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject jsonObject2 = array.getJSONObject(i);
					String time = jsonObject2.optString(Parameter.CREATETIME);
					String type = jsonObject2.optString(Parameter.ACTIONTYPE);
					String oper = jsonObject2.optString(Parameter.OPERMONEY);
					String money = jsonObject2.optString(Parameter.MONEY);
					String flag = jsonObject2.optString("flag");
					// Maps action codes "0" to "18" to labels, and "18" splits further on flag "1"
					// or "2". A code outside these, or "18" with any other flag, keeps the label
					// from the previous row, or the constructor's types for the first row.
					if (type.equals("0"))
					{
						types = "左滑";
					} else if (type.equals("1"))
					{
						types = "右滑";
					} else if (type.equals("2"))
					{
						types = "下载";
					} else if (type.equals("3"))
					{
						types = "注册";
					} else if (type.equals("4"))
					{
						types = "分享";
					} else if (type.equals("5"))
					{
						types = "兑换";
					} else if (type.equals("6"))
					{
						types = "完善信息";
					} else if (type.equals("7"))
					{
						types = "提现";
					} else if (type.equals("8"))
					{
						types = "阅读";
					} else if (type.equals("9"))
					{
						types = "问卷";
					} else if (type.equals("10"))
					{
						types = "任务";
					} else if (type.equals("11"))
					{
						types = "更新";
					} else if (type.equals("12"))
					{
						types = "自启";
					} else if (type.equals("13"))
					{
						types = "余额支付";
					} else if (type.equals("14"))
					{
						types = "支付宝退款";
					} else if (type.equals("15"))
					{
						types = "支付宝支付";
					} else if (type.equals("16"))
					{
						types = "微信支付";
					} else if (type.equals("17"))
					{
						types = "邀请码";
					} else if (type.equals("18"))
					{
						if (flag.equals("1"))
						{
							types = "支付宝充值";
						} else if (flag.equals("2"))
						{
							types = "微信充值";
						}
					}

					// For codes 5, 7, 13, 15 and 16, an unsigned amount gets "-" and an already
					// signed one is left as is. Every other code gets "+". For example, "2.00"
					// becomes "-2.00" with code 7 and "+2.00" with code 0.
					if (type.equals("5") || type.equals("7")
							|| type.equals("13") || type.equals("15")
							|| type.equals("16"))
					{
						if (oper.substring(0, 1).equals("-"))
						{
							oper = "" + oper;
						} else if (oper.substring(0, 1).equals("+"))
						{
							oper = "" + oper;
						} else
						{
							oper = "-" + oper;
						}
					} else
					{
						oper = "+" + oper;
					}

					MoneyDetailEntity info = new MoneyDetailEntity(time, types,
							oper, money, phone);
					try
					{
						// Opens and closes the database around every single row. The finally block
						// closes it even when the insert throws.
						dbUtil = new DatabaseUtils(context);
						dbUtil.open();
						dbUtil.createFunds(info);
					} catch (SQLException e)
					{
						Log.d(TAG, "网络异常" + e);
					} finally
					{
						dbUtil.close();
					}
					// Duplicates are skipped using the entity's equals, but only within this page.
					// Each row has already been written to the database before this check.
					if (!arrayList.contains(info))
					{
						arrayList.add(info);
					}
				}
				moneyDetailAdapter.addDataToAdapter(arrayList);
				moneyDetailAdapter.notifyDataSetChanged();
				// Once the id reported for the last row exceeds 10, the list stacks from the
				// bottom.
				if (money_list.getItemIdAtPosition(money_list.getCount() - 1) > 10)
				{
					money_list.setStackFromBottom(true);
				}
			}
		} catch (JSONException e)
		{
			Log.d(TAG, "网络异常" + e);
		}
	}
}
