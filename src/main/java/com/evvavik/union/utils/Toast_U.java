/*
 * Shows short or long toasts. The int overload takes a string resource id; showToast uses the
 * short duration and showLong the long one.
 */
package com.evvavik.union.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出提示
 */
public class Toast_U {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
