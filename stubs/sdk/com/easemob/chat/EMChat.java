// Stand-in for the Easemob chat SDK 2.x (not available here): the SDK's start-up.
package com.easemob.chat;

import android.content.Context;

/**
 * init starts the chat service afresh in this process: the chat stand-in keeps everything in
 * memory, so it begins with no accounts, conversations, session or listeners. Broadcasts go
 * through the application context given here.
 */
public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;
	private boolean debugMode;
	private boolean autoLogin;
	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
		appInited = false;
		EMChatManager.reset();
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	/**
	 * The app says its receivers are registered.
	 */
	public void setAppInited() {
		appInited = true;
	}

	Context getContext() {
		return appContext;
	}
}
