/*
 * Shows an update notice built from values saved earlier in the "Auto" preferences and lets the
 * user either close the screen or download the new APK. Tapping the update button downloads to a
 * .temp file in the LockScreen download folder with resume enabled, tracks progress in a dialog,
 * and on success renames the file to the saved path and starts installation.
 */
package com.teldaria.lockscreenytfl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.io.File;

public class NotiUpdataActivity extends Activity{

	protected ActionBar updata_bar;
	protected TextView updata_text2;
	protected Button updata_bt1, updata_bt2;

	// 下载
	protected String apkUrl;
	protected String apkName;
	protected String apkPath;
	protected File file = null;
	protected String content;

	protected ProgressDialog mypDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noti_updata);

		updata_bar = (ActionBar) findViewById(R.id.updata_bar);
		updata_bar.initActionBar("任性更新", -1, -1, null);

		updata_text2 = (TextView) findViewById(R.id.updata_text2);
		updata_bt1 = (Button) findViewById(R.id.updata_bt1);
		updata_bt2 = (Button) findViewById(R.id.updata_bt2);

		// Every value falls back to "" when absent, and apkName is reduced to its last path
		// segment.
		SharePreferenceUtil sp = new SharePreferenceUtil(this, "Auto",Activity.MODE_PRIVATE);
		apkUrl = sp.getString("apkUrl", "");
		apkName = new File(sp.getString("apkName", "")).getName();
		content = sp.getString("msgs", "");
		apkPath = sp.getString("newApkPath", "");
		sp.commit();

		updata_text2.setText(content);

		updata_bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotiUpdataActivity.this.finish();
			}
		});

		updata_bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// Creating the folder first gives the download a directory to write into.
				File destDir = new File(AppInfo.getPhonePath()+"/LockScreen/download/");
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
							mypDialog = new ProgressDialog(NotiUpdataActivity.this);
							mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							mypDialog.setTitle("版本更新");
							mypDialog.setIndeterminate(false);
							mypDialog.setCancelable(true);
							mypDialog.show();
						}

						@Override
						public void onLoading(long total, long current,boolean isUploading) {
							// Progress is in units of 1024 bytes, so a 1,048,576-byte total shows
							// 1024.
							mypDialog.setMax((int) total / 1024);
							mypDialog.setProgress((int) current / 1024);
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// The dialog is dismissed before the rename, and the file is then
							// renamed to the saved apkPath and handed to the installer.
							mypDialog.dismiss();
							file = responseInfo.result;
							file.renameTo(new File(apkPath));
							AppInfo.install(apkPath,NotiUpdataActivity.this);
						}

						@Override
						public void onFailure(HttpException error,String msg) {
							// On failure, the button is made clickable and relabelled "重试", so a
							// later tap starts the download again and resumes the partial .temp
							// file.
							mypDialog.dismiss();
							Toast.makeText(NotiUpdataActivity.this, "下载失败:"+msg, Toast.LENGTH_LONG).show();
							updata_bt2.setClickable(true);
							updata_bt2.setText("重试");
						}
					});

			}
		});
	}
}
