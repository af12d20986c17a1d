/*
 * Second registration step. The number from the "phoneNumber" extra is used to request a
 * verification code through AsyncCode. It is then used, with the typed password and code, to
 * submit registration through AsyncLogin_LoginNextActivity. Both requests run only when
 * checkNetworkState1 reports a connection; otherwise a toast is shown. TimeCount turns the
 * get-code view into a 60-second countdown, and the back view returns to LoginActivity and closes
 * this screen.
 */
package com.teldaria.lockscreenytfl;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.async.AsyncCode;
import com.teldaria.lockscreenytfl.async.AsyncLogin_LoginNextActivity;
import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;

/**
 * 注册的第二个页面
 */
public class LoginNextActivity extends MyBaseActivity implements OnClickListener {

    /** 数据 */
    public String TAG = "LoginNextActivity";

    /** 控件 */
    protected Button b_button_login;
    protected TextView b_button_get, b_text_usernum;
    protected EditText b_edit_code, b_edit_pas;
    protected ActionBar actionBar;
    protected TimeCount time;
    protected String number;
    /**
     * Made visible only in the get-code branch.
     */
    private LinearLayout ll_sends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_login_next);
        // 主线程的磁盘和网络访问只记录日志
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        // strictmode
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects().penaltyLog().build());
        Bundle bundle = getIntent().getExtras();
        // Assumes the launching Intent carries extras with "phoneNumber"; the value is kept in
        // number for both requests.
        number = bundle.getString("phoneNumber");
        find();
    }

    private void find() {
        actionBar = (ActionBar) findViewById(R.id.b_login);
        actionBar.initActionBar("注 册", R.drawable.return1, -1, this);

        b_button_login = (Button) findViewById(R.id.b_button_login);
        b_button_login.setOnClickListener(this);
        // 构造CountDownTimer对象
        time = new TimeCount(60000, 1000);
        b_button_get = (TextView) findViewById(R.id.b_button_get);
        b_button_get.setOnClickListener(this);
        b_text_usernum = (TextView) findViewById(R.id.b_text_usernum);
        b_edit_pas = (EditText) findViewById(R.id.b_edit_pas);
        b_edit_code = (EditText) findViewById(R.id.b_edit_code);
        ll_sends = (LinearLayout) findViewById(R.id.ll_sends);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                // Back explicitly starts LoginActivity rather than only finishing, then closes
                // this screen.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.in_right, R.anim.out_right);
                break;
            case R.id.b_button_get:// 点击这个获取验证码
                if (new GetNetworkState().checkNetworkState1(LoginNextActivity.this) == true) {
                    b_text_usernum.setText(number);
                    // The number label, the countdown and ll_sends all change before AsyncCode is
                    // executed, so this step does not wait on the request.
                    time.start();
                    ll_sends.setVisibility(View.VISIBLE);
                    AsyncCode ac = new AsyncCode(this, number, null);
                    ac.execute();

                } else {
                    Toast.makeText(this, "没有网咯，快去设置网络吧", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.b_button_login:// 提交注册
                if (new GetNetworkState().checkNetworkState1(LoginNextActivity.this) == true) {
                    // Arguments go in order: number, password, code, the LOCKSCREEN meta-data
                    // value (null when absent) and an empty string.
                    AsyncLogin_LoginNextActivity alo = new AsyncLogin_LoginNextActivity(
                            LoginNextActivity.this, number, b_edit_pas
                            .getText().toString(), b_edit_code.getText().toString(),
                            LoginActivity.getMetaValue(this, "LOCKSCREEN"), "");
                    alo.execute();
                } else {
                    Toast.makeText(this, "没有网咯，快去设置网络吧", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Works the same way as the countdown in FindNextActivity: it is created in find with 60000 ms
     * in total and 1000 ms steps, and reaches b_button_get as an inner class.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            b_button_get.setText("重获验证码");
            // The view becomes clickable again only when the full minute has run out.
            b_button_get.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            b_button_get.setClickable(false);
            // Truncating division: with 12800 ms left the label starts with 12, and each tick also
            // keeps the view unclickable.
            b_button_get.setText(millisUntilFinished / 1000 + "s后重获取");

        }
    }
}
