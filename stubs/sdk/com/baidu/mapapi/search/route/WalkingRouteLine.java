package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's WalkingRouteLine, timed at 5 km/h. */
public class WalkingRouteLine extends RouteLine {
	WalkingRouteLine(RoutePlanOption<?> option) {
		super(option, 5000 / 3600.0);
	}
}
