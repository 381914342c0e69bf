/*
 * Tests SMS-code login on a fresh LoginActivity launched against the started stub server. The
 * first test covers phone validation, the resend countdown and a successful login that opens
 * MainTabFragmentActivity and stores both ids. The second shows that a wrong code keeps the user
 * signed out.
 */
package com.evvavik.union.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.server.AccountApi;
import com.evvavik.union.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录：手机号加短信验证码
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private static final String PHONE = "13800138000";
	private LoginActivity login;

	@Before
	public void setUp() {
		TestSupport.startServer();
		login = TestSupport.launch(LoginActivity.class);
	}

	@Test
	public void codeThenLoginOpensMainTabs() {
		TextView getCode = (TextView) login.findViewById(R.id.getcode_text);
		// A 10-digit number is rejected with a toast, and the button stays enabled so the user can
		// retry.
		TestSupport.type(login, R.id.et_username_login, "1380013800");
		getCode.performClick();
		assertEquals(login.getString(R.string.register_phone_illegal_str), ShadowToast.getTextOfLatestToast());
		assertTrue(getCode.isEnabled());

		TestSupport.type(login, R.id.et_username_login, PHONE);
		getCode.performClick();
		// A valid number disables the button at once and starts the countdown at 60; after
		// tick(1000) the label reads 59.
		assertFalse(getCode.isEnabled());
		assertEquals("60秒后重新获取", getCode.getText().toString());
		TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.tick(1000);
		assertEquals("59秒后重新获取", getCode.getText().toString());

		// AccountApi.codeOf returns the code the server issued for this phone, so the login
		// request matches.
		TestSupport.type(login, R.id.et_vercode_login, AccountApi.codeOf(PHONE));
		login.findViewById(R.id.tv_login).performClick();
		// Login finishes asynchronously, so the test waits for the next activity before reading
		// the success toast.
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		MainTabFragmentActivity main = TestSupport.next(login);
		assertTrue(login.isFinishing());
		// After login, myUserId holds the server's userId while User_ID holds the phone number.
		assertEquals(StubServer.db().userByPhone(PHONE).userId, Utils.getValue(main, "myUserId"));
		assertEquals(PHONE, Utils.getValue(main, "User_ID"));
	}

	@Test
	public void wrongCodeShowsServerMessage() {
		TestSupport.type(login, R.id.et_username_login, PHONE);
		// "123456" is simply a code the server did not issue; its error text is shown as a toast,
		// no screen starts and myUserId stays empty.
		TestSupport.type(login, R.id.et_vercode_login, "123456");
		login.findViewById(R.id.tv_login).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", Utils.getValue(login, "myUserId"));
	}
}
