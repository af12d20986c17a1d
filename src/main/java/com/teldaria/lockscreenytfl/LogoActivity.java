/*
 * Shows a splash layout for one second, posting an app-icon notification first when notifications
 * are enabled, then opens LoginAndEnterActivity and finishes itself so Back does not return to the
 * splash.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.teldaria.lockscreenytfl.utils.NotificationUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logo);



        //判断通知栏消息是否打开
        if(new NotificationUtil().isOpenNotification(this))
        {
            new NotificationUtil().showAppIconNotification(LogoActivity.this);
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {//启动一个新的Activity
                Intent intent = new Intent(LogoActivity.this, LoginAndEnterActivity.class);
                startActivity(intent);
                //关闭当前的Activity
                finish();
                overridePendingTransition(R.anim.in_right, R.anim.out_right);
            }
        };
        //设定开启第二个Activity的时间
        new Timer().schedule(timerTask, 1000);
    }
}
