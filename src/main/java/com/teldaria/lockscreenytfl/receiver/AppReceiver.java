/*
 * Watches package broadcasts and, on an install, checks the new package against the "packageName"
 * value in the "URL" preferences. On a match while the "OpenApp" flag "isFirst" is still true, it
 * clears the flag and reads "leftcount" from "Count", logging when the count is at most 50.
 * Removal and replacement are only logged.
 */
package com.teldaria.lockscreenytfl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.teldaria.lockscreenytfl.utils.SharePreferenceUtil;

public class AppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// The data URI's scheme-specific part is the package name, e.g.
			// "package:com.example.app" gives "com.example.app".
			String packageName = intent.getData().getSchemeSpecificPart();
			SharePreferenceUtil ssp = new SharePreferenceUtil(context, "URL",
					Context.MODE_PRIVATE);
			String mpackageName = ssp.getString("packageName", "");
			ssp.commit();
			Log.d("qq", "这里是广播安装" + packageName);
			// Its default is "", which never equals a real package name, so nothing happens until
			// a name is stored.
			if (mpackageName.equals(packageName)) {
				Log.d("qq", "这里是广播包名对比" + packageName + "/" + mpackageName);
				SharePreferenceUtil sp1 = new SharePreferenceUtil(context,
						"OpenApp", Context.MODE_PRIVATE);
				// The flag is not keyed by package, so only the first matching install ever passes
				// this check.
				boolean isFirst = sp1.getBoolean("isFirst", true);
				sp1.commit();
				if (isFirst) {
					// 判断是否超过50个
					SharePreferenceUtil sp = new SharePreferenceUtil(context,
							"OpenApp", Context.MODE_PRIVATE);
					sp.put("isFirst", false);
					sp.commit();
					SharePreferenceUtil sp3 = new SharePreferenceUtil(context,
							"Count", Context.MODE_PRIVATE);
					// A missing count defaults to 0, which passes the at-most-50 test.
					int leftCount = sp3.getInt("leftcount", 0);
					sp3.commit();
					if (leftCount <= 50) {
						Log.d("qq", "这里是广播赚钱" + packageName);

					}
				}

			}

		}
		// 当程序被删除
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			Log.d("qq", "这里是广播卸载");

		}
		// 当程序被替换
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			Log.d("qq", "这里是广播替换");

		}

	}

}
