/*
 * Holds one page of reviews with its PageInfo, and only the review list can be replaced.
 */
package com.evvavik.union.net.response;

import java.util.ArrayList;

/** 评价列表和分页 */
public class AppraiseInfosResponseData {
	private ArrayList<AppraiseInfosResponse> appraiseInfos;
	private PageInfo page;

	public ArrayList<AppraiseInfosResponse> getAppraiseInfos() {
		return appraiseInfos;
	}

	public PageInfo getPage() {
		return page;
	}

	/**
	 * Swaps the list reference, while PageInfo stays as parsed.
	 */
	public void setAppraiseInfos(ArrayList<AppraiseInfosResponse> appraiseInfos) {
		this.appraiseInfos = appraiseInfos;
	}
}
