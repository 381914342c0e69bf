/*
 * Only three fields, id, nick name and mobile number, each with a getter and no setter.
 */
package com.evvavik.union.net.response;

/** 登录用户的信息，整个存进 "UserInfo"（聊天的 User 也从那里读昵称和手机号） */
public class LoginUserInfo {
	private String userId;
	private String nickName;
	private String mobileNumber;

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}
}
