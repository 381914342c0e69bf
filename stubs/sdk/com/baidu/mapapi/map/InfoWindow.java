package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's InfoWindow: a view shown on the map at a point. */
public class InfoWindow {
	final View mView;
	final LatLng mPosition;
	final int mYOffset;

	/** @param yOffset pixels the window is moved down (negative: up) */
	public InfoWindow(View view, LatLng position, int yOffset) {
		mView = view;
		mPosition = position;
		mYOffset = yOffset;
	}

	public View getView() {
		return mView;
	}

	public LatLng getPosition() {
		return mPosition;
	}
}
