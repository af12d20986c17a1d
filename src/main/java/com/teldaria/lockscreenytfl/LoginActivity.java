/*
 * Registration entry screen: it checks a typed phone number and starts AsyncIsLogin_LoginActivity
 * with that number, the LOCKSCREEN manifest meta-data value and the next button. On creation, a
 * stored isRemember of false sends the user straight to EnterActivity, and the sign-in link also
 * opens EnterActivity. getMetaValue is static, and LoginNextActivity calls it as well.
 */
package com.teldaria.lockscreenytfl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaria.lockscreenytfl.async.AsyncIsLogin_LoginActivity;
import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class LoginActivity extends MyBaseActivity implements OnClickListener {

	/** 数据 * */
	public static String TAG = "LoginActivity";
	private boolean isremember;
	protected static String data;

	/** 控件 */
	protected EditText a_edit_num;
	protected Button a_button_next;
	protected TextView a_text_login;
	protected ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SharePreferenceUtil loginSp = new SharePreferenceUtil(this, "userData",
				Context.MODE_PRIVATE);
		// Defaults to true when the key is absent, so only a stored false redirects below.
		isremember = loginSp.getBoolean("isRemember", true);
		// 主线程的磁盘和网络访问只记录日志
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		// strictmode
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());
		if (isremember == false) {
			// onCreate continues after this block, so the layout and listeners are still set.
			Intent entent = new Intent(this, EnterActivity.class);
			startActivity(entent);
			finishAll();
			overridePendingTransition(R.anim.in_left, R.anim.out_right);
		}
		setContentView(R.layout.activity_login);
		find();
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.a_login);
		// Unlike on the other screens, no listener is passed here.
		actionBar.initActionBar("注册", -1, -1, null);
	}

	private void find() {
		a_edit_num = (EditText) findViewById(R.id.a_edit_num);
		a_button_next = (Button) findViewById(R.id.a_button_next);
		a_text_login = (TextView) findViewById(R.id.a_text_login);
		a_button_next.setOnClickListener(this);
		a_text_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_button_next:
			// Both tests must pass; the regex already demands 11 characters, and the length check
			// agrees with it.
			String input = a_edit_num.getText().toString();
			if (isMobileNO(input) == true
					&& a_edit_num.getText().toString().length() == 11) {
				if (new GetNetworkState().checkNetworkState1(this) == true) {
					AsyncIsLogin_LoginActivity alo = new AsyncIsLogin_LoginActivity(
							LoginActivity.this, a_edit_num.getText().toString(),
							getMetaValue(LoginActivity.this, "LOCKSCREEN"), a_button_next);
					alo.execute();
				} else {
					Toast.makeText(this, "无网络呦，快去设置网络吧", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(this, "手机号格式有误！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.a_text_login:
			Intent intent1 = new Intent(this, EnterActivity.class);
			startActivity(intent1);
			finish();
			overridePendingTransition(R.anim.in_right, R.anim.out_right);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads a meta-data entry from the application's manifest. It returns null for a null context
	 * or key, an unknown package name, absent meta-data or a missing key, and Bundle.getString
	 * also yields null when the entry is not stored as a string.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The failure is only printed, and apiKey is still null when it is returned.
			e.printStackTrace();
		}
		return apiKey;
	}

	// 以1开头、第二位为3/5/7/8的11位号码
	public boolean isMobileNO(String mobiles) {
		// matches tests the whole string: "13812345678" passes, while "12812345678" fails on the
		// second digit and "138123456789" fails on length.
		String telRegex = "[1][3578]\\d{9}";
		// Empty or null input returns false before the regex runs.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
