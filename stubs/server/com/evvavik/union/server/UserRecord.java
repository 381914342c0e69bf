package com.evvavik.union.server;

/**
 * 一个用户。公有字段就是回应里 userInfo 的属性（名字照客户端 getter 的拼法），显示用的都是字符串；
 * transient 的不发出去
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
	/** 自己的邀请码（第一次要时生成）；填过的好友邀请码属于谁（没填过为 null） */
	public transient String inviteCode;
	public transient String invitedBy;
	/** 大牛的满意度，如 "90%"，每次评价后由 OrderApi 算；没有评价时为空 */
	public String satisfaction = "";
}
