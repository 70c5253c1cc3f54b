/*
 * Stand-in for AMap's AMapLocation (location SDK 1.x), written for this project: a location fix,
 * with latitude and longitude from android.location.Location.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}
}
