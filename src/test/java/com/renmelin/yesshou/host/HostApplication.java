package com.renmelin.yesshou.host;

import com.renmelin.yesshou.common.app.YesshouApplication;

/**
 * The host's application (robolectric.properties): before the app's own start it gives the stand-in
 * server fresh data and points the app at it, as a device's settings would.
 */
public class HostApplication extends YesshouApplication {

	@Override
	public void onCreate() {
		AppHost.startServer();
		super.onCreate();
	}
}
