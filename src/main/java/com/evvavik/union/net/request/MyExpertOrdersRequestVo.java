/*
 * The int status selects which orders come back for userId.
 */
package com.evvavik.union.net.request;

/** 按状态取订单列表的请求 */
public class MyExpertOrdersRequestVo {
	public int status;
	public String userId;
}
