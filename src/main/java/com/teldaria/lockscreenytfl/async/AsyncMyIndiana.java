/*
 * Fetches a user's participation records for one phone number from indianaRecord.action on a
 * background thread, then fills one of three list adapters on the main thread according to tag.
 * getInfo builds and posts the request and returns the raw body, or an empty string on failure.
 * onPostExecute parses the body and picks one sub-array of the response's list. It turns each
 * record into an entity, then switches the list, the progress bar and the empty-state layout. The
 * three record lists are instance state that onPostExecute clears and refills, and each task
 * instance runs only once, as AsyncTask requires.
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

import com.teldaria.lockscreenytfl.adapter.IndianaMainMineCompletedAdapter;
import com.teldaria.lockscreenytfl.adapter.IndianaMainMineIngAdapter;
import com.teldaria.lockscreenytfl.adapter.WinningDetailAdapter;
import com.teldaria.lockscreenytfl.entity.IndianaMainMineCompletedEntity;
import com.teldaria.lockscreenytfl.entity.IndianaMainMineIngEntity;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncMyIndiana extends AsyncTask<String, String, String> {
	protected IndianaMainMineIngAdapter indianaMainMineIngAdapter;
	protected IndianaMainMineCompletedAdapter indianaMainMineCompletedAdapter;
	protected Context context;
	/**
	 * tag selects which sub-array of the response is shown and which adapter gets it: "0", "2" or
	 * "1" (see onPostExecute).
	 */
	protected String phoneNumber, tag;
	protected ListView listView;
	protected ProgressBar probar;
	protected RelativeLayout relative;
	/**
	 * Records shown for tag "0", taken from sub-array 0 without filtering.
	 */
	List<IndianaMainMineIngEntity> ingRecords = new ArrayList<IndianaMainMineIngEntity>();
	/**
	 * Records shown for tag "1", taken from sub-array 2, keeping only those whose num differs from
	 * indianaNum.
	 */
	List<IndianaMainMineIngEntity> pendingIngRecords = new ArrayList<IndianaMainMineIngEntity>();
	/**
	 * Records shown for tag "2", taken from sub-array 1 and handed to both the completed adapter
	 * and winningDetailAdapter.
	 */
	List<IndianaMainMineCompletedEntity> completedRecords = new ArrayList<IndianaMainMineCompletedEntity>();
	/**
	 * Optional second consumer of completedRecords; when it is null that step is skipped.
	 */
	private WinningDetailAdapter winningDetailAdapter;

	/**
	 * Any adapter, listView or probar may be null and is then skipped. relative is set visible
	 * without a null check when a parsed list ends up empty, so it must be a real layout on those
	 * paths.
	 */
	public AsyncMyIndiana(Context context, String phoneNumber, String tag, IndianaMainMineIngAdapter indianaMainMineIngAdapter,
			IndianaMainMineCompletedAdapter indianaMainMineCompletedAdapter,
			ListView listView, ProgressBar probar, RelativeLayout relative,WinningDetailAdapter winningDetailAdapter) {
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.tag = tag;
		this.indianaMainMineIngAdapter = indianaMainMineIngAdapter;
		this.indianaMainMineCompletedAdapter = indianaMainMineCompletedAdapter;
		this.listView = listView;
		this.probar = probar;
		this.relative = relative;
		this.winningDetailAdapter=winningDetailAdapter;
	}

	@Override
	protected String doInBackground(String... agr0) {
		// Runs off the main thread; the varargs are not read, and all input comes from the
		// constructor fields.
		return getInfo();
	}

	@Override
	protected void onPostExecute(String result) {
			// getInfo returns an empty string when the request failed, so length 0 leads to the
			// network-error branch at the end.
			if (result.length() > 0) {
				// Emptying all three lists first means the adapters only receive records from this
				// response.
				ingRecords.clear();
				pendingIngRecords.clear();
				completedRecords.clear();
				try {
					JSONObject root = new JSONObject(result);
					String code = root.optString("code");
					// Only code "000000" is parsed; any other code hides the progress bar and
					// shows the empty-state layout.
					if (code.equals("000000")) {
						// list is an array of arrays. A missing list or sub-array makes the calls
						// below throw, which ends in the catch with the same empty-state display.
						JSONArray list = root.optJSONArray("list");
						// A tag other than "0", "2" or "1" falls through with no view change, so
						// the progress bar stays as it is.
						if (tag.equals("0")) {
							JSONArray records = list.optJSONArray(0);
							int size = records.length();
							for (int k = 0; k < size; k++) {
								JSONObject record = records.optJSONObject(k);
								String id = record.optString("id");
								String mobile = record.optString("mobile");
								String indianaId = record
										.optString("indianaId");
								String indianaName = record
										.optString("indianaName");
								String createTime = record
										.optString("createTime");
								String num = record.optString("num");
								String indianaNum = record
										.optString("indianaNum");
								String descript = record
										.optString("descript");
								String imageUrl = record
										.optString("imageUrl");
								String icoImage = record.optString("icoImage");
								String startTime = record
										.optString("startTime");
								String endTime = record.optString("endTime");
								String type = record.optString("type");
								String status = record.optString("status");
								String surplusNum = record.optString("surplusNum");
								String soonLottery = record.optString("soonLottery");
								// inNumber is cast directly: a missing key yields null, and a
								// non-array value throws ClassCastException into the catch.
								JSONArray inNumber = (JSONArray)record.opt("inNumber");
								String winning = record.optString("winning");
								String winningNumber = record.optString("winningNumber");
								String detailUrl = record.optString("detailUrl");
								// Only some of the parsed fields go into the entity. The argument
								// order must match this constructor, which differs from the
								// completed entity's order.
								IndianaMainMineIngEntity entity = new IndianaMainMineIngEntity(
										icoImage, indianaName, descript, num,
										surplusNum,indianaNum, inNumber,id, indianaId,
										imageUrl, mobile, endTime, winningNumber,detailUrl);
								// contains relies on the entity's equals, so how duplicates are
								// detected depends on that class.
								if (!ingRecords.contains(entity)) {
									ingRecords.add(entity);
								}
							}
							// The list is shown and the spinner hidden even when no record was
							// parsed; in that case the empty-state layout is shown as well.
							if (listView != null) {
								listView.setVisibility(View.VISIBLE);
							}
							if (probar != null) {
								probar.setVisibility(View.GONE);
							}
							if (ingRecords.size() == 0) {
								relative.setVisibility(View.VISIBLE);
							}
							// Setting the new list and then calling notifyDataSetChanged makes the
							// ListView redraw from this response's data.
							if (indianaMainMineIngAdapter != null) {
								indianaMainMineIngAdapter
										.setDataToAdapter(ingRecords);
								indianaMainMineIngAdapter
										.notifyDataSetChanged();
							}
						}else if(tag.equals("2")){
							// Tag "2" reads the second sub-array (index 1) and builds completed
							// entities from it.
							JSONArray records = list.optJSONArray(1);
							int size = records.length();
							for (int k = 0; k < size; k++) {
								JSONObject record = records.optJSONObject(k);
								String id = record.optString("id");
								String mobile = record.optString("mobile");
								String indianaId = record
										.optString("indianaId");
								String indianaName = record
										.optString("indianaName");
								String createTime = record
										.optString("createTime");
								String num = record.optString("num");
								String indianaNum = record
										.optString("indianaNum");
								String descript = record
										.optString("descript");
								String imageUrl = record
										.optString("imageUrl");
								String icoImage = record.optString("icoImage");
								String startTime = record
										.optString("startTime");
								String endTime = record.optString("endTime");
								String type = record.optString("type");
								String status = record.optString("status");
								String surplusNum = record.optString("surplusNum");
								String soonLottery = record.optString("soonLottery");
								JSONArray inNumber = (JSONArray)record.opt("inNumber");
								String winning = record.optString("winning");
								String winningNumber = record.optString("winningNumber");
								String detailUrl = record.optString("detailUrl");
								IndianaMainMineCompletedEntity entity = new IndianaMainMineCompletedEntity(
										icoImage, indianaName, num, indianaNum,
										mobile, winningNumber, endTime,
										inNumber, id, indianaId, descript,
										imageUrl,detailUrl);
								if (!completedRecords.contains(entity)) {
									completedRecords.add(entity);
								}
							}
							if (listView != null) {
								listView.setVisibility(View.VISIBLE);
							}
							if (probar != null) {
								probar.setVisibility(View.GONE);
							}
							if (completedRecords.size() == 0) {
								relative.setVisibility(View.VISIBLE);
							}
							if (indianaMainMineCompletedAdapter != null) {
								indianaMainMineCompletedAdapter
										.setDataToAdapter(completedRecords);
								indianaMainMineCompletedAdapter
										.notifyDataSetChanged();
							}
							// The same completedRecords list object is given to both adapters.
							if(winningDetailAdapter!=null){
								winningDetailAdapter.setDataToAdapter(completedRecords);
								winningDetailAdapter.notifyDataSetChanged();
							}
						}else if(tag.equals("1")){
							// Tag "1" reads the third sub-array (index 2) into the same entity
							// type as tag "0".
							JSONArray records = list.optJSONArray(2);
							int size = records.length();
							for (int k = 0; k < size; k++) {
								JSONObject record = records.optJSONObject(k);
								String id = record.optString("id");
								String mobile = record.optString("mobile");
								String indianaId = record
										.optString("indianaId");
								String indianaName = record
										.optString("indianaName");
								String createTime = record
										.optString("createTime");
								String num = record.optString("num");
								String indianaNum = record
										.optString("indianaNum");
								String descript = record
										.optString("descript");
								String imageUrl = record
										.optString("imageUrl");
								String icoImage = record.optString("icoImage");
								String startTime = record
										.optString("startTime");
								String endTime = record.optString("endTime");
								String type = record.optString("type");
								String status = record.optString("status");
								String surplusNum = record.optString("surplusNum");
								String soonLottery = record.optString("soonLottery");
								JSONArray inNumber = (JSONArray)record.opt("inNumber");
								String winning = record.optString("winning");
								String winningNumber = record.optString("winningNumber");
								String detailUrl = record.optString("detailUrl");
								IndianaMainMineIngEntity entity = new IndianaMainMineIngEntity(
										icoImage, indianaName, descript, num,
										surplusNum,indianaNum, inNumber,id, indianaId,
										imageUrl, mobile, endTime, winningNumber,detailUrl);
								// The values are compared as strings. A num of "12" with an
								// indianaNum of "30" keeps the record; "30" with "30" drops it.
								if(!num.equals(indianaNum)){
									if (!pendingIngRecords.contains(entity)) {
										pendingIngRecords.add(entity);
									}
								}
								
							}
							if (listView != null) {
								listView.setVisibility(View.VISIBLE);
							}
							if (probar != null) {
								probar.setVisibility(View.GONE);
							}
							if (pendingIngRecords.size() == 0) {
								relative.setVisibility(View.VISIBLE);
							}
							if (indianaMainMineIngAdapter != null) {
								indianaMainMineIngAdapter
										.setDataToAdapter(pendingIngRecords);
								indianaMainMineIngAdapter
										.notifyDataSetChanged();
							}
						}
					} else {
						if (probar != null) {
							probar.setVisibility(View.GONE);
						}
						if (relative != null) {
							relative.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// JSON parse errors and runtime exceptions from the block above end up here
					// and get the same empty-state display; the error is only logged.
					if (probar != null) {
						probar.setVisibility(View.GONE);
					}
					if (relative != null) {
						relative.setVisibility(View.VISIBLE);
					}
					Log.d("", e.toString());
				}
			} else {
				if (probar != null) {
					probar.setVisibility(View.GONE);
				}
				if (relative != null) {
					relative.setVisibility(View.VISIBLE);
				}
				// Only this empty-response path shows a toast; the other failure paths just show
				// the empty-state layout.
				Toast.makeText(context, "网络异常,请重试", Toast.LENGTH_LONG).show();
			}
	}

	/**
	 * Builds {"mobile": phoneNumber}, sends it form-encoded as param=..., and returns the response
	 * body as text.
	 */
	protected String getInfo() {
		String info = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", phoneNumber);
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		String content = "param=" + jsonObject;
		try {
			// If the call throws, or toString is called on a null response, info stays as the
			// empty string.
			info = HttpUtil.URLPost(Parameter.HTTPHEAD+HttpUtil.getIP()+"/indianaRecord.action", content).toString();
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		return info;
	}
}
