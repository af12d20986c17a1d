/*
 * Main tabbed screen: a bottom row of four image buttons decides which fragment fills the
 * container, while start-up work runs from onCreate. onCreate sets StrictMode logging, enables the
 * push agent, shows the main fragment, runs the update check at most once per stored day value,
 * then logs in with the saved credentials in the background or opens the login screen. The update
 * check fetches version data off the UI thread, stores it in the "Auto" preferences and, on a
 * mismatch, offers a download that is installed only if its package name and signatures match this
 * app. onStart registers clicks and starts the lock service.
 */
package com.teldaria.lockscreenytfl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.message.PushAgent;
import com.teldaria.lockscreenytfl.async.AsyncEnter_EnterActivity;
import com.teldaria.lockscreenytfl.base.MyFragmentActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.fragment.ContactFragment1;
import com.teldaria.lockscreenytfl.fragment.DetailFragment;
import com.teldaria.lockscreenytfl.fragment.ExchangeFragment;
import com.teldaria.lockscreenytfl.fragment.MainFragment;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.service.NsLockService;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

public class MainActivity extends MyFragmentActivity implements View.OnClickListener{
	protected ActionBar actionBar;
	protected static String TAG = "MainActivity";
	protected SmartImageView image_wallet;
	protected SmartImageView image_one;
	protected SmartImageView image_mine;
	protected SmartImageView image_detail;
	protected MainFragment mainFragment; 
	protected ExchangeFragment exchangeFragment; 
	protected ContactFragment1 conFragment1; 
	protected DetailFragment detailFragment;
	/**
	 * The fragment last passed to initActionBar; onResume compares it with conFragment1 to restore
	 * the highlighted icon.
	 */
	protected Fragment fragment;	
	/**
	 * Time of the last Back press that showed the exit hint, in epoch milliseconds; 0 until the
	 * first press.
	 */
	protected long mExitTime;	
	protected ProgressDialog mypDialog;
	private String version = "";
	private String msgs;
	private String apkUrl = "";
	private String apkName;
	protected String newApkPath;
	public static int profileHintCount = 0;
	protected File file = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Violations are only logged, so disk and network use on the main thread are reported but
		// not blocked.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork() // or
																		// .detectAll()
																		// for
																		// all
																		// detectable
																		// problems
				.penaltyLog().build());
		StrictMode
				.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
						.penaltyLog().build());
		PushAgent mPushAgent = PushAgent.getInstance(this);  
		mPushAgent.enable();  
		//组件视图 
		find();
		//创建fragment
		initFragment();
		
		//创建顶部物理栏
		initActionBar(mainFragment,null,-1,-1);
		//获取本地日历时间
		int date = GetTime.getDayfromCalendar()+1;
		//调用SharePreferenceUtil类
		SharePreferenceUtil updatePrefs = new SharePreferenceUtil(
				MainActivity.this, "isUpdata", MODE_PRIVATE);
		//获取上次检查更新的日期
		int newdate = updatePrefs.getInt("isFirst", 0);
		// With nothing stored, the default 0 differs from date, so the first launch checks.
		// Example: stored 12 and a computed date of 13 run the check and save 13, and later
		// launches giving 13 skip it.
		if(newdate != date){
			showUpdata();
			updatePrefs.put("isFirst", date);
			updatePrefs.commit();
		}else
			updatePrefs.commit();
		//调用SharePreferenceUtil类
		SharePreferenceUtil userPrefs = new SharePreferenceUtil(
				MainActivity.this, "userData", MODE_PRIVATE);
		//本地存储的用户名
		String mobile = userPrefs.getString("userName", "");
		//用户密码
		String pas = userPrefs.getString("passWord", "");
		userPrefs.commit();
		//判断网络使用状况，先进行网络连接
		if (new GetNetworkState().checkNetworkState1(this)) {
			// A non-empty stored user name triggers a background login with the stored password;
			// an empty one means no saved account, so the login screen opens on top of this
			// activity.
			if (mobile.length() > 0) {
				// 登陆
				new AsyncEnter_EnterActivity(this, mobile, pas,
						0).execute();

			} else {
				// 跳转到登陆界面
				startActivity(new Intent(this, LoginAndEnterActivity.class));

			}

		} else {
			Toast.makeText(this, "无网络呦，快去设置网络吧", Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// fragment is already set here, because onCreate calls initActionBar, and so setFragment,
		// before the first onResume; returning to the contact tab reapplies its highlighted icon.
		boolean isContactPage = getFragment().equals(conFragment1);
		if(isContactPage){
			image_mine.setImageResource(R.drawable.more2);			
		}
	}
	
	@Override
	protected void onStart() {
		
		// The views were found in onCreate, which always runs before onStart, so the listeners can
		// be attached here on every start.
		setOnClick();
		// 开启锁屏应用
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Intent lockService = new Intent(MainActivity.this,
						NsLockService.class);
				// startService only queues the request; if the service is already running it
				// receives another start command rather than a second instance.
				startService(lockService);
			}
		});
		thread.start();
		super.onStart();
	}
	
	private void find(){
		
		
		image_wallet = (SmartImageView) findViewById(R.id.image_wallet);
		image_one = (SmartImageView) findViewById(R.id.image_one);
		image_mine = (SmartImageView) findViewById(R.id.image_mine);
		image_detail = (SmartImageView) findViewById(R.id.image_detail);

	}
	protected void setOnClick() {
		image_wallet.setOnClickListener(this);
		image_one.setOnClickListener(this);
		image_mine.setOnClickListener(this);
		image_detail.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms close the activity: a first press at t shows the hint and
			// records t, a second at t+1500 finishes, while one at t+2500 only shows the hint
			// again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void initFragment() {
		mainFragment = new MainFragment();
		
		exchangeFragment = new ExchangeFragment();
		conFragment1 = new ContactFragment1();
		detailFragment = new DetailFragment();
		
	}
	
	/**
	 * Resid and rightResid are passed on to the action bar, while text is not read. Each call
	 * swaps the fragment and records it as current before re-initialising the bar with a null
	 * listener.
	 */
	private void initActionBar(Fragment fragment,String text,int Resid,int rightResid) {
		
		changeFragment(fragment);
		setFragment(fragment);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.initActionBar("任性锁屏", Resid, rightResid, null);
		
	}
	
	private void changeFragment(Fragment fragment){
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes the previous tab's fragment; tapping a tab commits a new replace even
		// when that fragment is already shown.
		ft.replace(R.id.change,fragment);
		ft.commit();

	}

	
	protected Fragment getFragment() {
		return fragment;
	}

	protected void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		
		case R.id.image_wallet:
			// Wallet tab: its icon gets the "2" drawable and the others "1", and the action bar is
			// hidden only for this tab.
			image_wallet.setImageResource(R.drawable.main2);
			image_one.setImageResource(R.drawable.exchange1);
			image_detail.setImageResource(R.drawable.detail1);
			image_mine.setImageResource(R.drawable.more1);
			actionBar.setVisibility(View.GONE);
			initActionBar(mainFragment,null,-1,-1);
			break;
		case R.id.image_one:
			// The exchange button opens a separate activity rather than a fragment, so the icons
			// and the current fragment stay as they were.
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, IndianaMainActivity.class);
			intent.putExtra("name", "0");
			startActivity(intent);
			break;
		case R.id.image_detail:
			image_mine.setImageResource(R.drawable.more1);
			image_one.setImageResource(R.drawable.exchange1);
			image_wallet.setImageResource(R.drawable.main1);
			image_detail.setImageResource(R.drawable.detail2);
			actionBar.setVisibility(View.VISIBLE);
			initActionBar(detailFragment, null, -1, -1);
			break;
		case R.id.image_mine:
			image_mine.setImageResource(R.drawable.more2);
			image_one.setImageResource(R.drawable.exchange1);
			image_wallet.setImageResource(R.drawable.main1);
			image_detail.setImageResource(R.drawable.detail1);
			actionBar.setVisibility(View.VISIBLE);
			initActionBar(conFragment1,null,-1,-1);
			break;
			
		default:break;
		
		}
	}
	/**
	 * 版本更新
	 */
	protected void showUpdata() {
		// The check waits for the server off the UI thread; the offer follows on it.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Any exception in this block is only logged; version then keeps its initial
					// empty value, which onPostExecute treats as no update.
					String info = HttpUtil.URLGet(Parameter.HTTPHEAD + HttpUtil.getIP()
							+ "/checkVersion.action", null).toString();
					JSONObject js = new JSONObject(info);
					version = js.optString(Parameter.VERSION);// 获取版本号
					apkUrl = js.optString("apkUrl");// 获取apkUrl地址
					apkName = js.optString("versionName");// apkName
					// Literal backslash-n sequences in the content become real line breaks, and
					// all spaces are removed.
					msgs = js.optString("content").replace("\\n", "\n").replace(" ", "");// 提示信息
					// The final file name comes from versionName; the download below first writes
					// to a .temp file in the same folder and renames it to this path on success.
					newApkPath = AppInfo.getPhonePath() + "/LockScreen/download/"
							+ apkName + ".apk";
					// 调用SharePreferenceUtil类

					SharePreferenceUtil sp = new SharePreferenceUtil(
							getApplicationContext(), "Auto", 0);
					// The update details are also written to the "Auto" store, in addition to the
					// fields this instance keeps for the dialog.
					sp.put("apkUrl", apkUrl);
					sp.put("apkName", apkName);
					sp.put("msgs", msgs);
					sp.put("newApkPath", newApkPath);
					sp.commit();
				} catch (Exception e) {
					Log.d(TAG, e.toString());
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Skips the dialog when the activity is closing, since a dialog needs a live
				// window.
				if (isFinishing()) {
					return;
				}
				// 版本号比较
				if (version.length() > 1
						&& !(AppInfo.getAPPVersion(getApplicationContext()))
								.equals(version)) {
					// An update is offered when the server version is longer than one character
					// and differs from the installed one; any difference counts, newer or older.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					builder.setMessage(msgs);
					builder.setTitle("版本更新");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									File destDir = new File(AppInfo.getPhonePath()
											+ "/LockScreen/download/");
									// mkdirs also creates missing parent folders, so the download
									// folder exists before the file is written.
									if (!destDir.exists()) {
										destDir.mkdirs();
									}

									HttpUtils http = new HttpUtils();
									http.download(
											apkUrl,
											AppInfo.getPhonePath()
													+ "/LockScreen/download/"
													+ apkName + ".temp", true, true,
											new RequestCallBack<File>() {
												@Override
												public void onStart() {
													mypDialog = new ProgressDialog(
															MainActivity.this);
													// 设置进度条风格，风格为长形
													mypDialog
															.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
													// 设置 ProgressDialog 标题
													mypDialog.setTitle("版本更新");
													// 设置 ProgressDialog 提示信息
													mypDialog.setMessage(msgs);
													// 设置 ProgressDialog 条的风格(确定或不确定)
													mypDialog
															.setIndeterminate(false);
													// 设置 ProgressDialog 是否可以按退回按键取消
													mypDialog.setCancelable(true);
													// 让ProgressDialog显示
													mypDialog.show();
												}

												@Override
												public void onLoading(long total,
														long current,
														boolean isUploading) {
													// Progress is shown in units of 1024 bytes: for
													// example, a total of 5,242,880 gives a maximum of
													// 5120.
													mypDialog.setMax((int) total / 1024);
													mypDialog
															.setProgress((int) current / 1024);
												}

												@Override
												public void onSuccess(
														ResponseInfo<File> responseInfo) {
													mypDialog.dismiss();
													file = responseInfo.result;
													// The temp file is renamed to newApkPath, and the
													// check and install below read from that path.
													file.renameTo(new File(newApkPath));
													// Installs only when the archive matches this app;
													// otherwise the file is deleted and a toast reports
													// the failed check.
													if (isUpdateOfThisApp(newApkPath)) {
														AppInfo.install(newApkPath,
																MainActivity.this);
													} else {
														new File(newApkPath).delete();
														Toast.makeText(MainActivity.this,
																"安装包校验失败", Toast.LENGTH_LONG).show();
													}

												}

												@Override
												public void onFailure(
														HttpException error, String msg) {
													// The library's failure message is shown unchanged.
													mypDialog.dismiss();
													Toast.makeText(MainActivity.this,
															msg, Toast.LENGTH_LONG).show();
												}
											});
								}
							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									dialog.dismiss();

								}
							});

					builder.create().show();
				}
			}
		}.execute();
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's package name and has the same signature array as the installed package. Arrays.equals
	 * compares the arrays element by element and in order, so a different count or order fails. A
	 * lookup failure also maps to false.
	 */
	private boolean isUpdateOfThisApp(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
