/*
 * True when the running SDK_INT is at or above the FROYO code.
 */
package com.evvavik.union.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class SdkVersion_U {

	/** Android 2.2 及以上 */
	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
}
