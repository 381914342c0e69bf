/*
 * Reply for the user's own expert profile, found at data, then expertInfo.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 我的大牛资料的回应 */
public class MyExpertInfoResponseVo extends ResponseVo {
	private MyExpertInfoResponseData data;

	public MyExpertInfoResponseData getData() {
		return data;
	}
}
