package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's RoutePlanSearch. There is no road map here: each search
 * answers, through the listener on the main looper, with one straight route from the start node
 * to the end node (see RouteLine: great-circle distance, duration at a fixed speed for the mode:
 * walking 5, transit 20, driving 40 km/h). A node without a location gives RESULT_NOT_FOUND and
 * no route.
 */
public class RoutePlanSearch {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener mListener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		mListener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		WalkingRouteResult result = new WalkingRouteResult();
		if (found(option, result)) {
			result.mRouteLines.add(new WalkingRouteLine(option));
		}
		deliver(result);
		// Always true here, even when no route was found; the SDK returns false when it could not
		// start the search.
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		TransitRouteResult result = new TransitRouteResult();
		if (found(option, result)) {
			result.mRouteLines.add(new TransitRouteLine(option));
		}
		deliver(result);
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		DrivingRouteResult result = new DrivingRouteResult();
		if (found(option, result)) {
			result.mRouteLines.add(new DrivingRouteLine(option));
		}
		deliver(result);
		return true;
	}

	/** Drops the listener and the answers not yet delivered. */
	public void destroy() {
		mListener = null;
		mHandler.removeCallbacksAndMessages(null);
	}

	/** Sets RESULT_NOT_FOUND on the result when a node or its location is missing. */
	private boolean found(RoutePlanOption<?> option, SearchResult result) {
		if (option.mFrom == null || option.mFrom.mLocation == null || option.mTo == null
				|| option.mTo.mLocation == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return false;
		}
		return true;
	}

	/** Hands the result to the listener's method for its mode, on the main looper. */
	private void deliver(final SearchResult result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				if (result instanceof WalkingRouteResult) {
					mListener.onGetWalkingRouteResult((WalkingRouteResult) result);
				} else if (result instanceof TransitRouteResult) {
					mListener.onGetTransitRouteResult((TransitRouteResult) result);
				} else {
					mListener.onGetDrivingRouteResult((DrivingRouteResult) result);
				}
			}
		});
	}
}
