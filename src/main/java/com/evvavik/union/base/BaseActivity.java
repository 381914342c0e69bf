/*
 * Base activity that registers each instance in MainApplication's activity stack on create and, on
 * destroy, cancels its network requests, fades out and removes and finishes itself. startActivity
 * and startActivityForResult add a fade-in, and the NoAnimation variants skip it. It also owns one
 * loading dialog with two spinning images, which subclasses show with showDialog and hide with
 * dismissDialog.
 */
package com.evvavik.union.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.utils.Animation_U;
import com.evvavik.union.view.MyDialog;

public class BaseActivity extends Activity {
	private MyDialog mMyDialog;
	private Animation mAnimation;
	private Animation mReverseAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainApplication) getApplication()).addAppInstance(this);
	}

	@Override
	protected void onDestroy() {
		// Requests are cancelled with this activity as the key, before super.onDestroy runs.
		DataTransfer.getDataTransferInstance(this).cancelAllRequest(this);
		Animation_U.fade_out(this);
		((MainApplication) getApplication()).delAppInstance(this, true);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		Animation_U.fade_in(this);
	}

	public void startActivityNoAnimation(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		Animation_U.fade_in(this);
	}

	public void startActivityForResultNoAnimation(Intent intent,
			int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void showDialog(boolean isOnKeyListener) {
		showLoadingDialog(0, isOnKeyListener);
	}

	/**
	 * showDialog always passes 0, so the text on the dialog is left as it is.
	 */
	private void showLoadingDialog(int noticeResId, boolean isOnKeyListener) {
		// The dialog and both animations are created once and reused; every call restarts the two
		// animations on their image views.
		if (mMyDialog == null) {
			mMyDialog = new MyDialog(this, R.style.MyProgressDialogStyle);
			mMyDialog.setContentView(R.layout.progress_layout);
		}
		if (noticeResId > 0) {
			TextView uploadTextView = (TextView) mMyDialog
					.findViewById(R.id.uploadTextView);
			uploadTextView.setText(noticeResId);
		}
		if (mAnimation == null) {
			mAnimation = Animation_U.createForeverRotationAnimation();
			mAnimation.setDuration(3000);
		}
		mMyDialog.findViewById(R.id.progress_layout_imageView)
				.startAnimation(mAnimation);
		if (mReverseAnimation == null) {
			mReverseAnimation = Animation_U
					.createForeverReverseRotationAnimation();
			mReverseAnimation.setDuration(3000);
		}
		mMyDialog
				.findViewById(R.id.progress_reverse_layout_imageView)
				.startAnimation(mReverseAnimation);
		// The listener is installed only when asked for, and it then stays on the reused dialog
		// for later calls.
		if (isOnKeyListener) {
			mMyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// A repeat count of 0 makes a held back key act once; returning false leaves
					// the key to the dialog's own handling.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						mMyDialog.dismiss();
						onBackPressed();
					}
					return false;
				}
			});
		}
		mMyDialog.show();
	}

	public void dismissDialog() {
		// The animations are non-null here because any call that showed the dialog created them
		// first.
		if (mMyDialog != null && mMyDialog.isShowing()) {
			mMyDialog.dismiss();
			mAnimation.cancel();
			mReverseAnimation.cancel();
		}
	}

}
