/*
 * Plain holder of one location fix: latitude and longitude as floats plus five address parts, each
 * read and written through a getter and setter with no checks.
 */
package com.renmelin.yesshou.bll.service.local;

/**
 * 定位结果：经纬度和逆地理编码得到的地址，由 MySharedPreferencesMgr 保存和读取。
 */
public class GpsInfo {
	/**
	 * As a float, a coordinate near 100 degrees keeps steps of about 0.00001 degrees, close to a
	 * metre.
	 */
	private float lat;
	private float lon;
	private String provinceName;
	private String cityName;
	private String countyName;
	private String street;
	private String number;

	/**
	 * Leaves both coordinates at 0 and every address part null.
	 */
	public GpsInfo() {
	}

	/**
	 * Stores each value as given; null address parts are kept as null.
	 */
	public GpsInfo(float lat, float lon, String provinceName, String cityName, String countyName,
			String street, String number) {
		this.lat = lat;
		this.lon = lon;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.countyName = countyName;
		this.street = street;
		this.number = number;
	}

	public float getLat() {
		return lat;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public float getLon() {
		return lon;
	}

	public void setLon(float lon) {
		this.lon = lon;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public String toString() {
		// Null parts print as the text "null", so the output cannot tell a missing part from one
		// that reads "null".
		return "GpsInfo [lat=" + lat + ", lon=" + lon + ", provinceName=" + provinceName
				+ ", cityName=" + cityName + ", countyName=" + countyName + ", street=" + street
				+ ", number=" + number + "]";
	}
}
