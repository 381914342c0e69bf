/*
 * A NoFadingListView subclass with no behavior of its own; it inherits the disabled fading edge
 * and the full-height measuring.
 */
package com.evvavik.union.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的大牛列表，随首页的ScrollView一起滚动。
 */
public class CompanyListView extends NoFadingListView {

	public CompanyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
