/*
 * Every profile field, birthday and sex included, is a string keyed by userId.
 */
package com.evvavik.union.net.request;

/** 修改个人资料的请求 */
public class SaveMyInfoRequestVo {
	public String birthday;
	public String company;
	public String mobileNumber;
	public String position;
	public String sex;
	public String userId;
	public String userName;
	public String userRemark;
}
