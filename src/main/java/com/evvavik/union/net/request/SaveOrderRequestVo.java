/*
 * Amounts, discount and expected time are strings, and the service is named by both serviceId and
 * serviceTitle.
 */
package com.evvavik.union.net.request;

/** 预约大牛（下单）的请求 */
public class SaveOrderRequestVo {
	public String customerUserId;
	public String discountAmount;
	public String expectPlace;
	public String expectServcieType;
	public String expectTime;
	public String expertUserId;
	public String orderAmount;
	public String questionDesc;
	public String serviceId;
	public String serviceTitle;
}
