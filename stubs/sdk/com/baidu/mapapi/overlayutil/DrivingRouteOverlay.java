package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/** Stand-in for the Baidu map demo's DrivingRouteOverlay: shows one driving route. */
public class DrivingRouteOverlay extends OverlayManager {
	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine routeLine) {
		setRouteLine(routeLine);
	}
}
