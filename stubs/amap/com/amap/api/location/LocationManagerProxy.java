/*
 * Stand-in for AMap's LocationManagerProxy (location SDK 1.x), written for this project: a device
 * location is not rebuilt. The position reported is the setting location.latitude /
 * location.longitude (standin.Devices: a system property, else stubs/devices.properties). A request
 * gets the current fix, posted on the main looper as the SDK calls back; as the device does not
 * move, no later fix differs by the minimum distance, so no further fix follows.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import standin.Devices;

public class LocationManagerProxy {

	private final Set<AMapLocationListener> mListeners = new HashSet<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * minTime is ignored: one fix per request, whereas AMap repeats.
	 */
	public void requestLocationUpdates(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		mListeners.add(listener);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListeners.contains(listener)) {
					AMapLocation location = new AMapLocation(provider);
					location.setLatitude(Devices.number("location.latitude"));
					location.setLongitude(Devices.number("location.longitude"));
					location.setTime(System.currentTimeMillis());
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		mListeners.remove(listener);
	}

	public void destory() {
		mListeners.clear();
	}
}
