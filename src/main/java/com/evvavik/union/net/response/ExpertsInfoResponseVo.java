/*
 * Expert-list reply: the ResponseVo fields plus data holding the experts and paging.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 大牛列表的回应 */
public class ExpertsInfoResponseVo extends ResponseVo {
	private ExpertInfosResponseData data;

	public ExpertInfosResponseData getData() {
		return data;
	}
}
