/*
 * Shares a fixed web page to the ShareSDK moments platform as soon as the screen opens, if the
 * network is up. It records the time the screen opens, and onDestroy records the time it closes
 * and sends both, with network type and channel, through AsyncUserRecord. onStop finishes the
 * activity, so it closes once anything covers it, and the usage record is sent when it is
 * destroyed. Share results only show toasts, and a successful share also closes the screen.
 */
package com.teldaria.lockscreenytfl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.teldaria.lockscreenytfl.async.AsyncUserRecord;
import com.teldaria.lockscreenytfl.base.MyBaseActivity;
import com.teldaria.lockscreenytfl.custom.ActionBar;
import com.teldaria.lockscreenytfl.utils.AppInfo;
import com.teldaria.lockscreenytfl.utils.GetInternetType;
import com.teldaria.lockscreenytfl.utils.GetNetworkState;
import com.teldaria.lockscreenytfl.utils.GetTime;
import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

import java.util.HashMap;

public class ShareActivity extends MyBaseActivity{

	public static String TAG = "ShareActivity";
	protected ActionBar actionBar;
	protected String redirectUrl;
	protected WebView view;
	protected ProgressBar bar;
	protected String inTime;
	protected String outTime;
	private String indexurl; 
	
	protected Button share_bt;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		
		// Start time for the usage record sent in onDestroy.
		inTime = GetTime.getTimess();
		SharePreferenceUtil sp = new SharePreferenceUtil(ShareActivity.this,"URL",Context.MODE_PRIVATE);
		// Both URLs default to "" when the "URL" preference file lacks them. indexurl becomes the
		// share's title link.
		redirectUrl = sp.getString("redirecturl", "");
		indexurl = sp.getString("indexurl", "");
		sp.commit();
		
		// Without a network the share is skipped and only a toast is shown.
		if (new GetNetworkState().checkNetworkState1(this)) {
			Shares();
			
		} else {
			Toast.makeText(this, "无网络,请设置网络", Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		outTime = GetTime.getTimess();
		// The record is sent only if the network is up at destroy time, even when the share itself
		// ran.
		if (new GetNetworkState().checkNetworkState1(this)) {
			// 向后台发送上传数据
			String internet = new GetInternetType().getCurrentNetType(this);
			// The channel is read from manifest meta-data under the "LOCKSCREEN" key.
			String source = this.getMetaValue(this);

			new AsyncUserRecord(ShareActivity.this, "19", inTime, outTime, "4",
					"com.teldaria.lockscreenytfl", AppInfo.getAPPVersion(this), internet,
					source, "").execute();
		}
	}
	/**
	 * 获取渠道号
	 */
	protected String getMetaValue(Context context) {
		// Returns "" for a null context or a missing package. Bundle.getString returns null when
		// the key is absent.
		if (context == null) {
			return "";
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai != null && ai.metaData != null) {
				return ai.metaData.getString("LOCKSCREEN");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public void Shares() {
		
		// The SDK must be initialised before getPlatform is called below.
		ShareSDK.initSDK(this); //分享初始化
		
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle("随便赚，任意花");
		sp.setText("随便赚，任意花");
		sp.setTitleUrl(indexurl);
		sp.setImageUrl("http://f.hiphotos.baidu.com/shitu/pic/item/4034970a304e251fa880a5f4a186c9177f3e5342.jpg");  
		sp.setUrl("http://203.0.113.10:8083/SharePage1/Share1.html");
		// A web-page share uses the URL set above as the link target.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		
		Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			Toast.makeText(ShareActivity.this,"莫名错误", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				// Only a completed share closes the screen. Errors and cancels just show a toast.
				finish();
				Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show(); 
				
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(ShareActivity.this, "取消不会有收益", Toast.LENGTH_LONG).show();
				
			}
		});
		weixin.share(sp);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop means the activity does not stay in the back stack after it is
		// covered.
		finish();
	 
	}
}
