/*
 * Shows the earnings-tips page, which the bar's left image and the back key both close with the
 * same in_right/out_right transition.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teldaria.lockscreenytfl.custom.ActionBar;

public class HelpActivity extends Activity {
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help);
        dhback();
    }

    public void dhback() {
        actionBar = (ActionBar) findViewById(R.id.ab_but);
        // -1 is passed for the right image, and only image_left is acted on.
        actionBar.initActionBar("收益小贴士", R.drawable.return1, -1, new View.OnClickListener() {

            public void onClick(View v) {
                if (v.getId() == R.id.image_left) {
                    finish();
                    overridePendingTransition(R.anim.in_right, R.anim.out_right);
                }

            }
        });
    }

    /**
     * The animation override follows finish() so that it applies to this closing. The key is still
     * handed to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_right, R.anim.out_right);

        }
        return super.onKeyDown(keyCode, event);
    }

}
