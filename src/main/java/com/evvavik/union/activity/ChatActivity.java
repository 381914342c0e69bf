/*
 * Runs a one-to-one text chat with a single peer, whose chat account comes from the launching
 * intent. onCreate loads that peer's conversation from the chat SDK, shows its messages through an
 * inner adapter and registers a priority-2 receiver for new-message broadcasts. A successful send
 * and each incoming message from the peer both refresh the same list and scroll to the bottom.
 * While the page is open, the static activityInstance points at it, so other code can tell which
 * peer is on screen.
 */
package com.evvavik.union.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.chat.User;
import com.evvavik.union.chat.UserUtils;
import com.evvavik.union.utils.Toast_U;

import java.util.List;

/**
 * 单聊页面：extras "NAME"（对方昵称，作标题）、"TYPE"（1 单聊）、"User_ID"（对方聊天账号，即手机号）、
 * "userImgUrl"（对方头像）。打开期间 activityInstance 指向它，MainTabFragmentActivity 据此决定新消息给谁。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate only after the account check passes, so a page that finishes early never
	 * becomes the current instance.
	 */
	public static ChatActivity activityInstance;

	private String toChatUsername;
	private String userImgUrl;
	private EMConversation conversation;
	private ListView listView;
	private EditText et_sendmessage;
	private MessageAdapter adapter;
	private NewMessageBroadcastReceiver msgReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("User_ID");
		if (TextUtils.isEmpty(toChatUsername)) {// 对方信息还没取到
			finish();
			return;
		}
		activityInstance = this;
		String name = getIntent().getStringExtra("NAME");
		userImgUrl = getIntent().getStringExtra("userImgUrl");
		UserUtils.initUserInfo(this, toChatUsername, name, userImgUrl);

		findViewById(R.id.img_back).setVisibility(View.VISIBLE);
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title)).setText(TextUtils.isEmpty(name) ? toChatUsername : name);
		listView = (ListView) findViewById(R.id.list);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);

		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Opening the page counts as reading the whole conversation, so the unread count is
		// cleared before the list is shown.
		conversation.resetUnreadMsgCount();
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		// Jumps to the newest message; with no messages the count is 0 and the index passed is -1.
		listView.setSelection(adapter.getCount() - 1);

		// 优先级低于 MainTabFragmentActivity 的 3：它先收到，不是本会话的消息由它中断
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(2);
		registerReceiver(msgReceiver, intentFilter);
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.btn_send:
			String content = et_sendmessage.getText().toString();
			// Empty input is ignored; text made only of spaces is still sent, because only the
			// length is checked.
			if (content.length() > 0) {
				sendText(content);
			}
			break;
		}
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		// Only the success callback clears the input and redraws; on error the text stays in the
		// box, so the user can send it again.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				et_sendmessage.setText("");
				refreshList();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				Toast_U.showToast(ChatActivity.this, "发送失败，请检查网络");
			}
		});
	}

	private void refreshList() {
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	protected void onDestroy() {
		// msgReceiver is null when onCreate returned early for lack of an account, and then
		// nothing was registered.
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
		// 同一页面再开时旧的在新的之后销毁，不能清掉新的
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * 本会话对方发来的消息：标为已读、显示出来，并中断广播
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A message from any other sender is left alone, and the broadcast goes on to
			// receivers of lower priority.
			if (!toChatUsername.equals(intent.getStringExtra("from"))) {
				return;
			}
			// Aborting keeps receivers below priority 2 from also handling a message this page
			// already shows.
			abortBroadcast();
			conversation.resetUnreadMsgCount();
			refreshList();
		}
	}

	private class MessageAdapter extends BaseAdapter {
		private final DataTransfer mDataTransfer = DataTransfer.getDataTransferInstance(ChatActivity.this);
		/**
		 * Read once, when the adapter is built, so the adapter must be created after conversation
		 * is assigned in onCreate.
		 */
		private final List<EMMessage> messages = conversation.getAllMessages();
		private final User me = UserUtils.getUserModel(ChatActivity.this);

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		// 0 收到的，1 发出的
		@Override
		public int getItemViewType(int position) {
			// A message counts as received only when its sender is the peer; every other message,
			// including the user's own, uses the sent layout.
			return toChatUsername.equals(getItem(position).getFrom()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			boolean received = getItemViewType(position) == 0;
			// A recycled row always has the layout for its position, because the two view types
			// keep received and sent rows in separate pools.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						received ? R.layout.row_received_message : R.layout.row_sent_message, parent, false);
			}
			((TextView) convertView.findViewById(R.id.timestamp)).setText(
					DateFormat.format("MM-dd HH:mm", message.getMsgTime()));
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(
					((TextMessageBody) message.getBody()).getMessage());
			// Received rows use the avatar URL passed in the intent; sent rows use the current
			// user's, or null when no user model is stored.
			String imgUrl = received ? userImgUrl : (me != null ? me.getImageUrl() : null);
			mDataTransfer.requestImage((ImageView) convertView.findViewById(R.id.iv_userhead), imgUrl,
					R.drawable.touxiang_default);
			return convertView;
		}
	}
}
