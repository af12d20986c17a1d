// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): after initSDK it hands out one Platform per
// platform name; before it, none. A share ends as the outcome set here says (completed unless a test sets otherwise).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	/** How shares end; a test may pick another with {@link #setShareOutcomeForTest(int)}. */
	public static final int OUTCOME_COMPLETE = 0;
	public static final int OUTCOME_ERROR = 1;
	public static final int OUTCOME_CANCEL = 2;

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static Context appContext;
	private static volatile int outcome = OUTCOME_COMPLETE;

	public static synchronized void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized Platform getPlatform(String name) {
		if (appContext == null) {
			return null;
		}
		Platform p = platforms.get(name);
		if (p == null) {
			if (WechatMoments.NAME.equals(name)) {
				p = new WechatMoments();
			} else if (QZone.NAME.equals(name)) {
				p = new QZone();
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}

	/** Test only: how the following shares end (OUTCOME_COMPLETE, OUTCOME_ERROR or OUTCOME_CANCEL). */
	public static void setShareOutcomeForTest(int shareOutcome) {
		outcome = shareOutcome;
	}

	static int shareOutcome() {
		return outcome;
	}
}
