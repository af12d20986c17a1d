/*
 * Shows a static market-cooperation layout whose action bar has a back image; both that image and
 * the Back key close the screen with the same right-slide animation.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teldaria.lockscreenytfl.custom.ActionBar;

public class MarketActivity extends Activity {
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.market);
        dhback();
    }

    public void dhback() {
        actionBar = (ActionBar) findViewById(R.id.ab_but);
        // The listener is an anonymous class rather than the activity itself, so it only needs to
        // handle image_left.
        actionBar.initActionBar("市场合作", R.drawable.return1, -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.image_left:
                        finish();
                        overridePendingTransition(R.anim.in_right, R.anim.out_right);
                        break;
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back applies the same exit animation that the bar's back image uses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_right, R.anim.out_right);
        }
        return super.onKeyDown(keyCode, event);
    }

}
