/*
 * Wraps a content child in a vertical LinearLayout with a header above it and a footer below it.
 * The header is added first, in the constructor, and hidden with a negative top margin. The
 * content becomes child 1, and the footer is appended after it once inflation finishes.
 * onInterceptTouchEvent records where the finger went down and asks isRefreshViewScroll whether to
 * take over a vertical drag. onTouchEvent then moves the header's top margin, which shifts every
 * stacked child, and on release either starts a refresh or load-more or snaps back. The two
 * complete methods undo a refresh or load-more. No new pull starts while the header or footer is
 * REFRESHING.
 */
package com.evvavik.union.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvavik.union.R;

/**
 * 下拉刷新、上拉加载更多的容器：里面放一个列表（AdapterView）或ScrollView。
 * 内容在顶部时下拉过头部高度松手，回调onRefresh；在底部时上拉过底部高度松手，回调onLoadMore。
 * 数据回来后调用onRefreshComplete / onLoadMoreComplete收起。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Header and footer each go PULL_TO_REFRESH, then RELEASE_TO_REFRESH once dragged past their
	 * own height, then REFRESHING after such a release, and back to PULL_TO_REFRESH on complete.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	/**
	 * Values for mPullState, the direction of the current pull. They reuse the numbers 0 and 1 but
	 * mean something separate from the states above.
	 */
	private static final int PULL_DOWN_STATE = 0;
	private static final int PULL_UP_STATE = 1;

	private View mHeaderView;
	private View mFooterView;
	private View mContentView;
	/**
	 * Measured once, before any layout pass. They serve both as the hidden offset and as the drag
	 * distance needed to trigger a refresh.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/**
	 * Set only in isRefreshViewScroll; it stays valid until the next pull is recognised.
	 */
	private int mPullState;
	// 这次触摸已在拉头部或底部
	private boolean mIsPulling;
	/**
	 * Both touch methods write this, so a drag is measured from the down event whichever method
	 * received it.
	 */
	private int mDownY;
	private int mTouchSlop;
	private OnRefreshListener mOnRefreshListener;
	private OnLoadMoreListener mOnLoadMoreListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The minimum finger movement before a drag counts as a pull, so taps and jitter still
		// reach the content.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 头部在布局里的子View之前，用负的topMargin藏在上面
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.progressBar);
		// The spec is unspecified because the view has not been laid out yet. This gives its
		// natural height, which the negative margin needs to hide it exactly.
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Index 1 because the header took index 0 in the constructor, before the XML children were
		// added. The first child declared in XML must therefore be the list or ScrollView.
		mContentView = getChildAt(1);
		// 底部排在内容后面，内容占满高度时它在下边界外
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, this, false);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.load_more_tv);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_pb);
		mFooterViewHeight = measureHeight(mFooterView);
		// It sits after the content, so it stays out of view until the header margin is pushed
		// below its hidden value.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	private int measureHeight(View view) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		return view.getMeasuredHeight();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getY();
		switch (e.getAction()) {
		// Each new gesture clears mIsPulling, so an earlier pull cannot carry over.
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mIsPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true steals the rest of the gesture from the content. From then on, moves
			// and the release arrive in onTouchEvent.
			return isRefreshViewScroll(y - mDownY);
		}
		return false;
	}

	private boolean isRefreshViewScroll(int deltaY) {
		// A refresh or load-more in progress blocks new pulls. Moves shorter than the slop are
		// left to the content.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		// Example: with a slop of 16, a move of +30 on a list at the top, with a refresh listener
		// set, starts a pull down. The same move mid-list returns false.
		if (deltaY > 0 && mOnRefreshListener != null && isContentAtTop()) {
			mPullState = PULL_DOWN_STATE;
			mIsPulling = true;
		} else if (deltaY < 0 && mOnLoadMoreListener != null && isContentAtBottom()) {
			mPullState = PULL_UP_STATE;
			mIsPulling = true;
		}
		return mIsPulling;
	}

	private boolean isContentAtTop() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View child = list.getChildAt(0);
			// A list with no visible children counts as being at the top.
			return child == null || (list.getFirstVisiblePosition() == 0 && child.getTop() >= list.getPaddingTop());
		}
		if (mContentView instanceof ScrollView) {
			return mContentView.getScrollY() <= 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View child = list.getChildAt(list.getChildCount() - 1);
			// At the bottom means the last adapter item is visible and its bottom edge lies within
			// the list's bottom padding. An empty list also counts.
			return child == null || (list.getLastVisiblePosition() == list.getCount() - 1
					&& child.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (mContentView instanceof ScrollView) {
			View child = ((ScrollView) mContentView).getChildAt(0);
			// The ScrollView is at the bottom when its child's height fits within the scroll
			// offset plus the visible height.
			return child == null || child.getHeight() <= mContentView.getScrollY() + mContentView.getHeight();
		}
		// Any other content type always counts as both top and bottom.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// This view also gets events its content did not handle, so the pull can be recognised
			// here when interception never fired.
			if (!mIsPulling && !isRefreshViewScroll(y - mDownY)) {
				break;
			}
			// 拉动距离减半，头部/底部跟着露出
			int distance = (y - mDownY) / 2;
			if (mPullState == PULL_DOWN_STATE) {
				setHeaderTopMargin(-mHeaderViewHeight + Math.max(distance, 0));
				setHeaderState(distance >= mHeaderViewHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else {
				// Pulling up makes the distance negative, which pushes the margin below
				// -headerHeight and shifts the content up to reveal the footer. Example: a move of
				// -120 gives -60; with a footer of 50 the margin is -140 and the state is
				// RELEASE_TO_REFRESH.
				setHeaderTopMargin(-mHeaderViewHeight + Math.min(distance, 0));
				setFooterState(-distance >= mFooterViewHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mIsPulling) {
				break;
			}
			mIsPulling = false;
			if (mPullState == PULL_DOWN_STATE && mHeaderState == RELEASE_TO_REFRESH) {
				headerRefreshing();
			} else if (mPullState == PULL_UP_STATE && mFooterState == RELEASE_TO_REFRESH) {
				footerRefreshing();
			} else {
				// A release short of the threshold just hides the header and footer again. No
				// listener is called.
				setHeaderTopMargin(-mHeaderViewHeight);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!mIsPulling) {
				break;
			}
			mIsPulling = false;
			// A cancelled gesture resets both labels as well as the position.
			setHeaderState(PULL_TO_REFRESH);
			setFooterState(PULL_TO_REFRESH);
			setHeaderTopMargin(-mHeaderViewHeight);
			break;
		}
		// Always consuming keeps the rest of the gesture coming here.
		return true;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again requests a new layout, so the header and siblings move right
		// away.
		mHeaderView.setLayoutParams(params);
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		mHeaderProgressBar.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		mHeaderTextView.setText(state == REFRESHING ? R.string.pull_to_refresh_refreshing_down_label
				: state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_down_label
						: R.string.pull_to_refresh_pull_down_label);
	}

	private void setFooterState(int state) {
		mFooterState = state;
		mFooterProgressBar.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		mFooterTextView.setText(state == REFRESHING ? R.string.pull_to_refresh_refreshing_up_label
				: state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_up_label
						: R.string.pull_to_refresh_pull_up_label);
	}

	private void headerRefreshing() {
		setHeaderState(REFRESHING);
		// A margin of 0 keeps the whole header in view while refreshing. The listener is non-null
		// here because a pull down only starts when one is set.
		setHeaderTopMargin(0);
		mOnRefreshListener.onRefresh();
	}

	private void footerRefreshing() {
		setFooterState(REFRESHING);
		// A margin of -(header+footer) shifts the content up by the footer height, so the footer
		// stays visible during load-more.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mOnLoadMoreListener.onLoadMore();
	}

	/**
	 * 刷新结束，收起头部。
	 */
	public void onRefreshComplete() {
		// The guard makes extra or late calls do nothing when no refresh is running.
		if (mHeaderState == REFRESHING) {
			setHeaderState(PULL_TO_REFRESH);
			setHeaderTopMargin(-mHeaderViewHeight);
		}
	}

	/**
	 * 加载更多结束，收起底部。
	 */
	public void onLoadMoreComplete() {
		if (mFooterState == REFRESHING) {
			setFooterState(PULL_TO_REFRESH);
			setHeaderTopMargin(-mHeaderViewHeight);
		}
	}
}
