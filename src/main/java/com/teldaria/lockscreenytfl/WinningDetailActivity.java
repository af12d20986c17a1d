/*
 * Shows the user's winning records. onCreate reads the stored user name, sets up the title bar and
 * views, then calls getData, which needs the list view found by findId. getData builds a
 * WinningDetailAdapter with the invite code. When online, it hands the list, progress bar, empty
 * panel and adapter to an AsyncMyIndiana task along with "2" and two null arguments.
 */
package com.teldaria.lockscreenytfl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.adapter.WinningDetailAdapter;
import com.teldaria.lockscreenytfl.async.AsyncMyIndiana;
import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

/**
 * 中奖纪录界面
 * 
 * 
 */
public class WinningDetailActivity extends MyBaseActivity implements View.OnClickListener{
    private ActionBar winning_detail_bar;
    private ProgressBar winning_detail_par;
    private TextView winning_detail_goto;
    private ListView winning_detail_list;
    private WinningDetailAdapter winningDetailAdapter;
    private RelativeLayout winning_detail_relative2;
    private String phoneNumber;
    private String code; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning_detail);
		SharePreferenceUtil s = new SharePreferenceUtil(this, "userData",
				MODE_PRIVATE);
		phoneNumber = s.getString("userName", "");
		s.commit();
		initActionbar();
		findId();
		getData();
	}
	private void getData(){    
		// A new adapter is built on each call, reading the invite code fresh from preferences.
		SharePreferenceUtil s = new SharePreferenceUtil(this, "InviteCode", MODE_PRIVATE);
		code = s.getString("code", "");
		s.commit();
		winningDetailAdapter = new WinningDetailAdapter(this,winning_detail_list,code);
		winning_detail_list.setAdapter(winningDetailAdapter);
		if(new GetNetworkState().checkNetworkState1(this)){
			new AsyncMyIndiana(this, phoneNumber, "2", null,
					null, winning_detail_list,winning_detail_par,
					winning_detail_relative2, winningDetailAdapter).execute();
		}else{
			// Offline, only a toast is shown; the progress bar and panels keep their layout
			// states.
			Toast.makeText(this, "无网络服务,请设置", Toast.LENGTH_LONG).show();
		}
	}
	private void findId(){
		winning_detail_par = (ProgressBar) findViewById(R.id.winning_detail_par);
		winning_detail_goto = (TextView) findViewById(R.id.winning_detail_goto);
		winning_detail_goto.setOnClickListener(this);
		winning_detail_list = (ListView) findViewById(R.id.winning_detail_list);
		winning_detail_relative2 = (RelativeLayout) findViewById(R.id.winning_detail_relative2);
	}
	private void initActionbar(){
		winning_detail_bar = (ActionBar) findViewById(R.id.winning_detail_bar);
		// This activity is the title bar's listener, so the bar's left button arrives in onClick
		// as image_left.
		winning_detail_bar.initActionBar("中奖纪录", R.drawable.return1, -1, this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){ 
		case R.id.image_left:
			this.finish();
			break;
		// Opens IndianaMainActivity with name "0" and finishes, so going back from there does not
		// return here.
		case R.id.winning_detail_goto:
			Intent i = new Intent();
			i.setClass(this, IndianaMainActivity.class);
			i.putExtra("name", "0");
			startActivity(i);
			this.finish();
			break;
		}
	}
}
