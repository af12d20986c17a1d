/*
 * Runs a settings screen. onCreate first turns off the title bar, then inflates the layout, then
 * calls a series of setup methods. Each setup method finds one view and attaches a listener to it.
 * Those rows open the trust screen, the system lock-screen chooser or a vendor permission manager,
 * toggle the app-icon notification, or log out. Log out clears stored preferences and database
 * data and closes every activity. The notification flag is saved on each toggle and again in
 * onDestroy, so that method needs noticeCB, which switchIntelMode sets during onCreate.
 */
package com.teldaria.lockscreenytfl;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.teldaria.lockscreenytfl.base.MyFragmentActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.utils.CustomDialog;
import com.teldaria.lockscreenytfl.utils.NotificationUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

/**
 * 设置列表界面
 */
public class SetActivity extends MyFragmentActivity {

	/**
	 * Log tag for the lock-screen launcher's failure message.
	 */
	private String TAG = "SetActivity";
	private TextView tvlogout, tvclean, tvsenior, tvHind, tvMiui,tvSenior2;
	/**
	 * Parsed from Parameter.sdkVersion once in MiuiCilck and read later by its click listener.
	 */
	private int version;
	/**
	 * Device model string with spaces removed, compared against "MI3W" in MiuiCilck.
	 */
	private String mVersion;
	private ToggleButton noticeCB;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉系统自带的标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The setup calls below use findViewById, so they must run after setContentView.
		setContentView(R.layout.setmian);
		dhback();
		logout();
		cilckclean();
		cilcksenior();
		switchIntelMode();
		MiuiCilck();
		tvHind = (TextView) findViewById(R.id.tv_hind);
		// Html.fromHtml turns the font tag into a red span, so only the "80%" part is shown in
		// red.
		tvHind.setText(Html.fromHtml("选择"+"“自启动管理”"+"—"+" —"+"开启"+"“任性锁屏”"+"。"+"收益提升"+"<font color=red>"+"80%"+"</font>"+"哦！"
		));
		tvSenior2 = (TextView) findViewById(R.id.tv_senior);
		tvSenior2.setText(Html.fromHtml("设置白名单，收益增加"+"<font color=red>"+"80%"+"</font>"+"哦！"
				));

	}

	/**
	 * Sets the title and back icon on the custom action bar. The -1 is passed as the right-icon
	 * argument, and the listener acts only on taps on image_left.
	 */
	public void dhback() {
		actionBar = (ActionBar) findViewById(R.id.set_but);
		actionBar.initActionBar("设  置", R.drawable.return1, -1,
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.image_left) {
							// Finish comes first so that the slide-out animation set next applies
							// to leaving this screen.
							SetActivity.this.finish();
							SetActivity.this.overridePendingTransition(
									R.anim.in_right, R.anim.out_right);
						}
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back uses the same slide-out animation as the action bar's back icon. The key event is
		// still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_right, R.anim.out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens TrustActivity with the slide-in animation.
	 */
	public void cilcksenior() {
		tvsenior = (TextView) findViewById(R.id.txt_senior);
		tvsenior.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent enter = new Intent(SetActivity.this, TrustActivity.class);

				startActivity(enter);
				overridePendingTransition(R.anim.in_right, R.anim.out_right);
			}
		});

	}

	/**
	 * Opens the system screen for choosing an unlock method inside the settings app. The component
	 * is chosen by device brand.
	 */
	public void cilckclean() {
		tvclean = (TextView) findViewById(R.id.txt_clean);
		tvclean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The target activity belongs to another app, so starting it can throw. Any
				// exception is only logged, so the tap then does nothing visible.
				try {
					if (Build.BRAND.equals("Xiaomi")) {
						Intent intentx = new Intent("/");
						ComponentName cmx = new ComponentName(
								"com.android.settings",
								"com.android.settings.MiuiSecurityChooseUnlock");
						intentx.setComponent(cmx);
						startActivityForResult(intentx, 0);
						overridePendingTransition(R.anim.in_right,
								R.anim.out_right);
					} else {
						Intent intent = new Intent("/");
						ComponentName cm = new ComponentName(
								"com.android.settings",
								"com.android.settings.ChooseLockGeneric");
						intent.setComponent(cm);
						startActivityForResult(intent, 0);
						overridePendingTransition(R.anim.in_right,
								R.anim.out_right);
					}

				} catch (Exception e) {
					Log.d(TAG, "网络异常" + e);

				}
			}
		});
	}

	public void switchIntelMode() {
		noticeCB = (ToggleButton) findViewById(R.id.notice_checkbox);
		// The saved state is applied before the listener is attached, so setting it here does not
		// show or cancel the notification.
		noticeCB.setChecked(new NotificationUtil().isOpenNotification(this));

		noticeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// On each change the flag is saved first and the icon notification is then shown
				// or cancelled to match it.
				if (isChecked) {
					new NotificationUtil().setOpenNotification(
							SetActivity.this, true);
					new NotificationUtil()
							.showAppIconNotification(SetActivity.this);
				} else {
					new NotificationUtil().setOpenNotification(
							SetActivity.this, false);
					new NotificationUtil()
							.cancelAppIconNotification(SetActivity.this);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the toggle's final state again, even though each change has already been saved by
		// the listener.
		new NotificationUtil().setOpenNotification(this, noticeCB.isChecked());
	}

	/**
	 * Asks for confirmation. On confirm it clears the "userData", "TAN" and "money" preference
	 * files and resets MainActivity's hint counter to 0. It then deletes the stored info from the
	 * database and closes all activities.
	 */
	protected void logout() {
		tvlogout = (TextView) findViewById(R.id.txt_logout);
		tvlogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						SetActivity.this);
				builder.setMessage("退出后将无法获取收益，确定退出吗？");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								SharePreferenceUtil sp = new SharePreferenceUtil(
										SetActivity.this, "userData",
										Context.MODE_PRIVATE);
								sp.clear().commit();
								sp = new SharePreferenceUtil(SetActivity.this,
										"TAN", Context.MODE_PRIVATE);
								sp.clear().commit();
								sp = new SharePreferenceUtil(SetActivity.this,
										"money", Context.MODE_PRIVATE);
								sp.clear().commit();
								MainActivity.profileHintCount=0;

								DatabaseUtils db = new DatabaseUtils(
										SetActivity.this);
								// The database must be opened before deleteInfo and closed after
								// it.
								db.open();
								db.deleteInfo();
								db.close();
								// finishAll comes from MyFragmentActivity, so every activity it
								// tracks closes, not just this one.
								finishAll();
								SetActivity.this.overridePendingTransition(
										R.anim.in_right, R.anim.out_right);
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								SetActivity.this.overridePendingTransition(
										R.anim.in_right, R.anim.out_right);
							}
						});
				builder.create().show();
			}
		});
	}

	/**
	 * A simpler confirmation dialog that only finishes this activity on confirm. Cancel just
	 * dismisses it.
	 */
	public void logoutDl() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SetActivity.this.finish();
						SetActivity.this.overridePendingTransition(
								R.anim.in_right, R.anim.out_right);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SetActivity.this.overridePendingTransition(
								R.anim.in_right, R.anim.out_right);
					}
				});
		builder.create().show();
	}

	/**
	 * Reads the SDK level and model once, when the listener is attached. Integer.parseInt throws
	 * NumberFormatException if sdkVersion is not numeric.
	 */
	public void MiuiCilck() {

		version = Integer.parseInt(Parameter.sdkVersion);
		// Removing spaces makes a model string such as "MI 3W" compare equal to "MI3W".
		mVersion = Parameter.mobileVersion.replace(" ", "");

		tvMiui = (TextView) findViewById(R.id.txt_MIUI);

		tvMiui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On a matching brand, SDK below 21 on any model other than MI3W opens one
				// permission activity; otherwise another one opens. The screen finishes after
				// either launch. If the launch fails, a toast asks the user to upgrade the system.
				// On other brands a toast points the user to the whitelist settings.
				if (Build.BRAND.equals("Xiaomi")) { 
					if (version < 21 && !mVersion.equals("MI3W")) {

						ComponentName componetName = new ComponentName(
								"com.android.settings",
								"com.miui.securitycenter.permission.PermMainActivity");
						try {
							Intent intent = new Intent();
							intent.setComponent(componetName);
							startActivity(intent);
							finish();
						} catch (Exception e) {
							Log.d("MIUI", e.toString());
							Toast.makeText(getApplicationContext(), "请升级手机系统！", Toast.LENGTH_SHORT)
									.show();

						}
					} else {

						ComponentName componetName = new ComponentName(
								"com.miui.securitycenter",
								"com.miui.permcenter.MainAcitivty");
						try {
							Intent intent = new Intent();
							intent.setComponent(componetName);
							startActivity(intent);
							finish();
						} catch (Exception e) {
							Log.d("MIUI", e.toString());
							Toast.makeText(getApplicationContext(), "请升级手机系统！", Toast.LENGTH_SHORT)
									.show();

						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "非小米手机请参照白名单设置增加收益！",
							Toast.LENGTH_LONG).show();
				}
			}

		});
	}
}
