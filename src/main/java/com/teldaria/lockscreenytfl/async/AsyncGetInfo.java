/*
 * Downloads the lock-screen ad list for the stored user and replaces the local lock table with it.
 * getInfo runs in the background and posts the user name and the internet state given to the
 * constructor to the ad path. onPostExecute, on the UI thread, parses the reply, empties the lock
 * table, then for each ad starts an AsyncLoadLockImage for its image URL and inserts a
 * lockinfoEntity built from the JSON fields. The dbUtil and locken fields are reassigned for every
 * row rather than kept between calls.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.database.SQLException;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.entity.lockinfoEntity;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncGetInfo extends AsyncTask<String, String, String> {
	protected Context context;
	protected String internetState;
	private DatabaseUtils dbUtil;
	private lockinfoEntity locken;
	public static String TAG="AsyncGetInfo";

	public AsyncGetInfo(Context context, String internetState) {
		this.context = context;
		this.internetState = internetState;
	}

	@Override
	protected String doInBackground(String... param) {
		return getInfo();
	}

	@Override
	protected void onPostExecute(String result) {
		// The network is checked again after the request; if it is gone, the reply is dropped with
		// no message.
		boolean networkAvailable = new GetNetworkState().checkNetworkState1(context);
		try {
		if (networkAvailable) {
			// A null result, from an exception in getInfo, is ignored without a toast.
			if (result != null) {
				JSONObject js = new JSONObject(result);
				if (js.optString("code").equals("000000")) {
					// getJSONArray runs before the delete, so a reply without adUserProduct throws
					// here and leaves the old table as it was.
					JSONArray temp = js.getJSONArray("adUserProduct");
					int length = temp.length();
					dbUtil = new DatabaseUtils(context);
					dbUtil.open();
					// The old rows are removed once, before the loop, so afterwards the table
					// holds only ads from this reply; an empty array leaves it empty.
					dbUtil.deleteAlllock();
					dbUtil.close();
					for (int i = 0; i < length; i++) {
						JSONObject j = temp.getJSONObject(i);
						// 锁屏广告缓存
						String IP = null;
						 try {
							// A failed IP lookup is only logged, so the row is still stored.
							IP = HttpUtil.getIP();
						} catch (Exception e) {
							Log.d(TAG, e.toString());
						}
						StringBuffer ui = new StringBuffer();
						ui.append(Parameter.HTTPHEAD).append(IP).append("/")
								.append(j.optString("indexUrl"));
						new AsyncLoadLockImage(context, ui.toString()).execute();
						locken = new lockinfoEntity();
						locken.setId(j.optString("id"));
						locken.setAdusername(j.optString("adusername"));
						locken.setAdUserCode(j.optString("adUserCode"));
						locken.setAdname(j.optString("adname"));
						locken.setAdcode(j.optString("adcode"));
						locken.setCreatetime(j.optString("createtime"));
						locken.setCtype(j.optString("ctype"));
						locken.setContent(j.optString("content"));
						locken.setIsattitude(j.optString("isattitude"));
						locken.setSex(j.optString("sex"));
						locken.setWork(j.optString("work"));
						locken.setInterest(j.optString("interest"));
						locken.setConstellation(j.optString(Parameter.CONSTELLATION));
						locken.setSettlement(j.optString("settlement"));
						locken.setPeriod(j.optString("period"));
						locken.setState(j.optString("state"));
						locken.setIndexUrl(j.optString("indexUrl"));
						locken.setRedirectURL(j.optString("redirectURL"));
						locken.setApkUrl(j.optString("apkUrl"));
						locken.setPackagenName(j.optString("packagenName"));
						// Each row opens and closes its own connection; finally closes it even
						// when the insert throws SQLException, and that row is skipped while the
						// loop goes on.
						try {
							dbUtil = new DatabaseUtils(context);
							dbUtil.open();
							dbUtil.createLockinfo(locken);
						} catch (SQLException e) {
							Log.d(TAG, e.toString());
						} finally {
							dbUtil.close();
						}
					}
				} else {
					Toast.makeText(context, "提交请求失败", Toast.LENGTH_LONG).show();
				}
			}
		}
		} catch (JSONException e) {
			// If a JSON error happens partway through the loop, the rows inserted so far stay and
			// the rest are not stored.
			Log.d(TAG, e.toString());
		}
		
	}

	public String getInfo() {
		String info = null;
		JSONObject js = new JSONObject();
		SharePreferenceUtil sp = new SharePreferenceUtil(context,
				"userData", Context.MODE_PRIVATE);
		try {
			js.put(Parameter.LOGINMOBILE,
					sp.getString("userName", "").toString());
			js.put(Parameter.INTERNET, internetState);
			// MSG is sent empty, so this request carries no signature.
			js.put(Parameter.MSG, "");
			sp.commit();
		} catch (JSONException e) {
			Log.d(TAG, e.toString());
		}
		String count = "param=" + js;
		try {
			StringBuffer url = new StringBuffer();
			url.append(Parameter.HTTPHEAD).append(HttpUtil.getIP())
					.append(Parameter.ADLEFT_PATH);

			info = HttpUtil.URLPost(url.toString(), count).toString();
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return info;
	}
}
