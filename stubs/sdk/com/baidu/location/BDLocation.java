package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one position fix with its address, city and
 * district. Tests build one and hand it to LocationClient.setTestLocation.
 */
public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;
	private final String mAddrStr;
	private final String mCity;
	private final String mDistrict;

	public BDLocation(double latitude, double longitude, String addrStr, String city,
			String district) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAddrStr = addrStr;
		mCity = city;
		mDistrict = district;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getAddrStr() {
		return mAddrStr;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}
}
