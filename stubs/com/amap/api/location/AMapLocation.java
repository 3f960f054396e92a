/*
 * Stands in for AMap location (com.amap.api.location.AMapLocation): a fix with its address. The
 * position comes from Android's LocationManager, the address fields from Android's Geocoder
 * (Address: country name, admin area, locality, sub-locality, thoroughfare, feature name, first
 * address line). City code and area code have no counterpart there and stay null.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private AMapLocException aMapException = new AMapLocException(AMapLocException.ERROR_CODE_NONE, "success");
	private String address;
	private String country;
	private String province;
	private String city;
	private String district;
	private String road;
	private String poiName;
	private String cityCode;
	private String adCode;

	public AMapLocation(Location location, Address addr) {
		super(location);
		if (addr != null) {
			if (addr.getMaxAddressLineIndex() >= 0) {
				address = addr.getAddressLine(0);
			}
			country = addr.getCountryName();
			province = addr.getAdminArea();
			city = addr.getLocality();
			district = addr.getSubLocality();
			road = addr.getThoroughfare();
			poiName = addr.getFeatureName();
		}
	}

	public AMapLocation(String provider, AMapLocException exception) {
		super(provider);
		aMapException = exception;
	}

	public AMapLocException getAMapException() {
		return aMapException;
	}

	public String getAddress() {
		return address;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getRoad() {
		return road;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}
}
