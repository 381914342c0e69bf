// Stand-in for the Easemob chat SDK 2.x (not available here): the chat service, kept in memory in
// this process. EMChatServer plays the server's part for tests.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every user's conversations are kept by user name, so a message sent to a user waits in their
 * conversation until they sign in. Callbacks and listeners are called on the main looper; the
 * new-message, ack and cmd broadcasts are ordered (receivers of a higher priority get them first
 * and may abort them) and reach the app only when it is meant for the signed-in user.
 */
public class EMChatManager {
	private static volatile EMChatManager instance = new EMChatManager();
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	// owner's user name -> (other user's name -> conversation)
	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;
	private boolean connected;
	private long lastMsgTime;
	private String callState = "idle";
	private final LinkedList<Intent> orderedQueue = new LinkedList<Intent>();

	public static EMChatManager getInstance() {
		return instance;
	}

	static void reset() {
		instance = new EMChatManager();
	}

	/** Records the account; a name taken already is refused. */
	public void createAccountOnServer(String username, String password) {
		if (accounts.putIfAbsent(username, password) != null) {
			throw new IllegalStateException("user already exists: " + username);
		}
	}

	/** Any user name and password signs in (only an empty name is refused). */
	public void login(String username, String password, final EMCallBack callback) {
		// The password is never checked, while the real chat service refuses a wrong one with an
		// error.
		if (username == null || username.length() == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onError(-1, "empty user name");
				}
			});
			return;
		}
		currentUser = username;
		post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
		notifyConnection(true, 0);
	}

	/** Ends the session; the conversations stay with their users. */
	public void logout() {
		currentUser = null;
		connected = false;
	}

	/** The signed-in user's name, or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public String getNewMessageBroadcastAction() {
		return "com.easemob.chat.NEW_MESSAGE";
	}

	public String getAckMessageBroadcastAction() {
		return "com.easemob.chat.ACK_MESSAGE";
	}

	public String getCmdMessageBroadcastAction() {
		return "com.easemob.chat.CMD_MESSAGE";
	}

	public String getIncomingCallBroadcastAction() {
		return "com.easemob.chat.INCOMING_CALL";
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** Everything is held in memory already, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** The signed-in user's conversation with the given user (empty when new). */
	public EMConversation getConversation(String username) {
		return conversation(currentUser, username);
	}

	/** The signed-in user's conversations that hold messages, by the other user's name. */
	public Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
		for (EMConversation conversation : conversations(currentUser).values()) {
			if (conversation.getLastMessage() != null) {
				all.put(conversation.getUserName(), conversation);
			}
		}
		return all;
	}

	/** A message of the signed-in user's conversations, or null. */
	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations(currentUser).values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/** Unread messages over all the signed-in user's conversations. */
	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations(currentUser).values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * Sends the message from the signed-in user to its receiver (setReceipt). Fails while no user
	 * is signed in or the connection is lost.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final boolean sent = currentUser != null && connected;
		if (sent) {
			message.from = currentUser;
			deliver(message);
		}
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (sent) {
						callback.onSuccess();
					} else {
						callback.onError(-1, "not connected to the chat server");
					}
				}
			});
		}
	}

	/** Answers the ringing incoming call. */
	public void answerCall() {
		checkRinging();
		callState = "answered";
	}

	/** Refuses the ringing incoming call. */
	public void rejectCall() {
		checkRinging();
		callState = "rejected";
	}

	/** Hangs up the call, ringing or answered. */
	public void endCall() {
		if ("ringing".equals(callState) || "answered".equals(callState)) {
			callState = "ended";
		}
	}

	private void checkRinging() {
		if (!"ringing".equals(callState)) {
			throw new IllegalStateException("no incoming call");
		}
	}

	// ---- the server's part, reached through EMChatServer ----

	/** Stores a text message in both users' conversations; a cmd message is only passed on. */
	void deliver(EMMessage message) {
		message.msgTime = Math.max(System.currentTimeMillis(), lastMsgTime + 1);
		lastMsgTime = message.msgTime;
		boolean forMe = message.to.equals(currentUser);
		if (message.getType() == EMMessage.Type.CMD) {
			if (forMe) {
				Intent intent = new Intent(getCmdMessageBroadcastAction());
				intent.putExtra("msgid", message.getMsgId());
				intent.putExtra("message", message.copy());
				sendToApp(intent, true);
			}
			return;
		}
		conversation(message.from, message.to).addMessage(message, false);
		conversation(message.to, message.from).addMessage(message.copy(), true);
		if (forMe) {
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.putExtra("from", message.from);
			intent.putExtra("msgid", message.getMsgId());
			sendToApp(intent, true);
		}
	}

	/** The reader has read the message: its sender, when signed in, gets the ack broadcast. */
	void ack(String reader, String msgId) {
		for (EMConversation conversation : conversations(reader).values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				if (message.from.equals(currentUser) && chatOptions.getRequireAck()) {
					Intent intent = new Intent(getAckMessageBroadcastAction());
					intent.putExtra("msgid", msgId);
					intent.putExtra("from", reader);
					sendToApp(intent, true);
				}
				return;
			}
		}
	}

	void notifyConnection(final boolean connected, final int error) {
		this.connected = connected;
		for (final EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
			post(new Runnable() {
				@Override
				public void run() {
					if (connected) {
						listener.onConnected();
					} else {
						listener.onDisconnected(error);
					}
				}
			});
		}
	}

	/** A call for the signed-in user rings: type is "voice" or "video". */
	void incomingCall(String from, String type) {
		if (currentUser == null) {
			return;
		}
		callState = "ringing";
		Intent intent = new Intent(getIncomingCallBroadcastAction());
		intent.putExtra("from", from);
		intent.putExtra("type", type);
		sendToApp(intent, false);
	}

	String getCallState() {
		return callState;
	}

	boolean hasAccount(String username) {
		return accounts.containsKey(username);
	}

	private Hashtable<String, EMConversation> conversations(String owner) {
		Hashtable<String, EMConversation> owned = conversations.get(owner);
		if (owned == null) {
			owned = new Hashtable<String, EMConversation>();
			conversations.put(owner, owned);
		}
		return owned;
	}

	private EMConversation conversation(String owner, String username) {
		Hashtable<String, EMConversation> owned = conversations(owner);
		EMConversation conversation = owned.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			owned.put(username, conversation);
		}
		return conversation;
	}

	private void sendToApp(Intent intent, boolean ordered) {
		Context context = EMChat.getInstance().getContext();
		if (context == null) {
			return;
		}
		intent.setPackage(context.getPackageName());
		if (!ordered) {
			context.sendBroadcast(intent);
			return;
		}
		// One ordered broadcast at a time: the next goes out once the main looper has handed the
		// last one to its receivers (Robolectric posts them all at once, so two would overlap).
		orderedQueue.add(intent);
		if (orderedQueue.size() == 1) {
			sendNextOrdered(context);
		}
	}

	private void sendNextOrdered(final Context context) {
		context.sendOrderedBroadcast(orderedQueue.getFirst(), null);
		post(new Runnable() {
			@Override
			public void run() {
				orderedQueue.removeFirst();
				if (!orderedQueue.isEmpty()) {
					sendNextOrdered(context);
				}
			}
		});
	}

	private void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
