/*
 * Static helpers for activity transitions and view animations. No factory sets a duration, so
 * callers call setDuration before starting. Both transition methods apply the same fade_in and
 * fade_out pair.
 */
package com.evvavik.union.utils;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.evvavik.union.R;

/**
 * 界面切换和控件的动画。时长由调用处 setDuration
 */
public class Animation_U {

	/** 打开新界面后调用：新界面淡入，旧界面淡出 */
	public static void fade_in(Activity activity) {
		// overridePendingTransition only affects the transition started by the most recent
		// startActivity or finish, so call it right after one of those.
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/** 关闭界面时调用：露出的界面淡入，关掉的淡出 */
	public static void fade_out(Activity activity) {
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/** 绕中心一直顺时针转（加载中的图标） */
	public static Animation createForeverRotationAnimation() {
		return createForeverRotation(0, 360);
	}

	/** 绕中心一直逆时针转 */
	public static Animation createForeverReverseRotationAnimation() {
		return createForeverRotation(360, 0);
	}

	private static Animation createForeverRotation(float fromDegrees, float toDegrees) {
		// A pivot of 0.5 relative to the view itself rotates it about its centre.
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// A linear interpolator keeps the speed constant, so the endless repeats join without
		// slowing at each turn.
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		return animation;
	}

	/** 控件向上移出自身高度（收起） */
	public static Animation createHiddenTranslateAnimation() {
		return createTranslateY(0, -1);
	}

	/** 控件从上方移回原位（展开） */
	public static Animation createShowTranslateAnimation() {
		return createTranslateY(-1, 0);
	}

	private static Animation createTranslateY(float fromY, float toY) {
		// The Y values are fractions of the view's own height: -1 is one full height above its
		// place. X stays 0.
		return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
	}
}
