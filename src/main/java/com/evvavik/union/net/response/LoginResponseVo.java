/*
 * Login reply, where the user sits at data, then userInfo.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 登录的回应 */
public class LoginResponseVo extends ResponseVo {
	private LoginDataResponse data;

	public LoginDataResponse getData() {
		return data;
	}
}
