/*
 * A horizontally scrolling tab bar bound to a ViewPager. setViewPager takes over the pager's
 * page-change listener and calls notifyDataSetChanged, which rebuilds one TextView tab per page
 * from the adapter's titles. PageListener then records the current page and scroll fraction,
 * scrolls the strip to keep that tab in view, restyles the selected tab and forwards each event to
 * an optional delegate. onDraw uses the same position and fraction to slide the indicator between
 * tabs, and also draws an underline and dividers.
 */
package com.evvavik.union.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 绑定ViewPager的文字选项卡：每页一个标题（Adapter的getPageTitle），点标题翻到那页，
 * 当前页下方画指示线并随翻页滑动，当前标题处于selected状态。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout mTabsContainer;
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mDelegatePageListener;
	/**
	 * A single listener instance that setViewPager installs on the pager. Callers that need page
	 * events register through setOnPageChangeListener instead.
	 */
	private final PageListener mPageListener = new PageListener();

	private int mTabCount;
	/**
	 * mCurrentPosition and mCurrentPositionOffset follow the pager while it scrolls: the page
	 * index plus a fraction from 0 to 1 toward the next page. mSelectedPosition changes only when
	 * a page is selected, and it drives the selected text state.
	 */
	private int mCurrentPosition;
	private float mCurrentPositionOffset;
	private int mSelectedPosition;
	/**
	 * Holds the last applied scroll, so scrollToChild skips scrollTo when nothing has moved.
	 */
	private int mLastScrollX;

	private Paint mRectPaint;
	private Paint mDividerPaint;

	private int mIndicatorColor = 0xFF666666;
	private final int mUnderlineColor = 0x1A000000;
	private int mDividerColor = 0x1A000000;
	private boolean mShouldExpand;
	private int mScrollOffset;
	private int mIndicatorHeight;
	private int mUnderlineHeight;
	private int mDividerPadding;
	private int mTabPadding;
	private int mLinePaddingLeft;
	private int mLinePaddingRight;
	private int mTextSize;
	private ColorStateList mTextColor = ColorStateList.valueOf(0xFF666666);
	private Typeface mTypeface;
	private int mTypefaceStyle = Typeface.NORMAL;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the container when it is narrower than the strip. willNotDraw
		// must be false, or a ViewGroup skips onDraw and no indicator appears.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mScrollOffset = dp(52);
		mIndicatorHeight = dp(8);
		mUnderlineHeight = dp(2);
		mDividerPadding = dp(12);
		mTabPadding = dp(24);
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics());

		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true);
		mRectPaint.setStyle(Paint.Style.FILL);
		mDividerPaint = new Paint();
		mDividerPaint.setAntiAlias(true);
		mDividerPaint.setStrokeWidth(dp(1));
	}

	/**
	 * Converts dp to whole pixels for the current display, truncating the fraction; for example,
	 * 52dp at density 2.0 gives 104 pixels.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// This replaces any listener already set on the pager. The pager must already have an
		// adapter, because notifyDataSetChanged reads its count immediately.
		pager.setOnPageChangeListener(mPageListener);
		notifyDataSetChanged();
	}

	/**
	 * 按ViewPager的页重建标题。
	 */
	public void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		// Call this again whenever the adapter's pages change. Tabs are rebuilt from scratch, so
		// afterwards the tab count equals the page count.
		mTabCount = mPager.getAdapter().getCount();
		for (int i = 0; i < mTabCount; i++) {
			CharSequence title = mPager.getAdapter().getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		// Both positions start at the pager's current page, so the indicator and the selection are
		// correct before any scroll event arrives.
		mSelectedPosition = mPager.getCurrentItem();
		mCurrentPosition = mSelectedPosition;
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(position);
			}
		});
		// A weight of 1 with zero width splits the row equally. The choice is made as each tab is
		// created, so mShouldExpand only affects tabs built after it is set.
		LinearLayout.LayoutParams params = mShouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mTabsContainer.addView(tab, position, params);
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabCount; i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tab.setTypeface(mTypeface, mTypefaceStyle);
			tab.setTextColor(mTextColor);
			// The selected state lets a color state list with state_selected color the current
			// page's title.
			tab.setSelected(i == mSelectedPosition);
		}
	}

	/**
	 * Scrolls so that the tab at position, plus offset pixels into it, sits mScrollOffset pixels
	 * from the strip's left edge; the first tab with no offset scrolls flush to 0 instead.
	 * Example: tab left 300, offset 40 and mScrollOffset 104 give scrollX 236.
	 */
	private void scrollToChild(int position, int offset) {
		if (mTabCount == 0) {
			return;
		}
		int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= mScrollOffset;
		}
		if (newScrollX != mLastScrollX) {
			mLastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || mTabCount == 0) {
			return;
		}
		int height = getHeight();

		// 指示线：当前标题下方，翻页时向下一个标题过渡
		mRectPaint.setColor(mIndicatorColor);
		View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
			View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
			// A linear blend between the edges of the current and next tabs. Example: current tab
			// 0–100, next tab 100–220 and offset 0.25 give left 25 and right 130.
			lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
			lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
		}
		// The line paddings inset the indicator in pixels. The underline, drawn after it, overlaps
		// its lowest mUnderlineHeight pixels.
		canvas.drawRect(lineLeft + mLinePaddingLeft, height - mIndicatorHeight,
				lineRight - mLinePaddingRight, height, mRectPaint);

		// 底线
		mRectPaint.setColor(mUnderlineColor);
		// The underline spans the whole tab container, which may be wider than the visible strip.
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);

		// 标题间的分隔线
		mDividerPaint.setColor(mDividerColor);
		// There is one divider fewer than tabs: a line at each tab's right edge except the last,
		// inset mDividerPadding from the top and bottom.
		for (int i = 0; i < mTabCount - 1; i++) {
			View tab = mTabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mCurrentPosition = position;
			mCurrentPositionOffset = positionOffset;
			// The pixel offset is the fraction times the current tab's width, so the strip scrolls
			// in step with the page.
			scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
			invalidate();
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once at rest, the strip snaps to the settled page's tab with no partial offset.
				scrollToChild(mPager.getCurrentItem(), 0);
			}
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			mSelectedPosition = position;
			updateTabStyles();
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageSelected(position);
			}
		}
	}

	/**
	 * 翻页回调经这里转给调用方（ViewPager自己的监听已被选项卡占用）。
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegatePageListener = listener;
	}

	/**
	 * Sets the state directly as well as moving the pager, so the indicator jumps without waiting
	 * for scroll callbacks; setViewPager must have been called first.
	 */
	public void setCurrentItem(int position) {
		mPager.setCurrentItem(position);
		mSelectedPosition = position;
		mCurrentPosition = position;
		mCurrentPositionOffset = 0f;
		updateTabStyles();
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		mIndicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		mIndicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		mUnderlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		mDividerColor = dividerColor;
		invalidate();
	}

	/** 指示线比标题左边缩进的像素 */
	public void setLinePaddingLeft(int linePaddingLeftPx) {
		mLinePaddingLeft = linePaddingLeftPx;
		invalidate();
	}

	/** 指示线比标题右边缩进的像素 */
	public void setLinePaddingRight(int linePaddingRightPx) {
		mLinePaddingRight = linePaddingRightPx;
		invalidate();
	}

	/** 为true时标题平分整行宽度；要在setViewPager之前设置 */
	public void setShouldExpand(boolean shouldExpand) {
		// requestLayout alone does not change the layout params of tabs that already exist.
		mShouldExpand = shouldExpand;
		requestLayout();
	}

	public void setTextSize(int textSizePx) {
		mTextSize = textSizePx;
		updateTabStyles();
	}

	/**
	 * 标题文字颜色，传颜色资源id（R.color.xxx）；颜色选择器的state_selected对应当前页。
	 */
	public void setTextColor(int textColorResId) {
		// Takes a color resource id, not a color value.
		mTextColor = getResources().getColorStateList(textColorResId);
		updateTabStyles();
	}

	public void setTypeface(Typeface typeface, int style) {
		mTypeface = typeface;
		mTypefaceStyle = style;
		updateTabStyles();
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		mTabPadding = paddingPx;
		updateTabStyles();
	}
}
