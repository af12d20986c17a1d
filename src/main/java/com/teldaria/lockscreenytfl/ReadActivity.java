/*
 * Shows a web page whose address comes from the "read" extra, under a bar of three text buttons:
 * close, share and reload. The WebView keeps every link it follows inside itself, and when a page
 * finishes it hides the progress bar and enables the view. Sharing opens ShareSDK's one-key share
 * dialog with a fixed title, text and links. The PlatformActionListener callbacks are left empty.
 */
package com.teldaria.lockscreenytfl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;

import java.util.HashMap;

public class ReadActivity extends MyBaseActivity implements View.OnClickListener,
        PlatformActionListener {
    protected WebView view;
    protected ActionBar actionBar;
    protected ProgressBar bar;
    protected String apkurl;
    protected String apkName;

    private TextView tv_close;
    private TextView tv_share;
    private TextView tv_shua;

    /**
     * The address is kept so that the reload button can load the same page again.
     */
    private String reUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        bar = (ProgressBar) findViewById(R.id.read_pro);
        view = (WebView) findViewById(R.id.read_web);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        tv_close = (TextView)findViewById(R.id.tv1);
        tv_share = (TextView)findViewById(R.id.tv3);
        tv_shua = (TextView)findViewById(R.id.tv4);
        tv_close.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_shua.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        reUrl = bundle.getString("read");
        // Only values longer than six characters are loaded; for example, "abc" is skipped,
        // leaving the page blank and the progress bar showing.
        if(reUrl.length()>6){
            view.loadUrl(reUrl);
        }
        // The view stays disabled until onPageFinished enables it.
        view.setEnabled(false);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is only ever hidden here, never shown again, so later reloads show no
                // progress.
                bar.setVisibility(View.INVISIBLE);
                view.setEnabled(true);
            }

        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv1:
                finishAll();
                break;
            case R.id.tv3:
                showShare(ReadActivity.this);//点击分享
                break;
            case R.id.tv4:
                // This reloads the starting address, not whatever page the user has navigated to
                // since.
                view.loadUrl(reUrl);
                break;
            default:
                break;
        }
    }

    //弹出分享层
    public void showShare(Context con) {
        // The SDK is initialised with the given context before the share dialog is built and
        // shown.
        ShareSDK.initSDK(con);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle("随意赚，任性花");
        // 标题的网络链接
        oks.setTitleUrl("http://203.0.113.10:8083/SharePage1/Share1.html");
        // 分享文本
        oks.setText("随意赚，任性花");
        oks.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");
        oks.setUrl("http://203.0.113.10:8083/SharePage1/Share1.html");
        // 对这条分享的评论
        oks.setComment("随意赚，任性花");
        // 分享此内容的网站名称
        oks.setSite("任性锁屏");
        // 分享此内容的网站地址
        oks.setSiteUrl("http://203.0.113.10:8083/SharePage1/Share1.html");
        // 启动分享GUI
        oks.show(con);

    }

    /**
     * All three share callbacks are empty, so a cancelled, finished or failed share has no effect
     * here.
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }
}
