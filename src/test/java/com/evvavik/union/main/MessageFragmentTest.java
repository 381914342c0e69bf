/*
 * Checks the message tab's conversation list and unread badge, with text messages delivered
 * through EMChatServer to the signed-in user. setUp queues two messages from WANG and one from LI
 * before the main screen is built. The tests then read rows through TestSupport.messageRows and
 * the badge through TestSupport.badge.
 */
package com.evvavik.union.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.easemob.chat.EMChatServer;
import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.activity.ChatActivity;
import com.evvavik.union.activity.MainTabFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * 消息 tab：会话列表和未读数，新消息，点开会话
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
	private static final String ME = "13800138000";
	private static final String WANG = "13900139000";
	private static final String LI = "13700137000";
	private static final String ZHAO = "13600136000";
	private ActivityController<MainTabFragmentActivity> controller;
	private MainTabFragmentActivity main;
	private ListView list;

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.signIn(ME);
		// 不在线时收到的消息在服务器上等着
		EMChatServer.deliverText(WANG, ME, "你好");
		EMChatServer.deliverText(WANG, ME, "在吗");
		EMChatServer.deliverText(LI, ME, "明天见");
		// setup() takes the activity through create, start and resume, so the controller can later
		// pause and resume it again.
		controller = Robolectric.buildActivity(MainTabFragmentActivity.class).setup();
		main = controller.get();
		TestSupport.messageRows(main);
		list = (ListView) main.findViewById(R.id.list);
	}

	@Test
	public void listsConversationsWithUnreadCounts() {
		// Each row reads "unread sender last text". LI, who wrote last, comes first, and the badge
		// sums the counts: 1 + 2 = 3.
		assertEquals(Arrays.asList("1 " + LI + " 明天见", "2 " + WANG + " 在吗"), TestSupport.messageRows(main));
		assertEquals("3", TestSupport.badge(main));
	}

	@Test
	public void newMessageRaisesBadgeAndList() {
		// A message arriving while the screen is open puts ZHAO on top and raises the badge to 4.
		EMChatServer.deliverText(ZHAO, ME, "下午有空吗");
		assertEquals(Arrays.asList("1 " + ZHAO + " 下午有空吗", "1 " + LI + " 明天见", "2 " + WANG + " 在吗"),
				TestSupport.messageRows(main));
		assertEquals("4", TestSupport.badge(main));
	}

	@Test
	public void openingConversationShowsItsMessagesAndClearsUnread() {
		// Position 1 is WANG's conversation, given the order checked above.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ChatActivity chat = TestSupport.next(main);
		List<String> texts = TestSupport.texts(chat.findViewById(R.id.list));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("你好", "在吗")));
		assertTrue(TestSupport.texts(chat.getWindow().getDecorView()).contains(WANG));

		// 从单聊回来
		chat.findViewById(R.id.img_back).performClick();
		assertTrue(chat.isFinishing());
		// The pause and resume cycle makes the list reload after returning from chat.
		controller.pause().resume();
		// WANG's row loses its count prefix once read, and the badge drops to LI's 1.
		assertEquals(Arrays.asList("1 " + LI + " 明天见", WANG + " 在吗"), TestSupport.messageRows(main));
		assertEquals("1", TestSupport.badge(main));
	}
}
