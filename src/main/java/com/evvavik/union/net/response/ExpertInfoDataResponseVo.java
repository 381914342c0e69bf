/*
 * Expert-detail reply, where the ExpertInfos sits two levels down: data, then expertInfoData.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 大牛详情的回应 */
public class ExpertInfoDataResponseVo extends ResponseVo {
	private ExpertInfoDataResponseData data;

	public ExpertInfoDataResponseData getData() {
		return data;
	}
}
