/*
 * Edits one text value for a profile field and hands it back to the caller. The incoming "dataStr"
 * text is filled in with the cursor at its end, and the keyboard is shown shortly after setup. On
 * confirm the text must be non-empty and pass the rule for its "type" extra. It is then returned
 * under "editText" with RESULT_OK. The back button leaves without setting a result.
 */
package com.evvavik.union.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;

/**
 * 公共编辑框，用于编辑对个人信息的修改
 *
 */
public class EditTextActivity extends BaseActivity implements View.OnClickListener {

	private EditText edittext;
	/**
	 * Chooses an extra check on confirm: "email" must match String_U.isEmail, "projects" needs at
	 * least 60 characters, and any other value only needs to be non-empty.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittext_layout);
		initView();
	}
	
	private void initView() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("编辑");
		
		TextView txt_right = (TextView) findViewById(R.id.txt_right);
		txt_right.setText("确定");
		txt_right.setTextColor(getResources().getColor(R.color.tab_selected_color));
		txt_right.setVisibility(View.VISIBLE);
		txt_right.setOnClickListener(this);
		
		String dataStr=getIntent().getStringExtra("dataStr");
		type=getIntent().getStringExtra("type");
		edittext=(EditText)findViewById(R.id.edittext);
		
		edittext.setFocusable(true);
		edittext.setFocusableInTouchMode(true);
		edittext.requestFocus();
		
		edittext.setText(dataStr);
		// The cursor is moved to the end only for non-empty text, because setSelection needs a
		// position inside the text.
		if(!TextUtils.isEmpty(dataStr)){
			edittext.setSelection(dataStr.length());
		}
		
		// The keyboard is asked for 300 ms after setup rather than immediately, once the edit box
		// has requested focus.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               InputMethodManager inputManager = (InputMethodManager)edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
               inputManager.showSoftInput(edittext, 0);
            }
        }, 300);
		
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;

		case R.id.txt_right:

			// Each failed check shows a toast and returns, so the screen stays open with the text
			// unchanged.
			String editTextStr = edittext.getText().toString();
			//判断是否合法
			if(TextUtils.isEmpty(editTextStr)){
				Toast_U.showToast(this, "不能为空");
				return;
			}

			if(String_U.equal("email", type)){
				if(!String_U.isEmail(editTextStr)){
					Toast_U.showToast(this, "请输入正确的邮箱格式");
					return;
				}
			}

			if(String_U.equal("projects", type)){
				// Counts Java chars: 59 characters are rejected and 60 pass.
				if(editTextStr.length() < 60){
					Toast_U.showToast(this, "最低不能小于60字");
					return;
				}
			}
			
			Intent intent = new Intent();
			intent.putExtra("editText", editTextStr);
			// The caller reads the edited text from the "editText" extra of the result.
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
