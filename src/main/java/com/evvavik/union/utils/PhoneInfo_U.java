/*
 * Returns heightPixels from the display metrics of the context's resources.
 */
package com.evvavik.union.utils;

import android.content.Context;

/**
 * 设备信息
 */
public class PhoneInfo_U {

	/** 屏幕高度（像素） */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
