// Stand-in for the Easemob chat SDK 2.x (not available here): the connection's state changes.
package com.easemob;

/**
 * Called on the main thread. onDisconnected's error is -1023 when the account was removed,
 * -1014 when it signed in on another device, anything else for a lost connection.
 */
public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
