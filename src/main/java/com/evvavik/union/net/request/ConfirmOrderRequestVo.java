/*
 * Holds the order number, sysVersion and user id as plain public string fields.
 */
package com.evvavik.union.net.request;

/** 确认订单 / 完成订单的请求 */
public class ConfirmOrderRequestVo {
	public String orderNo;
	public String sysVersion;
	public String userId;
}
