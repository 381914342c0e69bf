/*
 * Position goes as double latitude and longitude plus text lbsDesc, while money and meet time stay
 * strings.
 */
package com.evvavik.union.net.request;

/** 发布悬赏的请求 */
public class PubTaskRequestVo {
	public double latitude;
	public String lbsDesc;
	public double longitude;
	public String meetTime;
	public String offerMoney;
	public String serviceType;
	public String taskDesc;
	public String taskTitle;
	public String techLabel;
	public String technicalId;
	public String userId;
}
