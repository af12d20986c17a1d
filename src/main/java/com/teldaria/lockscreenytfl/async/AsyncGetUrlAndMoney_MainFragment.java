/*
 * Loads the logged-in user's three money amounts and a list of banner images from the server, then
 * shows them on the UI thread. doInBackground calls getUserInfo, which posts the stored user name
 * to userIndex.action and returns the raw body, or null when there is no network or the post
 * throws. onPostExecute checks the network again. When online with a body, it shows and caches the
 * amounts, appends new banner entries to the caller's lists and starts the gallery. When offline,
 * it shows the cached amounts instead. The url and ls lists are parallel and are shared with the
 * caller and with the gallery's click listener.
 */
package com.teldaria.lockscreenytfl.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.AppManageActivity;
import com.teldaria.lockscreenytfl.IndianaMainActivity;
import com.teldaria.lockscreenytfl.IndianaRulesActivity;
import com.teldaria.lockscreenytfl.R;
import com.teldaria.lockscreenytfl.ShowActivity;
import com.teldaria.lockscreenytfl.custom.MyPagerGalleryView;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The task takes no parameters and does not use progress; its String result is the response body,
 * or null.
 */
@SuppressLint("ValidFragment")
public class AsyncGetUrlAndMoney_MainFragment extends AsyncTask<Void, String, String> {

    public TextView text1, text2, text3;
    private TextView adgallerytxt;
    protected LinearLayout ovalLayout;
    protected MyPagerGalleryView ssv;
    public Context context;
    public static String TAG = "GetUrlAndMoneyAsync";

    /**
     * The constructor replaces both defaults with the caller's lists. The same index in url (image
     * address) and in ls (link) describes one banner.
     */
    public List<String> url = new ArrayList<String>();
    public List<String> ls = new ArrayList<String>();
    /**
     * These three fields are only filled on the online path of onPostExecute.
     */
    String money = null;
    String curmoney = null;
    String countmoney = null;

    public AsyncGetUrlAndMoney_MainFragment(List<String> url, List<String> ls, TextView textView1, TextView textView2,
                                            TextView textView3, Context context, MyPagerGalleryView ssv, LinearLayout ovalLayout,
                                            TextView adgallerytxt) {
        this.url = url;
        this.ls = ls;
        this.text1 = textView1;
        this.text2 = textView2;
        this.text3 = textView3;
        this.context = context;
        this.ssv = ssv;
        this.ovalLayout = ovalLayout;
        this.adgallerytxt = adgallerytxt;

    }

    @Override
    public String doInBackground(Void... params) {
        return getUserInfo();
    }

