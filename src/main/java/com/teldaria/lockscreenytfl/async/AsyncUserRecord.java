/*
 * Sends one usage record to the app's server on a background thread. The constructor captures the
 * page, timing and client fields, and record() merges them with the stored login name into a JSON
 * object. That object is posted as a form-style "param=" body. doInBackground returns the server's
 * reply, but onPostExecute ignores it, so callers get no result or callback.
 */
package com.teldaria.lockscreenytfl.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import org.json.JSONObject;

public class AsyncUserRecord extends AsyncTask<String, String, String> {

    protected Context context;
    protected String inTime;
    protected String outTime;
    protected String pageCode;
    protected String operType;
    protected String source;
    protected String packName;
    protected String version;
    protected String internet;
    protected String adCode;

    public AsyncUserRecord(Context context, String pageCode,String inTime,String outTime,String operType,
                           String packName,String version,String internet,String source, String adCode) {
        this.context = context;
        this.pageCode = pageCode;
        this.inTime = inTime;
        this.outTime = outTime;
        this.operType=operType;
        this.packName=packName;
        this.version=version;
        this.internet=internet;
        this.source=source;
        this.adCode=adCode;
    }

    /**
     * Ignores the execute() arguments; all input comes from the constructor fields.
     */
    @Override
    protected String doInBackground(String... params) {
        return record();
    }

    @Override
    protected void onPostExecute(String result) {
    }

    public static String TAG = "AsyncRecord";

    /**
     * Returns the server reply as a string, or null when the post throws, since string starts as
     * null and is only set on success.
     */
    public String record() {
        String string = null;
        JSONObject jsonObject = new JSONObject();
        // If any put throws, the later fields are skipped, but the partly filled object is still
        // posted below.
        try {
            SharePreferenceUtil s = new SharePreferenceUtil(context,
                    "userData", Context.MODE_PRIVATE);
            // Falls back to an empty login name when none has been stored under userData.
            String usname = s.getString("userName", "").toString();
            jsonObject.put(Parameter.LOGINMOBILE, usname);
            jsonObject.put(Parameter.PAGECODE, pageCode);
            jsonObject.put(Parameter.INTIME, inTime);
            jsonObject.put(Parameter.OUTTIME, outTime);
            jsonObject.put("operType",operType);
            jsonObject.put("packName",packName);
            jsonObject.put("version",version);
            jsonObject.put("internet",internet);
            jsonObject.put("source",source);
            jsonObject.put("adCode",adCode);
            jsonObject.put(Parameter.MSG, "");
            s.commit();
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        // The whole JSON text becomes the value of a single param field.
        String msg = "param=" + jsonObject;
        try {
            string = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP()
                    + Parameter.RECORD_PATH, msg).toString();
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return string;
    }
}
