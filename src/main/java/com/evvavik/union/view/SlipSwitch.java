/*
 * A switch drawn from three drawables: an on background, an off background and a square knob.
 * setImageResource must be called before it draws, and the off image sets the measured size. A tap
 * toggles the switch. A drag past the touch slop tracks the finger, and on release the half the
 * finger ends in decides the state. setSwitchOn notifies the listener only on real changes, while
 * updateSwitchState sets the state silently.
 */
package com.evvavik.union.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滑动开关：开/关两张底图加一个滑块。点一下切换，拖动时松手看滑块停在哪一半。
 */
public class SlipSwitch extends View {

	private Drawable mSwitchOnDrawable;
	private Drawable mSwitchOffDrawable;
	private Drawable mCircleDrawable;
	private boolean mIsSwitchOn;
	/**
	 * True only during a drag past the slop; onDraw then shows the state implied by the finger
	 * rather than mIsSwitchOn.
	 */
	private boolean mIsSlipping;
	private float mDownX;
	private float mCurrentX;
	private int mTouchSlop;
	private OnSwitchListener mOnSwitchListener;

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}

	public SlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setImageResource(int switchOn, int switchOff, int circle) {
		mSwitchOnDrawable = getResources().getDrawable(switchOn);
		mSwitchOffDrawable = getResources().getDrawable(switchOff);
		mCircleDrawable = getResources().getDrawable(circle);
		requestLayout();
		invalidate();
	}

	public void updateSwitchState(boolean isSwitchOn) {
		mIsSwitchOn = isSwitchOn;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		mOnSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an off image of positive width, default View measuring applies.
		if (mSwitchOffDrawable == null || mSwitchOffDrawable.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(mSwitchOffDrawable.getIntrinsicWidth(), widthMeasureSpec),
				resolveSize(mSwitchOffDrawable.getIntrinsicHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mSwitchOffDrawable == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// During a drag the background flips as soon as the finger crosses the middle, before
		// release commits the state.
		boolean on = mIsSlipping ? mCurrentX >= width / 2 : mIsSwitchOn;
		Drawable background = on ? mSwitchOnDrawable : mSwitchOffDrawable;
		background.setBounds(0, 0, width, height);
		background.draw(canvas);
		// 滑块边长取底图高度，开时在右，关时在左，拖动时跟手
		int left = mIsSlipping ? (int) mCurrentX - height / 2 : (on ? width - height : 0);
		// Clamped so that the knob stays inside the view.
		left = Math.max(0, Math.min(left, width - height));
		mCircleDrawable.setBounds(left, 0, left + height, height);
		mCircleDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The slop is measured from the press point.
			mDownX = mCurrentX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			mCurrentX = event.getX();
			if (Math.abs(mCurrentX - mDownX) > mTouchSlop) {
				mIsSlipping = true;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (mIsSlipping) {
				mIsSlipping = false;
				setSwitchOn(mCurrentX >= getWidth() / 2);
			} else {
				// A press released without dragging counts as a click and toggles the state.
				performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel drops the drag without changing the state.
			mIsSlipping = false;
			invalidate();
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		setSwitchOn(!mIsSwitchOn);
		return true;
	}

	private void setSwitchOn(boolean isSwitchOn) {
		// The redraw happens even when the state is unchanged, so a drag that ends on the same
		// side snaps the knob back.
		invalidate();
		if (isSwitchOn == mIsSwitchOn) {
			return;
		}
		mIsSwitchOn = isSwitchOn;
		if (mOnSwitchListener != null) {
			mOnSwitchListener.onSwitched(isSwitchOn);
		}
	}
}
