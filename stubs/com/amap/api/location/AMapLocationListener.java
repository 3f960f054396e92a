/*
 * Stands in for AMap location (com.amap.api.location.AMapLocationListener): receives the fixes a
 * LocationManagerProxy request gives.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
