package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/** Stand-in for the Baidu map demo's WalkingRouteOverlay: shows one walking route. */
public class WalkingRouteOverlay extends OverlayManager {
	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine routeLine) {
		setRouteLine(routeLine);
	}
}
