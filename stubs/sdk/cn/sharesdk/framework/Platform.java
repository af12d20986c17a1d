// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a sharing target. share() reports the share's end to the
// listener on the main thread, as the sharing service would once the user is done.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	/** The action code reported with a share. */
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/**
	 * The params are ignored and nothing is sent; ShareSDK's real Platform sends them to the
	 * sharing target, whereas here only ShareSDK.shareOutcome() decides which callback is posted.
	 */
	public void share(final ShareParams params) {
		final PlatformActionListener l = listener;
		final int outcome = ShareSDK.shareOutcome();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l == null) {
					return;
				}
				if (outcome == ShareSDK.OUTCOME_ERROR) {
					l.onError(Platform.this, ACTION_SHARE, new Throwable(name + ": share failed"));
				} else if (outcome == ShareSDK.OUTCOME_CANCEL) {
					l.onCancel(Platform.this, ACTION_SHARE);
				} else {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	/** What is shared. */
	public static class ShareParams {
		String title, titleUrl, text, imageUrl, url, site, siteUrl, venueName;
		int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setVenueName(String venueName) {
			this.venueName = venueName;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