    @Override
    public void onPostExecute(String result) {
        // If the network is up now but result is null, neither branch runs, and the views and
        // gallery are left untouched.
        boolean networkAvailable = new GetNetworkState().checkNetworkState1(context);
        if (networkAvailable) {
            if (result != null) {
                try {
                    JSONObject jsonObject2 = new JSONObject(result);
                    money = jsonObject2.optString("money");
                    curmoney = jsonObject2.optString("curMoney");
                    countmoney = jsonObject2.optString("countMoney");
                    // Each TextView is optional, and a null view is skipped.
                    if (text1 != null) {
                        text1.setText(money);
                    }
                    if (text2 != null) {
                        text2.setText(curmoney);
                    }
                    if (text3 != null) {
                        text3.setText(countmoney);
                    }
                    // Clearing first drops any keys from an earlier write before the three amounts
                    // are stored. optString gives "" for a missing key, so an empty amount can be
                    // cached and later shown offline.
                    SharePreferenceUtil sp = new SharePreferenceUtil(context, "money", Context.MODE_PRIVATE);
                    sp.clear();
                    sp.put("money", money);
                    sp.put("curMoney", curmoney);
                    sp.put("countMoney", countmoney);
                    sp.commit();

                    // url and ls belong to the caller and are appended in place. An image already
                    // in url is not added again, and neither is its link, so both stay aligned.
                    if (url != null && ls != null) {
                        // getJSONArray throws if "img_url" is missing. The catch below then logs
                        // it, but the amounts have already been shown and cached.
                        JSONArray array = jsonObject2.getJSONArray("img_url");
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject js = array.getJSONObject(i);
                            String _img = js.optString("img");
                            String _url = js.optString("url");
                            // Example: url is [a] and ls is [x]; the entries are {a,y} and {b,z}.
                            // The result is url [a,b] and ls [x,z], so {a,y} is dropped and its
                            // link y never replaces x.
                            if (!url.contains(_img)) {
                                url.add(_img);
                                ls.add(_url);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "网络异常" + e);
                }
                // This runs after the try/catch, so the gallery still starts when parsing failed
                // partway, using whatever the lists already hold.
                if (ssv != null && ovalLayout != null && adgallerytxt != null) {
                    ssv.start(context, url, null, 5000, ovalLayout, R.drawable.adware_style_selected, R.drawable.adware_style_default, adgallerytxt, null);
                    ssv.startTimer();
                    ssv.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
                        @Override
                        public void onItemClick(int curIndex) {
                            // curIndex is checked against ls.size() because the listener reads ls
                            // at that index. This guards a banner index with no link.
                            int i = ls.size();
                            if (curIndex <= i - 1) {
                                // Three fixed image addresses each open their own screen, compared
                                // by exact string match. Any other image opens ShowActivity.
                                if (url.get(curIndex).equals("http://203.0.113.10:8080/upload/file/xinban.jpg")) {
                                    Intent ii = new Intent();
                                    ii.setClass(context, IndianaMainActivity.class);
                                    context.startActivity(ii);
                                } else if (url.get(curIndex).equals("http://203.0.113.10:8080/upload/file/guize.jpg")) {
                                    Intent ii = new Intent();
                                    ii.setClass(context, IndianaRulesActivity.class);
                                    context.startActivity(ii);
                                } else if (url.get(curIndex).equals("http://203.0.113.10:8080/upload/file/yiyuanduobao.jpg")) {
                                    Intent item = new Intent(context, AppManageActivity.class);
                                    context.startActivity(item);
                                } else {
                                    Intent item = new Intent(context, ShowActivity.class);
                                    // The extra is the link from ls at the clicked index, not the
                                    // image address from url.
                                    item.putExtra("url", ls.get(curIndex));
                                    context.startActivity(item);
                                }

                            }

                        }
                    });
                }
            }
        } else {
            // Offline: show the last cached amounts
            SharePreferenceUtil sps = new SharePreferenceUtil(context, "money", Context.MODE_PRIVATE);
            // "0" is the fallback when nothing has been cached yet.
            String getMoney = sps.getString("money", "0");
            String gettodaymoney = sps.getString("curMoney", "0");
            String getallmaney = sps.getString("countMoney", "0");
            sps.commit();
            if (text1 != null) {
                text1.setText(getMoney);
            }
            if (text2 != null) {
                text2.setText(gettodaymoney);
            }
            if (text3 != null) {
                text3.setText(getallmaney);
            }
        }

    }

    /**
     * The user name comes from the "userData" preferences and is "" if none is stored. The request
     * is skipped and null is returned when there is no network.
     */
    public String getUserInfo() {
        String info = null;
        JSONObject jsonObject = new JSONObject();
        try {
            SharePreferenceUtil sp = new SharePreferenceUtil(context, "userData", Context.MODE_PRIVATE);
            String num = sp.getString("userName", "");
            sp.commit();
            jsonObject.put(Parameter.LOGINMOBILE, num);
            jsonObject.put(Parameter.MSG, "");
        } catch (Exception e) {
            Log.d(TAG, "网络异常" + e);
        }
        // JSONObject's toString gives compact JSON, which is sent unencoded after "param=".
        String count = "param=" + jsonObject;
        try {
            boolean networkAvailable = new GetNetworkState().checkNetworkState1(context);
            if (networkAvailable) {
                info = HttpUtil.URLPost(Parameter.HTTPHEAD + HttpUtil.getIP() + "/userIndex.action", count).toString();
            }
        } catch (Exception e) {
            Log.d(TAG, "网络异常" + e);
        }
        return info;
    }
}
