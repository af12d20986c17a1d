/*
 * Fetches the participation numbers one phone holds in one draw and shows them in a DialogMore
 * dialog. getInfo2 posts the phone, an empty id and the indianaid to indianaInumber.action, and
 * keeps the body in info, which stays "" on failure. onPostExecute shows one long toast when there
 * is no network and another when the body is empty. Otherwise it calls analysisA. On code
 * "000000", analysisA wraps each "innumber" element in an entity and opens the dialog with those
 * entities and the constructor's num.
 */
package com.teldaria.lockscreenytfl.async;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.entity.IndianaMoreEntity;
import com.teldaria.lockscreenytfl.utils.DialogMore;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncIndianaNum extends AsyncTask<Void, Object, Object> {

	private String TAG = "AsyncIndianaNum";
	private String info = "";
	private Context context;
	private String id;
	private String num;
	private String indianaid;
	/**
	 * lin is never cleared, so calling analysisA twice on one instance shows the earlier numbers
	 * again along with the new ones.
	 */
	private List<IndianaMoreEntity> lin=new ArrayList<IndianaMoreEntity>();
	private String phone;

	public AsyncIndianaNum(Context context, String id, String num,
			String indianaid, String phone) {
		this.context = context;
		this.id = id;
		this.num = num;
		this.indianaid = indianaid;
		this.phone = phone;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return getInfo2();
	}

	@Override
	protected void onPostExecute(Object result) {
		boolean networkAvailable = new GetNetworkState().checkNetworkState1(context);
		if (networkAvailable) {
			if (result.toString().length() <= 0) {
				Toast.makeText(context, "网络情况不佳,请稍后尝试!", Toast.LENGTH_LONG).show();
			} else {
				analysisA((String) result);
			}
		} else {
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}
	}

	protected Object getInfo2() {
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject2.put(Parameter.LOGINMOBILE, phone);
			jsonObject2.put("id", "");
			jsonObject2.put("indianaId", indianaid);
		} catch (Exception e) {
			Log.d(TAG, "网络异常" + e);
		}
		String count = "param=" + jsonObject2;
		try {
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()
					+ "/indianaInumber.action", count).toString();
		} catch (Exception e) {
			Log.d(TAG, "网络异常" + e);
		}
		return info;
	}

	public void analysisA(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String code = jsonObject.optString("code");
			if (code.equals("000000")) {
				// getJSONArray throws JSONException when "innumber" is missing. The catch logs it
				// and no dialog is shown.
				JSONArray array = jsonObject.getJSONArray("innumber");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					// optString converts each element to its string form, so numeric entries are
					// accepted as well.
					String num = array.optString(i);
					IndianaMoreEntity entity = new IndianaMoreEntity(num);
					lin.add(entity);
				}
				// this.num is the constructor's value, not the loop's local num, which only held
				// the last element.
				new DialogMore(context, lin, this.num, R.style.MyDialog_pay,
						new DialogMore.DialogClickListener() {
							@Override
							public void onRightBtnClick(Dialog dialog) {
								// Both buttons only dismiss the dialog.
								dialog.dismiss();
							}

							@Override
							public void onLeftBtnClick(Dialog dialog) {
								dialog.dismiss();
							}
						}).show();
			}
		} catch (JSONException e) {
			Log.d(TAG, "网络异常" + e);
		}

	}

}
