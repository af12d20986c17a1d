/*
 * Reads the active network from ConnectivityManager and names it by its type and, for mobile
 * links, by its subtype.
 */
package com.teldaria.lockscreenytfl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of network in use: "wifi", "2g", "3g", "4g", or "" offline.
 */
public class GetInternetType {

	public String getCurrentNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Wi-Fi is tested before the subtype because subtypes only describe mobile links.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		// Every other subtype lands here, unknown ones included, and so does any connected type
		// that is not Wi-Fi; all of these count as "3g".
		default:
			return "3g";
		}
	}
}
