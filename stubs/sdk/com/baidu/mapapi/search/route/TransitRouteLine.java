package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's TransitRouteLine, timed at 20 km/h. */
public class TransitRouteLine extends RouteLine {
	TransitRouteLine(RoutePlanOption<?> option) {
		super(option, 20000 / 3600.0);
	}
}
