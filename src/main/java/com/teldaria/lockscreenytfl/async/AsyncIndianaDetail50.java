/*
 * Loads the participation records for one product and draw, along with a total count and the
 * lottery number. getInfo posts mobile, an empty msg, id and indianaId to
 * indianaProductRecord.action, and returns "" on failure. On code "000000", onPostExecute builds
 * one entity per record, skipping duplicates. It then sets the two TextViews and hands the list to
 * the adapter. An empty body shows a long toast.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.adapter.IndianaDetail50Adapter;
import com.teldaria.lockscreenytfl.entity.IndianaDetail50Entity;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncIndianaDetail50 extends AsyncTask<String, String, String> {
	protected Context context;
	protected String phoneNumber;
	protected String id;
	/**
	 * qihao is sent to the server under the key "indianaId".
	 */
	protected String qihao;
	private List<IndianaDetail50Entity> list50 = new ArrayList<IndianaDetail50Entity>();
	IndianaDetail50Adapter adapter;
	private TextView tv_count,tv_lotteryNumber; 

	public AsyncIndianaDetail50(Context context, String phoneNumber,
			IndianaDetail50Adapter adapter, String id,String qihao,TextView tv_count,TextView tv_lotteryNumber) {
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.adapter = adapter;
		this.id = id;
		this.qihao=qihao;
		this.tv_count=tv_count;
		this.tv_lotteryNumber=tv_lotteryNumber;
	}

	@Override
	protected String doInBackground(String... params) {
		return getInfo();
	}

	@Override
	protected void onPostExecute(String result) {
		// An empty result comes from getInfo's "" default when the request failed.
		if (result.length() > 0) {
			try {
				JSONObject j = new JSONObject(result);
				String code = j.optString("code");
				// optString returns "" for a missing key, never null. If "arry" is absent, parsing
				// "" throws, and the catch skips the count, the lottery number and the adapter
				// update.
				String arry = j.optString("arry");
				if (code.equals("000000")) {
					String count = j.optString("count");
					String lotteryNumber = j.optString("lotteryNumber");
					if (arry != null) {
						JSONArray ja = new JSONArray(arry);
						int size = ja.length();
						for (int i = 0; i < size; i++) {
							JSONObject jj = ja.optJSONObject(i);
							String id = jj.optString("id");
							String mobile = jj.optString("mobile");
							String createTime = jj.optString("createTime");
							IndianaDetail50Entity entity = new IndianaDetail50Entity(
									id, mobile, createTime);
							// The duplicate check uses IndianaDetail50Entity's equals on entities
							// built from id, mobile and createTime.
							if (!list50.contains(entity)) {
								list50.add(entity);
							}
						}
					}
					if (tv_count !=null) {
						tv_count.setText(count);
					}
					if (tv_lotteryNumber !=null) {
						tv_lotteryNumber.setText(lotteryNumber);
					}
                    // Both TextViews and the adapter are optional, and a null one is skipped.
                    if (adapter !=null) {
						adapter.setDataToAdapter(list50);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				Log.d("", e.toString());
			}
		} else {
			Toast.makeText(context, "网络错误，请重新请求", Toast.LENGTH_LONG).show();
		}
	}

	private String getInfo() {
		String info = "";
		JSONObject js = new JSONObject();
		try {
			js.put("mobile",phoneNumber);
			js.put("msg","");
			js.put("id",id);
			js.put("indianaId", qihao);
			String content = "param=" + js;
			info = HttpUtil.URLPost(
					Parameter.HTTPHEAD + HttpUtil.getIP()
							+ "/indianaProductRecord.action", content)
					.toString();
		} catch (Exception e) {
			Log.d("", e.toString());
		}return info;
	}

}
