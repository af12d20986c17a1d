/*
 * Lists six task entries, each a ManageItem filled from a leading icon, a title string, a content
 * string and a trailing icon, and routes taps to the matching screen. One onClick serves both the
 * items and the action bar, which gets this activity as its listener; the bar's left image arrives
 * as R.id.image_left and closes the screen. The hpManage entry starts nothing and only shows a
 * toast.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.custom.ManageItem;

public class ManageActivity extends Activity implements View.OnClickListener {

    protected ActionBar ab_manage;
    protected ManageItem newbieManage;
    protected ManageItem hpManage;
    protected ManageItem appManage;
    protected ManageItem videoManage;
    protected ManageItem activityManage;
    protected ManageItem wechatManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        findId();
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated layout; the results
     * are cast directly to ActionBar and ManageItem.
     */
    protected void findId() {
        ab_manage = (ActionBar) findViewById(R.id.ab_manage);
        newbieManage = (ManageItem) findViewById(R.id.newbieManage);
        hpManage = (ManageItem) findViewById(R.id.hpManage);
        appManage = (ManageItem) findViewById(R.id.appManage);
        videoManage = (ManageItem) findViewById(R.id.videoManage);
        activityManage = (ManageItem) findViewById(R.id.activityManage);
        wechatManage = (ManageItem) findViewById(R.id.wechatManage);
        // With return1 as the left image and this activity as the listener, a tap on that image
        // reaches onClick below as image_left.
        ab_manage.initActionBar("做任务赚钱", R.drawable.return1, -1, this);
        // All six items share the same trailing R.drawable.icon; only the leading image and the
        // two strings differ.
        newbieManage.initManageItem(R.drawable.newbie, R.string.newbie, R.string.newbiecontent, R.drawable.icon, null);
        hpManage.initManageItem(R.drawable.hpmanage, R.string.hpmanage, R.string.hpmanagecontent, R.drawable.icon, null);
        appManage.initManageItem(R.drawable.appmanage, R.string.appmanage, R.string.appmanagecontent, R.drawable.icon, null);
        videoManage.initManageItem(R.drawable.videomanage, R.string.videomanage, R.string.videomanagecontent, R.drawable.icon, null);
        activityManage.initManageItem(R.drawable.activitymanage, R.string.activitymanage, R.string.activitymanagecontent, R.drawable.icon, null);
        wechatManage.initManageItem(R.drawable.wechatmanage, R.string.wechatmanage, R.string.wechatmanagecontent, R.drawable.icon, null);

        newbieManage.setOnClickListener(this);
        hpManage.setOnClickListener(this);
        appManage.setOnClickListener(this);
        videoManage.setOnClickListener(this);
        activityManage.setOnClickListener(this);
        wechatManage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through and do nothing. Each task case builds an explicit intent
        // and leaves this screen on the back stack, so returning lands here again.
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.newbieManage:
                Intent newbie = new Intent();
                newbie.setClass(this, NewbieActivity.class);
                startActivity(newbie);
                break;
            case R.id.hpManage:
                // Tapping this entry only shows a short toast and starts no activity.
                Toast.makeText(this, "工程师正在玩命加班开发中,请等待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.appManage:
                Intent app = new Intent();
                app.setClass(this, AppManageActivity.class);
                startActivity(app);
                break;
            case R.id.videoManage:
                Intent video = new Intent();
                video.setClass(this, VideoManageActivity.class);
                startActivity(video);
                break;
            case R.id.activityManage:
                Intent ac = new Intent();
                ac.setClass(this, SplendidActivity.class);
                startActivity(ac);
                break;
            case R.id.wechatManage:
                Intent we = new Intent();
                we.setClass(this, WechatManageActivity.class);
                startActivity(we);
                break;
        }
    }
}
