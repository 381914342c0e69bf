package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's TransitRoutePlanOption: also names the city. */
public class TransitRoutePlanOption extends RoutePlanOption<TransitRoutePlanOption> {
	String mCity;

	@Override
	TransitRoutePlanOption self() {
		return this;
	}

	/**
	 * Only stored: no route reads it, while the SDK's transit search looks for routes within this
	 * city.
	 */
	public TransitRoutePlanOption city(String city) {
		mCity = city;
		return this;
	}
}
