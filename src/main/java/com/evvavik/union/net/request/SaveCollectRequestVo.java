/*
 * The same expertId and userId pair serves both the favorite and detail calls.
 */
package com.evvavik.union.net.request;

/** 收藏大牛、取大牛详情的请求 */
public class SaveCollectRequestVo {
	public String expertId;
	public String userId;
}
