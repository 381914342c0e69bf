package com.evvavik.union.server;

/**
 * 一个用户。公有字段就是回应里 userInfo 的属性（名字照客户端 getter 的拼法），显示用的都是字符串；
 * transient 的不发出去。各区可以加自己的字段
 */
public class UserRecord {
	public String userId;
	public String mobileNumber;
	public transient String password;
	public String nickName;
	public String userName = "";
	public String userImg = "";
	/** "0" 男，"1" 女，"" 未填 */
	public String sex = "";
	public String birthday = "";
	public String position = "";
	public String company = "";
	public String infomation = "";
	/** "1" 是大牛，"2" 审核中，"3" 未通过，其余不是 */
	public String isExpert = "0";
	public String applyTime = "";
	public String userLevel = "";
	public String experience = "0";
	public String workYears = "0";
	/** 大牛资料：领域编号、标签编号和标签名称（几个时都用 "/" 隔开），常在的地点，方便的时间 */
	public String technicalId = "";
	public String techIds = "";
	public String techLable = "";
	public String location = "";
	public String time = "";
	/** 大牛的满意度，如 "90%"，每次评价后由 OrderApi 算；没有评价时为空 */
	public String satisfaction = "";
}
