/*
 * Shows a rules screen under an action bar that has a title, a back icon and a share icon, and
 * receives that bar's clicks. A back tap closes the activity. A share tap shows a toast and then
 * opens a ShareSDK one-key share panel for a fixed page. The class implements
 * PlatformActionListener, but its three callbacks are empty.
 */
package com.teldaria.lockscreenytfl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;

import java.util.HashMap;

/**
 * <p/>
 * 名称:IndianaRulesActivity.java
 */
public class IndianaRulesActivity extends MyBaseActivity implements View.OnClickListener, PlatformActionListener {

    protected ActionBar indiana_rules_br;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indiana_rules);
        // br
        initBr();
    }

    private void initBr() {
        indiana_rules_br = (ActionBar) findViewById(R.id.indiana_rules_br);
        // Passes the title, the left and right drawables, and this activity as click listener.
        // onClick then matches the clicked view against R.id.image_left and R.id.image_right.
        indiana_rules_br.initActionBar("夺宝计算公式", R.drawable.return1, R.drawable.ruleshare1, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_right:
                // The toast appears first, then showShare builds and opens the panel.
                Toast.makeText(this, "正在打开微信请稍后！", Toast.LENGTH_SHORT).show();
                showShare(this);
                break;
            case R.id.image_left:
                finish();
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * 分享
     */
    public void showShare(Context context) {
        // initSDK is called again on every share tap, before the OnekeyShare is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Title, text and comment carry the same string. Title URL, URL and site URL all point to
        // the same page.
        oks.setTitle("随意赚，任性花");
        oks.setTitleUrl("http://203.0.113.10:8083/SharePage1/Share1.html");
        oks.setText("随意赚，任性花");
        oks.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");
        oks.setUrl("http://203.0.113.10:8083/SharePage1/Share1.html");
        oks.setComment("随意赚，任性花");
        oks.setSite("任性锁屏");
        oks.setSiteUrl("http://203.0.113.10:8083/SharePage1/Share1.html");
        oks.show(context);
    }
}
