/*
 * Edits one line of text for a calling screen and returns it as the "data" extra with RESULT_OK.
 * The "fromType" extra, "0" or "1", sets the title and hint, and a "data" extra pre-fills the
 * field. The text watcher enables the finish button only while the field is non-empty.
 */
package com.evvavik.union.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.view.NoFadingListView;

/**
 * 发布任务编辑页面
 * 
 */
public class PubTaskEditActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private NoFadingListView listView;
	private EditText pubtaskEdit;
	private TextView txt_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubtaskedit_layout);
		initView();
	}

	private void initView() {
		String fromType = getIntent().getStringExtra("fromType");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setImageResource(R.drawable.task_edit_left);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		TextView txt_left = (TextView) findViewById(R.id.txt_left);
		txt_left.setText("返回");
		txt_left.setOnClickListener(this);
		txt_left.setVisibility(View.VISIBLE);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		listView = (NoFadingListView) findViewById(R.id.taskHistorylist);
		txt_right = (TextView) findViewById(R.id.txt_right);
		txt_right.setOnClickListener(this);
		txt_right.setText("完成");
		pubtaskEdit = (EditText) findViewById(R.id.pubtaskEdit);
		// Any other fromType leaves the title and hint as the layout defines them.
		if (String_U.equal("0", fromType)) {
			txt_title.setText("任务标题");
			pubtaskEdit.setHint("请输入任务标题");
		} else if (String_U.equal("1", fromType)) {
			txt_title.setText("任务内容");
			pubtaskEdit.setHint("请输入任务内容");
		}
		pubtaskEdit.addTextChangedListener(this);
		pubtaskEdit.setFocusable(true);
		pubtaskEdit.setFocusableInTouchMode(true);
		pubtaskEdit.requestFocus();
		// The keyboard is requested 300 ms after requestFocus rather than at once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 弹出软键盘
				InputMethodManager inputManager = (InputMethodManager) pubtaskEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(pubtaskEdit, 0);
			}
		}, 300);

		String dataStr = getIntent().getStringExtra("data");
		if (TextUtils.isEmpty(dataStr)) {
			// With no starting text the finish button starts disabled, and afterTextChanged
			// enables it on the first typed character.
			txt_right.setEnabled(false);
		} else {
			txt_right.setEnabled(true);
			pubtaskEdit.setText(dataStr);
			// Puts the cursor after the pre-filled text, so "abc" gives position 3.
			pubtaskEdit.setSelection(dataStr.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
		case R.id.txt_left:
			// Going back sets no result, so the caller receives no "data" extra.
			onBackPressed();
			break;
		case R.id.txt_right:
			String editStr = pubtaskEdit.getText().toString();
			// Empty text is ignored and the screen stays open, which matches the button being
			// disabled while the field is empty.
			if (!TextUtils.isEmpty(editStr)) {
				Intent intent = new Intent();
				intent.putExtra("data", editStr);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, including the pre-fill in initView, so the button state always
		// follows whether the field has text.
		if (!TextUtils.isEmpty(s)) {
			txt_right.setEnabled(true);
		} else {
			txt_right.setEnabled(false);
		}
	}

}
