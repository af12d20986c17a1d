/*
 * checkNetworkState1 answers whether an active network is connected. checkNetworkState2 does
 * nothing when it is, and otherwise shows a dialog whose 设置 button opens the wireless settings.
 */
package com.teldaria.lockscreenytfl.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Whether the device is online; offers the network settings when it is not.
 */
public class GetNetworkState {

	public boolean checkNetworkState1(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void checkNetworkState2(final Context context) {
		if (checkNetworkState1(context)) {
			return;
		}
		// Showing the dialog needs a context that can host a window, such as an activity. The
		// method returns at once without waiting for a choice, and 取消, having no listener, only
		// closes the dialog.
		new AlertDialog.Builder(context).setTitle("网络未连接").setMessage("是否打开网络设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}
}
