/*
 * Four int scores travel with free-text content, the order number and both parties' user ids.
 */
package com.evvavik.union.net.request;

/** 评价订单的请求（四项评分） */
public class SaveAppraiseRequestVo {
	public String appraiseContent;
	public int communicationTech;
	public String customerUserId;
	public String expertUserId;
	public String orderNo;
	public int perfessionalTech;
	public int respondSpeed;
	public int serviceAttitude;
}
