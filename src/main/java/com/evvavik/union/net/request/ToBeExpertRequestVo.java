/*
 * The same fourteen string fields serve both applying and editing. Their names match
 * MyExpertInfoResponse, except that userId is only here and technicalName is only there.
 */
package com.evvavik.union.net.request;

/** 申请成为大牛 / 修改大牛资料的请求 */
public class ToBeExpertRequestVo {
	public String aliAccount;
	public String company;
	public String educational;
	public String email;
	public String infomation;
	public String location;
	public String position;
	public String techIds;
	public String techLable;
	public String technicalId;
	public String time;
	public String userId;
	public String userName;
	public String workYears;
}
