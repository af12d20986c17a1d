/*
 * First step of password recovery: it collects a phone number and, when the text is exactly 11
 * characters long, opens FindNextActivity with the number as the "phoneNumber" extra; any other
 * length shows a toast and the screen stays open.
 */
package com.teldaria.lockscreenytfl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;

public class FindPasswordActivity extends MyBaseActivity implements
		OnClickListener {
	/** 控件 */
	protected Button d_button_next;
	protected ActionBar actionBar;
	protected EditText d_edit_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_password);
		find();
	}

	private void find() {
		d_edit_num = (EditText) findViewById(R.id.d_edit_num);
		actionBar = (ActionBar) findViewById(R.id.d_find);
		actionBar.initActionBar("找回密码", R.drawable.return1, -1, this);
		d_button_next = (Button) findViewById(R.id.d_button_next);
		d_button_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes this screen with the same transition that is used when opening the next one.
		case R.id.image_left:
			finish();
			overridePendingTransition(R.anim.in_right, R.anim.out_right);
			break;
		// Only the length is tested: for example "13800000000" and an 11-letter string both pass,
		// while a 10-digit number gets the toast.
		case R.id.d_button_next:// 这个要跳转到找回页面
			// 验证手机号位数
			if (d_edit_num.getText().toString().length() == 11) {
				Intent intent = new Intent(this, FindNextActivity.class);
				intent.putExtra("phoneNumber", d_edit_num.getText().toString());
				startActivity(intent);
				overridePendingTransition(R.anim.in_right, R.anim.out_right);
			} else {
				Toast.makeText(FindPasswordActivity.this, "手机号输入错误",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
