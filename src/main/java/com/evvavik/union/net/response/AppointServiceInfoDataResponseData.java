/*
 * Pairs one page of an expert's services with its PageInfo. Only the list has a setter, so a
 * caller can swap in another list.
 */
package com.evvavik.union.net.response;

import java.util.ArrayList;

/** 大牛的服务列表和分页 */
public class AppointServiceInfoDataResponseData {
	private PageInfo page;
	private ArrayList<ServicesInfos> servciceList;

	public PageInfo getPage() {
		return page;
	}

	public ArrayList<ServicesInfos> getServciceList() {
		return servciceList;
	}

	/**
	 * Replaces the list reference, while page keeps the values from parsing.
	 */
	public void setServciceList(ArrayList<ServicesInfos> servciceList) {
		this.servciceList = servciceList;
	}
}
