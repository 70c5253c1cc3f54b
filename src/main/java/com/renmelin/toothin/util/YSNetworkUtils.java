/*
 * Reads connectivity from the ConnectivityManager's active network and reduces it to a small code.
 */
package com.renmelin.toothin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class YSNetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		// Wifi and other networks both count as available.
		return getNetworkState(context) != 0;
	}

	/**
	 * 0 no connection, 1 wifi, 2 any other network (mobile data).
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager, no active network and a network that is not connected all give 0.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

}
