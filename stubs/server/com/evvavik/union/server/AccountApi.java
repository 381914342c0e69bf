package com.evvavik.union.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.UUID;

/**
 * 账户接口：发验证码、登录（首次登录即建用户）、注册、取用户资料
 */
public class AccountApi {
	/** 验证码有效期 */
	static final long CODE_MILLIS = 5 * 60 * 1000;
	private static final SecureRandom RANDOM = new SecureRandom();

	static void routes() {
		StubServer.route("users/sendVerifyCode/{}", AccountApi::sendCode);
		StubServer.route("users/login", AccountApi::login);
		StubServer.route("users/register", AccountApi::register);
		StubServer.route("users/{}/getUserInfo", AccountApi::getUserInfo);
	}

	/** 这个手机号当前的验证码，没有时为 null */
	public static String codeOf(String mobileNumber) {
		synchronized (StubServer.class) {
			return StubServer.db().codes.get(mobileNumber);
		}
	}

	private static void sendCode(StubServer.Call call) throws IOException {
		String phone = call.param(0);
		if (!phone.matches("1[3-9]\\d{9}")) {
			call.fail("手机号码格式不正确");
			return;
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		Db db = StubServer.db();
		db.codes.put(phone, code);
		db.codeTimes.put(phone, System.currentTimeMillis());
		System.out.println("StubServer: 验证码 " + phone + " -> " + code);
		call.ok("验证码已发送", null);
	}

	/** 对且未过期的验证码用过一次就作废 */
	private static boolean useCode(String phone, String code) {
		Db db = StubServer.db();
		Long time = db.codeTimes.get(phone);
		if (code == null || !code.equals(db.codes.get(phone))
				|| System.currentTimeMillis() - time > CODE_MILLIS) {
			return false;
		}
		db.codes.remove(phone);
		db.codeTimes.remove(phone);
		return true;
	}

	private static void login(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		String phone = body.getString("loginId");
		if (!useCode(phone, body.getString("verifyCode"))) {
			call.fail("验证码错误或已过期");
			return;
		}
		UserRecord user = StubServer.db().userByPhone(phone);
		if (user == null) {
			user = StubServer.db().addUser(phone);
		}
		call.header("accessToken", UUID.randomUUID().toString());
		call.ok("登录成功", Collections.singletonMap("userInfo", user));
	}

	private static void register(StubServer.Call call) throws IOException {
		JSONObject body = call.body();
		String phone = body.getString("mobileNumber");
		if (StubServer.db().userByPhone(phone) != null) {
			call.fail("该手机号已注册");
			return;
		}
		if (!useCode(phone, body.getString("verifyCode"))) {
			call.fail("验证码错误或已过期");
			return;
		}
		StubServer.db().addUser(phone).password = body.getString("password");
		call.ok("注册成功", null);
	}

	private static void getUserInfo(StubServer.Call call) throws IOException {
		UserRecord user = StubServer.db().users.get(call.param(0));
		if (user == null) {
			call.fail("用户不存在");
			return;
		}
		call.ok("获取成功", Collections.singletonMap("userInfo", user));
	}
}
