/*
 * Four read-only strings: the code, a share count, a share link and verifyFlag, all kept as text.
 */
package com.evvavik.union.net.response;

/** 我的邀请码和分享信息 */
public class InvitationCodeInfosResponseData {
	private String invateCode;
	private String shareTimes;
	private String shareUrl;
	private String verifyFlag;

	public String getInvateCode() {
		return invateCode;
	}

	public String getShareTimes() {
		return shareTimes;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getVerifyFlag() {
		return verifyFlag;
	}
}
