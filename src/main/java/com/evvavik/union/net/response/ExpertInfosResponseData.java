/*
 * Holds one page of experts with its PageInfo. setExpertInfos lets a caller replace the list while
 * page keeps its parsed values.
 */
package com.evvavik.union.net.response;

import java.util.ArrayList;

/** 大牛列表和分页 */
public class ExpertInfosResponseData {
	private ArrayList<ExpertInfosResponse> expertInfos;
	private PageInfo page;

	public ArrayList<ExpertInfosResponse> getExpertInfos() {
		return expertInfos;
	}

	public PageInfo getPage() {
		return page;
	}

	public void setExpertInfos(ArrayList<ExpertInfosResponse> expertInfos) {
		this.expertInfos = expertInfos;
	}
}
