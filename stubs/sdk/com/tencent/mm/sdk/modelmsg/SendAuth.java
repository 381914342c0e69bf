package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK's SendAuth (login through WeChat); only its answer is used. */
public final class SendAuth {
	private SendAuth() {
	}

	/** WeChat's answer to a login: code is the auth code when errCode is ERR_OK. */
	public static class Resp extends BaseResp {
		public String code;
	}
}
