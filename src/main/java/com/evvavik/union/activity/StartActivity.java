/*
 * Splash screen that counts down and then sends the user on exactly once. A Runnable posted to
 * myHandler lowers timer on each tick and updates the label until the count reaches zero. goToNext
 * then picks the guide page, the main tabs or login and finishes. Tapping the skip label cancels
 * the countdown and routes at once.
 */
package com.evvavik.union.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.utils.Sharedpreference_U;

public class StartActivity extends BaseActivity implements OnClickListener {
	private static final int TOTAL_TIME = 5;
	private TextView jumpTextView;
	private String nameStr;
	private String myUserId;
	/**
	 * Seconds shown on the label; it starts at TOTAL_TIME and only the runnable lowers it.
	 */
	private int timer = TOTAL_TIME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		jumpTextView = (TextView) findViewById(R.id.jumpTextView);
		jumpTextView.setOnClickListener(this);
		nameStr = Utils.getValue(StartActivity.this, "User_ID");
		myUserId = Utils.getValue(StartActivity.this, "myUserId");
		jumpTextView.setText(timer + "秒后自动跳过");
		// The background thread only posts to myHandler, which belongs to the main thread, so
		// every tick runs on the main thread; the first tick comes after 2000 ms.
		new Thread() {
			public void run() {
				super.run();
				myHandler.postDelayed(runnable, 2000);
			}
		}.start();
	}

	/**
	 * Field initializers run during construction on the main thread, so the handler already exists
	 * when onCreate starts the thread.
	 */
	private Handler myHandler = new Handler();

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			--timer;
			setGoToNext(timer < 1);
		}

	};

	@Override
	protected void onDestroy() {
		// The countdown stops with the screen, so a recreated splash runs only its own.
		myHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * Trace: the label reads 5, the first tick at 2 s shows 4, and later ticks one second apart
	 * show 3, 2 and 1. The tick at about 6 s reaches 0 and navigates.
	 */
	private void setGoToNext(boolean goToNext) {
		if (goToNext) {
			goToNext();
		} else {
			jumpTextView.setText(timer + "秒后自动跳过");
			myHandler.postDelayed(runnable, 1000);
		}
	}

	private void goToNext() {
		Sharedpreference_U sharepreference_u = Sharedpreference_U.getInstance(
				StartActivity.this, "guidePage", Context.MODE_PRIVATE);
		// A missing preferences object, like a "can_show" value never written, sends the user to
		// the guide page.
		if (sharepreference_u != null) {
			boolean can_show = sharepreference_u.getBoolean("can_show", true);
			if (can_show) {
				startActivity(new Intent(StartActivity.this,
						GuidePageNewActivity.class));
			} else {
				// The main tabs open only when both stored ids are present; if either is empty,
				// login opens.
				if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(myUserId)) {
					Intent intent = new Intent(StartActivity.this,
							MainTabFragmentActivity.class);
					startActivity(intent);
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
			}
		} else {
			startActivity(new Intent(StartActivity.this,
					GuidePageNewActivity.class));
		}
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the splash cannot be left before it routes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jumpTextView:
			// stop the countdown so it does not navigate a second time
			myHandler.removeCallbacks(runnable);
			goToNext();
			break;
		default:
			break;
		}
	}

}
