/*
 * A ListView that draws one extra header view over its top rows. If the adapter implements
 * PinnedHeaderAdapter, it decides for the first visible position whether the header is hidden,
 * shown at the top or pushed up by the next group, and it fills the header for that position.
 * controlPinnedHeader applies that answer by laying out the header and setting whether
 * dispatchDraw paints it. Layout calls it for the first visible position, and the owner calls it
 * from scroll callbacks as well.
 */
package com.evvavik.union.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定分组头的ListView：头部随第一行所在的分组变化，下一分组到顶时被顶上去。
 * Adapter实现PinnedHeaderAdapter，并在onScroll里调用controlPinnedHeader(firstVisibleItem)。
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/** 隐藏 */
		int PINNED_HEADER_GONE = 0;
		/** 显示在顶部 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 被下一分组顶起 */
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * Returns one of the three constants above for a list position; any other value hides the
		 * header.
		 */
		int getPinnedHeaderState(int position);

		/**
		 * alpha runs from 0 to 255; it is 255 when fully shown and falls as the header is pushed
		 * out.
		 */
		void configurePinnedHeader(View headerView, int position, int alpha);
	}

	private View mHeaderView;
	private boolean mHeaderVisible;
	private PinnedHeaderAdapter mAdapter;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeader(View view) {
		mHeaderView = view;
		// 头部压在列表上，渐隐边会露在它上面
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Adapters that do not implement the interface disable the header, because
		// controlPinnedHeader returns early when this is null.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a child of the list, so it is measured here and laid out in
			// onLayout by hand.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	public void controlPinnedHeader(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int width = mHeaderView.getMeasuredWidth();
		int height = mHeaderView.getMeasuredHeight();
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, 255);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, width, height);
			}
			mHeaderVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			int bottom = firstView != null ? firstView.getBottom() : height;
			// Example: with a header 60 high and the first row's bottom at 45, y is -15, so the
			// header is drawn from -15 to 45 with alpha 255*45/60 = 191. When the bottom is at or
			// below the header height, y stays 0.
			int y = bottom < height ? bottom - height : 0;
			// Math.max prevents a division by zero when the header has no height.
			mAdapter.configurePinnedHeader(mHeaderView, position, 255 * (height + y) / Math.max(height, 1));
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, width, height + y);
			}
			mHeaderVisible = true;
			break;
		default:
			mHeaderVisible = false;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			// Drawn after the rows so that the header sits on top of them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
