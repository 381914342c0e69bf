/*
 * Tag-list reply where the tags sit at data, then technicals.
 */
package com.evvavik.union.net.response;

import com.evvavik.union.net.parent.response.ResponseVo;

/** 技术标签的回应 */
public class TechnicalsResponseVo extends ResponseVo {
	private TechnicalsDataResponse data;

	public TechnicalsDataResponse getData() {
		return data;
	}
}
