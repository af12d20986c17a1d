/*
 * Shows one app task whose details arrive as intent extras, and walks the user through
 * downloading, installing and opening that app while reporting reward steps to the server.
 * onCreate fills the header from the extras. Each onResume looks for this package in the shared
 * AsyncAppTask.list and rebuilds the step timeline with manageAdapter, which also refills
 * taskStates, lists, end and num. onClick reads those fields by step index, so manageAdapter must
 * have run first. The button's text serves as the task state: 下载 or 重试 downloads, 安装 installs, and
 * 打开 launches the app and later reports the first unfinished step.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldaria.lockscreenytfl.adapter.TimeLineAdapter;
import com.teldaria.lockscreenytfl.async.AsyncAppTask;
import com.teldaria.lockscreenytfl.async.AsyncAppTaskRecord;
import com.teldaria.lockscreenytfl.async.AsyncUserRecord;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.entity.TimeLineEntity;
import com.teldaria.lockscreenytfl.lib3.sview.SmartImageView;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.HttpUtil;
import com.teldaria.lockscreenytfl.utils.Parameter;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用任务详情界面
 */
public class AppTaskDetailedActivity extends Activity implements View.OnClickListener {

	/**
	 * Filled from the intent extras in getDataFromOther; money, filesize and settlement arrive as
	 * strings.
	 */
	protected String apkUrl, logoUrl, adname, status, money, startTime, packageName, filesize, settlement, apkNames,
			adcode;
	protected TextView tv_name, btn_money, tv_text, tv_text2;
	protected TextView tv_size;
	protected String id;
	protected SmartImageView iv_img;
	protected ListView lv_detail;
	/**
	 * size is the number of reward steps, parsed from settlement and replaced by the remote task's
	 * settlement when onResume finds a match; day and version are set just before the background
	 * check thread reads them.
	 */
	protected int size, day, version;
	protected java.io.File file = null;
	/**
	 * isRestart starts empty, so the restore check in onResume is false on a first launch; end
	 * holds the last step's state after manageAdapter has run.
	 */
	protected String newApkPath, inTime, outTime, internet, source, isRestart = "", end;// 申明变量
	protected String[] step;// 申明变量
	/**
	 * lists holds each step's amount and taskStates each step's state code, both indexed by step;
	 * manageAdapter clears and refills them.
	 */
	protected List<String> lists = new ArrayList<String>(), taskStates = new ArrayList<String>();// 申明变量
	protected ActionBar apptaskdetailed_br;
	protected TimeLineAdapter timeLineAdapter;// 声明变量
	protected String phoneNumber;
	protected ProgressBar app_progress;

