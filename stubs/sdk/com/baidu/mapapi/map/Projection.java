package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Projection: maps between LatLng and screen points by a fixed
 * linear scale (x grows with longitude, y grows southward).
 */
public class Projection {
	private static final double PIXELS_PER_DEGREE = 100000;

	Projection() {
	}

	public Point toScreenLocation(LatLng latLng) {
		return new Point((int) Math.round(latLng.longitude * PIXELS_PER_DEGREE),
				(int) Math.round(-latLng.latitude * PIXELS_PER_DEGREE));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(-point.y / PIXELS_PER_DEGREE, point.x / PIXELS_PER_DEGREE);
	}
}
