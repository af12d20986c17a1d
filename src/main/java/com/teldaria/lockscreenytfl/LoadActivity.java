/*
 * Shows one advertised app's landing page in a WebView and drives a single button through a
 * download, install, run and share cycle for that app, reporting earnings along the way. onCreate
 * reads the ad's URLs, package name, app name and code from the "loadData" preferences, picks a
 * first label from whether the package is installed or its APK exists, and wires the click
 * handler, which branches only on the button's current label text. A per-package stage string in
 * the "PackName" preferences is advanced by install and run clicks and read back by onResume to
 * relabel the button. Reward requests go out through the async classes after a 10-second delay,
 * gated by the "loadMoney", "Second" and "LeftLockCount" preferences.
 */
package com.teldaria.lockscreenytfl;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldaria.lockscreenytfl.async.AsyncGetMoney_LoadActivity;
import com.teldaria.lockscreenytfl.async.AsyncGetMoney_LockActivity;
import com.teldaria.lockscreenytfl.async.AsyncUserRecord;
import com.teldaria.lockscreenytfl.base.MyFragmentActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.db.DatabaseUtils;
import com.teldaria.lockscreenytfl.entity.lockinfoEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadActivity extends MyFragmentActivity {
	public static String TAG = "LoadActivity";
	protected WebView view;
	protected ProgressBar bar;
	/**
	 * apkurl is built from the server IP plus a stored path; indexurl is the share link;
	 * redirecturl is the page shown in the WebView.
	 */
	protected String apkurl, indexurl, redirecturl;
	protected File file = null;
	protected String newApkPath;
	protected String packageName, appName, apkName, apkNames;
	protected Button button;
	protected ActionBar actionBar;
	protected SmartImageView s;
	protected ProgressBar load_progress;
	protected Button load_manager;
	/**
	 * Set to 0 when a download starts in this activity, which makes the manager button pass this
	 * ad's details; onDestroy sets it back to -1.
	 */
	protected int tag = -1;
	private DatabaseUtils dbUtil;
	protected List<lockinfoEntity> list = new ArrayList<lockinfoEntity>();
	protected String adCode;
	protected int flag;
	/**
	 * Timestamps taken when the screen opens and when a download succeeds, both sent to
	 * AsyncUserRecord.
	 */
	protected String inTime, outTime;
	/**
	 * Network type and channel id, passed to every report and reward request.
	 */
	protected String internet, source;
	/**
	 * Parsed from Parameter.sdkVersion on each run click; values below 21 enable the running-task
	 * check.
	 */
	private int version;

	@Override
	@SuppressLint({ "CutPasteId", "SetJavaScriptEnabled" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove the default title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_load);
		// get the network type
		GetInternetType getInternetType = new GetInternetType();
		// The network type string is taken once here and reused by every later request from this
		// screen.
		internet = getInternetType.getCurrentNetType(LoadActivity.this);
		// get the channel id
		source = getMetaValue(LoadActivity.this);
		// get start time
		inTime = GetTime.getTimess();
		// Replacing the thread policy with a log-only one means the main-thread network lookup
		// below is logged rather than refused.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());
		// initialize controls and actionbar
		actionBar = (ActionBar) findViewById(R.id.load_bar);
		actionBar.initActionBar("任性锁屏", -1, -1, null);
		view = (WebView) findViewById(R.id.load_web);
		bar = (ProgressBar) findViewById(R.id.load_pro);
		load_progress = (ProgressBar) findViewById(R.id.load_progress);
		button = (Button) findViewById(R.id.load_bt);
		load_manager = (Button) findViewById(R.id.load_bt_task);
		// If the lookup throws, the failure is only logged and ip keeps its initial null.
		String ip = null;
		try {
			ip = HttpUtil.getIP();
		} catch (Exception e1) {
			Log.d(TAG, "网络异常" + e1);
		}
		// get data from shares
		SharePreferenceUtil s = new SharePreferenceUtil(LoadActivity.this,
				"loadData", 0);
		// Keys "a" to "g" default to "" when absent; for example a stored "a" of "files/game.apk"
		// gives HTTPHEAD + ip + "/files/game.apk".
		apkurl = Parameter.HTTPHEAD + ip + "/" + s.getString("a", "");
		indexurl = s.getString("b", "");
		redirecturl = s.getString("c", "");
		packageName = s.getString("d", "");
		appName = s.getString("e", "");
		adCode = s.getString("g", "");
		// The commit here follows reads only, so nothing new is written to "loadData".
		s.commit();
		SharePreferenceUtil sp = new SharePreferenceUtil(LoadActivity.this,
				"PackName", 0);
		// Stage "0" is returned both for a missing key and for a stored "0", so the write below
		// only seeds a first entry or repeats an existing "0".
		String name = sp.getString(packageName, "0");
		sp.commit();
		if (name.equals("0")) {
			SharePreferenceUtil ss = new SharePreferenceUtil(
					LoadActivity.this, "PackName", 0);
			ss.put(packageName, "0");
			ss.commit();
		}
		// get apk name from url
		apkName = apkurl.substring(apkurl.lastIndexOf("/") + 1, apkurl.length())
				.replace(".apk", "");
		if (apkName != null) {
			apkNames = apkName + ".apk";
		} else {
			apkNames = apkName;
		}
		view.getSettings().setJavaScriptEnabled(true);// 让WevView支持JavaScript脚本
		view.loadUrl(redirecturl); // 访问制定地址的内容
		// The page stays disabled until onPageFinished enables it and hides the spinner.
		view.setEnabled(false);
		view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) // 如果要在本视图中显示，访问的url需要调用wevView.loadUrl()
			{
				// Loading the URL here and returning true keeps every link inside this WebView
				// instead of opening a browser.
				view.loadUrl(url);
				return true;
			}

			// webview开始访问网页的时候被调用
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			// 页面完全显示完成的时候调用，让进度条完全隐藏
			public void onPageFinished(WebView view, String url) {
				bar.setVisibility(View.INVISIBLE);
				view.setEnabled(true);
			}
		});
		load_manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// tag is 0 only after a download started here, so the manager screen receives this
				// ad with marker 0x123; otherwise it gets empty extras and this screen finishes.
				if (tag == 0) {
					i.putExtra("name", appName);
					i.putExtra("money", "0.02");
					i.putExtra("tag", 0x123);
					i.putExtra("adcode", adCode);
					i.putExtra("packageName", packageName);
					i.setClass(LoadActivity.this, AppManageActivity.class);
					startActivity(i);
				} else {
					i.putExtra("name", "");
					i.putExtra("money", "");
					i.putExtra("tag", 0);
					i.putExtra("adcode", "");
					i.putExtra("packageName", "");
					i.setClass(LoadActivity.this, AppManageActivity.class);
					startActivity(i);
					finish();
				}
			}
		});
		// load event
		File destDir = new File(AppInfo.getPhonePath() + "/LockScreen/download/");
		// The download below writes into this directory, so it must exist before any click.
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// Sets the default download label; the two checks that follow override it for an installed
		// package or an already downloaded file.
		if (!button.getText().equals("安装") || !button.getText().equals("运行")
				|| button.getText() == null
				|| !button.getText().equals("下载"))
			button.setText("下载并使用10s(赚0.04)");
		// Order matters: an installed package gets the run label, and only an existing file for a
		// package that is not installed gets the install label.
		if (AppInfo.isRepeatPackage(LoadActivity.this, packageName)) {
			button.setText("运行");
		}
		if (AppInfo.fileIsExists(apkName)
				&& !AppInfo.isRepeatPackage(LoadActivity.this, packageName)) {
			button.setText("安装");
		}
		// The LockActivity reward request with type "2" is sent only when the app is not already
		// installed.
		if (!button.getText().toString().equals("运行")) {
			LeftGetMoney("2");
		}
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (new GetNetworkState().checkNetworkState1(LoadActivity.this)) {
					newApkPath = AppInfo.getPhonePath()
							+ "/LockScreen/download/" + apkName + ".apk";
					// Labels are tested one after another in this same click, but a download click
					// never falls into the install branch because the label only changes later
					// inside the download callbacks.
					if (button.getText().equals("下载并使用10s(赚0.04)")
							|| button.getText().equals("下载")
							|| button.getText().equals("重试")) {
						if (new GetNetworkState().checkNetworkState1(LoadActivity.this)) {
							// Clicks stay disabled until onSuccess or onFailure re-enables them,
							// so a second download of the same file cannot start meanwhile.
							button.setClickable(false);
							HttpUtils http = new HttpUtils();
							// The file is written under a .temp name and renamed to .apk only in
							// onSuccess, so an interrupted download never leaves a file at the
							// final .apk path.
							http.download(
									apkurl,
									AppInfo.getPhonePath()
											+ "/LockScreen/download/" + apkName
											+ ".temp", true, true,
									new RequestCallBack<File>() {
										@Override
										public void onStart() {
											tag = 0;
											Toast.makeText(LoadActivity.this,
													"已开始下载", Toast.LENGTH_LONG)
													.show();
										}

										@Override
										public void onLoading(long total,
												long current,
												boolean isUploading) {
											// Both values are scaled to kilobytes so they fit an
											// int progress bar; a total of 5,242,880 bytes gives a
											// maximum of 5120.
											load_progress.setMax((int) total
													/ 1024);
											load_progress.setProgress((int) current
													/ 1024);
										}

										@Override
										public void onSuccess(
												ResponseInfo<File> responseInfo) {
											// The broadcast carries marker 0x1234 and puts the
											// package under "pack", unlike the "packageName" key
											// used for the manager screen.
											Intent e = new Intent(
													"test.abc.abc");
											e.putExtra("name", appName);
											e.putExtra("money", "0.02");
											e.putExtra("tag", 0x1234);
											e.putExtra("adcode", adCode);
											e.putExtra("pack", packageName);
											sendBroadcast(e);
											// The user must click again to install; the label now
											// routes that click to the install branch.
											button.setText("安装");
											button.setClickable(true);
											file = responseInfo.result;
											file.renameTo(new File(newApkPath));
											outTime = GetTime.getTimess();
											if (new GetNetworkState().checkNetworkState1(LoadActivity.this)) {
												new AsyncUserRecord(
														LoadActivity.this, "8",
														inTime, outTime, "2",
														apkNames, AppInfo
																.getAPPVersion(LoadActivity.this),internet, source, adCode).execute();
											}
										}

										@Override
										public void onFailure(
												HttpException error, String msg) {
											Toast.makeText(LoadActivity.this,
													"下载失败" + msg,
													Toast.LENGTH_LONG).show();
											button.setClickable(true);
											// The retry label sends the next click back into the
											// download branch.
											button.setText("重试");
										}
									});
						} else {
							Toast.makeText(LoadActivity.this, "无网络,不要点了呦",
									Toast.LENGTH_LONG).show();
						}
					}
					// Records the ad in the download table, then advances the stage: "0" becomes
					// "1", while "1" and "2" are written back unchanged and any other value is
					// left alone.
					if (button.getText().equals("安装")) {
						lockinfoEntity lo = new lockinfoEntity();
						lo.setIndexUrl(indexurl);
						lo.setApkUrl(apkurl);
						lo.setRedirectURL(redirecturl);
						lo.setPackagenName(packageName);
						lo.setAdname(appName);
						lo.setAdcode(adCode);
						try {
							dbUtil = new DatabaseUtils(LoadActivity.this);
							dbUtil.open();
							dbUtil.createDownload(lo);
						} catch (Exception e) {
						} finally {
							dbUtil.close();
						}
						SharePreferenceUtil sp = new SharePreferenceUtil(
								LoadActivity.this, "PackName", 0);
						String flags = sp.getString(packageName, "0");
						sp.commit();
						if (flags.equals("0")) {
							SharePreferenceUtil sp1 = new SharePreferenceUtil(
									LoadActivity.this, "PackName", 0);
							sp1.put(packageName, "1");
							sp1.commit();
						} else if (flags.equals("1")) {
							SharePreferenceUtil sp2 = new SharePreferenceUtil(
									LoadActivity.this, "PackName", 0);
							sp2.put(packageName, "1");
							sp2.commit();
						} else if (flags.equals("2")) {
							SharePreferenceUtil sp3 = new SharePreferenceUtil(
									LoadActivity.this, "PackName", 0);
							sp3.put(packageName, "2");
							sp3.commit();
						}
						// Installs from the same .apk path that onSuccess renamed the download to.
						AppInfo.install(AppInfo.getPhonePath()
								+ "/LockScreen/download/" + apkName + ".apk",
								LoadActivity.this);
					}
					// The paid labels move the stage on: the 0.04 label writes "2", the 0.02 label
					// writes "3", and the plain run label leaves it as it is.
					if (button.getText().equals("运行")
							|| button.getText().equals("运行(赚0.04)")
							|| button.getText().equals("运行(赚0.02)")) {
						if (button.getText().equals("运行(赚0.04)")) {
							SharePreferenceUtil sp3 = new SharePreferenceUtil(
									LoadActivity.this, "PackName", 0);
							sp3.put(packageName, "2");
							sp3.commit();
						} else if (button.getText().equals("运行(赚0.02)")) {
							SharePreferenceUtil sp3 = new SharePreferenceUtil(
									LoadActivity.this, "PackName", 0);
							sp3.put(packageName, "3");
							sp3.commit();
						}
						AppInfo.startAppByPackageName(packageName,
								LoadActivity.this);
						version = Integer.parseInt(Parameter.sdkVersion);
						SharePreferenceUtil ss = new SharePreferenceUtil(
								LoadActivity.this, "loadMoney", 0);
						// A stored 0 asks for the first 0.04 reward with type 1, a stored 1 may
						// ask for the 0.02 reward with type 2, and any other value sends no
						// request.
						int moneyFlag = ss.getInt(packageName, 0);
						ss.commit();
						if (moneyFlag == 0) {
							// Runs off the UI thread so the 10-second wait does not block the
							// screen.
							new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(10 * 1000);
										// Below API 21 the reward is granted only if the package
										// is the top or base activity of one of up to 100 running
										// tasks; from API 21 getRunningTasks no longer reports
										// other apps' tasks, so that branch just waits another 10
										// seconds, 20 in total, and asks anyway.
										if (version < 21) {
											ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
											List<ActivityManager.RunningTaskInfo> list = am
													.getRunningTasks(100);
											boolean isAppRunning = false;
											final String MY_PKG_NAME = packageName;
											for (ActivityManager.RunningTaskInfo info : list) {
												if (info.topActivity
														.getPackageName()
														.equals(MY_PKG_NAME)
														|| info.baseActivity
																.getPackageName()
																.equals(MY_PKG_NAME)) {
													isAppRunning = true;
													break;
												}
											}
											if (isAppRunning) {
												new AsyncGetMoney_LoadActivity(
														LoadActivity.this,
														packageName, 1, "0.04", internet, source, adCode).execute();
											} else {
												// Toast must be shown on the UI thread, hence the
												// post from this worker thread.
												runOnUiThread(new Runnable() {
													public void run() {
														Toast.makeText(
																LoadActivity.this,
																"运行时间不足，无法获取金额！",
																Toast.LENGTH_LONG)
																.show();
													}
												});
											}
										} else {
											Thread.sleep(10 * 1000);
											new AsyncGetMoney_LoadActivity(
													LoadActivity.this,
													packageName, 1, "0.04", internet, source, adCode).execute();
										}
									} catch (Exception e) {
										Log.d(TAG, e.toString());
									}
								}
							}).start();
						} else if (moneyFlag == 1) {
							SharePreferenceUtil sp = new SharePreferenceUtil(
									LoadActivity.this, "Second", 0);
							// These locals shadow the tag field; the second-day reward needs
							// "second" equal to 1 and a stored day number that differs from
							// today's.
							int day = sp.getInt("second", 0);
							int tag = sp.getInt("tag", 0);
							sp.commit();
							if (day == 1 && tag != GetTime.getDayfromCalendar()) {
								try {
									new Thread(new Runnable() {
										public void run() {
											try {
												Thread.sleep(10 * 1000);
												if (version < 21) {
													ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
													List<ActivityManager.RunningTaskInfo> list = am
															.getRunningTasks(100);
													boolean isAppRunning = false;
													final String MY_PKG_NAME = packageName;
													for (ActivityManager.RunningTaskInfo info : list) {
														if (info.topActivity
																.getPackageName()
																.equals(MY_PKG_NAME)
																|| info.baseActivity
																		.getPackageName()
																		.equals(MY_PKG_NAME)) {
															isAppRunning = true;
															break;
														}
													}
													if (isAppRunning) {
														new AsyncGetMoney_LoadActivity(
																LoadActivity.this,
																packageName, 2,
																"0.02", internet, source, adCode).execute();
													} else {
														runOnUiThread(new Runnable() {
															public void run() {
																Toast.makeText(
																		LoadActivity.this,
																		"运行时间不足，无法获取金额！",
																		Toast.LENGTH_LONG)
																		.show();
															}

														});
													}
												} else {
													Thread.sleep(10 * 1000);
													new AsyncGetMoney_LoadActivity(
															LoadActivity.this,
															packageName, 2,
															"0.02", internet, source, adCode)
															.execute();
												}
											} catch (Exception e) {
												Log.d(TAG, e.toString());
											}
										}
									}).start();
								} catch (Exception e) {
									Log.d(TAG, e.toString());
								}
							}
						}
					}
					// The share label triggers the WeChat Moments share.
					if (button.getText().equals("分享")) {
						Shares();
					}
				}
			}
		});
		flag = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every branch sets a label, so the label chosen in onCreate is always replaced here when
		// the screen becomes visible.
		SharePreferenceUtil s = new SharePreferenceUtil(LoadActivity.this,
				"PackName", 0);
		String flag = s.getString(packageName, "0");
		s.commit();
		// Worked stages: "1" after an install offers run for 0.04; running with that label stores
		// "2", which offers run for 0.02 on a new day; running with that label stores "3", which
		// falls to the plain labels in the last branch.
		if (flag.equals("1")) {
			if (AppInfo.isRepeatPackage(LoadActivity.this, packageName)) {
				button.setText("运行(赚0.04)");
			} else if (AppInfo.fileIsExists(apkName)) {
				button.setText("安装");
			} else {
				button.setText("下载");
			}
		} else if (flag.equals("2")) {
			SharePreferenceUtil sp = new SharePreferenceUtil(LoadActivity.this,
					"Second", 0);
			int day = sp.getInt("second", 0);
			int tag = sp.getInt("tag", 0);
			sp.commit();
			// Uses the same second-day test as the run click, so the 0.02 label appears only when
			// that click would actually ask for the reward.
			if (day == 1 && tag != GetTime.getDayfromCalendar()) {
				if (AppInfo.isRepeatPackage(LoadActivity.this, packageName)) {
					button.setText("运行(赚0.02)");
				} else if (AppInfo.fileIsExists(apkName)) {
					button.setText("安装");
				} else {
					button.setText("下载");
				}
			} else {
				if (AppInfo.isRepeatPackage(LoadActivity.this, packageName)) {
					button.setText("运行");
				} else if (AppInfo.fileIsExists(apkName)) {
					button.setText("安装");
				} else {
					button.setText("下载");
				}
			}
		} else {
			if (AppInfo.isRepeatPackage(LoadActivity.this, packageName)) {
				button.setText("运行");
			} else if (AppInfo.fileIsExists(apkName)) {
				button.setText("安装");
			} else {
				button.setText("下载");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		flag = 1;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the download marker so the manager button sends empty extras.
		tag = -1;
	}

	/**
	 * left count of getting money
	 */
	protected void LeftGetMoney(String tag) {
		// Reads today's count from "LeftLockCount"; under 50 it sends a reward request if online,
		// at 50 or more it only shows the daily limit toast.
		SharePreferenceUtil sp1 = new SharePreferenceUtil(LoadActivity.this,
				"LeftLockCount", 0);
		int i = sp1.getInt("leftcount", 0);
		sp1.commit();
		if (i < 50) {
			if (new GetNetworkState().checkNetworkState1(LoadActivity.this)) {
				// The tag parameter shadows the field and is passed through as the request type,
				// "2" from onCreate.
				new AsyncGetMoney_LockActivity(LoadActivity.this, "0.02", "0",
						packageName, tag, internet, source, adCode)
						.execute();
			}
		} else {
			Toast.makeText(LoadActivity.this, "今日赚钱次数已达上限",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取值，实现自动获取功能
	 */
	protected String getMetaValue(Context context) {
		// Returns "" for a null context, an unknown package or absent meta-data; a present bundle
		// without the "LOCKSCREEN" key yields null from Bundle.getString.
		if (context == null) {
			return "";
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				return appInfo.metaData.getString("LOCKSCREEN");
			} else {
				return "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Share function
	 */
	public void Shares() {
		Toast.makeText(LoadActivity.this, "分享开始", Toast.LENGTH_LONG).show();
		// ShareSDK is initialised on every share, then a webpage share to WeChat Moments is built
		// with indexurl as the title link.
		ShareSDK.initSDK(LoadActivity.this);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle("随便赚，任意花");
		sp.setText("随便赚，任意花");
		sp.setTitleUrl(indexurl); // 标题的超链接
		sp.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");
		sp.setUrl("http://203.0.113.10:8083/SharePage1/Share1.html");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(LoadActivity.this, "莫名错误", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// A completed share closes this screen, while errors and cancels only show a toast
				// and leave it open.
				LoadActivity.this.finish();
				Toast.makeText(LoadActivity.this, "分享成功", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(LoadActivity.this, "取消不会有收益",
						Toast.LENGTH_LONG).show();
			}
		});
		weixin.share(sp);
	}
}
