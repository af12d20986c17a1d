/*
 * Runs the new-user task screen, where each of three buttons tracks one task: a daily check-in
 * (tv_btn_a), an app update (tv_btn_v) and account completion (tv_btn_p). The task state lives in
 * shared preferences: the "Newbie" file holds a per-phoneNumber day count and the last counted
 * day, "LeftLockCount" holds the update-reward flag, and "userDatas" holds the account state.
 * onCreate advances the day count at most once per calendar day and then starts server queries
 * that refresh two of the buttons, while onResume re-reads the flags when the user returns. Clicks
 * start claim tasks, while UpdateApk checks the server version off the UI thread, asks the user,
 * downloads the APK and hands it to the installer.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldaria.lockscreenytfl.async.AsyncGetMoney_NewbieAuto;
import com.teldaria.lockscreenytfl.async.AsyncGetMoney_NewbieUpdateApk;
import com.teldaria.lockscreenytfl.async.AsyncNewbie;
import com.teldaria.lockscreenytfl.async.AsyncNewbieUpdateApk;
import com.teldaria.lockscreenytfl.async.AsyncUserRecord;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.io.File;

import org.json.JSONObject;

public class NewbieActivity extends Activity implements View.OnClickListener {
	public static String TAG = "NewbieActivity";

	protected ActionBar newbie_br;
	protected String phoneNumber;

	private TextView tv_btn_a, tv_btn_p, tv_btn_v;
	
	/**
	 * Mirrors the "newbieApk" boolean in "LeftLockCount"; when it is true, tv_btn_v is drawn as
	 * claimed.
	 */
	private boolean newbieApkClaimed;
	
	protected String inTime, outTime, CurrentVersion, internet;

	/**
	 * Read from "AccountInfo" in "userDatas", with -1 when the key is absent; only the value 1
	 * marks tv_btn_p as completed.
	 */
	protected int accountInfoState;
	/**
	 * Day count stored under the phoneNumber key in "Newbie". A value of 0 means the task has not
	 * started, and 3 or more lets the daily reward be claimed.
	 */
	protected int claimDays;
	/**
	 * Stored under "day" and compared with GetTime.getDayfromCalendar() by equality only, so any
	 * value different from today's counts as a new day.
	 */
	protected int lastClaimDay;
	
	// 下载
	private String version = "";
	/**
	 * This and the following download fields are filled by UpdateApk's background step and read
	 * later by its dialog and download callbacks. version starts as "", so a failed fetch leaves
	 * it too short for any prompt to appear.
	 */
	private String apkUrl = "";
	private String apkName;
	/**
	 * Final .apk location; the download is first written to a .temp file beside it and then
	 * renamed to this path.
	 */
	protected String newApkPath;
	protected File file = null;
	private String msg;

	private ProgressDialog mypDialog;
	// 手机版本
	private String mVersion;
	private int version2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbie);

		internet = new GetInternetType().getCurrentNetType(this);
		inTime = GetTime.getTimess();
		CurrentVersion = AppInfo.getAPPVersion(this);

		findId();
		
		SharePreferenceUtil userDataPrefs = new SharePreferenceUtil(this, "userData", Activity.MODE_PRIVATE);
		phoneNumber = userDataPrefs.getString("userName", "");
		userDataPrefs.commit();
		
		SharePreferenceUtil newbiePrefs = new SharePreferenceUtil(this, "Newbie", Activity.MODE_PRIVATE);
		claimDays = newbiePrefs.getInt(phoneNumber, 0);
		lastClaimDay = newbiePrefs.getInt("day", 0);
		newbiePrefs.commit();

		// Counting happens only on a day different from the stored one, and only once the task has
		// started (count above 0). Example: a stored count of 2 with stored day 14, opened on day
		// 15, saves count 3 and day 15 and turns the button into "请领取".
		if (lastClaimDay != GetTime.getDayfromCalendar()) {
			if (claimDays > 0) {
				claimDays = claimDays + 1;
				lastClaimDay = GetTime.getDayfromCalendar();
				SharePreferenceUtil prefs = new SharePreferenceUtil(this, "Newbie", Activity.MODE_PRIVATE);
				prefs.put(phoneNumber, claimDays);
				prefs.put("day", lastClaimDay);
				prefs.commit();
			}
			// This check sits inside the new-day branch, so a same-day reopen does not relabel the
			// button here.
			if (claimDays >= 3) {
				tv_btn_a.setText("请领取");
				tv_btn_a.setBackgroundResource(R.drawable.anniux);
			}
		}
		// One server query per button, each given the current count; without network, both buttons
		// keep their layout text.
		if (new GetNetworkState().checkNetworkState1(this)) {
			new AsyncNewbieUpdateApk(tv_btn_a, NewbieActivity.this, "0", "12",
					claimDays).execute();
			new AsyncNewbieUpdateApk(tv_btn_v, NewbieActivity.this, "1", "11",
					claimDays).execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-reading on every resume lets the buttons reflect claims or account edits made on
		// other screens; findId performs the same reads once during onCreate.
		SharePreferenceUtil prefs = new SharePreferenceUtil(this, "LeftLockCount", Activity.MODE_PRIVATE);
		newbieApkClaimed = prefs.getBoolean("newbieApk", false);
		prefs.commit();
		
		if (newbieApkClaimed) {
			tv_btn_v.setText("已经领取");
			tv_btn_v.setBackgroundResource(R.drawable.anniuc);
		}
		
		SharePreferenceUtil preUtil = new SharePreferenceUtil(this, "userDatas", Activity.MODE_PRIVATE);
		accountInfoState = preUtil.getInt("AccountInfo", -1);
		preUtil.commit();
		if (accountInfoState == 1) {
			tv_btn_p.setText("已完善");
			tv_btn_p.setBackgroundResource(R.drawable.anniuc);
		}
		
	}

	private void findId() {
		newbie_br = (ActionBar) findViewById(R.id.newbie_br);
		newbie_br.initActionBar("新手任务", R.drawable.return1, -1, this);
		
		tv_btn_a = (TextView) findViewById(R.id.tv_btn_a);
		tv_btn_p = (TextView) findViewById(R.id.tv_btn_p);
		tv_btn_v = (TextView) findViewById(R.id.tv_btn_v);
		
		tv_btn_a.setOnClickListener(this);
		tv_btn_p.setOnClickListener(this);
		tv_btn_v.setOnClickListener(this);
		
		SharePreferenceUtil preUtil = new SharePreferenceUtil(this, "userDatas", Activity.MODE_PRIVATE);
		accountInfoState = preUtil.getInt("AccountInfo", -1);
		preUtil.commit();
		if (accountInfoState == 1) {
			tv_btn_p.setText("已完善");
			tv_btn_p.setBackgroundResource(R.drawable.anniuc);
		}
		
		SharePreferenceUtil prefs = new SharePreferenceUtil(this, "LeftLockCount", Activity.MODE_PRIVATE);
		newbieApkClaimed = prefs.getBoolean("newbieApk", false);
		prefs.commit();
		
		if (newbieApkClaimed) {
			tv_btn_v.setText("已领取");
			tv_btn_v.setBackgroundResource(R.drawable.anniuc);
		}
	}

	@Override
	public void onClick(View v) {
		// The action bar was initialised with this activity as its listener, so its image_left
		// view closes the screen through this same switch.
		switch (v.getId()) {
		case R.id.image_left:
			finish();
			break;
			case R.id.tv_btn_a:
				if (new GetNetworkState().checkNetworkState1(NewbieActivity.this)) {
					// The "点击设置" label means setup is still pending: the user is sent to the
					// device settings, and the time spent on this screen (inTime to now) is
					// recorded.
					if (tv_btn_a.getText().toString().equals("点击设置")) {
						GuideInfo();
						outTime = GetTime.getTimess();
						new AsyncUserRecord(NewbieActivity.this, "25", inTime,
								outTime, "12", "", CurrentVersion, internet, "", "")
								.execute();
					}
					// Runs when the task has not started or when the count was already advanced
					// today. A first tap at count 0 saves 1 and today's day, but the claimDays
					// field stays 0 until the next onCreate. The reward request only goes out at 3
					// or more with the "请领取" label.
					if (claimDays == 0 || lastClaimDay == GetTime.getDayfromCalendar()) {
						if (claimDays == 0) {
							SharePreferenceUtil prefs = new SharePreferenceUtil(
									NewbieActivity.this,
									"Newbie",
									Activity.MODE_PRIVATE);
							prefs.put(phoneNumber, claimDays + 1);
							prefs.put("day",
									GetTime.getDayfromCalendar());
							prefs.commit();
						}
						if (claimDays >= 3 && tv_btn_a.getText().toString().equals("请领取")) {
							new AsyncGetMoney_NewbieAuto(NewbieActivity.this,
									"2.00", "12", "", CurrentVersion, internet, "",
									"", tv_btn_a).execute();
						}
					}
				} else {
					Toast.makeText(NewbieActivity.this, "没有网络没办法计时哦!",
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.tv_btn_v:
				// The update check runs on every tap with network, and the reward request follows
				// only while the label still reads "请领取".
				if (new GetNetworkState().checkNetworkState1(NewbieActivity.this)) {
					//下载最新版本
					UpdateApk();
					//领取新手任务
					if (tv_btn_v.getText().toString().equals("请领取")) {
						if(new GetNetworkState().checkNetworkState1(NewbieActivity.this)){
							new AsyncGetMoney_NewbieUpdateApk(NewbieActivity.this, "0.05", "11", "", CurrentVersion, internet, 
									"", "", tv_btn_v).execute();
						}else{
							Toast.makeText(NewbieActivity.this, "无网络服务,请设置", Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			case R.id.tv_btn_p:
				PerfectInfo();
				break;
		}
	}

	// 跳转到系统权限管理或锁屏设置页面
	public void GuideInfo() {
		// Parameter.sdkVersion must be a decimal string, or parseInt throws. Spaces are stripped
		// from the model name before it is compared with "MI3W".
		version2 = Integer.parseInt(Parameter.sdkVersion);
		mVersion = Parameter.mobileVersion.replace(" ", "");

		// Brand matching is exact and case-sensitive. Each vendor branch opens a fixed settings
		// component, and a missing component throws inside the try, which logs it and shows a
		// toast asking for a system upgrade. Some brand and SDK combinations, such as the "Huawei"
		// brand at SDK 21 or above, fall through with no action.
		if (Build.BRAND.equals("Xiaomi")) {// 小米
			if (version2 >= 21 || mVersion.equals("MI3W")) {
				ComponentName componetName = new ComponentName(
						"com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
				try {
					Intent intent = new Intent();
					intent.setComponent(componetName);
					startActivity(intent);
				} catch (Exception e) {
					Log.d("MIUI", e.toString());
					Toast.makeText(getApplicationContext(), "请升级手机系统X！", Toast.LENGTH_SHORT).show();
				}
			}else {
				ComponentName componetName = new ComponentName(
						"com.android.settings", "com.miui.securitycenter.permission.PermMainActivity");
				try {
					Intent intent = new Intent();
					intent.setComponent(componetName);
					startActivity(intent);
				} catch (Exception e) {
					Log.d("MIUI", e.toString());
					Toast.makeText(getApplicationContext(), "请升级手机系统X！", Toast.LENGTH_SHORT).show();
				}
			}

		} else if (Build.BRAND.equals("Huawei")) {// 华为
			if (version2 < 21) {
				ComponentName componetName = new ComponentName(
						"com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");// 华为点设置--》关联启动
				try {
					Intent intent = new Intent();
					intent.setComponent(componetName);
					startActivity(intent);
				} catch (Exception e) {
					Log.d("MIUI", e.toString());
					Toast.makeText(getApplicationContext(), "请升级手机系统H！", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (Build.BRAND.equals("samsung")) {// 三星
			if (version2 >= 21) {
				ComponentName componetName = new ComponentName(
						"com.samsung.memorymanager", "com.samsung.memorymanager.FragmentTabsActivity");// 三星点设置--》关联启动
				try {
					Intent intent = new Intent();
					intent.setComponent(componetName);
					startActivity(intent);
				} catch (Exception e) {
					Log.d("MIUI", e.toString());
					Toast.makeText(getApplicationContext(), "请升级手机系统S！", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (Build.BRAND.equals("nubia")) {// 努比亚
			if (version2 >= 21) {
				ComponentName componetName = new ComponentName(
						"cn.nubia.security2", "cn.nubia.security.NubiaSecurity");
				try {
					Intent intent = new Intent();
					intent.setComponent(componetName);
					startActivity(intent);
				} catch (Exception e) {
					Log.d("MIUI", e.toString());
					Toast.makeText(getApplicationContext(), "请升级手机系统N！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请升级手机系统N！", Toast.LENGTH_SHORT).show();
			}
		}

		else {
			//其他系统打开锁屏方式设置
			Intent intent = new Intent("/");
			// Every other brand gets the system lock-type chooser, started with request code 0.
			ComponentName cm = new ComponentName("com.android.settings",
					"com.android.settings.ChooseLockGeneric");
			intent.setComponent(cm);
			startActivityForResult(intent, 0);
		}
	}

	// 更新apk
	public void UpdateApk() {
		if (new GetNetworkState()//检查网络
				.checkNetworkState1(NewbieActivity.this)) {
			// The check waits for the server off the UI thread; its answer shows on it.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					// On any failure, whether the network, the response or the JSON, the fields
					// keep their earlier values and the error is only logged.
					try {
						String info = HttpUtil.URLGet(Parameter.HTTPHEAD
								+ HttpUtil.getIP() + "/checkVersion.action", null)
								.toString();
						JSONObject js = new JSONObject(info);
						version = js.optString(Parameter.VERSION);
						apkUrl = js.optString("apkUrl");
						// Only the last path segment of versionName is kept, so the file lands
						// directly in the download folder.
						apkName = new File(js.optString("versionName")).getName();
						// Literal backslash-n pairs from the server become real line breaks, and
						// all spaces are removed before the text is shown.
						msg = js.optString("content").replace("\\n", "\n").replace(" ", "");
						newApkPath = AppInfo.getPhonePath()+"/LockScreen/download/"
								+ apkName + ".apk";
					} catch (Exception e1) {
						Log.d(TAG, "网络异常" + e1);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// The activity may have finished while the request was in flight, and building
					// a dialog on it then is skipped.
					if (isFinishing()) {
						return;
					}
					// A version of one character or less, including the initial "", shows nothing.
					// Any difference from the installed version, older or newer, triggers the
					// prompt.
					if (version.length() > 1) {
						if (!CurrentVersion.equals(version)) {
							AlertDialog.Builder builder2 = new AlertDialog.Builder(
									NewbieActivity.this);
							builder2.setMessage(msg);
							builder2.setTitle("版本更新");
							builder2.setPositiveButton("确定",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Accepting records the visit with the app's meta
													// value, creates the download folder if needed and
													// starts the transfer.
													outTime = GetTime.getTimess();
													// 记录统计
													new AsyncUserRecord(
															NewbieActivity.this,
															"25",
															inTime,
															outTime,
															"11",
															"",
															CurrentVersion,
															internet,
															AppInfo.getMetaValue(NewbieActivity.this),
															"").execute();
													// 开启更新
													File destDir = new File(
															AppInfo.getPhonePath()+"/LockScreen/download/");
													if (!destDir.exists()) {
														destDir.mkdirs();
													}
													// 创建下载工具
													HttpUtils http = new HttpUtils();
											
													// 参数1 下载路径
													// 参数2下载到哪里
													// 参数3是否是断点续传
													// 参数4是否执行完改变下载文件名称，即去掉temp后缀
													http.download(apkUrl,AppInfo.getPhonePath()+"/LockScreen/download/"+apkName+".temp",true, true, new RequestCallBack<File>() {
																@Override
																public void onStart() {
																	mypDialog = new ProgressDialog(NewbieActivity.this);
																	mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
																	mypDialog.setTitle("版本更新");
																	mypDialog.setMessage(msg);
																	mypDialog.setIndeterminate(false);
																	mypDialog.setCancelable(true);
																	mypDialog.show();
																}

																@Override
																public void onLoading(
																		long total,
																		long current,
																		boolean isUploading) {
																	// Progress is counted in units of 1024 bytes: a
																	// total of 5,242,880 bytes sets the maximum to 5120.
																	mypDialog.setMax((int) total / 1024);
																	mypDialog.setProgress((int) current / 1024);
																}

																@Override
																public void onSuccess(
																		ResponseInfo<File> responseInfo) {
																	// The finished file is renamed to newApkPath and
																	// that path is passed to the installer.
																	file = responseInfo.result;
																	file.renameTo(new File(newApkPath));
																	AppInfo.install(newApkPath,NewbieActivity.this);
																}

																@Override
																public void onFailure(
																		HttpException error,
																		String msg) {
																	// This msg is the callback parameter, which shadows
																	// the field, so the toast shows the library's
																	// failure text.
																	Toast.makeText(NewbieActivity.this,msg, Toast.LENGTH_LONG).show();
																}
															});

												}
											});
							builder2.setNegativeButton("取消",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
							builder2.create().show();
						} else {
							Toast.makeText(NewbieActivity.this, "已是最新版本",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}.execute();
		} else {
			Toast.makeText(NewbieActivity.this, "无网络服务,请设置",Toast.LENGTH_LONG).show();
		}
	}

	// 完善账号信息
	public void PerfectInfo() {
		if (new GetNetworkState().checkNetworkState1(NewbieActivity.this)) {
			new AsyncNewbie(tv_btn_p, NewbieActivity.this).execute();
		} else {
			Toast.makeText(NewbieActivity.this, "网络异常，请检查网络！",
					Toast.LENGTH_LONG).show();
		}
	}
}
