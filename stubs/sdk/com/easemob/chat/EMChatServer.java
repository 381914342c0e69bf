// Stand-in for the Easemob chat SDK 2.x (not available here): the chat server's part, for tests.
// Nothing in the app calls these; a test calls them where the server would act.
package com.easemob.chat;

/**
 * Broadcasts and listener calls that follow arrive on the main looper: idle it to deliver them.
 */
public class EMChatServer {
	/** onDisconnected's error when the account was removed. */
	public static final int USER_REMOVED = -1023;
	/** onDisconnected's error when the account signed in on another device. */
	public static final int CONNECTION_CONFLICT = -1014;

	/**
	 * A text message from one user to another: stored in both conversations, unread for the
	 * receiver, and broadcast as a new message when the receiver is signed in.
	 */
	public static EMMessage deliverText(String from, String to, String text) {
		return deliver(EMMessage.Type.TXT, from, to, new TextMessageBody(text));
	}

	/** A cmd message with the given action: broadcast when the receiver is signed in. */
	public static EMMessage deliverCmd(String from, String to, String action) {
		return deliver(EMMessage.Type.CMD, from, to, new CmdMessageBody(action));
	}

	private static EMMessage deliver(EMMessage.Type type, String from, String to, MessageBody body) {
		EMMessage message = new EMMessage(type);
		message.from = from;
		message.setReceipt(to);
		message.addBody(body);
		EMChatManager.getInstance().deliver(message);
		return message;
	}

	/**
	 * The reader has read the message msgId: its sender, when signed in with requireAck on, gets
	 * the ack broadcast (extras "msgid" and "from", the reader).
	 */
	public static void ackMessage(String reader, String msgId) {
		EMChatManager.getInstance().ack(reader, msgId);
	}

	/** The connection is lost with the given error (USER_REMOVED, CONNECTION_CONFLICT or other). */
	public static void disconnect(int error) {
		EMChatManager.getInstance().notifyConnection(false, error);
	}

	/** The connection is back. */
	public static void reconnect() {
		EMChatManager.getInstance().notifyConnection(true, 0);
	}

	/** A voice call from the given user rings for the signed-in user (none signed in: nothing). */
	public static void incomingVoiceCall(String from) {
		EMChatManager.getInstance().incomingCall(from, "voice");
	}

	/** A video call from the given user rings for the signed-in user (none signed in: nothing). */
	public static void incomingVideoCall(String from) {
		EMChatManager.getInstance().incomingCall(from, "video");
	}

	/** "idle", "ringing", "answered", "rejected" or "ended". */
	public static String getCallState() {
		return EMChatManager.getInstance().getCallState();
	}

	/** Whether createAccountOnServer recorded this user name. */
	public static boolean hasAccount(String username) {
		return EMChatManager.getInstance().hasAccount(username);
	}
}
