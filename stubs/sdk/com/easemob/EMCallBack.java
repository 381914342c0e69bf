// Stand-in for the Easemob chat SDK 2.x (not available here): the answer to a sign-in or a send.
package com.easemob;

/**
 * Called on the main thread once the chat service has answered.
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
