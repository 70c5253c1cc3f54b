/*
 * Stand-in for AMap's GeocodeSearch, written for this project: the map service is not rebuilt. It
 * knows one place, the setting location (standin.Devices: location.latitude, location.longitude,
 * location.province, location.city, location.district, location.street, location.number; a system
 * property, else stubs/devices.properties). A point within the query's radius of it gets its
 * address; any other point an address with empty parts. A place name found in its full address gets
 * its point; any other name no point. Answers are posted on the main looper with code 0, as the
 * service calls back.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import standin.Devices;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				float[] distance = new float[1];
				Location.distanceBetween(query.getPoint().getLatitude(), query.getPoint().getLongitude(),
						Devices.number("location.latitude"), Devices.number("location.longitude"), distance);
				boolean known = distance[0] <= query.getRadius();
				RegeocodeAddress address = new RegeocodeAddress(part(known, "location.province"),
						part(known, "location.city"), part(known, "location.district"),
						new StreetNumber(part(known, "location.street"), part(known, "location.number")));
				if (mListener != null) {
					mListener.onRegeocodeSearched(new RegeocodeResult(address), 0);
				}
			}
		});
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String name = query.getLocationName();
				String address = Devices.setting("location.province") + Devices.setting("location.city")
						+ Devices.setting("location.district") + Devices.setting("location.street")
						+ Devices.setting("location.number");
				List<LatLonPoint> points = new ArrayList<LatLonPoint>();
				// This is a plain substring test on the parts joined with no separator, so a name
				// that spans two parts, such as city plus district, also matches.
				if (name != null && !name.isEmpty() && address.contains(name)) {
					points.add(new LatLonPoint(Devices.number("location.latitude"), Devices.number("location.longitude")));
				}
				if (mListener != null) {
					mListener.onGeocodeSearched(new GeocodeResult(points), 0);
				}
			}
		});
	}

	private static String part(boolean known, String key) {
		return known ? Devices.setting(key) : "";
	}
}
