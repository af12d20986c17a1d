/*
 * Shows the whitelist settings layout under a title bar. The bar's left button returns to
 * SetActivity, and both that button and the back key close this screen with a slide animation.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teldaria.lockscreenytfl.custom.ActionBar;

/**
 * 白名单设置
 */
public class TrustActivity extends Activity{
	private ActionBar actionBar;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trust);
		dhback();
	}
	/*
	 * 设置Actionbar
	 */
	public void dhback(){
		actionBar = (ActionBar) findViewById(R.id.ab_but);
		actionBar.initActionBar("白名单设置", R.drawable.return1, -1,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.image_left:
							// Starts SetActivity explicitly rather than only finishing, so the
							// settings screen is shown even if it is not underneath in the stack.
							Intent enter = new Intent(TrustActivity.this, SetActivity.class);
							startActivity(enter);
							TrustActivity.this.finish();
							overridePendingTransition(R.anim.in_left, R.anim.out_right);
							
							break;

						default:
							
							break;
						}
					}
				});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			// The transition override comes after finish so that closing uses these animations;
			// the event then still reaches the superclass.
			overridePendingTransition(R.anim.in_right, R.anim.out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
