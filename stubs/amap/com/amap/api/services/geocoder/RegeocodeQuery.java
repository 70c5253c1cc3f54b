/*
 * Stand-in for AMap's RegeocodeQuery, written for this project: a point to find the address of,
 * within a radius in metres, in the given coordinate type.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

	private final LatLonPoint mPoint;
	private final float mRadius;

	/**
	 * latLonType is ignored here, unlike AMap, which keeps it.
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		mPoint = point;
		mRadius = radius;
	}

	public LatLonPoint getPoint() {
		return mPoint;
	}

	public float getRadius() {
		return mRadius;
	}
}
