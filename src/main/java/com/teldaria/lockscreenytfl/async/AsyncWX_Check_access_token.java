/*
 * Validates a WeChat access token through sns/auth and then picks the next step: fetch the user
 * profile with the current token, or refresh the token first. It sits in the middle of the login
 * chain started by AsyncWX_Get_access_token and starts the next task from onPostExecute on the UI
 * thread.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teldaria.lockscreenytfl.utils.HttpUtil;

import org.json.JSONObject;

public class AsyncWX_Check_access_token extends AsyncTask<String, String, String> {

    protected Context context;
    protected String access_token;
    protected String openid;
    protected String refresh_token;

    public AsyncWX_Check_access_token(Context context, String access_token, String openid, String refresh_token) {
        this.context = context;
        this.access_token = access_token;
        this.openid = openid;
        this.refresh_token = refresh_token;
    }

    @Override
    protected String doInBackground(String... params) {

        return getInfo();
    }

    @Override
    protected void onPostExecute(String result) {

        // getInfo returns an empty string when the request fails, so nothing follows in that case.
        if (result.length() > 0) {
            try {
                JSONObject js = new JSONObject(result);
                String errcode = js.optString("errcode");
                String errmsg = js.optString("errmsg");
                // Any errcode other than the string "0" triggers a token refresh, including a
                // missing one that optString turns into "". For example, {"errcode":1} leads to
                // AsyncWX_refresh_token, while {"errcode":0} goes on to AsyncWX_GetUserInfo.
                if (!errcode.equals("0")) {
                    new AsyncWX_refresh_token(context, refresh_token).execute();
                } else {
                    new AsyncWX_GetUserInfo(context, access_token, openid).execute();
                }
            } catch (Exception e) {
                Log.d("", e.toString());
            }
        }

    }

    protected String getInfo() {
        String jo = "";
        try {
            String url = "https://api.weixin.qq.com/sns/auth?access_token=" + access_token + "&openid=" + openid;
            String param = "";
            jo = HttpUtil.URLGet(url, param).toString();

        } catch (Exception e) {
            Log.d("", e.toString());
        }
        return jo;
    }
}
