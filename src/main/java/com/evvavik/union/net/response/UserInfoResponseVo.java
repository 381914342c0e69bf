/*
 * Profile reply where the profile sits at data, then userInfo.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 用户资料的回应 */
public class UserInfoResponseVo extends ResponseVo {
	private UserInfoResponseData data;

	public UserInfoResponseData getData() {
		return data;
	}
}
