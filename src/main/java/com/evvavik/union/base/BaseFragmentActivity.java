/*
 * Base FragmentActivity that registers each instance in MainApplication's activity stack on create
 * and cancels its network requests on destroy. Unlike BaseActivity, its start methods add no fade.
 * It owns the same reusable loading dialog with two counter-rotating images, shown by showDialog
 * and hidden by dismissDialog; fragments reach that dialog by casting getActivity.
 */
package com.evvavik.union.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.utils.Animation_U;
import com.evvavik.union.view.MyDialog;

public class BaseFragmentActivity extends FragmentActivity {
	private MyDialog mMyDialog;
	private Animation mAnimation;
	private Animation mReverseAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainApplication) getApplication()).addAppInstance(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Cancels every request queued with this activity as the key, before super.onDestroy runs.
		DataTransfer.getDataTransferInstance(this).cancelAllRequest(this);
		super.onDestroy();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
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

	private void showLoadingDialog(int noticeResId, boolean isOnKeyListener) {
		// The dialog and both animations are built once and reused for the activity's lifetime.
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
		// Once installed, the back-key listener stays on the dialog, even for later
		// showDialog(false) calls.
		if (isOnKeyListener) {
			mMyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Only the first back press acts: it closes the dialog and then leaves through
					// onBackPressed.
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
		if (mMyDialog != null && mMyDialog.isShowing()) {
			// The animations are cancelled only when the dialog was showing, and by then
			// showLoadingDialog has created them.
			mMyDialog.dismiss();
			mAnimation.cancel();
			mReverseAnimation.cancel();
		}
	}

}
