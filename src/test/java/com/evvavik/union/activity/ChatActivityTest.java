/*
 * Robolectric tests of one-to-one chat. setUp starts the stub server and signs in as ME, and each
 * test then opens ChatActivity with WANG, either through a home-list row's chat button or through
 * openChat. EMChatServer is driven to drop and restore the connection and to deliver incoming
 * texts. Results are read back from the message list, toasts, the main screen's message rows and
 * its unread badge. Signing in as WANG partway through a test switches accounts on the same
 * server, so the receiving side can be checked.
 */
package com.evvavik.union.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.adapter.HomeFragmentAdapter;
import com.evvavik.union.net.response.ExpertInfosResponse;
import com.evvavik.union.server.StubServer;
import com.evvavik.union.server.UserRecord;
import com.evvavik.union.utils.Json_U;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单聊：从聊天按钮进来，发消息，对方的消息马上显示
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	/**
	 * Phone numbers that double as chat user ids; ME is the signed-in user and WANG is the partner
	 * in every chat here.
	 */
	private static final String ME = "13800138000";
	private static final String WANG = "13900139000";

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.signIn(ME);
	}

	/** 像各处的聊天按钮那样打开和 WANG 的单聊 */
	private ChatActivity openChat() {
		// User_ID carries WANG, so any screen opened this way chats with the same partner that
		// deliverText and the second account use.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		intent.putExtra("NAME", "王工");
		intent.putExtra("TYPE", 1);
		intent.putExtra("User_ID", WANG);
		return TestSupport.launch(intent);
	}

	private static List<String> messages(ChatActivity chat) {
		// Advances by 10 before reading, so rows added by a send or a delivery are already in the
		// list and callers need no tick of their own.
		TestSupport.tick(10);
		return TestSupport.texts(chat.findViewById(R.id.list));
	}

	@Test
	public void homeRowChatButtonOpensChatWithThatExpert() {
		// The expert must exist on the server so that row 0 can carry a real nickName and
		// mobileNumber for the screen to show and chat with.
		UserRecord expert = StubServer.db().addUser(WANG);
		MainTabFragmentActivity main = TestSupport.launch(MainTabFragmentActivity.class);
		// 首页列表收到的大牛：一位是服务器上的用户，一位没有手机号
		ArrayList<ExpertInfosResponse> rows = new ArrayList<ExpertInfosResponse>();
		// Row 0 is parsed from JSON holding the expert's name and number; row 1 has only a name,
		// which exercises the no-number path.
		rows.add(Json_U.parseJsonToObj("{\"name\":\"" + expert.nickName + "\",\"mobileNumber\":\""
				+ expert.mobileNumber + "\",\"userImg\":\"\"}", ExpertInfosResponse.class));
		rows.add(Json_U.parseJsonToObj("{\"name\":\"赵工\"}", ExpertInfosResponse.class));
		HomeFragmentAdapter adapter = new HomeFragmentAdapter(main, rows);
		// getView with a null convertView builds a fresh row, and clicking its chat image starts
		// ChatActivity, which TestSupport.next returns.
		adapter.getView(0, null, new ListView(main)).findViewById(R.id.chatImageView).performClick();
		ChatActivity chat = TestSupport.next(main);
		assertEquals(WANG, chat.getToChatUsername());
		assertTrue(TestSupport.texts(chat.getWindow().getDecorView()).contains(expert.nickName));

		// 不知道和谁聊：单聊界面马上关掉
		adapter.getView(1, null, new ListView(main)).findViewById(R.id.chatImageView).performClick();
		// A row without a mobileNumber still starts the screen, but the screen is already
		// finishing when it is fetched.
		assertTrue(TestSupport.next(main).isFinishing());
	}

	@Test
	public void sentTextReachesTheOtherUsersMessageTab() {
		ChatActivity chat = openChat();
		// Drops the connection before the first send, so the send fails with a toast and the list
		// stays empty.
		EMChatServer.disconnect(-1);
		TestSupport.type(chat, R.id.et_sendmessage, "下午三点见");
		chat.findViewById(R.id.btn_send).performClick();
		TestSupport.tick(10);
		assertEquals("发送失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertTrue(messages(chat).isEmpty());

		// The second click sends without retyping, which shows the failed send left the text in
		// the box; the hint check then shows a successful send clears it.
		EMChatServer.reconnect();
		chat.findViewById(R.id.btn_send).performClick();
		assertTrue(messages(chat).contains("下午三点见"));
		assertTrue(TestSupport.texts(chat.getWindow().getDecorView()).contains("请输入消息"));// 输入框已清空

		// As WANG, the message tab must hold exactly one row built from the count 1, ME's number
		// and the text.
		TestSupport.signIn(WANG);
		MainTabFragmentActivity main = TestSupport.launch(MainTabFragmentActivity.class);
		assertEquals(Arrays.asList("1 " + ME + " 下午三点见"), TestSupport.messageRows(main));
	}

	@Test
	public void messageOfOpenChatShowsAtOnceOthersRaiseBadge() {
		MainTabFragmentActivity main = TestSupport.launch(MainTabFragmentActivity.class);
		ChatActivity chat = openChat();
		// A text from the partner of the open chat shows at once, leaves that conversation's
		// unread count at 0 and leaves the badge empty.
		EMChatServer.deliverText(WANG, ME, "到了吗");
		assertTrue(messages(chat).contains("到了吗"));
		assertEquals(0, EMChatManager.getInstance().getConversation(WANG).getUnreadMsgCount());
		assertEquals("", TestSupport.badge(main));

		// A text from a third number is not shown in this chat and raises the badge to "1".
		EMChatServer.deliverText("13700137000", ME, "明天见");
		assertFalse(messages(chat).contains("明天见"));
		assertEquals("1", TestSupport.badge(main));
	}
}
