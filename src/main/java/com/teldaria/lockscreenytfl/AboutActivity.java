/*
 * Shows an about screen with a title bar and three tappable text rows: one opens a dialog that
 * offers a chat link through an installed messaging app or a phone call, and the other two start
 * MarketActivity and HelpActivity. onCreate hides the window title, inflates the layout, then
 * wires each row through the helper methods, which must run after setContentView because they look
 * up views by id. Leaving the screen and moving forward to another screen both use the same
 * right-side slide animation.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.custom.ActionBar;

public class AboutActivity extends Activity {
    private TextView tvContact;
    private TextView tvMarket;
    private TextView tvhelp;

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aboutmian);

        dhback();
        clickContact();
        clickMarket();
        clickHelp();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The -1 passed to initActionBar leaves the right-side slot without an icon. The listener
     * checks for the left image id, so a tap on any other part of the bar does nothing.
     */
    public void dhback(){
        actionBar=(ActionBar)findViewById(R.id.ab_but);
        actionBar.initActionBar("关于我们",R.drawable.return1,-1,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.image_left){
                    finish();
                    // The transition is overridden right after finish so this exit uses the
                    // slide-out animation instead of the default one.
                    AboutActivity.this.overridePendingTransition(R.anim.in_right,R.anim.out_right);
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back this finishes with the slide animation, and the event is still passed to the
        // default handler. Other keys go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.in_right, R.anim.out_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tapping the contact row builds and shows a fresh two-button dialog each time.
     */
    public void clickContact() {
        tvContact = (TextView) findViewById(R.id.txt_Contact);
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(
                        AboutActivity.this);
                builder2.setMessage("请选择要联系的客服？");
                builder2.setTitle("联系客服");
                builder2.setPositiveButton("联系QQ客服",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isApkInstalled(AboutActivity.this,
                                        "com.tencent.mobileqq")){
                                    String qq="123456789";
                                    String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1";
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));


                                }else {
                                    Toast.makeText(AboutActivity.this, "还未安装QQ或版本过低",
                                            Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                builder2.setNegativeButton("联系电话客服",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String phone="010-55501234";
                                // The CALL action places the call directly rather than just
                                // opening the dialer with the number filled in.
                                startActivity(new Intent("android.intent.action.CALL",
                                        Uri.parse("tel:" + phone)));
                            }
                        });
                builder2.create().show();
            }
        });
    }

    /**
     * Returns true when the package manager can resolve the package name. NameNotFoundException is
     * the not-installed signal, so the catch is the only false path. The GET_UNINSTALLED_PACKAGES
     * flag also matches a package that was removed but kept its data.
     */
    public static final boolean isApkInstalled(Context context,
                                               String packageName) {
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;

    }

    /**
     * Starts MarketActivity on top of this one, so Back from there returns here.
     */
    public void clickMarket() {
        tvMarket = (TextView) findViewById(R.id.txt_markets);
        tvMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent enter = new Intent(AboutActivity.this,
                        MarketActivity.class);
                startActivity(enter);
                overridePendingTransition(R.anim.in_right, R.anim.out_right);
            }
        });

    }


    /**
     * The help row uses the txt_income view id and starts HelpActivity the same way the market row
     * starts its screen.
     */
    public void clickHelp() {
        tvhelp = (TextView) findViewById(R.id.txt_income);
        tvhelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent enter = new Intent(AboutActivity.this,
                        HelpActivity.class);
                startActivity(enter);
                overridePendingTransition(R.anim.in_right, R.anim.out_right);
            }
        });

    }


}
