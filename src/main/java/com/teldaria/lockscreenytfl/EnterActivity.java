/*
 * Shows the sign-in screen and first decides whether to skip it. A "flag" extra of "false" wipes
 * the userData store. A stored isRemember of false starts GetDataService on a worker thread and
 * jumps to MainActivity. After that the layout is set, and the last userName from the Login store
 * fills the number field when it is exactly 11 characters long. onClick sends taps to password
 * recovery, to registration or to a login task run by AsyncEnter_EnterActivity, and onKeyDown
 * intercepts the back key to ask for confirmation.
 */
package com.teldaria.lockscreenytfl;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.async.AsyncEnter_EnterActivity;
import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.service.GetDataService;
import com.teldaria.lockscreenytfl.utils.CustomDialog;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class EnterActivity extends MyBaseActivity implements OnClickListener {
	public static String TAG = "EnterActivity";

	/** 数据 */
	protected String phoneNumber;
	protected ActionBar actionBar;
	protected TextView c_text_register, c_text_forget;
	protected EditText c_edit_num, c_edit_pas;
	protected Button c_button_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Extras may be absent, in which case bFlag stays empty; if they exist without a "flag"
		// key it becomes null, which the equals call below tolerates because the literal is the
		// receiver.
		Bundle bundle = getIntent().getExtras();
		String bFlag = "";
		if (bundle != null) {
			bFlag = bundle.getString("flag");
		}
		SharePreferenceUtil sp = new SharePreferenceUtil(EnterActivity.this,
				"userData", MODE_PRIVATE);
		// Clearing userData also removes isRemember, so the read below falls back to its default
		// true and the jump to MainActivity is skipped.
		if ("false".equals(bFlag)) {
			sp.clear();
			sp.commit();
		}

		SharePreferenceUtil preferences = new SharePreferenceUtil(
				EnterActivity.this, "userData", MODE_PRIVATE);
		// A missing key counts as true, so only an explicitly stored false triggers the jump to
		// MainActivity.
		boolean isremember = preferences.getBoolean("isRemember", true);
		preferences.commit();

		// 配置跳转
		if (!isremember) {
			// 开启获取消息的线程
			new Thread(new Runnable() {
				@Override
				public void run() {
					Intent i = new Intent(EnterActivity.this,
							GetDataService.class);
					startService(i);
				}

			}).start();
			// onCreate does not return after this block, so the layout, preferences and views
			// below are still set up.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finishAll();
			overridePendingTransition(R.anim.in_right, R.anim.out_left);
		}

		setContentView(R.layout.activity_enter);
		// 获取数据

		SharePreferenceUtil loginSp = new SharePreferenceUtil(EnterActivity.this,
				"Login", MODE_PRIVATE);
		// The default is an empty string, which is never 11 characters long, so find leaves the
		// number field blank.
		phoneNumber = loginSp.getString("userName", "");
		loginSp.commit();

		// 主线程的磁盘和网络访问只记录日志
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		// The thread policy only logs, and so does the VM policy set next, on a leaked SQLite or
		// closeable object.
		StrictMode.setThreadPolicy(policy);

		// strictmode
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());
		find();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("退出后将无法获取收益，确定退出吗？");
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					overridePendingTransition(R.anim.in_right, R.anim.out_right);
				}
			});

			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					overridePendingTransition(R.anim.in_right, R.anim.out_right);
				}
			});
			builder.create().show();
			// Returning true consumes the back press, so the activity closes only through the
			// dialog's positive button.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void find() {
		actionBar = (ActionBar) findViewById(R.id.c_enter);
		actionBar.initActionBar("登陆", -1, -1, this);

		c_text_forget = (TextView) findViewById(R.id.c_text_forget);
		c_text_forget.setOnClickListener(this);
		c_text_register = (TextView) findViewById(R.id.tv_register);
		c_text_register.setOnClickListener(this);
		c_button_login = (Button) findViewById(R.id.c_button_login);
		c_button_login.setOnClickListener(this);
		c_edit_num = (EditText) findViewById(R.id.c_edit_num);
		if (phoneNumber.length() == 11) {
			c_edit_num.setText(phoneNumber);
		}
		c_edit_pas = (EditText) findViewById(R.id.c_edit_pas);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.c_text_forget:
				Intent intent = new Intent(this, FindPasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_right, R.anim.out_right);
				break;
			case R.id.c_button_login:
				if (new GetNetworkState().checkNetworkState1(this) == true) {
					// The fields are passed as typed, with no format check here, and the trailing
					// 1 goes to AsyncEnter_EnterActivity unchanged.
					AsyncEnter_EnterActivity ase = new AsyncEnter_EnterActivity(
							EnterActivity.this, c_edit_num.getText().toString(), c_edit_pas
							.getText().toString(), 1);
					ase.execute();
				} else {
					Toast.makeText(this, "无网络呦，快去设置网络吧", Toast.LENGTH_LONG).show();
				}
				// This second check runs after either branch, whether or not a network was found.
				new GetNetworkState().checkNetworkState2(this);
				break;
			case R.id.tv_register:
				Intent intent4 = new Intent(this, LoginActivity.class);
				startActivity(intent4);
				// finishAll is called after LoginActivity is launched, unlike the forgot-password
				// branch, which leaves this activity in place with a plain startActivity.
				finishAll();
				overridePendingTransition(R.anim.in_right, R.anim.out_right);
				break;
			default:
				break;
		}

	}
}
