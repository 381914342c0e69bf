/*
 * Account reply whose data carries income, outlay and the entry list.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 我的账户的回应 */
public class MyAccountInfoResponseVo extends ResponseVo {
	private MyAccountInfoResponseData data;

	public MyAccountInfoResponseData getData() {
		return data;
	}
}
