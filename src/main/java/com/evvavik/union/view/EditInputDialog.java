/*
 * A dialog in the app's dialog style whose content is a single input layout; getInputStr reads the
 * current text of its edit field.
 */
package com.evvavik.union.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.evvavik.union.R;

/**
 * 输入一行文字的对话框
 */
public class EditInputDialog extends Dialog {

	public EditInputDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.layout_dialog_input);
	}

	public String getInputStr() {
		return ((EditText) findViewById(R.id.dialog_edit_message)).getText().toString();
	}
}
