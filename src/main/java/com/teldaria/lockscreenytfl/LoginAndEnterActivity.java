/*
 * Hosts a two-tab screen that swaps a login fragment and an enter fragment into one container,
 * switching when either tab label is tapped. onCreate first reads an optional "flag" extra; the
 * string "false" wipes the "userData" preferences, which makes the later "isRemember" lookup fall
 * back to true. When that stored value is false, the activity opens MainActivity instead.
 * Otherwise it finds the views, sets up the action bar and creates both fragments in that order,
 * because changeFragment needs the fragments and onClick needs the tab views. The Back key asks
 * for confirmation before closing.
 */
package com.teldaria.lockscreenytfl;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.base.MyFragmentActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.fragment.EnterFragment;
import com.teldaria.lockscreenytfl.fragment.Login1Fragment;
import com.teldaria.lockscreenytfl.utils.CustomDialog;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class LoginAndEnterActivity extends MyFragmentActivity implements View.OnClickListener{

    protected ActionBar login_enter_bar;
    protected TextView login_enter_logintext;
    protected TextView login_enter_entertext;
    protected Login1Fragment login1Fragment;
    protected EnterFragment enterFragment;
    /**
     * Copy of the stored "isRemember" preference; it defaults to true when the key is absent, so a
     * fresh or cleared store keeps the user on this screen.
     */
    protected boolean isremember;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String flag = "";
        Bundle extras = this.getIntent().getExtras();
        if (extras!=null) {
            // Stays empty unless the starting intent carried extras; getString returns null for a
            // missing key, which the "false".equals check below tolerates.
            flag = extras.getString("flag");
        }
        //调用SharePreferenceUtil类
        SharePreferenceUtil sp = new SharePreferenceUtil(LoginAndEnterActivity.this, "userData",MODE_PRIVATE);
        if ("false".equals(flag)) {
            sp.clear();
            sp.commit();
        }
        // Read through a new helper over the same "userData" store, after any clear above has been
        // committed.
        isremember = new SharePreferenceUtil(LoginAndEnterActivity.this, "userData",MODE_PRIVATE).getBoolean("isRemember",true);
        // Only an explicitly stored false sends the user straight to MainActivity, with the
        // in_left/out_right pair animating the switch.
        if (!isremember) {
            Intent enter = new Intent(LoginAndEnterActivity.this, MainActivity.class);
            startActivity(enter);
            finishAll();
            overridePendingTransition(R.anim.in_left, R.anim.out_right);
        }
        setContentView(R.layout.activity_login_and_enter);
        findId();
        initActionbar();
        initFragment();
        // The enter tab is shown first, matching the entertext2 background that findId gives it.
        changeFragment(enterFragment);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirm dialog instead of closing; returning true consumes the key so the
        // default handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("退出后将无法获取收益，确定退出吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    overridePendingTransition(R.anim.in_right, R.anim.out_right);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    overridePendingTransition(R.anim.in_right, R.anim.out_right);
                }
            });
            builder.create().show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    private void changeFragment(Fragment fragment) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment is in the container, so only one tab's fragment is
        // attached at a time.
        ft.replace(R.id.login_enter_fragment,fragment);
        ft.commit();
    }
    private void initFragment() {
        login1Fragment = new Login1Fragment();
        enterFragment = new EnterFragment();
    }

    private void initActionbar() {
        login_enter_bar = (ActionBar) findViewById(R.id.login_enter_bar);
        login_enter_bar.initActionBar("任性锁屏", -1, -1, this);
    }

    private void findId() {
        login_enter_logintext = (TextView) findViewById(R.id.login_enter_logintext);
        login_enter_logintext.setOnClickListener(this);
        login_enter_entertext = (TextView) findViewById(R.id.login_enter_entertext);
        login_enter_entertext.setOnClickListener(this);
        // Marks the enter tab as the selected one at start-up; the login tab keeps its layout
        // background until tapped.
        login_enter_entertext.setBackgroundResource(R.drawable.entertext2);
    }

    @Override
    public void onClick(View v) {
        // Each branch swaps the fragment, gives the chosen tab its "2" drawable and the other tab
        // its "1" drawable, and leaves only the unselected tab clickable, so tapping the active
        // tab does not commit the same replace again.
        switch(v.getId()) {
            case R.id.login_enter_logintext:
                changeFragment(login1Fragment);
                login_enter_logintext.setBackgroundResource(R.drawable.logintext2);
                login_enter_entertext.setBackgroundResource(R.drawable.entertext1);
                login_enter_logintext.setClickable(false);
                login_enter_entertext.setClickable(true);
                break;
            case R.id.login_enter_entertext:
                changeFragment(enterFragment);
                login_enter_logintext.setBackgroundResource(R.drawable.logintext1);
                login_enter_entertext.setBackgroundResource(R.drawable.entertext2);
                login_enter_logintext.setClickable(true);
                login_enter_entertext.setClickable(false);
                break;

        }
    }
}
