package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's WalkingRoutePlanOption. */
public class WalkingRoutePlanOption extends RoutePlanOption<WalkingRoutePlanOption> {
	@Override
	WalkingRoutePlanOption self() {
		return this;
	}
}
