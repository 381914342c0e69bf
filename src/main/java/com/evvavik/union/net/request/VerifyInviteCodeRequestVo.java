/*
 * Sends the code in invateCode together with the userId of the person entering it.
 */
package com.evvavik.union.net.request;

/** 填写邀请码的请求 */
public class VerifyInviteCodeRequestVo {
	public String invateCode;
	public String userId;
}
