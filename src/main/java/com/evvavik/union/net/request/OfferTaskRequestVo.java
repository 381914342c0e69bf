/*
 * Paging fields startCount and pagePerCount sit beside the search and filter keys.
 */
package com.evvavik.union.net.request;

/** 大牛列表、搜索、收藏列表（分页）的请求 */
public class OfferTaskRequestVo {
	public int pagePerCount;
	public String searchKey;
	public int startCount;
	public String technicalId;
	public String userId;
}
