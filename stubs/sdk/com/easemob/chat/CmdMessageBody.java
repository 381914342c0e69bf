// Stand-in for the Easemob chat SDK 2.x (not available here): a command message's body, an action
// for the app that is never shown or stored.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
