/*
 * Reply whose data holds one page of an expert's ServicesInfos plus PageInfo.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 大牛服务列表的回应 */
public class AppointServiceInfoDataResponseVo extends ResponseVo {
	private AppointServiceInfoDataResponseData data;

	public AppointServiceInfoDataResponseData getData() {
		return data;
	}
}
