package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's UiSettings: keeps the settings it is given. */
public class UiSettings {
	boolean mCompassEnabled = true;
	boolean mAllGesturesEnabled = true;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		mCompassEnabled = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		mAllGesturesEnabled = enabled;
	}
}
