/*
 * Names both parties by user id and the service by serviceId.
 */
package com.evvavik.union.net.request;

/** 接单的请求 */
public class ReceiveOrdersRequestVo {
	public String customerUserId;
	public String expertUserId;
	public String serviceId;
}
