/*
 * A Dialog in a bottom style whose window is anchored to the screen bottom at full width and
 * content height. Callers supply the content view and may override its size.
 */
package com.evvavik.union.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.evvavik.union.R;

/**
 * 从屏幕底部弹出、占满宽度的选择框（滚轮、服务列表），内容由 Dialog_U / WheelView_U 放入
 */
public class PopupWindowsView extends Dialog {

	public PopupWindowsView(Context context) {
		super(context, R.style.MyDialogStyleBottom);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
