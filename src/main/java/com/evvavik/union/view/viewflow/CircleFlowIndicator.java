/*
 * Draws one dot per page of the attached ViewFlow, taking the count from its side-buffer setting,
 * plus a solid dot that slides between the dimmer ones as the flow scrolls. ViewFlow hands itself
 * over through setViewFlow and then feeds onScrolled a scroll position measured as if all pages
 * sat in one row. onDraw turns that position into a fractional page index. Nothing is drawn until
 * the flow has a width and the count is positive.
 */
package com.evvavik.union.view.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * ViewFlow的圆点指示器：圆点数为ViewFlow的mSideBuffer（实际图片张数），实心白点跟着翻页移动。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow mViewFlow;
	private int mCurrentScroll;
	private float mRadius;
	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4dp in pixels. Measuring and drawing both space dots 4 radii apart, so the
		// gap between two dots equals one diameter.
		mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		mActivePaint.setColor(0xFFFFFFFF);
		mInactivePaint.setColor(0x80FFFFFF);
	}

	private int getCount() {
		return mViewFlow == null ? 0 : mViewFlow.getmSideBuffer();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		mCurrentScroll = h;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 圆点间隔一个直径
		int width = (int) (getCount() * 4 * mRadius) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		int flowWidth = mViewFlow == null ? 0 : mViewFlow.getWidth();
		if (count <= 0 || flowWidth == 0) {
			return;
		}
		float step = 4 * mRadius;
		// left is the center of the first dot, which centers the whole row of dots in the view.
		float left = (getWidth() - count * step) / 2 + step / 2;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, centerY, mRadius, mInactivePaint);
		}
		// Example: a 1080-pixel flow with 3 dots and scroll 3780 gives 3780/1080 = 3.5, and 3.5
		// modulo 3 is 0.5, so the solid dot sits halfway between the first and second dots. The
		// modulo wraps positions past the last dot back to the start.
		float position = ((float) mCurrentScroll / flowWidth) % count;
		canvas.drawCircle(left + position * step, centerY, mRadius, mActivePaint);
	}
}
