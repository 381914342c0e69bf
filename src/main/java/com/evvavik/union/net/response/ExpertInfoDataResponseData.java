/*
 * Wraps a single ExpertInfos in its expertInfoData field.
 */
package com.evvavik.union.net.response;

/** 大牛详情的外层 */
public class ExpertInfoDataResponseData {
	private ExpertInfos expertInfoData;

	public ExpertInfos getExpertInfoData() {
		return expertInfoData;
	}
}
