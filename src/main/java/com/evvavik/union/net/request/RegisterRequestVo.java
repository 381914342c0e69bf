/*
 * Holds mobile number, password and verification code as public strings.
 */
package com.evvavik.union.net.request;

/** 注册的请求 */
public class RegisterRequestVo {
	public String mobileNumber;
	public String password;
	public String verifyCode;
}
