/*
 * Loads the share posts made by the user with a given mobile number and shows them in a ListView,
 * with an empty-state layout as the fallback. The flow runs from doInBackground to
 * getCodeFromServer, then through onPostExecute to analysis. The request and the reply fields
 * match the per-indiana share list, but this class posts the mobile number to a different endpoint
 * and builds UserShareOrderEntity rows. The progress bar, layout and list may each be null and are
 * checked before every visibility change.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.adapter.UserShareOrderAdapter;
import com.teldaria.lockscreenytfl.entity.UserShareOrderEntity;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncShareorderUser extends AsyncTask<String, String, String> {
	public static String TAG = "AsyncShareorderUser";
	private Context context;
	/**
	 * Collects every parsed post for this run; an AsyncTask instance executes once, so the list
	 * never mixes results from two requests.
	 */
	private List<UserShareOrderEntity> listUser = new ArrayList<UserShareOrderEntity>();
	private UserShareOrderAdapter userShareOrderAdapter;
	private UserShareOrderEntity userShareOrderEntity;
	private ProgressBar bar;
	private RelativeLayout layout;
	private ListView list;
	private String mobile;

	public AsyncShareorderUser(Context context,String mobile, UserShareOrderAdapter userShareOrderAdapter, ProgressBar bar,RelativeLayout layout, ListView list) {
		this.context = context;
		this.mobile = mobile;
		this.userShareOrderAdapter = userShareOrderAdapter;
		this.bar = bar;
		this.layout = layout;
		this.list = list;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// The network state is read at delivery time; when offline the reply is ignored and only a
		// toast appears.
		if (new GetNetworkState().checkNetworkState1(context)) {
			// getCodeFromServer returns null whenever building or sending the request throws.
			if (result == null) {
				if (bar != null) {
					bar.setVisibility(View.GONE);
				}
				if (layout != null) {
					layout.setVisibility(View.VISIBLE);
				}
				if (list != null) {
					list.setVisibility(View.GONE);
				}
				Toast.makeText(context, "网络不给力,请稍后尝试!", Toast.LENGTH_LONG).show();
			} else {
				analysis(result);
			}
		} else {
			Toast.makeText(context, "无网络服务,请设置!", Toast.LENGTH_LONG).show();
		}
	}

	protected String getCodeFromServer() {
		JSONObject jsonObject = new JSONObject();
		String info = null;
		try {
			// Produces a form body like param={"mobile":"…"}.
			jsonObject.put("mobile", mobile);
			String count = "param=" + jsonObject;
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP() + "/indianaShareforM.action", count).toString();
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
		return info;
	}
	
	@Override
	protected String doInBackground(String... arg0) {
		return getCodeFromServer();
	}

	/**
	 * 解析数据放进适配器
	 */
	public void analysis(String result) {
		if(result!=null){
			try {
			JSONObject jsonObject = new JSONObject(result);
			String code = jsonObject.optString("code");
			// Any "code" other than "000000" shows a failure toast together with the empty layout.
			if(code.equals("000000")){
			JSONArray array =  jsonObject.optJSONArray("list");
			int num =  array.length();
			// A zero-length list is treated as no posts: the empty layout is shown and no toast
			// appears.
			if(num>0){
				for (int i = 0; i < num; i++) {
					JSONObject o = array.optJSONObject(i);
					String nickName = o.optString("nickName");
					String shareDate = o.optString("shareDate");
					String shareTitle = o.optString("shareTitle");
					String indianaName = o.optString("indianaName");
					String content = o.optString("content");
					String portraitImage = o.optString("portraitImage");
					String path = o.optString("path");
					// Read from each post, so every entity carries the id the server returned for
					// that post.
					String indianaId = o.optString("indianaId");
					// Left as a JSONArray, or null when the post has no images, for the adapter to
					// consume.
					JSONArray array1 = o.optJSONArray("shareImage");
					userShareOrderEntity = new UserShareOrderEntity(portraitImage, nickName, shareDate, shareTitle,
							content, indianaId, indianaName,"","","",array1,path);
					listUser.add(userShareOrderEntity);
				}
				// The adapter is filled and refreshed before the list is made visible, so the list
				// never appears with stale rows.
				userShareOrderAdapter.setDataToAdapter(listUser);
				userShareOrderAdapter.notifyDataSetChanged();
				if (bar != null) {
					bar.setVisibility(View.GONE);
				}
				if (layout != null) {
					layout.setVisibility(View.GONE);
				}
				if (list != null) {
					list.setVisibility(View.VISIBLE);
				}
				}else{
					if (bar != null) {
						bar.setVisibility(View.GONE);
					}
					if (layout != null) {
						layout.setVisibility(View.VISIBLE);
					}
					if (list != null) {
						list.setVisibility(View.GONE);
					}
				}
			}else{
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				if (bar != null) {
					bar.setVisibility(View.GONE);
				}
				if (layout != null) {
					layout.setVisibility(View.VISIBLE);
				}
				if (list != null) {
					list.setVisibility(View.GONE);
				}
			}
			}catch (JSONException e) {
			Log.d(TAG, e.toString());
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
			if (layout != null) {
				layout.setVisibility(View.VISIBLE);
			}
			if (list != null) {
				list.setVisibility(View.GONE);
				}
		}
		}else{
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
			if (layout != null) {
				layout.setVisibility(View.VISIBLE);
			}
			if (list != null) {
				list.setVisibility(View.GONE);
				}
		}
	}
}
