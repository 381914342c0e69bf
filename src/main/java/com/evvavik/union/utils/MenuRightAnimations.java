/*
 * Animates the children of a wrapper ViewGroup, moving each one by a multiple of its parent's
 * height and fading it at the same time. startAnimationsIn shows and enables the children.
 * startAnimationsOut disables them, then hides them with the wrapper after the duration has
 * passed. getRotateAnimation builds the matching turn for the "+" icon, and callers start it on
 * that icon themselves.
 */
package com.evvavik.union.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 首页中间 "+" 弹出的菜单：菜单按钮（wrapper 的子控件）从底部升起或落下，"+" 图标随之旋转
 */
public class MenuRightAnimations {

	/** 显示 wrapper 和它的按钮，按钮从下方升起、淡入 */
	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		viewgroup.setVisibility(View.VISIBLE);
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View child = viewgroup.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			// Clickability is turned back on here because startAnimationsOut turns it off.
			child.setClickable(true);
			// Each child starts one parent-height below its place and transparent, and ends in
			// place and opaque.
			child.startAnimation(createMove(1, 0, 0, 1, durationMillis));
		}
	}

	/** 按钮落下、淡出，不再接收点击；动画结束后 wrapper 和按钮都隐藏 */
	public static void startAnimationsOut(final ViewGroup viewgroup, int durationMillis) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View child = viewgroup.getChildAt(i);
			child.setClickable(false);
			// With fillAfter set, each child stays drawn at the lowered, transparent end until the
			// delayed hide runs.
			child.startAnimation(createMove(0, 1, 1, 0, durationMillis));
		}
		// The delay equals the animation duration, so hiding happens about when the fall ends.
		// clearAnimation drops the held end state, so the next opening starts clean.
		viewgroup.postDelayed(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < viewgroup.getChildCount(); i++) {
					viewgroup.getChildAt(i).clearAnimation();
					viewgroup.getChildAt(i).setVisibility(View.GONE);
				}
				viewgroup.setVisibility(View.GONE);
			}
		}, durationMillis);
	}

	/** 绕中心从 fromDegrees 转到 toDegrees，停在终点 */
	public static Animation getRotateAnimation(int fromDegrees, int toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		// fillAfter keeps the icon at toDegrees after the animation. Example: 0 to 45 leaves the
		// "+" turned 45 degrees.
		rotate.setFillAfter(true);
		return rotate;
	}

	/** 纵向移动（以父容器高度的倍数计）加透明度变化 */
	private static Animation createMove(float fromY, float toY, float fromAlpha, float toAlpha, int durationMillis) {
		// true makes the translate and alpha parts share one interpolator.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY));
		set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
		set.setDuration(durationMillis);
		set.setFillAfter(true);
		return set;
	}
}
