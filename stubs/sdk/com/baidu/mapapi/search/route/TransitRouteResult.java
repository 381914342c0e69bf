package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's TransitRouteResult. */
public class TransitRouteResult extends RouteResult<TransitRouteLine> {
}
