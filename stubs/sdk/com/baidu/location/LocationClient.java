package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. There is no positioning device here: the
 * fix comes from setTestLocation, which only tests call. A started client reports that fix to its
 * listeners on the main looper at once, then again every scan span (1000 ms or more) until
 * stopped; while no fix is set it reports nothing.
 */
public class LocationClient {
	private static BDLocation sLocation;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			BDLocation location = sLocation;
			if (location != null) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
			if (mOption.mScanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.mScanSpan);
			}
		}
	};

	/**
	 * For tests only (nothing in the app calls it): the fix the device would give, reported by
	 * every client from its next report on; null means no fix. It stays set until changed.
	 */
	public static void setTestLocation(BDLocation location) {
		sLocation = location;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	/** Starts reporting; on a started client it asks for a new report at once. */
	public void start() {
		mHandler.removeCallbacks(mReport);
		mHandler.post(mReport);
	}

	public void stop() {
		mHandler.removeCallbacks(mReport);
	}
}
