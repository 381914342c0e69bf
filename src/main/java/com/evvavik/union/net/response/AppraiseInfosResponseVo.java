/*
 * Review-list reply: the ResponseVo fields plus data with the reviews and paging.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 评价列表的回应 */
public class AppraiseInfosResponseVo extends ResponseVo {
	private AppraiseInfosResponseData data;

	public AppraiseInfosResponseData getData() {
		return data;
	}
}
