// Stand-in for the Easemob chat SDK 2.x (not available here): one chat message.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * A message is made with createSendMessage, given a body and a receiver (setReceipt), and sent by
 * EMChatManager.sendMessage, which fills in the sender and the time. The sender's and the
 * receiver's conversations each hold a copy with the same id.
 */
public class EMMessage implements Parcelable {
	public enum Type {
		TXT, CMD
	}

	public enum ChatType {
		Chat, GroupChat
	}

	/** Set by the app when the receiver's read receipt arrives. */
	public boolean isAcked;
	String msgId;
	String from;
	String to;
	long msgTime;
	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;

	EMMessage(Type type) {
		this.type = type;
		msgId = UUID.randomUUID().toString();
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type);
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** The user name the message goes to. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	/** Milliseconds since 1970 at which the message was sent. */
	public long getMsgTime() {
		return msgTime;
	}

	EMMessage copy() {
		EMMessage message = new EMMessage(type);
		message.msgId = msgId;
		message.from = from;
		message.to = to;
		message.msgTime = msgTime;
		message.chatType = chatType;
		message.body = body;
		return message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type.name());
		dest.writeString(msgId);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeLong(msgTime);
		dest.writeString(chatType.name());
		dest.writeInt(isAcked ? 1 : 0);
		String content = null;
		if (body instanceof TextMessageBody) {
			content = ((TextMessageBody) body).getMessage();
		} else if (body instanceof CmdMessageBody) {
			content = ((CmdMessageBody) body).action;
		}
		dest.writeString(content);
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel source) {
			EMMessage message = new EMMessage(Type.valueOf(source.readString()));
			message.msgId = source.readString();
			message.from = source.readString();
			message.to = source.readString();
			message.msgTime = source.readLong();
			message.chatType = ChatType.valueOf(source.readString());
			message.isAcked = source.readInt() == 1;
			String content = source.readString();
			if (content != null) {
				message.body = message.type == Type.CMD ? new CmdMessageBody(content)
						: new TextMessageBody(content);
			}
			return message;
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
