package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * A route found by the stand-in RoutePlanSearch: a straight line from the start node to the end
 * node; its distance is the great-circle distance, its duration that distance at the mode's speed.
 */
public class RouteLine {
	private final LatLng mStarting;
	private final LatLng mTerminal;
	private final int mDistance;
	private final int mDuration;

	/** @param speed metres per second */
	RouteLine(RoutePlanOption<?> option, double speed) {
		mStarting = option.mFrom.mLocation;
		mTerminal = option.mTo.mLocation;
		mDistance = (int) Math.round(DistanceUtil.getDistance(mStarting, mTerminal));
		mDuration = (int) Math.round(mDistance / speed);
	}

	public LatLng getStarting() {
		return mStarting;
	}

	public LatLng getTerminal() {
		return mTerminal;
	}

	/** @return metres */
	public int getDistance() {
		return mDistance;
	}

	/** @return seconds */
	public int getDuration() {
		return mDuration;
	}
}
