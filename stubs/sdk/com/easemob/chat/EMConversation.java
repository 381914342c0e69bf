// Stand-in for the Easemob chat SDK 2.x (not available here): the messages a user has exchanged
// with one other user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {
	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String username) {
		this.username = username;
	}

	/** The other user's name. */
	public String getUserName() {
		return username;
	}

	/** Oldest first; the list follows the conversation as messages come in. */
	public List<EMMessage> getAllMessages() {
		return Collections.unmodifiableList(messages);
	}

	/** The newest message, or null while there is none. */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public EMMessage getMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	/** Marks every message of the conversation read. */
	public void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	void addMessage(EMMessage message, boolean unread) {
		messages.add(message);
		if (unread) {
			unreadMsgCount++;
		}
	}
}
