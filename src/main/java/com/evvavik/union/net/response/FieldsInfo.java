/*
 * Carries just a name string for one filter choice.
 */
package com.evvavik.union.net.response;

/** 首页筛选列表的一项 */
public class FieldsInfo {
	private String name;

	public String getName() {
		return name;
	}
}
