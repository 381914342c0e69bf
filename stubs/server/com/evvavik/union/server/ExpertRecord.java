package com.evvavik.union.server;

/**
 * 一份大牛资料（TOBEEXPERT 交来的申请，通过后也是大牛的资料）。公有字段即回应里 expertInfo 的属性
 * （照 MyExpertInfoResponse 的拼法）；workYears 是年数（"3" 即 3 年）
 */
public class ExpertRecord {
	public String userName = "";
	public String educational = "";
	public String company = "";
	public String position = "";
	public String email = "";
	public String aliAccount = "";
	public String workYears = "";
	/** 技能领域编号和名称 */
	public String technicalId = "";
	public String technicalName = "";
	/** 技术标签编号和名称，多个用 "/" 隔开 */
	public String techIds = "";
	public String techLable = "";
	/** 优选地点、优选时段、介绍 */
	public String location = "";
	public String time = "";
	public String infomation = "";
}
