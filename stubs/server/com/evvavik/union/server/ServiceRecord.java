package com.evvavik.union.server;

/**
 * 大牛发布的一项服务（SAVEPUBSERVICE）。公有字段即回应里的属性（照 ServicesInfos 的拼法）
 */
public class ServiceRecord {
	public String serviceId;
	/** 发布服务的大牛的 userId */
	public String expertId;
	public String title = "";
	public String descripiton = "";
	public String price = "";
	/** 服务时长 */
	public String time = "";
	/** 服务方式，显示用的名称 */
	public String type = "";
	public String techLable = "";
}
