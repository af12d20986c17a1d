/*
 * Fetches one page of participation records for an indiana item in the background and appends them
 * to a list adapter on the UI thread. getInfo builds a JSON param with mobile, indianaId and a
 * page number, and posts it to indianaRecordDetail.action. onPostExecute parses the reply, masks
 * each phone number and hands the records to the adapter. The page counter is static, so all
 * instances share it: a task built with num 1 restarts at page 1, and one built with num 2 asks
 * for the next page, so the order in which tasks run matters.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.teldaria.lockscreenytfl.adapter.ParticipationRecordAdapter;
import com.teldaria.lockscreenytfl.custom.MyListView;
import com.teldaria.lockscreenytfl.entity.ParticipationRecordEntity;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.LayoutUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncIndianaRecordDetail extends AsyncTask<String, String, String> {

	protected Context context;
	protected String mobile;
	protected String indianaId;
	private ParticipationRecordAdapter recordAdapter;
	private ProgressBar bar;
	private MyListView lv_can;
	private ParticipationRecordEntity entity;
	private List<ParticipationRecordEntity> listpar = new ArrayList<ParticipationRecordEntity>();
	private int num;
	/**
	 * Shared by every instance and changed only in doInBackground. It is 0 until a num 1 task
	 * runs, so a first num 2 task also asks for page 1.
	 */
	private static int pageIndex = 0;

	public AsyncIndianaRecordDetail(Context context, String mobile,
			String indianaId, ParticipationRecordAdapter recordAdapter,
			MyListView lv_can, ProgressBar bar, int num) {
		this.context = context;
		this.mobile = mobile;
		this.indianaId = indianaId;
		this.recordAdapter = recordAdapter;
		this.lv_can = lv_can;
		this.bar = bar;
		this.num = num;

	}

	@Override
	protected String doInBackground(String... arg0) {

		return getInfo();
	}

	@Override
	protected void onPostExecute(String result) {

		// getInfo returns an empty string when the request fails, so every non-success path below
		// only hides the progress bar.
		if (result.length() > 0) {// 获取到信息
			try {
				JSONObject jj = new JSONObject(result);
				// 返回的标记
				String retcode = jj.optString("code");
				if (retcode.equals("000000")) {
					JSONArray jr = jj.optJSONArray("datalist");
					int size = jr.length();
					// Cleared for each reply so that only this page's records are passed to
					// addDataToAdapter.
					listpar.clear();

					if (size > 0) {
					
						for (int i = 0; i < size; i++) {
							JSONObject json = jr.optJSONObject(i);
							entity = new ParticipationRecordEntity();
							String mobile = json.optString("mobile");
							String headStr = json.optString("portraitImage");
							String name = json.optString("nickName");
							String ip = json.optString("ip");
							String num = json.optString("indianNum");
							String time = json.optString("createTime");
							entity.setName_par(name);
							
							entity.setIp_par(ip);
							entity.setNum_par(num);
							entity.setTiem_par(time);
							// 隐藏手机号中间四位
							String temp = mobile.substring(3, 7);
							String temp1 = temp.replace(temp, "****");
							String temp2 = mobile.substring(0, 3)+temp1 +mobile.substring(7, 11);
							entity.setPhone(temp2);
							listpar.add(entity);

						}
					// 如果获取到服务器返回的数据，则隐藏ProgressBar，显示Listview

						if (lv_can != null) {
							lv_can.setVisibility(View.VISIBLE);
						}
						if (bar != null) {
							bar.setVisibility(View.GONE);
						}
						recordAdapter.addDataToAdapter(listpar);
						// Runs after addDataToAdapter so the measurement includes the new rows.
						LayoutUtil.setListViewHeightBasedOnChildren(lv_can);
						recordAdapter.notifyDataSetChanged();
					} else {
						// No more records: the list stays as it is.
						if (bar != null) {
							bar.setVisibility(View.GONE);
						}
					}

				} else {
					if (bar != null) {
						bar.setVisibility(View.GONE);
					}

				}

			} catch (Exception e) {
				Log.d("", e.toString());
				if (bar != null) {
					bar.setVisibility(View.GONE);
				}
			}
		} else {
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
		}
	}

	protected String getInfo() {
		String info = "";
		JSONObject js = new JSONObject();
		try {
			js.put("mobile", mobile);
			js.put("indianaId", indianaId);
			// num 1 resets to the first page and num 2 advances; any other value resends the
			// current page.
			if (num == 1) {
				pageIndex = 1;
			}
			if (num == 2) {

				pageIndex++;
			}

			js.put("num", pageIndex + "");

			String content = "param=" + js;
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()
					+ "/indianaRecordDetail.action", content).toString();

		} catch (Exception e) {
			Log.d("", e.toString());
		}

		return info;
	}

}
