package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's IWXAPI; WXAPIFactory tells how the stand-in behaves. */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** @return whether the request reached WeChat */
	boolean sendReq(BaseReq req);

	/** @return whether the Intent held an answer from WeChat (then handed to the handler) */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
