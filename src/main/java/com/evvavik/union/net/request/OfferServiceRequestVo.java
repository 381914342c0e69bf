/*
 * Every service detail, price and time included, is a string, and techIds is one string too.
 */
package com.evvavik.union.net.request;

/** 大牛发布服务的请求 */
public class OfferServiceRequestVo {
	public String expertId;
	public String serviceContent;
	public String servicePrice;
	public String serviceRemark;
	public String serviceTime;
	public String serviceTitle;
	public String serviceType;
	public String techIds;
}
