/*
 * Stand-in for AMap's GeocodeResult, written for this project: the points found for a place name.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class GeocodeResult {

	private final List<LatLonPoint> mPoints;

	GeocodeResult(List<LatLonPoint> points) {
		mPoints = points;
	}

	/**
	 * AMap returns GeocodeAddress objects through getGeocodeAddressList instead of bare points.
	 */
	public List<LatLonPoint> getPoints() {
		return mPoints;
	}
}
