/*
 * Shows long text collapsed to three lines, with a toggle link below it that expands or collapses
 * the text. setText resets the view to collapsed and flags a remeasure. onMeasure then measures
 * the full text once to count its lines, hides the toggle if the text fits, and otherwise limits
 * the lines and measures again. onClick flips the state and the line limit afterwards.
 */
package com.evvavik.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的长文本：超过MAX_COLLAPSED_LINES行时先收起，下面的“展开/收起”切换全文。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_COLLAPSED_LINES = 3;

	private TextView mTextView;
	private TextView mToggleView;
	/**
	 * The state holds across clicks; only setText resets it to true.
	 */
	private boolean mCollapsed = true;
	// 文字变了，要重新量一次行数
	private boolean mRelayout;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTextView = new TextView(context);
		addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mToggleView = new TextView(context);
		mToggleView.setGravity(Gravity.RIGHT);
		mToggleView.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
		mToggleView.setText("展开");
		mToggleView.setVisibility(GONE);
		mToggleView.setOnClickListener(this);
		addView(mToggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(CharSequence text) {
		// The line count is recomputed only on the measure pass that follows this flag.
		mRelayout = true;
		mCollapsed = true;
		mToggleView.setText("展开");
		mTextView.setText(text);
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		mToggleView.setText(mCollapsed ? "展开" : "收起");
		// setMaxLines requests a new layout. Because mRelayout stays false, onMeasure simply
		// measures with the new limit.
		mTextView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mRelayout) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// 先不限行数量出全文的行数
		mToggleView.setVisibility(GONE);
		mTextView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: a five-line text exceeds 3, so it is cut to 3 lines and the toggle appears. A
		// two-line text returns here with the toggle hidden.
		if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		if (mCollapsed) {
			mTextView.setMaxLines(MAX_COLLAPSED_LINES);
		}
		mToggleView.setVisibility(VISIBLE);
		// A second measure is needed because both the line limit and the toggle's visibility
		// changed after the first pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
