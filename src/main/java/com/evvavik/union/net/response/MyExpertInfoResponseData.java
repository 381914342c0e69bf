/*
 * Wraps the profile in expertInfo and holds no other fields.
 */
package com.evvavik.union.net.response;

/** 我的大牛资料的外层 */
public class MyExpertInfoResponseData {
	private MyExpertInfoResponse expertInfo;

	public MyExpertInfoResponse getExpertInfo() {
		return expertInfo;
	}
}
