/*
 * Reward-detail reply, found at data, then offerTaskInfo.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 悬赏详情的回应 */
public class RewardDetailResponseVo extends ResponseVo {
	private RewardDetailResponseData data;

	public RewardDetailResponseData getData() {
		return data;
	}
}
