/*
 * Order reply whose data holds orderNo and payAmount for the payment step.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 下单的回应 */
public class SaveOrderResponseVo extends ResponseVo {
	private SaveOrderDataResponse data;

	public SaveOrderDataResponse getData() {
		return data;
	}
}
