package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK's SendMessageToWX: sharing a message to a chat or the timeline. */
public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		/** 发给好友（会话） */
		public static final int WXSceneSession = 0;
		/** 发到朋友圈 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}

	/** WeChat's answer to a share. */
	public static class Resp extends BaseResp {
	}
}
