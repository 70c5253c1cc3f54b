/*
 * Stand-in for Umeng's update agent, written for this project: the update service is not rebuilt.
 * update() answers "no update" (status 1) to the listener, posted on the main looper as the
 * service would call back; so there is never a dialog to show or a download to start.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** The status the agent reports when the installed version is the newest. */
	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener sUpdateListener;

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengUpdateListener listener = sUpdateListener;
				if (listener != null) {
					listener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}

	/**
	 * Does nothing in this stub, where the agent shows the update dialog for the response.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	public static void startDownload(Context context, UpdateResponse response) {
	}
}
