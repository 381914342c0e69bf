/*
 * A vertical picker that shows rows of adapter text, with the current item between two lines in
 * the middle. Dragging moves the text by mScrollOffset. Each time the offset passes half a row,
 * mCurrentItem moves one step and one row is taken off the offset. Releasing resets the offset, so
 * the wheel rests on the item then nearest the center. A tap without a drag selects the tapped
 * row. Adapter changes re-clamp the current item through setCurrentItem.
 */
package com.pelvenor.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvenor.wheel.adapter.WheelAdapter;

/**
 * 滚轮选择：中间一行是当前项。上下拖动，松手停在最近的一项；点中间以外的一行就选中那一行
 */
public class WheelView extends View {
	/** 一次看得见的行数（奇数，当前项在正中） */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter mAdapter;
	private int mCurrentItem;
	/** 拖动中内容相对当前项移动的像素，向下为正 */
	private float mScrollOffset;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;
	/**
	 * Each row is 2.2 times the 18sp text size.
	 */
	private final int mItemHeight;
	private final int mTouchSlop;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setCurrentItem(mCurrentItem);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
		mTextPaint.setTextSize(textSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(Color.parseColor("#D0D0D0"));
		mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		mItemHeight = (int) (textSize * 2.2f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(WheelAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		setCurrentItem(0);
	}

	/** 超出范围的下标取最近的一端 */
	public void setCurrentItem(int index) {
		int count = getItemCount();
		// With an empty adapter count - 1 is -1 and max yields 0, so mCurrentItem is 0 even with
		// no items; getCurrentItemString guards that case.
		mCurrentItem = Math.max(0, Math.min(index, count - 1));
		mScrollOffset = 0;
		invalidate();
	}

	public int getCurrentItemIndex() {
		return mCurrentItem;
	}

	/** 没有数据时为 null */
	public String getCurrentItemString() {
		return getItemCount() > 0 ? mAdapter.getItem(mCurrentItem) : null;
	}

	private int getItemCount() {
		return mAdapter != null ? mAdapter.getCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Asks for five rows' height; the parent's spec can override it.
		int height = resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
		canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
		int count = getItemCount();
		// Enough rows to cover half the height, plus one so a partly scrolled row at the edge is
		// still drawn. Example: height 500 and rows of 100 give 500/100/2 + 1 = 3 rows on each
		// side.
		int rows = getHeight() / mItemHeight / 2 + 1;
		Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
		// Moves the baseline so the text is vertically centered on y.
		float baseline = -(metrics.ascent + metrics.descent) / 2;
		for (int i = -rows; i <= rows; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * mItemHeight + mScrollOffset;
			// The row within half a row of the center is drawn dark and the rest grey, so the
			// highlight follows rows as they pass the middle during a drag.
			boolean current = Math.abs(y - centerY) < mItemHeight / 2f;
			mTextPaint.setColor(current ? Color.parseColor("#222222") : Color.parseColor("#A0A0A0"));
			String item = mAdapter.getItem(index);
			canvas.drawText(item != null ? item : "", centerX, y + baseline, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemCount() == 0) {
			return false;
		}
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastY = y;
			mDragging = false;
			if (getParent() != null) {
				// Keeps parents such as scroll containers from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			// The content moves even before the slop is passed; mDragging only decides whether the
			// up counts as a tap.
			scrollBy(y - mLastY);
			mLastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Zeroing the offset settles on the current item, which scrollBy has already moved
				// during the drag.
				setCurrentItem(mCurrentItem);
			} else {
				// 点了一行：选中那一行
				int rows = Math.round((y - getHeight() / 2f) / mItemHeight);
				setCurrentItem(mCurrentItem + rows);
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setCurrentItem(mCurrentItem);
			return true;
		default:
			return true;
		}
	}

	/** 内容移动 dy 像素，移过半行就换当前项；两端不再往外移 */
	private void scrollBy(float dy) {
		mScrollOffset += dy;
		// The loops handle one move larger than a row. Example: rows of 100, offset 40 and dy 180
		// give 220; two steps up leave 20.
		while (mScrollOffset > mItemHeight / 2f && mCurrentItem > 0) {
			mCurrentItem--;
			mScrollOffset -= mItemHeight;
		}
		while (mScrollOffset < -mItemHeight / 2f && mCurrentItem < getItemCount() - 1) {
			mCurrentItem++;
			mScrollOffset += mItemHeight;
		}
		// At the first item the content cannot move further down, and at the last item it cannot
		// move further up.
		if ((mCurrentItem == 0 && mScrollOffset > 0)
				|| (mCurrentItem == getItemCount() - 1 && mScrollOffset < 0)) {
			mScrollOffset = 0;
		}
		invalidate();
	}
}
