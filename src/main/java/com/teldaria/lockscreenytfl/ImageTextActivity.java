/*
 * Shows a web page whose address arrives in the launching intent's "url" extra. The WebView stays
 * disabled until a page finishes loading, and links open inside it. The bar's left image closes
 * the screen, and the right one goes to MainActivity.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldaria.lockscreenytfl.custom.ActionBar1;

public class ImageTextActivity extends Activity {

    private WebView view;

    private String detailUrl;

    private ActionBar1 actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_imagetext);

        view = (WebView) findViewById(R.id.imageText_web);
        initActionbar();
        // The intent must carry extras holding a "url" string. An empty string skips loading and
        // leaves the view blank.
        detailUrl = getIntent().getExtras().getString("url");

        view.getSettings().setJavaScriptEnabled(true);
        if(detailUrl.length() > 0) {
            view.loadUrl(detailUrl);
        }
        view.setEnabled(false);
        view.setWebViewClient(new WebViewClient() {

            // Returning true after loading the link in this WebView keeps navigation here instead
            // of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Re-enabled after a page finishes loading, so touches are ignored while the first
                // page is still loading.
                view.setEnabled(true);
            }
        });
    }

    public void initActionbar(){
        actionBar = (ActionBar1) findViewById(R.id.imgte_br);
        actionBar.initActionBar("图文详情", R.drawable.return1, R.drawable.ic_home, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.image_left1) {
                    finish();
                }
                if (v.getId() == R.id.image_right1) {
                    Intent intent = new Intent(ImageTextActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
