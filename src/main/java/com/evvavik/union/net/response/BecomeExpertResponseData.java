/*
 * Holds one createTime string, kept as text and not parsed into a date.
 */
package com.evvavik.union.net.response;

/** 申请成为大牛的结果（提交时间） */
public class BecomeExpertResponseData {
	private String createTime;

	public String getCreateTime() {
		return createTime;
	}
}
