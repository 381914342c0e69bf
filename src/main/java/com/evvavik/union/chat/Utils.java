/*
 * Reads and writes string and boolean values in one private SharedPreferences file. Writes use
 * apply, so the stored values change in memory at once while the disk write is queued.
 */
package com.evvavik.union.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的键值（SharedPreferences 文件 "union_config"），如 "myUserId"、"User_ID"、"UserInfo"
 */
public class Utils {
	private static final String PREFERENCES_NAME = "union_config";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有保存过时返回 ""
	 */
	public static String getValue(Context context, String key) {
		// A missing key reads back as the empty string, not null.
		return getPreferences(context).getString(key, "");
	}

	public static void putValue(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static void putBooleanValue(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static void RemoveValue(Context context, String key) {
		getPreferences(context).edit().remove(key).apply();
	}
}
