// Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare.OnekeyShare): show() shares the set content
// to WeChat Moments (the panel's pick is not modelled) and, as the panel's own callback does, toasts how it ended.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();

	public void disableSSOWhenAuthorize() {
		// the stand-in signs in to no platform, so there is no single sign-on to turn off
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setComment(String comment) {
		// a comment only shows on platforms that take one; WeChat Moments does not
	}

	public void setSite(String site) {
		params.setSite(site);
	}

	public void setSiteUrl(String siteUrl) {
		params.setSiteUrl(siteUrl);
	}

	public void show(Context context) {
		final Context app = context.getApplicationContext();
		ShareSDK.initSDK(app);
		Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
		params.setShareType(Platform.SHARE_WEBPAGE);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform p, int action, HashMap<String, Object> res) {
				Toast.makeText(app, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Platform p, int action, Throwable t) {
				Toast.makeText(app, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform p, int action) {
				Toast.makeText(app, "分享已取消", Toast.LENGTH_SHORT).show();
			}
		});
		platform.share(params);
	}
}
