/*
 * Fetches the user's app tasks from adUserTaskProduct.action and sorts them for display.
 * getAppTaskList runs in the background and returns the raw reply or null. onPostExecute parses
 * each task into an AppTaskEntity, rebuilds the static list shared by all instances, and fills
 * list1 or list2 by status. Which of those two reaches the adapter depends on tag, so one class
 * serves two task views, and a null adapter only refreshes the static list.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teldaria.lockscreenytfl.adapter.AppTaskAdapter;
import com.teldaria.lockscreenytfl.entity.AppTaskEntity;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncAppTask extends AsyncTask<String, String, String>{
	protected Context context;
	/**
	 * Shared by every instance and cleared at the start of each non-null reply, so the last task
	 * to finish decides its contents.
	 */
	public static List<AppTaskEntity> list = new ArrayList<AppTaskEntity>();
	protected List<AppTaskEntity> list1 = new ArrayList<AppTaskEntity>();
	protected List<AppTaskEntity> list2 = new ArrayList<AppTaskEntity>();
	
	protected String phoneNumber;
	protected String internet;
	
	protected AppTaskAdapter adapter;
	
	protected int tag;
	public AsyncAppTask(Context context,String phoneNumber, String internet,AppTaskAdapter adapter, int tag) {
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.internet = internet;
		this.adapter = adapter;
		this.tag = tag;
	}
	
	@Override
	protected String doInBackground(String... params) {

		return getAppTaskList();

	}
	
	
	@Override
	protected void onPostExecute(String data) {
		String logoUrl, adname, descript, status, money, fileSize, settlement, packagenName;
		String apkUrl, adcode, id, startTime;
		List<String> setStep;
		AppTaskEntity at = null;

		if (data != null) {
			list.clear();
			try {
				JSONObject js = new JSONObject(data);
				String adUserTaskProduct = js.optString("adUserTaskProduct");
				if (adUserTaskProduct == null) {
					return;
				}
				JSONArray ja = new JSONArray(adUserTaskProduct);
				JSONObject jj;
				JSONObject jo;
				int length = ja.length();
				for (int i = 0; i < length; i++) {
					jj = ja.optJSONObject(i);

					if (jj != null) {
						logoUrl = jj.optString("logoUrl");
						adname = jj.optString("adname");
						descript = jj.optString("descript");
						status = jj.optString("status");
						money = jj.optString("money");
						fileSize = jj.optString("fileSize");
						settlement = jj.optString("settlement");
						jo = jj.optJSONObject("setStep");
						int num = Integer.parseInt(settlement);
						setStep = new ArrayList<String>();
						// settlement gives the number of steps to read, e.g. settlement 3 collects
						// step1, step2 and step3 from setStep; a non-numeric value throws into the
						// empty catch, ending the whole parse and leaving the adapter unchanged.
						for (int j = 1; j < num + 1; j++) {
							setStep.add(jo.optString("step" + j));
						}
						packagenName = jj.optString("packagenName");
						apkUrl = jj.optString("apkUrl");
						adcode = jj.optString("adcode");
						id = jj.optString("id");
						startTime = jj.optString("startTime");

						// status 为 1 的任务进 list2，既不是 1 也不是 3 的进 list1，全部按原顺序进 list
						at = new AppTaskEntity(logoUrl, adname, descript, status, money,fileSize, settlement, packagenName, apkUrl, adcode, setStep, id, startTime);
						if (!status.equals("1") && !status.equals("3")) {

							list1.add(at);

						} else if (status.equals("1")) {

							list2.add(at);
						}
						list.add(at);
					}

				}

				if (adapter != null) {
					// tag 0 shows list1 and tag 1 shows list2; any other value still triggers
					// notifyDataSetChanged without handing over new data.
					if (tag == 0) {
						adapter.setDataToAdapter(list1);
					}
					else if(tag == 1){
						adapter.setDataToAdapter(list2);
					}
					adapter.notifyDataSetChanged();

				}

			} catch (Exception e) {

			}
		}
	}
	
	
	protected String getAppTaskList(){
		String info = null;
		
		try {
			JSONObject js = new JSONObject();
			js.put("mobile", phoneNumber);
			js.put("internet", internet);
			js.put("Msg", "");
			String content = "param=" + js.toString();

			// A failed request leaves info null, which makes onPostExecute skip parsing and keep
			// the previous static list.
			info = HttpUtil.URLPost(Parameter.HTTPHEAD+ HttpUtil.getIP()+"/adUserTaskProduct.action", content).toString();
		
		} catch (Exception e) {
			
			Log.d("", e.toString());
		}
		
		return info;
	}

}
