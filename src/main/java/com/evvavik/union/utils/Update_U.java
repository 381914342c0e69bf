/*
 * Checks for a newer version once per checkUpdate call. The request goes out through
 * UpdateResponseImpl, and the reply comes back to this object as onResponse or onErrorResponse. A
 * retCode of "00000" means success, and the server's versionCode is compared with the installed
 * one. Every text message goes through showMessage, which stays silent when mIsAutoCheck is set;
 * the update dialog shows either way. Each instance holds only the context and the auto-check
 * flag.
 */
package com.evvavik.union.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.response.VersionInfoResponse;
import com.evvavik.union.net.response.VersionInfoResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.view.MyDialog;

/**
 * 版本更新检查：向服务器要最新版本，比应用的 versionCode 新就弹出更新框（R.layout.dialog_update_layout），
 * "立即更新" 用浏览器打开下载地址。isAutoCheck 为 true（启动时自动查）时，没有新版本或出错都不提示
 */
public class Update_U implements ResponseListener {
	private Context mContext;
	private boolean mIsAutoCheck;

	public Update_U(Context context, boolean isAutoCheck) {
		mContext = context;
		mIsAutoCheck = isAutoCheck;
	}

	public void checkUpdate() {
		// The response class tells UpdateResponseImpl what to parse, and onResponse casts to that
		// same type.
		new UpdateResponseImpl(mContext, this, VersionInfoResponseVo.class)
				.startNetGet(Constants.GETNEWESTVERSION);
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		// Any other retCode shows the server's retInfo instead.
		if (!String_U.equal(responseVo.getRetCode(), "00000")) {
			showMessage(responseVo.getRetInfo());
			return;
		}
		VersionInfoResponse versionInfo = ((VersionInfoResponseVo) responseVo).getData();
		// Example: server 12 against installed 11 opens the dialog. An equal code, or no data,
		// shows "已是最新版本".
		if (versionInfo != null && versionInfo.getVersionCode() > getVersionCode()) {
			showUpdateDialog(versionInfo);
		} else {
			showMessage("已是最新版本");
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		showMessage(responseVo.getRetInfo());
	}

	/** 只在用户自己点了检查时提示 */
	private void showMessage(String message) {
		if (!mIsAutoCheck) {
			Toast_U.showToast(mContext, message);
		}
	}

	private int getVersionCode() {
		try {
			// A failed lookup gives 0, so any positive server code counts as newer.
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void showUpdateDialog(final VersionInfoResponse versionInfo) {
		final MyDialog myDialog = new MyDialog(mContext, R.style.MyDialogStyle);
		myDialog.setContentView(R.layout.dialog_update_layout);
		((TextView) myDialog.findViewById(R.id.titletextview)).setText("发现新版本 " + versionInfo.getVersionName());
		((TextView) myDialog.findViewById(R.id.successtext)).setText(versionInfo.getMessage());
		// The left button only closes the dialog.
		myDialog.findViewById(R.id.dialog_update_left_textView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.findViewById(R.id.dialog_update_right_textView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				// The right button closes the dialog, then hands the download URL to an
				// ACTION_VIEW intent.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getDownloadUrl())));
			}
		});
		// Unlike the Dialog_U builders, this dialog is shown here rather than by the caller.
		myDialog.show();
	}
}
