/*
 * Version reply whose data is the VersionInfoResponse itself, with no wrapper.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 最新版本的回应 */
public class VersionInfoResponseVo extends ResponseVo {
	private VersionInfoResponse data;

	public VersionInfoResponse getData() {
		return data;
	}
}
