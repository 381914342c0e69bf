package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's WalkingRouteResult. */
public class WalkingRouteResult extends RouteResult<WalkingRouteLine> {
}
