/*
 * A Dialog built with a theme chosen by the caller; the nested listener reports which item index
 * was picked in dialogs that offer choices.
 */
package com.evvavik.union.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 应用里的对话框（提示、性别、分享、加载中），样式由 theme 给出，内容由调用处 setContentView
 */
public class MyDialog extends Dialog {

	/** 在对话框里选了第 position 项 */
	public interface OnDialogSelectedListener {
		void onDialogSelectedItem(int position);
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
