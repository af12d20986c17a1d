/*
 * Shows one draw result. onCreate reads indianaId, id and result from the intent extras and the
 * stored user name from the "userData" preferences. It binds the views, then starts
 * AsyncIndianaDetail50 with those values and the two result TextViews when a network is available.
 * The back view closes the screen. tv_result_2 opens DialogDateil50 for the same ids when online,
 * or shows a toast when offline. tv_result_2b opens IndianaLotteryActivity.
 */
package com.teldaria.lockscreenytfl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.async.AsyncIndianaDetail50;
import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.DialogDateil50;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

/**
 * <p/>
 * 名称:IndianaResultActivity.java
 * 描述:夺宝结果界面
 */
public class IndianaResultActivity extends MyBaseActivity implements View.OnClickListener {

    protected TextView tv_result_numb;
    protected TextView tv_result_num;
    protected TextView tv_result_2;
    protected TextView tv_result_2b;
    // 标题栏
    protected TextView image_left;
    protected ActionBar result_br;
    protected String id;
    private TextView btn_res_num;
    protected String indianaId;
    private String result;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indiana_result);
        // 传值
        Bundle b = getIntent().getExtras();
        // With no extras all three fields stay null and are passed on as null to the task and the
        // dialog.
        if (b != null) {
            indianaId = b.getString("indianaId");
            id = b.getString("id");
            result = b.getString("result");
        }
        // 获取手机号
        SharePreferenceUtil spu = new SharePreferenceUtil(this, "userData", MODE_PRIVATE);
        // The stored user name serves as the phone value; if none was saved it is "".
        phone = spu.getString("userName", "");
        spu.commit();
        // Has to run after the extras are read, because findId writes result into btn_res_num. Has
        // to run before the task, which is handed tv_result_num and tv_result_numb.
        findId();
        // 提交
        GetNetworkState n = new GetNetworkState();
        if (n.checkNetworkState1(this)) {
            // Runs only when checkNetworkState1 reports a connection; otherwise onCreate starts
            // nothing and shows no message.
            new AsyncIndianaDetail50(this, phone, null, id, indianaId, tv_result_num, tv_result_numb).execute();
        }
    }

    private void findId() {
        tv_result_2b = (TextView) findViewById(R.id.tv_result_2b);
        tv_result_2b.setOnClickListener(this);
        tv_result_2 = (TextView) findViewById(R.id.tv_result_2);
        tv_result_2.setOnClickListener(this);
        tv_result_num = (TextView) findViewById(R.id.tv_result_num);
        tv_result_numb = (TextView) findViewById(R.id.tv_result_numb);
        image_left = (TextView) findViewById(R.id.image_left);
        image_left.setOnClickListener(this);
        // 幸运数字
        btn_res_num = (TextView) findViewById(R.id.btn_res_num);
        // An empty or missing result keeps the layout's own text on btn_res_num.
        if (result != null && result.length() > 0) {
            btn_res_num.setText(result);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.tv_result_2:
                GetNetworkState n = new GetNetworkState();
                if (n.checkNetworkState1(this)) {
                    // A new dialog is built on each tap with the stored phone and both ids. The
                    // left button's handler is empty; the right button's handler dismisses the
                    // dialog.
                    DialogDateil50 d = new DialogDateil50(this, R.style.MyDialog_pay, phone, id,
                            indianaId, new DialogDateil50.DialogClickListener() {
                                /**
                                 * 取消
                                 */
                                @Override
                                public void onLeftBtnClick(Dialog dialog) {

                                }

                                /**
                                 * 确定
                                 */
                                @Override
                                public void onRightBtnClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    d.show();
                } else {
                    // Offline, the toast replaces the dialog.
                    Toast.makeText(this, "无网络,请设置", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_result_2b:
                // Opens the lottery screen without extras.
                Intent i = new Intent();
                i.setClass(this, IndianaLotteryActivity.class);
                startActivity(i);
                break;
        }
    }

}
