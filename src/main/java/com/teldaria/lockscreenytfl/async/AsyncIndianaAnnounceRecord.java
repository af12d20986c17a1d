/*
 * Loads the past records of one draw into two list adapters. getInfo posts mobile and indianaId to
 * indianaAnnounceRecord.action and returns "" if the request throws. onPostExecute only acts on
 * code "000000". Each "arry1" entry becomes an entity carrying only its indianaId as the soon
 * issue, and the list goes to revealedAdapter. Each "arry2" entry becomes a full record with a
 * masked phone number, and the list goes to announcedAdapter. Any exception is logged and stops
 * the processing at that point.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teldaria.lockscreenytfl.adapter.PastAnnouncedAdapter;
import com.teldaria.lockscreenytfl.adapter.PastRevealedAdapter;
import com.teldaria.lockscreenytfl.entity.PastAnnouncedEntity;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncIndianaAnnounceRecord extends AsyncTask<String, String, String> {
	protected String indianaId;
	protected String mobile;
	protected Context context;
	private List<PastAnnouncedEntity> listpast = new ArrayList<PastAnnouncedEntity>();
	private List<PastAnnouncedEntity> listpasta = new ArrayList<PastAnnouncedEntity>();
	private PastRevealedAdapter revealedAdapter;
	private PastAnnouncedAdapter announcedAdapter;
	private PastAnnouncedEntity announcedEntity;

	public AsyncIndianaAnnounceRecord(Context context, String mobile,
			String indianaId, PastRevealedAdapter revealedAdapter,
			PastAnnouncedAdapter announcedAdapter) {
		this.context = context;
		this.mobile = mobile;
		this.indianaId = indianaId;
		this.revealedAdapter = revealedAdapter;
		this.announcedAdapter = announcedAdapter;
	}

	@Override
	protected String doInBackground(String... params) {
		return getInfo();
	}

	@Override
	protected void onPostExecute(String result) {
		// getInfo starts from "", so a failed request gives length 0 and no adapter is touched.
		int length = result.length();
		try {
			if (length > 0) {
				JSONObject jj = new JSONObject(result);
				String code = jj.optString("code");
				if (code.equals("000000")) {
					JSONArray jr = jj.optJSONArray("arry1");
					// A missing "arry1" makes jr null. Calling length() on it throws, and the
					// catch then skips both lists.
					int size = jr.length();
					if (size > 0) {
						listpast.clear();
						for (int i = 0; i < size; i++) {
							announcedEntity=new PastAnnouncedEntity();
							JSONObject j = jr.optJSONObject(i);
							j.optString("id");
							j.optString("mobile");
							String indianaId = j.optString("indianaId");
							announcedEntity.setPast_soonissue(indianaId);
							j.optString("icoImage");
							listpast.add(announcedEntity);
						}
						// revealedAdapter is only updated when arry1 has entries.
						revealedAdapter.addDataToAdapter(listpast);
						revealedAdapter.notifyDataSetChanged();
					}
					
					JSONArray ja = jj.optJSONArray("arry2");
					int size1 = ja.length();
					if (size1 > 0) {
						listpasta.clear();
						for (int i = 0; i < size1; i++) {
							JSONObject j = ja.optJSONObject(i);
							announcedEntity=new PastAnnouncedEntity();
							j.optString("id");
							String mobile = j.optString("mobile");
							j.optString("num");
							j.optString("icoImage");
							j.optString("indianaName");
							j.optString("winning");
							announcedEntity.setPast_issue(j.optString("indianaId"));
							announcedEntity.setPast_number(j.optString("indianaNum"));
							announcedEntity.setPast_date(j.optString("endTime"));
							announcedEntity.setPast_lucky(j.optString("winningNumber"));
							// The user id shown is taken from the record's "ip" field.
							announcedEntity.setPast_userid(j.optString("ip"));
							// Mask the middle four digits of the phone number
							String temp = mobile.substring(3, 7);
							String temp1 = temp.replace(temp, "****");
							String temp2=mobile.substring(0, 3)+temp1+ mobile.substring(7, 11);	
							announcedEntity.setPast_name(temp2);
							listpasta.add(announcedEntity);
						}
					}
					// The adapter is set and refreshed even when arry2 is empty, in which case it
					// gets the empty list.
					announcedAdapter.setDataToAdapter(listpasta);
					announcedAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			Log.d("", e.toString());
		}
	}

	protected String getInfo() {
		String info = "";
		JSONObject js = new JSONObject();
		try {
			js.put("mobile", mobile);
			js.put("indianaId", indianaId);
			String content = "param=" + js;
			info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()
					+ "/indianaAnnounceRecord.action", content).toString();
		} catch (Exception e) {
			Log.d("", e.toString());
		}
		return info;
	}

}
