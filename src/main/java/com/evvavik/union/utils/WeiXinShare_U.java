/*
 * Shares a web page link through the WeChat SDK. init must run before shareWebPage, because it
 * creates the API handle and stores the context that the not-installed toast uses. shareWebPage
 * then builds a webpage message with a title, a description and an optional thumbnail, and sends
 * it to a chat or to the timeline.
 */
package com.evvavik.union.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享：把网页分享给微信好友（scene 0）或朋友圈（scene 1）。
 */
public class WeiXinShare_U {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private Context mContext;
	private IWXAPI mApi;

	public void init(Context context) {
		mContext = context;
		mApi = WXAPIFactory.createWXAPI(context, APP_ID, false);
		// The app id is registered once here, so every later sendReq goes out under this id.
		mApi.registerApp(APP_ID);
	}

	/**
	 * @param scene 0 好友会话，1 朋友圈
	 * @param thumb 缩略图，可为 null
	 */
	public void shareWebPage(int scene, String url, String title, String description,
			Bitmap thumb) {
		// init must have been called first, or mApi is null here. Without WeChat installed,
		// nothing is sent and only a short toast is shown.
		if (!mApi.isWXAppInstalled()) {
			Toast.makeText(mContext, "您还没有安装微信，无法分享", Toast.LENGTH_SHORT).show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = title;
		message.description = description;
		if (thumb != null) {
			message.setThumbImage(thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = message;
		// Only 1 maps to the timeline; 0 and any other value go to a chat session.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		mApi.sendReq(req);
	}
}
