/*
 * Lists the signed-in user's own share posts. onCreate sets up the title bar and views, reads the
 * stored user name and then calls getData, which needs both the adapter from init and that name.
 * When online, getData hands the adapter, progress bar, retry panel and list to an
 * AsyncShareorderUser task; offline, it shows the retry panel. Tapping the refresh text runs
 * getData again.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.adapter.UserShareOrderAdapter;
import com.teldaria.lockscreenytfl.async.AsyncShareorderUser;
import com.teldaria.lockscreenytfl.custom.ActionBar1;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

/**
 * 用户个人晒单
 * 
 * 
 */
public class UserShareOrderActivity extends Activity implements View.OnClickListener{
	private String mobile;
	private UserShareOrderAdapter userShareOrderAdapter;
	private ProgressBar shareorder_load_my;
	private TextView shareorder_refresh_my;
	private RelativeLayout shareorder_relative2_my;
	private ListView shareorder_share;
	private ActionBar1 actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_share_order);
		initActionbar();
		init();
		SharePreferenceUtil s = new SharePreferenceUtil(this, "userData", Context.MODE_PRIVATE);
		mobile = s.getString("userName", "");
		s.commit();
		getData();
	}
	/**
	 * Creates the adapter once and attaches it to the list; getData passes this same instance to
	 * every task.
	 */
	public void init(){
		shareorder_load_my = (ProgressBar) findViewById(R.id.shareorder_load_my);
		shareorder_relative2_my = (RelativeLayout) findViewById(R.id.shareorder_relative2_my);
		shareorder_refresh_my = (TextView) findViewById(R.id.shareorder_refresh_my);
		shareorder_refresh_my.setOnClickListener(this);
		shareorder_share = (ListView) findViewById(R.id.lv_share_user);
		userShareOrderAdapter = new UserShareOrderAdapter(this);
		shareorder_share.setAdapter(userShareOrderAdapter);
	}
	public void getData(){
		if(new GetNetworkState().checkNetworkState1(this)){
			// Only the progress bar is visible while the task runs; the retry panel and list are
			// hidden and handed to the task.
			shareorder_load_my.setVisibility(View.VISIBLE);
			shareorder_relative2_my.setVisibility(View.GONE);
			shareorder_share.setVisibility(View.GONE);
			new AsyncShareorderUser(this,mobile,
					userShareOrderAdapter,shareorder_load_my,shareorder_relative2_my,shareorder_share).execute();
		}else{
			// Offline, the retry panel is shown so the user can tap refresh once the network
			// returns.
			Toast.makeText(this, "无网络服务,请设置", Toast.LENGTH_SHORT).show();
			shareorder_load_my.setVisibility(View.GONE);
			shareorder_relative2_my.setVisibility(View.VISIBLE);
			shareorder_share.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.shareorder_refresh_my:
			getData();
			break;
		}
		
	}
	/**
	 * 设置标题栏
	 */
	public void initActionbar(){
		actionBar = (ActionBar1) findViewById(R.id.shareuser_br);
		actionBar.initActionBar("我的晒单", R.drawable.return1,
				R.drawable.ic_home, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						// The left button only closes this screen; the right button opens
						// MainActivity and then closes it.
						case R.id.image_left1:
							UserShareOrderActivity.this.finish();
							break;
						case R.id.image_right1:
							Intent i = new Intent(UserShareOrderActivity.this, MainActivity.class);
							startActivity(i);
							UserShareOrderActivity.this.finish();
							break;
						}
					}
				});
	}
}
