package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.search.route.RouteLine;

/**
 * Stand-in for the Baidu map demo's overlay helper: keeps one route line (its start and end
 * markers come from getStartMarker and getTerminalMarker) and puts itself on or takes itself off
 * its BaiduMap. Nothing is drawn.
 */
public abstract class OverlayManager {
	private final BaiduMap mBaiduMap;
	private RouteLine mRouteLine;

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	void setRouteLine(RouteLine routeLine) {
		mRouteLine = routeLine;
	}

	/** The marker for the route's start; subclasses give one, null shows none. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The marker for the route's end; subclasses give one, null shows none. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** Puts the route line and its markers on the map (nothing while no route line is set). */
	public void addToMap() {
		if (mRouteLine == null) {
			return;
		}
		mBaiduMap.addOverlay(this);
	}

	public void removeFromMap() {
		mBaiduMap.removeOverlay(this);
	}

	public RouteLine getRouteLine() {
		return mRouteLine;
	}
}
