/*
 * Reads the active network from the connectivity service. Both checks give false when there is no
 * service, no active network, or a network that is not connected.
 */
package com.selbelix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class UtilNet {

	public static NetworkInfo getNetWorkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the service is missing or no network is active.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有可用的网络 */
	public static boolean isNetAvailable(Context context) {
		NetworkInfo info = getNetWorkInfo(context);
		return info != null && info.isConnected();
	}

	/** 当前是否是 Wi-Fi */
	public static boolean isWifiNetWork(Context context) {
		NetworkInfo info = getNetWorkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
