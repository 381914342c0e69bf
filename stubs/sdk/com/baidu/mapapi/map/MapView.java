package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain view that holds its BaiduMap and shows the
 * map's info window view; it draws no map.
 */
public class MapView extends FrameLayout {
	private final BaiduMap mBaiduMap = new BaiduMap(this);
	private boolean mZoomControlsShown = true;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mBaiduMap;
	}

	public void showZoomControls(boolean show) {
		mZoomControlsShown = show;
	}

	/** Lifecycle calls from the activity: the stand-in has nothing to pause or resume. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		removeAllViews();
	}
}
