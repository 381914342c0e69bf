package com.baidu.mapapi.search.route;

/** Start and end of a route search; base of the stand-in Walking/Transit/DrivingRoutePlanOption. */
abstract class RoutePlanOption<T extends RoutePlanOption<T>> {
	PlanNode mFrom;
	PlanNode mTo;

	abstract T self();

	public T from(PlanNode from) {
		mFrom = from;
		return self();
	}

	public T to(PlanNode to) {
		mTo = to;
		return self();
	}
}
