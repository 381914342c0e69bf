/*
 * Shows the feedback screen, a static layout with a fixed title and a back arrow; the arrow is the
 * only view with this listener and behaves like the system Back key.
 */
package com.evvavik.union.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;

/**
 * 意见反馈：公众号的二维码图片（publicnumberimage），关注后在公众号里留言
 */
public class PublicNumberActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicnumber_layout);
		View img_back = findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title)).setText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
