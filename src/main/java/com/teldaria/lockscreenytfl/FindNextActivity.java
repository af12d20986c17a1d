/*
 * Second step of password recovery. Tapping the get-code view reads the phone number from the
 * "phoneNumber" extra, shows it, starts a 60-second TimeCount, reveals the code field and fires
 * AsyncCode. Submitting hands the number, the new password and the typed code to
 * AsyncFindPas_FindNextActivity when checkNetworkState1 reports a connection. TimeCount keeps the
 * get-code view unclickable while it counts and makes it clickable again when it finishes.
 */
package com.teldaria.lockscreenytfl;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.async.AsyncCode;
import com.teldaria.lockscreenytfl.async.AsyncFindPas_FindNextActivity;
import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;

public class FindNextActivity extends MyBaseActivity implements
        OnClickListener {
    public static String TAG = "FindNextActivity";

    /** 控件 */
    protected TextView e_button_get, e_text_usernum;
    protected Button e_button_tijiao;
    private EditText e_edit_code, e_edit_pas;
    protected ActionBar actionBar;
    /**
     * Created once in find with 60000 ms in total and 1000 ms steps; the same instance is started
     * on each get-code tap.
     */
    protected TimeCount time;
    protected String rend;
    /**
     * Set only when the get-code view is tapped, so a submit before that passes null as the
     * number.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_find_next);
        find();
    }

    private void find() {
        e_text_usernum = (TextView) findViewById(R.id.e_text_usernum);
        actionBar = (ActionBar) findViewById(R.id.e_find);
        actionBar.initActionBar("找回密码", R.drawable.return1, -1, this);
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        e_button_get = (TextView) findViewById(R.id.e_button_get);
        e_button_get.setOnClickListener(this);

        e_button_tijiao = (Button) findViewById(R.id.e_button_tijiao);
        e_button_tijiao.setOnClickListener(this);
        e_edit_pas = (EditText) findViewById(R.id.e_edit_pas);
        e_edit_code = (EditText) findViewById(R.id.e_edit_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                overridePendingTransition(R.anim.in_right, R.anim.out_right);
                break;
            case R.id.e_button_get:// 点击这个获取验证码
                Bundle bundle = getIntent().getExtras();
                // Assumes the launching Intent carries extras, as FindPasswordActivity supplies
                // under the "phoneNumber" key.
                phoneNumber = bundle.getString("phoneNumber");
                e_text_usernum.setText(phoneNumber);
                time.start();
                e_edit_code.setVisibility(View.VISIBLE);
                AsyncCode ac = new AsyncCode(FindNextActivity.this, phoneNumber, null);
                ac.execute();

                break;
            case R.id.e_button_tijiao:// 提交新密码和验证码
                if (new GetNetworkState().checkNetworkState1(FindNextActivity.this) == true) {
                    AsyncFindPas_FindNextActivity afp = new AsyncFindPas_FindNextActivity(
                            FindNextActivity.this, phoneNumber, e_edit_pas.getText().toString(),
                            e_edit_code.getText().toString());
                    afp.execute();
                } else {
                    // Without a connection no task is started; only checkNetworkState2 is called.
                    new GetNetworkState().checkNetworkState2(FindNextActivity.this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drives the resend cooldown on e_button_get; as an inner class it reaches the activity's
     * views directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clickability comes back only here, after the full 60 seconds.
            e_button_get.setText("重获取验证码");
            e_button_get.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            e_button_get.setClickable(false);
            // Integer division truncates: with 45300 ms left the label begins with 45.
            e_button_get.setText(millisUntilFinished / 1000 + "s后重获取");
        }
    }
}
