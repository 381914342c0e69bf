package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's DrivingRoutePlanOption. */
public class DrivingRoutePlanOption extends RoutePlanOption<DrivingRoutePlanOption> {
	@Override
	DrivingRoutePlanOption self() {
		return this;
	}
}
