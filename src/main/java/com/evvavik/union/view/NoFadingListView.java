/*
 * A ListView with the fading edge and overscroll glow turned off. Its height measure is also
 * adjusted so that it lays out every row when its parent leaves the height unbounded.
 */
package com.evvavik.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 没有边缘渐隐和越界光晕的ListView；放在ScrollView里（高度不受限）时展开显示全部行。
 */
public class NoFadingListView extends ListView {

	public NoFadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalFadingEdgeEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under UNSPECIFIED, ListView sizes itself to a single row. AT_MOST with a very large size
		// makes it add up all row heights instead. Integer.MAX_VALUE >> 2 keeps the size within
		// MeasureSpec's 30-bit size field.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
