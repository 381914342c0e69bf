/*
 * A TextView subclass for layout XML that adds no behavior beyond the inflation constructor.
 */
package com.evvavik.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 设置页等处通用的文字按钮。
 */
public class CommTextView extends TextView {

	public CommTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
