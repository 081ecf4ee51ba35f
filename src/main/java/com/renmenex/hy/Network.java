package com.renmenex.hy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class Network {

	/**
	 * Whether the active network is there and connected.
	 */
	public static boolean checkNetwork(Context context) {
		return !"none".equals(getType(context));
	}

	/**
	 * The kind of the active network: "wifi", "mobile" for any other connected network, or "none".
	 */
	public static String getType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
