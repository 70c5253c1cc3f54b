/*
 * Stand-in for AMap's LocationSource (map SDK), written for this project: a source of the
 * location shown on a map.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
