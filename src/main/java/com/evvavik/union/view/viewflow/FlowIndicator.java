/*
 * Interface for indicators that track a ViewFlow's switches and scrolling.
 */
package com.evvavik.union.view.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	void setViewFlow(ViewFlow view);
	void onScrolled(int h, int v, int oldh, int oldv);
}
