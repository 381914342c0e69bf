/*
 * Lists the chat conversations held by the chat SDK, sorted with the newest last message first.
 * Each row shows the peer's name, avatar, last text, time and unread count. refresh re-reads every
 * conversation on resume and whenever the fragment is shown again, and a tap opens ChatActivity
 * with the extras that page reads. The public errorItem and errorText fields give the host
 * activity access to the connection banner views.
 */
package com.evvavik.union.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.evvavik.union.R;
import com.evvavik.union.activity.ChatActivity;
import com.evvavik.union.activity.MainTabFragmentActivity;
import com.evvavik.union.base.BaseFragment;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.chat.User;
import com.evvavik.union.chat.UserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息页：当前用户的会话，最新的在前；点一条进入单聊。errorItem/errorText 是聊天服务器连不上时
 * MainTabFragmentActivity 显示的提示条。
 */
public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Null until onCreateView runs, so the host must not use them before the view exists.
	 */
	public View errorItem;
	public TextView errorText;

	/**
	 * Cleared and refilled in place by refresh; the adapter reads this same list, so it sees each
	 * refresh.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private ConversationAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_msg, container, false);
		((TextView) contentView.findViewById(R.id.txt_title)).setText("消息");
		errorItem = contentView.findViewById(R.id.rl_error_item);
		errorText = (TextView) contentView.findViewById(R.id.tv_connect_errormsg);
		ListView listView = (ListView) contentView.findViewById(R.id.list);
		listView.setEmptyView(contentView.findViewById(R.id.emptytextview));
		adapter = new ConversationAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从单聊回来：未读数已变
		refresh();
		// The unread badge is updated only when the host is MainTabFragmentActivity.
		if (getActivity() instanceof MainTabFragmentActivity) {
			((MainTabFragmentActivity) getActivity()).updateUnreadLabel();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/**
	 * 重新读取会话列表
	 */
	public void refresh() {
		conversationList.clear();
		conversationList.addAll(EMChatManager.getInstance().getAllConversations().values());
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation c1, EMConversation c2) {
				// The arguments are swapped to sort in descending order: for times 100 and 200
				// this compares 200 with 100, so the conversation at 200 comes first.
				return Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime());
			}
		});
		// The list is refilled even when there is no adapter yet; the adapter reads it once it is
		// created.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes conversationList directly, which lines up with the rows because the
		// list has no header views.
		String username = conversationList.get(position).getUserName();
		User user = UserUtils.getUser(getActivity(), username);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// With no stored user, the account itself is sent as the name and the avatar URL extra is
		// null.
		intent.putExtra("NAME", user != null ? user.getNickName() : username);
		intent.putExtra("TYPE", 1);
		intent.putExtra("User_ID", username);
		intent.putExtra("userImgUrl", user != null ? user.getImageUrl() : null);
		startActivity(intent);
	}

	private class ConversationAdapter extends BaseAdapter {
		/**
		 * Built in onCreateView, when getActivity already returns the host.
		 */
		private final DataTransfer mDataTransfer = DataTransfer.getDataTransferInstance(getActivity());

		@Override
		public int getCount() {
			return conversationList.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_msg, parent, false);
			}
			EMConversation conversation = getItem(position);
			EMMessage lastMessage = conversation.getLastMessage();
			// 对方的昵称和头像在打开单聊时存下；没有就显示账号（手机号）
			User user = UserUtils.getUser(getActivity(), conversation.getUserName());
			String name = user != null ? user.getNickName() : null;
			((TextView) convertView.findViewById(R.id.txt_name)).setText(
					TextUtils.isEmpty(name) ? conversation.getUserName() : name);
			mDataTransfer.requestImage((ImageView) convertView.findViewById(R.id.iv_userhead),
					user != null ? user.getImageUrl() : null, R.drawable.touxiang_default);
			((TextView) convertView.findViewById(R.id.txt_content)).setText(
					((TextMessageBody) lastMessage.getBody()).getMessage());
			((TextView) convertView.findViewById(R.id.txt_time)).setText(
					DateFormat.format("MM-dd HH:mm", lastMessage.getMsgTime()));
			TextView unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			// The badge shows the raw count and is hidden when the count is zero.
			int unread = conversation.getUnreadMsgCount();
			unreadView.setText(String.valueOf(unread));
			unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
