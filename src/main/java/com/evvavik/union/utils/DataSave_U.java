/*
 * Stores the token through Utils.putValue under the key "accessToken". Code that reads it must use
 * the same key.
 */
package com.evvavik.union.utils;

import android.content.Context;

import com.evvavik.union.chat.Utils;

/**
 * 登录后要留下的数据
 */
public class DataSave_U {

	/**
	 * 登录回应头里的 accessToken，存在 "accessToken" 下
	 */
	public static void saveLoginAccessToken(Context context, String accessToken) {
		Utils.putValue(context, "accessToken", accessToken);
	}
}
