/*
 * Wraps the profile in userInfo and holds no other fields.
 */
package com.evvavik.union.net.response;

/** 用户资料的外层 */
public class UserInfoResponseData {
	private UserInfoResponse userInfo;

	public UserInfoResponse getUserInfo() {
		return userInfo;
	}
}
