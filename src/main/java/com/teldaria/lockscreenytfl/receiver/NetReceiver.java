package com.teldaria.lockscreenytfl.receiver;

import java.util.ArrayList;
import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hears android.net.conn.CONNECTIVITY_CHANGE and tells every handler in ehList the new network
 * state. Screens and services add themselves to ehList while they run and remove themselves after.
 */
public class NetReceiver extends BroadcastReceiver {
	/** 网络变化时要通知的对象 */
	public static List<NetEventHandle> ehList = new ArrayList<NetEventHandle>();

	/** 网络状态：无网络、wifi、移动网络 */
	public enum NetState {
		NET_NO, NET_WIFI, NET_MOBILE
	}

	/** 网络变化回调 */
	public interface NetEventHandle {
		void netState(NetState netCode);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		NetState state = getNetState(context);
		// A copy, so a handler may add or remove itself while being told.
		for (NetEventHandle handle : new ArrayList<NetEventHandle>(ehList)) {
			handle.netState(state);
		}
	}

	private static NetState getNetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetState.NET_NO;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetState.NET_WIFI;
		}
		return NetState.NET_MOBILE;
	}
}
