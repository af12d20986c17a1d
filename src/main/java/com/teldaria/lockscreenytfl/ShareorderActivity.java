/*
 * Shows a list of shared posts for the id passed in the "indianaId" extra. onCreate sets up the
 * action bar and views, then loads the data. getData shows the spinner and hides the list and the
 * retry panel, then starts AsyncShareorder. That task receives the adapter and all three views, so
 * it fills the list and sets the final visibility. Without a network only the retry panel is
 * shown, and tapping its refresh text calls getData again.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.adapter.SunSingleShareAdapter;
import com.teldaria.lockscreenytfl.async.AsyncShareorder;
import com.teldaria.lockscreenytfl.custom.ActionBar1;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;

public class ShareorderActivity extends Activity implements View.OnClickListener{

	/**
	 * Retry panel shown when there is no network. It holds the refresh text.
	 */
	private RelativeLayout shareorder_relative2;
	private ListView shareorder_share;
	private TextView  shareorder_refresh;
	private SunSingleShareAdapter singleShareAdapter;
	private ActionBar1 actionBar;
	private String indianaId;
	private ProgressBar shareorder_load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shareorder);
		initActionbar();
		init();
		// With no extras indianaId stays null and is still passed to the loader.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			indianaId = bundle.getString("indianaId");
		}
		getData();
	}
	
	public void init(){
		shareorder_load = (ProgressBar)findViewById(R.id.shareorder_load);
		shareorder_relative2 = (RelativeLayout)findViewById(R.id.shareorder_relative2);
		shareorder_refresh = (TextView)findViewById(R.id.shareorder_refresh);
		shareorder_refresh.setOnClickListener(this);
		shareorder_share = (ListView)findViewById(R.id.shareorder_share);
		singleShareAdapter = new SunSingleShareAdapter(this);
		shareorder_share.setAdapter(singleShareAdapter);
	}
	
	public void getData(){
		if (new GetNetworkState().checkNetworkState1(this)) {
			shareorder_load.setVisibility(View.VISIBLE);
			shareorder_relative2.setVisibility(View.GONE);
			shareorder_share.setVisibility(View.GONE);
			new AsyncShareorder(this, indianaId, singleShareAdapter,shareorder_load,shareorder_relative2,shareorder_share).execute();
		}else {
			Toast.makeText(this, "无网络服务,请设置", Toast.LENGTH_SHORT).show();
			shareorder_load.setVisibility(View.GONE);
			shareorder_relative2.setVisibility(View.VISIBLE);
			shareorder_share.setVisibility(View.GONE);
		}
	}

	public void initActionbar() {
		actionBar = (ActionBar1) findViewById(R.id.shareor_br);
		// One listener serves both icons: the left icon finishes this screen, and the right icon
		// opens MainActivity before finishing.
		actionBar.initActionBar("晒单分享", R.drawable.return1,
				R.drawable.ic_home , new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.image_left1) {
							finish();
						}
						if (v.getId()==R.id.image_right1) {
							Intent intent = new Intent(ShareorderActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						}
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareorder_refresh:
			getData();
			break;

		default:
			break;
		}
	}
}
