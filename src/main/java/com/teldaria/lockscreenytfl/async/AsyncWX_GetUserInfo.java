/*
 * Fetches a WeChat user's profile with an access token and openid on a background thread, then
 * parses it on the UI thread and shows the nickname in a long toast. It is the last task in the
 * login chain, started either after a token check succeeds or after a refresh. The parsed fields
 * and the privilege list stay local to onPostExecute and are not stored anywhere.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncWX_GetUserInfo extends AsyncTask<String, String, String> {

    protected Context context;
    protected String access_token;
    protected String openid;

    public AsyncWX_GetUserInfo(Context context, String access_token, String openid) {
        this.context = context;
        this.access_token = access_token;
        this.openid = openid;
    }

    @Override
    protected String doInBackground(String... params) {

        return getInfo();
    }

    @Override
    protected void onPostExecute(String result) {
        List<String> list = new ArrayList<>();
        // An empty result means the request failed in getInfo, so no toast is shown.
        if (result.length() > 0) {
            list.clear();
            try {
                JSONObject js = new JSONObject(result);
                String openid = js.optString("openid");
                String nickname = js.optString("nickname");
                String sex = js.optString("sex");
                String province = js.optString("province");
                String city = js.optString("city");
                String country = js.optString("country");
                String headimgurl = js.optString("headimgurl");
                String unionid = js.optString("unionid");
                // Copies each privilege entry into list as a string, one per index from 0 to
                // size-1.
                JSONArray jj = js.optJSONArray("privilege");
                int size = jj.length();
                for (int i = 0; i < size; i++) {

                    String temp = jj.optString(i);
                    list.add(temp);
                }

                Toast.makeText(context,nickname,Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.d("", e.toString());
            }
        }

    }

    /**
     * Returns the raw reply text, or an empty string if the request throws.
     */
    protected String getInfo() {
        String jo = "";
        try {
            String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
            String param = "";
            jo = HttpUtil.URLGet(url, param).toString();

        } catch (Exception e) {
            Log.d("", e.toString());
        }
        return jo;
    }
}
