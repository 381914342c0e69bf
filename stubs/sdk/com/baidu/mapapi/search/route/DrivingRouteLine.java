package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's DrivingRouteLine, timed at 40 km/h. */
public class DrivingRouteLine extends RouteLine {
	DrivingRouteLine(RoutePlanOption<?> option) {
		super(option, 40000 / 3600.0);
	}
}
