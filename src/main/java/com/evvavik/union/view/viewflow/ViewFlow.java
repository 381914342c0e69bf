/*
 * A horizontally paging banner built on AdapterView. It keeps the current page plus up to
 * mSideBuffer adapter pages on each side as laid-out children, moves between them on a drag or
 * every mTimeSpan ms when auto flow is on, and reports each scroll and page change to the
 * FlowIndicator. setSelection, also called on any data change, rebuilds the buffer around one
 * adapter position. A snap animation stepped by mSnapRunnable ends in finishSnap, which shifts
 * both indexes and refills the buffer. onLayout then re-places the children and corrects the
 * scroll so the visible content does not jump.
 */
package com.evvavik.union.view.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向翻页的轮播（banner）：当前页左右各保留mSideBuffer页，左右滑动或自动播放（setTimeSpan的间隔）翻页，
 * 翻页后通知FlowIndicator。首页把mSideBuffer设为实际图片张数，指示器按它画圆点。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Fling speed in pixels per second above which a release moves one page in the fling's
	 * direction instead of to the nearest page.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int FRAME_DELAY = 16;

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/**
	 * Children in left-to-right order. Entry i is laid out at x = i * width, so scrollX / width is
	 * a buffer index, and mCurrentBufferIndex points into this list.
	 */
	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	/**
	 * Views dropped from the buffer, handed back to the adapter as convertView by makeView.
	 */
	private final LinkedList<View> mRecycledViews = new LinkedList<View>();
	private int mCurrentBufferIndex;
	private int mCurrentAdapterIndex;
	// 上次布局时第一页的Adapter位置
	private int mLaidOutFirstIndex;
	/**
	 * Pages kept on each side of the current one; with 2, at most 5 pages are loaded.
	 */
	private int mSideBuffer = 2;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchSlop;
	private int mMaximumVelocity;
	/**
	 * Buffer index the running snap is heading for, or INVALID_SCREEN; finishSnap reads it once
	 * the scroll ends.
	 */
	private int mNextScreen = INVALID_SCREEN;
	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	private ViewGroup mViewGroup;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any data change rebuilds the whole buffer around the same adapter position, and
			// setSelection clamps that position if the data shrank.
			setSelection(mCurrentAdapterIndex);
		}

		@Override
		public void onInvalidated() {
			setSelection(mCurrentAdapterIndex);
		}
	};

	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// 手指按着或正在翻页时跳过这一次
			if (mTouchState == TOUCH_STATE_REST && mScroller.isFinished()) {
				// At the last adapter page snapToScreen clamps this request to the current page,
				// so the banner stays where it is.
				snapToScreen(mCurrentBufferIndex + 1);
			}
			// The runnable reposts itself, so the timer keeps running until removeCallbacks in
			// onDetachedFromWindow or startAutoFlowTimer.
			postDelayed(this, mTimeSpan);
		}
	};

	// 翻页动画：按Scroller一帧一帧滚，滚完再换页
	private final Runnable mSnapRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postDelayed(this, FRAME_DELAY);
			} else {
				// finishSnap also runs after a drag's abortAnimation, while mNextScreen is still
				// set, so the page change completes mid-drag.
				finishSnap();
			}
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	int getmSideBuffer() {
		return mSideBuffer;
	}

	/**
	 * 包住轮播的下拉刷新等父布局：横向拖动轮播时不让它拦截触摸。
	 */
	public void setViewGroup(ViewGroup viewGroup) {
		mViewGroup = viewGroup;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// The indicator gets its back-reference at once so it can read the buffer size and the
		// width; passing null throws here.
		mIndicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing the pending run first keeps repeated calls from stacking several timers.
		removeCallbacks(mAutoFlowRunnable);
		postDelayed(mAutoFlowRunnable, mTimeSpan);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mAutoFlow survives a detach, so a reattached banner resumes its timer.
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAutoFlowRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		// 换了Adapter，旧的View不再复用
		recycleAll();
		mRecycledViews.clear();
		// With a null or empty adapter, setSelection leaves no children.
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		// Null while the buffer is empty, as with no adapter or no items.
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public void setSelection(int position) {
		mNextScreen = INVALID_SCREEN;
		// A running snap is cancelled and its target cleared before the rebuild, so finishSnap
		// cannot shift the new indexes.
		mScroller.forceFinished(true);
		recycleAll();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Example: with 3 items, setSelection(7) selects 2 and setSelection(-1) selects 0.
		mCurrentAdapterIndex = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		mCurrentBufferIndex = 0;
		// The current page goes in first at buffer index 0. fillBuffer then adds its neighbours
		// and raises mCurrentBufferIndex for each page it prepends.
		mLoadedViews.add(makeView(mCurrentAdapterIndex, -1));
		fillBuffer();
		requestLayout();
		notifySwitched();
	}

	private void recycleAll() {
		for (View view : mLoadedViews) {
			mRecycledViews.add(view);
		}
		mLoadedViews.clear();
		removeAllViewsInLayout();
	}

	private View makeView(int position, int index) {
		// poll returns null when nothing is recycled, so the adapter creates a new view.
		View child = mAdapter.getView(position, mRecycledViews.poll(), this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// Index 0 prepends and -1 appends, which keeps the child order equal to the mLoadedViews
		// order. addViewInLayout requests no layout, so each caller follows up with requestLayout.
		addViewInLayout(child, index, params, true);
		return child;
	}

	/**
	 * 让当前页两侧各有mSideBuffer页（不超出Adapter），多出的回收。
	 */
	private void fillBuffer() {
		int count = mAdapter.getCount();
		// The first two loops trim: they drop pages on the left until at most mSideBuffer remain
		// before the current one, shifting the buffer index with each removal, then drop surplus
		// pages on the right.
		while (mCurrentBufferIndex > mSideBuffer) {
			recycle(mLoadedViews.removeFirst());
			mCurrentBufferIndex--;
		}
		while (mLoadedViews.size() - 1 - mCurrentBufferIndex > mSideBuffer) {
			recycle(mLoadedViews.removeLast());
		}
		// Example: mSideBuffer 2, adapter index 1, buffer index 0. One prepend adds position 0 and
		// the buffer index becomes 1. The loop then stops because 1 - 1 is 0.
		while (mCurrentBufferIndex < mSideBuffer && mCurrentAdapterIndex - mCurrentBufferIndex > 0) {
			mLoadedViews.addFirst(makeView(mCurrentAdapterIndex - mCurrentBufferIndex - 1, 0));
			mCurrentBufferIndex++;
		}
		// The next position on the right is mCurrentAdapterIndex + size - mCurrentBufferIndex, and
		// the long cast keeps that sum from overflowing. Example: 5 items, adapter index 3, buffer
		// [2,3] at index 1: 3 + 2 - 1 = 4 is appended, then 5 is not below 5, so the loop stops.
		while (mLoadedViews.size() - 1 - mCurrentBufferIndex < mSideBuffer
				&& (long) mCurrentAdapterIndex + mLoadedViews.size() - mCurrentBufferIndex < count) {
			mLoadedViews.addLast(makeView(mCurrentAdapterIndex + mLoadedViews.size() - mCurrentBufferIndex, -1));
		}
	}

	private void recycle(View view) {
		removeViewInLayout(view);
		mRecycledViews.add(view);
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is measured at exactly the given width, and this view is as tall as its
		// tallest child.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec,
					getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (View child : mLoadedViews) {
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			// Pages are spaced by this view's width r - l, not by each child's own width.
			left += r - l;
		}
		// 静止时停在当前页；拖动中页的排列变了，就平移滚动位置让看到的内容不动
		int firstIndex = mCurrentAdapterIndex - mCurrentBufferIndex;
		if (mTouchState == TOUCH_STATE_REST && mScroller.isFinished()) {
			scrollTo(mCurrentBufferIndex * (r - l), 0);
		} else {
			// Example: width 1000, a page change during a drag drops one page on the left, and
			// firstIndex goes from 3 to 4. scrollBy(-1000) then keeps the same page under the
			// finger.
			scrollBy((mLaidOutFirstIndex - firstIndex) * (r - l), 0);
		}
		mLaidOutFirstIndex = firstIndex;
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// 换算成所有页排成一排时的滚动位置
			int offset = (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth();
			mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}

	private void snapToScreen(int whichScreen) {
		// A request is ignored while a snap is in flight or no pages exist, which is also why auto
		// flow skips a turn while animating.
		if (!mScroller.isFinished() || getChildCount() == 0) {
			return;
		}
		mNextScreen = Math.max(0, Math.min(whichScreen, mLoadedViews.size() - 1));
		int delta = mNextScreen * getWidth() - getScrollX();
		// The duration is twice the distance in ms, so a full 1000-pixel page takes 2000 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		removeCallbacks(mSnapRunnable);
		post(mSnapRunnable);
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Rounds to the nearest page: with width 1000 and scrollX 1600, (1600 + 500) / 1000 =
			// 2.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	private void finishSnap() {
		if (mNextScreen != INVALID_SCREEN) {
			// direction is the signed number of pages moved; zero means the snap returned to the
			// current page, and nothing changes.
			int direction = mNextScreen - mCurrentBufferIndex;
			mNextScreen = INVALID_SCREEN;
			if (direction != 0) {
				mCurrentAdapterIndex += direction;
				mCurrentBufferIndex += direction;
				fillBuffer();
				requestLayout();
				notifySwitched();
			}
		}
	}

	private void startDragIfHorizontal(float x, float y) {
		float dx = Math.abs(x - mLastMotionX);
		// A move counts as a drag only once it passes the touch slop and is more horizontal than
		// vertical, which leaves vertical gestures to the parent.
		if (dx > mTouchSlop && dx > Math.abs(y - mLastMotionY)) {
			mTouchState = TOUCH_STATE_SCROLLING;
			mLastMotionX = x;
			// 翻页动画中被抓住：停在当前位置，换页在mSnapRunnable里完成
			mScroller.abortAnimation();
			ViewParent parent = mViewGroup != null ? mViewGroup : getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST) {
				startDragIfHorizontal(ev.getX(), ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Interception starts at the first horizontal move, so children still get taps and
		// vertical drags.
		return mTouchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST) {
				startDragIfHorizontal(ev.getX(), ev.getY());
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// deltaX is positive when the finger moves left, which scrolls right. The scroll
				// is clamped between the first and last loaded pages.
				int deltaX = (int) (mLastMotionX - ev.getX());
				mLastMotionX = ev.getX();
				int maxScrollX = (mLoadedViews.size() - 1) * getWidth();
				scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, maxScrollX)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				mTouchState = TOUCH_STATE_REST;
				// Positive velocity is a rightward fling and goes back a page. A fling counts only
				// if a neighbour is loaded on that side; otherwise the release snaps to the
				// nearest page.
				if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
					snapToScreen(mCurrentBufferIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < mLoadedViews.size() - 1) {
					snapToScreen(mCurrentBufferIndex + 1);
				} else {
					snapToDestination();
				}
			}
			// The tracker is released on every up, and the next event obtains a new one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			snapToDestination();
			// The tracker is non-null here because it was obtained at the top of this call.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// Every event is consumed while pages exist, so the moves and up that follow a down arrive
		// here.
		return true;
	}
}
