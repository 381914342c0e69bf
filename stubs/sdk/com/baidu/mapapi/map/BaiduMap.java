package com.baidu.mapapi.map;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap. Nothing is rendered: it keeps the status (centre,
 * zoom), the info window and the overlays it is given. The info window's view is put on the
 * MapView, so its buttons can be seen and clicked.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView mMapView;
	private final UiSettings mUiSettings = new UiSettings();
	private final Projection mProjection = new Projection();
	private final List<OverlayManager> mOverlays = new ArrayList<OverlayManager>();
	private int mMapType = MAP_TYPE_NORMAL;
	private boolean mMyLocationEnabled;
	private LatLng mTarget;
	private float mZoom = 12;
	private InfoWindow mInfoWindow;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public void setMapType(int mapType) {
		mMapType = mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.mTarget != null) {
			mTarget = update.mTarget;
		}
		if (!Float.isNaN(update.mZoom)) {
			mZoom = update.mZoom;
		}
	}

	/** There is no animation here: the status changes at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** The centre of the map; null until a status with a centre is given. */
	public LatLng getTarget() {
		return mTarget;
	}

	public float getZoom() {
		return mZoom;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public Projection getProjection() {
		return mProjection;
	}

	/** Shows the window's view on the map in place of the window shown before. */
	public void showInfoWindow(InfoWindow infoWindow) {
		if (mInfoWindow != null) {
			mMapView.removeView(mInfoWindow.mView);
		}
		mInfoWindow = infoWindow;
		infoWindow.mView.setTranslationY(infoWindow.mYOffset);
		mMapView.addView(infoWindow.mView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	public InfoWindow getInfoWindow() {
		return mInfoWindow;
	}

	/** Called by OverlayManager.addToMap. */
	public void addOverlay(OverlayManager overlay) {
		if (!mOverlays.contains(overlay)) {
			mOverlays.add(overlay);
		}
	}

	/** Called by OverlayManager.removeFromMap. */
	public void removeOverlay(OverlayManager overlay) {
		mOverlays.remove(overlay);
	}

	/** The overlays on the map, oldest first. */
	public List<OverlayManager> getOverlays() {
		return new ArrayList<OverlayManager>(mOverlays);
	}
}
