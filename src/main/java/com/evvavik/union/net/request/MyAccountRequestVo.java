/*
 * One body shared by the account-detail and take-task calls: taskId and userId.
 */
package com.evvavik.union.net.request;

/** 我的账户明细、接悬赏单的请求 */
public class MyAccountRequestVo {
	public String taskId;
	public String userId;
}
