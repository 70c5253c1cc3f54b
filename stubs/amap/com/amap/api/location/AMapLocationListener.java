/*
 * Stand-in for AMap's AMapLocationListener (location SDK 1.x), written for this project: receives
 * the fixes asked for with LocationManagerProxy.requestLocationUpdates.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
