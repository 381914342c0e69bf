package com.evvavik.union.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 替身的全部数据。StubServer.reset() 换一个新的；各区要存的东西作为字段加在这里
 */
public class Db {
	/** 用户，按 userId */
	public final Map<String, UserRecord> users = new LinkedHashMap<String, UserRecord>();
	/** 手机号最近发出的验证码和发出的时刻 */
	public final Map<String, String> codes = new HashMap<String, String>();
	public final Map<String, Long> codeTimes = new HashMap<String, Long>();
	/** 最新版本（UpdateApi） */
	public final UpdateApi.Version version = new UpdateApi.Version();
	private int mLastId;

	/** 新的编号（用户、订单……共用一个序列），从 "1" 起 */
	public String newId() {
		return String.valueOf(++mLastId);
	}

	public UserRecord userByPhone(String mobileNumber) {
		for (UserRecord user : users.values()) {
			if (user.mobileNumber.equals(mobileNumber)) {
				return user;
			}
		}
		return null;
	}

	public UserRecord addUser(String mobileNumber) {
		UserRecord user = new UserRecord();
		user.userId = newId();
		user.mobileNumber = mobileNumber;
		user.nickName = "用户" + mobileNumber.substring(mobileNumber.length() - 4);
		users.put(user.userId, user);
		return user;
	}
}
