/*
 * Order-list reply where the orders sit at data, then orderList, without paging.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 订单列表的回应 */
public class MyExpertOrdersResponseVo extends ResponseVo {
	private MyExpertOrdersResponseData data;

	public MyExpertOrdersResponseData getData() {
		return data;
	}
}
