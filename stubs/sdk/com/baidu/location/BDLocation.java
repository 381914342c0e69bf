package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one position fix with its address, city and
 * district, and its type: a GPS fix unless set otherwise, where any type but a GPS, network or
 * offline fix means that no position was found. Tests build one and hand it to
 * LocationClient.setTestLocation.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private int mLocType = TypeGpsLocation;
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

	public int getLocType() {
		return mLocType;
	}

	public void setLocType(int locType) {
		mLocType = locType;
	}
}
