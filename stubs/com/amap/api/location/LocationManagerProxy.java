/*
 * Stands in for AMap location (com.amap.api.location.LocationManagerProxy), the location service.
 * A request gives the listener one fix on the main thread: the newest location Android's
 * LocationManager knows (getLastKnownLocation of each of its providers; "gps" left out after
 * setGpsEnable(false)), with the address Android's Geocoder gives for it. When no provider knows
 * a location the fix carries a non-zero error code.
 *
 * getGeocoder() gives the Geocoder asked for addresses (a Robolectric test sets its answers
 * through ShadowGeocoder.setFromLocation).
 */
package com.amap.api.location;

import java.io.IOException;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final Context context;
	private final LocationManager locationManager;
	private final Geocoder geocoder;
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context);
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new LocationManagerProxy(app);
		}
		return instance;
	}

	public Geocoder getGeocoder() {
		return geocoder;
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	/**
	 * 请求定位，回调一次
	 * @param provider "lbs" 网络定位
	 */
	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		// minTime and minDistance are ignored and exactly one fix is posted; the SDK keeps sending
		// fixes every minTime until the updates are removed, and a minTime of -1 asks it for a
		// single fix.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(locate(provider));
			}
		});
	}

	private AMapLocation locate(String provider) {
		Location best = null;
		try {
			// The provider argument only labels the error results: every provider the
			// LocationManager lists is read, so "lbs" does not limit the fix to network
			// positioning as it does in the SDK.
			for (String name : locationManager.getAllProviders()) {
				if (!gpsEnable && LocationManager.GPS_PROVIDER.equals(name)) {
					continue;
				}
				Location location = locationManager.getLastKnownLocation(name);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			return new AMapLocation(provider, new AMapLocException(
					AMapLocException.ERROR_CODE_FAILURE_LOCATION, "没有定位权限"));
		}
		if (best == null) {
			return new AMapLocation(provider, new AMapLocException(
					AMapLocException.ERROR_CODE_FAILURE_LOCATION, "定位失败"));
		}
		Address address = null;
		try {
			List<Address> list = geocoder.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (list != null && list.size() > 0) {
				address = list.get(0);
			}
		} catch (IOException e) {
			address = null;
		}
		return new AMapLocation(best, address);
	}
}
