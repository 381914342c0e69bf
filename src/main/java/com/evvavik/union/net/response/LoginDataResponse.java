/*
 * Wraps the logged-in user in userInfo and holds nothing else.
 */
package com.evvavik.union.net.response;

/** 登录回应的 data */
public class LoginDataResponse {
	private LoginUserInfo userInfo;

	public LoginUserInfo getUserInfo() {
		return userInfo;
	}
}
