/*
 * Obtains a new WeChat access token from a refresh token and then fetches the user profile. The
 * sns/oauth2/refresh_token reply is parsed on the UI thread, and its access_token and openid are
 * passed to AsyncWX_GetUserInfo. It is reached when AsyncWX_Check_access_token sees an errcode
 * other than "0".
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teldaria.lockscreenytfl.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWX_refresh_token extends AsyncTask<String, String, String> {

    protected Context context;
    protected String refresh_token;

    public AsyncWX_refresh_token(Context context, String refresh_token) {
        this.context = context;
        this.refresh_token = refresh_token;
    }

    @Override
    protected String doInBackground(String... params) {

        return getInfo();
    }

    @Override
    protected void onPostExecute(String result) {

        // An empty result means the request threw in getInfo, so no profile fetch starts.
        if (result.length() > 0) {
            try {
                JSONObject js = new JSONObject(result);
                String access_token = js.optString("access_token");
                String expires_in = js.optString("expires_in");
                String refresh_token_new = js.optString("refresh_token");
                String openid = js.optString("openid");
                String scope = js.optString("scope");
                if (access_token != null) {
                    new AsyncWX_GetUserInfo(context, access_token, openid).execute();
                }
            } catch (JSONException e) {
                Log.d("", e.toString());
            }
        }

    }

    protected String getInfo() {
        String jo = "";
        try {
            // The URL carries only the app id, the grant type and the stored refresh token. The
            // reply text is returned as is, or "" if the request throws.
            String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?" + "appid=" + "YOUR_WX_APP_ID" + "&grant_type=refresh_token&refresh_token=" + refresh_token;
            String param = "";
            jo = HttpUtil.URLGet(url, param).toString();

        } catch (Exception e) {
            Log.d("", e.toString());
        }
        return jo;
    }
}
