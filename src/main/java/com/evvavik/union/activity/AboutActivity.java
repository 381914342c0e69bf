/*
 * Shows the About screen with a fixed title, a back arrow that acts like the system Back key, and
 * the version name of the installed package as read from the package manager.
 */
package com.evvavik.union.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;

/**
 * 关于：应用名和安装包的版本号
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		View img_back = findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title)).setText("关于");
		// If the package lookup fails, this empty default stays, so the label shows only the
		// prefix and no version.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.app_version)).setText("版本 " + versionName);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
