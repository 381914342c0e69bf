/*
 * Reply to an expert application, whose data carries only the createTime string.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 申请成为大牛的回应 */
public class BecomeExpertInfoResponseVo extends ResponseVo {
	private BecomeExpertResponseData data;

	public BecomeExpertResponseData getData() {
		return data;
	}
}
