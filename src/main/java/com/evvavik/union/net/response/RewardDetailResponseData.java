/*
 * Wraps one reward in offerTaskInfo and holds nothing more.
 */
package com.evvavik.union.net.response;

/** 悬赏详情的外层 */
public class RewardDetailResponseData {
	private RewardDetailOfferTaskInfo offerTaskInfo;

	public RewardDetailOfferTaskInfo getOfferTaskInfo() {
		return offerTaskInfo;
	}
}
