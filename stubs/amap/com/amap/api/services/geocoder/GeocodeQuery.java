/*
 * Stand-in for AMap's GeocodeQuery, written for this project: a place name to look up (the city
 * narrows the search; null for the whole country).
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	private final String mLocationName;

	/**
	 * The city is ignored here, unlike AMap, which keeps it for getCity.
	 */
	public GeocodeQuery(String locationName, String city) {
		mLocationName = locationName;
	}

	public String getLocationName() {
		return mLocationName;
	}
}
