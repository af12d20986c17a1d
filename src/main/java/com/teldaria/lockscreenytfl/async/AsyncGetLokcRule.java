/*
 * Fetches a list of integer rules from the rules path and keeps them in the static list rule,
 * which every instance shares and any code can read as AsyncGetLokcRule.rule. getData posts an
 * empty body in the background and returns an empty string on failure; onPostExecute parses the
 * "rules" array and refills the list.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncGetLokcRule extends AsyncTask<String, String, String> {
	protected Context context;
	public static List<Integer> rule=new ArrayList<Integer>();
	public AsyncGetLokcRule(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(String... args) {
		return getData();
	}

	@Override
	protected void onPostExecute(String result) {
		int length = result.length();
		try {
			if (length > 0) {
				JSONObject js = new JSONObject(result);
				String temp = js.optString("rules");
				if (temp != null) {
					// The list is cleared before the array is parsed, so a reply whose rules value
					// is not a valid array leaves it empty.
					rule.clear();
					JSONArray ru=new JSONArray(temp);
					for (int i = 0; i < ru.length(); i++) {
						// Each element is read as a string and parsed, so both 3 and "3" become 3;
						// a non-numeric element stops the loop, keeping only the rules before it.
						rule.add(Integer.parseInt(ru.optString(i)));
					}
				}
			}
		} catch (Exception e) {
			Log.d("", e.toString());
		}

	}

	protected String getData() {
		String info = "";
		try {
			String IP = HttpUtil.getIP();
			StringBuffer url = new StringBuffer();
			url.append(Parameter.HTTPHEAD).append(IP)
					.append("/rules.action");
			info = HttpUtil.URLPost(url.toString(),"").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
