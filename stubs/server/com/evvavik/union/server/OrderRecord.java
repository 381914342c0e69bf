package com.evvavik.union.server;

/**
 * 一张订单：用户（userId）约大牛（expertId）。status："0" 待付款，"1" 待大牛确认，"2" 服务中，"3" 已完成
 */
public class OrderRecord {
	public String orderNo;
	public String userId;
	public String expertId;
	/** 约的服务；由悬赏生成的订单是任务标题 */
	public String serviceTitle = "";
	/** 用户的问题描述 */
	public String questionDesc = "";
	public String expectTime = "";
	public String expectPlace = "";
	public String orderAmount = "";
	public String orderTime = "";
	public String status = "0";
	/** 状态每变一次加一（回应里的 sysVersion） */
	public int sysVersion;
	/** 由悬赏生成时是任务编号 */
	public String taskId = "";
	/** 已评价 */
	public boolean appraised;
}
