/*
 * Both values are ints set by parsing, and there are no setters.
 */
package com.evvavik.union.net.response;

/** 分页：nextPage 大于 totalPage 时没有更多 */
public class PageInfo {
	private int nextPage;
	private int totalPage;

	public int getNextPage() {
		return nextPage;
	}

	public int getTotalPage() {
		return totalPage;
	}
}
