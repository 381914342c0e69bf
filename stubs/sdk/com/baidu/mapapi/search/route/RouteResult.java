package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** The routes of one search; base of the stand-in Walking/Transit/DrivingRouteResult. */
abstract class RouteResult<L extends RouteLine> extends SearchResult {
	final List<L> mRouteLines = new ArrayList<L>();

	/** @return the routes found, empty when error is not NO_ERROR */
	public List<L> getRouteLines() {
		return mRouteLines;
	}
}
