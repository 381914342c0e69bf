/*
 * Each entry in an expert row carries only the service title.
 */
package com.evvavik.union.net.response;

/** 大牛列表里的一项服务 */
public class ExpertInfosServiceResponse {
	private String serviceTitle;

	public String getServiceTitle() {
		return serviceTitle;
	}
}
