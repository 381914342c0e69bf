package com.evvavik.union.server;

/**
 * 一条悬赏任务（PUBTASK）。公有字段即回应里的属性（照 TaskInfo 的拼法）；接单后 receiverId 是接单大牛
 */
public class TaskRecord {
	public String taskId;
	/** 发布人的 userId */
	public String userId;
	public String taskTitle = "";
	public String taskDesc = "";
	public String offerMoney = "";
	public String lbsDesc = "";
	public String latitude = "";
	public String longitude = "";
	public String meetTime = "";
	/** 技术标签编号，多个用 "/" 隔开 */
	public String technicalId = "";
	/** 技术标签的名称，多个用 "/" 隔开 */
	public String techLabel = "";
	/** 服务方式编号（ConstantsCode.typesIdArray） */
	public String serviceType = "";
	public String createTime = "";
	public transient long createMillis;
	/** 接单大牛的 userId，没人接时为空 */
	public transient String receiverId = "";
}
