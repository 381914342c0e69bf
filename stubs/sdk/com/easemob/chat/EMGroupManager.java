// Stand-in for the Easemob chat SDK 2.x (not available here): group chats, which this app never
// creates.
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * The stand-in keeps no groups, so there is nothing to load.
	 */
	public void loadAllGroups() {
	}
}
