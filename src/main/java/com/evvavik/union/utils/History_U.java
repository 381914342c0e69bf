/*
 * Keeps one JSON array of strings per key in a private preferences file. saveHistory reads the
 * current list, puts the new text in front, drops duplicates and caps the size.
 */
package com.evvavik.union.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：每个 key（如 "searchEdit"、"classSearch"）一份，最新的在前，不重复，最多 MAX_COUNT 条。
 * 存在 SharedPreferences 文件 "search_history" 里，值是 JSON 数组
 */
public class History_U {
	private static final String PREFERENCES_NAME = "search_history";
	private static final int MAX_COUNT = 10;

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** 没有历史时是空数组 */
	public static String[] getHistory(Context context, String key) {
		// A key never written falls back to "[]", which parses to an empty list.
		List<String> history = JSON.parseArray(getPreferences(context).getString(key, "[]"), String.class);
		return history.toArray(new String[0]);
	}

	public static void saveHistory(Context context, String text, String key) {
		List<String> history = new ArrayList<String>();
		history.add(text);
		for (String old : getHistory(context, key)) {
			// Example: stored [b,a,c] and saving "a" gives [a,b,c]. With 10 stored and a new text,
			// the oldest entry falls off.
			if (!String_U.equal(old, text) && history.size() < MAX_COUNT) {
				history.add(old);
			}
		}
		// apply writes to disk in the background, but the in-memory preferences change at once, so
		// an immediate getHistory sees the new list.
		getPreferences(context).edit().putString(key, JSON.toJSONString(history)).apply();
	}
}
