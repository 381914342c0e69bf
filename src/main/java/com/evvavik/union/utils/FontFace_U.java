/*
 * Returns the platform's default typeface whatever the context.
 */
package com.evvavik.union.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 界面文字的字体。应用不带字体文件，用的是系统字体
 */
public class FontFace_U {

	public static Typeface getFontFace(Context context) {
		return Typeface.DEFAULT;
	}
}
