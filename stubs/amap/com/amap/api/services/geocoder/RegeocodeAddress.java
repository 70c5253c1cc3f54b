/*
 * Stand-in for AMap's RegeocodeAddress, written for this project: an address by province, city,
 * district and street number.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private final String mProvince;
	private final String mCity;
	private final String mDistrict;
	private final StreetNumber mStreetNumber;

	RegeocodeAddress(String province, String city, String district, StreetNumber streetNumber) {
		mProvince = province;
		mCity = city;
		mDistrict = district;
		mStreetNumber = streetNumber;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public StreetNumber getStreetNumber() {
		return mStreetNumber;
	}
}
