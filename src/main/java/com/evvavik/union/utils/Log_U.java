/*
 * Writes to standard output only when BuildConfig.DEBUG is true; release builds print nothing.
 */
package com.evvavik.union.utils;

import com.evvavik.union.BuildConfig;

/**
 * 调试输出，只在 debug 包里打印
 */
public class Log_U {

	public static void SystemOut(String msg) {
		if (BuildConfig.DEBUG) {
			System.out.println(msg);
		}
	}
}
