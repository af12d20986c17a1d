/*
 * Exchanges a WeChat authorization code for an access token and starts the login chain. The
 * sns/oauth2/access_token reply is parsed on the UI thread. If it carries a token,
 * AsyncWX_Check_access_token is launched with that token, the openid and the refresh token.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teldaria.lockscreenytfl.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWX_Get_access_token extends AsyncTask<String, String, String> {

    protected Context context;
    protected String code;

    public AsyncWX_Get_access_token(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    @Override
    protected String doInBackground(String... params) {
        return getInfo();
    }

    @Override
    protected void onPostExecute(String result) {

        // Skips parsing when getInfo returned an empty string after a failed request.
        if (result.length() > 0) {
            try {

                JSONObject js = new JSONObject(result);

                String access_token = js.optString("access_token");
                String expires_in = js.optString("expires_in");
                String refresh_token = js.optString("refresh_token");
                String openid = js.optString("openid");
                String scope = js.optString("scope");

                // When the reply lacks access_token, optString yields "" and the chain stops here.
                if (access_token.length() > 0) {

                    new AsyncWX_Check_access_token(context, access_token, openid, refresh_token).execute();
                }

            } catch (JSONException e) {
                Log.d("", e.toString());
            }
        }

    }

    /**
     * Builds the GET URL from the app id, the secret, the code and grant_type=authorization_code;
     * returns "" on any exception.
     */
    private String getInfo() {
        String jo = "";
        try {
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID" + "&secret=" +
                    "YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
            String param = "";
            jo = HttpUtil.URLGet(url, param).toString();

        } catch (Exception e) {
            Log.d("", e.toString());
        }
        return jo;
    }
}