	protected Button btn_task_button;
	/**
	 * Sum of the amounts of steps in state "2"; manageAdapter resets it before summing.
	 */
	protected double getMoney = 0.0;// 声明变量并初始化
	/**
	 * getMoney formatted for tv_text2; it stays "0" when no step is finished.
	 */
	private String num;
	/**
	 * When non-empty, manageAdapter takes step strings from here instead of the step extra.
	 */
	protected List<String> remoteSteps = new ArrayList<String>();// 声明变量,

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_task_detailed);
		// Creation time, sent later with outTime in the download record.
		inTime = GetTime.getTimess();
		// findId must run before getDataFromOther, which writes into the views it looks up.
		findId();
		getDataFromOther();
		// Only a recreated activity carries the marker that onResume uses to re-derive the button
		// label.
		if (savedInstanceState != null) {
			isRestart = savedInstanceState.getString("isrestart");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Every saved state carries this marker, so a restored instance can tell it was recreated.
		outState.putString("isrestart", "IsRestart");
	}

	/******************** android物理键盘返回键监听 ******************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always reopens AppManageActivity with the package name, plus the status stored
		// under the package name itself as key; returning true consumes every key, not only back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			i.setClass(AppTaskDetailedActivity.this, AppManageActivity.class);
			i.putExtra("packageName", packageName);
			i.putExtra(packageName, status);
			startActivity(i);
			finish();
		}
		return true;
	}

	/**
	 * 获取渠道号
	 */
	protected String getMetaValue(Context context) {
		// Reads the LOCKSCREEN manifest meta-data string, which is null when the key is absent;
		// gives "" for a null context or a failed lookup.
		if (context == null)
			return "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				return appInfo.metaData.getString("LOCKSCREEN");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Resolves both paths canonically, so a name that climbs out with ".." gives false; requiring
	 * a separator after the base also rejects a sibling such as "download2" that merely shares the
	 * prefix.
	 */
	private boolean isInDownloadFolder(String fileName) {
		File dir = new File(AppInfo.getPhonePath() + "/LockScreen/download/");
		try {
			String base = dir.getCanonicalPath();
			String target = new File(dir, fileName).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void getDataFromOther() {
		// Expects extras to be present; logoUrl, status and startTime must also be non-null,
		// because they are dereferenced below.
		Bundle bundle = getIntent().getExtras();
		logoUrl = bundle.getString("logoUrl");// 得到app图标地址
		adname = bundle.getString("adname");

		// 判断adname是否为空
		if (adname != null) {
			// 对adname重新赋值
			apkNames = adname + ".apk";
		} else {
			apkNames = adname;
		}
		status = bundle.getString("status");// 得到任务状态
		money = bundle.getString("money");// 得到app上标的金额
		packageName = bundle.getString("packageName");// 得到包名
		filesize = bundle.getString("filesize");// 得到app文件的大小
		settlement = bundle.getString("settlement");// 判断是否需要操作多次app
		// A non-numeric settlement throws NumberFormatException here, before any view text is set.
		size = Integer.parseInt(settlement);// 多次操作的转换
		apkUrl = bundle.getString("apkUrl");// 得到Apk文件的下载地址
		adcode = bundle.getString("adcode");// 得到app名字的代码
		id = bundle.getString("id");// 得到任务的id
		startTime = bundle.getString("startTime");// 得到开始的时间

		step = bundle.getStringArray("step");// 得到多次app任务状态

		// A logo URL of one character or less falls back to the bundled image.
		if (logoUrl.length() > 1) {
			iv_img.setImageUrl(logoUrl);// 设置app图标
		} else {
			iv_img.setImageResource(R.drawable.newbie);
		}
		tv_name.setText(adname);// 显示app名字
		btn_money.setText(money);// 显示app单次代金额
		// Status codes other than 0–3 leave the status text empty.
		String statusText = "";
		// 判断主页面传来的代金券状态
		if (status.equals("0")) {
			statusText = "未开始";
		} else if (status.equals("1")) {
			statusText = "进行中";
		} else if (status.equals("2")) {
			statusText = "已完成";
		} else if (status.equals("3")) {
			statusText = "已过期";
		}
		tv_text.setText(statusText);// 显示代金券状态
		tv_size.setText(filesize);// 显示app文件的大小
		// An empty startTime always gives 下载; otherwise an installed package gives 打开, an existing
		// package file gives 安装, and anything else gives 下载.
		if (startTime.length() == 0) {
			btn_task_button.setText("下载");
		} else {
			boolean fileExists = AppInfo.fileIsExists(adname);// 判断本地是否存在此APP安装包
			boolean isRepeat = AppInfo.isRepeatPackage(AppTaskDetailedActivity.this, packageName);// 判断该手机是否安已经安装此app
			// 判断手机状态
			if (isRepeat) {
				btn_task_button.setText("打开");
			} else {
				if (fileExists) {
					btn_task_button.setText("安装");
				} else {
					btn_task_button.setText("下载");
				}
			}
		}
	}

	private void manageAdapter() {
		// Rebuilds the timeline for size steps, refilling taskStates, lists, getMoney, num and end
		// on the way.
		List<TimeLineEntity> timeLines = new ArrayList<TimeLineEntity>();// 创建集合
		timeLines.clear();// 清空集合
		taskStates.clear();// 清空tasksStates集合
		lists.clear();// 清空lists集合
		num = "0";// 初始化变量
		getMoney = 0.0;// 重新汇总金额
		timeLineAdapter = new TimeLineAdapter(AppTaskDetailedActivity.this);//创建时间的适配器
		// 循环判断进行多次状态
		for (int i = 0; i < size; i++) {
			// Index i is read from remoteSteps or step, so the chosen list must hold at least size
			// entries.
			String s = "";
			// 判断服务器的任务是否下下来
			if (remoteSteps.size() >= 1) {
				// 得到服务器的任务列表
				s = remoteSteps.get(i);
			} else {
				s = step[i];
			}
			// 格式为 标题|金额_状态
			String stepValue = s.substring(s.indexOf("|") + 1, s.length());
			String stepState = stepValue.substring(stepValue.indexOf("_") + 1, stepValue.length());
			String amount = stepValue.replace("_" + stepState, "");
			// 判断状态
			if (stepState.equals("2")) {
				// With finished amounts 1.5 and 0.25, getMoney is 1.75 and num is "1.75"; the #.##
				// pattern shows 2.0 as "2".
				DecimalFormat df = new DecimalFormat("#.##");
				getMoney += Double.parseDouble(amount);// 汇总金额
				num = df.format(getMoney);
			}
			taskStates.add(stepState);// 装入集合中
			// 判断主页面传来的状态
			if (i == size - 1) {
				// 传入end集合
				end = stepState;
			} else {
				// 传入字符串
				end = "end";
			}
			lists.add(amount);//装入lists集合中
			String info = "";
			//切割字符串
			String title = s.replace("|" + stepValue, "");
			int iconId, markerId;
			int titleColor, dateColor, lineColor;
			//判断状态
			if (!stepState.equals("0") && !stepState.equals("1")) {
				info = "已完成";
				//判断i的值
				if (i == 0) {
					iconId = R.drawable.s2;
				} else {
					if (i == size - 1) {
						// 判断i的值
						iconId = R.drawable.s3;
					} else {
						iconId = R.drawable.s1;
					}
				}
				// Finished steps share one colour set, and unfinished steps another.
				markerId = R.drawable.q5;
				titleColor = 0xff5acc7f;
				dateColor = 0xffffffff;
				lineColor = 0xff5acc7f;
			} else {
				if (stepState.equals("0")) {
					info = "未完成";
				} else if (stepState.equals("1")) {
					info = "进行中";
				}
				if (i == 0) {
					iconId = R.drawable.s4;
				} else if (i == size - 1) {
					iconId = R.drawable.s5;
				} else {
					iconId = R.drawable.ss;
				}
				markerId = R.drawable.qqq;
				titleColor = 0xff939393;
				dateColor = 0xff939393;
				lineColor = 0xff939393;
			}
			TimeLineEntity timeLine = new TimeLineEntity(title, "+" + amount, info, iconId, markerId,
					titleColor, dateColor, lineColor);
			// 判断timeLine
			if (!timeLines.contains(timeLine)) {
				// 装入集合
				timeLines.add(timeLine);
			}
		}
		timeLineAdapter.setDataToAdapter(timeLines);// 刷新适配器数据
		lv_detail.setAdapter(timeLineAdapter);//给ListView设置适配器
		timeLineAdapter.notifyDataSetChanged();// 是适配器刷新
	}

	private void findId() {

		apptaskdetailed_br = (ActionBar) findViewById(R.id.apptaskdetailed_br);
		// This activity is the listener; onClick handles the R.id.image_left case as a back
		// action.
		apptaskdetailed_br.initActionBar("任务详情", R.drawable.return1, -1, this);
		lv_detail = (ListView) findViewById(R.id.lv_detail);
		lv_detail.setDividerHeight(0);
		iv_img = (SmartImageView) findViewById(R.id.iv_img);
		tv_name = (TextView) findViewById(R.id.tv_name);

		tv_text = (TextView) findViewById(R.id.tv_text);

		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		btn_money = (TextView) findViewById(R.id.btn_money);
		btn_money.setOnClickListener(this);
		btn_task_button = (Button) findViewById(R.id.btn_task_button);
		btn_task_button.setOnClickListener(this);
		app_progress = (ProgressBar) findViewById(R.id.app_progress);

	}

	@Override
	protected void onResume() {
		super.onResume();
		//获取网络连接状态
		GetInternetType inter = new GetInternetType();
		// Network type, channel and phone number are refreshed on each resume for the records sent
		// later.
		internet = inter.getCurrentNetType(this);
		//获取渠道号
		source = getMetaValue(this);
		//获取手机号码
		SharePreferenceUtil sp = new SharePreferenceUtil(
				AppTaskDetailedActivity.this, "userData", MODE_PRIVATE);
		phoneNumber = sp.getString("userName", "");
		sp.commit();
		//监听网络状态
		GetNetworkState getNetworkState = new GetNetworkState();
		boolean state = getNetworkState.checkNetworkState1(this);

		if (state) {
			//新建异步任务
			AsyncAppTask asyncAppTask = new AsyncAppTask(
					AppTaskDetailedActivity.this, phoneNumber, internet, null,
					-1);
			asyncAppTask.execute();
		}

		// Reads the static AsyncAppTask.list as it stands right after execute() is called.
		int sizes = AsyncAppTask.list.size();//获取长度
		if (sizes > 0) {
			//循环判断
			for (int i = 0; i < sizes; i++) {
				//判断AsyncAppTask代码的准备状态
				if (AsyncAppTask.list.get(i).getPackagenName()
						.equals(packageName)) {
					remoteSteps.clear();
					remoteSteps = AsyncAppTask.list.get(i).getStep();
					size = Integer.parseInt(AsyncAppTask.list.get(i)
							.getSettlement());
				}
			}
		}
		// Must run before the text below, because it computes num.
		manageAdapter();
		tv_text2.setText("已获得" + num + "元");
		// 判断是否回调了系统强制关闭
		if (isRestart.length() > 0 && isRestart.equals("IsRestart")) {
			boolean fileExists = AppInfo.fileIsExists(adname);// 判断本地是否存在此APP安装包
			boolean isRepeat = AppInfo.isRepeatPackage(AppTaskDetailedActivity.this, packageName);// 判断该手机是否安已经安装此app
			// 判断手机状态
			if (isRepeat) {
				btn_task_button.setText("打开");
			} else {
				if (fileExists) {
					btn_task_button.setText("安装");
				} else {
					btn_task_button.setText("下载");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.image_left:// 返回上个界面点击事件

			intent = new Intent();
			intent.setClass(AppTaskDetailedActivity.this,
					AppManageActivity.class);
			intent.putExtra("packageName", packageName);
			intent.putExtra(packageName, status);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_task_button:// 下载或者安装或且打开
			// Without a network connection the click does nothing.
			boolean flag = new GetNetworkState().checkNetworkState1(this);

			if (flag) { // 有网络状态

				//判断Button的状态
				if (btn_task_button.getText().equals("下载")
						|| btn_task_button.getText().equals("重试")) {
					// Both the final .apk name and the .temp download name must resolve inside the
					// download folder; otherwise a toast is shown and nothing is downloaded.
					if (!isInDownloadFolder(adname + ".apk") || !isInDownloadFolder(adname + ".temp")) {
						Toast.makeText(AppTaskDetailedActivity.this, "下载失败", Toast.LENGTH_LONG).show();
						break;
					}
					newApkPath = AppInfo.getPhonePath() + "/LockScreen/download/" + adname + ".apk";// 新建保存apk文件的文件名且路径
					// Stays disabled until onSuccess or onFailure re-enables it, so repeated taps
					// cannot start parallel downloads.
					btn_task_button.setClickable(false);//不让按钮执行点击事件
					String localIP = null;//声明变量
					try {
						localIP = HttpUtil.getIP();
					} catch (Exception e) {
						Log.d("", "网络异常" + e);
					}
					java.io.File APK = new java.io.File(AppInfo.getPhonePath()
							+ "/LockScreen/download/");//绝对路径
					// 判断路径
					if (!APK.exists()) {
						APK.mkdirs();// 文件夹不存在则创建
					}

					// Download URL is Parameter.HTTPHEAD, then the server IP, then "/", then
					// apkUrl.
					String remoteAPKPath = Parameter.HTTPHEAD + localIP + "/"
							+ apkUrl;//获取下载APK文件的网络地址
					HttpUtils http = new HttpUtils();
					//开始下载
					http.download(remoteAPKPath, AppInfo.getPhonePath()
							+ "/LockScreen/download/" + adname + ".temp", true,// 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
							true,// 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
							new RequestCallBack<java.io.File>() {
								//下载开始
								@Override
								public void onStart() {
									Toast.makeText(
											AppTaskDetailedActivity.this, "已开始下载",
											Toast.LENGTH_LONG).show();
								}

								//下载进度
								@Override
								public void onLoading(long total, long current,
										boolean isUploading) {

									// Max and progress are both scaled down by 1024.
									app_progress.setMax((int) total / 1024);
									app_progress.setProgress((int) current / 1024);

								}

								//下载成功
								@Override
								public void onSuccess(
										ResponseInfo<java.io.File> responseInfo) {
									// 重新设置Buton的文字
									btn_task_button.setText("安装");
									// 设置按钮可点击
									btn_task_button.setClickable(true);
									//接收第一次任务的状态
									String first = taskStates.get(0);
									//判断主页面传来的状态
									if (end.equals("2") || first.equals("2")) {
										//任务已完成，不再提交
									} else {
										// Reported only when neither the first nor the last step
										// is finished, as step "1".
										new AsyncAppTaskRecord(
												AppTaskDetailedActivity.this,
												phoneNumber, "1", id, adcode,
												"1", packageName, lists.get(0),
												"10", tv_text2, size, "1")
												.execute();// 首次下载任务（调用接口，提交任务下载状态）
									}
									file = responseInfo.result;//保存返回的文件
									// Gives the file the .apk name that the 安装 branch checks and
									// installs.
									file.renameTo(new java.io.File(newApkPath));// 把apk重命名为开始定义的名称
									outTime = GetTime.getTimess();// 记录安装包下载完成时间
									//检测网络
									GetNetworkState getNetworkState = new GetNetworkState();
									boolean state = getNetworkState
											.checkNetworkState1(AppTaskDetailedActivity.this);
									//网络正常
									if (state) {
										// 记录下载记录
										AsyncUserRecord asyncUserRecord = new AsyncUserRecord(
												AppTaskDetailedActivity.this, "24", inTime,
												outTime, "2", apkNames,
												AppInfo.getAPPVersion(AppTaskDetailedActivity.this),
												internet, source, adcode);
										asyncUserRecord.execute();
									}
								}

								/**
								 * 下载失败
								 */
								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(
											AppTaskDetailedActivity.this,
											"下载失败:" + msg, Toast.LENGTH_LONG).show();
									btn_task_button.setClickable(true);
									// The 重试 label sends the next click back into the download
									// branch.
									btn_task_button.setText("重试");
								}
							});
				}
				//安装
				else if (btn_task_button.getText().equals("安装")) {
					// Installs only when the .apk name resolves inside the download folder.
					if (!isInDownloadFolder(adname + ".apk")) {
						break;
					}
					String path = AppInfo.getPhonePath()
							+ "/LockScreen/download/" + adname + ".apk";//获取APK文件的路径
					// The label changes as soon as installation is requested, without waiting for
					// its outcome.
					AppInfo.install(path, AppTaskDetailedActivity.this);//安装
					//更改按钮的文本
					btn_task_button.setText("打开");
				}
				//打开
				else if (btn_task_button.getText().equals("打开")) {
					boolean isRepeat = AppInfo.isRepeatPackage(
							AppTaskDetailedActivity.this, packageName);//判断该手机是否安已经安装此app
					//判断手机状态
					if (isRepeat) {
						AppInfo.startAppByPackageName(packageName,
								AppTaskDetailedActivity.this);
						// State "2" for the last step means the whole task is finished.
						String end = taskStates.get(size - 1);//获取任务的用时状态
						//判断是否用时状态为2
						if (end.equals("2")) {
							//用时状态为2
							Toast.makeText(AppTaskDetailedActivity.this,
									"本应用任务已做完！", Toast.LENGTH_LONG).show();
						} else {
							//用时状态非2
							//通过SharedPreferences得到上次记录任务的日期
							SharePreferenceUtil sp = new SharePreferenceUtil(
									AppTaskDetailedActivity.this,
									"AppTaskTime", MODE_PRIVATE);
							// Last recorded day for this package, 0 if none; the thread compares
							// it with today's day.
							day = sp.getInt(packageName, 0);
							sp.commit();
							version = Integer
									.parseInt(Parameter.sdkVersion);//转换为int类型
							// After 10 s, if the stored day differs from today, reports the first
							// unfinished step: i+1 is the step number, and the final step sends
							// "2" instead of "1". The break means one step per open; e.g. states
							// ["2","1","0"] report step 2 only.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										Thread.sleep(10000);//A延迟发送消息
										// 得到日期
										int mDay = GetTime.getDayfromCalendar();
										//对比时间（记录的日期和本地日期）
										if (day != mDay) {
											// 判断手机sdk版本
											if (version < 21) {
												// Below SDK 21, credit needs the launched package at
												// the top or base of one of up to 100 running tasks;
												// otherwise a toast says the run time was too short.
												ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

												//获取本地正在运行程序的栈
												List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
														.getRunningTasks(100);
												boolean flag = false;
												//获取本地app的包名
												String MY_PKG_NAME = packageName;
												//循环遍历
												for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
													//判断栈顶或栈底的包名是否为该app
													if (runningTaskInfo.topActivity.getPackageName().equals(MY_PKG_NAME)
															|| runningTaskInfo.baseActivity.getPackageName()
																	.equals(MY_PKG_NAME)) {
														flag = true;
														break;
													}
												}
												//判断
												if (flag) {
													for (int i = 0; i < size; i++) {
														// 开始循环得到任务状态
														String end = taskStates
																.get(i);
														//判断任务状态为2
														if (end.equals("2")) {

														}
														//判断任务状态非2
														else {
															//判断任务的用时状态
															if (i != size - 1) {
																//（非最后一次）完成任务记录
																new AsyncAppTaskRecord(
																		AppTaskDetailedActivity.this,
																		phoneNumber,
																		"1",
																		id,
																		adcode,
																		i + 1
																				+ "",
																		packageName,
																		lists.get(i),
																		"10",
																		tv_text2,
																		size,
																		"2")
																		.execute();// 记录任务（调用接口，传递任务状态）
																break;
															} else {
																//（最后一次）完成任务记录
																new AsyncAppTaskRecord(
																		AppTaskDetailedActivity.this,
																		phoneNumber,
																		"2",
																		id,
																		adcode,
																		i + 1
																				+ "",
																		packageName,
																		lists.get(i),
																		"10",
																		tv_text2,
																		size,
																		"2")
																		.execute();// 最后一次记录任务（调用接口，传递任务状态）
																break;
															}
														}
													}
													// Returns so the SDK 21+ path below does not also
													// report.
													return;
												}
												//主线程
												runOnUiThread(new Runnable() {
													public void run() {
														//Toast显示
														Toast.makeText(
																AppTaskDetailedActivity.this,
																"运行时间不足，无法获取金额！",
																Toast.LENGTH_LONG)
																.show();
													}
												});
												return;
											//sdk版本大于等于21走这里
											}
											// On SDK 21 and later, the running check is skipped;
											// after a second 10 s wait (20 s in total), the same
											// report loop runs.
											Thread.sleep(10000);
											//循环遍历
											for (int i = 0; i < size; i++) {
												//获取本次任务的用时状态
												String end1 = taskStates
														.get(i);
												//判断本次任务用时状态
												if (end1.equals("2")) {
													
												}
												 //判断任务状态非2
												else {
													// 判断任务是第几次
													if (i != size - 1) {
														//非最后一次
														new AsyncAppTaskRecord(
																AppTaskDetailedActivity.this,
																phoneNumber,
																"1",
																id,
																adcode,
																i + 1 + "",
																packageName,
																lists.get(i),
																"10",
																tv_text2,
																size,
																"2")
																.execute();
														break;
													} else {
														//最后一次
														new AsyncAppTaskRecord(
																AppTaskDetailedActivity.this,
																phoneNumber,
																"2",
																id,
																adcode,
																i + 1 + "",
																packageName,
																lists.get(i),
																"10",
																tv_text2,
																size,
																"2")
																.execute();// 最后一次记录任务（调用接口，传递任务状态）
														break;
													}
												}
											}
										}
										// 主线程
										else {
											// Toasts must run on the UI thread, because this code
											// runs on the background thread.
											runOnUiThread(new Runnable() {
												public void run() {
													Toast.makeText(
															AppTaskDetailedActivity.this,
															"今日本应用任务已做完！",
															Toast.LENGTH_LONG)
															.show();
												}
											});
										}
									} catch (Exception e) {
										// Any exception, including an interrupted sleep, is only
										// logged and ends the check.
										Log.d("", e.toString());
									}
								}
							}).start();
						}
					} else {
						// If the package is not installed, the label falls back to 安装 or 下载,
						// depending on whether the package file exists.
						boolean existFile = AppInfo.fileIsExists(adname);//判断apk文件是否存在
						//判断apk文件状态
						if (existFile) {
							Toast.makeText(AppTaskDetailedActivity.this,
									"手机未安装此应用", Toast.LENGTH_LONG).show();
							btn_task_button.setText("安装");
						} else {
							btn_task_button.setText("下载");
							Toast.makeText(AppTaskDetailedActivity.this,
									"手机未安装此应用且无安装包", Toast.LENGTH_LONG).show();
						}

					}
				}
			}
			break;
		default:
			break;
		}
	}

}
