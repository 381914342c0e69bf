/*
 * Wraps the SharedPreferences file chosen by name and mode, reading and writing boolean values.
 * Each getInstance builds a new wrapper, but the platform hands back the same preferences object
 * for the same name, so the wrappers see the same values.
 */
package com.evvavik.union.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个有名字的 SharedPreferences 文件（如引导页的 "guidePage"）
 */
public class Sharedpreference_U {
	private SharedPreferences mPreferences;

	private Sharedpreference_U(SharedPreferences preferences) {
		mPreferences = preferences;
	}

	public static Sharedpreference_U getInstance(Context context, String name, int mode) {
		return new Sharedpreference_U(context.getSharedPreferences(name, mode));
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// apply saves in the background. A later getBoolean in the same process already sees the
		// new value.
		mPreferences.edit().putBoolean(key, value).apply();
	}
}
