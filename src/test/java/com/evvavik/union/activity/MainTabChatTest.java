/*
 * Tests the chat duties of MainTabFragmentActivity, which setUp launches after signing in as ME.
 * Events are pushed through EMChatServer: incoming voice and video calls, a plain disconnect and
 * reconnect, and the two forced-logout errors. Each test ticks after an event so its reaction is
 * visible, then checks started call screens, window texts, the connection bar and notice dialogs.
 * Confirming a forced logout must clear the stored ids and chat user, start LoginActivity and
 * finish the main screen.
 */
package com.evvavik.union.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.chat.VideoCallActivity;
import com.evvavik.union.chat.VoiceCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 主界面替聊天做的事：来电、连接断开的提示条、账号被移除或在别处登录时退到登录页
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabChatTest {
	private static final String ME = "13800138000";
	private static final String WANG = "13900139000";
	/**
	 * Replaced by a newly launched screen on each later pass of the forced-logout loop.
	 */
	private MainTabFragmentActivity main;

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.signIn(ME);
		main = TestSupport.launch(MainTabFragmentActivity.class);
	}

	/**
	 * Returns the texts of every view in the window in order; the call tests compare the exact
	 * sequence.
	 */
	private static List<String> texts(android.app.Activity screen) {
		return TestSupport.texts(screen.getWindow().getDecorView());
	}

	@Test
	public void incomingCallsCanBeAnsweredRefusedOrHungUp() {
		// A ringing voice call shows caller, prompt, refuse and answer. Answering sets the state
		// to "answered" and leaves only hang-up; hanging up sets "ended" and closes the screen.
		EMChatServer.incomingVoiceCall(WANG);
		TestSupport.tick(10);
		VoiceCallActivity voice = TestSupport.next(main);
		assertEquals(VoiceCallActivity.class, voice.getClass());
		assertEquals(Arrays.asList(WANG, "邀请你进行语音通话", "拒绝", "接听"), texts(voice));
		voice.findViewById(R.id.btn_answer_call).performClick();
		TestSupport.tick(10);
		assertEquals("answered", EMChatServer.getCallState());
		assertEquals(Arrays.asList(WANG, "通话中", "挂断"), texts(voice));
		voice.findViewById(R.id.btn_hangup_call).performClick();
		assertEquals("ended", EMChatServer.getCallState());
		assertTrue(voice.isFinishing());

		// A video call refused from its ringing screen sets the state to "rejected" and closes the
		// screen.
		EMChatServer.incomingVideoCall(WANG);
		TestSupport.tick(10);
		VideoCallActivity video = TestSupport.next(main);
		assertEquals(Arrays.asList(WANG, "邀请你进行视频通话", "拒绝", "接听"), texts(video));
		video.findViewById(R.id.btn_refuse_call).performClick();
		assertEquals("rejected", EMChatServer.getCallState());
		assertTrue(video.isFinishing());
	}

	@Test
	public void connectionBarShowsWhileDisconnected() {
		TestSupport.messageRows(main);
		// The bar text is present while disconnected, and rl_error_item is GONE again after
		// reconnect.
		EMChatServer.disconnect(-1);
		TestSupport.tick(10);
		assertTrue(texts(main).contains(main.getString(R.string.Less_than_chat_server_connection)));
		EMChatServer.reconnect();
		TestSupport.tick(10);
		assertEquals(View.GONE, main.findViewById(R.id.rl_error_item).getVisibility());
	}

	@Test
	public void aRecreatedMainScreenListensOnceAndClosesOnForcedLogout() {
		// A second main screen is built and set up on top of the one from setUp.
		ActivityController<MainTabFragmentActivity> rotated = Robolectric.buildActivity(MainTabFragmentActivity.class).setup();
		// Turned twice: the second time the screen it replaces is the one on top of the stack.
		rotated.recreate();
		rotated.recreate();
		// Exactly two notices must show, which proves that the recreated instances no longer
		// listen.
		EMChatServer.disconnect(EMChatServer.USER_REMOVED);
		TestSupport.tick(10);
		// One notice from the setUp screen and one from the last screen, none from those it replaced.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// The latest dialog belongs to the last recreated screen; confirming it must finish that
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmtextview).performClick();
		TestSupport.tick(10);
		// The screen finishes only after this further tick(1000), not directly on the confirm
		// click.
		TestSupport.tick(1000);
		assertTrue(rotated.get().isFinishing());
	}

	@Test
	public void removedOrElsewhereSignedInAccountGoesBackToLogin() {
		// Errors and expected messages are paired by index.
		int[] errors = { EMChatServer.USER_REMOVED, EMChatServer.CONNECTION_CONFLICT };
		String[] messages = { "您的账号已被移除", "帐号在其他设备登陆" };
		for (int i = 0; i < errors.length; i++) {
			// The first pass uses the setUp screen; later passes must sign in and relaunch because
			// the previous pass signed out.
			if (i > 0) {
				TestSupport.signIn(ME);
				main = TestSupport.launch(MainTabFragmentActivity.class);
			}
			EMChatServer.disconnect(errors[i]);
			TestSupport.tick(10);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(Arrays.asList("系统提示", messages[i], "确定"), TestSupport.texts(dialog.getWindow().getDecorView()));
			// The notice keeps the main screen open until it is confirmed.
			assertFalse(main.isFinishing());
			dialog.findViewById(R.id.confirmtextview).performClick();
			TestSupport.tick(10);
			// Confirming clears both stored ids and the chat user, and starts LoginActivity; main
			// finishes only after the tick(1000).
			assertEquals("", Utils.getValue(main, "User_ID"));
			assertEquals("", Utils.getValue(main, "myUserId"));
			assertNull(EMChatManager.getInstance().getCurrentUser());
			assertEquals(LoginActivity.class, TestSupport.next(main).getClass());
			TestSupport.tick(1000);
			assertTrue(main.isFinishing());
		}
	}
}
