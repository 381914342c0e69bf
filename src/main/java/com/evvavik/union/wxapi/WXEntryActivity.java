/*
 * Receives results from the WeChat SDK: onCreate builds the API object and hands it the launching
 * intent, which calls back onReq or onResp. onResp turns a successful login into a broadcast
 * carrying the auth code, turns other successes into a refresh broadcast, and shows a toast for
 * cancel or denial.
 */
package com.evvavik.union.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.utils.Toast_U;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// handleIntent parses the intent that started this activity and reports its result through
		// this activity's onReq or onResp.
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				Intent intent = new Intent("weixinLogin");
				// Limiting the broadcast to this package keeps the authorization code from
				// reaching other apps.
				intent.setPackage(getPackageName());
				intent.putExtra("code", authResp.code);
				sendBroadcast(intent);
			} else {
				Toast_U.showToast(this, "分享成功");
				Intent broadcast=new Intent("refreshRedPackage");
				sendBroadcast(broadcast);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (resp instanceof SendAuth.Resp) {
				Toast_U.showToast(this, "登录取消");
			} else {
				Toast_U.showToast(this, "分享取消");
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (resp instanceof SendAuth.Resp) {
				Toast_U.showToast(this, "登录拒绝");
			} else {
				Toast_U.showToast(this, "分享拒绝");
			}
			break;
		}
		// This runs for every error code, including ones with no case above, so the activity
		// closes after any response.
		finish();
	}
}
