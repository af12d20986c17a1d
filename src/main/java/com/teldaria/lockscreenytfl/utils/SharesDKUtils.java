/*
 * Shares a fixed promotional title, text, image and page link through ShareSDK, using the URLs in
 * Parameter. showShares posts directly to WeChat Moments and showShareQQ to QZone, each attaching
 * its own listener that reports the outcome with a Toast; showShare instead opens the OnekeyShare
 * picker. Each of the three calls ShareSDK.initSDK first, so they can be called in any order. The
 * class's own PlatformActionListener methods do nothing, and the reporting comes from the
 * anonymous listeners.
 */
package com.teldaria.lockscreenytfl.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class SharesDKUtils implements PlatformActionListener {

	/**
	 * Used both to initialize ShareSDK and to show the result Toasts, so it must still be valid
	 * when a share callback arrives.
	 */
	protected Context context;
	protected String adcode;


	/**
	 * Only this constructor sets adcode; the one-argument constructor leaves it null.
	 */
	public SharesDKUtils(Context context, String adcode) {
		this.context = context;
		this.adcode = adcode;
	}

	public SharesDKUtils(Context context) {
		this.context = context;
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		};
	};

	/**
	 * Builds a web-page share (SHARE_WEBPAGE) whose title and body carry the same text, then sends
	 * it straight to WeChat Moments without showing a chooser.
	 */
	public void showShares() {

		ShareSDK.initSDK(context);
		cn.sharesdk.wechat.moments.WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle("随意赚，任性花");
		sp.setText("随意赚，任性花");
		sp.setTitleUrl(Parameter.SHARESURLTITLE);
		sp.setImageUrl(Parameter.SHARESURL);
		sp.setUrl(Parameter.SHARESURLTITLE);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// The listener is attached before share is called so that the complete, error or cancel
		// callback reaches it; each one shows a long Toast on the stored context.
		Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(context, "错误！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				Toast.makeText(context, "提交成功！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(context, "分享未成功，请重新提交！", Toast.LENGTH_LONG)
						.show();
			}
		});

		weixin.share(sp);
	}

	/**
	 * Fills title link, text, image, site and venue fields and sends directly to QZone; unlike
	 * showShares it sets no share type and no page URL, only the site URL.
	 */
	public void showShareQQ() {

		ShareSDK.initSDK(context);
		cn.sharesdk.wechat.moments.WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		
		sp.setTitle("随意赚，任性花");
		sp.setTitleUrl(Parameter.SHARESURLTITLE); // 标题的超链接
		sp.setText("随意赚，任性花 ");
		sp.setImageUrl(Parameter.SHARESURL);
		sp.setSite("任性锁屏 ");
		sp.setSiteUrl(Parameter.SHARESURLTITLE);
		sp.setVenueName("任性锁屏 ");                    
		Platform qzone = ShareSDK.getPlatform (QZone.NAME);
		qzone.setPlatformActionListener(new PlatformActionListener() {

			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(context, "分享未成功，请重新提交！", Toast.LENGTH_LONG)
						.show();

			}
	
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				Toast.makeText(context, "分享成功！", Toast.LENGTH_LONG).show();
			}

			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(context, "分享未成功，请重新提交！333", Toast.LENGTH_LONG)
						.show();
			}
		});

		qzone.share(sp);
	}

	/**
	 * Sets no listener, so this class reports no result for a share started from the OnekeyShare
	 * picker.
	 */
	public void showShare() {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle("随意赚，任性花");
		oks.setTitleUrl(Parameter.SHARESURLTITLE);// 标题的超链接
		oks.setText("随意赚，任性花");
		oks.setImageUrl(Parameter.SHARESURL);
		oks.setUrl(Parameter.SHARESURLTITLE);
		oks.setComment("随意赚，任性花");
		oks.setSite("任性锁屏");
		oks.setSiteUrl(Parameter.SHARESURLTITLE);
		oks.show(context);
	}

	/**
	 * These empty callbacks satisfy PlatformActionListener; this class never passes itself to
	 * setPlatformActionListener.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}
}
