/*
 * Lists lottery calculation details. TestData creates the adapter, starts AsyncIndianaLottery with
 * it when the network is up, and attaches it to the list in either case. This activity handles two
 * clicks: the bar's left image closes the screen, and the si_lottery_img text opens
 * LotteryWebActivity.
 */
package com.teldaria.lockscreenytfl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldaria.lockscreenytfl.adapter.IndianaLotteryAdapter;
import com.teldaria.lockscreenytfl.async.AsyncIndianaLottery;
import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;

public class IndianaLotteryActivity extends MyBaseActivity implements View.OnClickListener {
    protected ActionBar lottery_br;
    protected ListView lv_lottery;
    protected TextView si_lottery_img;
    protected IndianaLotteryAdapter indianaLotteryAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indiana_lottery);
        // findId must run before TestData, which sets the adapter on lv_lottery.
        findId();
        initBr();
        TestData();
    }

    private void TestData() {
        indianaLotteryAdapter = new IndianaLotteryAdapter(this);
        // When offline, no task starts and the list shows the adapter in its initial state.
        if(new GetNetworkState().checkNetworkState1(this)){
            new AsyncIndianaLottery(this,indianaLotteryAdapter).execute();
        }
        lv_lottery.setAdapter(indianaLotteryAdapter);
    }

    private void initBr() {
        lottery_br = (ActionBar) findViewById(R.id.lottery_br);
        // Passing this makes onClick receive taps on the bar's images.
        lottery_br.initActionBar("计算详情", R.drawable.return1, -1, this);
    }

    private void findId() {
        lv_lottery = (ListView) findViewById(R.id.lv_lottery);
        si_lottery_img = (TextView) findViewById(R.id.si_lottery_img);
        si_lottery_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_left:
                finish();
                break;

            case R.id.si_lottery_img:
                Intent intent = new Intent(IndianaLotteryActivity.this, LotteryWebActivity.class);
                startActivity(intent);
                break;
        }
    }
}
