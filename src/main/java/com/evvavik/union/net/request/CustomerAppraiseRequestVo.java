/*
 * Paging uses startCount and pagePerCount alongside the expert's user id.
 */
package com.evvavik.union.net.request;

/** 大牛收到的评价列表（分页）的请求 */
public class CustomerAppraiseRequestVo {
	public String expertUserId;
	public int pagePerCount;
	public int startCount;
}
