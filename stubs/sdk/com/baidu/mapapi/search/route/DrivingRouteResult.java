package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's DrivingRouteResult. */
public class DrivingRouteResult extends RouteResult<DrivingRouteLine> {
}
