/*
 * Invite-code reply, whose data holds the code, share count, link and verifyFlag.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 邀请码的回应 */
public class InvitationCodeResponseVo extends ResponseVo {
	private InvitationCodeInfosResponseData data;

	public InvitationCodeInfosResponseData getData() {
		return data;
	}
}
