package com.evvavik.union.server;

/**
 * 用户对一张完成的订单给大牛的评价
 */
public class AppraiseRecord {
	public String orderNo;
	public String expertId;
	/** 评价人的 userId */
	public String userId;
	public String content = "";
	/** 四项评分（各 0–5 颗星）的平均，四舍五入 */
	public int score;
	public String appraiseTime = "";
}
