/*
 * Registers a new account against the stub server: submitting without a code is refused, a code is
 * requested and read back from the server, and a correct submit stores the password and creates a
 * chat account.
 */
package com.evvavik.union.activity;

import static org.junit.Assert.assertEquals;

import com.easemob.chat.EMChatServer;
import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.server.AccountApi;
import com.evvavik.union.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 注册（代码里没有入口，按 Intent 打开）
 */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
	private static final String PHONE = "13900139000";

	@Test
	public void registerWithPhonePasswordAndCode() {
		TestSupport.startServer();
		RegistActivity regist = TestSupport.launch(RegistActivity.class);
		TestSupport.type(regist, R.id.et_Phone_regist, PHONE);
		TestSupport.type(regist, R.id.et_pwd_regist, "abc123");
		regist.findViewById(R.id.tv_regist_regist).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		regist.findViewById(R.id.code_btn).performClick();
		TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// AccountApi.codeOf returns the code the stub server issued for this number.
		TestSupport.type(regist, R.id.et_code_regist, AccountApi.codeOf(PHONE));
		regist.findViewById(R.id.tv_regist_regist).performClick();
		TestSupport.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("abc123", StubServer.db().userByPhone(PHONE).password);
		// The chat account may appear later than the success toast, so it is polled.
		TestSupport.waitFor(() -> EMChatServer.hasAccount(PHONE));
	}
}
