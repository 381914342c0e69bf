package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory. WeChat is not installed on this machine: the IWXAPI
 * it makes keeps the registered app id, says WeChat is not installed and answers false to sendReq.
 * handleIntent reads an answer from the Intent's extras, the way WeChat hands one to
 * WXEntryActivity: EXTRA_ERR_CODE (int), EXTRA_AUTH (boolean, true for a login answer) and
 * EXTRA_AUTH_CODE (the login's auth code). It calls onResp with a SendAuth.Resp for a login, a
 * SendMessageToWX.Resp for a share.
 */
public class WXAPIFactory {
	public static final String EXTRA_ERR_CODE = "errCode";
	public static final String EXTRA_AUTH = "auth";
	public static final String EXTRA_AUTH_CODE = "code";

	/**
	 * Ignores context and checkSignature; unlike the real SDK, this API never reaches WeChat.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalledApi(appId);
	}

	private static class NotInstalledApi implements IWXAPI {
		private String mAppId;

		NotInstalledApi(String appId) {
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mAppId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			// Always false, whatever is installed.
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp;
			if (intent.getBooleanExtra(EXTRA_AUTH, false)) {
				SendAuth.Resp authResp = new SendAuth.Resp();
				authResp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
				resp = authResp;
			} else {
				resp = new SendMessageToWX.Resp();
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			handler.onResp(resp);
			return true;
		}
	}
}
