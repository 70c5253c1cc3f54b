package com.renmelin.toothin.util;

import android.content.Context;

/**
 * Facts about the installed app and the device.
 */
public class YSDeviceInfo {

	/**
	 * Static, so the reference lives as long as the process.
	 */
	private static Context appContext;

	/**
	 * May run before the application's base context is attached, so it only keeps the reference.
	 */
	public static void init(Context context) {
		appContext = context;
	}

	/**
	 * The versionName of the app, "" when it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

}
